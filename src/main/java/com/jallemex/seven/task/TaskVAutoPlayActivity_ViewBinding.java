/*
 * Binds a TaskVAutoPlayActivity's MyViewPager, share image and close image to fields and clears
 * them in unbind. The root searched is the given view, or the window decor view by default.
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

public class TaskVAutoPlayActivity_ViewBinding implements Unbinder {
  private TaskVAutoPlayActivity target;

  @UiThread
  public TaskVAutoPlayActivity_ViewBinding(TaskVAutoPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskVAutoPlayActivity_ViewBinding(TaskVAutoPlayActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if its id is absent or the view has another
    // type, so the layout must contain all three.
    target.release_view_pager = Utils.findRequiredViewAsType(source, R.id.release_view_pager, "field 'release_view_pager'", MyViewPager.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskVAutoPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.release_view_pager = null;
    target.share = null;
    target.close = null;
  }
}
