/*
 * Shows a share panel anchored to the bottom of the screen, with two image buttons that each send
 * the task share through shareWechatUtils and then close the panel. Intent extras supply the
 * task-student id, type id, real name, school name and cover. A WeiXinUtil receiver is registered
 * in onCreate and unregistered in onDestroy.
 */
package com.jallemex.seven.task;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.R;
import com.jallemex.seven.task.utils.shareWechatUtils;
import com.jallemex.seven.wxapi.ShareWeixinListener;
import com.jallemex.seven.wxapi.WeiXinUtil;
import com.jallemex.util.CommonUtils;

public class ShareDialogActivity extends BaseActivity {


    private String taskStudentId;
    private String typeId;
    private String realName;

    @BindView(R.id.friends)
    ImageView friends;
    @BindView(R.id.wechat)
    ImageView wechat;

    private WeiXinUtil weixinUtil;
    private String schoolName;
    private String schoolCover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before content is set; here it also runs before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_share_page);

        Window window = this.getWindow();
        // Zero decor padding, with full width, wrapped height and bottom gravity, pins the panel
        // edge to edge at the bottom of the screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        ButterKnife.bind(this);
        // Touches outside the window close the activity.
        setFinishOnTouchOutside(true);

        // initView runs before weixinUtil is assigned; the click lambdas read the field only when
        // clicked, and by then it is set.
        this.initView();
        weixinUtil = new WeiXinUtil(this);
        weixinUtil.registerReceiverWeiXin();
        onListener();

    }



    private void onListener() {
        weixinUtil.setShareWeixinListener(new ShareWeixinListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(String error) {

            }

            @Override
            public void onBackApp() {
            }

            @Override
            public void onStayWeixin() {

            }
        });
    }

    private void initView() {

        // 数据初始化
        taskStudentId = getIntent().getStringExtra("taskStudentId");
        realName = getIntent().getStringExtra("realname");
        schoolName = getIntent().getStringExtra("schoolName");
        schoolCover = getIntent().getStringExtra("schoolCover");
        typeId = getIntent().getStringExtra("typeId");

        friends.setOnClickListener(v->{
            // Clicks are ignored while isFastCheckedClick() returns true; otherwise the share
            // starts and the activity finishes. The friends button passes 1 as the last argument,
            // and wechat passes 0.
            if(!CommonUtils.isFastCheckedClick()){
                shareWechatUtils.wechat(weixinUtil,schoolName,realName,typeId,taskStudentId,schoolCover,1);
                finish();
            }
        });

        wechat.setOnClickListener(v->{
            if(!CommonUtils.isFastCheckedClick()){
                shareWechatUtils.wechat(weixinUtil,schoolName,realName,typeId,taskStudentId,schoolCover,0);
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Balances the registerReceiverWeiXin call from onCreate.
        weixinUtil.unregisterReceiverWeixin();
        super.onDestroy();
    }
}
