/*
 * Static client for the playback service: bindToService starts a binding and returns a token, and
 * unbindFromService releases it. The shared mService field is not assigned here except when it is
 * cleared on unbind, so the caller's ServiceConnection is where it gets set. Every forwarding
 * method checks mService first, so calls made without it are dropped or return a fallback:
 * list-loop mode, null music, -1 for the index and duration, 0 for progress, false for the flags,
 * and an empty list. RemoteException is swallowed the same way.
 */
package com.jallemex.view.music.player;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.jallemex.seven.GrindEarMusic;
import com.jallemex.seven.IJianDanServer;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放服务的客户端：绑定/解绑 MusicService，并把调用转给 mService。
 * 未绑定（mService 为空）时各查询返回空值。
 */
public class MusicClient {

    /**
     * Assigned outside this class and cleared by unbindFromService; because it is static, every
     * caller in the process shares the same binder.
     */
    public static IJianDanServer mService = null;

    /**
     * Pairs the context that bound with its connection, because unbinding has to pass the same
     * connection object to the same context.
     */
    public static final class ServiceToken {
        private final Context mContext;
        private final ServiceConnection mConnection;

        ServiceToken(Context context, ServiceConnection connection) {
            mContext = context;
            mConnection = connection;
        }
    }

    // 只绑定不 start：最后一个连接解绑后服务销毁，背景音乐随之停止
    public static ServiceToken bindToService(Context context, ServiceConnection callback) {
        // BIND_AUTO_CREATE creates the service on demand; if bindService returns false, no token
        // is created and null is returned.
        if (context.bindService(new Intent(context, MusicService.class), callback, Context.BIND_AUTO_CREATE)) {
            return new ServiceToken(context, callback);
        }
        return null;
    }

    public static void unbindFromService(ServiceToken token) {
        // A null token, such as the one a failed bind returns, is ignored.
        if (token == null) {
            return;
        }
        token.mContext.unbindService(token.mConnection);
        // Cleared so that later calls take the unbound fallbacks instead of using the released
        // binder.
        mService = null;
    }

    public static void setPlayListAndPlayAt(List<GrindEarMusic> list, int position) {
        try {
            if (mService != null) {
                mService.setPlayListAndPlayAt(list, position);
            }
        } catch (RemoteException ignored) {
        }
    }

    public static void playOrPause() {
        try {
            if (mService != null) {
                mService.playOrPause();
            }
        } catch (RemoteException ignored) {
        }
    }

    public static void next() {
        try {
            if (mService != null) {
                mService.next();
            }
        } catch (RemoteException ignored) {
        }
    }

    public static void prev() {
        try {
            if (mService != null) {
                mService.prev();
            }
        } catch (RemoteException ignored) {
        }
    }

    public static void seekTo(int position) {
        try {
            if (mService != null) {
                mService.seekTo(position);
            }
        } catch (RemoteException ignored) {
        }
    }

    public static void setPlayMode(int mode) {
        try {
            if (mService != null) {
                mService.setPlayMode(mode);
            }
        } catch (RemoteException ignored) {
        }
    }

    public static int getPlayMode() {
        try {
            if (mService != null) {
                return mService.getPlayMode();
            }
        } catch (RemoteException ignored) {
        }
        // Same value as the service's initial mode, so an unbound client reports what a fresh
        // service would.
        return MusicService.MODE_LIST_LOOP;
    }

    public static GrindEarMusic getCurrentMusic() {
        try {
            if (mService != null) {
                return mService.getCurrentMusic();
            }
        } catch (RemoteException ignored) {
        }
        return null;
    }

    public static int getNowPlayingPosition() {
        try {
            if (mService != null) {
                return mService.getNowPlayingPosition();
            }
        } catch (RemoteException ignored) {
        }
        // -1 means no track is selected, the same index the service holds before any playlist is
        // started.
        return -1;
    }

    public static int getPosition() {
        try {
            if (mService != null) {
                return mService.getPosition();
            }
        } catch (RemoteException ignored) {
        }
        return 0;
    }

    public static int getSecondPosition() {
        try {
            if (mService != null) {
                return mService.getSecondPosition();
            }
        } catch (RemoteException ignored) {
        }
        return 0;
    }

    public static int getDuration() {
        try {
            if (mService != null) {
                return mService.getDuration();
            }
        } catch (RemoteException ignored) {
        }
        // -1 marks an unknown duration, matching what the service returns while the player is not
        // prepared.
        return -1;
    }

    public static boolean isPlaying() {
        try {
            if (mService != null) {
                return mService.isPlaying();
            }
        } catch (RemoteException ignored) {
        }
        return false;
    }

    public static boolean isPreparing() {
        try {
            if (mService != null) {
                return mService.isPreparing();
            }
        } catch (RemoteException ignored) {
        }
        return false;
    }

    public static List<GrindEarMusic> getPlayList() {
        try {
            if (mService != null) {
                return mService.getPlayList();
            }
        } catch (RemoteException ignored) {
        }
        // A new empty list, so callers can iterate without a null check while unbound.
        return new ArrayList<>();
    }
}
