/*
 * Binds search-result chapter rows and, on a click, fetches the chapter's content and downloads
 * its media before opening a task screen. In collect mode a VIP click opens a collection dialog or
 * warns that the chapter is already collected, while non-VIP users get a VIP prompt in either
 * mode. In normal mode startTask sets toGame, directly or through a chooser dialog, and
 * downloadingFile posts a preview request that stores canEvaluation and preReadList, then requests
 * storage credentials and queues each distinct file on a background thread. The shared
 * downloadListener counts finished downloads and calls goTask once per batch, which picks the
 * target activity and fills it through toActivityParam. The chapter fields typeId, chapterId,
 * chapterName, cover and toGame are instance state written by the latest click and read later by
 * the asynchronous callbacks, so a new click overwrites them.
 */
package com.jallemex.seven.task.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.Http.down.DownloadOssListner;
import com.jallemex.Http.down.DownloadOssManager;
import com.jallemex.bean.AliyOssConfig;
import com.jallemex.bean.FileSource;
import com.jallemex.bean.Result;
import com.jallemex.bean.SmallHomework;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.OnRepeatFastClickListener;
import com.jallemex.seven.R;
import com.jallemex.seven.books.MyCollectionDialogActivity;
import com.jallemex.seven.game.GamePicGuessActivity;
import com.jallemex.seven.task.GoVipDialogActivity;
import com.jallemex.seven.task.TaskNoEvaluationActivity;
import com.jallemex.seven.task.TaskViewDubbingActivity;
import com.jallemex.seven.task.TaskViewListenerActivity;
import com.jallemex.seven.task.TaskViewReadClickedActivity;
import com.jallemex.seven.task.bean.ReleasePreRead;
import com.jallemex.seven.task.bean.SearchChapterContent;
import com.jallemex.seven.task.utils.TaskUtils;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.ChooseDialog;
import com.jallemex.view.DownProgressDialog;
import com.jallemex.view.music.imageloader.frescohelper.FrescoHelper;
import com.jallemex.view.music.imageloader.frescoview.FrescoImageView;
import com.jallemex.view.music.widget.Toasty;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 搜索 课程列表 适配器
 */
public class SearchChapterOssAdapter extends BaseQuickAdapter<SearchChapterContent, BaseViewHolder> {
    /**
     * Used for intents, toasts, dialogs, preferences and the storage client, so it must stay valid
     * for as long as downloads can call back.
     */
    private final Context mContext;
    private final List<SearchChapterContent> list;
    private final FragmentManager managers;
    /**
     * Switches rows between open-the-task mode and add-to-collection mode; changed only through
     * setCollectStatus.
     */
    private boolean isCollect = false;
    private String typeId;
    private String chapterId;
    /**
     * Number of distinct cover files queued in the current batch, used by goTask as the page
     * count; it is reset at the start of each downloadingFile call.
     */
    private int pageNum = 0;
    /**
     * Evaluation flag from the preview response; it is passed to TaskUtils.isEvaluate to choose
     * the screen and is also forwarded as an extra.
     */
    private int canEvaluation = 0;
    /**
     * Contents of the last preview response; the download loop walks it and it is sent whole to
     * the task screen.
     */
    private ArrayList<ReleasePreRead> preReadList = new ArrayList<>();
    private DownloadOssManager mDownloadManager;
    /**
     * Storage keys already queued in this batch, so a file shared by several pages is added to the
     * manager only once.
     */
    private final List<String> downList = new ArrayList<>();
    /**
     * Finished-download counter; onFinished compares it with the manager's task count to detect
     * the end of a batch.
     */
    private int count = 0;
    /**
     * Guard that lets goTask run at most once per batch; it is set back to 0 when a new batch is
     * queued.
     */
    private int complateCount = 0;
    private DownProgressDialog downProgressDialog = null;
    /**
     * True when the user chose the game from the chooser; goTask then opens the picture game
     * instead of a reading screen.
     */
    private boolean toGame;
    private String chapterName;
    private String cover;

