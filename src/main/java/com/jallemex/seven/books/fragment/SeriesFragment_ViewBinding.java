/*
 * Finds SeriesFragment's banner, search field, tab layout and pager by id, and routes clicks on
 * the search field and the screen view to its onClick through debouncing listeners. unbind undoes
 * this once: it nulls the fields, detaches both listeners and drops the target. A second call
 * throws IllegalStateException.
 */
package com.jallemex.seven.books.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.MyTabLayout;
import com.jallemex.view.banner.MZBannerView;

public class SeriesFragment_ViewBinding implements Unbinder {
  private SeriesFragment target;

  /**
   * Keeps the two clickable views so unbind can remove their listeners.
   */
  private View view2131296518;

  private View view2131296939;

  public SeriesFragment_ViewBinding(final SeriesFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if an id is missing from the layout. The message names the
    // field or method that needed it.
    target.mNormalBanner = Utils.findRequiredViewAsType(source, R.id.banner_normal, "field 'mNormalBanner'", MZBannerView.class);
    view = Utils.findRequiredView(source, R.id.edit_search, "field 'edit_search' and method 'onClick'");
    target.edit_search = Utils.castView(view, R.id.edit_search, "field 'edit_search'", EditText.class);
    view2131296518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_main_tabtop, "field 'mTabLayout'", MyTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_main_page, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.screen, "method 'onClick'");
    view2131296939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SeriesFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNormalBanner = null;
    target.edit_search = null;
    target.mTabLayout = null;
    target.mViewPager = null;

    view2131296518.setOnClickListener(null);
    view2131296518 = null;
    view2131296939.setOnClickListener(null);
    view2131296939 = null;
  }
}
