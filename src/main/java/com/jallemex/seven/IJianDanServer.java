/*
 * 按 aidl 工具生成的形式手写。
 * Original file: IJianDanServer.aidl
 * GrindEarMusic 跨进程时以 Gson 字符串传递；同进程时 asInterface 直接返回 Stub 本身，对象原样交付。
 */
package com.jallemex.seven;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Binder contract for controlling the playback service: setting a playlist, transport controls,
 * play mode and status queries. Stub is the service-side receiver that decodes each transaction
 * and calls the matching method, and Proxy is the client-side object that encodes calls. Both
 * sides must agree on the transaction codes and on the order in which each argument is written and
 * read.
 */
public interface IJianDanServer extends IInterface {

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IJianDanServer {
        /**
         * Interface token that Proxy writes before every call and onTransact checks with
         * enforceInterface. Both sides must use the same string, or enforceInterface throws.
         */
        private static final String DESCRIPTOR = "com.jallemex.seven.IJianDanServer";
        /**
         * One Gson instance serves all list and track payloads in both directions. Gson is
         * thread-safe, so concurrent binder threads can share it.
         */
        private static final Gson GSON = new Gson();

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.jallemex.seven.IJianDanServer interface,
         * generating a proxy if needed.
         */
        public static IJianDanServer asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy.
            if (obj == null) {
                return null;
            }
            // queryLocalInterface matches on DESCRIPTOR, so a binder registered under another
            // token falls through to a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IJianDanServer) {
                return (IJianDanServer) iin;
            }
            return new IJianDanServer.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own Binder; Proxy instead returns the remote binder it wraps.
            return this;
        }

        /**
         * Decodes a JSON array into GrindEarMusic objects. The anonymous TypeToken subclass keeps
         * the generic element type that erasure would otherwise drop. A null input or the string
         * "null" gives null.
         */
        static List<GrindEarMusic> readList(String json) {
            return GSON.fromJson(json, new TypeToken<List<GrindEarMusic>>() {
            }.getType());
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the framework's descriptor query, and it is answered before
            // the range check below.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the fifteen TRANSACTION_ values go to Binder's default handling. This
            // range check works only while those values stay contiguous, from setPlayListAndPlayAt
            // to getPlayList.
            if (code < TRANSACTION_setPlayListAndPlayAt || code > TRANSACTION_getPlayList) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws if the caller wrote a different interface token. After it returns, the read
            // position sits at the first argument.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_setPlayListAndPlayAt: {
                    // Arguments are read in the order Proxy wrote them: the list as a JSON string
                    // first, then the int position. Swapping the order on either side would
                    // misread the parcel.
                    List<GrindEarMusic> _arg0 = readList(data.readString());
                    int _arg1 = data.readInt();
                    this.setPlayListAndPlayAt(_arg0, _arg1);
                    // writeNoException comes first in every reply, so Proxy's readException finds
                    // the status before any result value.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playOrPause:
                    this.playOrPause();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_next:
                    this.next();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_prev:
                    this.prev();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_seekTo:
                    this.seekTo(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setPlayMode:
                    this.setPlayMode(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getPlayMode: {
                    int _result = this.getPlayMode();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getCurrentMusic: {
                    GrindEarMusic _result = this.getCurrentMusic();
                    reply.writeNoException();
                    // A null current track is written as the JSON string "null", which Proxy turns
                    // back into null.
                    reply.writeString(GSON.toJson(_result));
                    return true;
                }
                case TRANSACTION_getNowPlayingPosition: {
                    int _result = this.getNowPlayingPosition();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getPosition: {
                    int _result = this.getPosition();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getSecondPosition: {
                    int _result = this.getSecondPosition();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getDuration: {
                    int _result = this.getDuration();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_isPlaying: {
                    boolean _result = this.isPlaying();
                    reply.writeNoException();
                    // Booleans travel as 1 or 0, and Proxy treats any nonzero int as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isPreparing: {
                    boolean _result = this.isPreparing();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getPlayList: {
                    List<GrindEarMusic> _result = this.getPlayList();
                    reply.writeNoException();
                    // The whole list goes as one JSON string, which Proxy decodes with readList.
                    reply.writeString(GSON.toJson(_result));
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side implementation that turns each interface method into one transact call
         * through the helpers below, then decodes results from the reply parcel.
         */
        private static class Proxy implements IJianDanServer {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            // 发起一次调用；args 为 Integer 时 writeInt，否则写成 Gson 字符串。返回的 reply 由调用方回收
            private Parcel call(int code, Object... args) throws RemoteException {
                // _data is recycled in finally whether or not the call succeeds.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The varargs autobox int arguments, so Integer is tested to send them with
                    // writeInt. Everything else, including a List or null, becomes a JSON string.
                    // For example, setPlayListAndPlayAt(list, 3) writes the JSON of list, then the
                    // int 3.
                    for (Object arg : args) {
                        if (arg instanceof Integer) {
                            _data.writeInt((Integer) arg);
                        } else {
                            _data.writeString(GSON.toJson(arg));
                        }
                    }
                    // Flag 0 makes this a blocking call that waits until onTransact has filled
                    // _reply.
                    mRemote.transact(code, _data, _reply, 0);
                    // Rethrows an exception the service reported in the reply. On success, the
                    // read position is left at the first result value.
                    _reply.readException();
                    return _reply;
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Used for every method whose result is a single int, including the two boolean
             * queries.
             */
            private int callInt(int code) throws RemoteException {
                Parcel _reply = call(code);
                try {
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                }
            }

            /**
             * For methods with no result, the reply is recycled straight away.
             */
            private void callVoid(int code, Object... args) throws RemoteException {
                call(code, args).recycle();
            }

            @Override
            public void setPlayListAndPlayAt(List<GrindEarMusic> list, int position) throws RemoteException {
                callVoid(Stub.TRANSACTION_setPlayListAndPlayAt, list, position);
            }

            @Override
            public void playOrPause() throws RemoteException {
                callVoid(Stub.TRANSACTION_playOrPause);
            }

            @Override
            public void next() throws RemoteException {
                callVoid(Stub.TRANSACTION_next);
            }

            @Override
            public void prev() throws RemoteException {
                callVoid(Stub.TRANSACTION_prev);
            }

            @Override
            public void seekTo(int position) throws RemoteException {
                callVoid(Stub.TRANSACTION_seekTo, position);
            }

            @Override
            public void setPlayMode(int mode) throws RemoteException {
                callVoid(Stub.TRANSACTION_setPlayMode, mode);
            }

            @Override
            public int getPlayMode() throws RemoteException {
                return callInt(Stub.TRANSACTION_getPlayMode);
            }

            @Override
            public GrindEarMusic getCurrentMusic() throws RemoteException {
                Parcel _reply = call(Stub.TRANSACTION_getCurrentMusic);
                try {
                    // Reverses the Stub's GSON.toJson, so a "null" payload yields null.
                    return GSON.fromJson(_reply.readString(), GrindEarMusic.class);
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public int getNowPlayingPosition() throws RemoteException {
                return callInt(Stub.TRANSACTION_getNowPlayingPosition);
            }

            @Override
            public int getPosition() throws RemoteException {
                return callInt(Stub.TRANSACTION_getPosition);
            }

            @Override
            public int getSecondPosition() throws RemoteException {
                return callInt(Stub.TRANSACTION_getSecondPosition);
            }

            @Override
            public int getDuration() throws RemoteException {
                return callInt(Stub.TRANSACTION_getDuration);
            }

            @Override
            public boolean isPlaying() throws RemoteException {
                // Any nonzero reply counts as true, matching the 1 or 0 that onTransact writes.
                return callInt(Stub.TRANSACTION_isPlaying) != 0;
            }

            @Override
            public boolean isPreparing() throws RemoteException {
                return callInt(Stub.TRANSACTION_isPreparing) != 0;
            }

            @Override
            public List<GrindEarMusic> getPlayList() throws RemoteException {
                // readList builds new objects from the JSON, so the caller gets copies rather than
                // the service's own list.
                Parcel _reply = call(Stub.TRANSACTION_getPlayList);
                try {
                    return readList(_reply.readString());
                } finally {
                    _reply.recycle();
                }
            }
        }

        /**
         * Codes run without gaps from FIRST_CALL_TRANSACTION + 0 to + 14. onTransact assumes
         * setPlayListAndPlayAt has the lowest code and getPlayList the highest, so a new method
         * needs a code above getPlayList's, or that range check has to change with it.
         */
        static final int TRANSACTION_setPlayListAndPlayAt = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_playOrPause = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_next = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_prev = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_seekTo = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_setPlayMode = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getPlayMode = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getCurrentMusic = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_getNowPlayingPosition = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getPosition = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_getSecondPosition = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_getDuration = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_isPlaying = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_isPreparing = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_getPlayList = (IBinder.FIRST_CALL_TRANSACTION + 14);
    }

    /**
     * Replaces the playlist and starts playing at the given index. Through a Proxy, the service
     * receives a decoded copy of the list rather than the caller's objects.
     */
    public void setPlayListAndPlayAt(List<GrindEarMusic> list, int position) throws RemoteException;

    public void playOrPause() throws RemoteException;

    public void next() throws RemoteException;

    public void prev() throws RemoteException;

    public void seekTo(int position) throws RemoteException;

    public void setPlayMode(int mode) throws RemoteException;

    public int getPlayMode() throws RemoteException;

    public GrindEarMusic getCurrentMusic() throws RemoteException;

    public int getNowPlayingPosition() throws RemoteException;

    public int getPosition() throws RemoteException;

    public int getSecondPosition() throws RemoteException;

    public int getDuration() throws RemoteException;

    public boolean isPlaying() throws RemoteException;

    public boolean isPreparing() throws RemoteException;

    /**
     * Through a Proxy, the result is freshly decoded objects, so changes to them do not reach the
     * service.
     */
    public List<GrindEarMusic> getPlayList() throws RemoteException;
}