    /**
     * Keeps the data list reference and the fragment manager, which is needed to show the
     * ChooseDialog from startTask.
     */
    public SearchChapterOssAdapter(Context context, int layoutResId, List<SearchChapterContent> data, FragmentManager manager) {
        super(layoutResId, data);
        mContext = context;
        list = data;
        managers = manager;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SearchChapterContent item) {
        helper.setText(R.id.chapter_name, item.getName());
        // The lock icon is shown to every non-VIP user, because clicks from such users only open
        // the VIP prompt.
        helper.setVisible(R.id.lock, !CommonUtils.isVipUser());

        FrescoImageView imageView = (FrescoImageView) helper.getView(R.id.chapter_image);

        String url = item.getCover();
        // The image view's tag holds the URL that was last loaded into it, so a recycled row
        // showing the same cover skips a reload.
        String tag = (String) imageView.getTag();
        // A null URL never matches the tag, so it always goes through the loader, which then shows
        // the bg_chapter placeholder.
        if (url == null || !url.equals(tag)) {
            FrescoHelper.loadFrescoImage(imageView, url, R.mipmap.bg_chapter, false, new Point(240, 320));
            helper.setTag(R.id.chapter_image, url);
        }

        //绘本类型(dubbing配音)
        helper.setVisible(R.id.book_image_1, item.getTypeId() != null && item.getTypeId().equals("dubbing"));
        // In collect mode the button shows the add icon while collectId is empty and the collected
        // icon once it is set.
        if (isCollect) {
            helper.setVisible(R.id.collect_btn, true);
            if (TextUtils.isEmpty(item.getCollectId())) {
                helper.setImageResource(R.id.collect_btn, R.drawable.add_collect_content);
            } else {
                helper.setImageResource(R.id.collect_btn, R.drawable.y_collection);
            }
        } else {
            helper.setVisible(R.id.collect_btn, false);
        }

        helper.itemView.setOnClickListener(new OnRepeatFastClickListener() {
            @Override
            protected void onRepeatFastClick(View view) {
                // Records the clicked row's cover URL so toActivityParam can pass it on after the
                // downloads finish.
                cover = url;
                if (!isCollect) {//非收藏状态
                    if (!CommonUtils.isVipUser()) {
                        Intent vipIntent = new Intent(mContext, GoVipDialogActivity.class);
                        mContext.startActivity(vipIntent);
                    } else {
                        // These fields must be set before startTask, because the download
                        // callbacks and goTask read them instead of taking the item as a
                        // parameter.
                        typeId = item.getTypeId();
                        chapterName = item.getName();
                        chapterId = item.getId();
                        startTask(item.getGameFlag());
                    }
                } else {//收藏状态
                    if (!CommonUtils.isVipUser()) {
                        Intent vipIntent = new Intent(mContext, GoVipDialogActivity.class);
                        mContext.startActivity(vipIntent);
                    } else {
                        // An empty collectId means the chapter is not collected yet, so the
                        // collection dialog opens with this chapter's id and type.
                        if (TextUtils.isEmpty(item.getCollectId())) {
                            Intent collectIntent = new Intent(mContext, MyCollectionDialogActivity.class);
                            collectIntent.putExtra("chapterId", item.getId());
                            collectIntent.putExtra("typeId", item.getTypeId());
                            mContext.startActivity(collectIntent);
                        } else {
                            Toasty.warning(BaseApplication.sContext, "该绘本已收藏!").show();
                        }
                    }
                }
            }
        });
    }

    /**
     * A gameFlag of 0 goes straight to reading mode; any other value lets the user pick between
     * the game and reading, and both choices start the same download with a different toGame
     * value.
     */
    private void startTask(int gameFlag) {
        // Stores trackSource as false before any download starts; goTask stores the same value
        // again just before it opens a screen.
        SharedPreferencesUtils.setParam(mContext, "trackSource", false);
        if (gameFlag == 0) {
            toGame = false;
            downloadingFile(typeId, chapterId);
        } else {
            ChooseDialog chooseDialog = new ChooseDialog();
            chooseDialog.show(managers, "chooseDialog");
            chooseDialog.setOnDialogClickListener(new ChooseDialog.OnDialogClickListener() {
                @Override
                public void goTest() {
                    toGame = true;
                    downloadingFile(typeId, chapterId);
                }

                @Override
                public void goRead() {
                    toGame = false;
                    downloadingFile(typeId, chapterId);
                }
            });
        }
    }

    /**
     * 修改收藏状态
     */
    public void setCollectStatus(boolean collect) {
        // Rebinds every row so the collect button and the click behaviour follow the new mode at
        // once.
        isCollect = collect;
        notifyDataSetChanged();
    }

