/*
 * Binds FullScreenPlayerActivity's five view fields by id from a root view, and sets them back to
 * null on unbind.
 */
package com.jallemex.seven;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.view.IconFontTextView;
import com.jallemex.view.video.JiandanPlayer;

public class FullScreenPlayerActivity_ViewBinding implements Unbinder {
    private FullScreenPlayerActivity target;

    /**
     * Uses the window's decor view as the search root, so the content view must already be set, as
     * onCreate does before ButterKnife.bind.
     */
    public FullScreenPlayerActivity_ViewBinding(FullScreenPlayerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FullScreenPlayerActivity_ViewBinding(FullScreenPlayerActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails, naming the quoted field, when an id is missing or has
        // another view type, so a layout mismatch shows up at bind time.
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        target.buttonBackward = Utils.findRequiredViewAsType(source, R.id.button_backward, "field 'buttonBackward'", IconFontTextView.class);
        target.buttonForward = Utils.findRequiredViewAsType(source, R.id.button_forward, "field 'buttonForward'", TextView.class);
        target.layout_titlebar = Utils.findRequiredViewAsType(source, R.id.layout_titlebar, "field 'layout_titlebar'", RelativeLayout.class);
        target.jiandanPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'jiandanPlayer'", JiandanPlayer.class);
    }

    @Override
    public void unbind() {
        FullScreenPlayerActivity target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textTitle = null;
        target.buttonBackward = null;
        target.buttonForward = null;
        target.layout_titlebar = null;
        target.jiandanPlayer = null;
    }
}
