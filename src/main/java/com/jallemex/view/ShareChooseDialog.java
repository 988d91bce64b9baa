/*
 * A share sheet shown as a DialogFragment, built from a layout with a close button and two share
 * buttons. When arguments are present, it reads typeId and taskStudentId, creates a WeiXinUtil,
 * registers its receiver and installs a share listener. Each share button then dismisses the
 * sheet, reads three stored preferences and passes them with the two ids to
 * shareWechatUtils.wechat, then posts a request through HttpManager. onDestroy unregisters the
 * receiver created here, so registration and unregistration stay paired across the fragment's
 * life.
 */
package com.jallemex.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.R;
import com.jallemex.seven.task.utils.shareWechatUtils;
import com.jallemex.seven.wxapi.ShareWeixinListener;
import com.jallemex.seven.wxapi.WeiXinUtil;
import com.jallemex.util.CommonUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ShareChooseDialog extends DialogFragment {

    /**
     * Read from the fragment arguments in onCreateDialog and passed unchanged into every share
     * call.
     */
    private String taskStudentId;
    private String typeId;
    /**
     * Created only when arguments exist; it stays null otherwise, which is why onDestroy checks it
     * before unregistering.
     */
    private WeiXinUtil weixinUtil;

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // 2. 指定一个自定义视图:
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share_release, null);
        ImageView close = (ImageView) view.findViewById(R.id.share_close);
        ImageView yiJi = (ImageView) view.findViewById(R.id.share_friendq);
        ImageView zhengShu = (ImageView) view.findViewById(R.id.wxfriend);
        final Dialog dialog = new Dialog(getActivity(), R.style.common_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // A tap outside the content closes the sheet without sharing.
        dialog.setCanceledOnTouchOutside(true);
        builder.create();
        Bundle bundle = getArguments();
        // Without arguments, the share and close buttons get no click listeners, and no WeiXinUtil
        // is created or registered.
        if (bundle != null) {
            typeId = bundle.getString("typeId");
            taskStudentId = bundle.getString("taskStudentId");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            weixinUtil = new WeiXinUtil(getActivity());
            // This registration is paired with the unregisterReceiverWeixin call in onDestroy.
            weixinUtil.registerReceiverWeiXin();
            // Must run after weixinUtil is assigned, since onListener sets the listener on that
            // instance.
            onListener();
            yiJi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The share runs only when CommonUtils.isFastCheckedClick() returns false, so
                    // a click it flags does nothing.
                    if (!CommonUtils.isFastCheckedClick()) {
                        dialog.dismiss();
                        // Each preference defaults to an empty string when unset; the cast expects
                        // the stored value to be a String.
                        String appName = (String) SharedPreferencesUtils.getParam(getActivity(), "brandName", "");
                        String shareUserName = (String) SharedPreferencesUtils.getParam(getActivity(), "realname", "");
                        String shareImageUrl = (String) SharedPreferencesUtils.getParam(getActivity(), "schoolCover", "");
                        // Both share buttons make this same call with the same values, differing
                        // only in the last argument: 1 here, 0 for the other button.
                        shareWechatUtils.wechat(weixinUtil, appName, shareUserName, typeId, taskStudentId, shareImageUrl, 1);
                        // Called right after wechat returns, without waiting for any
                        // ShareWeixinListener callback, so the request is sent whatever the
                        // share's outcome.
                        addIntegral();
                    }
                }
            });
            zhengShu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CommonUtils.isFastCheckedClick()) {
                        dialog.dismiss();
                        String appName = (String) SharedPreferencesUtils.getParam(getActivity(), "brandName", "");
                        String shareUserName = (String) SharedPreferencesUtils.getParam(getActivity(), "realname", "");
                        String shareImageUrl = (String) SharedPreferencesUtils.getParam(getActivity(), "schoolCover", "");
                        shareWechatUtils.wechat(weixinUtil, appName, shareUserName, typeId, taskStudentId, shareImageUrl, 0);
                        addIntegral();
                    }
                }
            });
        }

        return dialog;
    }

    private void onListener() {
        // Replaces any listener previously set on this WeiXinUtil; each of the five callbacks has
        // an empty body.
        weixinUtil.setShareWeixinListener(new ShareWeixinListener() {
            @Override
            public void onBackApp() {
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onStayWeixin() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFail(String error) {
            }
        });
    }

    private void addIntegral() {
        // Three fixed integer values are sent on every call, with no per-share data; HttpManager
        // posts them with a token header under the tag "HOMEWORK_HOMEPAGE".
        Map<String, Object> paraMap = new HashMap<String, Object>();
        paraMap.put("giveAmount", 5);
        paraMap.put("type", 6);
        paraMap.put("giveWay", 2);
        HttpManager.getInstance().doHeaderTokenPost(getActivity(), "https://api.storyshelf.example/app/api/ican/giveGoldCoin", paraMap, "HOMEWORK_HOMEPAGE", new TsHttpCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onError(Response response, String errorMsg) {
            }

            @Override
            public void onSuccess(Response response, Result result) {
            }

            @Override
            public void onBeforeRequest(Request request) {
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (weixinUtil != null) {
            weixinUtil.unregisterReceiverWeixin();
        }
    }
}
