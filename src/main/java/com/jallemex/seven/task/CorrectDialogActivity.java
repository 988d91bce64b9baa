/*
 * Shows a teacher's correction result for one student task in a centred, dialog-sized window
 * flagged full screen. onCreate sizes the window and binds views; initViews then reads the
 * taskStudentId extra and starts a single POST. The success callback fills every section: the
 * excellence badge, the teacher avatar and comment, an optional list of voice items, and a score
 * shown as up to five gold icons plus a number. Sections keep the layout's own visibility until a
 * successful response arrives, because onFailure and onError leave the views unchanged.
 */
package com.jallemex.seven.task;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.jallemex.seven.task.adapter.VoiceItemAdapter;
import com.jallemex.seven.task.bean.AnswearDetailInfo;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.GlideRoundTransform;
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

public class CorrectDialogActivity extends BaseActivity {

    /**
     * Container for the gold icons; setVisiGold shows it for counts above zero and hides it for
     * zero.
     */
    LinearLayout lin_gold;

    ImageView gold1;

    ImageView gold2;

    ImageView gold3;

    ImageView gold4;

    ImageView gold5;

    TextView task_score;


    RelativeLayout lin_great;

    LinearLayout LinearLayout_text;

    RoundedImageView teacher_pic1;

    ListViewForScrollView voice_list;

    TextView teacher_comment;

    ImageView close;

    LinearLayout LinearLayout_voice;

    LinearLayout complate_ll;

    /**
     * Read from the launching Intent in initViews and sent as the request key; it is null if the
     * extra is absent.
     */
    private String taskStudentId;

