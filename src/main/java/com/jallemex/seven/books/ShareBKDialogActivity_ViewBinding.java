/*
 * Binds ShareBKDialogActivity's friends and wechat image views by id, searching under the decor
 * view when only the activity is given. unbind nulls both fields and the target, so calling it
 * twice throws IllegalStateException.
 */
package com.jallemex.seven.books;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;

public class ShareBKDialogActivity_ViewBinding implements Unbinder {
    private ShareBKDialogActivity target;

    @UiThread
    public ShareBKDialogActivity_ViewBinding(ShareBKDialogActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareBKDialogActivity_ViewBinding(ShareBKDialogActivity target, View source) {
        this.target = target;

        // Either lookup throws if its id is missing or the view is not an ImageView.
        target.friends = Utils.findRequiredViewAsType(source, R.id.friends, "field 'friends'", ImageView.class);
        target.wechat = Utils.findRequiredViewAsType(source, R.id.wechat, "field 'wechat'", ImageView.class);
    }

    @Override
    public void unbind() {
        ShareBKDialogActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.friends = null;
        target.wechat = null;
    }
}
