/*
 * Shows chapter cards in a list and, on a click, either opens the collection flow or prepares and
 * launches a study task for that chapter. A VIP click saves the item's fields, may ask via
 * ChooseDialog whether to play a game or read, then downloadingFile fetches the chapter's page
 * list and storage credentials. It queues each distinct media object through DownloadOssManager on
 * a worker thread. downloadListener counts finished downloads and calls goTask once, and goTask
 * picks the activity and passes the saved fields through toActivityParam. Fields such as typeId,
 * chapterId, preReadList, canEvaluation, pageNum, count and complateCount carry state from the
 * click through the download chain.
 */
package com.jallemex.seven.search.adapter;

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
import com.jallemex.seven.OnRepeatFastClickListener;
import com.jallemex.seven.R;
import com.jallemex.seven.books.MyCollectionDialogActivity;
import com.jallemex.seven.game.GamePicGuessActivity;
import com.jallemex.seven.task.bean.SearchChapterContent;
import com.jallemex.seven.task.GoVipDialogActivity;
import com.jallemex.seven.task.TaskNoEvaluationActivity;
import com.jallemex.seven.task.TaskViewDubbingActivity;
import com.jallemex.seven.task.TaskViewListenerActivity;
import com.jallemex.seven.task.TaskViewReadClickedActivity;
import com.jallemex.seven.task.bean.ReleasePreRead;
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

public class SearchChapterOssAdapter extends BaseQuickAdapter<SearchChapterContent, BaseViewHolder> {

