/*
 * Runs the student home tab. When the view is created it binds the widgets, applies the app
 * typeface, subscribes to music play-state events and starts a first refresh 300 ms later. getData
 * fills in the name, avatar, read-book count and expiry text, stores many of those values in
 * SharedPreferences, and records the recommended chapter in the fields chapterId, typeId,
 * chapterName, cover and gameFlag. A tap on now_learn uses those fields: users who are not VIP get
 * the VIP dialog, and the rest go through downloadingFile. downloadingFile fetches the chapter's
 * contents and then storage credentials, queues each distinct resource key, and opens a task
 * screen either right away or once downloadListner has counted every queued task as finished.
 * MainActivity calls updateUI, updatePlayUI and updateWatch after onAttach has registered this
 * fragment as its listener.
 */
package com.jallemex.seven.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.Http.down.DownloadOssListner;
import com.jallemex.Http.down.DownloadOssManager;
import com.jallemex.bean.AliyOssConfig;
import com.jallemex.bean.FileSource;
import com.jallemex.bean.HomeUser;
import com.jallemex.bean.RecommendDayChapter;
import com.jallemex.bean.Result;
import com.jallemex.bean.SmallHomework;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.MainActivity;
import com.jallemex.seven.R;
import com.jallemex.seven.music.activity.PicBookMusicActivity;
import com.jallemex.seven.music.utils.RxBus;
import com.jallemex.seven.my.IntroduceVideoActivity;
import com.jallemex.seven.my.MyProductionActivity;
import com.jallemex.seven.setting.SignInActivity;
import com.jallemex.seven.task.GoVipDialogActivity;
import com.jallemex.seven.task.TaskNoEvaluationActivity;
import com.jallemex.seven.task.TaskViewDubbingActivity;
import com.jallemex.seven.task.TaskViewListenerActivity;
import com.jallemex.seven.task.TaskViewReadClickedActivity;
import com.jallemex.seven.task.bean.ReleasePreRead;
import com.jallemex.seven.task.utils.TaskUtils;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.DownProgressDialog;
import com.jallemex.view.GlideRoundTransform;
import com.jallemex.view.music.imageloader.frescohelper.FrescoHelper;
import com.jallemex.view.music.imageloader.frescoview.FrescoImageView;
import com.jallemex.view.music.model.MusicEvent;
import com.jallemex.view.music.player.MusicClient;
import com.jallemex.view.music.widget.AlbumCircleView;
import com.jallemex.view.music.widget.Toasty;
import com.jallemex.view.util.DensityUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import rx.Subscription;

