/*
 * Binds the real-name screen's close icon, save button, title and text field to a
 * SetRealNameActivity. The back view becomes both a field and a click target routed to the
 * activity's onClick. Lookups search the passed root or, by default, the window decor view, and
 * each throws with the quoted field name if its id is missing. unbind nulls the fields and
 * detaches the back listener through the kept reference.
 */
package com.jallemex.seven.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.IconFontTextView;

public class SetRealNameActivity_ViewBinding implements Unbinder {
  private SetRealNameActivity target;

  private View backView;

  @UiThread
  public SetRealNameActivity_ViewBinding(SetRealNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetRealNameActivity_ViewBinding(final SetRealNameActivity target, View source) {
    this.target = target;

    View view;
    target.name_close = Utils.findRequiredViewAsType(source, R.id.name_close, "field 'name_close'", ImageView.class);
    target.save_realname = Utils.findRequiredViewAsType(source, R.id.save_realname, "field 'save_realname'", Button.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.tasktitle, "field 'textTitle'", TextView.class);
    target.realname = Utils.findRequiredViewAsType(source, R.id.realname, "field 'realname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    // The back view is found once as a plain View, and castView then checks that it is an
    // IconFontTextView before storing it in the field.
    target.back = Utils.castView(view, R.id.back, "field 'back'", IconFontTextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetRealNameActivity target = this.target;
    // A second call throws, so each binding can be undone only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name_close = null;
    target.save_realname = null;
    target.textTitle = null;
    target.realname = null;
    target.back = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
