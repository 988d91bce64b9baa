/*
 * Binds MyCollectionListActivity's seven view fields to views found by id, and clears them again.
 * The one-argument constructor searches under the window's decor view, so setContentView must
 * already have run; the two-argument one searches any root view. unbind nulls every field and the
 * stored target, so a second call throws IllegalStateException.
 */
package com.jallemex.seven.books;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.IconFontTextView;

public class MyCollectionListActivity_ViewBinding implements Unbinder {
    private MyCollectionListActivity target;

    @UiThread
    public MyCollectionListActivity_ViewBinding(MyCollectionListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyCollectionListActivity_ViewBinding(MyCollectionListActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, and the text names
        // the field in that error.
        target.chapter_list = Utils.findRequiredViewAsType(source, R.id.chapter_list, "field 'chapter_list'", RecyclerView.class);
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.tasktitle, "field 'textTitle'", TextView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", IconFontTextView.class);
        target.del_theme_btn = Utils.findRequiredViewAsType(source, R.id.del_theme_btn, "field 'del_theme_btn'", TextView.class);
        target.cancle_theme_btn = Utils.findRequiredViewAsType(source, R.id.cancle_theme_btn, "field 'cancle_theme_btn'", TextView.class);
        target.add_btn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'add_btn'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        MyCollectionListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so the null check above fails on any second unbind.
        this.target = null;

        target.chapter_list = null;
        target.textTitle = null;
        target.back = null;
        target.del_theme_btn = null;
        target.cancle_theme_btn = null;
        target.add_btn = null;
        target.refreshLayout = null;
    }
}
