/*
 * Connects the fields of BooksVideomainActivity to views in its layout and later clears them. The
 * constructor looks up each view by id, checks its type and writes it into the activity's field.
 * unbind must be called at most once, after which the activity no longer holds any of these views.
 */
package com.jallemex.seven.books;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.video.JiandanPlayer;

/**
 * Holds the bound activity until unbind so that unbind can null its fields.
 */
public class BooksVideomainActivity_ViewBinding implements Unbinder {
  private BooksVideomainActivity target;

  /**
   * Searches the window's decor view, so setContentView must already have run or the required
   * lookups fail.
   */
  public BooksVideomainActivity_ViewBinding(BooksVideomainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType throws if an id is missing from source or the view is not of the given
   * type; the quoted field name appears in that error message.
   */
  public BooksVideomainActivity_ViewBinding(BooksVideomainActivity target, View source) {
    this.target = target;

    // Direct writes require these activity fields to be non-private, which is possible because
    // both classes share a package.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", IconFontTextView.class);
    target.back1 = Utils.findRequiredViewAsType(source, R.id.back1, "field 'back1'", IconFontTextView.class);
    target.tasktitle = Utils.findRequiredViewAsType(source, R.id.tasktitle, "field 'tasktitle'", TextView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", JiandanPlayer.class);
    target.watch_count = Utils.findRequiredViewAsType(source, R.id.watch_count, "field 'watch_count'", TextView.class);
    target.series_name = Utils.findRequiredViewAsType(source, R.id.series_name, "field 'series_name'", TextView.class);
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", ImageView.class);
    target.read_info = Utils.findRequiredViewAsType(source, R.id.read_info, "field 'read_info'", TextView.class);
    target.add_collect = Utils.findRequiredViewAsType(source, R.id.add_collect, "field 'add_collect'", ImageView.class);
    target.cancel_collect = Utils.findRequiredViewAsType(source, R.id.cancel_collect, "field 'cancel_collect'", ImageView.class);
    target.go_dubbing = Utils.findRequiredViewAsType(source, R.id.go_dubbing, "field 'go_dubbing'", ImageView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.go_detail = Utils.findRequiredViewAsType(source, R.id.go_detail, "field 'go_detail'", LinearLayout.class);
    target.tip_no_data = Utils.findRequiredViewAsType(source, R.id.tip_no_data, "field 'tip_no_data'", LinearLayout.class);
    target.lin_video = Utils.findRequiredViewAsType(source, R.id.lin_video, "field 'lin_video'", LinearLayout.class);
    target.lin_empty_title = Utils.findRequiredViewAsType(source, R.id.lin_empty_title, "field 'lin_empty_title'", LinearLayout.class);
  }

  /**
   * Releases the views so they are not held after the activity is torn down.
   */
  @Override
  public void unbind() {
    BooksVideomainActivity target = this.target;
    // A second call finds target already null and fails rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later call to unbind hit the check above.
    this.target = null;

    // Every field set in the constructor is nulled here; a view added there must also be cleared
    // here.
    target.back = null;
    target.back1 = null;
    target.tasktitle = null;
    target.tabs = null;
    target.videoPlayer = null;
    target.watch_count = null;
    target.series_name = null;
    target.label = null;
    target.read_info = null;
    target.add_collect = null;
    target.cancel_collect = null;
    target.go_dubbing = null;
    target.share = null;
    target.go_detail = null;
    target.tip_no_data = null;
    target.lin_video = null;
    target.lin_empty_title = null;
  }
}
