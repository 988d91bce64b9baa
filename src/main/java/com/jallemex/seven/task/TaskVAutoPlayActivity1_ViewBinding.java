/*
 * Binds a TaskVAutoPlayActivity1's close image and MyViewPager to its fields and clears them in
 * unbind; unlike the other auto-play bindings, it looks up no share view.
 */
package com.jallemex.seven.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.MyViewPager;

public class TaskVAutoPlayActivity1_ViewBinding implements Unbinder {
  private TaskVAutoPlayActivity1 target;

  @UiThread
  public TaskVAutoPlayActivity1_ViewBinding(TaskVAutoPlayActivity1 target) {
    // With one argument, the activity's decor view is the root searched for both ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskVAutoPlayActivity1_ViewBinding(TaskVAutoPlayActivity1 target, View source) {
    this.target = target;

    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    target.release_view_pager = Utils.findRequiredViewAsType(source, R.id.release_view_pager, "field 'release_view_pager'", MyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskVAutoPlayActivity1 target = this.target;
    // This throws on a repeat call, so fields are never cleared again from a binding already
    // undone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.release_view_pager = null;
  }
}
