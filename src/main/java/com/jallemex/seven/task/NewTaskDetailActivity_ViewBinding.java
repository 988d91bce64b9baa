/*
 * Binds four views of NewTaskDetailActivity by id from a source view: a title, forward and back
 * icons, and a RecyclerView. unbind nulls them again.
 */
package com.jallemex.seven.task;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.IconFontTextView;

public class NewTaskDetailActivity_ViewBinding implements Unbinder {
  private NewTaskDetailActivity target;

  /**
   * Defaults the source to the window's decor view, so the content view must already be set.
   */
  public NewTaskDetailActivity_ViewBinding(NewTaskDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewTaskDetailActivity_ViewBinding(NewTaskDetailActivity target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.task_release_title, "field 'textTitle'", TextView.class);
    target.buttonForward = Utils.findRequiredViewAsType(source, R.id.buttonForward, "field 'buttonForward'", IconFontTextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", IconFontTextView.class);
    target.more_like_rv = Utils.findRequiredViewAsType(source, R.id.more_like_rv, "field 'more_like_rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NewTaskDetailActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.buttonForward = null;
    target.back = null;
    target.more_like_rv = null;
  }
}