    private final Context mContext;
    /**
     * When true, rows show the collect button and a click opens the collection flow instead of a
     * task; only setCollectStatus changes it.
     */
    private boolean isCollect = false;
    private final List<SearchChapterContent> list;
    /**
     * typeId, chapterId, chapterName and cover are copied from the clicked item, because the async
     * download chain and toActivityParam read these fields rather than the item.
     */
    private String typeId;
    private String chapterId;
    private String chapterName;
    private String cover;
    private DownloadOssManager mDownloadManager;
    /**
     * Count of distinct non-empty page covers queued in the latest download round; goTask needs at
     * least 4 before it opens the game.
     */
    private int pageNum = 0;
    /**
     * Read from the preview response, kept from the previous request when the key is absent, and
     * passed to TaskUtils.isEvaluate and as an extra.
     */
    private int canEvaluation = 0;
    /**
     * Replaced by each preview response and sent whole to the task activity.
     */
    private ArrayList<ReleasePreRead> preReadList = new ArrayList<>();
    /**
     * Object names already queued in the current round, used so the same object is queued only
     * once.
     */
    private final List<String> downList = new ArrayList<>();
    /**
     * Finished downloads in the current round; onFinished compares it with the task count and
     * onProgress uses it to scale overall progress.
     */
    private int count = 0;
    /**
     * Stays 0 until onFinished has called goTask for this round, so later callbacks cannot start a
     * second activity; reset before each round's queueing.
     */
    private int complateCount = 0;
    /**
     * Created lazily before the first request and reused; set back to null when the user closes it
     * during a download.
     */
    private DownProgressDialog downProgressDialog = null;
    private boolean toGame;
    /**
     * Hosts the ChooseDialog shown by startTask.
     */
    private final FragmentManager managers;
    public SearchChapterOssAdapter(Context context, int layoutResId, List<SearchChapterContent> data, FragmentManager managers) {
        super(layoutResId, data);
        this.mContext = context;
        this.list = data;
        this.managers = managers;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SearchChapterContent item) {
        helper.setText(R.id.chapter_name, item.getName());
        helper.setVisible(R.id.lock, !CommonUtils.isVipUser());
        final FrescoImageView imageView = helper.getView(R.id.chapter_image);
        final String url = item.getCover();
        final String tag = (String) imageView.getTag();
        // The image is reloaded only when the url differs from the tag stored on the view, so
        // rebinding the same row does not refetch; a null url always reloads.
        if (url == null || !url.equals(tag)) {
            // The query asks the image service for a 320 by 400 fill crop, and a 240 by 320 Point
            // goes to the helper alongside it.
            FrescoHelper.loadFrescoImage(imageView, url + "?x-oss-process=image/resize,m_fill,h_400,w_320",
                    R.mipmap.bg_chapter, false, new Point(240, 320));
            // Stores the url as the view tag that the check above compares against on the next
            // bind.
            helper.setTag(R.id.chapter_image, url);
        }
        // The badge shows only for items whose typeId is "dubbing"; a null typeId hides it.
        helper.setVisible(R.id.book_image_1, item.getTypeId() != null && item.getTypeId().equals("dubbing"));
        if (isCollect) {
            helper.setVisible(R.id.collect_btn, true);
            // An empty collectId means the item is not yet collected, so the add icon shows;
            // otherwise the collected icon shows.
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
            protected void onRepeatFastClick(View v) {
                // The cover is saved before the VIP check, so a later task launch carries the url
                // of the last clicked row.
                cover = url;
                if (!isCollect) {
                    // Non-VIP users are sent to the VIP dialog in both modes and nothing else
                    // happens.
                    if (!CommonUtils.isVipUser()) {
                        Intent intent = new Intent(mContext, GoVipDialogActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        // These fields must be set before startTask, because the download
                        // callbacks and goTask read them later instead of the item.
                        typeId = item.getTypeId();
                        chapterName = item.getName();
                        chapterId = item.getId();
                        startTask(item.getGameFlag());
                    }
                } else {
                    if (!CommonUtils.isVipUser()) {
                        Intent intent = new Intent(mContext, GoVipDialogActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        // Only an uncollected item opens the collection dialog with its chapterId
                        // and typeId; a collected one just shows a warning toast.
                        if (TextUtils.isEmpty(item.getCollectId())) {
                            Intent intent = new Intent(mContext, MyCollectionDialogActivity.class);
                            intent.putExtra("chapterId", item.getId());
                            intent.putExtra("typeId", item.getTypeId());
                            mContext.startActivity(intent);
                        } else {
                            Toasty.warning(BaseApplication.sContext, "该绘本已收藏!").show();
                        }
                    }
                }
            }
        });
    }

    /**
     * A gameFlag of 0 goes straight to reading; any other value lets the user choose, where goTest
     * sets toGame to true and goRead sets it to false. Every path then downloads with the saved
     * typeId and chapterId.
     */
    private void startTask(int gameFlag){
        if(gameFlag == 0){
            toGame = false;
            downloadingFile(typeId, chapterId);
        }else{
            final ChooseDialog dialog = new ChooseDialog();
            dialog.show(managers,"chooseDialog");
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
     * Rebinds every row so each collect button's visibility and icon follow the new mode.
     */
    public void setCollectStatus(boolean collectStatus) {
        isCollect = collectStatus;
        notifyDataSetChanged();
    }

    /**
     * Closes the progress dialog and starts the activity for the chosen mode. It can run on the
     * worker thread started in downloadingFile, which is why its toast is posted to the main
     * looper.
     */
    private void goTask(){
        if (downProgressDialog != null) {
            downProgressDialog.dismiss();
        }
        Intent intent = null;
        if(toGame){
            // Example: with toGame true and only 3 distinct covers queued, pageNum is 3, so a
            // warning toast shows and no activity starts.
            if(pageNum < 4){
                new Handler(Looper.getMainLooper()).post(() ->
                        Toasty.warning(mContext, "该绘本暂不支持听音辨图!").show());
                return;
            }
            intent = new Intent(mContext, GamePicGuessActivity.class);
        }else{
            // A zero result from TaskUtils.isEvaluate wins over typeId; any typeId not listed
            // below leaves intent null, so nothing is launched.
            if (TaskUtils.isEvaluate(canEvaluation) == 0) {
                intent = new Intent(mContext, TaskNoEvaluationActivity.class);
            } else if ("dubbing".equals(typeId) || "song".equals(typeId)) {
                intent = new Intent(mContext, TaskViewDubbingActivity.class);
            } else if ("pointreading".equals(typeId)) {
                intent = new Intent(mContext, TaskViewReadClickedActivity.class);

            } else if ("vertical".equals(typeId) || "horizontal".equals(typeId)) {
                intent = new Intent(mContext, TaskViewListenerActivity.class);
            }
        }

        if (intent == null) {
            return;
        }
        toActivityParam(intent);
        mContext.startActivity(intent);
    }

    public boolean isCollect() {
        return isCollect;
    }

    // 去掉OSS访问地址前缀，得到对象名
    private static String getObjectName(String url) {
        // Strips the fixed storage prefix to get the object key, so the prefix plus "a/b.mp3"
        // becomes "a/b.mp3"; a url without that prefix is returned unchanged.
        return url.replace("https://media-bucket.example/", "");
    }

    // 绘本进行下载操作，下载完成后，回调到页面
    private void downloadingFile(final String typeId, final String chapterId) {
        // Reset before each request, so the cover count starts fresh for this chapter.
        pageNum = 0;
        Map<String, Object> map = new HashMap<>();
        map.put("flag", "student");
        map.put("contentIds", chapterId);
        map.put("typeId", typeId);
        // The first request sends the student flag, chapter id and typeId and returns the page
        // list and the evaluation flag.
        HttpManager.getInstance().doHeaderTokenPost(mContext, "https://app-server.example/app/api/teacher/previewPubRelease",
                map, "SEARCHOSS", new TsHttpCallback() {
            @Override
            public void onBeforeRequest(Request request) {
                // The dialog is built and centred once, then shown again before every later
                // request.
                if (downProgressDialog == null) {
                    downProgressDialog = new DownProgressDialog(mContext);
                    mContext.getResources().getDisplayMetrics();
                    WindowManager.LayoutParams windowParams = downProgressDialog.mDialog.getWindow().getAttributes();
                    windowParams.gravity = Gravity.CENTER;
                    downProgressDialog.mDialog.getWindow().setAttributes(windowParams);
                }
                downProgressDialog.show();

            }

            public void onFailure(Call call, IOException e) {
                if (downProgressDialog != null) {
                    downProgressDialog.dismiss();
                }
            }

            public void onSuccess(Response response, Result result) {
                // A code of 0 means success; any other code only dismisses the dialog.
                if (result.getCode() == 0) {
                    Gson gson = CommonUtils.createGson();
                    // obj is serialized and parsed back as a map. The code casts canEvaluation to
                    // double before narrowing to int, so 1.0 becomes 1.
                    Map<String, Object> map = gson.fromJson(gson.toJson(result.getObj()),
                            new TypeToken<Map<String, Object>>() {
                            }.getType());
                    if(map.containsKey("canEvaluation")){
                        double value = ((double)map.get("canEvaluation"));
                        canEvaluation = (int)value;
                    }
                    Type listType = new TypeToken<List<ReleasePreRead>>() {
                    }.getType();
                    preReadList = gson.fromJson(gson.toJson(map.get("contents")), listType);
                    // An empty page list stops the flow with a warning toast before any
                    // credentials are requested.
                    if (preReadList.size() == 0) {
                        if (downProgressDialog != null) {
                            downProgressDialog.dismiss();
                        }
                        Toasty.warning(mContext, "暂无资源").show();
                        return;
                    }
                    // The second request, with no parameters, returns the temporary storage
                    // credentials used to build the client.
                    HashMap<String, Object> params = new HashMap<>();
                    TsHttpCallback callback = new TsHttpCallback() {
                        @Override
                        public void onSuccess(Response response, final Result result) {
                            if (result.getCode() == 0) {
                                // Building the client and queueing downloads run on a new thread
                                // rather than in the callback.
                                new Thread(() -> {
                                    Gson gson = CommonUtils.createGson();
                                    AliyOssConfig aliyOssConfig = gson.fromJson(gson.toJson(result.getObj()), AliyOssConfig.class);
                                    // The STS provider is built from the returned key id, secret
                                    // and security token, and the client is configured with 15
                                    // second timeouts, 8 concurrent requests and 2 retries.
                                    OSSStsTokenCredentialProvider credentialProvider =
                                            new OSSStsTokenCredentialProvider(aliyOssConfig.getAccessKeyId(),
                                                    aliyOssConfig.getAccessKeySecret(), aliyOssConfig.getSecurityToken());
                                    ClientConfiguration conf = new ClientConfiguration();
                                    conf.setConnectionTimeout(15000); // 连接超时
                                    conf.setSocketTimeout(15000); // socket超时
                                    conf.setMaxConcurrentRequest(8); // 最大并发请求数
                                    conf.setMaxErrorRetry(2); // 失败后最大重试次数
                                    OSSClient oss = new OSSClient(mContext, "https://oss-cn-shenzhen.aliyuncs.com", credentialProvider, conf);
                                    mDownloadManager = DownloadOssManager.getInstance(mContext,oss);
                                    // Per-round state is cleared before queueing so counts from an
                                    // earlier chapter do not mix in.
                                    downList.clear();
                                    count = 0;
                                    complateCount = 0;
                                    //资源去重下载，本地没有静音音频时一并下载
                                    boolean exist = CommonUtils.fileIsExists(BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/silence.aac");
                                    // Small homeworks are numbered across all pages in order: two
                                    // on the first page get 1 and 2, and the next page's first one
                                    // gets 3.
                                    int cplSort = 1;
                                    count = 0;
                                    if (!exist) {
                                        mDownloadManager.add("basesource/silence.aac", downloadListener);
                                        downList.add("basesource/silence.aac");
                                    }
                                    // Each object key is queued at most once per round, so two
                                    // pages sharing one audio file cause a single download.
                                    for (ReleasePreRead bean : preReadList) {
                                        if (!TextUtils.isEmpty(bean.getCover()) &&
                                                !downList.contains(getObjectName(bean.getCover()))) {
                                            mDownloadManager.add(getObjectName(bean.getCover()), downloadListener);
                                            downList.add(getObjectName(bean.getCover()));
                                            // Only newly queued covers are counted, so a cover
                                            // repeated on several pages adds 1 to pageNum.
                                            pageNum++;
                                        }
                                        if (!TextUtils.isEmpty(bean.getResource()) &&
                                                !downList.contains(getObjectName(bean.getResource()))) {
                                            mDownloadManager.add(getObjectName(bean.getResource()), downloadListener);
                                            downList.add(getObjectName(bean.getResource()));
                                        }
                                        for (FileSource fileSource : bean.getFileSources()) {
                                            if (!TextUtils.isEmpty(fileSource.getResourceAddress()) &&
                                                    !downList.contains(getObjectName(fileSource.getResourceAddress()))) {
                                                mDownloadManager.add(getObjectName(fileSource.getResourceAddress()), downloadListener);
                                                downList.add(getObjectName(fileSource.getResourceAddress()));
                                            }
                                        }
                                        for (SmallHomework homework : bean.getSmallHomeworks()) {
                                            homework.setCplSort(cplSort);
                                            cplSort++;
                                            if (!TextUtils.isEmpty(homework.getResource()) &&
                                                    !downList.contains(getObjectName(homework.getResource()))) {
                                                mDownloadManager.add(getObjectName(homework.getResource()), downloadListener);
                                                downList.add(getObjectName(homework.getResource()));
                                            }
                                        }
                                    }
                                    // When nothing was queued, no onFinished will arrive, so the
                                    // task starts here directly.
                                    if (mDownloadManager.getmDownloadTasks().size() == 0 && preReadList.size() > 0) {
                                        goTask();
                                    }
                                    if (downProgressDialog != null && downProgressDialog.isShowing()) {
                                        // Closing the dialog pauses any pending downloads and
                                        // clears count, the dialog, the manager and downList. With
                                        // the manager null, later onFinished calls skip goTask.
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
                            } else if (downProgressDialog != null) {
                                downProgressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (downProgressDialog != null) {
                                downProgressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(Response response, String msg) {
                            Log.e("sss","sss");
                            if (downProgressDialog != null) {
                                downProgressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onBeforeRequest(Request request) {

                        }
                    };
                    HttpManager.getInstance().doPost(mContext, "https://app-server.example/app/api/checkedOssSecurity", params, "OSS", callback);
                } else {
                    if (downProgressDialog != null) {
                        downProgressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Response response, String msg) {
                if (downProgressDialog != null) {
                    downProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * One listener is shared by every queued object, so its callbacks count across the whole
     * round.
     */
    private final DownloadOssListner downloadListener = new DownloadOssListner() {

        @Override
        public void onFinished() {
            count++;
            // Example: with 5 tasks, the fifth onFinished makes count equal 5 while complateCount
            // is 0, so goTask runs once and complateCount becomes 1.
            if (mDownloadManager != null && count== mDownloadManager.getmDownloadTasks().size() && complateCount == 0) {
                complateCount++;
                goTask();
                count = 0;
            }
        }

        //计算下载的百分比
        @Override
        public void onProgress(float percent) {
            // Treats percent as a fraction of the current file. With percent 0.5, one file
            // finished and 4 tasks, 0.5 * 2 / 4 * 100 gives 25.
            int downloadProgress = (int) (percent * (count + 1) / mDownloadManager.getmDownloadTasks().size() * 100);
            if (downProgressDialog != null) {
                downProgressDialog.getProgressBar().setProgress(downloadProgress);
            }
        }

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

        // The error toast is posted to the main looper because this callback may arrive off the
        // main thread.
        @Override
        public void onSourceNotExit() {
            if (downProgressDialog != null) {
                downProgressDialog.dismiss();
            }
            new Handler(Looper.getMainLooper()).post(() ->
                    Toasty.error(mContext, mContext.getResources().getString(R.string.tip_source_notexist)).show());
        }

    };

    /**
     * Carries the saved chapter fields to the task activity; chapterId goes under "StuTaskId", and
     * preReadList goes as a Serializable extra because its field type is ArrayList.
     */
    private void toActivityParam(Intent intent){
        intent.putExtra("taskType","learn");
        intent.putExtra("typeId", typeId);
        intent.putExtra("StuTaskId", chapterId);
        intent.putExtra("releasePreReadList", preReadList);
        intent.putExtra("tasktitle", chapterName);
        intent.putExtra("cover", cover);
        intent.putExtra("canEvaluation", canEvaluation);
    }
}
