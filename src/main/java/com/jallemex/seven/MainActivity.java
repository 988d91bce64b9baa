/*
 * Hosts five pages in a pager and switches between them when one of five tab buttons is tapped,
 * leaving only the selected button and page view visible. A registered receiver turns app
 * broadcasts about user info, ranking and music playback into numeric-code calls on up to four
 * listeners, which other components install through the setters at the end. At creation it binds
 * the music service through MusicClient and keeps the token in BaseApplication, so onRestart can
 * rebind when the token is null and onDestroy can unbind it. The back key sends the user to the
 * home screen instead of finishing.
 */
package com.jallemex.seven;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import butterknife.ButterKnife;

import com.iflytek.cloud.SpeechUtility;
import com.jallemex.BaseApplication;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.adapter.FragmentAdapter;
import com.jallemex.seven.books.fragment.SeriesFragment;
import com.jallemex.seven.books.fragment.StudyFragment;
import com.jallemex.seven.fragment.HomeWorkFragment;
import com.jallemex.seven.fragment.HotRecommendFragment;
import com.jallemex.seven.fragment.MyFragment;
import com.jallemex.util.APKUpdateTool;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.MyViewPager;
import com.jallemex.view.music.player.MusicClient;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements ServiceConnection {
    /**
     * Package-private rather than private because MainActivity_ViewBinding assigns the pager and
     * these ten buttons directly; they stay null until ButterKnife.bind runs in onCreate.
     */
    MyViewPager mMainViewPager;
    Button mMainZyBtnTrue;
    Button mMainZyBtnFalse;
    Button mMainSjBtnTrue;
    Button mMainSjBtnFalse;
    Button mMainXxBtnTrue;
    Button mMainXxBtnFalse;
    Button mMainShowBtnTrue;
    Button mMainShowBtnFalse;
    Button mMainWdBtnTrue;
    Button mMainWdBtnFalse;
    /**
     * Index-aligned with mButtonList: index i of both lists is the same tab, in the order
     * HomeWorkFragment, SeriesFragment, HotRecommendFragment, StudyFragment, MyFragment, which
     * onClick's setCurrentItem calls and changAlpha both rely on.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<Button> mButtonList = new ArrayList<>();
    /**
     * Kept apart from the list so onActivityResult can forward results to it.
     */
    private Fragment mMyFragment;
    /**
     * Each slot holds one callback; a later setter call replaces the earlier one.
     */
    private UpdateUserInfoListener updateUserInfoListener;
    private UpdateUserWatchListener updateUserWatchListener;
    private UpdateWorkUserInfoListener updateWorkUserInfoListener;
    private UpdateWorkMusicListener updateWorkMusicListener;

    /**
     * Each action handled here becomes a listener call with a numeric code; the codes each
     * listener receives are noted on its interface below.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "user.info.broadcast.action":
                    Bundle bundle = intent.getExtras();
                    // The empty default means a missing flag matches none of the branches and
                    // nothing is updated.
                    String type = bundle.getString("flag", "");
                    if ("updateUserName".equals(type)) {
                        if(updateUserInfoListener!=null) {
                            updateUserInfoListener.updateUI(0);
                        }
                        if(updateWorkUserInfoListener!=null){
                            updateWorkUserInfoListener.updateUI(0);
                        }
                    } else if ("updateAvar".equals(type)) {
                        if(updateUserInfoListener!=null) {
                            updateUserInfoListener.updateUI(1);
                        }
                        if(updateWorkUserInfoListener!=null){
                            updateWorkUserInfoListener.updateUI(1);
                        }
                    }else if("updateData".equals(type)){
                        if(updateWorkUserInfoListener!=null){
                            updateWorkUserInfoListener.updateUI(3);
                        }
                    }
                    break;
                case "user.look.broadcast.action":
                    // A missing extra yields -1, which the check below skips, so only positions 0
                    // and above reach the watch listener.
                    int rankingposition = intent.getIntExtra("rankingposition", -1);
                    if(rankingposition>=0){
                        updateUserWatchListener.updateWatch(rankingposition);
                    }
                   break;
                case "user.close.musicbroadcast.action":
                    if(updateWorkMusicListener!=null){
                        updateWorkMusicListener.updatePlayUI(1);
                    }
                    break;
                case "user.start.musicbroadcast.action":
                    if(updateWorkMusicListener!=null){
                        updateWorkMusicListener.updatePlayUI(2);
                    }
                    break;
                case "rank.frush.broadcast.action":
                    if(updateWorkMusicListener!=null){
                        updateWorkMusicListener.updatePlayUI(3);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);//屏幕方向由系统决定
        setContentView(R.layout.activity_main);
        // Fills the button fields that initFragment uses, so it must come before it; initAdapter
        // then needs the list initFragment builds, and changAlpha(0) needs both lists to show tab
        // 0.
        ButterKnife.bind(this);
        // A stored code longer than four characters turns inviterDiaShow off; for example "12345"
        // stores false, while the empty default or "1234" stores true.
        String code= (String) SharedPreferencesUtils.getParam(BaseApplication.sContext,"schoolcode","");//是否已进行邀请码
        if(code!=null&&code.length()>4){
            SharedPreferencesUtils.setParam(MainActivity.this,"inviterDiaShow",false);
        }else{
            SharedPreferencesUtils.setParam(MainActivity.this,"inviterDiaShow",true);
        }
        initFragment();
        initAdapter();
        changAlpha(0);
        initBroadcast();
        // The returned token is what onRestart tests for null and onDestroy passes to
        // unbindFromService.
        BaseApplication.getInstance().setmToken(MusicClient.bindToService(this, this));
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mustInit();
    }

    private void mustInit() {
        // 设置你申请的应用appid,请勿在'='与appid之间添加空格及空转义符
        SpeechUtility.createUtility(MainActivity.this, "appid=" + "YOUR_IFLYTEK_APPID");

        /***
         * 以下为Bugly初始化操作
         */
        // 获取当前包名
        String packageName = BaseApplication.sContext.getPackageName();
        // 获取当前进程名
        String processName = CommonUtils.getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(BaseApplication.sContext);
        // Bugly reports from this process only when its name equals the package name, or when the
        // name cannot be found.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        CrashReport.initCrashReport(BaseApplication.sContext, "YOUR_BUGLY_APPID", false, strategy);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onDestroy clears the token, so in that case a restart binds again and tells the music
        // listener with code 1, the same code the close-music broadcast uses.
        if(BaseApplication.getInstance().getmToken()==null) {
            BaseApplication.getInstance().setmToken(MusicClient.bindToService(this, this));
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            if(updateWorkMusicListener!=null){
                updateWorkMusicListener.updatePlayUI(1);
            }
        }
        // Runs the app update check on every restart, whether or not the service was rebound.
        APKUpdateTool.updateApp(this);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder service) {
        // Stores the interface in the static MusicClient.mService, where other code reads it,
        // until onServiceDisconnected clears it.
        MusicClient.mService= IJianDanServer.Stub.asInterface(service);
    }

    /**
     * The second filter's five actions are exactly the cases handled in broadcastReceiver's
     * switch.
     */
    public void initBroadcast() {
        registerReceiver(new InnerReceiver(), new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        IntentFilter filter = new IntentFilter("user.info.broadcast.action");
        filter.addAction("user.look.broadcast.action");
        filter.addAction("user.close.musicbroadcast.action");
        filter.addAction("user.start.musicbroadcast.action");
        filter.addAction("rank.frush.broadcast.action");
        registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Only the five "True" buttons join mButtonList; the "False" buttons just get the shared
     * typeface here and are never touched by changAlpha.
     */
    private void initFragment() {
        mMainZyBtnTrue.setTypeface(BaseApplication.typeface);
        mMainZyBtnFalse.setTypeface(BaseApplication.typeface);
        mMainSjBtnTrue.setTypeface(BaseApplication.typeface);
        mMainSjBtnFalse.setTypeface(BaseApplication.typeface);
        mMainXxBtnTrue.setTypeface(BaseApplication.typeface);
        mMainXxBtnFalse.setTypeface(BaseApplication.typeface);
        mMainShowBtnTrue.setTypeface(BaseApplication.typeface);
        mMainShowBtnFalse.setTypeface(BaseApplication.typeface);
        mMainWdBtnTrue.setTypeface(BaseApplication.typeface);
        mMainWdBtnFalse.setTypeface(BaseApplication.typeface);
        HomeWorkFragment homeWorkFragment=new HomeWorkFragment();
        SeriesFragment seriesFragment=new SeriesFragment();
        HotRecommendFragment hotRecommendFragment=new HotRecommendFragment();
        StudyFragment studyFragment=new StudyFragment();
        mMyFragment= new MyFragment();
        mFragmentList.add(homeWorkFragment);
        mFragmentList.add(seriesFragment);
        mFragmentList.add(hotRecommendFragment);
        mFragmentList.add(studyFragment);
        mFragmentList.add(mMyFragment);
        mButtonList.add(mMainZyBtnTrue);
        mButtonList.add(mMainSjBtnTrue);
        mButtonList.add(mMainXxBtnTrue);
        mButtonList.add(mMainShowBtnTrue);
        mButtonList.add(mMainWdBtnTrue);
    }

    private void initAdapter() {
        SharedPreferencesUtils.setParam(MainActivity.this, "updateFlag",true);
        // The adapter pages in mFragmentList order, so pager position i shows fragment i; page
        // changes come from setCurrentItem in onClick.
        FragmentAdapter mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mMainViewPager.setAdapter(mFragmentAdapter);
        mMainViewPager.setNoScroll(true);
    }

    /**
     * Called by the click listeners MainActivity_ViewBinding attaches to the five "True" buttons;
     * each case jumps to its page without animation (false) and calls changAlpha with the same
     * index.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m_main_zy_btn_true:
                mMainViewPager.setCurrentItem(0,false);
                changAlpha(0);
                if(Build.VERSION.SDK_INT>=23){
                    MainActivity.this.getWindow().setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.main_color));
                    MainActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.
                            SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
                break;
            case R.id.m_main_sj_btn_true:
                mMainViewPager.setCurrentItem(1,false);
                // Tabs 1, 3 and 4 send this broadcast, which comes back through broadcastReceiver
                // as updateUI(0) on both info listeners, so those pages refresh the user name when
                // shown.
                Intent intent3 = new Intent("user.info.broadcast.action");
                intent3.putExtra("flag", "updateUserName");
                sendBroadcast(intent3);
                // changAlpha sets the status bar to main_color for the selected tab, so the lines
                // below must run after it to switch to whiteSmoke with dark status bar icons on
                // API 23 and up.
                changAlpha(1);
                if(Build.VERSION.SDK_INT>=23){
                    MainActivity.this.getWindow().setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.whiteSmoke));
                    MainActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                break;
            case R.id.m_main_xx_btn_true:
                mMainViewPager.setCurrentItem(2,false);
                changAlpha(2);
                if(Build.VERSION.SDK_INT>=23){
                    MainActivity.this.getWindow().setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.whiteSmoke));
                    MainActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                break;
            case R.id.m_main_show_btn_true:
                mMainViewPager.setCurrentItem(3,false);
                Intent intent4 = new Intent("user.info.broadcast.action");
                intent4.putExtra("flag", "updateUserName");
                sendBroadcast(intent4);
                changAlpha(3);
                if(Build.VERSION.SDK_INT>=23){
                    MainActivity.this.getWindow().setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.whiteSmoke));
                    MainActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                break;
            case R.id.m_main_wd_btn_true:
                mMainViewPager.setCurrentItem(4,false);
                Intent intent5 = new Intent("user.info.broadcast.action");
                intent5.putExtra("flag", "updateUserName");
                sendBroadcast(intent5);
                changAlpha(4);
                if(Build.VERSION.SDK_INT>=23){
                    MainActivity.this.getWindow().setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.whiteSmoke));
                    MainActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is also passed to MyFragment.
        mMyFragment.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Example: changAlpha(2) makes button 2 and fragment 2's view fully visible at normal scale,
     * and sets buttons 0, 1, 3 and 4 to alpha 0 with their fragment views shrunk to scale 0.
     */
    private void changAlpha(int postion) {
        for (int i = 0; i < mButtonList.size(); i++) {
            if (i == postion) {
               if(Build.VERSION.SDK_INT>=23){
                   // Whatever tab is chosen, the status bar is first set to main_color on API 23
                   // and up; onClick overrides this afterwards for tabs 1 to 4.
                   MainActivity.this.getWindow().setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.main_color));
                   MainActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.
                           SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
                mButtonList.get(i).setAlpha(1.0f);
                // getView is null until a fragment's view is created, as during onCreate, so then
                // only the buttons change.
                if(mFragmentList.get(i).getView()!=null){
                    mFragmentList.get(i).getView().setAlpha(1.0f);
                    mFragmentList.get(i).getView().setScaleX(1);
                    mFragmentList.get(i).getView().setScaleY(1);
                }
            } else {
                mButtonList.get(i).setAlpha(0.0f);
                //最好取透明所有的
                if(mFragmentList.get(i).getView()!=null){
                    mFragmentList.get(i).getView().setAlpha(0.0f);
                    mFragmentList.get(i).getView().setScaleX(0.0f);
                    mFragmentList.get(i).getView().setScaleY(0.0f);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared token after unbinding keeps a second unbind from happening and makes
        // onRestart's null check bind afresh.
        if(BaseApplication.getInstance().getmToken()!=null) {
            MusicClient.unbindFromService(BaseApplication.getInstance().getmToken());
            BaseApplication.getInstance().setmToken(null);
        }
        unregisterReceiver(broadcastReceiver);
    }

    // 不调用super，不保存任何状态
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
        // Clears the static reference set in onServiceConnected once the connection is lost.
        MusicClient.mService=null;
    }

    static class InnerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {


        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes the back key so the default handling does not finish the
            // activity; other keys go to super.
            case KeyEvent.KEYCODE_BACK:
                backNotToDestory();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Back presses that arrive here take the same home-screen path as the back key.
     */
    public void onBackPressed() {
        backNotToDestory();
    }

    /**
     * Starts the home screen as a new task, moving the user away while this activity is not
     * finished.
     */
    public void backNotToDestory() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    /**
     * Receives 0 for the "updateUserName" flag and 1 for "updateAvar".
     */
    public interface UpdateUserInfoListener {
        void updateUI(int type);
    }


    public void setUpdateUserInfoListener(UpdateUserInfoListener updateUserInfoListener) {
        this.updateUserInfoListener = updateUserInfoListener;
    }


    /**
     * Receives a ranking position of 0 or more from user.look.broadcast.action.
     */
    public interface UpdateUserWatchListener {
        void updateWatch(int position);
    }

    public UpdateUserWatchListener getUpdateUserWatchListener() {
        return updateUserWatchListener;
    }

    public void setUpdateUserWatchListener(UpdateUserWatchListener updateUserWatchListener) {
        this.updateUserWatchListener = updateUserWatchListener;
    }

    /**
     * Receives 0, 1 or 3 for the "updateUserName", "updateAvar" and "updateData" flags.
     */
    public interface UpdateWorkUserInfoListener {
        void updateUI(int type);
    }

    public void setUpdateWorkUserInfoListener(UpdateWorkUserInfoListener updateWorkUserInfoListener) {
        this.updateWorkUserInfoListener = updateWorkUserInfoListener;
    }

    /**
     * Receives 1 when music is closed or the service is rebound on restart, 2 when music starts,
     * and 3 for rank.frush.broadcast.action.
     */
    public interface UpdateWorkMusicListener {
        void updatePlayUI(int type);
    }

    public void setUpdateWorkMusicListener(UpdateWorkMusicListener updateWorkMusicListener){
        this.updateWorkMusicListener=updateWorkMusicListener;
    }
}