    /** 老师设定的需要辅导的语音频列表 */
    List<VoiceRequireInfo> voiceRequireInfosList = new ArrayList<VoiceRequireInfo>();
    /** 老师设定的需要辅导的语音频适配器 */
    VoiceItemAdapter voiceItemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, since window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_correct_detail);
        ButterKnife.bind(this);

        //获取窗体
        Window window = getWindow();
        //设置窗体内补丁(上下左右)
        window.getDecorView().setPadding(70, 0, 70, 0);

        //获取窗体属性
        WindowManager.LayoutParams params = window.getAttributes();
        //设置窗体宽高
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Wrap-content height lets the window grow with the comment and voice list instead of
        // filling the screen.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置窗体位置
        params.gravity = Gravity.CENTER;

        //应用属性到窗体
        window.setAttributes(params);
        // Touches outside the window do not close it; only the close view or the back key do.
        setFinishOnTouchOutside(false);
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

    private void initViews(){
        taskStudentId = getIntent().getStringExtra("taskStudentId");

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Must follow the view setup, since the response callback writes to the bound views.
        getData();
    }

    /**获取详情界面的数据*/
    private void getData(){

        // The flag is sent as the fixed string "4" alongside the task id.
        Map<String,Object> params = new HashMap<>();
        params.put("taskStudentId",taskStudentId);
        params.put("flag","4");
        HttpManager.getInstance().doHeaderTokenPost(CorrectDialogActivity.this, "https://api.readingapp.example/app/api/ican/taskCompateViewNew",
                params, "TASK_DETAIL_ALL_TASKCOMPATEVIEW", new TsHttpCallback() {
                    @Override
                    public void onBeforeRequest(Request request) {}

                    @Override
                    public void onFailure(Call call, IOException e) {}

                    @Override
                    public void onSuccess(Response response, Result result) {
                        if(result!=null){
                            if(result.getCode()==0){
                                Gson gson = CommonUtils.createGson();
                                // Round-trips result.getObj() through JSON to turn the loosely
                                // typed payload into an AnswearDetailInfo.
                                AnswearDetailInfo answearDetailInfo = gson.fromJson(gson.toJson(result.getObj()), AnswearDetailInfo.class);
                                // A null detail shows a warning and leaves through onBackPressed,
                                // so none of the steps below run.
                                if (answearDetailInfo == null){
                                    Toasty.warning(CorrectDialogActivity.this, "暂时查询不到批改详情").show();
                                    onBackPressed();
                                    return;
                                }
                                // Concatenation turns the score into its string form, which both
                                // the star count and the score text below parse.
                                String teacherScore = answearDetailInfo.getTeacherScore()+"";
                                String teacherComment = "";
                                // If decoding throws, teacherComment stays empty and the "暂无评语"
                                // placeholder is shown instead.
                                try {
                                    teacherComment = URLDecoder.decode(answearDetailInfo.getTeacherComment(), "utf8");
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                // Only the exact string "1" shows the excellence badge; INVISIBLE
                                // keeps the badge's space in the layout.
                                if(answearDetailInfo.getExcellent().equals("1")){
                                    lin_great.setVisibility(View.VISIBLE);
                                }else{
                                    lin_great.setVisibility(View.INVISIBLE);
                                }
                                String teaCover = answearDetailInfo.getTeaCover();
                                // The avatar is forced to 40x40 and rounded, skips the memory
                                // cache, and falls back to btn_sendteacher if loading fails.
                                Glide.with(getApplicationContext()).load(teaCover)
                                        .transform(new GlideRoundTransform(getApplicationContext()))
                                        .override(40, 40)
                                        .error(R.mipmap.btn_sendteacher)
                                        .skipMemoryCache(true)
                                        .into(teacher_pic1);
                                LinearLayout_text.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(teacherComment)){
                                    teacher_comment.setText(teacherComment);
                                }else{
                                    teacher_comment.setText("暂无评语");
                                }

                                // The field is replaced by the response's list. The adapter is
                                // created only when that list has items; otherwise the voice
                                // section is removed from the layout with GONE.
                                voiceRequireInfosList = answearDetailInfo.getVoiceRequireInfos();
                                if (voiceRequireInfosList != null && voiceRequireInfosList.size() > 0){
                                    voiceItemAdapter = new VoiceItemAdapter(CorrectDialogActivity.this,voiceRequireInfosList,teaCover);
                                    voice_list.setAdapter(voiceItemAdapter);

                                    voiceItemAdapter.setSubDealClickListener(new VoiceItemAdapter.SubDealClickListener() {
                                        @Override
                                        public void OnEndClickListener() {

                                        }
                                    });
                                    LinearLayout_voice.setVisibility(View.VISIBLE);
                                }else{
                                    LinearLayout_voice.setVisibility(View.GONE);
                                }

                                // The score section appears only when status is above 1; otherwise
                                // complate_ll is set INVISIBLE.
                                if (answearDetailInfo.getStatus() > 1){
                                    // A score string of one character or fewer goes to the "暂无分数"
                                    // branch instead of showing stars.
                                    if (teacherScore.length() > 1){
                                        // The cast applies to the parsed double, so integer
                                        // division follows: "85.0" gives 85/20+1 = 5, "59" gives
                                        // 2+1 = 3, and "100" gives 6, which is clamped to 5 below.
                                        int star=(int) Double.parseDouble(teacherScore)/20+1;
                                        if (star > 5){
                                            star = 5;
                                        }
                                        setVisiGold(star);

                                        SpannableString spanText;
                                        // Any decimal part is cut at the last dot, so "85.0"
                                        // becomes "85分".
                                        if (teacherScore.indexOf(".") > 0){
                                            spanText = new SpannableString(teacherScore.substring(0,teacherScore.lastIndexOf(".")) + "分");
                                        }else{
                                            spanText = new SpannableString(teacherScore + "分");
                                        }

                                        // Enlarges one character to 40 pixels. For "85分", indexes
                                        // 2 to 3 cover "分"; for the three-digit "100分", the span
                                        // shifts to index 3.
                                        AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(40);
                                        if (teacherScore.equals("100")){
                                            spanText.setSpan(absoluteSizeSpan1, 3, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                        }else{
                                            spanText.setSpan(absoluteSizeSpan1, 2, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                        }
                                        task_score.setText(spanText);
                                    }else{
                                        // The placeholder is sized at 20 density-independent
                                        // pixels across all four of its characters.
                                        SpannableStringBuilder style=new SpannableStringBuilder("暂无分数");
                                        style.setSpan(new AbsoluteSizeSpan(20,true),0,4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        task_score.setText(style);
                                    }
                                    complate_ll.setVisibility(View.VISIBLE);
                                }else{
                                    complate_ll.setVisibility(View.INVISIBLE);
                                }
                            }else{
                                // A non-zero code shows the server's message; a null result shows
                                // an empty error toast.
                                Toasty.error(BaseApplication.sContext, result.getMsg()).show();
                            }
                        }else{
                            Toasty.error(BaseApplication.sContext, "").show();
                        }

                    }

                    @Override
                    public void onError(Response response, String errorMsg) {

                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the activity and returns false; other keys take the default path.
        if (keyCode == KeyEvent.KEYCODE_BACK   ){
            finish();
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Makes the first count gold icons visible and hides none of them; case 0 hides the whole
     * container instead. Only counts above 0 show the container, and counts above 5 or below 0
     * match no case.
     */
    private void setVisiGold(int count){
        if (count > 0){
            lin_gold.setVisibility(View.VISIBLE);
        }
        switch (count){
            case 0:
                lin_gold.setVisibility(View.INVISIBLE);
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
