/*
 * Binds the home tab fragment's text, image, card and refresh views from its inflated root into
 * fields, and routes clicks on five views to the fragment's single onClick. Four of the clickable
 * views are also stored as fragment fields; the my-production view is bound only for its click.
 * The binding keeps its own references to all five so unbind can remove their listeners after
 * nulling the fields. unbind may run only once.
 */
package com.jallemex.seven.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.music.imageloader.frescoview.FrescoImageView;
import com.jallemex.view.music.widget.AlbumCircleView;

public class HomeWorkFragment_ViewBinding implements Unbinder {
  private HomeWorkFragment target;

  /**
   * Kept for unbind only. All five such fields are non-null from a completed constructor until
   * unbind.
   */
  private View viewMoerduoEntry;

  private View viewEveryDayRecommonLl;

  private View viewGoVideo;

  private View viewNowLearn;

  private View viewMyProduction;

  /**
   * source must be the fragment's inflated view containing every id below. The first missing or
   * mismatched view throws, leaving earlier fields set and earlier listeners attached.
   */
  public HomeWorkFragment_ViewBinding(final HomeWorkFragment target, View source) {
    this.target = target;

    View view;
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.read_book_count = Utils.findRequiredViewAsType(source, R.id.read_book_count, "field 'read_book_count'", TextView.class);
    // One lookup serves both the field and the click: findRequiredView returns a plain View, and
    // castView then checks that it is an AlbumCircleView.
    view = Utils.findRequiredView(source, R.id.moerduo_entry, "field 'moerduo_entry' and method 'onClick'");
    target.moerduo_entry = Utils.castView(view, R.id.moerduo_entry, "field 'moerduo_entry'", AlbumCircleView.class);
    viewMoerduoEntry = view;
    // All five listeners call the same onClick with the clicked view, so the fragment tells them
    // apart by that argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.school_name = Utils.findRequiredViewAsType(source, R.id.school_name, "field 'school_name'", TextView.class);
    target.user_pic = Utils.findRequiredViewAsType(source, R.id.user_pic, "field 'user_pic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.every_day_recommon_ll, "field 'every_day_recommon_ll' and method 'onClick'");
    // every_day_recommon_ll must be a LinearLayout in the layout; castView throws for any other
    // type.
    target.every_day_recommon_ll = Utils.castView(view, R.id.every_day_recommon_ll, "field 'every_day_recommon_ll'", LinearLayout.class);
    viewEveryDayRecommonLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The views bound from here up to go_video are display-only and get no listener.
    target.frescoImageView = Utils.findRequiredViewAsType(source, R.id.frescoImageView, "field 'frescoImageView'", FrescoImageView.class);
    target.day_book_exist = Utils.findRequiredViewAsType(source, R.id.day_book_exist, "field 'day_book_exist'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.go_video, "field 'go_video' and method 'onClick'");
    target.go_video = Utils.castView(view, R.id.go_video, "field 'go_video'", ImageView.class);
    viewGoVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.now_learn, "field 'now_learn' and method 'onClick'");
    target.now_learn = Utils.castView(view, R.id.now_learn, "field 'now_learn'", TextView.class);
    viewNowLearn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three text views and the chapter card are display-only and get no listener.
    target.music_text = Utils.findRequiredViewAsType(source, R.id.music_text, "field 'music_text'", TextView.class);
    target.sign_text = Utils.findRequiredViewAsType(source, R.id.sign_text, "field 'sign_text'", TextView.class);
    target.production_text = Utils.findRequiredViewAsType(source, R.id.production_text, "field 'production_text'", TextView.class);
    target.chapter_car = Utils.findRequiredViewAsType(source, R.id.chapter_car, "field 'chapter_car'", CardView.class);
    // The error text names only the method, because no field receives this view.
    view = Utils.findRequiredView(source, R.id.my_production, "method 'onClick'");
    viewMyProduction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is nulled before anything else is cleared, so a repeated unbind throws before it
    // touches views whose references were already dropped.
    HomeWorkFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_name = null;
    target.read_book_count = null;
    target.moerduo_entry = null;
    target.school_name = null;
    target.user_pic = null;
    target.every_day_recommon_ll = null;
    target.frescoImageView = null;
    target.day_book_exist = null;
    target.refreshLayout = null;
    target.go_video = null;
    target.now_learn = null;
    target.music_text = null;
    target.sign_text = null;
    target.production_text = null;
    target.chapter_car = null;

    // The stored views still hold listeners that capture the fragment, so each listener is removed
    // before the reference to its view is dropped.
    viewMoerduoEntry.setOnClickListener(null);
    viewMoerduoEntry = null;
    viewEveryDayRecommonLl.setOnClickListener(null);
    viewEveryDayRecommonLl = null;
    viewGoVideo.setOnClickListener(null);
    viewGoVideo = null;
    viewNowLearn.setOnClickListener(null);
    viewNowLearn = null;
    viewMyProduction.setOnClickListener(null);
    viewMyProduction = null;
  }
}
