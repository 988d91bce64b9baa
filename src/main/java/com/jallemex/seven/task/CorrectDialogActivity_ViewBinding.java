/*
 * Assigns each of CorrectDialogActivity's fifteen view fields from its layout and sets no
 * listeners; the activity wires the close view itself in initViews. Every id is required, so
 * construction fails if any view is missing or has another type. unbind sets all fifteen fields to
 * null and throws if the bindings were already cleared.
 */
package com.jallemex.seven.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.ListViewForScrollView;
import com.jallemex.view.RoundedImageView;

public class CorrectDialogActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses it to detect a second call.
   */
  private CorrectDialogActivity target;

  @UiThread
  public CorrectDialogActivity_ViewBinding(CorrectDialogActivity target) {
    // Searches the decor view, so it must run after setContentView; CorrectDialogActivity calls
    // ButterKnife.bind right after setting its layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CorrectDialogActivity_ViewBinding(CorrectDialogActivity target, View source) {
    this.target = target;

    // The gold icons and their container must be bound here before the network callback calls
    // setVisiGold on them.
    target.lin_gold = Utils.findRequiredViewAsType(source, R.id.lin_gold, "field 'lin_gold'", LinearLayout.class);
    target.gold1 = Utils.findRequiredViewAsType(source, R.id.gold1, "field 'gold1'", ImageView.class);
    target.gold2 = Utils.findRequiredViewAsType(source, R.id.gold2, "field 'gold2'", ImageView.class);
    target.gold3 = Utils.findRequiredViewAsType(source, R.id.gold3, "field 'gold3'", ImageView.class);
    target.gold4 = Utils.findRequiredViewAsType(source, R.id.gold4, "field 'gold4'", ImageView.class);
    target.gold5 = Utils.findRequiredViewAsType(source, R.id.gold5, "field 'gold5'", ImageView.class);
    target.task_score = Utils.findRequiredViewAsType(source, R.id.task_score, "field 'task_score'", TextView.class);
    // The layout must declare lin_great as a RelativeLayout and teacher_pic1 as a
    // RoundedImageView, or the type check in findRequiredViewAsType fails.
    target.lin_great = Utils.findRequiredViewAsType(source, R.id.lin_great, "field 'lin_great'", RelativeLayout.class);
    target.LinearLayout_text = Utils.findRequiredViewAsType(source, R.id.LinearLayout_text, "field 'LinearLayout_text'", LinearLayout.class);
    target.teacher_pic1 = Utils.findRequiredViewAsType(source, R.id.teacher_pic1, "field 'teacher_pic1'", RoundedImageView.class);
    target.voice_list = Utils.findRequiredViewAsType(source, R.id.voice_list, "field 'voice_list'", ListViewForScrollView.class);
    target.teacher_comment = Utils.findRequiredViewAsType(source, R.id.teacher_comment, "field 'teacher_comment'", TextView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    target.LinearLayout_voice = Utils.findRequiredViewAsType(source, R.id.LinearLayout_voice, "field 'LinearLayout_voice'", LinearLayout.class);
    target.complate_ll = Utils.findRequiredViewAsType(source, R.id.complate_ll, "field 'complate_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CorrectDialogActivity target = this.target;
    // target is cleared before the fields, so a repeated call throws at once rather than clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lin_gold = null;
    target.gold1 = null;
    target.gold2 = null;
    target.gold3 = null;
    target.gold4 = null;
    target.gold5 = null;
    target.task_score = null;
    target.lin_great = null;
    target.LinearLayout_text = null;
    target.teacher_pic1 = null;
    target.voice_list = null;
    target.teacher_comment = null;
    target.close = null;
    target.LinearLayout_voice = null;
    target.complate_ll = null;
  }
}
