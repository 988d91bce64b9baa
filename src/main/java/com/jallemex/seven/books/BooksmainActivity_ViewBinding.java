/*
 * Fills BooksmainActivity's bound view fields from a root view by id, and releases them again.
 * ButterKnife.bind(activity) finds this class by the activity's name plus _ViewBinding and uses
 * the one-argument constructor. That constructor takes the window's decor view as root, so
 * setContentView must already have run. Each lookup requires the view to exist with the given
 * type, and otherwise fails with an exception naming the field. The pager is not among these; the
 * activity looks it up itself.
 */
package com.jallemex.seven.books;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.IconFontTextView;

public class BooksmainActivity_ViewBinding implements Unbinder {
  private BooksmainActivity target;

  @UiThread
  public BooksmainActivity_ViewBinding(BooksmainActivity target) {
    // The decor view is the root of the whole window, so every id from the content layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BooksmainActivity_ViewBinding(BooksmainActivity target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.task_release_title, "field 'textTitle'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", IconFontTextView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.watch_count = Utils.findRequiredViewAsType(source, R.id.watch_count, "field 'watch_count'", TextView.class);
    target.level_info = Utils.findRequiredViewAsType(source, R.id.level_info, "field 'level_info'", TextView.class);
    target.read_info = Utils.findRequiredViewAsType(source, R.id.read_info, "field 'read_info'", TextView.class);
    target.add_collect = Utils.findRequiredViewAsType(source, R.id.add_collect, "field 'add_collect'", ImageView.class);
    target.cancel_collect = Utils.findRequiredViewAsType(source, R.id.cancel_collect, "field 'cancel_collect'", ImageView.class);
    target.buttonForward = Utils.findRequiredViewAsType(source, R.id.buttonForward, "field 'buttonForward'", IconFontTextView.class);
    target.tip_no_data = Utils.findRequiredViewAsType(source, R.id.tip_no_data, "field 'tip_no_data'", LinearLayout.class);
    target.view_all = Utils.findRequiredViewAsType(source, R.id.view_all, "field 'view_all'", LinearLayout.class);
    target.tab_lin = Utils.findRequiredViewAsType(source, R.id.tab_lin, "field 'tab_lin'", FrameLayout.class);
    target.tab_tool = Utils.findRequiredViewAsType(source, R.id.tab_tool, "field 'tab_tool'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BooksmainActivity target = this.target;
    // Unbinding can happen once: target is cleared first, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to these views.
    target.textTitle = null;
    target.back = null;
    target.tabs = null;
    target.watch_count = null;
    target.level_info = null;
    target.read_info = null;
    target.add_collect = null;
    target.cancel_collect = null;
    target.buttonForward = null;
    target.tip_no_data = null;
    target.view_all = null;
    target.tab_lin = null;
    target.tab_tool = null;
  }
}
