/*
 * Shows the books of one series as tabs over a pager, with a header for the selected book's heat
 * count, level and reading info, and a pair of collect icons. Intent extras are read and saved to
 * shared preferences before loadBooksData posts seriesId and originId, so initViewPager has to run
 * first. On success, the parsed list, the tabs and the fragments share one index. A selection can
 * come from a swipe, a tab click or a chooseBooks broadcast from ChooseBookDialogActivity, and
 * each one records currentBookId in preferences, configures the matching SeriesBooksFragment and
 * rebinds the collect icons to it. The receiver registered in onCreate is unregistered in
 * onDestroy, which also cancels the tagged request.
 */
package com.jallemex.seven.books;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.MainActivity;
import com.jallemex.seven.OnRepeatFastClickListener;
import com.jallemex.seven.R;
import com.jallemex.seven.books.adapter.FragmentAdapter;
import com.jallemex.seven.books.fragment.SeriesBooksFragment;
import com.jallemex.seven.music.bean.SeriesBookV2;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.util.DensityUtil;
import com.jallemex.view.IconFontTextView;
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

public class BooksmainActivity extends BaseActivity {

    /**
     * Series name and id come from the launching intent in initViewPager; seriesId is posted to
     * the server, and both are saved to preferences.
     */
    String seriesName = "";
    String seriesId = "";

    @BindView(R.id.task_release_title)
    TextView textTitle;

    @BindView(R.id.back)
    IconFontTextView back;

    /**
     * Same view as mTabLayout, since both use R.id.tabs; hiding one hides the other.
     */
    @BindView(R.id.tabs)
    TabLayout tabs;

    @BindView(R.id.watch_count)
    TextView watch_count;

    @BindView(R.id.level_info)
    TextView level_info;

    @BindView(R.id.read_info)
    TextView read_info;

    /**
     * Only one of the two collect icons is visible at a time; addCollect and cancelCollect swap
     * them.
     */
    @BindView(R.id.add_collect)
    ImageView add_collect;

    @BindView(R.id.cancel_collect)
    ImageView cancel_collect;

    @BindView(R.id.buttonForward)
    IconFontTextView buttonForward;

    @BindView(R.id.tip_no_data)
    LinearLayout tip_no_data;

    @BindView(R.id.view_all)
    LinearLayout view_all;

    @BindView(R.id.tab_lin)
    FrameLayout tab_lin;

    @BindView(R.id.tab_tool)
    LinearLayout tab_tool;

    /**
     * Intent extras read in initViewPager: originId goes into the request, description is shown by
     * DescriptionActivity, and a source of toMain makes leaving this screen open MainActivity.
     */
    private String description;
    private String originId;
    private String source;

    /**
     * The pager is looked up directly instead of being bound; mTabLayout is assigned in
     * initViewPager.
     */
    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    /**
     * Fragment of the book selected last; a selection change uses it to undo the collected state
     * before it is replaced.
     */
    private SeriesBooksFragment currentFragment;

