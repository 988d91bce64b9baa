/*
 * Shows Notice entries with title, push time and content, and opens NoticeInfoActivity with those
 * details when a row is tapped. The minute-precision time string is formatted once per row and
 * reused for the detail screen.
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
import com.jallemex.seven.my.bean.Notice;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 *  通知
 */
public class NoticeAdapter extends BaseQuickAdapter<Notice, BaseViewHolder> {
    /**
     * One minute-precision formatter shared by every row.
     */
    private final SimpleDateFormat dateFormat;


    public NoticeAdapter(Context context, int layoutResId, List<Notice> data) {
        super(layoutResId, data);
        // Sets the inherited mContext so the click handler can start the detail activity.
        mContext = context;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Notice item) {


        // Concatenating with "" shows a null title as "null" instead of failing.
        helper.setText(R.id.title, item.getTitle()+"");
       final String nowTime=dateFormat.format(item.getPushDate());

        helper.setText(R.id.pub_date,nowTime);
        helper.setText(R.id.description, item.getContent()+"");
        // The handler captures item and nowTime, so each row opens its own notice.
        helper.itemView.setOnClickListener(new OnRepeatFastClickListener() {

            @Override
            protected void onRepeatFastClick(View v) {
                Intent intent = new Intent(mContext, NoticeInfoActivity.class);//要跳转到的界面
                // The detail screen gets prefixed labels, 标题 (title) and 详情 (detail), ahead of the
                // raw values.
                intent.putExtra("title", "标题：" + item.getTitle());
                intent.putExtra("detail", "详情：" + item.getContent());
                intent.putExtra("time",nowTime);
                // Flag "1" marks a notice; FixAdapter sends "0" to the same activity.
                intent.putExtra("flag", "1");
                // NEW_TASK allows starting from a non-Activity context; EXCLUDE_FROM_RECENTS keeps
                // the screen out of recents.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                mContext.startActivity(intent);
            }
        });
    }

    }
