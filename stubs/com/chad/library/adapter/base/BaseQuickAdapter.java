/*
 * 替身：BaseRecyclerViewAdapterHelper 2.x 的 BaseQuickAdapter。
 * support RecyclerView 的适配器：数据项之外依次是头部、空布局、尾部和“加载更多”条，
 * 滑到加载更多条时回调 RequestLoadMoreListener。
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
  public static final int HEADER_VIEW = 0x00000111;
  public static final int LOADING_VIEW = 0x00000222;
  public static final int FOOTER_VIEW = 0x00000333;
  public static final int EMPTY_VIEW = 0x00000555;

  // 加载更多条的状态
  private static final int STATUS_DEFAULT = 1, STATUS_LOADING = 2, STATUS_FAIL = 3, STATUS_END = 4;

  protected Context mContext;
  private final int mLayoutResId;
  private List<T> mData;

  private LinearLayout mHeaderLayout;
  private LinearLayout mFooterLayout;
  private FrameLayout mEmptyLayout;
  private RecyclerView mRecyclerView;

  private RequestLoadMoreListener mRequestLoadMoreListener;
  private boolean mNextLoadEnable;
  private boolean mLoadMoreEnable;
  private boolean mLoading;
  private boolean mLoadMoreEndGone;
  private int mLoadMoreStatus = STATUS_DEFAULT;

  public interface RequestLoadMoreListener {
    void onLoadMoreRequested();
  }

  public BaseQuickAdapter(int layoutResId, List<T> data) {
    this.mData = data == null ? new ArrayList<T>() : data;
    this.mLayoutResId = layoutResId;
  }

  public BaseQuickAdapter(List<T> data) {
    this(0, data);
  }

  protected abstract void convert(K helper, T item);

  // ---------- 数据 ----------

  public List<T> getData() {
    return mData;
  }

  public T getItem(int position) {
    return position >= 0 && position < mData.size() ? mData.get(position) : null;
  }

  public void setNewData(List<T> data) {
    this.mData = data == null ? new ArrayList<T>() : data;
    if (mRequestLoadMoreListener != null) {
      mNextLoadEnable = true;
      mLoadMoreEnable = true;
      mLoading = false;
      mLoadMoreStatus = STATUS_DEFAULT;
    }
    notifyDataSetChanged();
  }

  public void addData(int position, T data) {
    mData.add(position, data);
    notifyItemInserted(position + getHeaderLayoutCount());
    compatibilityDataSizeChanged(1);
  }

  public void addData(Collection<? extends T> newData) {
    mData.addAll(newData);
    notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
    compatibilityDataSizeChanged(newData.size());
  }

  public void remove(int position) {
    mData.remove(position);
    int internalPosition = position + getHeaderLayoutCount();
    notifyItemRemoved(internalPosition);
    compatibilityDataSizeChanged(0);
    notifyItemRangeChanged(internalPosition, mData.size() - internalPosition);
  }

  // 数据从空变非空或变为空时空布局要出现或消失，整体刷新
  private void compatibilityDataSizeChanged(int size) {
    if (mData.size() == size) {
      notifyDataSetChanged();
    }
  }

  // 展开 position 处的可展开项（IExpandable）；本应用的列表项都不可展开，没有要展开的子项
  public int expandAll(int position, boolean animate) {
    return 0;
  }

  // ---------- 头部、尾部 ----------

  private int getHeaderLayoutCount() {
    return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
  }

  private int getFooterLayoutCount() {
    return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
  }

  /**
   * Unlike the library's addHeaderView, which can also take an index and an orientation and
   * returns the header's position, this stub always appends to one vertical layout and returns
   * nothing.
   */
  public void addHeaderView(View header) {
    if (mHeaderLayout == null) {
      mHeaderLayout = newViewLayout(header.getContext());
    }
    mHeaderLayout.addView(header);
    if (mHeaderLayout.getChildCount() == 1 && getEmptyViewCount() == 0) {
      notifyItemInserted(0);
    }
  }

  public void addFooterView(View footer) {
    if (mFooterLayout == null) {
      mFooterLayout = newViewLayout(footer.getContext());
    }
    mFooterLayout.addView(footer);
    if (mFooterLayout.getChildCount() == 1 && getEmptyViewCount() == 0) {
      notifyItemInserted(getHeaderLayoutCount() + mData.size());
    }
  }

  public void setHeaderView(View header) {
    setHeaderView(header, 0);
  }

  // 替换 index 处的头部视图，没有则添加
  public void setHeaderView(View header, int index) {
    if (mHeaderLayout == null || mHeaderLayout.getChildCount() <= index) {
      addHeaderView(header);
      return;
    }
    mHeaderLayout.removeViewAt(index);
    mHeaderLayout.addView(header, index);
  }

  public void setFooterView(View footer) {
    if (mFooterLayout == null || mFooterLayout.getChildCount() == 0) {
      addFooterView(footer);
      return;
    }
    mFooterLayout.removeViewAt(0);
    mFooterLayout.addView(footer, 0);
  }

  public void removeHeaderView(View header) {
    if (getHeaderLayoutCount() == 0) {
      return;
    }
    mHeaderLayout.removeView(header);
    if (mHeaderLayout.getChildCount() == 0 && getEmptyViewCount() == 0) {
      notifyItemRemoved(0);
    }
  }

  private LinearLayout newViewLayout(Context context) {
    LinearLayout layout = new LinearLayout(context);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return layout;
  }

  // ---------- 空布局 ----------

  public void setEmptyView(int layoutResId) {
    setEmptyView(layoutResId, mRecyclerView);
  }

  public void setEmptyView(int layoutResId, ViewGroup viewGroup) {
    setEmptyView(LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false));
  }

  public void setEmptyView(View emptyView) {
    boolean insert = false;
    if (mEmptyLayout == null) {
      mEmptyLayout = new FrameLayout(emptyView.getContext());
      RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
      if (lp != null) {
        params.width = lp.width;
        params.height = lp.height;
      }
      mEmptyLayout.setLayoutParams(params);
      insert = true;
    }
    mEmptyLayout.removeAllViews();
    mEmptyLayout.addView(emptyView);
    // 空布局一出现，列表就只剩它一项
    if (insert && getEmptyViewCount() == 1) {
      notifyDataSetChanged();
    }
  }

  public View getEmptyView() {
    return mEmptyLayout;
  }

  // 只在没有数据时显示空布局
  public int getEmptyViewCount() {
    return mEmptyLayout == null || mEmptyLayout.getChildCount() == 0 || mData.size() != 0 ? 0 : 1;
  }

  // ---------- 加载更多 ----------

  public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
    this.mRequestLoadMoreListener = requestLoadMoreListener;
    mNextLoadEnable = true;
    mLoadMoreEnable = true;
    mLoading = false;
    if (mRecyclerView == null) {
      mRecyclerView = recyclerView;
    }
  }

  private int getLoadMoreViewCount() {
    if (mRequestLoadMoreListener == null || !mLoadMoreEnable) {
      return 0;
    }
    if (!mNextLoadEnable && mLoadMoreEndGone) {
      return 0;
    }
    return mData.size() == 0 ? 0 : 1;
  }

  private int getLoadMoreViewPosition() {
    return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
  }

  public void setEnableLoadMore(boolean enable) {
    int oldLoadMoreCount = getLoadMoreViewCount();
    mLoadMoreEnable = enable;
    int newLoadMoreCount = getLoadMoreViewCount();
    if (oldLoadMoreCount == 1 && newLoadMoreCount == 0) {
      notifyItemRemoved(getLoadMoreViewPosition());
    } else if (oldLoadMoreCount == 0 && newLoadMoreCount == 1) {
      mLoadMoreStatus = STATUS_DEFAULT;
      notifyItemInserted(getLoadMoreViewPosition());
    }
  }

  // 本次加载完成，还可以继续加载
  public void loadMoreComplete() {
    if (getLoadMoreViewCount() == 0) {
      return;
    }
    mLoading = false;
    mNextLoadEnable = true;
    mLoadMoreStatus = STATUS_DEFAULT;
    notifyItemChanged(getLoadMoreViewPosition());
  }

  public void loadMoreEnd() {
    loadMoreEnd(false);
  }

  // 没有更多数据了；gone 为 true 时连“没有更多”提示也不显示
  public void loadMoreEnd(boolean gone) {
    if (getLoadMoreViewCount() == 0) {
      return;
    }
    mLoading = false;
    mNextLoadEnable = false;
    mLoadMoreEndGone = gone;
    if (gone) {
      notifyItemRemoved(getLoadMoreViewPosition());
    } else {
      mLoadMoreStatus = STATUS_END;
      notifyItemChanged(getLoadMoreViewPosition());
    }
  }

  // 本次加载失败，点加载更多条重试
  public void loadMoreFail() {
    if (getLoadMoreViewCount() == 0) {
      return;
    }
    mLoading = false;
    mLoadMoreStatus = STATUS_FAIL;
    notifyItemChanged(getLoadMoreViewPosition());
  }

  private void autoLoadMore(int position) {
    // The library starts loading once position reaches getItemCount() minus a pre-load count set
    // with setPreLoadNumber (default 1); this stub fixes that trigger at the last row.
    if (getLoadMoreViewCount() == 0 || position < getItemCount() - 1 || mLoadMoreStatus != STATUS_DEFAULT) {
      return;
    }
    mLoadMoreStatus = STATUS_LOADING;
    if (!mLoading) {
      mLoading = true;
      if (mRecyclerView != null) {
        mRecyclerView.post(() -> mRequestLoadMoreListener.onLoadMoreRequested());
      } else {
        mRequestLoadMoreListener.onLoadMoreRequested();
      }
    }
  }

  // 加载更多条：转圈 + 文字
  private View createLoadMoreView(ViewGroup parent) {
    LinearLayout layout = new LinearLayout(parent.getContext());
    layout.setGravity(Gravity.CENTER);
    int height = (int) (40 * parent.getResources().getDisplayMetrics().density);
    layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    ProgressBar progress = new ProgressBar(parent.getContext());
    int size = height / 2;
    layout.addView(progress, new LinearLayout.LayoutParams(size, size));
    TextView text = new TextView(parent.getContext());
    text.setPadding(size / 2, 0, 0, 0);
    layout.addView(text);
    return layout;
  }

  private void convertLoadMore(View view) {
    LinearLayout layout = (LinearLayout) view;
    boolean end = mLoadMoreStatus == STATUS_END;
    boolean fail = mLoadMoreStatus == STATUS_FAIL;
    layout.getChildAt(0).setVisibility(end || fail ? View.GONE : View.VISIBLE);
    ((TextView) layout.getChildAt(1)).setText(end ? "没有更多数据了" : fail ? "加载失败，点击重试" : "正在加载中...");
    layout.setOnClickListener(fail ? v -> {
      mLoadMoreStatus = STATUS_DEFAULT;
      autoLoadMore(getItemCount() - 1);
      notifyItemChanged(getLoadMoreViewPosition());
    } : null);
  }

  // ---------- RecyclerView.Adapter ----------

  @Override
  public int getItemCount() {
    if (getEmptyViewCount() == 1) {
      return 1;
    }
    return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
  }

  @Override
  public int getItemViewType(int position) {
    if (getEmptyViewCount() == 1) {
      return EMPTY_VIEW;
    }
    int numHeaders = getHeaderLayoutCount();
    if (position < numHeaders) {
      return HEADER_VIEW;
    }
    int adjPosition = position - numHeaders;
    if (adjPosition < mData.size()) {
      return getDefItemViewType(adjPosition);
    }
    adjPosition -= mData.size();
    return adjPosition < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
  }

  protected int getDefItemViewType(int position) {
    return 0;
  }

  @Override
  public K onCreateViewHolder(ViewGroup parent, int viewType) {
    mContext = parent.getContext();
    View view;
    switch (viewType) {
      case LOADING_VIEW:
        view = createLoadMoreView(parent);
        break;
      case HEADER_VIEW:
        view = mHeaderLayout;
        break;
      case EMPTY_VIEW:
        view = mEmptyLayout;
        break;
      case FOOTER_VIEW:
        view = mFooterLayout;
        break;
      default:
        view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
    }
    @SuppressWarnings("unchecked")
    K holder = (K) new BaseViewHolder(view);
    return holder;
  }

  protected int getLayoutId(int viewType) {
    return mLayoutResId;
  }

  @Override
  public void onBindViewHolder(K holder, int position) {
    autoLoadMore(position);
    switch (holder.getItemViewType()) {
      case LOADING_VIEW:
        convertLoadMore(holder.itemView);
        break;
      case HEADER_VIEW:
      case EMPTY_VIEW:
      case FOOTER_VIEW:
        break;
      default:
        convert(holder, getItem(position - getHeaderLayoutCount()));
    }
  }

  private boolean isFixedViewType(int type) {
    return type == EMPTY_VIEW || type == HEADER_VIEW || type == FOOTER_VIEW || type == LOADING_VIEW;
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    if (mRecyclerView == null) {
      mRecyclerView = recyclerView;
    }
    // 网格布局里头部、尾部、空布局和加载更多条占满一行
    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
    if (manager instanceof GridLayoutManager) {
      final GridLayoutManager gridManager = (GridLayoutManager) manager;
      final GridLayoutManager.SpanSizeLookup old = gridManager.getSpanSizeLookup();
      gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
          return isFixedViewType(getItemViewType(position)) ? gridManager.getSpanCount() : old.getSpanSize(position);
        }
      });
    }
  }
}
