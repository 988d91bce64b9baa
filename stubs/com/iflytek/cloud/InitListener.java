// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud.InitListener).
package com.iflytek.cloud;

public interface InitListener {
    /** code 0 = success */
    void onInit(int code);
}
