/*
 * Shows the listen-to-picture-book entry screen as a two-column grid of six tiles: four reading
 * sources, my recordings and my collection. onCreateView inflates the layout, binds the list view,
 * then fills it in initViews; onDestroyView releases the binding.
 */
package com.jallemex.seven.music.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jallemex.seven.R;
import com.jallemex.seven.music.adapter.OnlinePicBookListAdapter;
import com.jallemex.seven.music.bean.ListenerPicBook;
import com.jallemex.view.music.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 听绘本：各阅读来源的绘本、我的录音、我的收藏，点击进入对应的选书页
 */
public class LearnPicBookFragment extends BaseFragment {

    @BindView(R.id.rv_picbook)
    RecyclerView rvBill;
    /**
     * Held from onCreateView so the bound view field can be cleared when the view goes away.
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_learn_picbook, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        initListeners();
        return view;
    }

    @Override
    public void initViews() {
        //来源 id 即选书页查询用的 originId，myVoice / myCollect 为我的录音、我的收藏
        List<ListenerPicBook> list = new ArrayList<>();
        // The first tile's id comes from the fragment arguments, so the caller must supply an
        // originId string; the other five ids are fixed.
        list.add(new ListenerPicBook(getArguments().getString("originId"), "动画音频", R.mipmap.music_default));
        list.add(new ListenerPicBook("standardBooks", "原声绘本", R.mipmap.bg_chapter));
        list.add(new ListenerPicBook("trainingClass", "国际教材", R.mipmap.bg_chapter));
        list.add(new ListenerPicBook("publicBooks", "校园同步", R.mipmap.bg_chapter));
        list.add(new ListenerPicBook("myVoice", "我的录音", R.mipmap.play_music));
        list.add(new ListenerPicBook("myCollect", "我的收藏", R.mipmap.my_collection));
        // Two spans per row, so the six tiles lay out as three rows.
        rvBill.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rvBill.setAdapter(new OnlinePicBookListAdapter(R.layout.item_listen_picbook, list));
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound list field; it may run only once per bind, as a second call
        // throws.
        unbinder.unbind();
    }
}
