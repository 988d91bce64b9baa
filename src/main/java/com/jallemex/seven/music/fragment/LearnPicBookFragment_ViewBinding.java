/*
 * Binds the rv_picbook view from the inflated layout to the fragment's rvBill field and clears
 * that field again on unbind.
 */
package com.jallemex.seven.music.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;

public class LearnPicBookFragment_ViewBinding implements Unbinder {
  private LearnPicBookFragment target;

  public LearnPicBookFragment_ViewBinding(LearnPicBookFragment target, View source) {
    this.target = target;

    target.rvBill = Utils.findRequiredViewAsType(source, R.id.rv_picbook, "field 'rvBill'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LearnPicBookFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means a second unbind call reaches the exception above.
    this.target = null;

    target.rvBill = null;
  }
}
