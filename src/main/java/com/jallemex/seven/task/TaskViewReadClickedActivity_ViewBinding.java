/*
 * Looks up each widget the read-aloud activity uses in a view tree and stores it in the activity's
 * fields. Any missing id or wrong view type fails right away. The playVoice and getVoice views
 * also get debounced click listeners that both forward to the activity's onClick, and the binding
 * keeps those two views so unbind can detach the listeners. unbind undoes all of this once: it
 * clears the target, nulls every bound field and removes the listeners.
 */
package com.jallemex.seven.task;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.MyViewPager;

public class TaskViewReadClickedActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as already released.
   */
  private TaskViewReadClickedActivity target;

  /**
   * Kept only so unbind can remove the click listeners; the other bound views get no listener and
   * need no extra reference.
   */
  private View playVoiceView;
  private View getVoiceView;

  /**
   * Binds against the window's decor view, so the activity's layout must already be set, or the
   * required-view lookups below fail.
   */
  public TaskViewReadClickedActivity_ViewBinding(TaskViewReadClickedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TaskViewReadClickedActivity_ViewBinding(final TaskViewReadClickedActivity target,
      View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.task_release_title, "field 'textTitle'", TextView.class);
    target.buttonBackward = Utils.findRequiredViewAsType(source, R.id.back, "field 'buttonBackward'", IconFontTextView.class);
    target.buttonForward = Utils.findRequiredViewAsType(source, R.id.buttonForward, "field 'buttonForward'", IconFontTextView.class);
    View view;
    // The description string only feeds the exception message raised when the id is not found
    // under source.
    view = Utils.findRequiredView(source, R.id.playVoice, "field 'playVoice' and method 'onClick'");
    target.playVoice = Utils.castView(view, R.id.playVoice, "field 'playVoice'", IconFontTextView.class);
    playVoiceView = view;
    // Both listeners capture target and call the same onClick, so the activity must tell the two
    // buttons apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.getVoice, "field 'getVoice' and method 'onClick'");
    target.getVoice = Utils.castView(view, R.id.getVoice, "field 'getVoice'", ImageView.class);
    getVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", IconFontTextView.class);
    target.pre_release = Utils.findRequiredViewAsType(source, R.id.left, "field 'pre_release'", ImageView.class);
    target.next_release = Utils.findRequiredViewAsType(source, R.id.right, "field 'next_release'", ImageView.class);
    target.release_view_pager = Utils.findRequiredViewAsType(source, R.id.release_view_pager, "field 'release_view_pager'", MyViewPager.class);
    target.play_anima_img = Utils.findRequiredViewAsType(source, R.id.play_anima_img, "field 'play_anima_img'", ImageView.class);
    target.voice_record_ani = Utils.findRequiredViewAsType(source, R.id.voice_record_ani, "field 'voice_record_ani'", ImageView.class);
    target.now_score = Utils.findRequiredViewAsType(source, R.id.now_score, "field 'now_score'", TextView.class);
    target.auto_play = Utils.findRequiredViewAsType(source, R.id.auto_play, "field 'auto_play'", ImageView.class);
    target.score_detail_switch = Utils.findRequiredViewAsType(source, R.id.score_detail_switch, "field 'score_detail_switch'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    TaskViewReadClickedActivity target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.buttonBackward = null;
    target.buttonForward = null;
    target.playVoice = null;
    target.getVoice = null;
    target.score = null;
    target.pre_release = null;
    target.next_release = null;
    target.release_view_pager = null;
    target.play_anima_img = null;
    target.voice_record_ani = null;
    target.now_score = null;
    target.auto_play = null;
    target.score_detail_switch = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so these views
    // stop referencing it after unbinding.
    playVoiceView.setOnClickListener(null);
    playVoiceView = null;
    getVoiceView.setOnClickListener(null);
    getVoiceView = null;
  }
}