    /**
     * Chooses the task screen after the downloads finish. Game mode needs at least 4 distinct
     * covers; for example, with pageNum 3 it only shows a toast and opens nothing. Otherwise an
     * isEvaluate result of 0 picks the no-evaluation screen for any type, and the remaining
     * screens are chosen by typeId.
     */
    private void goTask() {
        SharedPreferencesUtils.setParam(mContext, "trackSource", false);
        if (downProgressDialog != null) {
            downProgressDialog.dismiss();
        }
        Intent intent = null;
        if (toGame) {
            if (pageNum < 4) {
                // goTask can run on the download thread or on a listener callback, so the toast is
                // posted to the main looper.
                new Handler(Looper.getMainLooper()).post(() -> Toasty.warning(mContext, "该绘本暂不支持听音辩图!").show());
                return;
            } else {
                intent = new Intent(mContext, GamePicGuessActivity.class);
            }
        } else {
            if (TaskUtils.isEvaluate(canEvaluation) == 0) {//退化成非评测模式
                intent = new Intent(mContext, TaskNoEvaluationActivity.class);
            } else {
                if ("dubbing".equals(typeId) || "song".equals(typeId)) {//配音、视唱
                    intent = new Intent(mContext, TaskViewDubbingActivity.class);
                } else if ("pointreading".equals(typeId)) {//点读
                    intent = new Intent(mContext, TaskViewReadClickedActivity.class);
                } else if ("vertical".equals(typeId) || "horizontal".equals(typeId)) {//沉浸式绘本
                    intent = new Intent(mContext, TaskViewListenerActivity.class);
                }
            }
        }
        // A typeId outside dubbing, song, pointreading, vertical and horizontal leaves the intent
        // null, so nothing opens; the progress dialog has already been dismissed by then.
        if (intent == null) {
            return;
        }
        toActivityParam(intent);
        mContext.startActivity(intent);
    }

    public boolean isCollect() {
        return isCollect;
    }

