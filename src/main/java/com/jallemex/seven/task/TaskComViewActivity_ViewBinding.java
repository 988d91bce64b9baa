/*
 * Connects a TaskComViewActivity to its layout through the Butter Knife Unbinder contract. The
 * constructor looks up each view by id, stores it in the activity's fields and sends clicks on
 * playVoice and score to the activity's onClick, while unbind undoes all of that. The two
 * clickable views are also kept here so their listeners can be removed later, and one instance
 * supports one bind and one unbind.
 */
package com.jallemex.seven.task;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.video.JiandanPlayer;

public class TaskComViewActivity_ViewBinding implements Unbinder {
  private TaskComViewActivity target;

  private View playVoiceView;

  private View scoreView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must be set
   * before this runs or the first required lookup fails.
   */
  public TaskComViewActivity_ViewBinding(TaskComViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every required lookup throws IllegalStateException naming the quoted field if its id is absent
   * from source or the view has another type, so layout changes fail here at bind time.
   */
  public TaskComViewActivity_ViewBinding(final TaskComViewActivity target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.task_release_title, "field 'textTitle'", TextView.class);
    target.buttonBackward = Utils.findRequiredViewAsType(source, R.id.back, "field 'buttonBackward'", IconFontTextView.class);
    target.buttonForward = Utils.findRequiredViewAsType(source, R.id.buttonForward, "field 'buttonForward'", IconFontTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.playVoice, "field 'playVoice' and method 'onClick'");
    target.playVoice = Utils.castView(view, R.id.playVoice, "field 'playVoice'", IconFontTextView.class);
    playVoiceView = view;
    // A debounced listener drops a click that arrives while an earlier one is still pending. Both
    // listeners hand the clicked view to one onClick, which must tell playVoice and score apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.getVoice = Utils.findRequiredViewAsType(source, R.id.getVoice, "field 'getVoice'", ImageView.class);
    target.noscore = Utils.findRequiredViewAsType(source, R.id.noscore, "field 'noscore'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.score, "field 'score' and method 'onClick'");
    target.score = Utils.castView(view, R.id.score, "field 'score'", TextView.class);
    scoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Ids and field names differ here: R.id.left fills pre_release and R.id.right fills
    // next_release.
    target.pre_release = Utils.findRequiredViewAsType(source, R.id.left, "field 'pre_release'", ImageView.class);
    target.next_release = Utils.findRequiredViewAsType(source, R.id.right, "field 'next_release'", ImageView.class);
    target.now_score = Utils.findRequiredViewAsType(source, R.id.now_score, "field 'now_score'", TextView.class);
    target.score_detail_switch = Utils.findRequiredViewAsType(source, R.id.score_detail_switch, "field 'score_detail_switch'", SwitchCompat.class);
    target.play_anima_img = Utils.findRequiredViewAsType(source, R.id.play_anima_img, "field 'play_anima_img'", ImageView.class);
    target.release_view_pager = Utils.findRequiredViewAsType(source, R.id.release_view_pager, "field 'release_view_pager'", ViewPager.class);
    target.video_player = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'video_player'", JiandanPlayer.class);
    target.auto_play = Utils.findRequiredViewAsType(source, R.id.auto_play, "field 'auto_play'", ImageView.class);
  }

  @Override
  public void unbind() {
    TaskComViewActivity target = this.target;
    // Clearing this.target first makes a repeat call throw here rather than hit the already-null
    // views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.buttonBackward = null;
    target.buttonForward = null;
    target.playVoice = null;
    target.getVoice = null;
    target.noscore = null;
    target.score = null;
    target.pre_release = null;
    target.next_release = null;
    target.now_score = null;
    target.score_detail_switch = null;
    target.play_anima_img = null;
    target.release_view_pager = null;
    target.video_player = null;
    target.auto_play = null;

    playVoiceView.setOnClickListener(null);
    playVoiceView = null;
    scoreView.setOnClickListener(null);
    scoreView = null;
  }
}
