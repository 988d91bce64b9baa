/*
 * Fills the view fields of ComplateReleaseActivity from its layout and hooks the back and
 * go_detail views to the activity's onClick. Every lookup is required, so a layout lacking any of
 * these ids makes construction fail. unbind clears all sixteen fields and both click listeners,
 * and throws if the bindings were already cleared.
 */
package com.jallemex.seven.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.video.JiandanPlayer;

public class ComplateReleaseActivity_ViewBinding implements Unbinder {
  private ComplateReleaseActivity target;

  /**
   * The back view, kept only so that unbind can remove its click listener.
   */
  private View view2131296337;

  /**
   * The go_detail button, kept for the same reason as the back view.
   */
  private View view2131296590;

  @UiThread
  public ComplateReleaseActivity_ViewBinding(ComplateReleaseActivity target) {
    // The one-argument form searches the whole window content, so it works only after the activity
    // has set its layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComplateReleaseActivity_ViewBinding(final ComplateReleaseActivity target, View source) {
    this.target = target;

    View view;
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.task_release_title, "field 'textTitle'", TextView.class);
    // findRequiredView followed by castView binds both the field and the click handler from a
    // single lookup, and the description string names both in any error message.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", IconFontTextView.class);
    view2131296337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views are field-only bindings with no listeners, so unbind simply sets them to
    // null.
    target.lin_forward = Utils.findRequiredViewAsType(source, R.id.lin_forward, "field 'lin_forward'", LinearLayout.class);
    target.lin_scoreinfo = Utils.findRequiredViewAsType(source, R.id.lin_scoreinfo, "field 'lin_scoreinfo'", LinearLayout.class);
    target.lin_skill = Utils.findRequiredViewAsType(source, R.id.lin_skill, "field 'lin_skill'", LinearLayout.class);
    target.answer_sort = Utils.findRequiredViewAsType(source, R.id.answer_sort, "field 'answer_sort'", TextView.class);
    target.sys_score = Utils.findRequiredViewAsType(source, R.id.sys_score, "field 'sys_score'", TextView.class);
    view = Utils.findRequiredView(source, R.id.go_detail, "field 'go_detail' and method 'onClick'");
    target.go_detail = Utils.castView(view, R.id.go_detail, "field 'go_detail'", Button.class);
    view2131296590 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.show_content = Utils.findRequiredViewAsType(source, R.id.show_content, "field 'show_content'", LinearLayout.class);
    target.av_score = Utils.findRequiredViewAsType(source, R.id.av_score, "field 'av_score'", TextView.class);
    target.buttonForward = Utils.findRequiredViewAsType(source, R.id.buttonForward, "field 'buttonForward'", IconFontTextView.class);
    target.answer_gridview = Utils.findRequiredViewAsType(source, R.id.answer_gridview, "field 'answer_gridview'", GridView.class);
    // The view with R.id.video_player must be a JiandanPlayer in the layout, or the type check
    // fails during construction.
    target.videoplayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoplayer'", JiandanPlayer.class);
    target.notice_set = Utils.findRequiredViewAsType(source, R.id.notice_set, "field 'notice_set'", Switch.class);
    target.answearid = Utils.findRequiredViewAsType(source, R.id.answearid, "field 'answearid'", LinearLayout.class);
    target.self_comment = Utils.findRequiredViewAsType(source, R.id.self_comment, "field 'self_comment'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComplateReleaseActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.back = null;
    target.lin_forward = null;
    target.lin_scoreinfo = null;
    target.lin_skill = null;
    target.answer_sort = null;
    target.sys_score = null;
    target.go_detail = null;
    target.show_content = null;
    target.av_score = null;
    target.buttonForward = null;
    target.answer_gridview = null;
    target.videoplayer = null;
    target.notice_set = null;
    target.answearid = null;
    target.self_comment = null;

    // Detaching the listeners drops the anonymous listeners' references to the activity.
    view2131296337.setOnClickListener(null);
    view2131296337 = null;
    view2131296590.setOnClickListener(null);
    view2131296590 = null;
  }
}
