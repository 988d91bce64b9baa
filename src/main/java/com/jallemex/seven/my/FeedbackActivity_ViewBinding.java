/*
 * Connects FeedbackActivity to its layout: it binds the back icon, title, feedback text box and
 * submit button, and sends clicks on back and submit through debounced listeners to the activity's
 * single onClick, which must branch on the view id. unbind nulls the four fields and removes both
 * listeners.
 */
package com.jallemex.seven.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.IconFontTextView;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Kept separately so unbind can still detach listeners after the activity's fields are nulled.
   */
  private View backView;

  private View submitFeedBackView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Binds against the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", IconFontTextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.feedback = Utils.findRequiredViewAsType(source, R.id.feedback, "field 'feedback'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submitFeedBack, "field 'submitFeedBack' and method 'onClick'");
    target.submitFeedBack = Utils.castView(view, R.id.submitFeedBack, "field 'submitFeedBack'", Button.class);
    submitFeedBackView = view;
    // A second tap on submit that arrives while the first click is still being handled is dropped,
    // so a quick double tap reaches onClick once.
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
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.textTitle = null;
    target.feedback = null;
    target.submitFeedBack = null;

    // Detaching the listeners frees the anonymous classes holding target.
    backView.setOnClickListener(null);
    backView = null;
    submitFeedBackView.setOnClickListener(null);
    submitFeedBackView = null;
  }
}
