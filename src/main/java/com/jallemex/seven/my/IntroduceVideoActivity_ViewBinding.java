/*
 * Links an IntroduceVideoActivity's go_play and go_play2 fields to their ImageViews and clears
 * them again. The one-argument constructor searches the window's decor view. unbind nulls both
 * fields and the stored target, so a second call throws IllegalStateException.
 */
package com.jallemex.seven.my;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;

public class IntroduceVideoActivity_ViewBinding implements Unbinder {
  private IntroduceVideoActivity target;

  public IntroduceVideoActivity_ViewBinding(IntroduceVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IntroduceVideoActivity_ViewBinding(IntroduceVideoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if either id is absent from the source view or the view is not
    // an ImageView.
    target.go_play = Utils.findRequiredViewAsType(source, R.id.go_play, "field 'go_play'", ImageView.class);
    target.go_play2 = Utils.findRequiredViewAsType(source, R.id.go_play2, "field 'go_play2'", ImageView.class);
  }

  @Override
  public void unbind() {
    IntroduceVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.go_play = null;
    target.go_play2 = null;
  }
}
