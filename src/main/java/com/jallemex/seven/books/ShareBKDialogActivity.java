/*
 * Shows a bottom-anchored, full-width sheet with two share buttons for one chapter, which a tap
 * outside closes. onCreate lays out the window, binds the two image views, relaxes the thread
 * StrictMode policy and calls initView. It then creates a WeiXinUtil, registers its receiver and
 * attaches a listener. Both buttons call shareWechatUtils.shareBook with the same arguments except
 * the last, 1 for friends and 0 for wechat, then finish. onDestroy unregisters the receiver before
 * the base teardown.
 */
package com.jallemex.seven.books;

import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.R;
import com.jallemex.seven.task.utils.shareWechatUtils;
import com.jallemex.seven.wxapi.ShareWeixinListener;
import com.jallemex.seven.wxapi.WeiXinUtil;
import com.jallemex.util.CommonUtils;

public class ShareBKDialogActivity extends BaseActivity {
   @BindView(R.id.friends)
   ImageView friends;
   @BindView(R.id.wechat)
   ImageView wechat;
    private String chapterId;
    private WeiXinUtil weixinUtil;
    private String schoolName;
    private String realName;
    private String userName;
    @Override protected void onCreate(Bundle savedInstanceState) {
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_share_page);
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度
        lp.height =  WindowManager.LayoutParams.WRAP_CONTENT;     //高度
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        ButterKnife.bind(this);
        //点击外部可以取消Dialog
        this.setFinishOnTouchOutside(true);
        // permitAll lifts every StrictMode thread check, so disk and network work on the main
        // thread goes unflagged from here on.
        StrictMode.ThreadPolicy policy = new StrictMode.
                ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        initView();
        weixinUtil = new WeiXinUtil(this);
        weixinUtil.registerReceiverWeiXin();
        onListener();
    }
    private void onListener() {
        // Each callback is empty, so the outcome of a share changes nothing on this screen, which
        // has already finished by then.
        weixinUtil.setShareWeixinListener(new ShareWeixinListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onStayWeixin() {

            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(String failStr) {

            }

            @Override
            public void onBackApp() {

            }
        });
    }
    private void initView(){
        chapterId =  getIntent().getStringExtra("chapterId");
        String cover =  getIntent().getStringExtra("cover");
        // The flag defaults to 1 when the intent omits it and is passed to shareBook unchanged.
        int flag =  getIntent().getIntExtra("flag",1);
        // Each stored value defaults to an empty string, and the cast assumes it was stored as a
        // String.
        schoolName = (String) SharedPreferencesUtils.getParam(this,"brandName", "");
        realName = (String) SharedPreferencesUtils.getParam(this,"realname", "");
        userName = (String) SharedPreferencesUtils.getParam(this,"username", "");
        friends.setOnClickListener(v -> {
            // The share runs only when isFastCheckedClick returns false, so quick repeated taps do
            // not send twice.
            if(!CommonUtils.isFastCheckedClick()){
                String title = "简单·好用·齐全的英语绘本资源·海尼曼绘本馆APP";
                shareWechatUtils.shareBook(weixinUtil,schoolName,chapterId,title, userName,realName,
                        cover,flag,1);
                finish();
            }
        });
        wechat.setOnClickListener(v -> {
            if(!CommonUtils.isFastCheckedClick()){
                String title = "简单·好用·齐全的英语绘本资源·海尼曼绘本馆APP";
                shareWechatUtils.shareBook(weixinUtil,schoolName,chapterId,title, userName,realName,
                        cover,flag,0);
                finish();
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate before handing teardown to the base
        // class.
        weixinUtil.unregisterReceiverWeixin();
        super.onDestroy();
    }

}
