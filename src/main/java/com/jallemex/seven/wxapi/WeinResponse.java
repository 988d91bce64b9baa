/*
 * Carries a WeChat callback error code inside an intent extra by writing and reading it as a
 * single int in a Parcel.
 */
package com.jallemex.seven.wxapi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 微信回调结果（分享、支付），通过广播的 "result" 传递
 */
public class WeinResponse implements Parcelable {
    public int errCode;

    public WeinResponse(int errCode) {
        this.errCode = errCode;
    }

    protected WeinResponse(Parcel in) {
        errCode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild instances when the extra is unparcelled; its
     * read order must match writeToParcel.
     */
    public static final Creator<WeinResponse> CREATOR = new Creator<WeinResponse>() {
        @Override
        public WeinResponse createFromParcel(Parcel in) {
            return new WeinResponse(in);
        }

        @Override
        public WeinResponse[] newArray(int size) {
            return new WeinResponse[size];
        }
    };
}
