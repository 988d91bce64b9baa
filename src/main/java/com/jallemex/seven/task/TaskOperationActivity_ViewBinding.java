/*
 * Ties a TaskOperationActivity to its layout using Butter Knife's Unbinder contract. The
 * constructor resolves twenty-seven views by id into the activity's fields and registers click
 * handling on start_button and sound_play_ll, both forwarding to the activity's onClick. unbind
 * then clears those same fields, removes the two listeners and marks the binding as spent, so a
 * second unbind throws.
 */
package com.jallemex.seven.task;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.RoundedImageView;
import com.jallemex.view.music.imageloader.frescoview.FrescoImageView;
import com.jallemex.view.video.JiandanPlayer;

public class TaskOperationActivity_ViewBinding implements Unbinder {
  private TaskOperationActivity target;

  private View startButtonView;

  private View soundPlayLlView;

  /**
   * Searches from the decor view of the activity's window, so call it only after the content view
   * is in place; before that every required id is missing and binding throws.
   */
  public TaskOperationActivity_ViewBinding(TaskOperationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException, naming the quoted field, when the id is not found
   * under source or the view is not of the requested class. Binding therefore either completes
   * fully or stops at the first mismatch.
   */
  public TaskOperationActivity_ViewBinding(final TaskOperationActivity target, View source) {
    this.target = target;

    // Several fields take ids with other names: R.id.tasktitle fills textTitle, R.id.task_cover
    // fills taskCover and R.id.video_player fills videoplayer, so renaming an id means editing the
    // matching line here.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.tasktitle, "field 'textTitle'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", IconFontTextView.class);
    target.cover_type = Utils.findRequiredViewAsType(source, R.id.cover_type, "field 'cover_type'", LinearLayout.class);
    target.taskCover = Utils.findRequiredViewAsType(source, R.id.task_cover, "field 'taskCover'", FrescoImageView.class);
    target.task_name = Utils.findRequiredViewAsType(source, R.id.task_name, "field 'task_name'", TextView.class);
    target.deadline = Utils.findRequiredViewAsType(source, R.id.deadline, "field 'deadline'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.start_button, "field 'start_button' and method 'onClick'");
    target.start_button = Utils.castView(view, R.id.start_button, "field 'start_button'", Button.class);
    startButtonView = view;
    // A tap that arrives while an earlier debounced click is still pending is ignored. The clicked
    // view is passed through so onClick can tell start_button from sound_play_ll.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.video_type = Utils.findRequiredViewAsType(source, R.id.video_type, "field 'video_type'", CardView.class);
    target.videoplayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoplayer'", JiandanPlayer.class);
    target.teacher_pic1 = Utils.findRequiredViewAsType(source, R.id.teacher_pic1, "field 'teacher_pic1'", RoundedImageView.class);
    target.teacher_pic2 = Utils.findRequiredViewAsType(source, R.id.teacher_pic2, "field 'teacher_pic2'", RoundedImageView.class);
    target.require = Utils.findRequiredViewAsType(source, R.id.require, "field 'require'", TextView.class);
    // The click target is the whole sound_play_ll LinearLayout, not the sound_play image bound
    // further down.
    view = Utils.findRequiredView(source, R.id.sound_play_ll, "field 'sound_play_ll' and method 'onClick'");
    target.sound_play_ll = Utils.castView(view, R.id.sound_play_ll, "field 'sound_play_ll'", LinearLayout.class);
    soundPlayLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.deadlineLayout = Utils.findRequiredViewAsType(source, R.id.deadlineLayout, "field 'deadlineLayout'", LinearLayout.class);
    target.LinearLayout_text = Utils.findRequiredViewAsType(source, R.id.LinearLayout_text, "field 'LinearLayout_text'", LinearLayout.class);
    target.LinearLayout_voice = Utils.findRequiredViewAsType(source, R.id.LinearLayout_voice, "field 'LinearLayout_voice'", LinearLayout.class);
    target.task_operationid = Utils.findRequiredViewAsType(source, R.id.task_operationid, "field 'task_operationid'", LinearLayout.class);
    target.button_line = Utils.findRequiredViewAsType(source, R.id.button_line, "field 'button_line'", LinearLayout.class);
    target.sound_time = Utils.findRequiredViewAsType(source, R.id.sound_time, "field 'sound_time'", TextView.class);
    target.sound_play = Utils.findRequiredViewAsType(source, R.id.sound_play, "field 'sound_play'", ImageView.class);
    target.scoll_view = Utils.findRequiredViewAsType(source, R.id.scoll_view, "field 'scoll_view'", ScrollView.class);
    target.levelLay = Utils.findRequiredViewAsType(source, R.id.levelLay, "field 'levelLay'", LinearLayout.class);
    target.levelName = Utils.findRequiredViewAsType(source, R.id.levelName, "field 'levelName'", TextView.class);
    target.pubDateLayout = Utils.findRequiredViewAsType(source, R.id.pubDateLayout, "field 'pubDateLayout'", LinearLayout.class);
    target.pubilc_date = Utils.findRequiredViewAsType(source, R.id.pubilc_date, "field 'pubilc_date'", TextView.class);
    target.releasetype_ll = Utils.findRequiredViewAsType(source, R.id.releasetype_ll, "field 'releasetype_ll'", LinearLayout.class);
    target.releasetype = Utils.findRequiredViewAsType(source, R.id.releasetype, "field 'releasetype'", TextView.class);
  }

  @Override
  public void unbind() {
    TaskOperationActivity target = this.target;
    // Clearing target first turns a repeat unbind into an IllegalStateException instead of a null
    // dereference on the listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here. A view field added above needs a matching
    // line, or the activity keeps a reference to it after unbind.
    target.textTitle = null;
    target.back = null;
    target.cover_type = null;
    target.taskCover = null;
    target.task_name = null;
    target.deadline = null;
    target.start_button = null;
    target.video_type = null;
    target.videoplayer = null;
    target.teacher_pic1 = null;
    target.teacher_pic2 = null;
    target.require = null;
    target.sound_play_ll = null;
    target.deadlineLayout = null;
    target.LinearLayout_text = null;
    target.LinearLayout_voice = null;
    target.task_operationid = null;
    target.button_line = null;
    target.sound_time = null;
    target.sound_play = null;
    target.scoll_view = null;
    target.levelLay = null;
    target.levelName = null;
    target.pubDateLayout = null;
    target.pubilc_date = null;
    target.releasetype_ll = null;
    target.releasetype = null;

    // The listeners are removed through the views saved at bind time, since the activity's own
    // fields are already null by this point.
    startButtonView.setOnClickListener(null);
    startButtonView = null;
    soundPlayLlView.setOnClickListener(null);
    soundPlayLlView = null;
  }
}
