/*
 * Connects SearchMain's view fields to views in a root layout by resource id, and routes clicks on
 * the reset and commit views to SearchMain.onClick. A lookup throws if a required id is missing or
 * the view has another type, naming the field in the message. unbind clears every field and
 * detaches both click listeners. It can run only once: a second call throws IllegalStateException.
 */
package com.jallemex.seven.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.IconFontTextView;

public class SearchMain_ViewBinding implements Unbinder {
  private SearchMain target;

  /**
   * Kept so that unbind can remove the reset view's click listener.
   */
  private View view2131296958;

  /**
   * Kept so that unbind can remove the commit view's click listener.
   */
  private View view2131296950;

  @UiThread
  public SearchMain_ViewBinding(SearchMain target) {
    // Uses the window's decor view as the root, so the views are found only once setContentView
    // has run, which onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchMain_ViewBinding(final SearchMain target, View source) {
    this.target = target;

    View view;
    target.chapter_list = Utils.findRequiredViewAsType(source, R.id.chapter_list, "field 'chapter_list'", RecyclerView.class);
    target.drawer_content = Utils.findRequiredViewAsType(source, R.id.drawer_content, "field 'drawer_content'", LinearLayout.class);
    target.dictionGridview = Utils.findRequiredViewAsType(source, R.id.diction_gridview, "field 'dictionGridview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search_reset, "field 'search_reset' and method 'onClick'");
    target.search_reset = Utils.castView(view, R.id.search_reset, "field 'search_reset'", TextView.class);
    view2131296958 = view;
    // The debouncing listener drops extra taps that arrive before the main thread has finished
    // handling the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", IconFontTextView.class);
    target.back2 = Utils.findRequiredViewAsType(source, R.id.back2, "field 'back2'", IconFontTextView.class);
    view = Utils.findRequiredView(source, R.id.search_commit, "field 'search_commit' and method 'onClick'");
    target.search_commit = Utils.castView(view, R.id.search_commit, "field 'search_commit'", TextView.class);
    view2131296950 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.drawer_layout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer_layout'", DrawerLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.add_collect = Utils.findRequiredViewAsType(source, R.id.add_collect, "field 'add_collect'", ImageView.class);
    target.cancle_collect = Utils.findRequiredViewAsType(source, R.id.cancle_collect, "field 'cancle_collect'", ImageView.class);
    target.search_dic = Utils.findRequiredViewAsType(source, R.id.search_dic, "field 'search_dic'", LinearLayout.class);
    target.result_control = Utils.findRequiredViewAsType(source, R.id.result_control, "field 'result_control'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchMain target = this.target;
    // Stops a second unbind once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chapter_list = null;
    target.drawer_content = null;
    target.dictionGridview = null;
    target.search_reset = null;
    target.back = null;
    target.back2 = null;
    target.search_commit = null;
    target.drawer_layout = null;
    target.refreshLayout = null;
    target.add_collect = null;
    target.cancle_collect = null;
    target.search_dic = null;
    target.result_control = null;

    // Detaches the listeners, which hold target, and drops the stored view references.
    view2131296958.setOnClickListener(null);
    view2131296958 = null;
    view2131296950.setOnClickListener(null);
    view2131296950 = null;
  }
}
