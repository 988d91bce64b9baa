/*
 * Shows a recommended-chapter dialog and, when a VIP user taps it, fetches the chapter's content
 * list, downloads its media through the OSS SDK and then opens a task screen. onCreateDialog reads
 * the arguments into fields that the tap handlers pass to downloadingFile. downloadingFile makes
 * two chained POSTs: the first returns the content list and evaluation flag, and the second
 * returns temporary credentials used on a worker thread to build an OSSClient and queue the
 * chapter's files. The shared downloadListner counts finished downloads and, once the count
 * matches the manager's task list, starts the activity chosen from canEvaluation and typeId; if
 * nothing was queued, the worker thread starts it directly. One lazily created progress dialog is
 * shown and hidden across all these steps.
 */
package com.jallemex.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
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
import com.jallemex.seven.R;
import com.jallemex.seven.task.GoVipDialogActivity;
import com.jallemex.seven.task.TaskNoEvaluationActivity;
import com.jallemex.seven.task.TaskViewDubbingActivity;
import com.jallemex.seven.task.TaskViewListenerActivity;
import com.jallemex.seven.task.TaskViewReadClickedActivity;
import com.jallemex.seven.task.bean.ReleasePreRead;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.music.imageloader.frescohelper.FrescoHelper;
import com.jallemex.view.music.imageloader.frescoview.FrescoImageView;
import com.jallemex.view.music.widget.Toasty;
import com.jallemex.view.util.DensityUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RecommendDialog extends DialogFragment {
    private Context mContext;
    private String chapterId;
    private String chapterName;
    private String cover;
    private String typeId;
    private OnDialogClickListener onDialogClickListener;
    /**
     * Set on the worker thread once OSS credentials arrive, and set to null when the user closes
     * the progress dialog; onFinished checks for null before comparing counts.
     */
    DownloadOssManager mDownloadManager;
    /**
     * Copied from the preview response; 0 sends the user to the no-evaluation screen, and any
     * other value picks a screen by typeId.
     */
    int canEvaluation=0;
    /**
     * Object keys already queued in this round, with the media host prefix stripped, so a path
     * shared by several contents is downloaded once.
     */
    List<String> list = new ArrayList<>();
    /**
     * Number of onFinished calls in the current round; compared against the manager's task count
     * and reset to 0 after launching or closing.
     */
    int count = 0;
    /**
     * onFinished builds and fills the intent only while this is 1, its initial value.
     */
    int flag = 1;
    /**
     * Guard so a round launches the task screen at most once; reset to 0 before each round's files
     * are queued, and raised to 1 on the first matching onFinished.
     */
    private int complateCount = 0;
    DownProgressDialog downProgressDialog=null;
    /**
     * Contents parsed from the preview response; passed whole as the releasePreReadList extra,
     * which goes through the Serializable overload of putExtra.
     */
    ArrayList<ReleasePreRead> preReadList;

    private interface OnDialogClickListener {

    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics display = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        getDialog().getWindow().setAttributes(layoutParams);
    }

    /**
     * Builds the dialog from the inflated layout and shows the lock icon for non-VIP users. When
     * arguments are present, it fills the chapter fields and wires both the Learn-now text and the
     * cover image to the same action: non-VIP users go to GoVipDialogActivity, and VIP users start
     * downloadingFile. Without arguments the dialog keeps the placeholder image and taps do
     * nothing.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_day_recommon, null);
        FrescoImageView chapterPic = (FrescoImageView) view.findViewById(R.id.chapter_pic);
        chapterPic.setImageResource(R.drawable.chapter_bg);
        TextView chapterNameView = (TextView) view.findViewById(R.id.chapter_name);
        TextView nowLearn = (TextView) view.findViewById(R.id.now_learn);
        ImageView lock = (ImageView) view.findViewById(R.id.lock);
        if (!CommonUtils.isVipUser()) {
            lock.setVisibility(View.VISIBLE);
        } else {
            lock.setVisibility(View.GONE);
        }

        // Kept in a field because the download callbacks and the listener start activities and
        // show toasts long after this method returns.
        mContext=getActivity();
        // The dialog returned is a plain Dialog with the common_dialog style and no title bar;
        // tapping outside closes it.
        Dialog dialog = new Dialog(getActivity(), R.style.common_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        builder.create();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Keys must match the caller's Bundle exactly, including dayChaterName; a missing key
            // leaves the field null.
            chapterId = bundle.getString("chapterId");
            String dayChapterCover = bundle.getString("dayChapterCover");
            chapterName = bundle.getString("dayChaterName");
            typeId = bundle.getString("typeId");
            chapterNameView.setText(chapterName);
            cover=dayChapterCover;
            FrescoHelper.loadFrescoImage(chapterPic, dayChapterCover, R.mipmap.bg_chapter, DensityUtil.dip2px(getActivity(), 2.0F), false);

            nowLearn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // VIP status is checked again at tap time rather than reused from the lock
                    // check, so the choice follows the current state.
                    if (!CommonUtils.isVipUser()) {
                        dialog.dismiss();
                        Intent showVipIntent = new Intent(mContext, GoVipDialogActivity.class);
                        mContext.startActivity(showVipIntent);
                    } else {
                        dialog.dismiss();
                        downloadingFile(mContext,typeId,chapterId,1);
                    }
                }
            });

            chapterPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isVipUser()) {
                        dialog.dismiss();
                        Intent showVipIntent = new Intent(mContext, GoVipDialogActivity.class);
                        mContext.startActivity(showVipIntent);
                    } else {
                        dialog.dismiss();
                        downloadingFile(mContext,typeId,chapterId,1);
                    }
                }
            });
        }
        return dialog;
    }
    /**
     * Posts chapterId as contentIds, together with typeId and the student flag, to get the preview
     * content, then chains a second request for OSS credentials. Results land in fields rather
     * than a return value.
     */
    private void downloadingFile(final Context mContext, String typeId, String chapterId,int flag){
        Map<String, Object> map = new HashMap<>();
        map.put("flag", "student");
        map.put("contentIds", chapterId);
        map.put("typeId", typeId);
        //获取老师所布置的相应资源
        HttpManager.getInstance().doHeaderTokenPost(mContext, "https://www.app-host.example/app/api/teacher/previewPubRelease", map, "RECOMMEND_DWON",new TsHttpCallback() {
            // Creates the progress dialog once and reuses it on later taps; it is centred and
            // shown before each preview request.
            @Override
            public void onBeforeRequest(Request request) {
                if (downProgressDialog == null) {
                    downProgressDialog = new DownProgressDialog(mContext);
                    WindowManager.LayoutParams layoutParams = downProgressDialog.mDialog.getWindow().getAttributes();
                    layoutParams.gravity = Gravity.CENTER;
                    downProgressDialog.mDialog.getWindow().setAttributes(layoutParams);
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
                // Non-zero codes fall to the else branch, which only hides the progress dialog.
                if (result.getCode() == 0) {
                    Gson gson = CommonUtils.createGson();
                    // Round-tripping the untyped result object through JSON turns it into a Map;
                    // Gson stores JSON numbers there as Double, which is why the casts below go
                    // through double.
                    Map<String,Object> maps = gson.fromJson(gson.toJson(result.getObj()),
                            new TypeToken<Map<String,Object>>(){}.getType());
                    double total=  (double)maps.get("exerciseCount");
                    if(maps.containsKey("canEvaluation")){
                        // Example: a response with canEvaluation 1.0 sets the field to 1; without
                        // the key, the field keeps the value from any earlier call.
                        double evaluation=  (double)maps.get("canEvaluation");
                        canEvaluation=(int) evaluation;
                    }
                    Type type = new TypeToken<List<ReleasePreRead>>() {
                    }.getType();
                    // The contents array is re-parsed the same way into typed ReleasePreRead
                    // objects.
                    preReadList = gson.fromJson(gson.toJson(maps.get("contents")), type);
                    // An empty contents list stops here with a warning toast, before any
                    // credentials are requested.
                    if(preReadList.size()==0){
                        if (downProgressDialog != null) {
                            downProgressDialog.dismiss();
                        }
                        Toasty.warning(mContext,"暂无资源").show();
                        return ;
                    }

                    // Handles the credential request; only a zero code moves on to downloading,
                    // and every other outcome hides the progress dialog.
                    TsHttpCallback checkedTsHttpCallback = new TsHttpCallback() {
                        @Override
                        public void onSuccess(Response response, final Result result) {
                            if (result.getCode() == 0) {
                                // Runs client setup, the file-existence check and queuing on a new
                                // thread instead of the callback's thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Gson gson = CommonUtils.createGson();
                                        AliyOssConfig aliyOssConfig = gson.fromJson(gson.toJson(result.getObj()), AliyOssConfig.class);
                                        // The temporary STS key id, secret and token from the
                                        // response authorize the OSS client; they are used only to
                                        // build it.
                                        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(aliyOssConfig.getAccessKeyId(), aliyOssConfig
                                                .getAccessKeySecret(), aliyOssConfig.getSecurityToken());
                                        ClientConfiguration conf = new ClientConfiguration();
                                        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                                        conf.setSocketTimeout(15 * 1000); // socket超时15秒
                                        conf.setMaxConcurrentRequest(8); // 最大并发请求数
                                        conf.setMaxErrorRetry(2); // 失败后最大重试次数
                                        OSSClient oss = new OSSClient(mContext, "https://oss-cn-shenzhen.aliyuncs.com", credentialProvider, conf);
                                        // The manager is fetched through getInstance with the new
                                        // client each round; the listener later compares against
                                        // its task list.
                                        mDownloadManager = DownloadOssManager.getInstance(mContext, oss);
                                        // Resets the round state before queuing, so counts left
                                        // from an earlier round cannot trigger an early launch.
                                        list.clear();
                                        complateCount = 0;
                                        count = 0;
                                        // The shared silence.aac base file is queued only when it
                                        // is absent from the app's external music directory.
                                        if (!CommonUtils.fileIsExists(BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath()+ "/silence.aac"))
                                        {   mDownloadManager.add("basesource/silence.aac", downloadListner);
                                            list.add("basesource/silence.aac");
                                        }
                                        if(cover!=null){
                                            // Keys are the full URLs with the media host prefix
                                            // removed, which leaves object paths; the same
                                            // stripped string is used both for the download and
                                            // for the duplicate check.
                                            mDownloadManager.add(cover.replace("https://media-bucket.example/",""), downloadListner);
                                            list.add(cover.replace("https://media-bucket.example/",""));
                                        }
                                        // Sort numbers run across all contents, not per content:
                                        // the small homeworks of a first content with two get 1
                                        // and 2, and those of a second content with three get 3, 4
                                        // and 5.
                                        int cplSort=1;
                                        for(ReleasePreRead c:preReadList){
                                            // Cover, resource, file-source addresses and
                                            // small-homework resources are each queued only when
                                            // non-empty and not yet in list; for example, two
                                            // contents sharing one cover queue it once.
                                            if (!TextUtils.isEmpty(c.getCover())&&!list.contains(c.getCover().replace("https://media-bucket.example/",""))) {
                                                mDownloadManager.add(c.getCover().replace("https://media-bucket.example/",""), downloadListner);
                                                list.add(c.getCover().replace("https://media-bucket.example/",""));
                                            }
                                            if (!TextUtils.isEmpty(c.getResource()) && !list.contains(c.getResource().replace("https://media-bucket.example/",""))) {
                                                mDownloadManager.add(c.getResource().replace("https://media-bucket.example/",""), downloadListner);
                                                list.add(c.getResource().replace("https://media-bucket.example/",""));
                                            }
                                            List<FileSource> fileSourceList = c.getFileSources();
                                            // Both nested lists are iterated directly, so each
                                            // content is expected to carry non-null fileSources
                                            // and smallHomeworks.
                                            for (FileSource fs : fileSourceList) {
                                                if (!TextUtils.isEmpty(fs.getResourceAddress()) && !list.contains(fs.getResourceAddress().replace("https://media-bucket.example/",""))) {
                                                    mDownloadManager.add(fs.getResourceAddress().replace("https://media-bucket.example/",""), downloadListner);
                                                    list.add(fs.getResourceAddress().replace("https://media-bucket.example/",""));
                                                }
                                            }
                                            List<SmallHomework> small_data = c.getSmallHomeworks();
                                            for (SmallHomework sw : small_data) {
                                                // The sort number is written onto the homework
                                                // objects held in preReadList, so it travels with
                                                // the list passed to the next activity.
                                                sw.setCplSort(cplSort);
                                                cplSort++;

                                                if (!TextUtils.isEmpty(sw.getResource()) && !list.contains(sw.getResource().replace("https://media-bucket.example/",""))) {

                                                    mDownloadManager.add(sw.getResource().replace("https://media-bucket.example/",""), downloadListner);
                                                    list.add(sw.getResource().replace("https://media-bucket.example/",""));
                                                }

                                            }
                                        }
                                        //如果资源文件下载完毕，直接进入学习界面

                                        if(mDownloadManager.getmDownloadTasks().size()==0){
                                            // An empty task list means onFinished cannot reach a
                                            // matching count, so the screen is launched from here
                                            // instead.
                                            downProgressDialog.dismiss();
                                            Intent intent =null;
                                            if(preReadList.size()>0){
                                                // Screen choice: canEvaluation 0 picks
                                                // TaskNoEvaluationActivity. Otherwise dubbing or
                                                // song picks the dubbing screen, pointreading picks
                                                // the point-reading screen, and any other typeId
                                                // picks the listening screen. Example: typeId song
                                                // with canEvaluation 1 opens
                                                // TaskViewDubbingActivity.
                                                if(canEvaluation==0){
                                                    intent = new Intent(mContext, TaskNoEvaluationActivity.class);
                                                }else {
                                                    if ("dubbing".equals(typeId) || "song".equals(typeId)) {
                                                        intent = new Intent(mContext, TaskViewDubbingActivity.class);
                                                    }
                                                    else if("pointreading".equals(typeId)){
                                                        intent = new Intent(mContext, TaskViewReadClickedActivity.class);
                                                    }
                                                    else {
                                                        intent = new Intent(mContext, TaskViewListenerActivity.class);
                                                    }
                                                }
                                                intent.putExtra("typeId", typeId);
                                                intent.putExtra("taskType", "learn");
                                                // These extras match those set in onFinished, so
                                                // both launch paths hand the task screens the same
                                                // data.
                                                intent.putExtra("StuTaskId", RecommendDialog.this.chapterId);
                                                intent.putExtra("tasktitle", chapterName);
                                                intent.putExtra("releasePreReadList", preReadList);
                                                intent.putExtra("canEvaluation", canEvaluation);
                                                intent.putExtra("cover", cover);
                                                mContext.startActivity(intent);
                                            }
                                        }
                                        // The close listener is attached only while the progress
                                        // dialog is still showing.
                                        if (downProgressDialog != null && downProgressDialog.isShowing()) {
                                            downProgressDialog.setOnCloseDownLoadingListener(new DownProgressDialog.OnCloseDownLoadingListener() {
                                                @Override
                                                public void onCloseDaolog() {
                                                    // Closing pauses the manager when tasks remain, then
                                                    // drops the manager and clears the round's keys;
                                                    // with mDownloadManager null, a later onFinished no
                                                    // longer launches a screen.
                                                    if (mDownloadManager.getmDownloadTasks().size() != 0) {
                                                        mDownloadManager.setPause(true);
                                                    }
                                                    count = 0;
                                                    downProgressDialog.dismiss();
                                                    mDownloadManager = null;
                                                    list.clear();
                                                }
                                            });
                                        }
                                    }
                                }).start();
                            } else {
                                if (downProgressDialog != null) {
                                    downProgressDialog.dismiss();
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (downProgressDialog != null) {
                                downProgressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(Response response, String errorMsg) {
                            if (downProgressDialog != null) {
                                downProgressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onBeforeRequest(Request request) {

                        }
                    };
                    HashMap<String, Object> cuMap = new HashMap<>();
                    // The credential request is sent with an empty parameter map, and only after
                    // the preview succeeded with content.
                    HttpManager.getInstance().doPost(mContext, "https://www.app-host.example/app/api/checkedOssSecurity", cuMap, "RECOMMEND_OSS",checkedTsHttpCallback);


                } else {
                    downProgressDialog.dismiss();
                }
            }

            @Override
            public void onError(Response response, String errorMsg) {
                // Server error responses hide the progress dialog, the same as failures.
                downProgressDialog.dismiss();
            }
        });
    }

    /**
     * One listener instance is shared by every queued download, so its counters track the whole
     * round rather than a single file.
     */
    DownloadOssListner downloadListner = new DownloadOssListner() {
        @Override
        public void onProgress(float progress) {

        }

        @Override
        public void onPauseDownload() {

        }

        @Override
        public void onCancel() {

        }

        // Each finished file raises count. When count equals the manager's current task count and
        // no launch has happened this round, it builds the same intent as the no-download path,
        // starts it and hides the progress dialog. Example: with four queued paths, the fourth
        // call launches the screen.
        @Override
        public void onFinished() {
            count++;
            if (mDownloadManager != null && count == mDownloadManager.getmDownloadTasks().size()) {
                if (complateCount == 0) {
                    complateCount++;
                    Intent intent =null;
                    if(flag==1){
                        if(canEvaluation==0){
                            intent = new Intent(mContext, TaskNoEvaluationActivity.class);
                        }else {
                            if ("dubbing".equals(typeId) || "song".equals(typeId)) {
                                intent = new Intent(mContext, TaskViewDubbingActivity.class);
                            }

                            else if("pointreading".equals(typeId)){
                                intent = new Intent(mContext, TaskViewReadClickedActivity.class);
                            }
                            else {
                                intent = new Intent(mContext, TaskViewListenerActivity.class);
                            }
                        }
                        intent.putExtra("taskType", "learn");
                        intent.putExtra("typeId", typeId);
                        intent.putExtra("StuTaskId", chapterId);
                        intent.putExtra("releasePreReadList", preReadList);
                        intent.putExtra("tasktitle", chapterName);
                        intent.putExtra("cover", cover);
                        intent.putExtra("canEvaluation", canEvaluation);
                    }

                    mContext.startActivity(intent);
                    downProgressDialog.dismiss();
                    // Resetting count lets a later round start from zero; complateCount stays 1
                    // until the next round resets it.
                    count=0;
                }
            }
        }

        @Override
        public void onSourceNotExit() {
            if (downProgressDialog != null) {
                downProgressDialog.dismiss();
            }
            new Handler(Looper.getMainLooper()).post(() ->
                    Toasty.error(mContext, mContext.getResources().getString(R.string.tip_source_notexist)).show());

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
