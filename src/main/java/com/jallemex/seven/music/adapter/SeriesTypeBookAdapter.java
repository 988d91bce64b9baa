/*
 * Binds a single-choice list of series names. The selected series is drawn with the accent color
 * and its own card foreground. A tap moves the selection and reports the series to the registered
 * listener so the caller can load its books.
 */
package com.jallemex.seven.music.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallemex.seven.R;
import com.jallemex.seven.music.bean.AssortmentSeries;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeriesTypeBookAdapter extends BaseQuickAdapter<AssortmentSeries, BaseViewHolder> {


    /**
     * Maps selected series ids to their names. A tap leaves exactly one entry, but setMap only
     * adds, so several setMap calls before a tap mark several rows.
     */
    private final Map<String, Object> map = new HashMap<>();
    private final Context context;
    private OnloadingBooksListener onloadingBooksListener;

    public SeriesTypeBookAdapter(Context context, int layoutId, List<AssortmentSeries> listenerPicBooks) {
        super(layoutId, listenerPicBooks);
        this.context = context;
    }

    /**
     * Adds a selection without rebinding; the highlight appears the next time rows are bound.
     */
    public void setMap(AssortmentSeries seierTypeBooks) {
        map.put(seierTypeBooks.getSeriesId(), seierTypeBooks.getSeriesName());
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AssortmentSeries item) {
        helper.setText(R.id.series_name, item.getSeriesName());
        CardView cardView = helper.getView(R.id.series_name_card);
        if (map.containsKey(item.getSeriesId())) {
            cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
            helper.setTextColor(R.id.series_name, ContextCompat.getColor(context, R.color.main_color));
            cardView.setForeground(ContextCompat.getDrawable(context, R.drawable.card_foreground_one));
        } else {
            cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
            helper.setTextColor(R.id.series_name, ContextCompat.getColor(context, R.color.black));
            cardView.setForeground(ContextCompat.getDrawable(context, R.drawable.card_foreground));
        }
        // The map is cleared before the new id is added, so only the tapped row stays highlighted.
        // The listener must be set before any tap, since it is called without a null check.
        helper.itemView.setOnClickListener(view -> {
            map.clear();
            map.put(item.getSeriesId(), item.getSeriesName());
            notifyDataSetChanged();
            onloadingBooksListener.loadingBooks(item);
        });
    }

    public void setOnloadingBooksListener(OnloadingBooksListener onloadingBooksListener) {
        this.onloadingBooksListener = onloadingBooksListener;
    }

    public interface OnloadingBooksListener {
        void loadingBooks(AssortmentSeries item);
    }
}
