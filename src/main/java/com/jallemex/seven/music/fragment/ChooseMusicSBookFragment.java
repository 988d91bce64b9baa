/*
 * Shows the music-book series of one origin as a tab strip over a ViewPager, with one page per
 * series. newInstance stores the origin's name and id as arguments, and onCreate reads them back.
 * onCreateView then sets the title and back button and starts the network query. A successful
 * reply parses the series list into tab titles and adapter pages, flags the first page, and makes
 * every tab selection or tab click flag the matching page. An empty list swaps the pager for a
 * no-data tip, and onDestroyView cancels the request by its tag.
 */
package com.jallemex.seven.music.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.seven.R;
import com.jallemex.seven.music.adapter.FragmentPicAdapter;
import com.jallemex.seven.music.bean.AssortmentSeries;
import com.jallemex.seven.music.bean.ListenerPicBook;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.util.DensityUtil;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.music.base.BaseFragment;
import com.jallemex.view.music.widget.Toasty;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 音乐的系列书
 */
public class ChooseMusicSBookFragment extends BaseFragment {


    ViewPager mViewPager;
    IconFontTextView back;
    TextView textTitle;
    TabLayout tabs;
    LinearLayout tip_no_data;
    private Unbinder unbinder;

    /**
     * Both default to empty and are overwritten from the arguments in onCreate; originId is sent
     * as the request parameter and also handed to the page adapter.
     */
    private String name = "";
    private String originId = "";

    /**
     * serierTypeBooksList gets a copy of each non-empty reply, cleared first so replies never
     * accumulate; assortmentSeriesList is the parsed reply itself, which the tab listeners index
     * by tab position.
     */
    private final List<AssortmentSeries> serierTypeBooksList = new ArrayList<>();
    private List<AssortmentSeries> assortmentSeriesList = null;

    /**
     * The name and id travel in the arguments Bundle rather than in fields, so onCreate can read
     * them again when the framework recreates the fragment.
     */
    public static ChooseMusicSBookFragment newInstance(ListenerPicBook type) {
        ChooseMusicSBookFragment fragment = new ChooseMusicSBookFragment();
        Bundle args = new Bundle();
        args.putCharSequence("name", type.getName());
        args.putCharSequence("originId", type.getId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate, and the empty default covers a missing key;
        // getArguments must be non-null, which holds when the fragment is built through
        // newInstance.
        name = getArguments().getString("name", "");
        originId = getArguments().getString("originId", "");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.books_series_tab, container, false);
        // Binding comes before initViews because initViews writes to the title and back views.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        initListeners();
        return view;
    }

    @Override
    public void initViews() {
        // Only the title and back button are set up here; the pager and tabs are configured later
        // in the reply callback, once the series are known.
        initViewPager();
        loadSeriesData();
    }

    @Override
    public void initListeners() {


    }

    private void initViewPager() {
        textTitle.setTypeface(BaseApplication.typeface);
        textTitle.setText("" + name);
        back.setOnClickListener(v -> getActivity().onBackPressed());

    }

