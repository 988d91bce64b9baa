/*
 * Binds `SetLevelActivity`'s title and level fields by view id. It also attaches debounced click
 * listeners to the back and submit views, and both listeners forward to `target.onClick`. `unbind`
 * detaches the listeners and clears the references.
 */
package com.jallemex.seven.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallemex.seven.R;

public class SetLevelActivity_ViewBinding implements Unbinder {
  private SetLevelActivity target;

  private View backView;

  private View submitFeedBackView;

  @UiThread
  public SetLevelActivity_ViewBinding(SetLevelActivity target) {
    // With no source view given, views are looked up in the activity window's decor view, so the
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetLevelActivity_ViewBinding(final SetLevelActivity target, View source) {
    this.target = target;

    View view;
    // The `findRequired*` lookups throw if the id is missing or the view has the wrong type,
    // naming the field in the message.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.tasktitle, "field 'textTitle'", TextView.class);
    target.user_level = Utils.findRequiredViewAsType(source, R.id.user_level, "field 'user_level'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submitFeedBack, "method 'onClick'");
    submitFeedBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetLevelActivity target = this.target;
    // `unbind` works once: the target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.user_level = null;

    backView.setOnClickListener(null);
    backView = null;
    submitFeedBackView.setOnClickListener(null);
    submitFeedBackView = null;
  }
}
