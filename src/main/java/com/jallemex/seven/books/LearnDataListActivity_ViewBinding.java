/*
 * Wires the views that LearnDataListActivity declares as fields: each view is looked up by id in a
 * source view, checked for its type and stored on the activity, and unbind clears those fields
 * again. The one-argument constructor uses the window's decor view as the source, so the layout
 * must already be set when it runs. unbind works once; a second call throws IllegalStateException
 * because the target reference is already gone.
 */
package com.jallemex.seven.books;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.IconFontTextView;

public class LearnDataListActivity_ViewBinding implements Unbinder {
    private LearnDataListActivity target;

    @UiThread
    public LearnDataListActivity_ViewBinding(LearnDataListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LearnDataListActivity_ViewBinding(LearnDataListActivity target, View source) {
        this.target = target;

        target.chapter_list = Utils.findRequiredViewAsType(source, R.id.chapter_list, "field 'chapter_list'", RecyclerView.class);
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.tasktitle, "field 'textTitle'", TextView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", IconFontTextView.class);
        target.date_text = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'date_text'", TextView.class);
        target.time_text = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'time_text'", TextView.class);
        target.sentence_text = Utils.findRequiredViewAsType(source, R.id.sentence_text, "field 'sentence_text'", TextView.class);
        target.chapter_text = Utils.findRequiredViewAsType(source, R.id.chapter_text, "field 'chapter_text'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    /**
     * Clears the target reference first so that a repeated call is detected, then drops every view
     * reference the activity holds.
     */
    @Override
    @CallSuper
    public void unbind() {
        LearnDataListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chapter_list = null;
        target.textTitle = null;
        target.back = null;
        target.date_text = null;
        target.time_text = null;
        target.sentence_text = null;
        target.chapter_text = null;
        target.refreshLayout = null;
    }
}