    /**
     * Posts originId with the header token under a tag that onDestroyView cancels; all pager and
     * tab setup happens in the reply.
     */
    public void loadSeriesData() {
        Map<String, Object> params = new HashMap<>();
        params.put("originId", originId);
        HttpManager.getInstance().doHeaderTokenPost(getActivity(), "https://api.readingapp.example/app/api/student/queryLearnConfigByOrigin", params, "CHISMUSIC_QUERY_LEARNCONFIG_BYORIGIN", new TsHttpCallback() {
            @Override
            public void onError(Response response, String errorMsg) {
                // Server errors are shown as a toast, while onFailure is empty, so a network
                // failure leaves the screen as it was.
                Toasty.error(getActivity(), "" + errorMsg).show();
            }

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onSuccess(Response response, Result result) {
                if (0 == result.getCode()) {
                    Gson gson = CommonUtils.createGson();
                    // The untyped result object is serialized back to JSON and parsed with a
                    // TypeToken, so the generic List<AssortmentSeries> type survives erasure.
                    String jsonString = gson.toJson(result.getObj());
                    Type type = new TypeToken<List<AssortmentSeries>>() {
                    }.getType();
                    assortmentSeriesList = gson.fromJson(jsonString, type);
                    // A null or empty list falls through to the no-data branch.
                    if (assortmentSeriesList != null && assortmentSeriesList.size() > 0) {
                        mViewPager.setVisibility(View.VISIBLE);
                        tip_no_data.setVisibility(View.GONE);
                        serierTypeBooksList.clear();
                        serierTypeBooksList.addAll(assortmentSeriesList);
                        List<String> titles = new ArrayList<>();
                        // Index i refers to the same series in assortmentSeriesList, titles, the
                        // tabs and fragments, because titles and fragments are built in the same
                        // order and have the same size.
                        for (int i = 0; i < assortmentSeriesList.size(); i++) {
                            titles.add(assortmentSeriesList.get(i).getSeriesName());
                            tabs.addTab(tabs.newTab().setText(assortmentSeriesList.get(i).getSeriesName()));
                        }
                        final List<SeriesPicBooksFragment> fragments = new ArrayList<>();
                        for (int i = 0; i < titles.size(); i++) {
                            fragments.add(new SeriesPicBooksFragment());
                        }
                        FragmentPicAdapter fragmentAdapter = new FragmentPicAdapter(getChildFragmentManager(), fragments, titles, assortmentSeriesList, originId);
                        mViewPager.setAdapter(fragmentAdapter);
                        // setupWithViewPager fills the tab strip from the adapter's pages, and the
                        // tabs follow page swipes.
                        tabs.setupWithViewPager(mViewPager);
                        tabs.setTabsFromPagerAdapter(fragmentAdapter);
                        // reflex posts its work, so the tab widths are adjusted after the tab
                        // views are laid out.
                        reflex(tabs);
                        //默认选中第一个Fragment的全部
                        String id = assortmentSeriesList.get(0).getSeriesId();
                        // Flags the first page, so the first series is active before the user
                        // touches a tab.
                        SeriesPicBooksFragment seriesPicBooksFragment = (SeriesPicBooksFragment) fragments.get(0);
                        seriesPicBooksFragment.setFlag();
                        // Each selection maps the tab position to the same index in fragments and
                        // flags that page.
                        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                int position = tab.getPosition();
                                String id = assortmentSeriesList.get(position).getSeriesId();
                                SeriesPicBooksFragment pointReadBookParentFragment = (SeriesPicBooksFragment) fragments.get(position);
                                pointReadBookParentFragment.setFlag();

                            }


                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {

                            }

                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {

                            }
                        });
                        // Reflection reads each Tab's private mView field and stores the index in
                        // its tag, so tapping a tab flags its page even when the tab is already
                        // selected, since onTabReselected is empty; a null tab or view returns
                        // from the whole callback, skipping the later tabs.
                        for (int i = 0; i < tabs.getTabCount(); i++) {
                            TabLayout.Tab tab = tabs.getTabAt(i);
                            if (tab == null) {
                                return;
                            }
                            Class c = tab.getClass();
                            Field field = null;
                            try {
                                field = c.getDeclaredField("mView");
                                field.setAccessible(true);
                                final View view = (View) field.get(tab);
                                if (view == null) {
                                    return;
                                }
                                view.setTag(i);
                                view.setOnClickListener(v -> {
                                    int i1 = (Integer) view.getTag();
                                    final String id1 = assortmentSeriesList.get(i1).getSeriesId();
                                    SeriesPicBooksFragment seriesPicBooksFragment1 = (SeriesPicBooksFragment) fragments.get(i1);
                                    seriesPicBooksFragment1.setFlag();
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (mViewPager != null) {
                        mViewPager.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.whiteSmoke));
                        tabs.setVisibility(View.GONE);
                        mViewPager.setVisibility(View.GONE);
                        tip_no_data.setVisibility(View.VISIBLE);
                    }

                } else {
                    Toasty.error(getActivity(), "" + result.getMsg()).show();
                }
            }

        });


    }

    /**
     * Runs inside post so the tab views exist, and relies on the first child of the TabLayout
     * being the strip that holds one view per tab, each with a private mTextView field.
     */
    public void reflex(final TabLayout tabLayout) {
        // 通过反射调整每个tab的宽度和左右间距

        tabLayout.post(() -> {
            try {

                LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                int dp10 = DensityUtil.dip2px(tabLayout.getContext(), 10);

                for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                    View tabView = mTabStrip.getChildAt(i);

                    Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                    mTextViewField.setAccessible(true);

                    TextView mTextView = (TextView) mTextViewField.get(tabView);

                    // Padding is cleared so the tab can be exactly as wide as its label.
                    tabView.setPadding(0, 0, 0, 0);

                    // 测量mTextView的宽度，使tab宽度与文字一致
                    int width = mTextView.getWidth();
                    // Before the first layout the label width is 0, so it is measured with
                    // unspecified specs (0), and 6 is subtracted from the measured width.
                    if (width == 0) {
                        mTextView.measure(0, 0);
                        width = mTextView.getMeasuredWidth() - 6;
                    }

                    // 设置tab左右间距为10dp
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    // Example: a 100 px label with a dp10 of 20 gives a 100 px tab with 20 px
                    // margins on each side, taking 140 px of the strip.
                    params.width = width;
                    params.leftMargin = dp10;
                    params.rightMargin = dp10;
                    tabView.setLayoutParams(params);

                    tabView.invalidate();
                }

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the same tag as loadSeriesData, so a pending series request is cancelled along with
        // the view.
        HttpManager.getInstance().cancelTag("CHISMUSIC_QUERY_LEARNCONFIG_BYORIGIN");
        unbinder.unbind();
    }
}
