/*
 * Shows FixBack records in a BaseQuickAdapter list and opens NoticeInfoActivity with a record's
 * details when its row is tapped. convert fills each row with the transport number, remark,
 * creation time and a status label. The same formatted time string feeds both the row and the
 * detail screen.
 */
package com.jallemex.seven.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallemex.seven.OnRepeatFastClickListener;
import com.jallemex.seven.R;
import com.jallemex.seven.my.NoticeInfoActivity;
import com.jallemex.seven.my.bean.FixBack;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class FixAdapter extends BaseQuickAdapter<FixBack, BaseViewHolder> {
    /**
     * One minute-precision formatter shared by every row.
     */
    private final SimpleDateFormat dateFormat;


    public FixAdapter(Context context, int layoutResId, List<FixBack> data) {
        super(layoutResId, data);
        // Fills the inherited mContext, which the row click handler later uses to start the
        // activity.
        mContext = context;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final FixBack item) {


        // Concatenating with "" turns the value into text; a null value shows as "null".
        helper.setText(R.id.transNo, item.getTransNo()+"");
        helper.setText(R.id.remark, item.getMark()+"");
       final String nowTime=dateFormat.format(item.getCtime());

        helper.setText(R.id.ctime,nowTime);

        // Status 0 shows 待处理 (pending); any other value shows 已处理 (processed).
        if(item.getStatus()==0){

            helper.setText(R.id.status,"待处理");
        }else{
            helper.setText(R.id.status,"已处理");
        }

        // nowTime is captured so the detail screen shows exactly the time text of the row.
        helper.itemView.setOnClickListener(new OnRepeatFastClickListener() {

            @Override
            protected void onRepeatFastClick(View v) {
                Intent intent = new Intent(mContext, NoticeInfoActivity.class);//要跳转到的界面
                intent.putExtra("title", "运单号：" + item.getTransNo());
                intent.putExtra("detail", "回寄地址：" + item.getAddress());
                intent.putExtra("detail2", "问题描述：" + item.getMark());
                intent.putExtra("time",nowTime);
                // Flag "0" marks a fix record; NoticeAdapter sends "1" to the same activity.
                intent.putExtra("flag", "0");
                // NEW_TASK lets startActivity work from a non-Activity context;
                // EXCLUDE_FROM_RECENTS keeps the detail screen out of the recent-tasks list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                mContext.startActivity(intent);
            }
        });
    }

    }
