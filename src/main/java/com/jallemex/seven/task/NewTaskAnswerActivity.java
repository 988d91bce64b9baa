/*
 * Shows a student's graded task: it reads a task-student id and a task type from the launching
 * intent, posts the id to the task view endpoint, and fills the screen from the parsed reply. Each
 * part of the reply drives its own section: teacher comment and avatar, the evaluated answer sheet
 * grid with combined score, an excellence stamp, a voice list, and a teacher score with a
 * one-to-five star row. All of this view work happens in the success callback, after onCreate has
 * bound the views through ButterKnife, and task_detail is made visible only once every section has
 * been set.
 */
package com.jallemex.seven.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.bean.VoiceRequireInfo;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.R;
import com.jallemex.seven.task.adapter.ComAnswerGridViewAdapter;
import com.jallemex.seven.task.adapter.VoiceItemAdapter;
import com.jallemex.seven.task.bean.AnswearDetailInfo;
import com.jallemex.seven.task.bean.AnswearSheet;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.AllViewGridView;
import com.jallemex.view.GlideRoundTransform;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.ListViewForScrollView;
import com.jallemex.view.RoundedImageView;
import com.jallemex.view.music.widget.Toasty;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 任务完成页面答案
 *
 */
public class NewTaskAnswerActivity extends BaseActivity {

    @BindView(R.id.task_release_title)
    TextView textTitle;           // 顶部标题

    @BindView(R.id.buttonForward)
    IconFontTextView buttonForward;  // 发布 隐藏

    @BindView(R.id.back)
    IconFontTextView back;        // 返回

    @BindView(R.id.combined_avg_score)
    TextView combined_avg_score;   // 综合分数

    @BindView(R.id.answer_gridview)
    AllViewGridView answer_gridview;

    @BindView(R.id.task_score)
    TextView task_score;       // 分数

    @BindView(R.id.lin_great)
    RelativeLayout lin_great;  // 优秀标识

    @BindView(R.id.lin_gold)
    LinearLayout lin_gold;     // 显示星星的父类布局

    @BindView(R.id.gold1)
    ImageView gold1;
    @BindView(R.id.gold2)
    ImageView gold2;
    @BindView(R.id.gold3)
    ImageView gold3;
    @BindView(R.id.gold4)
    ImageView gold4;
    @BindView(R.id.gold5)
    ImageView gold5;

    @BindView(R.id.LinearLayout_text)
    LinearLayout LinearLayout_text;

    @BindView(R.id.sys_layout)
    LinearLayout sys_layout; // 有系统评分

    @BindView(R.id.teacher_pic1)
    RoundedImageView teacher_pic1;

    @BindView(R.id.teacher_comment)
    TextView teacher_comment;

    @BindView(R.id.voice_list)
    ListViewForScrollView voice_list;

    @BindView(R.id.LinearLayout_voice)
    LinearLayout LinearLayout_voice;

    @BindView(R.id.complate_ll)
    LinearLayout complate_ll;

    @BindView(R.id.answe_infodesc)
    LinearLayout answe_infodesc;

    @BindView(R.id.task_detail)
    ScrollView task_detail;

    // 数据
    List<AnswearSheet> list = new ArrayList<AnswearSheet>();
    /**
     * Built only inside the success callback, and only when the reply's isevaluate is non-zero.
     */
    ComAnswerGridViewAdapter answerGridViewAdapter;
    VoiceItemAdapter voiceItemAdapter;

    /**
     * Replaced by the reply's voice list; the adapter is only ever created from that list, so this
     * starting empty list is never displayed.
     */
    List<VoiceRequireInfo> voiceRequireInfosList = new ArrayList<>();

