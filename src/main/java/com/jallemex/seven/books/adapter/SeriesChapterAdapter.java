/*
 * Shows series chapters as cards with a cover, a name and a dubbing badge, and turns a tap on a
 * card into either a full-screen video or a downloaded task screen. A tap passes a
 * VIP/current-chapter check, then startTask either plays a dubbing chapter's resource directly or
 * calls downloadingFile. downloadingFile chains two requests, one for the chapter's preview
 * contents and evaluation flag and one for temporary OSS credentials, after which a background
 * thread queues every missing cover, resource, file source and small-homework file with one shared
 * listener. That listener counts finished downloads and calls goTask once all queued tasks are
 * done; goTask picks the task activity and hands over the parsed contents. IS_CAN_CLICKING, the
 * counters, the key list and the progress dialog are instance state shared by these callbacks, so
 * taps are ignored while a load is under way.
 */
package com.jallemex.seven.books.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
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
import com.jallemex.seven.FullScreenPlayerActivity;
import com.jallemex.seven.R;
import com.jallemex.seven.books.bean.IcanDayChapter;
import com.jallemex.seven.task.GoVipDialogActivity;
import com.jallemex.seven.task.TaskNoEvaluationActivity;
import com.jallemex.seven.task.TaskViewDubbingActivity;
import com.jallemex.seven.task.TaskViewListenerActivity;
import com.jallemex.seven.task.TaskViewReadClickedActivity;
import com.jallemex.seven.task.bean.ReleasePreRead;
import com.jallemex.seven.task.utils.TaskUtils;
import com.jallemex.util.CommonUtils;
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

public class SeriesChapterAdapter extends BaseAdapter {

    /**
     * Type code of the chapter being opened; startTask sets it and goTask reads it to choose the
     * activity.
     */
    private String typeId = "";
    /**
     * Id of the chapter being loaded, sent as contentIds in the preview request and forwarded to
     * the task screen as StuTaskId.
     */
    private String StuTaskId = "";
    /**
     * Cover URL of the last tapped chapter, captured in the click listener so goTask, which runs
     * later inside a callback, can forward it.
     */
    private String cover;
    private final Context mContext;
    private String chapterId;
    private String chapterName;
    /**
     * Gate for startTask: cleared when a download starts and set again on every failure, empty
     * result, dialog close and in goTask, so taps made during a load do nothing.
     */
    private boolean IS_CAN_CLICKING = true;
    /**
     * Contents parsed from the preview response; downloads are queued from it and the whole list
     * is passed to the task activity.
     */
    private ArrayList<ReleasePreRead> preReadList;
    private final List<IcanDayChapter> chapterList;
    /**
     * Evaluation flag from the preview response; when a response lacks the key, the value from the
     * previous load is kept.
     */
    private int canEvaluation = 0;
    /**
     * Built on the background thread once credentials arrive, and set to null when the user closes
     * the progress dialog.
     */
    private DownloadOssManager mDownloadManager;

    /**
     * Object keys already queued in the current load, used to skip duplicates such as one cover
     * shared by two contents.
     */
    private final List<String> list = new ArrayList<>();
    /**
     * Number of downloads finished in the current load; compared with the manager's task count to
     * detect completion.
     */
    private int count = 0;
    /**
     * Stays 0 until the listener has triggered goTask once, so further onFinished calls cannot
     * open the task screen a second time.
     */
    private int completeCount = 0;
    /**
     * Created lazily on the first request and reused by later loads; nulled when the user closes
     * it.
     */
    private DownProgressDialog downProgressDialog = null;

    public SeriesChapterAdapter(Context context, List<IcanDayChapter> chapterList) {
        super();
        mContext = context;
        this.chapterList = chapterList;
    }

    @Override
    public int getCount() {
        return chapterList.size();
    }

