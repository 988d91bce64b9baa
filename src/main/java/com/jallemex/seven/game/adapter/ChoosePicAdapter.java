/*
 * Binds picture-choice items into square, rounded image cells sized from the screen width, and
 * reports each tap to a listener as success or fail. Glide loads each image with the memory cache
 * skipped. The click handler reads the item's flag: 1 means success, and anything else means fail.
 */
package com.jallemex.seven.game.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallemex.seven.OnRepeatFastClickListener;
import com.jallemex.seven.R;
import com.jallemex.seven.game.bean.PicGuessBean;
import com.jallemex.view.rcimage.RCRelativeLayout;
import com.jallemex.view.util.DensityUtil;

import java.util.List;

public class ChoosePicAdapter extends BaseQuickAdapter<PicGuessBean, BaseViewHolder> {
    private final Context mContext;
    /**
     * Side length in pixels of every cell, computed once in the constructor.
     */
    private final int width;
    private OnChooseClickListener onChooseClickListener;

    public ChoosePicAdapter(Context context, int detail_layout, List<PicGuessBean> datas) {
        super(detail_layout, datas);
        mContext = context;
        // dp_4 is read in pixels, turned into dp, then turned back into pixels below. For example,
        // if getWidthInPx gives 1080 and the margin comes back as 12px, width is 540 - 12 = 528.
        int dpValue = DensityUtil.px2dip(context, context.getResources().getDimension(R.dimen.dp_4));
        width = ((int) DensityUtil.getWidthInPx(context)) / 2 - DensityUtil.dip2px(context, dpValue);
    }

    @Override
    protected void convert(BaseViewHolder helper, PicGuessBean item) {
        ImageView picImg = (ImageView) helper.getView(R.id.pic_img);
        RCRelativeLayout rcLayout = (RCRelativeLayout) helper.getView(R.id.rc_layout);
        // Height and width are both set to the same value, so every cell is square.
        ViewGroup.LayoutParams layoutParams = picImg.getLayoutParams();
        layoutParams.height = width;
        layoutParams.width = width;
        rcLayout.setStrokeWidth(6);
        rcLayout.setTopLeftRadius(40);
        rcLayout.setTopRightRadius(40);
        rcLayout.setBottomLeftRadius(40);
        rcLayout.setBottomRightRadius(40);
        Glide.with(mContext).load(item.getImg()).skipMemoryCache(true).into(picImg);
        // The listener must be set before the first tap, because it is called here without a null
        // check.
        helper.getView(R.id.pic_img).setOnClickListener(new OnRepeatFastClickListener() {
            @Override
            protected void onRepeatFastClick(View view) {
                if (item.getFlag() == 1) {
                    onChooseClickListener.success();
                } else {
                    onChooseClickListener.fail();
                }
            }
        });

    }

    public void setFlag() {

    }

    public void setOnChooseClickListener(OnChooseClickListener onChooseClickListener) {
        this.onChooseClickListener = onChooseClickListener;
    }

    public interface OnChooseClickListener {
        void success();

        void fail();
    }
}