    /**
     * Null until the request succeeds. Index i is the book of tab i and of fragment i. It is
     * cleared and set to null in onDestroy.
     */
    ArrayList<SeriesBookV2> seriesBooksList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.books_main);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        ButterKnife.bind(this);

        // The chapter key is set to empty on entry and again in onDestroy.
        SharedPreferencesUtils.setParam(this, "currentChapterId", "");

        // Must come before loadBooksData: it fills seriesId and originId for the request and
        // assigns mTabLayout, which the response handler uses.
        initViewPager();

        loadBooksData();

        // chooseBooks comes from ChooseBookDialogActivity; every action registered here is handled
        // in broadcastReceiver, and the registration is undone in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("updateReadInfo");
        filter.addAction("finishTask");
        filter.addAction("chooseBooks");
        registerReceiver(broadcastReceiver, filter);
    }

    private void initViewPager() {
        // The light status bar flag needs API 23, so the white bar is only applied from there on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        watch_count.setTypeface(BaseApplication.typeface);
        level_info.setTypeface(BaseApplication.typeface);
        read_info.setTypeface(BaseApplication.typeface);

        // The key seriesNmae must match what callers put; ChooseBookDialogActivity is sent the
        // name under the same key.
        seriesName = getIntent().getStringExtra("seriesNmae");
        seriesId = getIntent().getStringExtra("seriesId");
        originId = getIntent().getStringExtra("originId");
        description = getIntent().getStringExtra("description");
        source = getIntent().getStringExtra("source");

        // source is not saved; it is kept only in its field.
        SharedPreferencesUtils.setParam(BooksmainActivity.this, "seriesName", seriesName);
        SharedPreferencesUtils.setParam(BooksmainActivity.this, "seriesId", seriesId);
        SharedPreferencesUtils.setParam(BooksmainActivity.this, "originId", originId);
        SharedPreferencesUtils.setParam(BooksmainActivity.this, "description", description);

        buttonForward.setVisibility(View.VISIBLE);
        buttonForward.setTypeface(BaseApplication.typeface);
        buttonForward.setText("简介");
        buttonForward.setTextColor(ContextCompat.getColor(this, R.color.fist_gray));
        textTitle.setTypeface(BaseApplication.typeface);
        textTitle.setText(seriesName + "");

        // The back arrow and the back key in onKeyDown do the same steps: clear currentBookId,
        // open MainActivity when source is toMain, then finish.
        back.setOnClickListener(v -> {
            SharedPreferencesUtils.setParam(BooksmainActivity.this, "currentBookId", "");
            if (source != null && source.equals("toMain")) {
                Intent intent = new Intent(BooksmainActivity.this,MainActivity.class);
                startActivity(intent);
            }
            finish();
        });

        mTabLayout = (TabLayout) findViewById(R.id.tabs);

        buttonForward.setOnClickListener(new OnRepeatFastClickListener() {
            @Override
            protected void onRepeatFastClick(View v) {
                Intent intent = new Intent(BooksmainActivity.this, DescriptionActivity.class);
                intent.putExtra("bookname", seriesName);
                intent.putExtra("description", description);
                // NEW_TASK together with EXCLUDE_FROM_RECENTS keeps the description screen out of
                // the recent-apps list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        view_all.setOnClickListener(new OnRepeatFastClickListener() {
            @Override
            protected void onRepeatFastClick(View v) {
                Intent intent = new Intent(BooksmainActivity.this, ChooseBookDialogActivity.class);
                intent.putExtra("seriesNmae", seriesName);
                // The list goes as a Serializable extra, so its SeriesBookV2 elements are
                // serialized with it; before the request succeeds the field is still null, and
                // null is sent.
                intent.putExtra("seriesBookV2lList", seriesBooksList);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts seriesId and originId with the tag BOOK_LEARN_CONFIGORIGIN, which onDestroy cancels,
     * and builds the tab screen from the reply.
     */
    public void loadBooksData() {
        Map<String, Object> map = new HashMap<>();
        map.put("seriesId", seriesId);
        map.put("originId", originId);

        HttpManager.getInstance().doHeaderTokenPost(BooksmainActivity.this, "https://books.example/app/api/student/v2/queryBooksBySeries", map, "BOOK_LEARN_CONFIGORIGIN",
                new TsHttpCallback() {
                    @Override
                    public void onSuccess(Response response, Result result) {
                        // A code of 0 is the success case; any other code hides the tab areas and
                        // shows the result's message.
                        if (result.getCode() == 0) {
                            Gson gson = CommonUtils.createGson();
                            Object body = result.getObj();
                            // getObj is typed Object, so it is written back to JSON and read again
                            // with a TypeToken to get a typed ArrayList; the anonymous subclass
                            // keeps the element type available at runtime.
                            String jsonStr = gson.toJson(body);
                            Type listType = new TypeToken<ArrayList<SeriesBookV2>>() {
                            }.getType();
                            seriesBooksList = gson.fromJson(jsonStr, listType);
                            // A null or empty list takes the else branch, which shows the no-data
                            // tip.
                            if (seriesBooksList != null && seriesBooksList.size() > 0) {
                                tab_lin.setVisibility(View.VISIBLE);
                                tab_tool.setVisibility(View.VISIBLE);
                                mViewPager.setVisibility(View.VISIBLE);
                                tip_no_data.setVisibility(View.GONE);
                                List<String> titles = new ArrayList<>();
                                // Titles and tabs are added in list order, which keeps each tab
                                // position equal to its list index for every listener below.
                                for (int i = 0; i < seriesBooksList.size(); i++) {
                                    titles.add(seriesBooksList.get(i).getName());
                                    mTabLayout.addTab(mTabLayout.newTab().setText(seriesBooksList.get(i).getName()));
                                }

                                List<Fragment> fragments = new ArrayList<>();
                                // One new fragment per title, not yet tied to a book; setFlag
                                // passes it the book id and type code when its tab is chosen.
                                for (int i = 0; i < titles.size(); i++) {
                                    fragments.add(new SeriesBooksFragment());
                                }
                                FragmentAdapter pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
                                if (mViewPager != null) {
                                    // Linking the pager and the tab bar makes a swipe select the
                                    // matching tab, and a tab tap show the matching page.
                                    mViewPager.setAdapter(pagerAdapter);
                                    mTabLayout.setupWithViewPager(mViewPager);
                                    mTabLayout.setTabsFromPagerAdapter(pagerAdapter);
                                    // The resizing is posted to the tab bar, so it runs after the
                                    // tabs are laid out.
                                    reflex(mTabLayout);


                                    // The selection listener is added only after the tabs exist,
                                    // so the first book's setup is done here directly.
                                    String bookId = seriesBooksList.get(0).getId();
                                    String seriesTypecode = seriesBooksList.get(0).getTypecode();

                                    SharedPreferencesUtils.setParam(BooksmainActivity.this, "currentBookId", bookId);

                                    SeriesBooksFragment fa = (SeriesBooksFragment) fragments.get(0);
                                    fa.setFlag(bookId, seriesTypecode);
                                    currentFragment = fa;
                                    // The collect icons act on one fragment at a time: every
                                    // selection replaces both listeners with lambdas that capture
                                    // the newly chosen fragment.
                                    add_collect.setOnClickListener(v -> {
                                        addCollect();
                                        fa.addCollection(true);
                                    });

                                    cancel_collect.setOnClickListener(v -> {
                                        cancelCollect();
                                        fa.addCollection(false);
                                    });

                                    // The heat label is the count after a fixed prefix; the level
                                    // label is the level name with three leading spaces and a
                                    // fixed suffix.
                                    watch_count.setText("热度" + seriesBooksList.get(0).getCounts());
                                    level_info.setText("   " + seriesBooksList.get(0).getLevelName() + "级");
                                    mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                        @Override
                                        public void onTabSelected(TabLayout.Tab tab) {
                                            // This runs before currentFragment is reassigned, so a
                                            // collected state is undone on the book being left.
                                            // cancel_collect showing marks that book as collected,
                                            // and isShown is also false while any parent is
                                            // hidden.
                                            if (cancel_collect.isShown()) {
                                                cancelCollect();
                                                currentFragment.addCollection(false);
                                            }
                                            // Position indexes both seriesBooksList and fragments,
                                            // which relies on the shared order set up above.
                                            int position = tab.getPosition();
                                            String bookId = seriesBooksList.get(position).getId();
                                            String seriesTypecode = seriesBooksList.get(position).getTypecode();
                                            SharedPreferencesUtils.setParam(BooksmainActivity.this, "currentBookId", bookId);
                                            SeriesBooksFragment fa = (SeriesBooksFragment) fragments.get(position);
                                            fa.setFlag(bookId, seriesTypecode);
                                            currentFragment = fa;
                                            add_collect.setOnClickListener(v -> {
                                                addCollect();
                                                fa.addCollection(true);
                                            });

                                            cancel_collect.setOnClickListener(v -> {
                                                cancelCollect();
                                                fa.addCollection(false);
                                            });
                                            watch_count.setText("热度" + seriesBooksList.get(position).getCounts());
                                            level_info.setText("   " + seriesBooksList.get(position).getLevelName() + "级");
                                        }

                                        @Override
                                        public void onTabUnselected(TabLayout.Tab tab) {

                                        }

                                        @Override
                                        public void onTabReselected(TabLayout.Tab tab) {

                                        }
                                    });

                                    // Reaches each Tab's private mView by reflection to put a
                                    // click listener on the tab's own view. Because i changes on
                                    // each pass, the lambda cannot capture it, so the index is
                                    // stored as the view's tag and read back on click.
                                    for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                                        final TabLayout.Tab tab = mTabLayout.getTabAt(i);
                                        // A null tab, or a null view below, returns from
                                        // onSuccess, so the later tabs get no click listener.
                                        if (tab == null) {
                                            return;
                                        }
                                        Class c = tab.getClass();
                                        try {
                                            // getDeclaredField looks only at fields declared in
                                            // the tab's exact class; if the field is absent, the
                                            // exception is caught below and the loop goes on with
                                            // the next tab.
                                            Field field = c.getDeclaredField("mView");
                                            field.setAccessible(true);
                                            View view = (View) field.get(tab);
                                            if (view == null) {
                                                return;
                                            }
                                            view.setTag(i);
                                            // Repeats the per-book setup of onTabSelected for the
                                            // tapped position, including undoing the collected
                                            // state of currentFragment first.
                                            view.setOnClickListener(v -> {
                                                if (cancel_collect.isShown()) {
                                                    cancelCollect();
                                                    currentFragment.addCollection(false);
                                                }
                                                int position = (int) view.getTag();
                                                String clickedBookId = seriesBooksList.get(position).getId();
                                                String clickedTypecode = seriesBooksList.get(position).getTypecode();
                                                SharedPreferencesUtils.setParam(BooksmainActivity.this, "currentBookId", clickedBookId);
                                                SeriesBooksFragment clickedFragment = (SeriesBooksFragment) fragments.get(position);
                                                clickedFragment.setFlag(clickedBookId, clickedTypecode);
                                                currentFragment = clickedFragment;
                                                add_collect.setOnClickListener(v1 -> {
                                                    addCollect();
                                                    clickedFragment.addCollection(true);
                                                });

                                                cancel_collect.setOnClickListener(v1 -> {
                                                    cancelCollect();
                                                    clickedFragment.addCollection(false);
                                                });
                                                watch_count.setText("热度" + seriesBooksList.get(position).getCounts());
                                                level_info.setText("   " + seriesBooksList.get(position).getLevelName() + "级");
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else {
                                // tabs is the same view as mTabLayout, so the whole tab bar is
                                // hidden too.
                                tab_lin.setVisibility(View.GONE);
                                tab_tool.setVisibility(View.GONE);
                                mViewPager.setVisibility(View.GONE);
                                tip_no_data.setVisibility(View.VISIBLE);
                                tabs.setVisibility(View.GONE);
                            }
                        } else {
                            // Only the tab areas are hidden here; the pager and the no-data tip
                            // keep their current visibility.
                            tab_lin.setVisibility(View.GONE);
                            tab_tool.setVisibility(View.GONE);
                            Toasty.error(BooksmainActivity.this, "" + result.getMsg()).show();
                        }
                    }

                    @Override
                    public void onError(Response response, String errorMsg) {
                        Toasty.error(BooksmainActivity.this, "" + errorMsg).show();
                    }

                    @Override
                    public void onBeforeRequest(Request request) {

                    }

                    // An IOException leaves the screen as it was; only onError and a non-zero code
                    // show a message.
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
                });
    }

    /**
     * cancel_collect being visible marks the current book as collected, which the selection
     * handlers check.
     */
    private void addCollect() {
        add_collect.setVisibility(View.GONE);
        cancel_collect.setVisibility(View.VISIBLE);
    }

    private void cancelCollect() {
        add_collect.setVisibility(View.VISIBLE);
        cancel_collect.setVisibility(View.GONE);
    }

    /**
     * Narrows each tab to the width of its text. The work is posted so it runs after layout. It
     * takes the tab strip as child 0 of the TabLayout, reads each tab view's private mTextView by
     * reflection, drops the padding, and sets the width plus 10 dp margins. A missing field ends
     * the loop, leaving earlier tabs resized and later ones unchanged.
     */
    public void reflex(final TabLayout tabLayout) {
        tabLayout.post(() -> {
            try {
                LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                int dp10 = DensityUtil.dip2px(tabLayout.getContext(), 10.0F);
                for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                    View tabView = mTabStrip.getChildAt(i);
                    //拿到tabView的mTextView属性
                    Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                    mTextViewField.setAccessible(true);

                    TextView mTextView = (TextView) mTextViewField.get(tabView);

                    tabView.setPadding(0, 0, 0, 0);

                    //把tab宽度固定为文字宽度
                    int width = mTextView.getWidth();
                    if (width == 0) {
                        // Not laid out yet: measure(0, 0) passes unspecified specs, which gives
                        // the text's natural width, and 6 px is taken off; for example, a measured
                        // 126 px gives 120.
                        mTextView.measure(0, 0);
                        width = mTextView.getMeasuredWidth() - 6;
                    }

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    // With dp10 at 30 px, a 120 px tab takes 180 px of the strip.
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

    /**
     * Handles the three actions registered in onCreate.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("updateReadInfo")) {
                // The read-info line shows the updateReadInfos string, or empty text when that key
                // is absent.
                String updateReadInfos = intent.getExtras().getString("updateReadInfos", "");
                read_info.setText(updateReadInfos);
            } else if (intent.getAction().equals("finishTask")) {
                // finish only schedules the close, so the preference write after it still runs.
                finish();
                SharedPreferencesUtils.setParam(BooksmainActivity.this, "currentBookId", "");
            } else if (intent.getAction().equals("chooseBooks")) {
                String position = intent.getStringExtra("position");
                // position is the string ChooseBookDialogActivity built from its grid index; for
                // example, "2" selects the third tab, which fires onTabSelected for the third
                // book. Picking the tab that is already selected goes to onTabReselected, which
                // does nothing.
                if (position != null && position.length() > 0) {
                    TabLayout.Tab tab = mTabLayout.getTabAt(Integer.parseInt(position));
                    tab.select();
                }

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharedPreferencesUtils.setParam(BooksmainActivity.this, "currentChapterId", "");
        // Cancels the request that loadBooksData sent under this same tag.
        HttpManager.getInstance().cancelTag("BOOK_LEARN_CONFIGORIGIN");
        // Pairs with registerReceiver in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(broadcastReceiver);
        if (seriesBooksList != null) {
            seriesBooksList.clear();
            seriesBooksList = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * The back key runs the same steps as the back arrow and returns false without calling super,
     * so the default back handling is not used; other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                SharedPreferencesUtils.setParam(BooksmainActivity.this, "currentBookId", "");
                if (source != null && source.equals("toMain")) {
                    Intent intent = new Intent(BooksmainActivity.this,MainActivity.class);
                    startActivity(intent);
                }
                finish();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
