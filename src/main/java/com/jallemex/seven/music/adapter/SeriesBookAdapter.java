/*
 * Binds the books of one series and manages their collection state. Each row shows a cover, a
 * name, a dubbing badge and a VIP lock. A tap opens one PicBookMusicActivity screen for the
 * myVoice origin; otherwise it opens another screen, or the VIP prompt for non-VIP users.
 * addOrCancleCollection posts an add or cancel request, stores or clears the book's collect id on
 * success and rebinds the list. One lazily created loading dialog is shared by every request this
 * adapter makes.
 */
package com.jallemex.seven.music.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.ChildCollection;
import com.jallemex.bean.Result;
import com.jallemex.seven.OnRepeatFastClickListener;
import com.jallemex.seven.R;
import com.jallemex.seven.music.activity.PicBookMusicActivity;
import com.jallemex.seven.music.bean.SeriesBook;
import com.jallemex.seven.task.GoVipDialogActivity;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.music.imageloader.frescohelper.FrescoHelper;
import com.jallemex.view.music.imageloader.frescoview.FrescoImageView;
import com.jallemex.view.music.widget.LoadingDialog;
import com.jallemex.view.music.widget.Toasty;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class SeriesBookAdapter extends BaseQuickAdapter<SeriesBook, BaseViewHolder> {

    /**
     * Mode flag whose starting value comes from the caller; setMapInfo toggles it and
     * getChooseStatus reports it.
     */
    private boolean isChooseCollect;
    private final String originId;
    /**
     * Created on the first request and then kept, so overlapping requests show and dismiss the
     * same dialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * Kept alongside the adapter data so collection results can write the updated book back at its
     * position.
     */
    private final List<SeriesBook> booksList;


    public SeriesBookAdapter(int layoutId, List<SeriesBook> booksList, boolean isChooseCollect, String originId) {
        super(layoutId, booksList);
        this.booksList = booksList;
        this.isChooseCollect = isChooseCollect;
        this.originId = originId;
    }

    /**
     * Flips the mode and rebinds every row, so calling it twice restores the original state.
     */
    public void setMapInfo() {
        this.isChooseCollect = !this.isChooseCollect;
        notifyDataSetChanged();
    }

    public boolean getChooseStatus() {
        return isChooseCollect;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final SeriesBook item) {
        // Books reached from the myVoice origin are never locked. Every other origin locks all
        // books for non-VIP users; unlike GrindEarsSeriesAdapter, no positions are free.
        if ("myVoice".equals(originId)) {
            helper.setVisible(R.id.lock, false);
        } else {
            helper.setVisible(R.id.lock, !CommonUtils.isVipUser());
        }
        helper.setTypeface(R.id.books_name, BaseApplication.typeface);
        helper.setText(R.id.books_name, item.getName());
        FrescoImageView frescoImageView = helper.getView(R.id.books_pic);
        String value = item.getCover();
        String comValue = (String) frescoImageView.getTag();
        // The view tag holds the cover URL loaded last, so rebinding the same book skips the
        // reload. The request asks for a 300 by 300 fill crop, while the decode size is 240 by
        // 320.
        if (value == null || !value.equals(comValue)) {
            value = value + "?x-oss-process=image/resize,m_fill,h_300,w_300";
            FrescoHelper.loadFrescoImage(frescoImageView, value, R.drawable.bg_book_selec, false, new Point(240, 320));
            helper.setTag(R.id.books_pic, item.getCover());
        }
        // The badge appears only when the type code is exactly "dubbing"; a null type code hides
        // it.
        helper.setVisible(R.id.book_image_1, item.getTypecode() != null && item.getTypecode().equals("dubbing"));
        helper.itemView.setOnClickListener(new OnRepeatFastClickListener() {
            @Override
            protected void onRepeatFastClick(View view) {
                if ("myVoice".equals(originId)) {
                    PicBookMusicActivity.getInstance().switchMyReleaseGrindMusicFragment(item);
                } else {
                    if (!CommonUtils.isVipUser()) {
                        Intent intent = new Intent(mContext, GoVipDialogActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        PicBookMusicActivity.getInstance().switchPicBookGrindMusicFragment(item);
                    }
                }
            }
        });
    }

    private void dismissDowDia() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * isCollect chooses the request: false adds the book to the collection using its id and type,
     * and true cancels using its stored collect id. mapPosition must be the book's index in the
     * list, because a successful result replaces the entry at that index.
     */
    public void addOrCancleCollection(Context context, int mapPosition, boolean isCollect, SeriesBook seriesBook) {
        if (!isCollect) {
            Map<String, Object> map = new HashMap<>();
            map.put("bookPropertyId", seriesBook.getId());
            map.put("type", seriesBook.getType());
            HttpManager.getInstance().doHeaderTokenPost(context, "https://www.readingclub.example/app/api/student/addCollectionGrindErars", map, "ADAPTE_MADDCOLLECTION_GRINDEARSSERIES", new TsHttpCallback() {
                @Override
                public void onBeforeRequest(Request request) {
                    // The dialog is built lazily with the context of the first call and reused
                    // afterwards.
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(context);
                    }
                    loadingDialog.onShow();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure only closes the dialog; no message is shown.
                    dismissDowDia();
                }

                @Override
                public void onSuccess(Response response, Result result) {
                    // Code 0 means success. The response object is serialized back to JSON and
                    // parsed as ChildCollection to read the new collect id, which the cancel
                    // branch later sends back.
                    if (result.getCode() == 0) {
                        Gson gson = CommonUtils.createGson();
                        ChildCollection collection = gson.fromJson(gson.toJson(result.getObj()), new TypeToken<ChildCollection>() {
                        }.getType());
                        seriesBook.setCollectId(collection.getId());
                        if (booksList != null && booksList.size() > 0) {
                            // Removing and re-adding at the same index puts the updated book back
                            // in its slot, so the list size does not change.
                            booksList.remove(mapPosition);
                            booksList.add(mapPosition, seriesBook);
                        }
                        notifyDataSetChanged();
                    } else {
                        Toasty.error(context, "" + result.getMsg()).show();
                    }
                    dismissDowDia();
                }

                @Override
                public void onError(Response response, String msg) {
                    dismissDowDia();
                    Toasty.error(context, "" + msg).show();
                }
            });
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("id", seriesBook.getCollectId());
            HttpManager.getInstance().doHeaderTokenPost(context, "https://www.readingclub.example/app/api/student/cancleCollectionGrindErars", map, "ADAPTE_MANCLECOLLECTIONGRINDEARSSERIES", new TsHttpCallback() {
                @Override
                public void onBeforeRequest(Request request) {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(context);
                    }
                    loadingDialog.onShow();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    dismissDowDia();
                }

                @Override
                public void onSuccess(Response response, Result result) {
                    if (result.getCode() == 0) {
                        // Clears the collect id once the server confirms the cancel.
                        seriesBook.setCollectId("");
                        if (booksList != null && booksList.size() > 0) {
                            booksList.remove(mapPosition);
                            booksList.add(mapPosition, seriesBook);
                        }
                        notifyDataSetChanged();
                    } else {
                        Toasty.error(context, "" + result.getMsg()).show();
                    }
                    dismissDowDia();
                }

                @Override
                public void onError(Response response, String msg) {
                    dismissDowDia();
                    Toasty.error(context, "" + msg).show();
                }
            });
        }
    }
}
