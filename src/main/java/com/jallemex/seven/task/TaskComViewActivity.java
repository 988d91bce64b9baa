/*
 * Shows a read-only review of a finished homework: one ViewPager page per picture passage in
 * point-reading mode, or one page per small question in the other modes, with an ExoPlayer playing
 * the current question's audio. initView reads the intent extras and builds pages through addPage
 * and bindData. Those two methods also fill a map from resource id to local cache path, which
 * initPlayVoice later reads. Swipes, the previous/next arrows and taps on drawn rectangles each
 * pick a SmallHomework, which check, initPlayVoice and changeVisible turn into the title counter,
 * score display and playback. Fields countNo, prePageNo, curPageNo, flag and isFirst carry the
 * point-reading position between these paths.
 */
package com.jallemex.seven.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayer.EventListener;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.jallemex.BaseApplication;
import com.jallemex.bean.FileSource;
import com.jallemex.bean.SmallHomework;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.R;
import com.jallemex.seven.books.adapter.PreReleasePagerAdapter;
import com.jallemex.seven.task.bean.ReleasePreRead;
import com.jallemex.seven.task.fragment.ReadClickTranslatorDialog;
import com.jallemex.util.CacheFileManageUtil;
import com.jallemex.util.CommonUtils;
import com.jallemex.util.ReleaseUtil;
import com.jallemex.view.DrawRectangles;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.music.player.MusicClient;
import com.jallemex.view.music.player.MusicClient.ServiceToken;
import com.jallemex.view.music.widget.Toasty;
import com.jallemex.view.video.JiandanPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskComViewActivity extends BaseActivity {
		@BindView(R.id.play_anima_img)
		ImageView play_anima_img;
		@BindView(R.id.score)
		TextView score;
		@BindView(R.id.button_forward)
		IconFontTextView buttonForward;
		@BindView(R.id.plabackward)
		IconFontTextView buttonBackward;
		@BindView(R.id.video_player)
		JiandanPlayer video_player;
		@BindView(R.id.pre_release) ImageView pre_release;
		@BindView(R.id.next_release) ImageView next_release;
		@BindView(R.id.text_title) TextView textTitle;
		@BindView(R.id.release_view_pager)
		ViewPager release_view_pager;
		@BindView(R.id.playVoice) IconFontTextView playVoice;
		@BindView(R.id.get_voice)
		ImageView getVoice;
		@BindView(R.id.noscore) ImageView noscore;
		/**
		 * Null while nothing is loaded: stopPlay releases and nulls it, and initPlayVoice creates
		 * a fresh one, which is why the handler checks it for null.
		 */
		SimpleExoPlayer player;
		private Context  mContext;
		@BindView(R.id.score_detail_switch)
		SwitchCompat score_detail_switch;
		@BindView(R.id.now_score)
		TextView now_score;
		@BindView(R.id.auto_play)
		ImageView auto_play;
		PreReleasePagerAdapter preReleasePagerAdapter;
		private boolean visTranslate;
		private  AnimationDrawable animationDrawable;

		/**
		 * Page views in pager order; an index here matches the ViewPager position, and also
		 * drawRectanglesArrayList in point-reading mode or smallResultHomeWorkList in the other
		 * modes.
		 */
		private   final List<View> curViewList = new ArrayList<>();
		/**
		 * stopPlay stops, releases and nulls this only while it reports isPlaying.
		 */
		private MediaPlayer mediaPlayer = new MediaPlayer();
		private ArrayList<ReleasePreRead> releasePreReadList;

		/**
		 * initView switches on typeId and setClick calls equals on it, so the intent is expected
		 * to supply it; taskType is read only for the vertical and horizontal types, where "learn"
		 * adds passage-level audio to map.
		 */
		private String typeId = null,taskType=null;//默认为空
		/**
		 * Total small questions summed over all passages; drives the "n/total" title and when the
		 * next arrow hides.
		 */
		private int numRelease = 0;//多少小题
		/**
		 * playTime and endStopTime are handed to ExoPlayer seekTo and compared with
		 * getCurrentPosition, so they are in milliseconds.
		 */
		private int playTime;
		private int endStopTime;
		/**
		 * Resource id to cached file path; ids come from passages, file sources and small
		 * questions, and a repeated id overwrites the earlier path.
		 */
		private Map<String,String> map=new HashMap<>();
		/**
		 * Flat list of questions built by bindData for non-point-reading modes; its index equals
		 * the pager position.
		 */
		private List<SmallHomework> smallResultHomeWorkList =new ArrayList<>();
		private  View curView;
		/**
		 * One rectangle overlay per point-reading page, in page order.
		 */
		private List<DrawRectangles> drawRectanglesArrayList = new ArrayList<>();
		/**
		 * Number of questions on all point-reading pages before the current one; with pages of 3
		 * and 2 questions, position 2 gives 5.
		 */
		private   int prePageNo = 0;
		/**
		 * Only 1 shows scores; any other value hides the score widgets and shows the no-score
		 * image.
		 */
		private int canEvaluation =0;//是否评测
		@Override
		protected void onCreate(Bundle savedInstanceState) {
				// Window features must be requested before the content view is set, so this runs
				// ahead of super.onCreate and setContentView.
				if (!CommonUtils.isHeteromorphism(this)){  //是否为异形屏
						//去掉标题栏
						this.requestWindowFeature(Window.FEATURE_NO_TITLE);
						//全屏设置
						this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
								WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
				super.onCreate(savedInstanceState);
				mContext = TaskComViewActivity.this;
				setContentView(R.layout.task_release_activity);
				// Must follow setContentView so the bound ids exist; initView relies on every
				// bound field.
				ButterKnife.bind(this);
				initView();
		}
		/**
		 * Message 3001 polls the playback position, 3002 watches for the clip's end, and 3012
		 * refreshes the sentence highlight.
		 */
		@SuppressLint("HandlerLeak") private final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
								case 3001://列表模式
										if (player != null) {
												// The message re-posts itself with no delay, so the
												// position is checked on each looper turn until it
												// reaches endStopTime; with endStopTime 5000 it
												// pauses at the first check at or past 5000 ms, and
												// a null player ends the loop.
												if (player.getCurrentPosition() >= endStopTime) {
														player.setPlayWhenReady(false);  //播放结束
														handler.removeMessages(3001);
														selfReadReleaseScore();

												} else {
														handler.sendEmptyMessage(3001);
												}
										}
										break;
								case 3002:
										if(player!=null) {
												// Registers a listener that restores the play icon
												// once the clip ends; when there is no player, the
												// icon is restored at once instead.
												EventListener mPlayerEventListener = new EventListener() {
														@Override
														public void onTimelineChanged(Timeline timeline, Object manifest) {

														}

														@Override
														public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

														}

														@Override
														public void onLoadingChanged(boolean isLoading) {

														}

														@Override
														public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
																// STATE_ENDED while playWhenReady is true means the
																// clip played through to its end rather than being
																// paused.
																if (playWhenReady && playbackState == ExoPlayer.STATE_ENDED) {  //在播放的时候 播放器结束了
																		player.setPlayWhenReady(false);  //播放结束
																		handler.removeMessages(3002);
																		playVoice.setVisibility(View.VISIBLE);
																		playVoice.setTextColor(ContextCompat.getColor(BaseApplication.sContext,R.color.main_color));
																		play_anima_img.setVisibility(View.GONE);
																		play_anima_img.setImageResource(R.drawable.play_voice3);
																		player.removeListener(null);
																}

														}

														@Override
														public void onPlayerError(ExoPlaybackException error) {

														}

														@Override
														public void onPositionDiscontinuity() {

														}
												};
												player.addListener(mPlayerEventListener);
										}else{
												handler.removeMessages(3002);
												playVoice.setVisibility(View.VISIBLE);
												playVoice.setTextColor(ContextCompat.getColor(BaseApplication.sContext,R.color.main_color));
												play_anima_img.setVisibility(View.GONE);
												play_anima_img.setImageResource(R.drawable.play_voice3);
										}

										break;
								case 3012:
										selfReadReleaseScore();//获取成绩成功
										break;
						}
				}
		};

		ReadClickTranslatorDialog readClickTranslatorDialog = null;
		/**
		 * Writes into curView's english_name, so curView and smallHomework must be set first; a
		 * comma-separated contentDesc is split and passed with the original text to
		 * CommonUtils.transtorInfoView to build the shown text, and an empty one just turns the
		 * text black.
		 */
		public void selfReadReleaseScore(){
				TextView english_name =  curView.findViewById(R.id.english_name);
				if (!TextUtils.isEmpty(smallHomework.getContentDesc())){
						String[]  number =  smallHomework.getContentDesc().split(",");
						String originalText = smallHomework.getOriginalText();
						english_name.setText(CommonUtils.transtorInfoView(mContext,number,originalText));
				}else{
						//朗读不标红
						english_name.setTextColor(ContextCompat.getColor(mContext,R.color.black));
				}
		}


		@Override
		protected void onDestroy() {
				// Releases both players before the activity is torn down.
				stopPlay();
				super.onDestroy();
		}

		/**
		 * Reads the intent, sets per-type visibility, counts questions, builds pages and
		 * listeners, then selects and plays the first question.
		 */
		private void initView(){
				auto_play.setVisibility(View.GONE);
				visTranslate = (Boolean)SharedPreferencesUtils.getParam(mContext, "visTranslate", false);
				// When a music-service token exists and a track is current, unbinds it and clears
				// the stored token so later code sees no binding.
				ServiceToken mToken = BaseApplication.getInstance().getmToken();
				if (mToken!=null&&MusicClient.getCurrentMusic()!=null){
						MusicClient.unbindFromService(mToken);
						BaseApplication.getInstance().setmToken(null);
				}
				releasePreReadList = (ArrayList<ReleasePreRead>) getIntent().getSerializableExtra("releasePreReadList");
				typeId = getIntent().getStringExtra("typeId");
				taskType = getIntent().getStringExtra("taskType");
				canEvaluation = getIntent().getIntExtra("canEvaluation",0);
				// Re-looks up the score view that ButterKnife already bound.
				score = findViewById(R.id.score);
				//不允许获取商评测结果
				getVoice.setVisibility(View.INVISIBLE);
				//不允许点击
				buttonForward.setVisibility(View.GONE);
				pre_release.setVisibility(View.INVISIBLE);
				buttonBackward.setOnClickListener(view -> {
						stopPlay();
						finish();
				});
				// Only dubbing keeps video_player visible; point-reading swaps the score text for
				// the detail switch and now_score.
				switch (typeId){
						case "dubbing":
								//跟评
								break;
						case "vertical":
						case "horizontal":
								video_player.setVisibility(View.GONE);
								break;
						case "pointreading":
								video_player.setVisibility(View.GONE);
								score.setVisibility(View.GONE);
								score_detail_switch.setVisibility(View.VISIBLE);
								now_score.setVisibility(View.VISIBLE);
								break;
						default:
								video_player.setVisibility(View.GONE);
								break;
				}
				//获取总小题数//计算小题目个数
				if (releasePreReadList != null) {
						for (ReleasePreRead pre : releasePreReadList) {
								if (pre.getSmallHomeworks() != null) {
										numRelease +=  pre.getSmallHomeworks().size();
								}
						}
				}
				// With no questions the title is just "0"; otherwise it starts at "1/6", and a
				// single question hides the next arrow.
				if(numRelease==0){
						textTitle.setText(numRelease+"");
				}else{
						textTitle.setText("1"+"/"+numRelease);
						if(numRelease<2){
								next_release.setVisibility(View.GONE);
						}
				}
				//加载进视图当中去
				addPage(releasePreReadList);
				preReleasePagerAdapter = new PreReleasePagerAdapter(curViewList);
				release_view_pager.setAdapter(preReleasePagerAdapter);
				release_view_pager.setCurrentItem(0);
				//设置点击事件
				setClick();
				//初始化第一个小题目
				if(releasePreReadList != null && !releasePreReadList.isEmpty()
						&& releasePreReadList.get(0).getSmallHomeworks() != null && releasePreReadList.get(0).getSmallHomeworks().size() > 0) {
						SmallHomework smallHomeWork = releasePreReadList.get(0).getSmallHomeworks().get(0);
						smallHomework = smallHomeWork;
						if ("pointreading".equals(typeId)) {
								if(canEvaluation==1) {
										now_score.setText(smallHomeWork.getCplCombinedScore() + "");
								}else
								{
										score_detail_switch.setVisibility(View.GONE);
										now_score.setVisibility(View.GONE);
										noscore.setVisibility(View.VISIBLE);
								}
						}
						// initPlayVoice in mode 1 calls selfReadReleaseScore, which reads curView,
						// so this must be set before it.
						curView = curViewList.get(0);
						initPlayVoice(smallHomeWork,1);
				}

				/**
				 * 点读模式ViewPager设置改变事件
				 */
				release_view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageSelected(int position) {
								// Stops the previous animation and restores the play icon before
								// the new page's audio starts.
								if (animationDrawable!=null){
										animationDrawable.stop();
										playVoice.setVisibility(View.VISIBLE);
										play_anima_img.setVisibility(View.GONE);
										play_anima_img.setImageResource(R.drawable.play_voice3);
								}
								playTime = 0;
								endStopTime = 0;
								stopPlay();
								//点读模式
								if ("pointreading".equals(typeId)) {
										if ( releasePreReadList.get(position).getSmallHomeworks()!=null
												&&releasePreReadList.get(position).getSmallHomeworks().size() > 0) {
												// curPageNo becomes the number of questions on the
												// newly selected page.
												curPageNo = releasePreReadList.get(position).getSmallHomeworks().size();
												if(position!=0){
														prePageNo = 0;
														// Sums the question counts of earlier pages; this
														// assumes none of those lists is null.
														for (int index = 0; index < position; index++) {
																prePageNo += releasePreReadList.get(index).getSmallHomeworks().size();
														}
												}else {
														prePageNo = 0;
												}
												SmallHomework smallHomeWork;

												// flag 0 means the page was reached moving forward,
												// so its first question is shown; otherwise the last
												// one is, e.g. prePageNo 5 and curPageNo 4 give
												// title "9/total", and flag becomes 2.
												if (flag == 0) {
														smallHomeWork = releasePreReadList.get(position).getSmallHomeworks().get(0);
														textTitle.setText(prePageNo + 1 + "/" + numRelease);

												} else {
														smallHomeWork = releasePreReadList.get(position).getSmallHomeworks().get(curPageNo - 1);
														flag = 2;
														textTitle.setText(prePageNo + curPageNo + "/" + numRelease);
												}

												// Moves the overlay's highlight to the chosen
												// question.
												drawRectanglesArrayList.get(position).setCurrentHomeWork(smallHomeWork);
												if(canEvaluation==1) {
														score.setText(smallHomeWork.getCplCombinedScore() + "");
														score.setBackgroundResource(R.drawable.score_bg);
												}else
												{
														score_detail_switch.setVisibility(View.GONE);
														now_score.setVisibility(View.GONE);
														noscore.setVisibility(View.VISIBLE);
												}
												smallHomework = smallHomeWork;
												//play first voice
												initPlayVoice(smallHomework,1);
												List<SmallHomework> smallHomeworks = releasePreReadList.get(position).getSmallHomeworks();
												changeVisible(position);
												// Must come after initPlayVoice, which resets
												// isFirst to 0; after a forward arrival, isFirst 1
												// makes the previous arrow jump back a page instead
												// of stepping within this one.
												if (flag != 2) {
														isFirst = 1;//已经滑动至第一位
												}
										}
								} else { //其他模式 详情不加载 详情单独进入
										// Outside point-reading each page holds one question, so
										// position + 1 is the question number.
										textTitle.setText(position + 1 + "/" + numRelease);
										if(smallResultHomeWorkList!= null&&smallResultHomeWorkList.size()>0) {
												// get(position) relies on smallResultHomeWorkList
												// being filled in the same order as curViewList.
												SmallHomework smallHomeWork = smallResultHomeWorkList.get(position);
												curView = curViewList.get(position);
												smallHomework = smallHomeWork;
												//first play voice
												initPlayVoice(smallHomework,1);
												check(smallHomeWork);
												changeVisible(position);
										}
								}
						}
						@Override
						public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
						}
						@Override
						public void onPageScrollStateChanged(int state) {
						}
				});
				// One dialog instance is created here and reused for every switch toggle.
				readClickTranslatorDialog = new ReadClickTranslatorDialog();
				// Checking the switch hides the score and, only when visTranslate is set, shows
				// the translation dialog for the current question; unchecking dismisses it and
				// shows the score again.
				score_detail_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
						if (isChecked){
								//弹出翻译框
								now_score.setVisibility(View.GONE);
								if (visTranslate){
										Bundle bundle = new Bundle();
										bundle.putSerializable("smallHomework",smallHomework);
										readClickTranslatorDialog.setArguments(bundle);
										readClickTranslatorDialog.show(getSupportFragmentManager(),"readClickTranstorDialog");
								}
						}else{
								//关闭翻译框
								if (visTranslate&&readClickTranslatorDialog!=null&&!isFinishing()){
										readClickTranslatorDialog.dismiss();
								}
								now_score.setVisibility(View.VISIBLE);
						}
				});
				// When the dialog closes itself the switch is unchecked to match; that fires the
				// listener above, which also dismisses and restores now_score.
				readClickTranslatorDialog.setOnTranslatorDismissListener(dialog -> {
						score_detail_switch.setChecked(false);
						if (dialog!=null&&!isFinishing()){
								dialog.dismiss();
						}
				});
		}

		/**
		 * 1 while a point-reading page has just been entered and no question has been played
		 * since; initPlayVoice sets it back to 0.
		 */
		int  isFirst = 0;
		/**
		 * Point-reading arrows step question by question inside a page and only cross pages at its
		 * edges; other modes map countNo straight to a pager position.
		 */
		private void setClick() {
				if (typeId.equals("pointreading")) {
						pre_release.setOnClickListener(view -> {
								if (releasePreReadList.get(release_view_pager.getCurrentItem()).getSmallHomeworks().size() > 1) {
										// Right after entering a page, going back means leaving
										// it; flag 2 makes onPageSelected pick the previous page's
										// last question.
										if (isFirst == 1 && (countNo <= numRelease)) {
												flag = 2;
												release_view_pager.setCurrentItem(release_view_pager.getCurrentItem() - 1);
												return;
										}
										SmallHomework smallHomeWork;
										// countNo is the 1-based overall number, so when it equals
										// prePageNo + 1 the current question is the page's first
										// and the previous one is the last question of the page
										// before.
										if (prePageNo +1 == countNo) {//向上滑动取首位+1
												release_view_pager.setCurrentItem(release_view_pager.getCurrentItem() - 1);
												int size = releasePreReadList.get(release_view_pager.getCurrentItem()).getSmallHomeworks().size();
												smallHomeWork = releasePreReadList.get(release_view_pager.getCurrentItem()).getSmallHomeworks().get(size-1);
										} else {//向上滑动减
												// countNo - prePageNo - 1 is the current index
												// inside the page, so minus 2 gives the previous
												// one; prePageNo 5 and countNo 8 pick index 1 and
												// title 7.
												smallHomeWork = releasePreReadList.get(release_view_pager.getCurrentItem()).getSmallHomeworks().get(countNo - prePageNo - 2);
												textTitle.setText((countNo - 1) + "/" + numRelease);
										}
										List<SmallHomework> smallHomeworks = releasePreReadList.get(release_view_pager.getCurrentItem()).getSmallHomeworks();
										DrawRectangles drawRectangles = drawRectanglesArrayList.get(release_view_pager.getCurrentItem());
										drawRectangles.setCurrentHomeWork(smallHomeWork);
										check(smallHomeWork);
										initPlayVoice(smallHomeWork,1);
										changeVisible(release_view_pager.getCurrentItem());
										// Starts position polling for the newly selected question.
										handler.sendEmptyMessage(3001);
								} else {
										flag = 2;
										release_view_pager.setCurrentItem(release_view_pager.getCurrentItem() - 1);
								}
						});
						next_release.setOnClickListener(view -> {
								if (releasePreReadList.get(release_view_pager.getCurrentItem()).getSmallHomeworks().size() > 1) {
										// Steps inside the page while questions remain after
										// countNo and it is not the last overall; countNo -
										// prePageNo is then the next 0-based index, e.g. prePageNo
										// 5, curPageNo 4 and countNo 7 give index 2 and title 8.
										if ((curPageNo + prePageNo) > countNo && countNo < numRelease) {
												//主滑动 正滑动
												pre_release.setVisibility(View.VISIBLE);
												SmallHomework smallHomeWork = releasePreReadList.get(release_view_pager.getCurrentItem()).getSmallHomeworks().get(countNo - prePageNo);
												DrawRectangles drawRectangles = drawRectanglesArrayList.get(release_view_pager.getCurrentItem());
												drawRectangles.setCurrentHomeWork(smallHomeWork);
												textTitle.setText((countNo + 1) + "/" + numRelease);
												check(smallHomeWork);
												initPlayVoice(smallHomeWork,1);
												changeVisible(release_view_pager.getCurrentItem());
												handler.sendEmptyMessage(3001);
										} else {
												// At a page's last question, flag 0 makes
												// onPageSelected open the next page at its first
												// question.
												flag = 0;
												release_view_pager.setCurrentItem(release_view_pager.getCurrentItem() + 1);
										}
								} else {
										flag = 0;
										release_view_pager.setCurrentItem(release_view_pager.getCurrentItem() + 1);
								}
						});
				} else {
						pre_release.setOnClickListener(view -> {
								// Relies on countNo, set from getCplSort, being the 1-based page
								// number, so countNo - 2 is the previous position and countNo the
								// next.
								release_view_pager.setCurrentItem(countNo - 2);
						});
						next_release.setOnClickListener(view -> {
								if (countNo < numRelease) {
										release_view_pager.setCurrentItem(countNo);
								}
						});
				}
		}

		int curPageNo =0;
		/**
		 * The parameter shadows the curPageNo field and is a pager position; point-reading decides
		 * arrow visibility from countNo, the other modes from the position.
		 */
		private void changeVisible(int curPageNo) {
				if (typeId.equals("pointreading")) {
						if (countNo < numRelease) {
								next_release.setVisibility(View.VISIBLE);
						} else {
								next_release.setVisibility(View.INVISIBLE);
						}
						if (countNo < 2) {
								pre_release.setVisibility(View.INVISIBLE);
						} else {
								pre_release.setVisibility(View.VISIBLE);
						}
				} else {
						if (curPageNo != 0) {
								pre_release.setVisibility(View.VISIBLE);
						} else {
								pre_release.setVisibility(View.INVISIBLE);
						}
						if (curPageNo == numRelease - 1) {
								next_release.setVisibility(View.INVISIBLE);
						} else {
								next_release.setVisibility(View.VISIBLE);
						}
				}
		}

		/**
		 * 根据作业类型填充视图
		 * @param releaseIntroduce
		 */
		public void addPage(List<ReleasePreRead> releaseIntroduce) {
				//遍历小题目列表
				if(releaseIntroduce!=null&&releaseIntroduce.size()>0) {
						//点读模式
						if ("pointreading".equals(typeId)) {
								// This local shadows the isFirst field; declared outside the loop,
								// it lets only the first question of the first page set curPageNo
								// and the score.
								int isFirst = 0;
								for (int index = 0; index < releaseIntroduce.size(); index++) {//绘制整张图片
										// The isFirst field is set to 1 once, at the start of the
										// page loop.
										if(index<1){//是否是第一次显示
												this.isFirst = 1;
										}
										ReleasePreRead   releasePreRead = releaseIntroduce.get(index);
										if(!TextUtils.isEmpty(releasePreRead.getResource())) {//音频文件
												String resource = releasePreRead.getResource();
												String fileAddress = CacheFileManageUtil.getFileAddress(mContext, resource);
												// Passage-level audio is keyed by the passage's
												// resource id.
												map.put(releasePreRead.getResourceId(),fileAddress);
										}
										if(releasePreRead.getFileSources()!=null&&!releasePreRead.getFileSources().isEmpty()){//有资源文件源
												List<FileSource> fileSources = releasePreRead.getFileSources();
												for (FileSource fileSource:fileSources){
														if (!TextUtils.isEmpty(fileSource.getResourceAddress())){
																String resource = fileSource.getResourceAddress();
																String fileAddress = CacheFileManageUtil.getFileAddress(mContext, resource);
																map.put(fileSource.getResourceId(),fileAddress);
														}
												}
										}
										// Inflated without a parent; the pager adapter attaches it
										// later.
										View itemView = LayoutInflater.from(this).inflate(R.layout.clickread_item, null);
										ImageView clickread_img = itemView.findViewById(R.id.clickread_img);
										FrameLayout fragemnt_ll = itemView.findViewById(R.id.fragemnt_ll);
										TextView transtor_info= itemView.findViewById(R.id.transtor_info);
										if (visTranslate){//显示图片文字中英
												transtor_info.setVisibility(View.VISIBLE);
										}else{
												transtor_info.setVisibility(View.GONE);
										}
										List<SmallHomework> smallHomeworks = releasePreRead.getSmallHomeworks();
										if(smallHomeworks!=null&&smallHomeworks.size()>0){
												for(SmallHomework smallHomework:smallHomeworks){
														if(isFirst<1) {
																curPageNo = smallHomeworks.size();
																if(canEvaluation==1) {
																		score.setText(smallHomework.getCplCombinedScore() + "");
																		score.setBackgroundResource(R.drawable.score_bg);
																}else
																{
																		score_detail_switch.setVisibility(View.GONE);
																		now_score.setVisibility(View.GONE);
																		noscore.setVisibility(View.VISIBLE);
																}
																isFirst++;
														}
														//音频文件
														if(!TextUtils.isEmpty(smallHomework.getYresource())) {
																String yresource = smallHomework.getYresource();
																String fileAddress = CacheFileManageUtil.getFileAddress(mContext, yresource);
																map.put(smallHomework.getYresourceId(),fileAddress);
														}
														if(!TextUtils.isEmpty(smallHomework.getResource())) {
																String resource = smallHomework.getResource();
																String fileAddress = CacheFileManageUtil.getFileAddress(mContext, resource);
																map.put(smallHomework.getSourceReleaseId(),fileAddress);
														}
												}
										}
										//图片
										String cover = releasePreRead.getCover();
										String fileAddress = CacheFileManageUtil.getFileAddress(mContext, cover);
										File file = new File(fileAddress);
										// The cover's pixel size, read from the cached file, is
										// handed to DrawRectangles along with the question list.
										int[] imageWidthHeight = CommonUtils.getImageWidthHeight(fileAddress);
										DrawRectangles drawRectangles = new DrawRectangles(this, smallHomeworks,imageWidthHeight[0] ,imageWidthHeight[1] );
										RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
												RelativeLayout.LayoutParams.MATCH_PARENT);
										// The overlay and the picture get the same 16-pixel side
										// margins.
										imgLp.setMargins(16,0,16,0);
										drawRectangles.setLayoutParams(imgLp);
										//设置图片参数
										FrameLayout.LayoutParams frameLp= new FrameLayout.LayoutParams(clickread_img.getLayoutParams());
										frameLp.setMargins(16,0,16,0);
										clickread_img.setLayoutParams(frameLp);
										// The picture is loaded from the cached file with Glide's
										// memory cache skipped.
										Glide.with(getApplicationContext()).load(file).skipMemoryCache(true).into(clickread_img);
										//对话框内容 翻译
										fragemnt_ll.addView(drawRectangles);
										drawRectanglesArrayList.add(drawRectangles);
										if (smallHomeworks!=null&&smallHomeworks.size()>0){
												// Each page opens with its first question
												// highlighted and its translation shown.
												drawRectangles.setCurrentHomeWork(smallHomeworks.get(0));
												transtor_info.setText(smallHomeworks.get(0).getTranslator());
										}
										/**
										 * 设置点击事件
										 */
										drawRectangles.setOnClickRectangleListener((smallHomeWork, curPageNo) -> {
												check(smallHomeWork);
												transtor_info.setText(smallHomeWork.getTranslator());
												drawRectangles.setCurrentHomeWork(smallHomeWork);
												smallHomework = smallHomeWork;
												countNo =  prePageNo + curPageNo + 1;
												textTitle.setText(prePageNo + curPageNo + 1 + "/" + numRelease);
												initPlayVoice(smallHomeWork,0);
												now_score.setVisibility(View.VISIBLE);
										});
										// Added last so the page index stays aligned with
										// drawRectanglesArrayList.
										curViewList.add(itemView);
								}
								return;
						}
						//古诗文
						if("vertical".equals(typeId)||"horizontal".equals(typeId)){
								// Without evaluation rights the score text is replaced by the
								// no-score image for the whole session.
								if(canEvaluation==0){
										score.setVisibility(View.GONE);
										noscore.setVisibility(View.VISIBLE);//无评测权限
								}
								// num is the question's overall index across passages; bindData
								// uses index 0 to seed the first score.
								int num = 0;
								for(int i=0;i<releaseIntroduce.size();i++) {
										ReleasePreRead  releasePreRead = releaseIntroduce.get(i);
										// Only "learn" tasks map passage audio and file sources.
										if (taskType.equals("learn")){
												//音频文件
												if (!TextUtils.isEmpty(releasePreRead.getResource())){
														String resource = releasePreRead.getResource();
														String fileAddress = CacheFileManageUtil.getFileAddress(mContext, resource);
														map.put(releasePreRead.getResourceId(),fileAddress);
												}
												//资源
												if (releasePreRead.getFileSources() != null && !releasePreRead.getFileSources().isEmpty()) {//有资源文件源
														List<FileSource> fileSources = releasePreRead.getFileSources();
														for (FileSource fileSource : fileSources) {
																if (!TextUtils.isEmpty(fileSource.getResourceAddress())) {
																		String resource = fileSource.getResourceAddress();
																		String fileAddress = CacheFileManageUtil.getFileAddress(mContext, resource);
																		map.put(fileSource.getResourceId(), fileAddress);
																}
														}
												}
										}
										//图片文件
										String cover = releasePreRead.getCover();
										String fileAddress = CacheFileManageUtil.getFileAddress(mContext, cover);
										final File file = new File(fileAddress);
										List<SmallHomework> sortTotalNum = releasePreRead.getSmallHomeworks();
										// Each passage here is expected to carry a non-null
										// question list.
										for (int j = 0; j < sortTotalNum.size(); j++) {
												SmallHomework smallHomeWork = sortTotalNum.get(j);
												bindData(smallHomeWork, file, num);
												num++;
										}
								}
								return;
						}
						//配音模式
						if("dubbing".equals(typeId)){//配音
								// Dubbing maps each passage's audio under its resource id;
								// bindData gets a null file because the cover is hidden in this
								// mode.
								int num = 0;
								for(int i=0;i<releaseIntroduce.size();i++) {
										ReleasePreRead releasePreRead = releaseIntroduce.get(i);
										//音频文件
										String resource = releasePreRead.getResource();
										String fileAddress = CacheFileManageUtil.getFileAddress(mContext, resource);
										map.put(releasePreRead.getResourceId(),fileAddress);
										List<SmallHomework> sortTotalNum = releasePreRead.getSmallHomeworks();
										for (int j = 0; j < sortTotalNum.size(); j++) {
												SmallHomework smallHomeWork = sortTotalNum.get(j);
												bindData(smallHomeWork, null, num);
												num++;
										}
								}
								return;
						}
				}
		}


		/**
		 * 古诗文与配音视图绑定视图
		 * @param smallHomeWork
		 * @param num
		 */
		private void bindData(final SmallHomework smallHomeWork, File file, int num) {
				// Builds one page per question for the classical-text and dubbing modes.
				View itemView2 = LayoutInflater.from(this).inflate(R.layout.preview_release, null);
				ImageView cover_img = itemView2.findViewById(R.id.cover_img);
				TextView english_name = itemView2.findViewById(R.id.english_name);
				TextView transtor_info= itemView2.findViewById(R.id.transtor_info);
				if (visTranslate){//显示图片文字中英
						transtor_info.setVisibility(View.VISIBLE);
				}else{
						transtor_info.setVisibility(View.GONE);
				}
				english_name.setText(""+smallHomeWork.getOriginalText());
				transtor_info.setText(""+smallHomeWork.getTranslator());
				// Added in the same call as the page so list index and pager position stay equal.
				smallResultHomeWorkList.add(smallHomeWork);
				//其他模式时候版面适配
				if(typeId!=null && !typeId.equals("dubbing")) {
						Glide.with(getApplicationContext()).load(file).skipMemoryCache(true).into(cover_img);
						if (!TextUtils.isEmpty( smallHomeWork.getYresource())){//题目朗读
								String yresource = smallHomeWork.getYresource();
								String fileAddress = CacheFileManageUtil.getFileAddress(mContext, yresource);
								map.put(smallHomeWork.getYresourceId(),fileAddress);
						}
						if(!TextUtils.isEmpty(smallHomeWork.getResource())) {
								String resource = smallHomeWork.getResource();
								String fileAddress = CacheFileManageUtil.getFileAddress(mContext, resource);
								map.put(smallHomeWork.getSourceReleaseId(),fileAddress);
						}
						// Only the first question overall sets the initial score.
						if(num<1){
								if(canEvaluation==1) {
										score.setText(smallHomeWork.getCplCombinedScore() + "");
										score.setBackgroundResource(R.drawable.score_bg);
								}
								//得分
								check(smallHomeWork);
						}
						// Tapping a sentence restores the previous page's text colour and starts
						// position polling.
						english_name.setOnClickListener(v -> {
								if (curView!=null){
										//还原之前点击
										((TextView) curView.findViewById(R.id.english_name)).setTextColor(ContextCompat.getColor(mContext, R.color.blue_11C2EE));
								}
								handler.sendEmptyMessage(3001);
						});
				}else{
						cover_img.setVisibility(View.GONE);
				}
				transtor_info.setText(smallHomeWork.getTranslator());
				curViewList.add(itemView2);
		}

		/**
		 * Replays the current question's recording in mode 1.
		 */
		public void onClick(View view) {
				int id = view.getId();
				switch (id){
						case R.id.playVoice:    //播放
								//跟读
								initPlayVoice(smallHomework,1);
								break;
				}
		}/**
		 * 得分通用处理
		 * @param smallHomeWork
		 */
		private void check(SmallHomework smallHomeWork) {
				// Copies the question's order and timing into the shared fields, then picks the
				// score display; a null question changes nothing.
				if (smallHomeWork != null) {
						smallHomework = smallHomeWork;
						countNo = smallHomeWork.getCplSort();
						startTime = smallHomeWork.getStartTime();
						endTime = smallHomeWork.getEndTime();
						// A non-empty resource means a recording exists; without one the score
						// area shows the no-score image.
						if (!(smallHomeWork.getResource() == null || smallHomeWork.getResource().equals(""))) {
								//是否有朗读内容
								playVoice.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
								if ("pointreading".equals(typeId)) {
										if(canEvaluation==1) {
												now_score.setText(smallHomeWork.getCplCombinedScore() + "");
										}
										score.setVisibility(View.GONE);
										now_score.setVisibility(View.VISIBLE);

										// Posted rather than called, so the highlight refresh runs
										// after the current call on the main looper.
										handler.sendEmptyMessage(3012);

										score_detail_switch.setVisibility(View.VISIBLE);
										score_detail_switch.setChecked(false);
								}else{
										if(canEvaluation==1) {
												score.setText(smallHomeWork.getCplCombinedScore() + "");
												score.setBackgroundResource(R.drawable.score_bg);
										}else
										{
												score.setText("无");
												score.setBackgroundResource(R.drawable.score_bg);
										}
								}
						} else {
								score.setText("");
								score.setBackgroundResource(R.mipmap.no_score);
						}
				}
		}
		//当前第几页
		int countNo = 1;
		private SmallHomework smallHomework;
		int flag = 0;
		String startTime = "";
		String endTime = "";
		/**
		 * Every initPlayVoice call runs this first, so at most one ExoPlayer exists at a time.
		 */
		private void stopPlay(){
				if (player!=null) {
						player.setPlayWhenReady(false);
						player.stop();
						player.release();
						player=null;
				}
				if (mediaPlayer!=null&&mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
						mediaPlayer.release();
						mediaPlayer=null;
				}
		}

		/**
		 * 初始化播放器
		 * @param smallHomeWork
		 */
		int  allPlayTime = 0;
		 /**
		  * Mode 0 plays the question's yresource from startTime, and the 3001 poll pauses it at
		  * endTime; mode 1 plays the sourceRelease recording from the start, and 3002 detects its
		  * end. The path comes from map, filled when the pages were built.
		  */
		 void initPlayVoice(SmallHomework smallHomeWork ,int playModel) {
				// Clearing isFirst makes the previous arrow step within the page again.
				isFirst = 0;
				if (smallHomeWork != null) {
						countNo = smallHomeWork.getCplSort();
						if (animationDrawable!=null){
								animationDrawable.stop();
								playVoice.setVisibility(View.VISIBLE);
								play_anima_img.setVisibility(View.GONE);
								play_anima_img.setImageResource(R.drawable.play_voice3);
						}
						stopPlay();
						BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
						TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
						TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
						LoadControl loadControl = new DefaultLoadControl();
						DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(TaskComViewActivity.this, Util.getUserAgent(TaskComViewActivity.this, "LitteTalentTeacher"));
						ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
						// A fresh player is built for each question, after stopPlay released the
						// old one.
						player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);
						//题目朗读
						if(0==playModel) {
								String  startTime = smallHomeWork.getStartTime();
								String  endTime = smallHomeWork.getEndTime();
								playTime = ReleaseUtil.getStringTime2Int(startTime);
								endStopTime = ReleaseUtil.getStringTime2Int(endTime);
								String yresourceId = smallHomeWork.getYresourceId();
								String  fileAddress = map.get(yresourceId);
								if (!TextUtils.isEmpty(fileAddress) && fileAddress.length() > 6) {
										Uri uri = Uri.parse(fileAddress);
										ExtractorMediaSource mediaSources = new ExtractorMediaSource(uri, mediaDataSourceFactory, extractorsFactory, null, null);
										player.prepare(mediaSources);
										// Starts at the segment's start; if startTime converts to
										// 3000, playback starts at 3 s and runs until the poll
										// sees endStopTime.
										player.seekTo(playTime);
										player.setPlayWhenReady(true);
										handler.sendEmptyMessage(3001);
								}
						}else if(1==playModel){//跟读模式
								//手动刷新界面
								String  startTime = smallHomeWork.getStartTime();
								String  endTime = smallHomeWork.getEndTime();
								playTime = ReleaseUtil.getStringTime2Int(startTime);
								endStopTime = ReleaseUtil.getStringTime2Int(endTime);
								String   yresourceId = smallHomeWork.getSourceReleaseId();
								String   fileAddress = map.get(yresourceId);
								if (!TextUtils.isEmpty(fileAddress) && fileAddress.length() > 6) {
										Uri uri = Uri.parse(fileAddress);
										ExtractorMediaSource mediaSources = new ExtractorMediaSource(uri, mediaDataSourceFactory, extractorsFactory, null, null);
										player.prepare(mediaSources);
										// Mode 1 plays the whole recording from 0, so endStopTime
										// is not polled here.
										player.seekTo(0);
										selfReadReleaseScore();
										player.setPlayWhenReady(true);
								}
								// Segment length, e.g. 3000 to 7500 gives 4500.
								allPlayTime = endStopTime - playTime;

								if ("pointreading".equals(typeId)) {
										if(canEvaluation==1) {
												now_score.setText(smallHomeWork.getCplCombinedScore() + "");
										}
										score_detail_switch.setChecked(false);
										//获取评测打分
										handler.sendEmptyMessage(3012);
								}
								playVoice.setVisibility(View.GONE);
								//播放动画
								play_anima_img.setVisibility(View.VISIBLE);
								play_anima_img.setImageResource(R.drawable.voice_play_animation);
								// The cast relies on voice_play_animation being an animation-list
								// drawable.
								animationDrawable = (AnimationDrawable) play_anima_img.getDrawable();
								animationDrawable.start();
								handler.sendEmptyMessage(3002);
						}

				} else {
						// A null question only shows a warning toast and leaves the current player
						// untouched.
						Toasty.warning(BaseApplication.sContext, "暂时没有找到文件!").show();
				}

		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
				// Clearing all handler messages before stopPlay keeps pending polls from running
				// after the player is released.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
						playTime = 0;
						endStopTime = 0;
						handler.removeCallbacksAndMessages(null);
						stopPlay();
						finish();
						return false;
				}
				return super.onKeyDown(keyCode, event);
		}

}
