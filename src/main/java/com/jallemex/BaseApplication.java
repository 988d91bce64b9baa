/*
 * Application subclass that, when the process starts, publishes itself and its application context
 * through static fields, opens the default Realm database and loads a shared typeface, falling
 * back to the system default. Other code reads these statics, the video list and the music service
 * token, so they are only populated once onCreate has run.
 */
package com.jallemex;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.bumptech.glide.request.target.ViewTarget;
import com.jallemex.seven.R;
import com.jallemex.seven.books.bean.Chapter;
import com.jallemex.view.music.player.MusicClient;

import io.realm.Realm;

import java.util.List;

public class BaseApplication extends Application {

    /**
     * Holds the application context rather than an Activity, so keeping it statically does not
     * hold any screen. It is null until onCreate runs.
     */
    public static Context sContext;
    //全局字体
    public static Typeface typeface;
    //当前系列的视频列表，全屏播放时自动切换下一个
    public static List<Chapter> videoList;

    static {
        //Glide 的请求记在这个 tag 下，列表适配器用 setTag 记下的图片地址不受影响
        ViewTarget.setTagId(R.id.glide_tag);
    }

    private static BaseApplication instance;
    //音乐服务的绑定凭证
    private MusicClient.ServiceToken mToken;
    private Realm realm;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else so that getInstance already works for code triggered later
        // in onCreate.
        instance = this;
        sContext = getApplicationContext();
        // Realm.init must come before getDefaultInstance, which needs the library initialised with
        // this context.
        Realm.init(this);
        realm = Realm.getDefaultInstance();
        try {
            // createFromAsset throws a RuntimeException when the asset cannot be read, and the
            // catch below turns that into the default face.
            typeface = Typeface.createFromAsset(getAssets(), "fonts/Muli-Bold.ttf");
        } catch (RuntimeException e) {
            //字体文件缺失时用系统字体
            typeface = Typeface.DEFAULT;
        }
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public MusicClient.ServiceToken getmToken() {
        return mToken;
    }

    public void setmToken(MusicClient.ServiceToken mToken) {
        this.mToken = mToken;
    }

    /**
     * Returns the Realm opened in onCreate on the main thread. Realm instances are confined to the
     * thread that opened them.
     */
    public Realm getRealm() {
        return realm;
    }
}
