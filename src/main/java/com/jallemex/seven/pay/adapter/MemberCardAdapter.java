/*
 * Lists membership card offers in a list view, one row per MemberDetail, showing the name, sale
 * price, original price, amount saved and a per-day price. Tapping a row stores its index in
 * mPosition, passes the row's bean to the registered listener and rebinds every visible row. On
 * that rebind getView gives the chosen row the highlighted background and records its bean in
 * curMemberDetail. The listener has to be set before any row is tapped. getCurMemberDetail only
 * reflects a selection once that row has been bound by getView.
 */
package com.jallemex.seven.pay.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallemex.BaseApplication;
import com.jallemex.seven.R;
import com.jallemex.seven.pay.bean.MemberDetail;
import com.jallemex.view.util.DensityUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * 会员卡
 */
public class MemberCardAdapter extends BaseAdapter {
    //适配器中的值
    private final List<MemberDetail> list;

    //当前选中的位置
    protected int mPosition = 0;
    // 下面是上下文对象
    private final Context mContext;
    //点击事件
    private OnCheckedItemOnClickListener onCheckedItemOnClickListener;

    /**
     * Price text sizes, converted from the pixel dimensions back to dp because the spans below are
     * built with their dip flag set to true.
     */
    private final int spValue;
    private final int spValueSmall;
    private MemberDetail curMemberDetail = null;

    //写一个适配器的构造方法
    public MemberCardAdapter(Context context, List<MemberDetail> list) {
        this.mContext = context;
        this.list = list;

        float sp_30 = mContext.getResources().getDimension(R.dimen.sp_30);
        spValue = DensityUtil.px2dip(BaseApplication.sContext, sp_30);

        float sp_13 = mContext.getResources().getDimension(R.dimen.sp_13);
        spValueSmall = DensityUtil.px2dip(BaseApplication.sContext, sp_13);
    }


    @Override
    public int getCount() {
        return list.size();
    }

    //根据数据位置获取数据
    @Override
    public Object getItem(int pos) {
        return list.get(pos);
    }

    //根据数据位置获取条目ID
    @Override
    public long getItemId(int pos) {
        // The position itself serves as the row id.
        return pos;
    }

    //设置获取的数据源 方法： 获取 ListView 当前位置，缓存内的视图和该位置的数据
    //getview，此方法的作用是引入item展示的布局，绑定好数据后返回此布局文件
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ActivityViewHolder holder;
        // Reuses the recycled row and its cached holder when one is passed in, and inflates a
        // fresh row only when none is.
        if (convertView == null) {
            holder = new ActivityViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.member_card_item1, null);
            holder.name = (TextView) convertView.findViewById(R.id.member_name);
            holder.sale_price = (TextView) convertView.findViewById(R.id.sale_price);//实际价格
            holder.member_day = (TextView) convertView.findViewById(R.id.member_day);//节省
            holder.cost_price = (TextView) convertView.findViewById(R.id.cost_price);//原价
            holder.tips = (TextView) convertView.findViewById(R.id.tips);

            holder.items = (LinearLayout) convertView.findViewById(R.id.check_ll);
            convertView.setTag(holder);
        } else {
            holder = (ActivityViewHolder) convertView.getTag();
        }

        //保存的数据存在，展示数据
        if (null != list && list.size() > 0) {
            //根据下标取出一个对应的商品信息对象
            final MemberDetail bean = list.get(position);
            // Only the row at mPosition gets the member_car background and becomes
            // curMemberDetail; every other row gets member_car_g.
            if (mPosition == position) {
                curMemberDetail = bean;
                holder.items.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.member_car));
            } else {
                holder.items.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.member_car_g));
            }

            //BigDecimal对象
            BigDecimal costPrice = bean.getCostPrice();
            BigDecimal salePrice = bean.getSalePrice();

            // Drops the decimals when the fraction is zero. For 30.00, subtracting 30 compares
            // equal to zero (compareTo ignores scale), so the value becomes 30. A price of 29.90
            // keeps its scale and prints as 29.90.
            if (costPrice.subtract(costPrice.setScale(0, BigDecimal.ROUND_DOWN)).compareTo(BigDecimal.ZERO) == 0) {
                costPrice = costPrice.setScale(0, BigDecimal.ROUND_DOWN);
            }

            if (salePrice.subtract(salePrice.setScale(0, BigDecimal.ROUND_DOWN)).compareTo(BigDecimal.ZERO) == 0) {
                salePrice = salePrice.setScale(0, BigDecimal.ROUND_DOWN);
            }

            holder.name.setText(bean.getName());
            //节省
            BigDecimal memberDay = costPrice.subtract(salePrice);
            holder.member_day.setText("省" + memberDay + "元");

            // intValue truncates the sale price first. For 29.90 over 30 days this computes 29 /
            // 30.0, which is formatted to one decimal as 1.0.
            double cost = salePrice.intValue() / bean.getMemberDay().doubleValue();
            String tips = String.format("%.1f", cost);
            holder.tips.setText("低至" + tips + "元/天");

            //实际价格 “￥2.33”
            String saleStr = "￥" + salePrice;
            SpannableStringBuilder priceSpanStr = new SpannableStringBuilder(saleStr);

            // The span runs from index 1, just past the currency sign, to the end of the number.
            // For 29.90 the text is six characters long, so indices 1 to 6 cover all the digits,
            // which get the large bold size.
            priceSpanStr.setSpan(new AbsoluteSizeSpan(spValue, true), 1, (salePrice + "").length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceSpanStr.setSpan(new StyleSpan(Typeface.BOLD), 1, (salePrice + "").length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.sale_price.setText(priceSpanStr);

            //￥2.33
            String costStr = "￥" + costPrice;
            SpannableStringBuilder costSpanStr = new SpannableStringBuilder(costStr);
            costSpanStr.setSpan(new AbsoluteSizeSpan(spValueSmall, true), 1, (costPrice + "").length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.cost_price.setText(costSpanStr);

            //价格选中状态
            holder.items.setOnClickListener(v -> {
                setPosition(position);
                onCheckedItemOnClickListener.OnCkeckedPrice(bean);
                notifyDataSetChanged();
            });
        }
        return convertView;
    }

    /**
     * Caches the row's child views in the row tag, so findViewById runs once per inflated row.
     */
    static class ActivityViewHolder {
        //名称
        TextView name;
        //当前价格
        TextView sale_price;
        //节省价格
        TextView member_day;
        //原价
        TextView cost_price;
        //每天价格
        TextView tips;
        //选项
        LinearLayout items;
    }


    /**
     * Receives the MemberDetail of the tapped row.
     */
    public interface OnCheckedItemOnClickListener {
        void OnCkeckedPrice(MemberDetail memberDetail);
    }

    public void setOnCheckedItemOnClickListener(OnCheckedItemOnClickListener onCheckedItemOnClickListener) {
        this.onCheckedItemOnClickListener = onCheckedItemOnClickListener;
    }

    //添加方法，获取CurBean
    public MemberDetail getCurMemberDetail() {
        return curMemberDetail;
    }

    /**
     * Only stores the index, so a caller outside the click handler must also call
     * notifyDataSetChanged for the highlight to move.
     */
    public void setPosition(int position) {
        this.mPosition = position;
    }
}
