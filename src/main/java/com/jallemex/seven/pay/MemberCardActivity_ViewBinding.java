/*
 * Binds MemberCardActivity's four view fields to views found by id under the window's decor view
 * or a given root, and clears those fields again on unbind.
 */
package com.jallemex.seven.pay;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.HorizontalListView;
import com.jallemex.view.IconFontTextView;

public class MemberCardActivity_ViewBinding implements Unbinder {
  private MemberCardActivity target;

  public MemberCardActivity_ViewBinding(MemberCardActivity target) {
    // Uses the activity's decor view as the root, so the content view must already be set, as
    // onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public MemberCardActivity_ViewBinding(MemberCardActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // is used in that error message.
    target.taskTitle = Utils.findRequiredViewAsType(source, R.id.tasktitle, "field 'taskTitle'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", IconFontTextView.class);
    target.member_card_rv = Utils.findRequiredViewAsType(source, R.id.member_card_rv, "field 'member_card_rv'", HorizontalListView.class);
    target.pay_btn = Utils.findRequiredViewAsType(source, R.id.pay_btn, "field 'pay_btn'", TextView.class);
  }

  @Override
  public void unbind() {
    MemberCardActivity target = this.target;
    // The first unbind nulls target, so a second call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taskTitle = null;
    target.back = null;
    target.member_card_rv = null;
    target.pay_btn = null;
  }
}
