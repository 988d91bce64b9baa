/*
 * Shows the user's collected chapters in a quick-adapter list and, when a row is tapped, either
 * hands the row to a delete listener or runs a fetch, download and launch sequence. For a VIP user
 * the tap copies the chapter's type, id, name and cover into fields. startTask may then ask
 * through ChooseDialog whether to play or read. downloadingFile posts the content request, fetches
 * temporary storage credentials and queues every referenced file on DownloadOssManager. The shared
 * downloadListner counts finished files until goTask picks and starts the task activity. The steps
 * pass state only through instance fields, so a second tap before a sequence completes overwrites
 * the values the first one will launch with.
 */
package com.jallemex.seven.books.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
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
import com.jallemex.seven.OnRepeatFastClickListener;
import com.jallemex.seven.R;
import com.jallemex.seven.books.bean.CollectionDetailList;
import com.jallemex.seven.game.GamePicGuessActivity;
import com.jallemex.seven.task.GoVipDialogActivity;
import com.jallemex.seven.task.TaskNoEvaluationActivity;
import com.jallemex.seven.task.TaskViewDubbingActivity;
import com.jallemex.seven.task.TaskViewListenerActivity;
import com.jallemex.seven.task.TaskViewReadClickedActivity;
import com.jallemex.seven.task.bean.ReleasePreRead;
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

public class MyCollectListAdapter extends BaseQuickAdapter<CollectionDetailList, BaseViewHolder> {

    private final Context mContext;
    private final List<CollectionDetailList> list;
    /**
     * Taken from the preview response: 0 opens the no-evaluation task screen, 1 picks a screen by
     * typeId, and any other value launches nothing.
     */
    private int canEvaluation = 0;
    /**
     * Copied from the tapped item by the click handler and read later by downloadingFile, goTask
     * and toActivityParam; cover holds the item's cover URL.
     */
    private String cover, typeId, chapterId, chapterName;
    /**
     * Replaced by each successful preview response and passed whole to the launched activity as an
     * extra.
     */
    private ArrayList<ReleasePreRead> preReadList = new ArrayList<ReleasePreRead>();

    /**
     * Delete mode: when true every row shows its delete button and a tap goes to the delete
     * listener instead of opening the chapter.
     */
    private boolean isVisible = false;

    private OnDelMyCollectListener onDelMyCollectListener;

    /**
     * Set by startTask or by the dialog choice before the download starts, and read only by
     * goTask.
     */
    private boolean toGame = false;
    /**
     * Reset to 0 for each request and raised once for each distinct non-empty cover queued; goTask
     * refuses the game when it is below 4.
     */
    private int pageNum = 0;
    private DownloadOssManager mDownloadManager;
    /**
     * Object keys already queued in the current run, used to skip duplicates across covers,
     * resources and sub-files; cleared before each queueing pass and when the user closes the
     * dialog.
     */
    private final List<String> downList = new ArrayList<>();
    /**
     * count tallies onFinished callbacks in the current run; completeCount makes the launch in
     * onFinished happen at most once per run, since both are reset only when a new queueing pass
     * starts.
     */
    private int count = 0, completeCount = 0;
    /**
     * Created on the first request and reused afterwards; set to null when the user closes it, so
     * the next request builds a new one.
     */
    private DownProgressDialog downProgressDialog = null;
    /**
     * Used only to show ChooseDialog.
     */
    private final FragmentManager managers;

    public MyCollectListAdapter(Context context, int layoutResId, List<CollectionDetailList> list, FragmentManager manager) {
        super(layoutResId, list);
        this.mContext = context;
        this.list = list;
        this.managers = manager;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CollectionDetailList item) {
        helper.setTypeface(R.id.chapter_name, BaseApplication.typeface);
        helper.setText(R.id.chapter_name, item.getName());
        boolean isVip = CommonUtils.isVipUser();
        // The lock icon is shown on every row whenever the current user is not a VIP.
        helper.setVisible(R.id.lock, !isVip);

        FrescoImageView image = helper.getView(R.id.chapter_image);
        String url = item.getCover();
        // The image view's tag remembers the URL last loaded into this recycled view, so Fresco is
        // called only when the URL differs or either value is null; rebinding a row with the same
        // cover skips the reload.
        String old = (String) image.getTag();
        if (null == old || null == url || !url.equals(old)) {
            FrescoHelper.loadFrescoImage(image, url, R.mipmap.bg_chapter, false, new Point(240, 320));
            helper.setTag(R.id.chapter_image, url);
        }

        // The dubbing badge is shown only for typeId "dubbing"; the null check keeps a missing
        // type from throwing.
        helper.setVisible(R.id.book_image_1, null != item.getTypeId() && item.getTypeId().equals("dubbing"));
        helper.setVisible(R.id.del_collect, isVisible);

        helper.itemView.setOnClickListener(new OnRepeatFastClickListener() {
            @Override
            protected void onRepeatFastClick(View v) {
                cover = url;
                // In delete mode the tap goes to the delete listener, which must have been set
                // through setOnDelMyCollectListener first.
                if (isVisible) {
                    onDelMyCollectListener.onDelCompate(item);
                } else {
                    // VIP status is checked again at tap time rather than taken from the bind-time
                    // value, so a change made after binding is honoured.
                    if (!CommonUtils.isVipUser()) {
                        Intent mIntent = new Intent(mContext, GoVipDialogActivity.class);
                        mContext.startActivity(mIntent);
                        return;
                    }
                    // These fields must be filled before startTask, because the download callbacks
                    // and toActivityParam read them later.
                    typeId = item.getTypeId();
                    chapterName = item.getName();
                    chapterId = item.getId();
                    startTask(item.getGameFlag());
                }

            }
        });
    }

