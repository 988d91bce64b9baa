/*
 * Connects TaskViewDubbingActivity's fields and click handling to the views of its layout, and
 * later disconnects them. The constructor finds each view by resource ID under a root view and
 * stores it in the matching activity field. It also attaches click listeners to playVoice and
 * getVoice, and both listeners forward to the activity's onClick. unbind reverses all of this: it
 * nulls every bound field and detaches those two listeners, and it can succeed only once per
 * binder instance.
 */
package com.jallemex.seven.task;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.CountDownView;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.MyViewPager;
import com.jallemex.view.video.JiandanPlayer;

/**
 * Keeps the activity only between construction and unbind. The two View fields hold the clickable
 * views so their listeners can still be removed after the activity's fields are nulled.
 */
public class TaskViewDubbingActivity_ViewBinding implements Unbinder {
  private TaskViewDubbingActivity target;

  private View view2131296850;

  private View view2131296583;

  /**
   * Searches from the window's decor view, so the activity's layout must already be in place;
   * otherwise the required lookups below throw.
   */
  public TaskViewDubbingActivity_ViewBinding(TaskViewDubbingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: ButterKnife's Utils throws when an ID is absent under source or the
   * view has the wrong type, and the quoted field name appears in that message.
   */
  public TaskViewDubbingActivity_ViewBinding(final TaskViewDubbingActivity target, View source) {
    this.target = target;

    View view;
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.task_release_title, "field 'textTitle'", TextView.class);
    target.buttonBackward = Utils.findRequiredViewAsType(source, R.id.back, "field 'buttonBackward'", IconFontTextView.class);
    target.buttonForward = Utils.findRequiredViewAsType(source, R.id.buttonForward, "field 'buttonForward'", IconFontTextView.class);
    // Looked up as a plain View first, so one reference can be cast into the field and also kept
    // in view2131296850 for unbind.
    view = Utils.findRequiredView(source, R.id.playVoice, "field 'playVoice' and method 'onClick'");
    target.playVoice = Utils.castView(view, R.id.playVoice, "field 'playVoice'", IconFontTextView.class);
    view2131296850 = view;
    // The debouncing listener drops further clicks until its posted reset runs on the main thread,
    // then passes the clicked view to onClick, which receives clicks from both playVoice and
    // getVoice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.getVoice, "field 'getVoice' and method 'onClick'");
    target.getVoice = Utils.castView(view, R.id.getVoice, "field 'getVoice'", AppCompatImageView.class);
    view2131296583 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views get no listener. Several IDs differ from their field names: left fills
    // pre_release, right fills next_release, and back (above) fills buttonBackward.
    target.utilBar = Utils.findRequiredViewAsType(source, R.id.utilBar, "field 'utilBar'", LinearLayout.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", IconFontTextView.class);
    target.pre_release = Utils.findRequiredViewAsType(source, R.id.left, "field 'pre_release'", AppCompatImageView.class);
    target.next_release = Utils.findRequiredViewAsType(source, R.id.right, "field 'next_release'", AppCompatImageView.class);
    target.release_view_pager = Utils.findRequiredViewAsType(source, R.id.release_view_pager, "field 'release_view_pager'", MyViewPager.class);
    target.video_player = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'video_player'", JiandanPlayer.class);
    target.video_type = Utils.findRequiredViewAsType(source, R.id.video_type, "field 'video_type'", CardView.class);
    target.play_anima_img = Utils.findRequiredViewAsType(source, R.id.play_anima_img, "field 'play_anima_img'", AppCompatImageView.class);
    target.voice_record_ani = Utils.findRequiredViewAsType(source, R.id.voice_record_ani, "field 'voice_record_ani'", AppCompatImageView.class);
    target.countdown_view = Utils.findRequiredViewAsType(source, R.id.countdown_view, "field 'countdown_view'", CountDownView.class);
    target.now_score = Utils.findRequiredViewAsType(source, R.id.now_score, "field 'now_score'", TextView.class);
    target.auto_play = Utils.findRequiredViewAsType(source, R.id.auto_play, "field 'auto_play'", ImageView.class);
  }

  @Override
  public void unbind() {
    TaskViewDubbingActivity target = this.target;
    // A second call finds target already null and throws, so each binder must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binder no longer references the activity, whatever happens to the field
    // nulling below.
    this.target = null;

    target.textTitle = null;
    target.buttonBackward = null;
    target.buttonForward = null;
    target.playVoice = null;
    target.getVoice = null;
    target.utilBar = null;
    target.score = null;
    target.pre_release = null;
    target.next_release = null;
    target.release_view_pager = null;
    target.video_player = null;
    target.video_type = null;
    target.play_anima_img = null;
    target.voice_record_ani = null;
    target.countdown_view = null;
    target.now_score = null;
    target.auto_play = null;

    // Detaching the listeners means a later tap on these views no longer reaches the activity's
    // onClick.
    view2131296850.setOnClickListener(null);
    view2131296850 = null;
    view2131296583.setOnClickListener(null);
    view2131296583 = null;
  }
}
