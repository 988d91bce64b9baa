/*
 * Shows the grouped gold ranking as one flat list that mixes group headers and student rows. View
 * type 1 uses a header layout that shows only the group name. View type 2 uses a student row that
 * loads a rounded cover image, shows name and gold amount, and marks rank. Rank comes from each
 * item's sortnum rather than from its list position. The class fragment sets sortnum to the
 * student's index inside its group, so the medals restart at the top of every group.
 */
package com.jallemex.seven.Integral.adapter;

import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jallemex.BaseApplication;
import com.jallemex.bean.RankNameInfoItem;
import com.jallemex.bean.RankUserInfoItem;
import com.jallemex.seven.R;
import com.jallemex.view.GlideRoundTransform;
import com.jallemex.view.RoundedImageView;

import java.util.List;

public class MultipleItemIntegralAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    static {
        //4.4及以下支持矢量图
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Each item's view type picks the layout registered here: 1 for group headers and 2 for
     * student rows. The same numbers are matched in convert, so the two places must change
     * together.
     */
    public MultipleItemIntegralAdapter(List<MultiItemEntity> data) {
        super(data);
        //不同的viewType绑定相应的layout
        addItemType(1, R.layout.integral_class_items);
        addItemType(2, R.layout.list_integral_items);

    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        // Switches on the holder's view type, so each item is cast to the bean class that belongs
        // to its layout. A type-1 item must be a RankNameInfoItem and a type-2 item a
        // RankUserInfoItem, or the cast throws.
        switch (helper.getItemViewType()) {
            case 1:
                RankNameInfoItem rankNameInfoItem = (RankNameInfoItem) item;
                helper.setTypeface(R.id.banji_name, BaseApplication.typeface);
                helper.setText(R.id.banji_name, rankNameInfoItem.getRankName());
                break;

            case 2:
                RankUserInfoItem recordBean = (RankUserInfoItem) item;

                RoundedImageView logoImageView = helper.getView(R.id.student_pic);
                String imgTmp = recordBean.getCover();
                String tag = (String) logoImageView.getTag();
                // Reloads the cover unless the view's tag already holds the same URL; a null URL
                // always reloads and ends on the img_boy error image. mContext is the context
                // field inherited from the base adapter.
                if (imgTmp == null || !imgTmp.equals(tag)) {
                    Glide.with(mContext).load(imgTmp)
                            .transform(new GlideRoundTransform(mContext))
                            .override(120, 120)
                            .error(R.mipmap.img_boy)
                            .skipMemoryCache(true).into(logoImageView);
                    // Stores the requested URL on the view so a later bind with the same cover can
                    // skip the load.
                    helper.setTag(R.id.student_pic, imgTmp);

                }

                helper.setTypeface(R.id.rank_count, BaseApplication.typeface);
                helper.setTypeface(R.id.student, BaseApplication.typeface);
                helper.setTypeface(R.id.integralnum, BaseApplication.typeface);

                helper.setText(R.id.student, "" + recordBean.getRealname());

                helper.setText(R.id.integralnum, "" + recordBean.getIntegralAmount());

                TextView rank_count = helper.getView(R.id.rank_count);
                ImageView rank_pic = helper.getView(R.id.rank_pic);
                // sortnum is zero-based within a group. Values 0, 1 and 2 get the three medal
                // images, and any higher value shows sortnum plus one as text; for example sortnum
                // 4 shows "5".
                int position = recordBean.getSortnum();
                switch (position) {
                    case 0:
                        rank_count.setVisibility(View.GONE);
                        rank_pic.setVisibility(View.VISIBLE);
                        helper.setImageResource(R.id.rank_pic, R.drawable.ic_rank_1);

                        break;
                    case 1:
                        rank_count.setVisibility(View.GONE);
                        rank_pic.setVisibility(View.VISIBLE);

                        helper.setImageResource(R.id.rank_pic, R.drawable.ic_rank_2);
                        break;
                    case 2:
                        rank_count.setVisibility(View.GONE);
                        rank_pic.setVisibility(View.VISIBLE);
                        helper.setImageResource(R.id.rank_pic, R.drawable.ic_rank_3);
                        break;

                    default:
                        rank_count.setVisibility(View.VISIBLE);
                        rank_pic.setVisibility(View.GONE);
                        helper.setText(R.id.rank_count, "" + (position + 1));
                        break;

                }

                break;
        }
    }


}
