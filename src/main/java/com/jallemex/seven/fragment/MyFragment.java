/*
 * Shows the signed-in user's name, avatar and membership state from saved preferences, and sends
 * taps on fourteen entry views either to other screens or to logout. The view is inflated and
 * wired once and then reused, while showUser runs on every onCreateView so the header shows the
 * latest saved values. The header is also refreshed by onActivityResult after the info or member
 * screens. Separately, updateUI, which MainActivity calls through the listener registered in
 * onAttach, refreshes the name or the avatar alone. Logout posts to the server and, only on
 * success, clears saved values, opens the login screen and asks ActivityManageUtil to finish all
 * activities.
 */
package com.jallemex.seven.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.Integral.RankingActivity;
import com.jallemex.seven.LoginActivity;
import com.jallemex.seven.MainActivity;
import com.jallemex.seven.R;
import com.jallemex.seven.invite.UserActActivity;
import com.jallemex.seven.my.FixListActivity;
import com.jallemex.seven.my.LevelInfoActivity;
import com.jallemex.seven.my.MyAchieveActivity;
import com.jallemex.seven.my.MyInviterActivity;
import com.jallemex.seven.my.MyProductionActivity;
import com.jallemex.seven.my.NoticeListActivity;
import com.jallemex.seven.my.SetLevelActivity;
import com.jallemex.seven.my.ShowActivity;
import com.jallemex.seven.my.UserInfoActivity;
import com.jallemex.seven.pay.MemberCardActivity;
import com.jallemex.seven.setting.SignInActivity;
import com.jallemex.util.ActivityManageUtil;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.GlideRoundTransform;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 我的：用户信息、会员状态与各个个人页面入口，退出登录
 */
public class MyFragment extends Fragment implements MainActivity.UpdateUserInfoListener {

    //从个人信息、会员中心返回时刷新头部
    private static final int REQUEST_REFRESH_USER = 4001;

    /**
     * Every id here gets the same click handler, so each one must exist in fragment_my and have a
     * matching case in onClick; an id with no case is silently ignored.
     */
    private static final int[] ENTRY_IDS = {R.id.my_info, R.id.my_member, R.id.my_achieve, R.id.my_sign,
            R.id.my_production, R.id.my_show, R.id.my_rank, R.id.my_act, R.id.my_inviter, R.id.my_level,
            R.id.my_level_info, R.id.my_notice, R.id.my_fix, R.id.my_logout};

    private View view;
    private ImageView userPic;
    private TextView userName;
    private TextView vipState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and listener setup happen only once; later calls return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my, container, false);
            userPic = view.findViewById(R.id.user_pic);
            userName = view.findViewById(R.id.user_name);
            vipState = view.findViewById(R.id.vip_state);
            userName.setTypeface(BaseApplication.typeface);
            vipState.setTypeface(BaseApplication.typeface);
            for (int id : ENTRY_IDS) {
                view.findViewById(id).setOnClickListener(this::onClick);
            }
        }
        // Runs on every call, including reuse of the cached view, so changes saved while the view
        // was detached are shown.
        showUser();
        return view;
    }

    /**
     * The context is cast to MainActivity, so this fragment can only be attached to that activity;
     * registering here makes updateUI reachable.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((MainActivity) context).setUpdateUserInfoListener(this);
    }

    private void showUser() {
        showName();
        showAvatar();
        // Only the status text depends on membership; the name and avatar come from preferences
        // whatever the status.
        boolean vip = CommonUtils.isVipUser();
        vipState.setText(vip ? "VIP会员" : "普通用户，开通会员畅读全部绘本");
    }

    private void showName() {
        // An empty string is shown when no name has been saved.
        userName.setText((String) SharedPreferencesUtils.getParam(BaseApplication.sContext, "realname", ""));
    }

    private void showAvatar() {
        String url = (String) SharedPreferencesUtils.getParam(BaseApplication.sContext, "userAvar", "");
        // Loads into a 280 by 280 rounded image, shows the default picture if the load fails, and
        // skips Glide's memory cache so each call loads the image again instead of reusing a
        // bitmap held in memory.
        Glide.with(BaseApplication.sContext).load(url).transform(new GlideRoundTransform(BaseApplication.sContext))
                .override(280, 280).error(R.mipmap.img_boy).skipMemoryCache(true).into(userPic);
    }

    private void onClick(View v) {
        // Rapid repeat taps are dropped before any screen is opened.
        if (CommonUtils.isFastCheckedClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.my_info:
                // Started from the activity, not the fragment, so the result goes to the host
                // activity; this fragment's onActivityResult sees request code 4001 only if the
                // activity passes the result on.
                getActivity().startActivityForResult(new Intent(getActivity(), UserInfoActivity.class), REQUEST_REFRESH_USER);
                break;
            case R.id.my_member:
                getActivity().startActivityForResult(new Intent(getActivity(), MemberCardActivity.class), REQUEST_REFRESH_USER);
                break;
            case R.id.my_achieve:
                startActivity(new Intent(getActivity(), MyAchieveActivity.class));
                break;
            case R.id.my_sign:
                startActivity(new Intent(getActivity(), SignInActivity.class));
                break;
            case R.id.my_production:
                startActivity(new Intent(getActivity(), MyProductionActivity.class));
                break;
            case R.id.my_show:
                startActivity(new Intent(getActivity(), ShowActivity.class));
                break;
            case R.id.my_rank:
                startActivity(new Intent(getActivity(), RankingActivity.class));
                break;
            case R.id.my_act:
                startActivity(new Intent(getActivity(), UserActActivity.class));
                break;
            case R.id.my_inviter:
                startActivity(new Intent(getActivity(), MyInviterActivity.class));
                break;
            case R.id.my_level:
                startActivity(new Intent(getActivity(), SetLevelActivity.class));
                break;
            case R.id.my_level_info:
                startActivity(new Intent(getActivity(), LevelInfoActivity.class));
                break;
            case R.id.my_notice:
                startActivity(new Intent(getActivity(), NoticeListActivity.class));
                break;
            case R.id.my_fix:
                startActivity(new Intent(getActivity(), FixListActivity.class));
                break;
            case R.id.my_logout:
                logout();
                break;
        }
    }

    /**
     * 退出登录：清除保存的账号密码，回到登录页
     */
    private void logout() {
        // Posts with empty parameters under its own tag; the response decides whether anything is
        // cleared.
        HttpManager.getInstance().doHeaderTokenPost(getActivity(), "https://www.readingapp.example/app/api/loginout",
                new HashMap<>(), "MY_LOGINOUT", new TsHttpCallback() {
                    @Override
                    public void onBeforeRequest(Request request) {

                    }

                    // On a network failure nothing is cleared and the user stays on this screen.
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onSuccess(Response response, Result result) {
                        // clearAll is called once with "username" and once with "password", before
                        // any screen changes.
                        SharedPreferencesUtils.clearAll(BaseApplication.sContext, "username");
                        SharedPreferencesUtils.clearAll(BaseApplication.sContext, "password");
                        // The login screen is started before finishAllActivity runs, so the user
                        // is not left with no screen.
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        ActivityManageUtil.getInstance().finishAllActivity();
                    }

                    // A server error is also ignored, with no message shown.
                    @Override
                    public void onError(Response response, String errorMsg) {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code refreshes the header, including a cancelled return from either screen.
        if (requestCode == REQUEST_REFRESH_USER) {
            showUser();
        }
    }

    @Override
    public void updateUI(int type) {
        // Type 0 refreshes only the name and type 1 only the avatar; any other value does nothing.
        if (type == 0) {
            showName();
        } else if (type == 1) {
            showAvatar();
        }
    }
}