    /**
     * Read from the intent extra "taskStudentId" and sent as the request's id parameter; null if
     * the extra is absent.
     */
    private String taskStudentId;
    /**
     * Read from the intent extra "tasktype"; only the values "dubbing" and "definedvideo" change
     * behaviour, hiding the system score block.
     */
    private String tasktype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_release_answer);
        // Must follow setContentView: binding looks up every @BindView id in the inflated layout,
        // and initViews uses those fields right after.
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stores the intent extras before getData runs, because the request needs taskStudentId; it
     * also hides the forward button and makes back close the screen.
     */
    private void initViews() {
        Intent intent = getIntent();
        taskStudentId = intent.getStringExtra("taskStudentId");
        tasktype = intent.getStringExtra("tasktype");

        // 隐藏不用控件 发布
        buttonForward.setVisibility(View.GONE);

        // 返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getData();
    }

    private void getData() {

        Map<String, Object> params = new HashMap<>();
        params.put("taskStudentId", taskStudentId);
        // The flag is always the fixed string "5" on this screen.
        params.put("flag", "5");

        HttpManager.getInstance().doHeaderTokenPost(this,
                "https://www.app-host.example/app/api/ican/taskCompateViewNew",
                params, "TASK_DETAIL_ALL_TASKCOMPATEVIEW", new TsHttpCallback() {
                    @Override
                    public void onSuccess(Response response, Result result) {
                        if (result != null) {
                            if (result.getCode() == 0) {

                                Gson gson = CommonUtils.createGson();

                                // The reply object is serialized and parsed again so that the
                                // untyped obj payload becomes a typed AnswearDetailInfo.
                                String json = gson.toJson(result.getObj());

                                AnswearDetailInfo answearDetailInfo = gson.fromJson(json, AnswearDetailInfo.class);

                                if (answearDetailInfo == null){
                                    Toasty.warning(NewTaskAnswerActivity.this, "查询不到教师批改数据!").show();
                                    onBackPressed();
                                    return;
                                }

                                // The scores become text by concatenation; if a getter returns a
                                // floating value, the text keeps its decimal part, e.g. "85.0",
                                // and the score block below works on that text.
                                final String combinedScores = answearDetailInfo.getCombinedScore() + "";
                                final String teacherScores  = answearDetailInfo.getTeacherScore() + "";
                                final String teacherComment = answearDetailInfo.getTeacherComment();
                                final String teaCover = answearDetailInfo.getTeaCover();

                                String t2 = "";
                                // The comment arrives URL-encoded. Any exception while decoding,
                                // including one from a null comment, leaves t2 empty, and an empty
                                // t2 hides the comment row.
                                try {
                                    t2 = URLDecoder.decode(teacherComment,"utf8");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                final String teacherComments = t2;

                                /**  展示评语 */
                                if (!TextUtils.isEmpty(teacherComments)) {
                                    teacher_comment.setText(teacherComments);
                                    // The avatar is cropped round, sized 40x40 and not kept in the
                                    // memory cache. It falls back to btn_sendteacher if loading
                                    // fails.
                                    Glide.with(getApplicationContext()).load(teaCover).transform(new GlideRoundTransform(getApplicationContext())).override(40, 40).error(R.mipmap.btn_sendteacher).skipMemoryCache(true).into(teacher_pic1);
                                } else {
                                    LinearLayout_text.setVisibility(View.GONE);
                                }

                                // Despite the variable name, this holds the reply's status; only
                                // values above 1 show the score block further down.
                                int teacherScore = answearDetailInfo.getStatus();
                                int isevaluate = answearDetailInfo.getIsevaluate();      //  有系统解读 则需要显示该部分

                                final String taskName = answearDetailInfo.getTaskTitle();         // 作业名称
                                textTitle.setText(taskName);

                                /** 没有系统评分 */
                                if (isevaluate == 0) {
                                    sys_layout.setVisibility(View.GONE);
                                } else {
                                    sys_layout.setVisibility(View.VISIBLE);

                                    // 配音和自定义视频作业隐藏sys_layout
                                    if (tasktype != null && (tasktype.equals("dubbing") || tasktype.equals("definedvideo"))) {
                                        sys_layout.setVisibility(View.GONE);
                                    }

                                    // The score is shown between dashes, e.g. a combined score
                                    // text of "85" appears as "-85-".
                                    combined_avg_score.setText("-" + combinedScores + "-");

                                    list = answearDetailInfo.getAnswearSheet();
                                    answerGridViewAdapter = new ComAnswerGridViewAdapter(NewTaskAnswerActivity.this, R.layout.answer_sheet_item, list);
                                    answer_gridview.setAdapter(answerGridViewAdapter);
                                }

                                if ((answearDetailInfo.getExcellent()).equals("1")) {  // 优秀作业显示印章
                                    lin_great.setVisibility(View.VISIBLE);
                                } else {
                                    // INVISIBLE rather than GONE keeps the stamp's space in the
                                    // layout.
                                    lin_great.setVisibility(View.INVISIBLE);
                                }

                                /**
                                 * 判断是否需要显示音频
                                 */
                                voiceRequireInfosList = answearDetailInfo.getVoiceRequireInfos();

                                if (voiceRequireInfosList != null && voiceRequireInfosList.size() > 0){
                                    voiceItemAdapter = new VoiceItemAdapter(NewTaskAnswerActivity.this, voiceRequireInfosList, teaCover);
                                    voice_list.setAdapter(voiceItemAdapter);
                                    voiceItemAdapter.setSubDealClickListener(() -> {

                                    });

                                    LinearLayout_voice.setVisibility(View.VISIBLE);
                                } else {
                                    LinearLayout_voice.setVisibility(View.GONE);
                                }

                                /** 分数和星级 */
                                if (teacherScore > 1) {
                                    complate_ll.setVisibility(View.VISIBLE);

                                    // A one-character score text such as "0" falls through to the
                                    // 暂无分数 branch; longer texts are parsed.
                                    if (teacherScores.length() > 1) {
                                        // The cast binds before the division, so this is integer
                                        // math: 85.0 gives 85/20+1 = 5, 59 gives 2+1 = 3, 0.0
                                        // gives 1, and 100 gives 6, which is clamped to 5 below.
                                        int level = (int) Double.parseDouble(teacherScores) / 20 + 1;
                                        if (level > 5)
                                            level = 5;
                                        setVisiGold(level);

                                        SpannableString sp;

                                        // Everything from the last dot is dropped, so "85.0"
                                        // becomes "85分"; a text without a dot just gets 分
                                        // appended.
                                        if (teacherScores.indexOf(".") > 0) {
                                            sp = new SpannableString(teacherScores.substring(0, teacherScores.lastIndexOf(".")) + "分");
                                        } else {
                                            sp = new SpannableString(teacherScores + "分");
                                        }

                                        // The size is in pixels because no dip flag is given; it
                                        // enlarges a single character.
                                        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(40);

                                        // Index 3 is 分 in "100分"; index 2 is 分 in a two-digit
                                        // score such as "85分".
                                        if (teacherScores.equals("100"))
                                            sp.setSpan(ass, 3, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                        else
                                            sp.setSpan(ass, 2, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                        task_score.setText(sp);
                                    } else {
                                        SpannableStringBuilder builder = new SpannableStringBuilder("暂无分数");
                                        // The true flag reads 20 as device-independent pixels; the
                                        // span covers all four characters.
                                        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(20, true); // sp
                                        builder.setSpan(sizeSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        task_score.setText(builder);
                                    }
                                } else {
                                    complate_ll.setVisibility(View.GONE);
                                }

                                // This is the only place the view is made visible, after every
                                // section is filled; error replies leave it as it was.
                                task_detail.setVisibility(View.VISIBLE);

                            } else {
                                // A non-zero code shows this toast but leaves the screen open,
                                // unlike a null payload, which closes it.
                                Toasty.error(BaseApplication.sContext, "查询不到教师批改数据").show();
                            }
                        } else {
                            Toasty.error(BaseApplication.sContext, "").show();
                        }
                    }

                    @Override
                    public void onError(Response response, String errorMsg) {

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onBeforeRequest(Request request) {

                    }
                });
    }

    /*
     * 返回监听事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen directly and returns without calling super; other keys
        // get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     * 得到星级
     */
    private void setVisiGold(int level) {
        // Called with 1 to 5 from the score block. Each case only turns stars on, from gold1 up to
        // the level; level 0 hides the whole row, and values outside 0 to 5 match no case.
        if (level > 0)
            lin_gold.setVisibility(View.VISIBLE);
        switch (level) {
            case 0:
                lin_gold.setVisibility(View.GONE);
                break;
            case 1:
                gold1.setVisibility(View.VISIBLE);
                break;
            case 2:
                gold1.setVisibility(View.VISIBLE);
                gold2.setVisibility(View.VISIBLE);
                break;
            case 3:
                gold1.setVisibility(View.VISIBLE);
                gold2.setVisibility(View.VISIBLE);
                gold3.setVisibility(View.VISIBLE);
                break;
            case 4:
                gold1.setVisibility(View.VISIBLE);
                gold2.setVisibility(View.VISIBLE);
                gold3.setVisibility(View.VISIBLE);
                gold4.setVisibility(View.VISIBLE);
                break;
            case 5:
                gold1.setVisibility(View.VISIBLE);
                gold2.setVisibility(View.VISIBLE);
                gold3.setVisibility(View.VISIBLE);
                gold4.setVisibility(View.VISIBLE);
                gold5.setVisibility(View.VISIBLE);
                break;
        }
    }

}
