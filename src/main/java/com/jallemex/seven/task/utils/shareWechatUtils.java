/*
 * Builds share titles and page links from user and book fields and passes them to WeiXinUtil's
 * shareUrl or shareUrl2 together with the caller's taskFlag. Blank school and user names, or the
 * literal text "null", are replaced by fixed defaults before they go into the title.
 */
package com.jallemex.seven.task.utils;

import android.text.TextUtils;

import com.jallemex.BaseApplication;
import com.jallemex.seven.wxapi.WeiXinUtil;
import com.jallemex.view.music.widget.Toasty;

/**
 * 分享工具类 方法封装
 * */
public class shareWechatUtils {
    public static void wechat(WeiXinUtil wxutil,String schoolname,String realname,String typeid,String openid,String topCover,int taskFlag) {
        // The text "null" is treated like an empty value, so a stringified null never shows up in
        // the title.
        if(TextUtils.isEmpty(schoolname) || "null".equals(schoolname)){
            schoolname = "星光书屋";
        }
        if(TextUtils.isEmpty(realname) || "null".equals(realname)){
            realname = "新会员";
        }
        StringBuffer sb = new StringBuffer();
        sb.append(realname)
                .append("在")
                .append(schoolname)
                .append("的绘本朗读,请帮我打分");
        // Dubbing tasks only show a warning toast and are never shared; every other type shares a
        // link carrying openid as param1, with the built sentence as both title and description.
        if("dubbing".equals(typeid)){
            Toasty.warning(BaseApplication.sContext,"配音类型作业暂不支持分享!").show();
        }else{
            wxutil.shareUrl(BaseApplication.sContext,taskFlag,"https://www.readingapp.example/share/ican_share2.htm?param1="+openid,sb.toString(),sb.toString(),topCover);
        }
    }

    /**
     * 邀请页面链接
     */
    public static void inviterWeChat(WeiXinUtil wxutil,String inviter,int taskFlag){
        // No image argument is passed for the invite share, only the link, title and description.
        wxutil.shareUrl(BaseApplication.sContext,taskFlag, "https://www.readingapp.example/share/inviter.htm?inviter="+inviter,"我发现一个特别棒的英语学习软件,快来试试呀!","简单·好用·齐全的英语绘本资源·星光书屋APP",null);
    }

    /**
     * 分享绘本
     * */
    public static void shareBook(WeiXinUtil wxutil,
                                 String schoolname,
                                 String headOpenid,
                                 String headTitle,
                                 String bookOpenid,
                                 String realName,
                                 String url,
                                 int typeId,
                                 int taskFlag){
        if(TextUtils.isEmpty(schoolname) || "null".equals(schoolname)){
            schoolname = "星光书屋";
        }
        if(TextUtils.isEmpty(realName) || "null".equals(realName)){
            realName = "新会员";
        }
        //展开共有字段 进行拼接
        headOpenid = headOpenid.substring(0, 15) + "k230101io9*34jksd32r4" + headOpenid.substring(15, headOpenid.length());
        bookOpenid = bookOpenid.substring(0, 4) + "jk324553*01345234553" + bookOpenid.substring(4, bookOpenid.length());
        StringBuffer sb = new StringBuffer();
        sb.append(schoolname)
                .append("的")
                .append(realName)
                .append("分享绘本，快来读一读呀!");
        // The altered ids and typeId become param1 to param3 of the share link; headTitle is the
        // description and url the cover passed to shareUrl2.
        String link = "https://www.readingapp.example/share/shareIcan2.htm"
                + "?param1="+headOpenid
                +"&param2="+bookOpenid
                +"&param3="+typeId;
        wxutil.shareUrl2(BaseApplication.sContext,taskFlag,link,sb.toString(),headTitle,url);
    }
}
