/*
 * Binds each TaskBean to one row of a BaseQuickAdapter list. The row gets the shared application
 * typeface, a completion ratio and an optional type icon chosen by pubReleaseType. It also shows a
 * shortened title prefixed with the name TaskUtils.changeName returns, a row number, and a
 * deadline text whose colour depends on that text. Tapping a row opens TaskOperationActivity with
 * the task id, the type code and the deadline text.
 */
package com.jallemex.seven.task.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallemex.BaseApplication;
import com.jallemex.bean.TaskBean;
import com.jallemex.seven.OnRepeatFastClickListener;
import com.jallemex.seven.R;
import com.jallemex.seven.task.TaskOperationActivity;
import com.jallemex.seven.task.utils.TaskUtils;

import java.util.List;
import java.util.Map;

public class TaskAdapter extends BaseQuickAdapter<TaskBean, BaseViewHolder> {
    /**
     * Used both to read colour resources and to start activities from click listeners.
     */
    private final Context mContext;

    public TaskAdapter(Context context, int layoutResId, List<TaskBean> list) {
        super(layoutResId, list);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TaskBean item) {
        helper.setTypeface(R.id.complete_info, BaseApplication.typeface);
        helper.setTypeface(R.id.task_type_info, BaseApplication.typeface);
        helper.setTypeface(R.id.task_no, BaseApplication.typeface);
        helper.setTypeface(R.id.task_notice, BaseApplication.typeface);

        ImageView task_type_pic = helper.getView(R.id.type_pic);
        final String typecode = item.getReleaseUserType();
        Map<String, String> nameMap = TaskUtils.changeName(typecode);

        int completed = item.getComplateCount();
        int releaseCount=item.getAllCounts();
        // When allCounts is 0 or 1, the denominator becomes completed + 1, so it stays above the
        // completed count; for example, completed 3 and allCounts 1 shows "3/4".
        if(releaseCount<=1){
            releaseCount=completed+1;
        }
        helper.setText(R.id.complete_info, "同班已完成 " + completed + "/" + (releaseCount));
        if (item.getPubReleaseType() == 1) {
            task_type_pic.setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.type_pic, R.mipmap.chapel);
        } else if (item.getPubReleaseType() == 2) {
            task_type_pic.setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.type_pic, R.mipmap.punch);
        } else {
            task_type_pic.setVisibility(View.GONE);
        }
        String typeTitle = item.getTaskTitle();
        // Titles longer than 50 characters are cut to their first 40 plus "...", giving 43
        // characters; titles of 41 to 50 characters stay whole. A null title throws here.
        if (typeTitle.length() > 50) {
            typeTitle = typeTitle.substring(0, 40) + "...";
        }
        helper.setText(R.id.task_type_info, nameMap.get("name") + ":" + typeTitle);
        helper.setText(R.id.task_publish_time, item.getPublicDate() + "");
        helper.setText(R.id.task_no, (helper.getAdapterPosition() + 1) + "");

        // changeTime's result picks the colour: exactly "已截止" gives red, exactly "无截止时间" gives
        // green, and any other text or null gets the third colour.
        String deadline=TaskUtils.changeTime(item.getExpire());
        if(deadline!=null&&deadline.equals("已截止")){
            helper.setTextColor(R.id.task_notice,mContext.getResources().getColor(R.color.red));
        }else if(deadline!=null&&deadline.equals("无截止时间")){
            helper.setTextColor(R.id.task_notice,mContext.getResources().getColor(R.color.noticegreen));
        }else{
            helper.setTextColor(R.id.task_notice,mContext.getResources().getColor(R.color.C56B27));
        }
        helper.setText(R.id.task_notice,deadline);


        helper.itemView.setOnClickListener(new OnRepeatFastClickListener() {
            @Override
            protected void onRepeatFastClick(View v) {
                Intent intent = new Intent(mContext, TaskOperationActivity.class);
                intent.putExtra("taskStudentId", item.getId());
                intent.putExtra("typecode", typecode);
                // changeTime is called again at tap time instead of reusing the deadline computed
                // during binding.
                intent.putExtra("deadline",TaskUtils.changeTime(item.getExpire()));
                intent.setClass(mContext, TaskOperationActivity.class);
                // FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity Context;
                // EXCLUDE_FROM_RECENTS keeps the opened task out of the recents list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                mContext.startActivity(intent);
            }
        });
    }
}
