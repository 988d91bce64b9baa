/*
 * Looks up the pager and ten buttons under a source view, stores them in MainActivity's fields,
 * and gives the five "True" buttons debounced click listeners that forward to
 * MainActivity.onClick. unbind undoes this by nulling the fields and listeners, and may only be
 * called once.
 */
package com.jallemex.seven;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallemex.view.MyViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private MainActivity target;

  /**
   * Kept only so unbind can remove the click listeners these five views hold.
   */
  private View zyBtnTrueView;
  private View sjBtnTrueView;
  private View xxBtnTrueView;
  private View showBtnTrueView;
  private View wdBtnTrueView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the activity window's decor view as the root, so every id is searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mMainViewPager = Utils.findRequiredViewAsType(source, R.id.m_main_viewpager, "field 'mMainViewPager'", MyViewPager.class);
    // The view is fetched once, then both cast into the field and given the listener; the required
    // lookup fails with an exception naming the field if the id is absent, rather than leaving the
    // field null.
    view = Utils.findRequiredView(source, R.id.m_main_zy_btn_true, "field 'mMainZyBtnTrue' and method 'onClick'");
    target.mMainZyBtnTrue = Utils.castView(view, R.id.m_main_zy_btn_true, "field 'mMainZyBtnTrue'", Button.class);
    zyBtnTrueView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick passes the clicked view
    // on; onClick then picks the tab by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The "False" buttons get only a field, no listener.
    target.mMainZyBtnFalse = Utils.findRequiredViewAsType(source, R.id.m_main_zy_btn_false, "field 'mMainZyBtnFalse'", Button.class);
    view = Utils.findRequiredView(source, R.id.m_main_sj_btn_true, "field 'mMainSjBtnTrue' and method 'onClick'");
    target.mMainSjBtnTrue = Utils.castView(view, R.id.m_main_sj_btn_true, "field 'mMainSjBtnTrue'", Button.class);
    sjBtnTrueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMainSjBtnFalse = Utils.findRequiredViewAsType(source, R.id.m_main_sj_btn_false, "field 'mMainSjBtnFalse'", Button.class);
    view = Utils.findRequiredView(source, R.id.m_main_xx_btn_true, "field 'mMainXxBtnTrue' and method 'onClick'");
    target.mMainXxBtnTrue = Utils.castView(view, R.id.m_main_xx_btn_true, "field 'mMainXxBtnTrue'", Button.class);
    xxBtnTrueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMainXxBtnFalse = Utils.findRequiredViewAsType(source, R.id.m_main_xx_btn_false, "field 'mMainXxBtnFalse'", Button.class);
    view = Utils.findRequiredView(source, R.id.m_main_show_btn_true, "field 'mMainShowBtnTrue' and method 'onClick'");
    target.mMainShowBtnTrue = Utils.castView(view, R.id.m_main_show_btn_true, "field 'mMainShowBtnTrue'", Button.class);
    showBtnTrueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMainShowBtnFalse = Utils.findRequiredViewAsType(source, R.id.m_main_show_btn_false, "field 'mMainShowBtnFalse'", Button.class);
    view = Utils.findRequiredView(source, R.id.m_main_wd_btn_true, "field 'mMainWdBtnTrue' and method 'onClick'");
    target.mMainWdBtnTrue = Utils.castView(view, R.id.m_main_wd_btn_true, "field 'mMainWdBtnTrue'", Button.class);
    wdBtnTrueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMainWdBtnFalse = Utils.findRequiredViewAsType(source, R.id.m_main_wd_btn_false, "field 'mMainWdBtnFalse'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws because the first one set target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainViewPager = null;
    target.mMainZyBtnTrue = null;
    target.mMainZyBtnFalse = null;
    target.mMainSjBtnTrue = null;
    target.mMainSjBtnFalse = null;
    target.mMainXxBtnTrue = null;
    target.mMainXxBtnFalse = null;
    target.mMainShowBtnTrue = null;
    target.mMainShowBtnFalse = null;
    target.mMainWdBtnTrue = null;
    target.mMainWdBtnFalse = null;

    // Detaching the listeners drops their references to target, so these views no longer reach the
    // activity.
    zyBtnTrueView.setOnClickListener(null);
    zyBtnTrueView = null;
    sjBtnTrueView.setOnClickListener(null);
    sjBtnTrueView = null;
    xxBtnTrueView.setOnClickListener(null);
    xxBtnTrueView = null;
    showBtnTrueView.setOnClickListener(null);
    showBtnTrueView = null;
    wdBtnTrueView.setOnClickListener(null);
    wdBtnTrueView = null;
  }
}
