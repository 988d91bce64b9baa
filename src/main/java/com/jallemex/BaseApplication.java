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

    public static Context sContext;
    //全局字体
    public static Typeface typeface;
    //当前系列的视频列表，全屏播放时自动切换下一个
    public static List<Chapter> videoList;

    private static BaseApplication instance;
    //音乐服务的绑定凭证
    private MusicClient.ServiceToken mToken;
    private Realm realm;

    static {
        //FrescoHelper 用 Glide 加载 FrescoImageView，适配器又用 setTag 记图片地址：Glide 改用自己的 tag id
        ViewTarget.setTagId(R.id.glide_tag);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sContext = getApplicationContext();
        Realm.init(this);
        realm = Realm.getDefaultInstance();
        try {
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

    public Realm getRealm() {
        return realm;
    }
}