    /**
     * 获取课本数据
     */
    private void downloadingFile(final String typeId, final String chapterId) {
        // Reset first because pageNum only grows while covers are queued, and a value left from an
        // earlier chapter would inflate the game check.
        pageNum = 0;
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("flag", "student");
        parmas.put("contentIds", chapterId);
        parmas.put("typeId", typeId);

        HttpManager.getInstance().doHeaderTokenPost(mContext, "https://www.app-host.example/app/api/teacher/previewPubRelease", parmas, "SEARCHOSS", new TsHttpCallback() {
            @Override
            public void onBeforeRequest(Request request) {
                // The progress dialog is created lazily, centered, and reused across requests
                // until the close action sets it to null.
                if (downProgressDialog == null) {
                    downProgressDialog = new DownProgressDialog(mContext);
                    mContext.getResources().getDisplayMetrics();
                    WindowManager.LayoutParams wl = downProgressDialog.mDialog.getWindow().getAttributes();
                    wl.gravity = Gravity.CENTER;
                    downProgressDialog.mDialog.getWindow().setAttributes(wl);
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
                // A code of 0 means success; any other code only dismisses the dialog.
                if (result.getCode() == 0) {
                    Gson gson = CommonUtils.createGson();
                    // The response object is round-tripped through JSON into a generic map so that
                    // canEvaluation and contents can be read separately.
                    Map<String, Object> object = gson.fromJson(gson.toJson(result.getObj()), new TypeToken<Map<String, Object>>() {
                    }.getType());
                    if (object.containsKey("canEvaluation")) {
                        // The value is cast to a double and truncated to an int, so 1.0 becomes 1
                        // and 0.0 becomes 0.
                        double evaluat = (double) object.get("canEvaluation");
                        canEvaluation = (int) evaluat;
                    }
                    Type type = new TypeToken<List<ReleasePreRead>>() {
                    }.getType();
                    preReadList = gson.fromJson(gson.toJson(object.get("contents")), type);
                    // When there is no content the flow stops here with a toast, and no credential
                    // request is sent.
                    if (preReadList.size() == 0) {
                        if (downProgressDialog != null) {
                            downProgressDialog.dismiss();
                        }
                        Toasty.warning(mContext, "暂无资源").show();
                    } else {
                        // The second callback handles the storage credential response; every
                        // failure path only dismisses the progress dialog.
                        TsHttpCallback callback = new TsHttpCallback() {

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
                            public void onSuccess(Response response, final Result result) {
                                if (result.getCode() == 0) {
                                    // Client setup and queueing run on a new thread, so goTask and
                                    // the dialog calls below can be reached from that thread.
                                    new Thread(() -> {
                                        Gson gson1 = CommonUtils.createGson();
                                        // The response object is mapped onto AliyOssConfig, whose
                                        // key id, secret and security token build the
                                        // temporary-token credential provider.
                                        AliyOssConfig config = gson1.fromJson(gson1.toJson(result.getObj()), AliyOssConfig.class);

                                        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                                                config.getAccessKeyId(), config.getAccessKeySecret(), config.getSecurityToken());
                                        ClientConfiguration conf = new ClientConfiguration();
                                        conf.setConnectionTimeout(15 * 1000); // 连接超时
                                        conf.setSocketTimeout(15 * 1000); // socket超时
                                        conf.setMaxConcurrentRequest(8); // 最大并发请求数
                                        conf.setMaxErrorRetry(2); // 失败后最大重试次数
                                        OSSClient oss = new OSSClient(mContext, "https://oss-cn-shenzhen.aliyuncs.com", credentialProvider, conf);
                                        // The manager is fetched with the new client for each
                                        // batch and held in a field so the listener and the close
                                        // action can use it.
                                        mDownloadManager = DownloadOssManager.getInstance(mContext, oss);
                                        // Clearing the keys and counters starts a fresh batch;
                                        // complateCount back at 0 allows goTask to run again.
                                        downList.clear();
                                        count = 0;
                                        complateCount = 0;

                                        // The shared silence.aac file is queued only when it is
                                        // missing from the app's external music folder.
                                        boolean fileExist = CommonUtils.fileIsExists(BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/silence.aac");
                                        count = 0;
                                        if (!fileExist) {
                                            mDownloadManager.add("basesource/silence.aac", downloadListener);
                                            downList.add("basesource/silence.aac");
                                        }

                                        // Homework items are numbered consecutively across all
                                        // contents starting at 1; for example, contents with 2 and
                                        // 3 homeworks get 1, 2 and then 3, 4, 5.
                                        int startNum = 1;
                                        for (ReleasePreRead preRead : preReadList) {
                                            //封面
                                            if (!TextUtils.isEmpty(preRead.getCover())) {
                                                // Removing the bucket URL prefix turns a full
                                                // address into the storage key, which is both queued
                                                // and stored in downList for de-duplication.
                                                if (!downList.contains(preRead.getCover().replace("https://media-bucket.example/", ""))) {
                                                    mDownloadManager.add(preRead.getCover().replace("https://media-bucket.example/", ""), downloadListener);
                                                    downList.add(preRead.getCover().replace("https://media-bucket.example/", ""));
                                                    // Only newly queued covers raise pageNum, so a cover
                                                    // repeated on two pages counts once.
                                                    pageNum++;
                                                }
                                            }
                                            //整体
                                            if (!TextUtils.isEmpty(preRead.getResource())) {
                                                if (!downList.contains(preRead.getResource().replace("https://media-bucket.example/", ""))) {
                                                    mDownloadManager.add(preRead.getResource().replace("https://media-bucket.example/", ""), downloadListener);
                                                    downList.add(preRead.getResource().replace("https://media-bucket.example/", ""));
                                                }
                                            }
                                            //播放的音频
                                            for (FileSource source : preRead.getFileSources()) {
                                                if (!TextUtils.isEmpty(source.getResourceAddress())) {
                                                    if (!downList.contains(source.getResourceAddress().replace("https://media-bucket.example/", ""))) {
                                                        mDownloadManager.add(source.getResourceAddress().replace("https://media-bucket.example/", ""), downloadListener);
                                                        downList.add(source.getResourceAddress().replace("https://media-bucket.example/", ""));
                                                    }
                                                }
                                            }
                                            //习题图
                                            for (SmallHomework smallHomework : preRead.getSmallHomeworks()) {
                                                smallHomework.setCplSort(startNum);
                                                startNum++;
                                                if (!TextUtils.isEmpty(smallHomework.getResource())) {
                                                    if (!downList.contains(smallHomework.getResource().replace("https://media-bucket.example/", ""))) {
                                                        mDownloadManager.add(smallHomework.getResource().replace("https://media-bucket.example/", ""), downloadListener);
                                                        downList.add(smallHomework.getResource().replace("https://media-bucket.example/", ""));
                                                    }
                                                }
                                            }
                                        }
                                        // When the manager reports no tasks there is nothing for
                                        // the listener to count, so the task screen is opened
                                        // directly.
                                        if (mDownloadManager.getmDownloadTasks().size() == 0 && preReadList.size() > 0) {
                                            goTask();
                                        }
                                        if (downProgressDialog != null && downProgressDialog.isShowing()) {
                                            // Closing the dialog pauses any pending downloads and
                                            // drops the dialog, the manager and the queued keys,
                                            // so the next click builds everything from scratch.
                                            downProgressDialog.setOnCloseDownLoadingListener(() -> {
                                                if (mDownloadManager.getmDownloadTasks().size() != 0) {
                                                    mDownloadManager.setPause(true);
                                                }
                                                count = 0;
                                                downProgressDialog.dismiss();
                                                downProgressDialog = null;
                                                mDownloadManager = null;
                                                downList.clear();
                                            });
                                        }
                                    }).start();
                                } else {
                                    if (downProgressDialog != null) {
                                        downProgressDialog.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void onError(Response response, String errorMsg) {
                                Log.e("sss", "sss");
                                if (downProgressDialog != null) {
                                    downProgressDialog.dismiss();
                                }
                            }
                        };
                        Map<String, Object> params = new HashMap<>();
                        // Posted with empty params; only a successful response to this request
                        // leads to the download thread.
                        HttpManager.getInstance().doPost(mContext, "https://www.app-host.example/app/api/checkedOssSecurity", params, "OSS", callback);
                    }
                } else {
                    if (downProgressDialog != null) {
                        downProgressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Response response, String errorMsg) {
                if (downProgressDialog != null) {
                    downProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Shared by every file in a batch, so count reaches the task total only after each queued file
     * has reported onFinished.
     */
    private final DownloadOssListner downloadListener = new DownloadOssListner() {
        @Override
        public void onFinished() {
            count++;
            // The null check ignores finishes that arrive after the close action has dropped the
            // manager.
            if (mDownloadManager != null && count == mDownloadManager.getmDownloadTasks().size()) {
                // complateCount stops goTask from running twice if count matches the task total
                // again within the same batch.
                if (complateCount == 0) {
                    complateCount++;
                    goTask();
                    count = 0;
                }
            }
        }

        @Override
        public void onProgress(float progress) {
            // Scales one file's progress by its position in the batch; for example, progress 0.5
            // with count 1 and 4 tasks gives 0.5 * 2 / 4 * 100 = 25.
            int result = (int) (progress * (count + 1) / mDownloadManager.getmDownloadTasks().size() * 100);
            if (downProgressDialog != null) {
                downProgressDialog.getProgressBar().setProgress(result);
            }
        }

        // Pausing, cancelling and a missing source each end the visible download by dismissing the
        // dialog, and none of them opens a task screen.
        @Override
        public void onPauseDownload() {
            if (downProgressDialog != null) {
                downProgressDialog.dismiss();
            }
        }

        @Override
        public void onCancel() {
            if (downProgressDialog != null) {
                downProgressDialog.dismiss();
            }
        }

        @Override
        public void onSourceNotExit() {
            if (downProgressDialog != null) {
                downProgressDialog.dismiss();
            }
            // The error toast is posted to the main looper because this callback does not run on a
            // known thread.
            new Handler(Looper.getMainLooper()).post(() ->
                    Toasty.error(mContext, mContext.getResources().getString(R.string.tip_source_notexist)).show());
        }
    };

    /**
     * Copies the state of the last click and the last preview response into the extras; passing
     * preReadList as an ArrayList selects the Serializable overload of putExtra.
     */
    private void toActivityParam(Intent intent) {
        intent.putExtra("taskType", "learn");
        intent.putExtra("typeId", typeId);
        intent.putExtra("StuTaskId", chapterId);
        intent.putExtra("releasePreReadList", preReadList);
        intent.putExtra("tasktitle", chapterName);
        intent.putExtra("cover", cover);
        intent.putExtra("canEvaluation", canEvaluation);
    }
}
