/*
 * Connects a StudyFragment to its inflated layout. The constructor finds each required view by id,
 * casts it and writes it into the fragment's fields, then routes clicks on the dubbing, show,
 * go_pk and talk views to StudyFragment.onClick. The four clickable views are kept so unbind can
 * detach their listeners. unbind clears the target and each field the constructor set, and it may
 * run only once per binding.
 */
package com.jallemex.seven.books.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.banner.MZBannerView;

public class StudyFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind nulls it, which is how a second unbind call is detected.
   */
  private StudyFragment target;

  /**
   * Clickable views are kept only so unbind can remove their listeners.
   */
  private View viewDubbing;

  private View viewGoPk;

  private View viewShow;

  private View viewTalk;

  public StudyFragment_ViewBinding(final StudyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view is not of the
    // requested class; the quoted text names the field in that error message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.mNormalBanner = Utils.findRequiredViewAsType(source, R.id.banner_normal, "field 'mNormalBanner'", MZBannerView.class);
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.all_chapter = Utils.findRequiredViewAsType(source, R.id.all_chapter, "field 'all_chapter'", TextView.class);
    target.chapter = Utils.findRequiredViewAsType(source, R.id.chapter, "field 'chapter'", TextView.class);
    target.all_sentence = Utils.findRequiredViewAsType(source, R.id.all_sentence, "field 'all_sentence'", TextView.class);
    target.sentence = Utils.findRequiredViewAsType(source, R.id.sentence, "field 'sentence'", TextView.class);
    target.all_word = Utils.findRequiredViewAsType(source, R.id.all_word, "field 'all_word'", TextView.class);
    target.word = Utils.findRequiredViewAsType(source, R.id.word, "field 'word'", TextView.class);
    target.all_data = Utils.findRequiredViewAsType(source, R.id.all_data, "field 'all_data'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.view_more = Utils.findRequiredViewAsType(source, R.id.view_more, "field 'view_more'", TextView.class);
    target.dubbingText = Utils.findRequiredViewAsType(source, R.id.dubbing_text, "field 'dubbingText'", TextView.class);
    target.pkText = Utils.findRequiredViewAsType(source, R.id.pk_text, "field 'pkText'", TextView.class);
    target.talkText = Utils.findRequiredViewAsType(source, R.id.talk_text, "field 'talkText'", TextView.class);
    target.showText = Utils.findRequiredViewAsType(source, R.id.show_text, "field 'showText'", TextView.class);
    target.date_text = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'date_text'", TextView.class);
    target.time_text = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'time_text'", TextView.class);
    target.sentence_text = Utils.findRequiredViewAsType(source, R.id.sentence_text, "field 'sentence_text'", TextView.class);
    target.chapter_text = Utils.findRequiredViewAsType(source, R.id.chapter_text, "field 'chapter_text'", TextView.class);
    target.data_list = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'data_list'", RecyclerView.class);
    // Click views are looked up without a cast. Each gets a DebouncingOnClickListener, which
    // ignores repeat clicks in quick succession and passes the clicked view on so onClick can
    // switch on its id.
    view = Utils.findRequiredView(source, R.id.dubbing, "method 'onClick'");
    viewDubbing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.show, "method 'onClick'");
    viewShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_pk, "method 'onClick'");
    viewGoPk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.talk, "method 'onClick'");
    viewTalk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StudyFragment target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old views, so fragment code that
    // checks them, such as the refreshLayout and banner null-checks, sees null afterwards.
    target.refreshLayout = null;
    target.mNormalBanner = null;
    target.text_title = null;
    target.all_chapter = null;
    target.chapter = null;
    target.all_sentence = null;
    target.sentence = null;
    target.all_word = null;
    target.word = null;
    target.all_data = null;
    target.time = null;
    target.view_more = null;
    target.dubbingText = null;
    target.pkText = null;
    target.talkText = null;
    target.showText = null;
    target.date_text = null;
    target.time_text = null;
    target.sentence_text = null;
    target.chapter_text = null;
    target.data_list = null;

    // Listeners are removed so the released views no longer call back into the fragment.
    viewDubbing.setOnClickListener(null);
    viewDubbing = null;
    viewShow.setOnClickListener(null);
    viewShow = null;
    viewGoPk.setOnClickListener(null);
    viewGoPk = null;
    viewTalk.setOnClickListener(null);
    viewTalk = null;
  }
}
