/*
 * Wires NewTaskAnswerActivity's @BindView fields. The constructors look up each id under a source
 * view and store the cast result in the matching field, and unbind clears those fields again.
 * ButterKnife.bind(activity) creates this class with the window's decor view as the source, so
 * every id must already exist in the content layout.
 */
package com.jallemex.seven.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.AllViewGridView;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.ListViewForScrollView;
import com.jallemex.view.RoundedImageView;

public class NewTaskAnswerActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; it is null afterwards, which marks the binding as
   * cleared.
   */
  private NewTaskAnswerActivity target;

  /**
   * Uses the window's decor view, so setContentView must already have run.
   */
  public NewTaskAnswerActivity_ViewBinding(NewTaskAnswerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any view can serve as the source as long as it contains all twenty-two ids, each of a type
   * matching its field.
   */
  public NewTaskAnswerActivity_ViewBinding(NewTaskAnswerActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.task_release_title, "field 'textTitle'", TextView.class);
    target.buttonForward = Utils.findRequiredViewAsType(source, R.id.buttonForward, "field 'buttonForward'", IconFontTextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", IconFontTextView.class);
    target.combined_avg_score = Utils.findRequiredViewAsType(source, R.id.combined_avg_score, "field 'combined_avg_score'", TextView.class);
    target.answer_gridview = Utils.findRequiredViewAsType(source, R.id.answer_gridview, "field 'answer_gridview'", AllViewGridView.class);
    target.task_score = Utils.findRequiredViewAsType(source, R.id.task_score, "field 'task_score'", TextView.class);
    target.lin_great = Utils.findRequiredViewAsType(source, R.id.lin_great, "field 'lin_great'", RelativeLayout.class);
    target.lin_gold = Utils.findRequiredViewAsType(source, R.id.lin_gold, "field 'lin_gold'", LinearLayout.class);
    // The five star images are bound one by one; setVisiGold in the activity turns them on by
    // number.
    target.gold1 = Utils.findRequiredViewAsType(source, R.id.gold1, "field 'gold1'", ImageView.class);
    target.gold2 = Utils.findRequiredViewAsType(source, R.id.gold2, "field 'gold2'", ImageView.class);
    target.gold3 = Utils.findRequiredViewAsType(source, R.id.gold3, "field 'gold3'", ImageView.class);
    target.gold4 = Utils.findRequiredViewAsType(source, R.id.gold4, "field 'gold4'", ImageView.class);
    target.gold5 = Utils.findRequiredViewAsType(source, R.id.gold5, "field 'gold5'", ImageView.class);
    target.LinearLayout_text = Utils.findRequiredViewAsType(source, R.id.LinearLayout_text, "field 'LinearLayout_text'", LinearLayout.class);
    target.sys_layout = Utils.findRequiredViewAsType(source, R.id.sys_layout, "field 'sys_layout'", LinearLayout.class);
    target.teacher_pic1 = Utils.findRequiredViewAsType(source, R.id.teacher_pic1, "field 'teacher_pic1'", RoundedImageView.class);
    target.teacher_comment = Utils.findRequiredViewAsType(source, R.id.teacher_comment, "field 'teacher_comment'", TextView.class);
    target.voice_list = Utils.findRequiredViewAsType(source, R.id.voice_list, "field 'voice_list'", ListViewForScrollView.class);
    target.LinearLayout_voice = Utils.findRequiredViewAsType(source, R.id.LinearLayout_voice, "field 'LinearLayout_voice'", LinearLayout.class);
    target.complate_ll = Utils.findRequiredViewAsType(source, R.id.complate_ll, "field 'complate_ll'", LinearLayout.class);
    target.answe_infodesc = Utils.findRequiredViewAsType(source, R.id.answe_infodesc, "field 'answe_infodesc'", LinearLayout.class);
    target.task_detail = Utils.findRequiredViewAsType(source, R.id.task_detail, "field 'task_detail'", ScrollView.class);
  }

  @Override
  public void unbind() {
    NewTaskAnswerActivity target = this.target;
    // The target reference is cleared before the fields, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be released with the activity; any use of them after this
    // point sees null.
    target.textTitle = null;
    target.buttonForward = null;
    target.back = null;
    target.combined_avg_score = null;
    target.answer_gridview = null;
    target.task_score = null;
    target.lin_great = null;
    target.lin_gold = null;
    target.gold1 = null;
    target.gold2 = null;
    target.gold3 = null;
    target.gold4 = null;
    target.gold5 = null;
    target.LinearLayout_text = null;
    target.sys_layout = null;
    target.teacher_pic1 = null;
    target.teacher_comment = null;
    target.voice_list = null;
    target.LinearLayout_voice = null;
    target.complate_ll = null;
    target.answe_infodesc = null;
    target.task_detail = null;
  }
}
