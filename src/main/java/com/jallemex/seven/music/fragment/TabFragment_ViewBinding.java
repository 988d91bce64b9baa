/*
 * Binds TabFragment to its layout and routes clicks: the back icon, the English music tab and the
 * listen-picture-book tab each get a debounced listener that calls the fragment's onClick with the
 * tapped view, so onClick must tell them apart by id. unbind nulls the five view fields and
 * detaches the three listeners.
 */
package com.jallemex.seven.music.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.IconFontTextView;

public class TabFragment_ViewBinding implements Unbinder {
  private TabFragment target;

  /**
   * Each clickable view is kept here as well as in the fragment, because unbind nulls the fragment
   * fields before it removes listeners.
   */
  private View viewBack;

  private View viewEnglishMusic;

  private View viewListenPicbook;

  public TabFragment_ViewBinding(final TabFragment target, View source) {
    this.target = target;

    View view;
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    // Finding then casting lets one view be both stored in a field and given a listener; a missing
    // id or wrong class throws.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", IconFontTextView.class);
    viewBack = view;
    // The debouncing listener drops a click that arrives before the previous click has been
    // handled on the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.english_music, "field 'englishMusic' and method 'onClick'");
    target.englishMusic = Utils.castView(view, R.id.english_music, "field 'englishMusic'", TextView.class);
    viewEnglishMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.listen_picbook, "field 'listenPicbook' and method 'onClick'");
    target.listenPicbook = Utils.castView(view, R.id.listen_picbook, "field 'listenPicbook'", TextView.class);
    viewListenPicbook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    TabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_title = null;
    target.back = null;
    target.englishMusic = null;
    target.listenPicbook = null;
    target.viewpager = null;

    // Removing listeners drops the anonymous classes that hold the final target reference.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewEnglishMusic.setOnClickListener(null);
    viewEnglishMusic = null;
    viewListenPicbook.setOnClickListener(null);
    viewListenPicbook = null;
  }
}
