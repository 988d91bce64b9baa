/*
 * Binds collection folders into swipeable RecyclerItemView rows, where each folder not named
 * "默认收藏" can be slid open to reveal edit and delete buttons. The field recyclers is the shared
 * state: onMenuIsOpen records the row just opened. A touch on another row, or a tap on a row's
 * content, closes that row through closeMenu, and only with nothing open does a tap start
 * MyCollectionListActivity with the folder's id and name. Edit and delete are forwarded to
 * listeners the host sets beforehand, and the cover image is reloaded only when its path differs
 * from the one kept in the image view's tag.
 */
package com.jallemex.seven.books.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallemex.BaseApplication;
import com.jallemex.seven.R;
import com.jallemex.seven.books.MyCollectionListActivity;
import com.jallemex.seven.books.bean.CollectionThemeList;
import com.jallemex.view.GlideRoundCenterTransform;
import com.jallemex.view.RecyclerItemView;
import com.jallemex.view.util.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏夹列表
 */
public class CollectionNewThemeAdapter extends BaseQuickAdapter<CollectionThemeList, BaseViewHolder> {

    private onSlidingViewClickListener onSvcl;
    private Map<String, String> cmap = new HashMap<>();
    private OnDeleteCollectionListener onDeleteCollectionListener;
    private OnAddCollectionListener onAddCollectionListener;
    private Context context;
    private List<CollectionThemeList> list;
    /**
     * The one row whose menu is currently open, or null when none is; menuIsOpen and closeMenu
     * both read it, and the sliding callbacks of every row share it.
     */
    private RecyclerItemView recyclers;
    int type = 1;
    private boolean isOpen = false;

    public CollectionNewThemeAdapter(
            Context context, int layoutResId, List<CollectionThemeList> data, int type
    ) {
        // The data list goes to BaseQuickAdapter, which calls convert for each of its items;
        // context is kept to measure the screen width while binding.
        super(layoutResId, data);
        this.context = context;
        this.list = data;
        this.type = type;
    }

