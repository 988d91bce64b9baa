/*
 * Connects the main music fragment to its layout by finding the new-song list and its refresh
 * container, and nulls both fields on unbind so the fragment must not use them afterwards.
 */
package com.jallemex.seven.music.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;

public class MainMusicFragment_ViewBinding implements Unbinder {
  private MainMusicFragment target;

  public MainMusicFragment_ViewBinding(MainMusicFragment target, View source) {
    this.target = target;

    target.rvNewSong = Utils.findRequiredViewAsType(source, R.id.rvNewSong, "field 'rvNewSong'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MainMusicFragment target = this.target;
    // A second unbind throws here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNewSong = null;
    target.refreshLayout = null;
  }
}