    /**
     * 开启任务
     *
     * @param gameFlag 0 直接阅读，否则弹窗选择游戏或阅读
     */
    private void startTask(int gameFlag) {
        // A gameFlag of 0 skips the dialog and always reads; any other value lets the user choose.
        if (gameFlag == 0) {
            toGame = false;
            downloadingFile(typeId, chapterId);
        } else {
            ChooseDialog dialog = new ChooseDialog();
            dialog.show(managers, "chooseDialog");
            // Both choices start the same download and differ only in toGame, which goTask reads
            // once the files are ready.
            dialog.setOnDialogClickListener(new ChooseDialog.OnDialogClickListener() {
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
     * Called when the queued files have finished, or at once when nothing needed downloading; it
     * closes the progress dialog and picks the activity to start.
     */
    private void goTask() {
        if (downProgressDialog != null) {
            downProgressDialog.dismiss();
        }
        final Intent mIntent;
        if (toGame) { //游戏
            // pageNum counts the distinct covers queued, so a chapter with 3 covers shows a
            // warning and launches nothing; the toast is posted to the main looper because this
            // method can run on the worker thread or a download callback.
            if (pageNum < 4) {
                new Handler(Looper.getMainLooper()).post(() ->
                        Toasty.warning(mContext, "该绘本暂不支持听音辩图!").show());
                return;
            }

            mIntent = new Intent(mContext, GamePicGuessActivity.class);
        } else
            // 完成任务
            switch (canEvaluation) {
                case 0:
                    mIntent = new Intent(mContext, TaskNoEvaluationActivity.class);
                    break;
                case 1:
                    // Maps typeId to a screen: dubbing or song to the dubbing view, pointreading
                    // to the read-click view, vertical or horizontal to the listener view; any
                    // other type starts nothing.
                    if ("dubbing".equals(typeId) || "song".equals(typeId)) { //配音
                        mIntent = new Intent(mContext, TaskViewDubbingActivity.class);
                    } else if ("pointreading".equals(typeId)) {//点读
                        mIntent = new Intent(mContext, TaskViewReadClickedActivity.class);
                    } else if ("vertical".equals(typeId) || "horizontal".equals(typeId)) {
                        mIntent = new Intent(mContext, TaskViewListenerActivity.class);
                    } else {
                        mIntent = null;
                    }
                    break;
                default:
                    mIntent = null;
                    break;
            }

        // With no target nothing is started, although the progress dialog has already been
        // dismissed above.
        if (mIntent == null) {
            return;
        }
        toActivityParam(mIntent);
        mContext.startActivity(mIntent);
    }

    /**
     * First step of the chain: requests the chapter's content list with the stored type and id,
     * then fetches storage credentials and queues the downloads.
     */
    private void downloadingFile(final String typeId, final String chapterId) {
        // Reset here so the cover count reflects only this chapter.
        pageNum = 0;
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "student");
        params.put("contentIds", chapterId);
        params.put("typeId", typeId);
        String url = "https://api.app.example/app/api/teacher/previewPubRelease";
        HttpManager.getInstance().doHeaderTokenPost(mContext, url, params, "MY_COLLECT_DOWN", new TsHttpCallback() {
            @Override
            public void onBeforeRequest(Request request) {
                // The progress dialog is built once, centred on screen, and shown before each
                // request.
                if (downProgressDialog == null) {
                    downProgressDialog = new DownProgressDialog(mContext);
                    final WindowManager.LayoutParams params = downProgressDialog.mDialog.getWindow().getAttributes();
                    params.gravity = Gravity.CENTER;
                    downProgressDialog.mDialog.getWindow().setAttributes(params);
                }
                downProgressDialog.show();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (null != downProgressDialog) {
                    downProgressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(Response response, Result result) {
                if (result.getCode() == 0) {
                    Gson gson = CommonUtils.createGson();
                    // The result object is serialised back to JSON and parsed as a generic map;
                    // the cast expects canEvaluation as a Double, so 1.0 becomes 1. When the key
                    // is absent the previous value is kept.
                    Map<String, Object> map = gson.fromJson(gson.toJson(result.getObj()), new TypeToken<Map<String, Object>>() {
                    }.getType());
                    if (map.containsKey("canEvaluation")) {
                        double can = (double) map.get("canEvaluation");
                        canEvaluation = (int) can;
                    }

                    Type typeList = new TypeToken<List<ReleasePreRead>>() {
                    }.getType();
                    preReadList = gson.fromJson(gson.toJson(map.get("contents")), typeList);
                    // An empty content list ends the chain with a warning toast, and nothing is
                    // downloaded.
                    if (preReadList.size() == 0) {
                        if (null != downProgressDialog) {
                            downProgressDialog.dismiss();
                        }
                        Toasty.warning(mContext, "暂无资源").show();
                        return;
                    }
                    // Second request: its response carries the temporary credentials used to build
                    // the storage client.
                    TsHttpCallback callback = new TsHttpCallback() {
                        @Override
                        public void onBeforeRequest(Request request) {
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (null != downProgressDialog) {
                                downProgressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onSuccess(Response response, final Result r) {
                            if (r.getCode() == 0) {
                                // The storage client is built and the downloads are queued on a
                                // new thread.
                                new Thread(() -> {
                                    Gson gson = CommonUtils.createGson();
                                    AliyOssConfig ossConfig = gson.fromJson(gson.toJson(r.getObj()), AliyOssConfig.class);
                                    // The token credentials from the response feed the client,
                                    // which uses 15-second connect and socket timeouts, at most 8
                                    // concurrent requests and 2 retries.
                                    OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossConfig.getAccessKeyId(), ossConfig.getAccessKeySecret(), ossConfig.getSecurityToken());
                                    ClientConfiguration configuration = new ClientConfiguration();
                                    configuration.setConnectionTimeout(15 * 1000);
                                    configuration.setSocketTimeout(15 * 1000);
                                    configuration.setMaxConcurrentRequest(8);
                                    configuration.setMaxErrorRetry(2);
                                    OSSClient oss = new OSSClient(mContext, "https://oss-cn-shenzhen.aliyuncs.com", credentialProvider, configuration);
                                    mDownloadManager = DownloadOssManager.getInstance(mContext, oss);

                                    // 必须清空
                                    downList.clear();

                                    count = 0;
                                    completeCount = 0;
                                    // The shared silence.aac file in the app's external music
                                    // directory is queued only when it is not already on disk.
                                    boolean exists = CommonUtils.fileIsExists(BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/silence.aac");
                                    count = 0;
                                    if (!exists) {
                                        mDownloadManager.add("basesource/silence.aac", downloadListner);
                                        downList.add("basesource/silence.aac");
                                    }

                                    // sort numbers every small homework in order across all
                                    // entries: two entries with 2 and 3 homeworks get 1–2 and 3–5.
                                    int sort = 1;
                                    for (ReleasePreRead entity : preReadList) {
                                        // Each URL has its bucket prefix stripped to form the
                                        // object key, and each key is queued once; two entries
                                        // sharing one cover queue it once and raise pageNum once.
                                        if (!TextUtils.isEmpty(entity.getCover()) && !downList.contains(entity.getCover().replace("https://media-bucket.example/", ""))) {
                                            mDownloadManager.add(entity.getCover().replace("https://media-bucket.example/", ""), downloadListner);
                                            downList.add(entity.getCover().replace("https://media-bucket.example/", ""));
                                            pageNum++;
                                        }

                                        if (!TextUtils.isEmpty(entity.getResource()) && !downList.contains(entity.getResource().replace("https://media-bucket.example/", ""))) {
                                            mDownloadManager.add(entity.getResource().replace("https://media-bucket.example/", ""), downloadListner);
                                            downList.add(entity.getResource().replace("https://media-bucket.example/", ""));
                                        }

                                        for (FileSource fileSource : entity.getFileSources()) {
                                            if (!TextUtils.isEmpty(fileSource.getResourceAddress()) && !downList.contains(fileSource.getResourceAddress().replace("https://media-bucket.example/", ""))) {
                                                mDownloadManager.add(fileSource.getResourceAddress().replace("https://media-bucket.example/", ""), downloadListner);
                                                downList.add(fileSource.getResourceAddress().replace("https://media-bucket.example/", ""));
                                            }
                                        }
                                        for (SmallHomework smallHomework : entity.getSmallHomeworks()) {
                                            smallHomework.setCplSort(sort);
                                            sort++;
                                            if (!TextUtils.isEmpty(smallHomework.getResource()) && !downList.contains(smallHomework.getResource().replace("https://media-bucket.example/", ""))) {
                                                mDownloadManager.add(smallHomework.getResource().replace("https://media-bucket.example/", ""), downloadListner);
                                                downList.add(smallHomework.getResource().replace("https://media-bucket.example/", ""));
                                            }
                                        }
                                    }

                                    // When nothing was queued, no onFinished callback will come,
                                    // so the task is launched straight away.
                                    if (mDownloadManager.getmDownloadTasks().size() == 0) {
                                        if (null != downProgressDialog) {
                                            downProgressDialog.dismiss();
                                        }
                                        if (preReadList.size() > 0) {
                                            goTask();
                                        }
                                    }

                                    // Closing the dialog pauses any queued downloads and resets
                                    // the shared state; with mDownloadManager set to null, a later
                                    // onFinished cannot launch the task.
                                    if (downProgressDialog != null && downProgressDialog.isShowing()) {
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
                            } else if (null != downProgressDialog) {
                                downProgressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(Response response, String errMsg) {
                            if (null != downProgressDialog) {
                                downProgressDialog.dismiss();
                            }
                        }
                    };
                    Map<String, Object> paramsMapOne = new HashMap<>();
                    String url = "https://api.app.example/app/api/checkedOssSecurity";
                    HttpManager.getInstance().doPost(mContext, url, paramsMapOne, "MYCOLLECT_OSS", callback);
                } else if (null != downProgressDialog) {
                    downProgressDialog.dismiss();
                }
            }

            @Override
            public void onError(Response response, String errorMsg) {
                if (null != downProgressDialog) {
                    downProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Packs the chapter fields, the content list and canEvaluation into the intent; the chapter id
     * goes under the StuTaskId key.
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

    /**
     * One listener is shared by every file queued in a run, so its counters cover the whole run,
     * not a single file.
     */
    private final DownloadOssListner downloadListner = new DownloadOssListner() {

        @Override
        public void onSourceNotExit() {
            if (null != downProgressDialog) {
                downProgressDialog.dismiss();
            }
            new Handler(Looper.getMainLooper()).post(() ->
                    Toasty.error(mContext, mContext.getResources().getString(R.string.tip_source_notexist)).show());
        }

        @Override
        public void onFinished() {
            // Each finished file raises count; when it reaches the queue size the task is launched
            // once. For example, with 5 files queued the fifth call launches it.
            count++;
            if (mDownloadManager != null && count == mDownloadManager.getmDownloadTasks().size() && completeCount == 0) {
                completeCount++;
                goTask();
                count = 0;
            }
        }

        @Override
        public void onCancel() {
            if (downProgressDialog != null) {
                downProgressDialog.dismiss();
            }
        }

        @Override
        public void onPauseDownload() {
            if (downProgressDialog != null) {
                downProgressDialog.dismiss();
            }
        }

        @Override
        public void onProgress(float mediaProgress) {
            // Scales the current file's progress by its place in the queue: with 4 tasks, count 1
            // and mediaProgress 0.5, the result is 0.5 × 2 / 4 × 100 = 25.
            int progress = (int) (mediaProgress * (count + 1) / mDownloadManager.getmDownloadTasks().size() * 100);
            if (downProgressDialog != null)
                downProgressDialog.getProgressBar().setProgress(progress);
        }
    };

    /**
     * Switches delete mode and rebinds every row so the delete buttons and tap handling follow the
     * new state.
     */
    public void viewDelList(boolean isVisible) {
        this.isVisible = isVisible;
        notifyDataSetChanged(); // 刷新数据，重绘
    }

    public void setOnDelMyCollectListener(OnDelMyCollectListener onDelMyCollectListener) {
        this.onDelMyCollectListener = onDelMyCollectListener;
    }

    /**
     * Receives the item tapped while delete mode is on.
     */
    public interface OnDelMyCollectListener {
        void onDelCompate(CollectionDetailList item);
    }
}
