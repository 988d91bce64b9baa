/*
 * Wires MyAchieveActivity's views to its fields and its click handler. The one-argument
 * constructor searches the window's decor view. Each required view is looked up by id and cast to
 * the field's type, and the back, left and right views get a DebouncingOnClickListener that
 * forwards to target.onClick. Those three views are also kept in fields so unbind can detach their
 * listeners after nulling every bound field.
 */
package com.jallemex.seven.my;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.RoundedImageView;

public class MyAchieveActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null afterwards marks the binding as released.
   */
  private MyAchieveActivity target;

  /**
   * Held only so unbind can remove the click listener set on the back view.
   */
  private View view2131296337;

  private View view2131296691;

  private View view2131296911;

  public MyAchieveActivity_ViewBinding(MyAchieveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyAchieveActivity_ViewBinding(final MyAchieveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time if the id is missing from the layout, rather than
    // leaving a null field.
    view = Utils.findRequiredView(source, R.id.back, "field 'buttonBackward' and method 'onClick'");
    target.buttonBackward = Utils.castView(view, R.id.back, "field 'buttonBackward'", IconFontTextView.class);
    view2131296337 = view;
    // Debouncing keeps a quick double tap from running onClick twice in one burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.learn_time_day = Utils.findRequiredViewAsType(source, R.id.learn_time_day, "field 'learn_time_day'", TextView.class);
    target.learn_all_page = Utils.findRequiredViewAsType(source, R.id.learn_all_page, "field 'learn_all_page'", TextView.class);
    target.registration_calendar_gv = Utils.findRequiredViewAsType(source, R.id.registration_calendar_gv, "field 'registration_calendar_gv'", GridView.class);
    target.current_month = Utils.findRequiredViewAsType(source, R.id.current_month, "field 'current_month'", TextView.class);
    target.create_date = Utils.findRequiredViewAsType(source, R.id.createDate, "field 'create_date'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.student_pic = Utils.findRequiredViewAsType(source, R.id.student_pic, "field 'student_pic'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onClick'");
    target.left = Utils.castView(view, R.id.left, "field 'left'", ImageView.class);
    view2131296691 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    view2131296911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyAchieveActivity target = this.target;
    // A second unbind throws IllegalStateException because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonBackward = null;
    target.learn_time_day = null;
    target.learn_all_page = null;
    target.registration_calendar_gv = null;
    target.current_month = null;
    target.create_date = null;
    target.name = null;
    target.student_pic = null;
    target.left = null;
    target.right = null;

    // Listeners are removed so the views no longer hold a reference back to the activity through
    // the forwarding callbacks.
    view2131296337.setOnClickListener(null);
    view2131296337 = null;
    view2131296691.setOnClickListener(null);
    view2131296691 = null;
    view2131296911.setOnClickListener(null);
    view2131296911 = null;
  }
}