public class HomeWorkFragment extends LazyFragment implements MainActivity.UpdateWorkUserInfoListener,
        MainActivity.UpdateWorkMusicListener, MainActivity.UpdateUserWatchListener {
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.read_book_count)
    TextView read_book_count;
    /**
     * This widget's rotation is started or paused both by RxBus play-state events and by
     * updatePlayUI, and a tap on it opens PicBookMusicActivity.
     */
    @BindView(R.id.moerduo_entry)
    AlbumCircleView moerduo_entry;
    @BindView(R.id.school_name)
    TextView school_name;
    @BindView(R.id.user_pic)
    ImageView user_pic;
    @BindView(R.id.every_day_recommon_ll)
    LinearLayout every_day_recommon_ll;
    /**
     * Shows the recommended chapter cover. getData loads it only after the user-info and
     * dayRecomend values have both been applied.
     */
    @BindView(R.id.frescoImageView)
    FrescoImageView frescoImageView;
    @BindView(R.id.day_book_exist)
    ImageView day_book_exist;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Stays visible only while the account is at most 7 days old, as measured by differentDays in
     * getData.
     */
    @BindView(R.id.go_video)
    ImageView go_video;
    /**
     * The start-learning button; onClick sends it either to the VIP dialog or to downloadingFile.
     */
    @BindView(R.id.now_learn)
    TextView now_learn;
    //播放状态事件的订阅
    private Subscription busSubscription;
    @BindView(R.id.music_text)
    TextView music_text;
    @BindView(R.id.sign_text)
    TextView sign_text;
    @BindView(R.id.production_text)
    TextView production_text;
    @BindView(R.id.chapter_car)
    CardView chapter_car;
    /**
     * getData first fills chapterId, gameFlag, typeId, chapterName and cover from the user info,
     * then overwrites them from dayRecomend when that object is present. downloadingFile and
     * downloadListner read them later.
     */
    private String chapterId;
    private Integer gameFlag;
    private String typeId;
    private String chapterName;
    private String cover;
    /**
     * The root view is kept across view recreation. onCreateView inflates it only while this field
     * is null and reuses it afterwards.
     */
    private View view;
    private Unbinder unbinder;
    /**
     * Text size in dip for the number in the read-book count, worked out once in initParam from
     * the sp_10 dimension.
     */
    int spValue;
    private HomeUser homeUser;
    private RecommendDayChapter chapter;
    /**
     * Set on the worker thread inside the credentials callback and set back to null by the
     * progress dialog's close listener. downloadListner checks it for null before counting
     * finishes.
     */
    DownloadOssManager mDownloadManager;
    /**
     * Holds the object keys already queued in the current batch so a shared resource is downloaded
     * once. It is cleared when a batch starts and when the dialog is closed.
     */
    List<String> list = new ArrayList<>();
    /**
     * The content list from the preview response. It is parsed fresh on each request and passed
     * whole to the task screen as the releasePreReadList extra.
     */
    ArrayList<ReleasePreRead> preReadList;
    /**
     * Raw evaluation flag from the preview response, which TaskUtils.isEvaluate turns into a
     * screen choice. It keeps its earlier value when the response has no canEvaluation key.
     */
    int canEvaluation = 0;
    /**
     * Counts onFinished callbacks in the current batch. When it equals the number of download
     * tasks, the batch is complete.
     */
    int count = 0;
    /**
     * onFinished builds the task intent only while this is 1, and nothing in this class assigns it
     * any other value.
     */
    int flag = 1;
    /**
     * One-shot guard so each batch opens the task screen once. It is set to 0 when a batch is
     * queued and set to 1 when the screen is opened.
     */
    private int complateCount = 0;
    /**
     * Created lazily by the first preview request and reused afterwards. Every failure path of the
     * download chain dismisses it.
     */
    DownProgressDialog downProgressDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and bound only the first time, so the delayed first refresh is
        // scheduled only once per view instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_homework, container, false);
            ButterKnife.bind(this, view);
            // Waits 300 ms so the layout is in place before the spinner is turned on. The null
            // check covers the view having been unbound before the delay runs out.
            refreshLayout.postDelayed(() -> {
                if (refreshLayout != null) {
                    //主动进行刷新
                    refreshLayout.setRefreshing(true);
                    getData();
                }
            }, 300);
            // lazyLoad is empty, so the delayed getData call above is what actually loads the
            // page.
            lazyLoad();
        }

        // Binds again on every call because onDestroyView unbinds. When the cached view is reused,
        // this restores the widget fields and gives onDestroyView a fresh Unbinder.
        unbinder = ButterKnife.bind(this, view);
        // Runs on every view creation, so registerRxBus subscribes again each time. onDestroyView
        // ends that subscription.
        initParam();
        initListeners();
        return view;
    }

    /**
     * 初始化参数
     */
    void initParam() {
        music_text.setTypeface(BaseApplication.typeface);
        sign_text.setTypeface(BaseApplication.typeface);
        production_text.setTypeface(BaseApplication.typeface);
        user_name.setTypeface(BaseApplication.typeface);
        school_name.setTypeface(BaseApplication.typeface);
        read_book_count.setTypeface(BaseApplication.typeface);
        now_learn.setTypeface(BaseApplication.typeface);
        // The host activity's intent, not this fragment's arguments, decides whether to open the
        // intro video. Any showVideo value other than "yes", or no value at all, skips it.
        Intent intent = getActivity().getIntent();
        String flag = intent.getStringExtra("showVideo");
        if (flag != null && flag.equals("yes")) {
            Intent intent2 = new Intent(getActivity(), IntroduceVideoActivity.class);
            startActivity(intent2);
        }
        // getDimension returns pixels. Converting to dip lets AbsoluteSizeSpan, created with dip
        // set to true, scale the size back for the screen.
        float temp = getResources().getDimension(R.dimen.sp_10);
        spValue = DensityUtil.px2dip(BaseApplication.sContext, temp);
        // The same colour is given three times, so the refresh spinner never changes colour.
        refreshLayout.setColorSchemeResources(R.color.main_color,
                R.color.main_color,
                R.color.main_color);
        moerduo_entry.setImageResource(R.mipmap.play_mo_er_duo);
        registerRxBus();

    }


    /**
     * 侦听播放和暂停
     */
    public void registerRxBus() {
        // The subscription is kept so onDestroyView can unsubscribe and stop events from reaching
        // the released widgets.
        busSubscription = RxBus.getDefault().toObservable(MusicEvent.class)
                .subscribe(music -> {
                    // Only events whose message equals this action string change the rotation; all
                    // other MusicEvents are ignored.
                    if (TextUtils.equals("com.chaoji.jiandanstudent.playstatechanged", music.getMsg())) {
                        // Preparing is treated like playing, so the album rotates while audio is
                        // still loading.
                        if (MusicClient.isPlaying() || MusicClient.isPreparing()) {
                            //开始专辑图片动画
                            moerduo_entry.startRotation();
                        } else {
                            //停止专辑图片动画
                            moerduo_entry.pauseRotation();
                        }
                    }
                });
    }


    /**
     * 初始化监听器
     */
    public void initListeners() {
        // Pull-to-refresh just reruns getData. Each response path in getData turns the spinner off
        // again.
        refreshLayout.setOnRefreshListener(() -> {
            getData();
        });
    }

    /**
     * Every case except now_learn is wrapped in CommonUtils.isFastCheckedClick, so a quick repeat
     * tap opens only one screen.
     */
    @OnClick({R.id.my_production, R.id.moerduo_entry, R.id.go_video,
            R.id.every_day_recommon_ll, R.id.now_learn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_production:
                if (!CommonUtils.isFastCheckedClick()) {
                    Intent intent5 = new Intent(getActivity(), MyProductionActivity.class);
                    startActivity(intent5);
                }
                break;
            case R.id.moerduo_entry:
                if (!CommonUtils.isFastCheckedClick()) {
                    Intent intent6 = new Intent(getActivity(), PicBookMusicActivity.class);
                    startActivity(intent6);
                }
                break;
            case R.id.go_video:
                if (!CommonUtils.isFastCheckedClick()) {
                    Intent intent7 = new Intent(getActivity(), IntroduceVideoActivity.class);
                    startActivity(intent7);
                }
                break;
            case R.id.every_day_recommon_ll:
                if (!CommonUtils.isFastCheckedClick()) {
                    Intent intent3 = new Intent(getActivity(), SignInActivity.class);
                    startActivity(intent3);
                }
                break;
            case R.id.now_learn:
                // For VIP users, typeId and chapterId come from the last getData response and are
                // still null if no response has arrived yet.
                if (!CommonUtils.isVipUser()) {
                    Intent go = new Intent(getActivity(), GoVipDialogActivity.class);
                    startActivity(go);
                } else {
                    downloadingFile(getActivity(), typeId, chapterId);
                }
                break;
            default:
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels requests sent with the HOMEWORK_HOMEPAGE tag, which is the tag getData uses.
        HttpManager.getInstance().cancelTag("HOMEWORK_HOMEPAGE");
        // Clears the ButterKnife fields. The root view stays in the view field for the next
        // onCreateView.
        unbinder.unbind();
        // Unsubscribes only when a subscription exists and is still active, so a second call does
        // nothing.
        if (busSubscription != null && !busSubscription.isUnsubscribed()) {
            busSubscription.unsubscribe();
        }
    }


    /**
     * 获取用户进入主页信息
     */
    private void getData() {
        // The request carries no parameters of its own.
        Map<String, Object> map = new HashMap<>();
        HttpManager.getInstance().doHeaderTokenPost(getActivity(),
                "https://www.service.example/app/api/ican/selectHomeUser", map, "HOMEWORK_HOMEPAGE",
                new TsHttpCallback() {
                    @Override
                    public void onBeforeRequest(Request request) {

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network failure only stops the spinner. The fields and widgets keep the
                        // values from the last successful load.
                        refreshLayout.setRefreshing(false);
                    }


                    @Override
                    public void onSuccess(Response response, Result result) {
                        if (result != null) {
                            // A code of 0 means success. Any other code shows the server message
                            // in a toast.
                            if (result.getCode() == 0) {
                                Gson gson = CommonUtils.createGson();
                                // The result object goes through JSON again into an untyped Map.
                                // Gson reads JSON numbers into such a map as Double, which is why
                                // isInvite and complateCount are cast to Double before intValue.
                                Map<String, Object> mapTemp = gson.fromJson(gson.toJson(result.getObj()), Map.class);
                                int isInvite = ((Double) mapTemp.get("isInvite")).intValue();
                                // Stored as a String, unlike the Boolean and other values stored
                                // further down.
                                SharedPreferencesUtils.setParam(getActivity(), "isInvite", isInvite + "");

                                int complateCount = ((Double) mapTemp.get("complateCount")).intValue();
                                // For a count of 12 the text is "已读 12 本". The prefix "已读 " is 3
                                // characters long, so the number covers indexes 3 to 5, which is
                                // the range the spans below use.
                                String bookString = "已读 " +  complateCount + " 本";
                                SpannableStringBuilder builder1 = new SpannableStringBuilder(bookString);
                                // Colours the 3-character prefix black.
                                builder1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.sContext,
                                        R.color.black)), 0, 3,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // Colours the digits black. Their end index is 3 plus the digit
                                // count, which works for any number of digits.
                                builder1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.sContext,
                                        R.color.black)), 3, ("" + complateCount).length() + 3,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                builder1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.sContext,
                                        R.color.black)), ("" + complateCount).length() + 3,
                                        ("" + complateCount).length() + 3,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // The digits get spValue as their size; the true argument makes
                                // AbsoluteSizeSpan read it as dip.
                                builder1.setSpan(new AbsoluteSizeSpan(spValue, true),
                                        3, ("" + complateCount).length() + 3,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // Bolds the same digit range, so only the number stands out from
                                // the surrounding words.
                                builder1.setSpan(new StyleSpan(Typeface.BOLD),
                                        3, ("" + complateCount).length() + 3,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                read_book_count.setText(builder1);
                                Object obj = mapTemp.get("userSumInfo");
                                // userSumInfo is re-parsed into HomeUser. If the key is missing,
                                // Gson turns the serialized null back into null, and the whole
                                // user block below is skipped.
                                homeUser = gson.fromJson(gson.toJson(obj), HomeUser.class);
                                if (homeUser != null) {
                                    // Cash status, VIP flag and school code are written to
                                    // preferences under these keys on every successful load.
                                    SharedPreferencesUtils.setParam(getActivity(), "cashUser", homeUser.getCashStatus());
                                    SharedPreferencesUtils.setParam(getActivity(), "vip", homeUser.getVipUser());
                                    SharedPreferencesUtils.setParam(getActivity(), "schoolcode", homeUser.getSchoolcode() + "");
                                    String endDate;
                                    // VIP users see their own VIP end date, and everyone else sees
                                    // the school's. A null or empty date shows the expired text.
                                    if (homeUser.isVipUser()) {
                                        endDate = homeUser.getVipDate();
                                    } else {
                                        endDate = homeUser.getSchoolVipDate();
                                    }
                                    if (endDate == null || endDate.isEmpty()) {
                                        school_name.setText("已过期");
                                    } else {
                                        school_name.setText("有效期" + ":" + endDate);
                                    }
                                    Date date = homeUser.getCreateDate();
                                    if (date != null) {
                                        // The creation date is stored as yyyy-MM-dd with a fixed
                                        // locale, so the stored text does not depend on the device
                                        // language.
                                        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                                        String startTimeStr = sf.format(date);
                                        SharedPreferencesUtils.setParam(getActivity(), "createDate", startTimeStr);
                                    }
                                    if (date != null) {
                                        // An account created on day 100 of the year and viewed on
                                        // day 108 gives 8 days, which hides the video button; with
                                        // 7 days or fewer it shows. When the date is null, the
                                        // visibility is left as it was.
                                        int days = differentDays(date, new Date());
                                        if (days > 7) {
                                            go_video.setVisibility(View.GONE);
                                        } else {
                                            go_video.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    String brandName = homeUser.getBrandName();
                                    // A null or empty brand name leaves whatever was stored
                                    // before.
                                    if (brandName != null && !brandName.equals("")) {
                                        SharedPreferencesUtils.setParam(getActivity(), "brandName", brandName + "");
                                    }

                                    String url = homeUser.getUserAvar();
                                    // Loads through the application context with a rounded
                                    // transform at 280 by 280 and falls back to img_boy on error.
                                    // Because the memory cache is skipped, each refresh decodes
                                    // the avatar again instead of reusing a cached bitmap.
                                    Glide.with(getActivity().getApplicationContext())
                                            .load(url).transform(new GlideRoundTransform(getActivity()))
                                            .override(280, 280)
                                            .error(R.mipmap.img_boy)
                                            .skipMemoryCache(true).into(user_pic);
                                    String realname = homeUser.getRealname();
                                    user_name.setText(realname);
                                    // Caches realname; updateUI(0) later reads it back to refresh
                                    // the name without a network call.
                                    SharedPreferencesUtils.setParam(getActivity(), "realname", realname + "");
                                    SharedPreferencesUtils.setParam(getActivity(), "userAvar", url + "");
                                    // These user-info values are only a fallback; a present
                                    // dayRecomend object below replaces all five.
                                    chapterId = homeUser.getChapterId();
                                    typeId = homeUser.getTypeId();
                                    chapterName = homeUser.getDayChaterName();
                                    cover = homeUser.getDayChapterCover();
                                    gameFlag = homeUser.getGameFlag();
                                }
                                Object obChpater = mapTemp.get("dayRecomend");
                                // As with userSumInfo, a missing dayRecomend key gives null, and
                                // the user-info values are kept.
                                chapter = gson.fromJson(gson.toJson(obChpater), RecommendDayChapter.class);
                                if (chapter != null) {
                                    chapterId = chapter.getChapterId();
                                    typeId = chapter.getTypeId();
                                    chapterName = chapter.getDayChaterName();
                                    cover = chapter.getDayChapterCover();
                                    gameFlag = chapter.getGameFlag();
                                }
                                // The cover is loaded only after both sources have been applied. A
                                // null cover falls back to the bg_chapter image.
                                FrescoHelper.loadFrescoImage(frescoImageView, cover, R.mipmap.bg_chapter,
                                        DensityUtil.dip2px(getActivity(), 2), false);
                                if (homeUser != null) {
                                    // Both evaluation flags are cached only when the user info is
                                    // present.
                                    SharedPreferencesUtils.setParam(getActivity(), "evaluate", homeUser.isEvaluate());
                                    SharedPreferencesUtils.setParam(getActivity(), "userEvaluate", homeUser.isUserEvaluate());
                                }
                                refreshLayout.setRefreshing(false);
                            } else {
                                Toasty.error(BaseApplication.sContext, result.getMsg()).show();
                                refreshLayout.setRefreshing(false);
                            }
                        } else {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Response response, String errorMsg) {
                        refreshLayout.setRefreshing(false);

                    }
                });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        MainActivity activity = (MainActivity) context;
        activity.setUpdateWorkUserInfoListener(HomeWorkFragment.this);
        activity.setUpdateWorkMusicListener(HomeWorkFragment.this);
        activity.setUpdateUserWatchListener(HomeWorkFragment.this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On hosts below API 23 the same three listeners are also registered from this older
        // overload.
        if (Build.VERSION.SDK_INT < 23) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.setUpdateWorkUserInfoListener(this);
            mainActivity.setUpdateWorkMusicListener(this);
            mainActivity.setUpdateUserWatchListener(this);
        }
    }


    @Override
    public void updateUI(int num) {
        // 0 refreshes only the name from the cached realname, 3 triggers a full reload, and any
        // other value is ignored.
        if (num == 0) {
            String reallyName = (String) SharedPreferencesUtils.getParam(getActivity(), "realname", "");
            user_name.setText(reallyName);
        } else if (num == 3) {
            getData();
        }
    }


    @Override
    public void updatePlayUI(int num) {
        // 1 pauses the album rotation, 2 starts it, and other values change nothing.
        if (num == 1) {
            moerduo_entry.pauseRotation();
        } else if (num == 2) {
            moerduo_entry.startRotation();
        }
    }

    @Override
    public void updateWatch(int flag) {


    }


    @Override
    protected void lazyLoad() {

    }

    /**
     * Chains three steps. First it asks the server for the chapter's contents. Then it asks for
     * storage credentials. Then, on a worker thread, it queues the needed files and opens a task
     * screen, either at once when nothing was queued or from downloadListner when the last file
     * finishes.
     */
    private void downloadingFile(Context mContext, String typeId, String contentIds) {
        Map<String, Object> map_para = new HashMap<>();
        // contentIds receives the chapterId from the click handler, and flag identifies the caller
        // as a student.
        map_para.put("flag", "student");
        map_para.put("contentIds", contentIds);
        map_para.put("typeId", typeId);
        HttpManager.getInstance().
                doHeaderTokenPost(mContext,
                        "https://www.service.example/app/api/teacher/previewPubRelease", map_para,
                        "RECOMMEND_DWON", new TsHttpCallback() {

                            @Override
                            public void onBeforeRequest(Request request) {
                                // The dialog is built and centred once, then shown before every
                                // preview request. All later failure branches dismiss this same
                                // instance.
                                if (downProgressDialog == null) {
                                    downProgressDialog = new DownProgressDialog(mContext);
                                    WindowManager.LayoutParams params =
                                            downProgressDialog.mDialog.getWindow().getAttributes();
                                    params.gravity = Gravity.CENTER;
                                    downProgressDialog.mDialog.getWindow().setAttributes(params);
                                }
                                downProgressDialog.show();
                            }


                            @Override
                            public void onFailure(Call call, IOException e) {
                                if (downProgressDialog != null) {
                                    downProgressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onSuccess(Response response, Result result) {
                                // A non-zero code only dismisses the dialog, with no message
                                // shown.
                                if (result.getCode() == 0) {
                                    Gson gson = CommonUtils.createGson();
                                    Type type = new TypeToken<Map<String, Object>>() {
                                    }.getType();
                                    // The TypeToken gives a typed Map, but its numeric values are
                                    // still Double, which is why canEvaluation is read as double
                                    // and then truncated to int.
                                    Map<String, Object> obj = (Map<String, Object>) gson.fromJson(gson.toJson(result.getObj()), type);
                                    // 获取的数据为双精度
                                    if (obj.containsKey("canEvaluation")) {
                                        double startfrom = (double) obj.get("canEvaluation");
                                        canEvaluation = (int) startfrom;
                                    }
                                    Type listType = new TypeToken<ArrayList<ReleasePreRead>>() {
                                    }.getType();
                                    // An empty contents list ends the flow: the dialog is closed,
                                    // a warning toast is shown, and no credentials are requested.
                                    preReadList = gson.fromJson(gson.toJson(obj.get("contents")), listType);
                                    if (preReadList.size() == 0) {
                                        if (downProgressDialog != null) {
                                            downProgressDialog.dismiss();
                                        }
                                        Toasty.warning(mContext, "暂无资源").show();
                                        return;
                                    }
                                    // This callback handles the credentials response; it is
                                    // created here so it can use preReadList and the method's
                                    // typeId.
                                    TsHttpCallback ossCallback = new TsHttpCallback() {

                                        @Override
                                        public void onBeforeRequest(Request request) {

                                        }


                                        @Override
                                        public void onFailure(Call call, IOException e) {
                                            if (downProgressDialog != null) {
                                                downProgressDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onSuccess(Response response, Result result) {
                                            if (result.getCode() == 0) {
                                                // The file queuing and client setup below run on a
                                                // new thread, off the main thread.
                                                Context context = mContext;
                                                String finalTypeId = typeId;
                                                new Thread(() -> {
                                                    Gson gson1 = CommonUtils.createGson();
                                                    AliyOssConfig aliyOssConfig = gson1.fromJson(gson1.toJson(result.getObj()), AliyOssConfig.class);
                                                    // The access key id, secret and security token from
                                                    // the response together make the temporary
                                                    // credential provider for the storage client.
                                                    OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(aliyOssConfig.getAccessKeyId(),
                                                            aliyOssConfig.getAccessKeySecret(),
                                                            aliyOssConfig.getSecurityToken());
                                                    ClientConfiguration conf = new ClientConfiguration();
                                                    // Connections and sockets time out after 15 seconds,
                                                    // at most 8 requests run at once, and a failed
                                                    // request is retried up to 2 times.
                                                    conf.setConnectionTimeout(15 * 1000); // 连接超时
                                                    conf.setSocketTimeout(15 * 1000); // socket超时
                                                    conf.setMaxConcurrentRequest(8); // 最大并发请求数
                                                    conf.setMaxErrorRetry(2); // 失败后最大重试次数
                                                    OSSClient ossClient = new OSSClient(context,
                                                            "https://oss-cn-shenzhen.aliyuncs.com", credentialProvider, conf);
                                                    // DownloadOssManager receives the new client each
                                                    // time; every add call below uses downloadListner as
                                                    // its callback.
                                                    mDownloadManager = DownloadOssManager.getInstance(context, ossClient);
                                                    // Resets the key list and both counters before
                                                    // queuing, so a new batch does not inherit counts
                                                    // from the last one.
                                                    list.clear();
                                                    complateCount = 0;
                                                    count = 0;
                                                    // The shared silent audio file is queued only when
                                                    // it is not already in the app's external music
                                                    // folder.
                                                    if (!CommonUtils.fileIsExists(BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/silence.aac")) {
                                                        mDownloadManager.add("basesource/silence.aac", downloadListner);
                                                        list.add("basesource/silence.aac");
                                                    }
                                                    if (cover != null) {
                                                        // Removing the media bucket prefix turns a full URL
                                                        // into an object key. For example, that prefix
                                                        // followed by img/c.jpg becomes img/c.jpg.
                                                        mDownloadManager.add(cover.replace("https://media-bucket.example/", ""), downloadListner);
                                                        list.add(cover.replace("https://media-bucket.example/", ""));
                                                    }
                                                    // order numbers small homeworks across all content
                                                    // items. Two items with 2 and 3 small homeworks get
                                                    // cplSort 1, 2 and then 3, 4, 5, even when a
                                                    // homework has no resource.
                                                    int order = 1;
                                                    for (ReleasePreRead releasePreRead : preReadList) {
                                                        if (!TextUtils.isEmpty(releasePreRead.getCover())) {
                                                            // Before queuing, each key is checked against list,
                                                            // so a cover, resource or file used by several items
                                                            // is added only once.
                                                            if (!list.contains(releasePreRead.getCover().replace("https://media-bucket.example/", ""))) {
                                                                mDownloadManager.add(releasePreRead.getCover().replace("https://media-bucket.example/", ""), downloadListner);
                                                                list.add(releasePreRead.getCover().replace("https://media-bucket.example/", ""));
                                                            }
                                                        }

                                                        if (!TextUtils.isEmpty(releasePreRead.getResource())) {
                                                            if (!list.contains(releasePreRead.getResource().replace("https://media-bucket.example/", ""))) {
                                                                mDownloadManager.add(releasePreRead.getResource().replace("https://media-bucket.example/", ""), downloadListner);
                                                                list.add(releasePreRead.getResource().replace("https://media-bucket.example/", ""));
                                                            }
                                                        }

                                                        // Each content item needs non-null fileSources and
                                                        // smallHomeworks lists, because both are iterated
                                                        // without a check.
                                                        List<FileSource> fileSources = releasePreRead.getFileSources();
                                                        for (FileSource fileSource : fileSources) {
                                                            if (!TextUtils.isEmpty(fileSource.getResourceAddress())) {
                                                                if (!list.contains(fileSource.getResourceAddress().replace("https://media-bucket.example/", ""))) {
                                                                    mDownloadManager.add(fileSource.getResourceAddress().replace("https://media-bucket.example/", ""), downloadListner);
                                                                    list.add(fileSource.getResourceAddress().replace("https://media-bucket.example/", ""));
                                                                }
                                                            }
                                                        }

                                                        List<SmallHomework> smallHomeworks = releasePreRead.getSmallHomeworks();
                                                        for (SmallHomework smallHomework : smallHomeworks) {
                                                            smallHomework.setCplSort(order);
                                                            order++;
                                                            if (!TextUtils.isEmpty(smallHomework.getResource())) {
                                                                if (!list.contains(smallHomework.getResource().replace("https://media-bucket.example/", ""))) {
                                                                    mDownloadManager.add(smallHomework.getResource().replace("https://media-bucket.example/", ""), downloadListner);
                                                                    list.add(smallHomework.getResource().replace("https://media-bucket.example/", ""));
                                                                }
                                                            }
                                                        }
                                                    }

                                                    // When no download task exists, nothing will ever
                                                    // call onFinished, so the task screen is opened
                                                    // right here.
                                                    if (mDownloadManager.getmDownloadTasks().size() == 0) {
                                                        downProgressDialog.dismiss();
                                                        if (preReadList.size() > 0) {
                                                            Intent intent = null;
                                                            // A result of 0 opens the no-evaluation screen.
                                                            // Otherwise typeId chooses: dubbing and song open
                                                            // the dubbing screen, pointreading opens the
                                                            // click-reading screen, and any other type opens the
                                                            // listening screen.
                                                            int evaluate = TaskUtils.isEvaluate(canEvaluation);
                                                            if (evaluate == 0) {
                                                                intent = new Intent(context, TaskNoEvaluationActivity.class);
                                                            } else {
                                                                if ("dubbing".equals(finalTypeId) || "song".equals(finalTypeId)) {
                                                                    intent = new Intent(context, TaskViewDubbingActivity.class);
                                                                } else if ("pointreading".equals(finalTypeId)) {
                                                                    intent = new Intent(context, TaskViewReadClickedActivity.class);
                                                                } else {
                                                                    intent = new Intent(context, TaskViewListenerActivity.class);
                                                                }
                                                            }
                                                            // These extras match the ones onFinished sets, so
                                                            // the task screen gets the same data whichever path
                                                            // opens it.
                                                            String type = "learn";
                                                            intent.putExtra("typeId", finalTypeId);
                                                            intent.putExtra("taskType", type);
                                                            intent.putExtra("StuTaskId", chapterId);
                                                            intent.putExtra("tasktitle", chapterName);
                                                            intent.putExtra("releasePreReadList", preReadList);
                                                            intent.putExtra("canEvaluation", evaluate);
                                                            intent.putExtra("cover", cover);
                                                            intent.putExtra("gameFlag", gameFlag);
                                                            SharedPreferencesUtils.setParam(getActivity(), "trackSource", true);
                                                            context.startActivity(intent);
                                                        }
                                                    }

                                                    // Closing the dialog pauses any queued downloads,
                                                    // resets count, and drops the manager and key list.
                                                    // With the manager set to null, later onFinished
                                                    // calls no longer open the task screen.
                                                    if (downProgressDialog != null && downProgressDialog.isShowing()) {
                                                        downProgressDialog.setOnCloseDownLoadingListener(() -> {
                                                            if (mDownloadManager.getmDownloadTasks().size() != 0) {
                                                                mDownloadManager.setPause(true);
                                                            }
                                                            count = 0;
                                                            downProgressDialog.dismiss();
                                                            mDownloadManager = null;
                                                            list.clear();
                                                        });
                                                    }

                                                }).start();
                                            } else if (downProgressDialog != null) {
                                                downProgressDialog.dismiss();
                                            }
                                        }


                                        @Override
                                        public void onError(Response response, String errorMsg) {
                                            if (downProgressDialog != null) {
                                                downProgressDialog.dismiss();
                                            }
                                        }
                                    };
                                    Map<String, Object> params = new HashMap<>();
                                    HttpManager.getInstance().doPost(mContext, "https://www.service.example/app/api/checkedOssSecurity", params, "RECOMMEND_OSS", ossCallback);
                                } else {
                                    downProgressDialog.dismiss();
                                }
                            }


                            @Override
                            public void onError(Response response, String errorMsg) {
                                downProgressDialog.dismiss();
                            }

                        });
    }


    /**
     * A single listener instance is passed for every queued file, so its callbacks share count and
     * complateCount across the whole batch.
     */
    DownloadOssListner downloadListner = new DownloadOssListner() {
        @Override
        public void onPauseDownload() {

        }

        @Override
        public void onSourceNotExit() {
            // A missing source closes the dialog, and the error toast is posted to the main looper
            // because this callback may arrive off the main thread.
            if (downProgressDialog != null) {
                downProgressDialog.dismiss();
            }
            new Handler(Looper.getMainLooper()).post(() ->
                    Toasty.error(getActivity(), getActivity().getResources().getString(R.string.tip_source_notexist)).show());
        }

        @Override
        public void onProgress(float progress) {
        }

        @Override
        public void onFinished() {
            // Each finished file increases count. With 5 tasks queued, the fifth call is the one
            // that matches the task count.
            count++;
            if (mDownloadManager != null && count == mDownloadManager.getmDownloadTasks().size()) {
                // complateCount keeps duplicate completion calls in the same batch from opening
                // the screen a second time.
                if (complateCount == 0) {
                    complateCount++;
                    Intent intent = null;
                    if (flag == 1) {
                        int evaluate = TaskUtils.isEvaluate(canEvaluation);
                        if (evaluate == 0) {
                            intent = new Intent(getActivity(), TaskNoEvaluationActivity.class);
                        } else {
                            // This uses the same screen choice as the direct path, but reads the
                            // typeId field, which holds the value that was passed to
                            // downloadingFile.
                            if ("dubbing".equals(typeId) || "song".equals(typeId)) {
                                intent = new Intent(getActivity(), TaskViewDubbingActivity.class);
                            } else if ("pointreading".equals(typeId)) {
                                intent = new Intent(getActivity(), TaskViewReadClickedActivity.class);
                            } else {
                                intent = new Intent(getActivity(), TaskViewListenerActivity.class);
                            }
                        }
                        String type = "learn";
                        intent.putExtra("taskType", type);
                        intent.putExtra("typeId", typeId);
                        intent.putExtra("StuTaskId", chapterId);
                        intent.putExtra("releasePreReadList", preReadList);
                        intent.putExtra("tasktitle", chapterName);
                        intent.putExtra("cover", cover);
                        intent.putExtra("canEvaluation", evaluate);
                        intent.putExtra("gameFlag", gameFlag);
                    }
                    // After the screen is opened, the dialog is closed and count is reset.
                    // complateCount stays at 1 until the next batch is queued.
                    SharedPreferencesUtils.setParam(getActivity(), "trackSource", true);
                    getActivity().startActivity(intent);
                    downProgressDialog.dismiss();
                    count = 0;
                }
            }
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Counts calendar days between two dates, ignoring the time of day. Within one year it
     * subtracts the day-of-year values. Across years it adds the length of every year from year1
     * up to, but not including, year2, then adds the day-of-year difference. Day 364 of a 365-day
     * year to day 2 of the next year gives 365 + (2 - 364) = 3.
     */
    public static int differentDays(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        //这一天是一年中的第几天
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);
        //这一天是一年中的第几天
        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if (year1 != year2) {
            int days = 0;
            for (int i = year1; i < year2; i++) {
                // A year is a leap year when it divides by 4 but not by 100, or when it divides by
                // 400; such a year adds 366 days.
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                    days += 366;
                } else {
                    days += 365;
                }
            }
            return days + (day2 - day1);
        } else {
            // The same-year difference is also printed to standard output before it is returned.
            System.out.println("判断day2 - day1 : " + (day2 - day1));
            return day2 - day1;
        }
    }

}
