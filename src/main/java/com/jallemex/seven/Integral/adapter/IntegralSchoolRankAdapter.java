/*
 * Binds one row of the school gold ranking per RankUserInfo. It loads the student's cover as a
 * rounded 120x120 image through Glide and shows name and gold amount in the app-wide typeface. It
 * marks rank by the row's place in the list: the first three rows show medal images instead of a
 * number, and every later row shows its position plus one. The owning fragment replaces the
 * adapter's data with setNewData after each successful fetch.
 */
package com.jallemex.seven.Integral.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallemex.BaseApplication;
import com.jallemex.bean.RankUserInfo;
import com.jallemex.seven.R;
import com.jallemex.view.GlideRoundTransform;
import com.jallemex.view.RoundedImageView;

import java.util.List;

//金币排行榜适配器
public class IntegralSchoolRankAdapter extends BaseQuickAdapter<RankUserInfo, BaseViewHolder> {
    /**
     * Context handed to Glide for loading and to the rounded-corner transform; RankSchoolFragment
     * passes the application context here.
     */
    private final Context mContext;
    private List<RankUserInfo> intelList;

    public IntegralSchoolRankAdapter(Context context, int layoutResId, List<RankUserInfo> data) {
        super(layoutResId, data);
        this.mContext = context;
        this.intelList = data;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final RankUserInfo recordBean) {
        RoundedImageView logoImageView = helper.getView(R.id.student_pic);

        String imgTmp = recordBean.getCover();
        // The view's tag holds the cover URL last requested for this view, so a recycled row that
        // already shows the same URL skips the reload. A null tag or a null URL always triggers a
        // load, and a null URL ends on the img_boy error image.
        String tag = (String) logoImageView.getTag();
        if (tag == null || imgTmp == null || !imgTmp.equals(tag)) {
            Glide.with(mContext).load(imgTmp)
                    .transform(new GlideRoundTransform(mContext))
                    .override(120, 120)
                    .error(R.mipmap.img_boy)
                    .skipMemoryCache(true).into(logoImageView);

            // Records the URL just requested so the next bind of this view can compare against it.
            helper.setTag(R.id.student_pic, imgTmp);
        }

        helper.setTypeface(R.id.rank_count, BaseApplication.typeface);
        helper.setTypeface(R.id.student, BaseApplication.typeface);
        helper.setTypeface(R.id.integralnum, BaseApplication.typeface);
        helper.setText(R.id.student, "" + recordBean.getRealname());
        helper.setText(R.id.integralnum, "" + recordBean.getIntegralAmount());

        TextView rank_count = helper.getView(R.id.rank_count);
        ImageView rank_pic = helper.getView(R.id.rank_pic);
        // Rank comes from the row's place in the adapter, not from the data, so the list order
        // from the server decides the medals.
        int position = helper.getAdapterPosition();
        switch (position) {
            case 0:
                helper.setImageResource(R.id.rank_pic, R.drawable.ic_rank_1);
                rank_count.setVisibility(View.GONE);
                rank_pic.setVisibility(View.VISIBLE);
                break;
            case 1:
                helper.setImageResource(R.id.rank_pic, R.drawable.ic_rank_2);
                rank_count.setVisibility(View.GONE);
                rank_pic.setVisibility(View.VISIBLE);
                break;
            case 2:
                helper.setImageResource(R.id.rank_pic, R.drawable.ic_rank_3);
                rank_count.setVisibility(View.GONE);
                rank_pic.setVisibility(View.VISIBLE);
                break;

            // From the fourth row on, the medal is hidden and a one-based number is shown; for
            // example position 3 shows "4".
            default:
                rank_count.setVisibility(View.VISIBLE);
                rank_pic.setVisibility(View.GONE);
                helper.setText(R.id.rank_count, "" + (position + 1));
                break;

        }


    }

}
