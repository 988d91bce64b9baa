/*
 * Binds each TaskComBean to one row, choosing which views show from the status string. Status "1"
 * or "1.0" shows the system score. Status "2" or "2.0" shows the teacher score and a correction
 * link. Exactly "0" with a non-null expire shows the expired marker and description, and any other
 * status shows an empty score. The type icon, excellent badge and completion time are then applied
 * on top. Row taps open NewTaskDetailActivity, or show an error toast for the expired case. The
 * correction view opens CorrectDialogActivity. getTypecode supplies the type code that is shown
 * and passed on.
 */
package com.jallemex.seven.task.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallemex.BaseApplication;
import com.jallemex.bean.TaskComBean;
import com.jallemex.seven.OnRepeatFastClickListener;
import com.jallemex.seven.R;
import com.jallemex.seven.task.CorrectDialogActivity;
import com.jallemex.seven.task.NewTaskDetailActivity;
import com.jallemex.seven.task.utils.TaskUtils;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.music.widget.Toasty;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TaskComAdapter extends BaseQuickAdapter<TaskComBean, BaseViewHolder> {
    private final Context mContext;

    public TaskComAdapter(Context context, int layoutResId, List<TaskComBean> list) {
        super(layoutResId, list);
        mContext = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, final TaskComBean item) {
        helper.setTypeface(R.id.task_title, BaseApplication.typeface);
        helper.setTypeface(R.id.task_no, BaseApplication.typeface);
        helper.setTypeface(R.id.score_info, BaseApplication.typeface);
        helper.setTypeface(R.id.task_complete_time, BaseApplication.typeface);
        helper.setTypeface(R.id.correct_info, BaseApplication.typeface);
        // Computed once per bind and captured by the row click listener, so the tapped row passes
        // the same code it displays.
        String typeCode = getTypecode(item);
        Map<String, String> nameMap = TaskUtils.changeName(typeCode);
        String typeTitle = item.getTaskTitle();
        // Over 50 characters, the title is cut to its first 40 plus "..."; a null title throws.
        if (typeTitle.length() > 50) {
            typeTitle = typeTitle.substring(0, 40) + "...";
        }
        helper.setText(R.id.task_title, nameMap.get("name") + ":" + typeTitle);
        helper.setText(R.id.task_no, (helper.getAdapterPosition() + 1) + "");
        IconFontTextView isDeadLine = helper.getView(R.id.isdeadline);
        TextView task_descrip = helper.getView(R.id.descrip);
        TextView score_info = helper.getView(R.id.score_info);
        TextView correct_info = helper.getView(R.id.correct_info);
        ImageView type_pic = helper.getView(R.id.type_pic);
        // Both the integer form and the decimal form of the status string are matched, e.g. "1"
        // and "1.0".
        if (item.getStatus() != null && (item.getStatus().equals("1.0")||item.getStatus().equals("1"))) {
            isDeadLine.setVisibility(View.GONE);
            task_descrip.setVisibility(View.GONE);
            score_info.setVisibility(View.VISIBLE);
            correct_info.setVisibility(View.GONE);
            helper.setTextColor(R.id.score_info,mContext.getResources().getColor(R.color.task_complate_text));
            // A combined score of 0 or below shows the no-evaluation text instead of a number.
            if (item.getCombinedScore() > 0) {
                helper.setText(R.id.score_info, "系统评分：" + item.getCombinedScore() + "分");
            } else {
                helper.setText(R.id.score_info, "无测评");
            }
        } else if (item.getStatus() != null && (item.getStatus().equals("2.0")||item.getStatus().equals("2"))) {
            isDeadLine.setVisibility(View.GONE);
            task_descrip.setVisibility(View.GONE);
            score_info.setVisibility(View.VISIBLE);
            correct_info.setVisibility(View.VISIBLE);
            helper.setText(R.id.score_info, "老师评分：" + item.getTeacherScore() + "分");
            helper.setTextColor(R.id.score_info, mContext.getResources().getColor(R.color.noticegreen));
        } else {
            correct_info.setVisibility(View.GONE);
            // Only the exact string "0" counts here; "0.0" goes to the else branch.
            if (item.getExpire() != null && ("0".equals(item.getStatus()))) {
                isDeadLine.setVisibility(View.VISIBLE);
                type_pic.setVisibility(View.GONE);
                task_descrip.setVisibility(View.VISIBLE);
                score_info.setVisibility(View.GONE);
            } else {//未完成
                task_descrip.setVisibility(View.GONE);
                score_info.setVisibility(View.VISIBLE);
                // Clearing the text keeps a recycled view from showing another row's score.
                helper.setText(R.id.score_info, "");
                isDeadLine.setVisibility(View.GONE);
                type_pic.setVisibility(View.VISIBLE);
            }
        }
        // This overrides the type_pic visibility set in the status branches; the check below then
        // hides it again for expired rows, so those rows never show the icon.
        if (item.getPubReleaseType() == 1) {
            type_pic.setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.type_pic, R.mipmap.chapel);
        } else if (item.getPubReleaseType() == 2) {
            type_pic.setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.type_pic, R.mipmap.punch);
        } else {
            type_pic.setVisibility(View.GONE);
        }
        helper.setVisible(R.id.excellent,item.isExcellent());
        if (item.getExpire() != null && ("0".equals(item.getStatus()))) {
            type_pic.setVisibility(View.GONE);
        }
        if (item.getComplateReleaseTime() != null) {
            helper.setVisible(R.id.task_complete_time, true);
            // The pattern gives month, day and 24-hour time, e.g. "03月05日 14:30".
            helper.setText(R.id.task_complete_time, new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(item.getComplateReleaseTime()));
        } else {
            TextView task_complete_time = helper.getView(R.id.task_complete_time);
            // INVISIBLE rather than GONE keeps the view's space in the row layout.
            task_complete_time.setVisibility(View.INVISIBLE);
        }
        helper.itemView.setOnClickListener(new OnRepeatFastClickListener() {
            @Override
            protected void onRepeatFastClick(View v) {
                // Uses the same expired test as binding, so rows shown as expired are the ones
                // that only toast.
                if(item.getExpire()!=null&&("0".equals(item.getStatus()))){
                    Toasty.error(mContext,"作业已失效").show();
                }else {
                    Intent intent = new Intent(mContext, NewTaskDetailActivity.class);
                    intent.putExtra("taskStudentId", item.getId());
                    intent.putExtra("typeCode", typeCode);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                    mContext.startActivity(intent);
                }
            }
        });

        // This is the same view as correct_info; the listener is set on every bind, but the view
        // is visible only in the status "2" branch.
        TextView correct = helper.getView(R.id.correct_info);
        correct.setOnClickListener(new OnRepeatFastClickListener() {
            @Override
            protected void onRepeatFastClick(View v) {
                Intent intent = new Intent(mContext, CorrectDialogActivity.class);
                intent.putExtra("taskStudentId", item.getId());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Returns "" for a null bean. Otherwise it uses releaseUserType unless that is "" or the text
     * "null". In that case releaseType "1.0" maps to "definedvideo", "2.0" maps to "definedimage",
     * and any other value keeps the empty or "null" text. A null releaseUserType or releaseType
     * throws.
     */
    private String getTypecode(TaskComBean taskBean) {

        String typecode = "";
        if (taskBean != null) {
            typecode = taskBean.getReleaseUserType();
            if (typecode.equals("") || typecode.equals("null")) {//使用releaseType字段来判断
                String releaseType = taskBean.getReleaseType();
                if (releaseType.equals("1.0")) {
                    typecode = "definedvideo";
                } else if (releaseType.equals("2.0")) {
                    typecode = "definedimage";
                }
            }
        }
        return typecode;

    }
}