    //点击删除点击按钮，切换按钮展示
    public void viewDelList() {
        // Flips isOpen and rebinds every visible row through notifyDataSetChanged.
        if (isOpen) {
            isOpen = false;
        } else {
            isOpen = true;
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CollectionThemeList item) {
        helper.setTypeface(R.id.collect_name, BaseApplication.typeface);
        helper.setText(R.id.collect_name, item.getName());
        helper.setText(R.id.collect_num, item.getCollectCount() + "本");
        LinearLayout view = helper.getView(R.id.layout_left);
        ViewGroup.LayoutParams linearParams = view.getLayoutParams();
        // The content pane is stretched to the full screen width in pixels, measured through
        // DensityUtil.
        linearParams.width = DensityUtil.getScreenWidth(context);
        RecyclerItemView rowView = (RecyclerItemView) helper.itemView;
        // The default folder cannot be swiped, so it gets no sliding listener and no edit or
        // delete handlers, and a tap on it always opens its list.
        if ("默认收藏".equals(item.getName())) {
            rowView.setCanSoller(false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MyCollectionListActivity.class); //收藏夹
                    intent.putExtra("themeId", item.getId());
                    intent.putExtra("themeName", item.getName());
                    mContext.startActivity(intent);
                }
            });
        } else {
            rowView.setCanSoller(true);
            ((RecyclerItemView) helper.itemView).setSlidingButtonListener(new RecyclerItemView.onSlidingButtonListener() {
                @Override
                public void onMenuIsOpen(View view) {
                    // Remember which row opened so that a later touch on another row can close it.
                    recyclers = (RecyclerItemView) view;
                }

                @Override
                public void onDownOrMove(RecyclerItemView recycler) {
                    if (menuIsOpen()) {
                        // Pressing or dragging a different row closes the open one first, so at
                        // most one row shows its buttons; touching the open row itself leaves it
                        // open.
                        if (recyclers != recycler) {
                            closeMenu();
                        }
                    }
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { //选择收藏夹
                    // A tap while any row is open only closes that row, so the user needs a second
                    // tap to open the folder.
                    if (menuIsOpen() && !item.getName().equals("默认收藏")) {
                        closeMenu();
                        return;
                    } else {
                        Intent intent = new Intent(mContext, MyCollectionListActivity.class); //收藏夹
                        intent.putExtra("themeId", item.getId());
                        intent.putExtra("themeName", item.getName());
                        mContext.startActivity(intent);
                    }
                }
            });
            helper.getView(R.id.edit_coolect).setOnClickListener(new View.OnClickListener() {    /*编辑收藏*/
                @Override
                public void onClick(View v) {
                    // The listener receives the folder, then the open row slides shut; the
                    // listener has to be set before these buttons can be tapped.
                    onAddCollectionListener.editCollectionItem(item);
                    closeMenu();
                }
            });
            helper.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {  /*删除收藏*/
                @Override
                public void onClick(View v) {
                    onDeleteCollectionListener.deleteItem(item);
                    closeMenu();
                }
            });
        }

        ImageView view1 = helper.getView(R.id.collect_img);
        if (item.getName().equals("默认收藏")) {
            Glide.with(mContext).load("")
                    .transform(new GlideRoundCenterTransform(mContext, 8))
                    .override(240, 240)
                    .error(R.mipmap.my_collection)
                    .skipMemoryCache(true)
                    .into(view1);
            // Clearing the tag makes this view reload when it is recycled and next bound to a
            // normal folder.
            helper.setTag(R.id.collect_img, null);
        } else {
            String imgPath = item.getImg();
            String oldPath = (String) view1.getTag();

            // Reloads when the view has no recorded path, the folder has none, or they differ; for
            // example a view already showing path A, bound again to a folder with path A, skips
            // Glide, while the same view bound to a folder with path B reloads.
            if (oldPath == null || imgPath == null
                || !imgPath.equals(oldPath)) {
                Glide.with(mContext).load(item.getImg())
                        .transform(new GlideRoundCenterTransform(mContext, 8))
                        .override(240, 240)
                        .error(R.mipmap.collect_empty)
                        .skipMemoryCache(true)
                        .into(view1);
                // Record the loaded path so the next bind of this view can compare against it.
                helper.setTag(R.id.collect_img, item.getImg());
            }
        }
    }

    public interface OnDeleteCollectionListener {
        void deleteItem(CollectionThemeList deleteThemeItem);
    }

    public void setOnDeleteCollectionListener(OnDeleteCollectionListener onDeleteCollectionListener) {
        this.onDeleteCollectionListener = onDeleteCollectionListener;
    }

    public interface OnAddCollectionListener {
        void editCollectionItem(CollectionThemeList addCollection);
    }

    public void removeData(int position) {
        // Only notifies the RecyclerView; the item has to be gone from the adapter's data already,
        // or positions and data fall out of step.
        notifyItemRemoved(position);
    }

    private void closeMenu() {
        // Closes the recorded row and forgets it, so menuIsOpen then reports false; it
        // dereferences recyclers, so a row must be recorded.
        recyclers.closeMenu();
        recyclers = null;
    }

    /**
     * Open state is tracked only by whether a row is recorded, not by asking any row view.
     */
    private Boolean menuIsOpen() {
        if (recyclers != null) {
            return true;
        }
        return false;
    }

    public void setOnSlidListener(onSlidingViewClickListener onSlidingViewClickListener) {
        this.onSvcl = onSlidingViewClickListener;
    }

    private interface onSlidingViewClickListener {
        void onItemClick(View view, int position);

        void onDeleteBtnCilck(View view, int position);
    }

    public void setOnAddCollectionListener(OnAddCollectionListener onAddCollectionListener) {
        this.onAddCollectionListener = onAddCollectionListener;
    }
}