    @Override
    public Object getItem(int position) {
        return chapterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ActivityViewHolder viewHolder;
        // Views are inflated and cached in a holder only when there is no recycled row to reuse.
        if (convertView == null) {
            viewHolder = new ActivityViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.series_chapter_items, null);
            viewHolder.chapterImage = convertView.findViewById(R.id.chapter_image);
            viewHolder.chapterName = convertView.findViewById(R.id.chapter_name);
            viewHolder.bookImage = convertView.findViewById(R.id.book_image_1);
            viewHolder.items = convertView.findViewById(R.id.view_all);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ActivityViewHolder) convertView.getTag();
        }

        if (chapterList != null && chapterList.size() > 0) {
            final IcanDayChapter chapter = chapterList.get(position);
            //当类型为dubbing，显示配音标识
            if (chapter.getTypeCode() != null && chapter.getTypeCode().equals("dubbing")) {
                viewHolder.bookImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.bookImage.setVisibility(View.GONE);
            }
            final String cover = chapter.getCover();
            String tag = (String) viewHolder.chapterImage.getTag();
            // The cover is fetched when it is null or the view's tag differs from it; the query
            // string asks OSS to fill-crop to 300x400, and Fresco decodes at 240x320 with
            // bg_chapter as placeholder.
            if (cover == null || (tag == null || !cover.equals(tag))) {
                //加载绘本封面
                String url = cover + "?x-oss-process=image/resize,m_fill,h_400,w_300";
                FrescoHelper.loadFrescoImage(viewHolder.chapterImage, url, R.mipmap.bg_chapter, false, new Point(240, 320));
                viewHolder.chapterImage.setTag(R.id.chapter_image, cover);
            }

            String name = chapter.getName();
            viewHolder.chapterName.setTypeface(BaseApplication.typeface);
            if (!TextUtils.isEmpty(name)) {
                viewHolder.chapterName.setText(name);
            }

            // The listener is set again on each bind so that it captures this row's chapter and
            // cover rather than those of a recycled row.
            viewHolder.items.setOnClickListener(view -> {
                    // Ignores a tap that follows the previous one too quickly.
                    if (CommonUtils.isFastCheckedClick()) return;
                    this.cover = cover;
                    if (!CommonUtils.isVipUser()) {
                        // Non-VIP users may open only the chapter whose id is saved under
                        // currentChapterId. Example: with "c7" saved, tapping chapter "c7" starts
                        // the task, while tapping "c8" opens GoVipDialogActivity.
                        chapterId = (String) SharedPreferencesUtils.getParam(BaseApplication.sContext, "currentChapterId", "");
                        if (chapterId.equals(chapter.getId())) {
                            startTask(chapter.getTypeCode(), chapter.getId(), chapter.getName(), chapter.getResource());
                        } else {
                            Intent intent = new Intent(mContext, GoVipDialogActivity.class);
                            mContext.startActivity(intent);
                        }
                    } else {
                        startTask(chapter.getTypeCode(), chapter.getId(), chapter.getName(), chapter.getResource());
                    }
            });
        }
        return convertView;
    }

    /**
     * Records the chapter name and type for goTask and writes trackSource=false. Only if no load
     * is in progress does it then play a dubbing chapter's resource in FullScreenPlayerActivity
     * from time 0, or start the download chain for any other type.
     */
    private void startTask(String typeId, final String id, String chapterNames, String resource) {
        chapterName = chapterNames;
        SharedPreferencesUtils.setParam(mContext, "trackSource", false);
        this.typeId = typeId;
        if (IS_CAN_CLICKING) {
            if ("dubbing".equals(typeId)) {
                Intent intent = new Intent(BaseApplication.sContext, FullScreenPlayerActivity.class);
                intent.putExtra("playAddress", resource);
                intent.putExtra("releaseName", chapterNames);
                intent.putExtra("startTime", 0);
                mContext.startActivity(intent);
            } else {
                downloadingFile(this.typeId, id);
            }
        }
    }

    /**
     * One listener is shared by every queued download, so its callbacks judge the load as a whole
     * through count and the manager's task list.
     */
    private final DownloadOssListner downloadListener = new DownloadOssListner() {
        @Override
        public void onProgress(float value) {
            // Scales the current file's fraction by finished files plus one over the queue size.
            // Example: value 0.5, count 1 and 4 tasks give 0.5*2/4*100 = 25 percent.
            int progress = (int) (value * (count + 1) / mDownloadManager.getmDownloadTasks().size() * 100);
            if (downProgressDialog != null) {
                downProgressDialog.getProgressBar().setProgress(progress);
            }
        }

        @Override
        public void onFinished() {
            count++;
            // Opens the task when the finished count reaches the number of queued tasks; the null
            // check covers a dialog closed mid-load, and completeCount limits this to one call per
            // load.
            if (mDownloadManager != null && count == mDownloadManager.getmDownloadTasks().size() && completeCount == 0) {
                completeCount++;
                goTask();
            }
        }

        @Override
        public void onSourceNotExit() {
            if (downProgressDialog != null) {
                downProgressDialog.dismiss();
            }
            IS_CAN_CLICKING = true;
            // Posted to the main looper so that the toast is shown on the UI thread, whichever
            // thread makes this callback.
            new Handler(Looper.getMainLooper()).post(() ->
                    Toasty.error(mContext, mContext.getResources().getString(R.string.tip_source_notexist)).show());
        }

        @Override
        public void onPauseDownload() {
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Resets the per-load state, then requests the preview contents for the chapter id and type.
     * The progress dialog is shown before the request is sent, and every failure path dismisses it
     * and re-enables taps.
     */
    private void downloadingFile(String typeId, String id) {
        StuTaskId = id;
        // Blocks further taps from starting a load until this one ends.
        IS_CAN_CLICKING = false;
        completeCount = 0;
        count = 0;
        list.clear();
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "student");
        params.put("contentIds", StuTaskId);
        params.put("typeId", typeId);
        HttpManager.getInstance().doHeaderTokenPost(mContext, "https://api.example/app/api/teacher/previewPubRelease", params, "CHAPTERLISTADAPTER", new TsHttpCallback() {
            @Override
            public void onBeforeRequest(Request request) {
                // The dialog is built once and centred; later loads reuse it unless the user
                // closed it and it was nulled.
                if (downProgressDialog == null) {
                    downProgressDialog = new DownProgressDialog(mContext);
                    WindowManager.LayoutParams p = downProgressDialog.mDialog.getWindow().getAttributes();
                    p.gravity = Gravity.CENTER;
                    downProgressDialog.mDialog.getWindow().setAttributes(p);
                }
                downProgressDialog.show();
            }

            @Override
            public void onFailure(Call call, IOException exception) {
                if (downProgressDialog != null) {
                    downProgressDialog.dismiss();
                }
                IS_CAN_CLICKING = true;
            }

            @Override
            public void onSuccess(Response response, final Result result) {
                // Code 0 means success; any other code falls through to the else branch, which
                // closes the dialog and re-enables taps.
                if (result.getCode() == 0) {
                    Gson gson = CommonUtils.createGson();
                    // Round-trips obj through JSON to read the response as a generic map.
                    Map<String, Object> resultMap = gson.fromJson(gson.toJson(result.getObj()), new TypeToken<Map<String, Object>>() {
                    }.getType());
                    if (resultMap.containsKey("canEvaluation")) {
                        // Gson turns every JSON number in an Object-valued map into a Double,
                        // hence the cast through double before narrowing to int.
                        double i = (double) resultMap.get("canEvaluation");
                        canEvaluation = (int) i;
                    }
                    Type plistType = new TypeToken<List<ReleasePreRead>>() {
                    }.getType();
                    // The same JSON round trip converts contents into a typed ReleasePreRead list.
                    preReadList = gson.fromJson(gson.toJson(resultMap.get("contents")), plistType);
                    // With empty contents there is nothing to download or show, so the load ends
                    // with a warning that no resources exist.
                    if (preReadList.size() == 0) {
                        if (downProgressDialog != null) {
                            downProgressDialog.dismiss();
                        }
                        IS_CAN_CLICKING = true;
                        Toasty.warning(mContext, "暂无资源").show();
                        return;
                    }

                    // Second step: once credentials arrive, this callback builds the OSS client
                    // and queues the files.
                    TsHttpCallback checkCallback = new TsHttpCallback() {

                        @Override
                        public void onBeforeRequest(Request request) {

                        }

                        @Override
                        public void onFailure(Call call, IOException exception) {
                            if (downProgressDialog != null) {
                                downProgressDialog.dismiss();
                            }
                            IS_CAN_CLICKING = true;
                        }

                        @Override
                        public void onSuccess(Response response, final Result result) {
                            if (result.getCode() == 0) {
                                // The client setup, the file-existence check and the queueing all
                                // run on a new thread.
                                new Thread(() -> {
                                    Gson gson1 = CommonUtils.createGson();
                                    // obj carries the STS access key id, secret and security token
                                    // that the credential provider uses to sign OSS requests.
                                    AliyOssConfig config = gson1.fromJson(gson1.toJson(result.getObj()), AliyOssConfig.class);
                                    OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                                            config.getAccessKeyId(), config.getAccessKeySecret(), config.getSecurityToken());
                                    ClientConfiguration conf = new ClientConfiguration();
                                    conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                                    conf.setSocketTimeout(15 * 1000); // socket超时15秒
                                    conf.setMaxConcurrentRequest(8); // 最大并发请求数
                                    conf.setMaxErrorRetry(2); // 失败后最大重试次数
                                    OSSClient oss = new OSSClient(mContext, "https://oss-cn-shenzhen.aliyuncs.com", credentialProvider, conf);
                                    // The download manager is obtained through getInstance with
                                    // the client just built.
                                    mDownloadManager = DownloadOssManager.getInstance(mContext, oss);
                                    String basePath = BaseApplication.getInstance().getExternalFilesDir
                                            (Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/";
                                    // The shared silence.aac file is queued only when it is not
                                    // already in the app's external music directory.
                                    if (!CommonUtils.fileIsExists(basePath + "silence.aac")) {
                                        mDownloadManager.add("basesource/silence.aac", downloadListener);
                                        list.add("basesource/silence.aac");
                                    }
                                    // Small homeworks are numbered in one run across all contents.
                                    // Example: two contents with 2 and 3 homeworks get cplSort 1,2
                                    // and 3,4,5.
                                    int sort = 1;
                                    for (ReleasePreRead pre : preReadList) {
                                        //加载封面
                                        if (mDownloadManager != null && !TextUtils.isEmpty(pre.getCover()) && !list.contains(pre.getCover().replace("https://media-bucket.example/", ""))) {
                                            mDownloadManager.add(pre.getCover().replace("https://media-bucket.example/", ""), downloadListener);
                                            list.add(pre.getCover().replace("https://media-bucket.example/", ""));
                                        }
                                        //加载资源
                                        if (mDownloadManager != null && !TextUtils.isEmpty(pre.getResource()) && !list.contains(pre.getResource().replace("https://media-bucket.example/", ""))) {
                                            mDownloadManager.add(pre.getResource().replace("https://media-bucket.example/", ""), downloadListener);
                                            list.add(pre.getResource().replace("https://media-bucket.example/", ""));
                                        }
                                        //加载文件资源
                                        for (FileSource fileSource : pre.getFileSources()) {
                                            if (mDownloadManager != null && !TextUtils.isEmpty(fileSource.getResourceAddress()) && !list.contains(fileSource.getResourceAddress().replace("https://media-bucket.example/", ""))) {
                                                mDownloadManager.add(fileSource.getResourceAddress().replace("https://media-bucket.example/", ""), downloadListener);
                                                list.add(fileSource.getResourceAddress().replace("https://media-bucket.example/", ""));
                                            }
                                        }
                                        //加载小作业资源
                                        for (SmallHomework smallHomework : pre.getSmallHomeworks()) {
                                            smallHomework.setCplSort(sort);
                                            sort++;
                                            // Small-homework resources use the same rule; this
                                            // check has no null test on the manager.
                                            if (!TextUtils.isEmpty(smallHomework.getResource()) && !list.contains(smallHomework.getResource().replace("https://media-bucket.example/", ""))) {
                                                mDownloadManager.add(smallHomework.getResource().replace("https://media-bucket.example/", ""), downloadListener);
                                                list.add(smallHomework.getResource().replace("https://media-bucket.example/", ""));
                                            }
                                        }
                                    }
                                    // With nothing queued, the listener will never report a
                                    // finish, so goTask is called directly.
                                    if (mDownloadManager.getmDownloadTasks().size() == 0) {
                                        if (preReadList.size() > 0) {
                                            goTask();
                                        } else {
                                            Toasty.warning(BaseApplication.sContext, "未找到相关内容!").show();
                                        }
                                    }

                                    if (downProgressDialog != null && downProgressDialog.isShowing()) {
                                        // Closing the dialog pauses pending downloads, resets
                                        // count and list, drops the dialog and the manager so that
                                        // the next tap builds them again, and re-enables taps.
                                        downProgressDialog.setOnCloseDownLoadingListener(() -> {
                                            if (mDownloadManager.getmDownloadTasks().size() != 0) {
                                                mDownloadManager.setPause(true);
                                            }
                                            count = 0;
                                            downProgressDialog.dismiss();
                                            downProgressDialog = null;
                                            mDownloadManager = null;
                                            IS_CAN_CLICKING = true;
                                            list.clear();
                                        });
                                    }
                                }).start();
                            } else {
                                if (downProgressDialog != null) {
                                    downProgressDialog.dismiss();
                                }
                                IS_CAN_CLICKING = true;
                            }
                        }

                        @Override
                        public void onError(Response response, String res) {
                            if (downProgressDialog != null) {
                                downProgressDialog.dismiss();
                            }
                            IS_CAN_CLICKING = true;
                        }
                    };
                    Map<String, Object> params = new HashMap<>();
                    // The credential request is sent with empty params, and only after the preview
                    // request has succeeded.
                    HttpManager.getInstance().doPost(mContext, "https://api.example/app/api/checkedOssSecurity", params, "OSS", checkCallback);
                } else {
                    if (downProgressDialog != null) {
                        downProgressDialog.dismiss();
                    }
                    IS_CAN_CLICKING = true;
                }
            }

            @Override
            public void onError(Response response, String errorMsg) {
                if (downProgressDialog != null) {
                    downProgressDialog.dismiss();
                }
                IS_CAN_CLICKING = true;
            }
        });
    }

    /**
     * Closes the dialog and opens the task screen. When TaskUtils.isEvaluate(canEvaluation)
     * returns 0, or the user is not a VIP, TaskNoEvaluationActivity is used; otherwise the dubbing
     * screen serves dubbing and song, the click-reading screen serves pointreading, and the
     * listener screen serves any other type. Example: a VIP with evaluation on and typeId "song"
     * gets TaskViewDubbingActivity.
     */
    private void goTask() {
        if (downProgressDialog != null) {
            downProgressDialog.dismiss();
        }
        Intent intent;
        if (TaskUtils.isEvaluate(canEvaluation) == 0) {
            //隐藏评测，启动无评测模式
            intent = new Intent(mContext, TaskNoEvaluationActivity.class);
        } else {
            //显示评测，判断vip用户
            if (CommonUtils.isVipUser()) {
                if ("dubbing".equals(typeId) || "song".equals(typeId)) {
                    intent = new Intent(mContext, TaskViewDubbingActivity.class);
                } else if ("pointreading".equals(typeId)) {
                    intent = new Intent(mContext, TaskViewReadClickedActivity.class);
                } else {
                    intent = new Intent(mContext, TaskViewListenerActivity.class);
                }
            } else {
                intent = new Intent(mContext, TaskNoEvaluationActivity.class);
            }
        }
        // Every launch from here passes taskType "learn", along with the chapter state gathered
        // during the load.
        intent.putExtra("typeId", typeId);
        intent.putExtra("taskType", "learn");
        intent.putExtra("StuTaskId", StuTaskId);
        intent.putExtra("tasktitle", chapterName);
        intent.putExtra("canEvaluation", canEvaluation);
        intent.putExtra("cover", cover);
        // The list carries the cplSort values assigned while the files were queued.
        intent.putExtra("releasePreReadList", preReadList);
        mContext.startActivity(intent);
        if (downProgressDialog != null) {
            downProgressDialog.dismiss();
        }
        // Ends the load: taps are allowed again and count is reset, while completeCount stays at 1
        // until the next downloadingFile resets it.
        IS_CAN_CLICKING = true;
        count = 0;
    }

    /**
     * Views cached per row; bookImage is the badge shown only for dubbing chapters.
     */
    static class ActivityViewHolder {

        CardView items;
        FrescoImageView chapterImage;
        TextView chapterName, bookImage;
    }
}
