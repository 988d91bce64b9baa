/*
 * Binds chapter cards into a list and, when a cover is tapped, fetches the chapter's content,
 * downloads its files and opens the matching task screen. A tap goes through startTask, which
 * either downloads straight away or first asks through ChooseDialog whether to play the game or
 * read. downloadingFile then requests the chapter's pre-read content, then requests storage
 * credentials, and on a worker thread queues each distinct cover, resource, file source and
 * homework resource. The shared downloadListener counts finished files and calls goTask once, when
 * the count reaches the number of queued tasks. IS_CAN_CLICKING blocks new starts from the moment
 * a download run begins until it finishes, fails or its progress dialog is closed.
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
import com.jallemex.seven.books.bean.Chapter;
import com.jallemex.seven.game.GamePicGuessActivity;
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

public class ChapterListAdapter extends BaseQuickAdapter<Chapter, BaseViewHolder> {


    /**
     * Type code of the chapter being started; set in startTask, used by goTask to pick the
     * activity and passed on as an extra.
     */
    private String typeId = "";
    /**
     * Id of the chapter being started; set in downloadingFile, sent as "contentIds" and passed on
     * as the "StuTaskId" extra.
     */
    private String StuTaskId = "";
    /**
     * When true, every row shows the collect button and a cover tap opens the collection flow
     * instead of starting a task; changed through setCollectStatus.
     */
    private boolean isCollect = false;
    //关卡背景图片
    private String cover;
    /**
     * Number of distinct covers queued in the current run; goTask refuses the picture-guess game
     * when it is below 4.
     */
    private int pageNum = 0;
    private final Context mContext;
    private final FragmentManager managers;
    private String chapterId;
    //控制是否可以点击阅读
    private boolean IS_CAN_CLICKING = true;
    /**
     * Taken from the preview response; if a response lacks the key, the value from the previous
     * run is kept.
     */
    private int canEvaluation = 0;
    /**
     * Object keys already queued in the current run, used to skip duplicates; cleared when a run
     * starts and when the dialog is closed.
     */
    private final List<String> list = new ArrayList<>();
    /**
     * Finished downloads in the current run, compared against the manager's task count.
     */
    private int count = 0;
    /**
     * Guard so that onFinished calls goTask at most once per run; it is reset only in
     * downloadingFile.
     */
    private int completeCount = 0;
    /**
     * Created on the first request and then reused; set back to null when the user closes it, so
     * the next request builds a new one.
     */
    private DownProgressDialog downProgressDialog = null;
    /**
     * Stays null until the credentials arrive on the worker thread, and is set back to null when
     * the dialog is closed.
     */
    private DownloadOssManager mDownloadManager;
    /**
     * One listener is shared by every queued file, so each of its callbacks fires once per file
     * rather than once per run.
     */
    private final DownloadOssListner downloadListener = new DownloadOssListner() {

        @Override
        public void onProgress(float progress) {
            // Scales the current file's progress by (count + 1) over the task count; with 4 tasks,
            // count 1 and progress 0.5 this gives 0.5 * 2 / 4 * 100 = 25.
            int currentProgress = (int) (progress * (count + 1) / mDownloadManager.getmDownloadTasks().size() * 100);
            if (downProgressDialog != null) {
                downProgressDialog.getProgressBar().setProgress(currentProgress);
            }
        }

        @Override
        public void onFinished() {
            // Every finished file increments count; with 3 queued tasks, the third onFinished
            // calls goTask, and completeCount stops any later call from doing so.
            count++;
            if (mDownloadManager != null && count == mDownloadManager.getmDownloadTasks().size() && completeCount == 0) {
                completeCount++;

                goTask();
            }
        }

        @Override
        public void onPauseDownload() {

        }


        @Override
        public void onCancel() {

        }

        @Override
        public void onSourceNotExit() {
            // A missing source ends the run: the dialog closes and taps are enabled again.
            if (downProgressDialog != null) {
                downProgressDialog.dismiss();
            }
            IS_CAN_CLICKING = true;
            // The toast is posted to the main looper so it is shown on the UI thread, whatever
            // thread reports the missing source.
            new Handler(Looper.getMainLooper()).post(() ->
                    Toasty.error(mContext, mContext.getResources().getString(R.string.tip_source_notexist)).show());
        }
    };
    private String chapterName;
    /**
     * Parsed "contents" of the preview response; it is walked to queue downloads and passed whole
     * to the started activity.
     */
    private ArrayList<ReleasePreRead> preReadList;

    /**
     * context starts activities and builds dialogs; managers hosts ChooseDialog.
     */
    public ChapterListAdapter(Context context, int layoutResId, List<Chapter> data, FragmentManager managers) {
        super(layoutResId, data);
        this.mContext = context;
        this.managers = managers;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Chapter item) {
        // Non-VIP users see the lock on every row by default; the first row may clear it below.
        helper.setVisible(R.id.lock, !CommonUtils.isVipUser());
        //第一关默认可以开始游戏
        if (helper.getAdapterPosition() == 0) {
            chapterId = (String) SharedPreferencesUtils.getParam(BaseApplication.sContext, "currentChapterId", "");
            if (chapterId != null && chapterId.length() >= 30) {
                if (chapterId.equals(item.getId())) {
                    helper.setVisible(R.id.lock, false);
                }
            } else {
                // On first use the stored value is "", so row 0 is unlocked and its id is saved,
                // which makes it the chapter a non-VIP user may open.
                helper.setVisible(R.id.lock, false);
                SharedPreferencesUtils.setParam(BaseApplication.sContext, "currentChapterId", item.getId());
            }
        }

        FrescoImageView frescoImageView = helper.getView(R.id.chapter_image);
        final String url = item.getCover();
        // The view's tag holds the URL it last loaded, so a recycled view already showing this
        // cover is not reloaded; a null URL always takes the load path.
        String imgHttp = (String) frescoImageView.getTag();
        if (url == null || !url.equals(imgHttp)) {
            // The query appended to the URL requests a 300-wide, 400-high filled resize, with
            // bg_chapter as the placeholder.
            FrescoHelper.loadFrescoImage(frescoImageView, url+"?x-oss-process=image/resize,m_fill,h_400,w_300", R.mipmap.bg_chapter, false, new Point(240, 320));
            helper.setTag(R.id.chapter_image, url);
        }

        if (item.getTypecode() != null && item.getTypecode().equals("dubbing")) {
            helper.setVisible(R.id.book_image_1, true);
        } else {
            helper.setVisible(R.id.book_image_1, false);
        }

        String name = item.getName();
        helper.setTypeface(R.id.chapter_name, BaseApplication.typeface);
        if (!TextUtils.isEmpty(name)) helper.setText(R.id.chapter_name, name);
        //是否优质 优先标记优质
        if (item.getSkilledTag() == 1) {
            helper.setVisible(R.id.type_pic, true);
            helper.setImageResource(R.id.type_pic, R.drawable.great_label);
        }//标记读过的
        else if (item.getReadStatus() == 1) {
            helper.setVisible(R.id.type_pic, true);
            helper.setImageResource(R.id.type_pic, R.drawable.read_label);
        } else {
            helper.setVisible(R.id.type_pic, false);
        }
        if (isCollect) {
            helper.setVisible(R.id.collect_btn, true);
            // An empty collectId means the chapter is not yet collected, so the add icon is shown.
            if (TextUtils.isEmpty(item.getCollectId())) {
                helper.setImageResource(R.id.collect_btn, R.drawable.add_collect_content);
            } else {
                helper.setImageResource(R.id.collect_btn, R.drawable.y_collection);
            }
        } else {
            helper.setVisible(R.id.collect_btn, false);

        }
        helper.getView(R.id.chapter_image).setOnClickListener(new OnRepeatFastClickListener() {
            @Override
            protected void onRepeatFastClick(View view) {
                // Stored in a field so that goTask can pass it on; it is set before any branch,
                // including the paths that only show a dialog.
                cover = url;
                if (!isCollect) {
                    //如果没有章节id 则没有点过开始  点击开始之前判断 是否为第一关  游戏只有第一关可以点
                    if (!CommonUtils.isVipUser()) {
                        // Non-VIP users may start only the chapter whose id matches the stored
                        // "currentChapterId"; any other chapter opens the VIP dialog.
                        chapterId = (String) SharedPreferencesUtils.getParam(BaseApplication.sContext, "currentChapterId", "");
                        //如果点的不是第一关show弹窗
                        if (chapterId.equals(item.getId())) {
                            startTask(item.getGameFlag(), item.getTypecode(), item.getId(), item.getName());
                        } else {
                            Intent intent = new Intent(mContext, GoVipDialogActivity.class);
                            mContext.startActivity(intent);
                        }
                    } else {
                        // For VIP users, a null game flag is treated as 0, so the chapter goes
                        // straight to the reading download without the choice dialog.
                        if (item.getGameFlag() == null) {
                            startTask(0, item.getTypecode(), item.getId(), item.getName());
                        } else {
                            startTask(item.getGameFlag(), item.getTypecode(), item.getId(), item.getName());
                        }
                    }
                } else {

                    if (!CommonUtils.isVipUser()) {
                        Intent intent = new Intent(mContext, GoVipDialogActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        // In collect mode, a VIP user opens the collection dialog only for an
                        // uncollected chapter; an already collected one just shows a warning.
                        if (TextUtils.isEmpty(item.getCollectId())) {
                            Intent intent = new Intent(mContext, MyCollectionDialogActivity.class);
                            intent.putExtra("chapterId", item.getId());
                            intent.putExtra("typeId", item.getTypecode());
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
     * Records the chapter's name and type and clears "trackSource". Flag 0 downloads for reading
     * at once; any other value shows ChooseDialog, whose choice sets toGame before the download
     * starts.
     */
    private void startTask(int gameflag, String typecode, String id, String name) {
        chapterName = name;
        SharedPreferencesUtils.setParam(mContext, "trackSource", false);
        typeId = typecode;
        switch (gameflag) {
            case 0:
                if (IS_CAN_CLICKING) {
                    // toGame persists from the previous start, so it must be reset here or a
                    // chapter could open the game instead of reading.
                    toGame = false;
                    downloadingFile(typecode, id);
                }
                break;
            default:
                ChooseDialog chooseDialog = new ChooseDialog();
                chooseDialog.show(managers, "chooseDialog");
                chooseDialog.setOnDialogClickListener(new ChooseDialog.OnDialogClickListener() {

                    @Override
                    public void goTest() {

                        if (IS_CAN_CLICKING) {
                            //选择进入游戏
                            toGame = true;
                            // Uses the typeId field, which holds the typecode set at the top of
                            // this method unless another start has replaced it before the user
                            // chooses.
                            downloadingFile(typeId, id);
                        }
                    }

                    @Override
                    public void goRead() {
                        if (IS_CAN_CLICKING) {
                            //选择进入阅读
                            toGame = false;
                            downloadingFile(typeId, id);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Mode chosen for the current run; goTask reads it to decide between the game and a reading
     * activity.
     */
    private boolean toGame = false;


    public List<Chapter> getData() {
        return super.getData();
    }

    /**
     * Rebinds every row so the collect buttons and the tap behaviour switch together.
     */
    public void setCollectStatus(boolean collectStatus) {
        this.isCollect = collectStatus;
        notifyDataSetChanged();
    }


    /**
     * Picks the target activity: the game when toGame is set, the no-evaluation screen when
     * isEvaluate returns 0 or the user is not VIP, and otherwise the screen matching typeId. It
     * then passes the run's data as extras and re-enables taps.
     */
    private void goTask() {
        if (downProgressDialog != null) {
            downProgressDialog.dismiss();
        }
        Intent intent;
        if (toGame) {
            // Example: with 3 distinct covers queued, pageNum is 3, so a warning is shown, taps
            // are enabled again and no activity starts.
            if (pageNum < 4) {//判断下是否有4个音乐辨识题
                IS_CAN_CLICKING = true;
                new Handler(Looper.getMainLooper()).post(() ->
                        Toasty.warning(mContext, "该绘本暂不支持听音辩图!").show());
                return;
            }
            intent = new Intent(mContext, GamePicGuessActivity.class);
        } else if (TaskUtils.isEvaluate(canEvaluation) == 0) {
            intent = new Intent(mContext, TaskNoEvaluationActivity.class);
        } else {
            if (CommonUtils.isVipUser()) {
                // "dubbing" and "song" open the dubbing screen, "pointreading" opens the
                // point-reading screen, and any other type opens the listening screen.
                intent = "dubbing".equals(typeId) || "song".equals(typeId) ? new Intent(mContext, TaskViewDubbingActivity.class) : "pointreading".equals(typeId) ?
                        new Intent(mContext, TaskViewReadClickedActivity.class) : new Intent(mContext, TaskViewListenerActivity.class);
            } else {
                intent = new Intent(mContext, TaskNoEvaluationActivity.class);
            }
        }
        intent.putExtra("typeId", typeId);
        intent.putExtra("taskType", "learn");
        intent.putExtra("StuTaskId", StuTaskId);
        intent.putExtra("tasktitle", chapterName);
        intent.putExtra("canEvaluation", canEvaluation);
        intent.putExtra("cover", cover);
        // The whole pre-read list from the preview response travels with the intent, so the
        // started screen does not request it again.
        intent.putExtra("releasePreReadList", preReadList);
        mContext.startActivity(intent);
        if (downProgressDialog != null) {
            downProgressDialog.dismiss();
        }
        // completeCount stays at 1 until the next downloadingFile, so late onFinished calls from
        // this run cannot start the task a second time.
        IS_CAN_CLICKING = true;
        count = 0;
    }

    public boolean isCollect() {
        return isCollect;
    }


    /**
     * Resets the per-run state, blocks further taps, and posts the preview request whose success
     * handler chains the credential request and the downloads.
     */
    private void downloadingFile(final String typeId, final String id) {

        pageNum = 0;
        StuTaskId = id;
        IS_CAN_CLICKING = false;
        completeCount = 0;
        count = 0;
        list.clear();

        Map<String, Object> params = new HashMap<>(2);
        params.put("flag", "student");
        params.put("contentIds", StuTaskId);
        // "flag", "contentIds" and "typeId" are the three values sent in the request body.
        params.put("typeId", typeId);

        HttpManager.getInstance().doHeaderTokenPost(mContext, "https://api.readingapp.example/app/api/teacher/previewPubRelease", params, "CHAPTERLISTADAPTER",
                new TsHttpCallback() {
                    @Override
                    public void onBeforeRequest(Request request) {
                        // The dialog is built once, centred in its window, and shown again before
                        // each preview request.
                        if (downProgressDialog == null) {
                            downProgressDialog = new DownProgressDialog(mContext);
                            WindowManager.LayoutParams layoutParams = downProgressDialog.mDialog.getWindow().getAttributes();
                            layoutParams.gravity = Gravity.CENTER;
                            downProgressDialog.mDialog.getWindow().setAttributes(layoutParams);
                        }
                        downProgressDialog.show();
                    }

                    @Override
                    public void onSuccess(Response response, final Result result) {

                        // Code 0 means success; the response object is turned back into JSON and
                        // re-parsed as a string-keyed map so its fields can be read.
                        if (result.getCode() == 0) {
                            Gson gson = CommonUtils.createGson();
                            String str = gson.toJson(result.getObj());
                            Map<String, Object> datas = gson.fromJson(str, new TypeToken<Map<String, Object>>() {
                            }.getType());
                            if (datas.containsKey("canEvaluation")) {
                                // The value is read as a double and truncated to an int; for
                                // example, 1.0 becomes 1.
                                double canEvaluation1 = (double) datas.get("canEvaluation");
                                canEvaluation = (int) canEvaluation1;
                            }
                            Type preRead = new TypeToken<List<ReleasePreRead>>() {
                            }.getType();
                            // "contents" is re-serialized and parsed as a list of ReleasePreRead.
                            String json = gson.toJson(datas.get("contents"));
                            preReadList = gson.fromJson(json, preRead);
                            int size = preReadList.size();
                            // With no content, the run ends here: the dialog closes, taps are
                            // enabled again and a "no resource" warning is shown.
                            if (size == 0) {
                                if (downProgressDialog != null) {
                                    downProgressDialog.dismiss();
                                }
                                IS_CAN_CLICKING = true;
                                Toasty.warning(mContext, "暂无资源").show();
                            } else {
                                // The second request returns temporary credentials for the storage
                                // client used by the downloads.
                                TsHttpCallback callback = new TsHttpCallback() {

                                    @Override
                                    public void onBeforeRequest(Request request) {
                                    }

                                    @Override
                                    public void onSuccess(Response response, final Result result) {
                                        if (result.getCode() == 0) {
                                            // Client setup and queueing run on a new thread
                                            // instead of inside the response callback.
                                            new Thread(() -> {
                                                Gson gson = CommonUtils.createGson();
                                                String ossConfigJson = gson.toJson(result.getObj());
                                                AliyOssConfig ossConfig = gson.fromJson(ossConfigJson, AliyOssConfig.class);
                                                // The credential provider is built from the access
                                                // key id, the secret and the security token in the
                                                // response.
                                                OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossConfig.getAccessKeyId(),
                                                        ossConfig.getAccessKeySecret(), ossConfig.getSecurityToken());
                                                ClientConfiguration conf = new ClientConfiguration();
                                                conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                                                conf.setSocketTimeout(15 * 1000); // socket超时15秒
                                                conf.setMaxConcurrentRequest(8); // 最大并发请求数
                                                conf.setMaxErrorRetry(2); // 失败后最大重试次数
                                                OSSClient oss = new OSSClient(mContext, "https://oss-cn-shenzhen.aliyuncs.com", credentialProvider, conf);
                                                // The manager is fetched again on every run with the
                                                // client built from this run's credentials.
                                                mDownloadManager = DownloadOssManager.getInstance(mContext, oss);


                                                // The silence clip is queued only when it is not
                                                // already in the app's external music directory.
                                                String musicPath = BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/silence.aac";
                                                if (!CommonUtils.fileIsExists(musicPath)) {
                                                    mDownloadManager.add("basesource/silence.aac", downloadListener);
                                                    list.add("basesource/silence.aac");
                                                }

                                                // Homework items are numbered in one sequence across
                                                // all pre-read items; two items with 2 and 3
                                                // homeworks get 1, 2 and then 3, 4, 5.
                                                int order = 1;

                                                for (ReleasePreRead read : preReadList) {
                                                    // Each address has the bucket URL prefix removed to
                                                    // get the object key, and keys already in list are
                                                    // skipped; pageNum grows only when a new cover is
                                                    // queued.
                                                    if (mDownloadManager != null && !TextUtils.isEmpty(read.getCover()) && !list.contains(read.getCover().replace("https://media-bucket.example/", ""))) {
                                                        mDownloadManager.add(read.getCover().replace("https://media-bucket.example/", ""), downloadListener);
                                                        list.add(read.getCover().replace("https://media-bucket.example/", ""));
                                                        pageNum++;
                                                    }
                                                    if (mDownloadManager != null && !TextUtils.isEmpty(read.getResource()) && !list.contains(read.getResource().replace("https://media-bucket.example/", ""))) {
                                                        mDownloadManager.add(read.getResource().replace("https://media-bucket.example/", ""), downloadListener);
                                                        list.add(read.getResource().replace("https://media-bucket.example/", ""));
                                                    }

                                                    // File sources of each item are queued with the same
                                                    // prefix stripping and duplicate check.
                                                    for (FileSource fileSource : read.getFileSources()) {
                                                        if (mDownloadManager != null && !TextUtils.isEmpty(fileSource.getResourceAddress()) && !list.contains(fileSource.getResourceAddress().replace("https://media-bucket.example/", ""))) {
                                                            mDownloadManager.add(fileSource.getResourceAddress().replace("https://media-bucket.example/", ""), downloadListener);
                                                            list.add(fileSource.getResourceAddress().replace("https://media-bucket.example/", ""));
                                                        }
                                                    }

                                                    for (SmallHomework smallHomework : read.getSmallHomeworks()) {
                                                        smallHomework.setCplSort(order++);
                                                        if (!TextUtils.isEmpty(smallHomework.getResource()) && !list.contains(smallHomework.getResource().replace("https://media-bucket.example/", ""))) {
                                                            mDownloadManager.add(smallHomework.getResource().replace("https://media-bucket.example/", ""), downloadListener);
                                                            list.add(smallHomework.getResource().replace("https://media-bucket.example/", ""));
                                                        }
                                                    }
                                                }

                                                // With nothing queued, onFinished would never fire,
                                                // so goTask is called directly.
                                                if (mDownloadManager.getmDownloadTasks().size() == 0) {
                                                    if (preReadList.size() > 0) {
                                                        goTask();
                                                    } else {
                                                        Toasty.warning(BaseApplication.sContext, "未找到相关内容!").show();
                                                    }
                                                }
                                                // Closing the dialog pauses any queued downloads,
                                                // resets count, drops both the dialog and the
                                                // manager, re-enables taps and clears list, so the
                                                // next tap starts a fresh run.
                                                if (downProgressDialog != null && downProgressDialog.isShowing()) {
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
                                            // A non-zero credential response code ends the run:
                                            // the dialog closes and taps are enabled again.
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

                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        if (downProgressDialog != null) {
                                            downProgressDialog.dismiss();
                                        }
                                        IS_CAN_CLICKING = true;
                                    }
                                };
                                Map<String, Object> param = new HashMap<>();
                                // The credential request sends an empty parameter map.
                                HttpManager.getInstance().doPost(mContext, "https://api.readingapp.example/app/api/checkedOssSecurity", param, "OSS", callback);
                            }

                        } else {
                            // A non-zero preview response code ends the run the same way.
                            if (downProgressDialog != null) {
                                downProgressDialog.dismiss();
                            }
                            IS_CAN_CLICKING = true;
                        }

                    }

                    // Both an error response and a transport failure of the preview request close
                    // the dialog and re-enable taps, so the user can tap again.
                    @Override
                    public void onError(Response response, String errorMsg) {
                        if (downProgressDialog != null) {
                            downProgressDialog.dismiss();
                        }
                        IS_CAN_CLICKING = true;
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (downProgressDialog != null) {
                            downProgressDialog.dismiss();
                        }
                        IS_CAN_CLICKING = true;
                    }
                });

    }
}
