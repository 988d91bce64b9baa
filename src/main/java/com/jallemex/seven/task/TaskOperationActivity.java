/*
 * Shows a student's task detail screen and starts the task from it. onCreate reads the ids from
 * the launching intent and posts a detail request; its success callback fills the labels, cover,
 * written and voice requirements and numbers the small homework items, then posts messages to the
 * handler, which reveals the content and starts ExoPlayer when a video address was found. Starting
 * the task takes one of three paths: it submits a single dubbing item directly, asks for audio
 * permission for defined courseware, or fetches OSS credentials, queues the cover and resource
 * downloads and opens the matching task activity when the finished count reaches the queue size.
 * Fields such as typeId, videoFile, preReadList, count and toGame are shared by the network
 * callbacks, the handler, the download listener and the click handlers. Those handlers depend on
 * getData having filled them.
 */
package com.jallemex.seven.task;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.Http.down.DownloadOssListner;
import com.jallemex.Http.down.DownloadOssManager;
import com.jallemex.bean.AliyOssConfig;
import com.jallemex.bean.Result;
import com.jallemex.bean.SmallHomework;
import com.jallemex.bean.VoiceRequireInfo;
import com.jallemex.common.CommonParam;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.FullScreenPlayerActivity;
import com.jallemex.seven.R;
import com.jallemex.seven.game.GamePicGuessActivity;
import com.jallemex.seven.task.bean.ReleasePreRead;
import com.jallemex.seven.task.bean.ReleaseViewInfo;
import com.jallemex.seven.task.utils.TaskUtils;
import com.jallemex.util.CommonUtils;
import com.jallemex.util.PermissionUtils;
import com.jallemex.view.ChooseDialog;
import com.jallemex.view.DownProgressDialog;
import com.jallemex.view.GlideRoundTransform;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.RoundedImageView;
import com.jallemex.view.SubmitProgressDialog;
import com.jallemex.view.music.imageloader.frescohelper.FrescoHelper;
import com.jallemex.view.music.imageloader.frescoview.FrescoImageView;
import com.jallemex.view.music.player.MusicClient;
import com.jallemex.view.music.widget.Toasty;
import com.jallemex.view.video.JiandanPlauBackControlView;
import com.jallemex.view.video.JiandanPlayer;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/*
 *student任务操作页面，主要显示作业的主要内容，
 * 讲解录音为一个讲解教师的录音文件或者讲解音频控件，可播放讲解音频
 * 说明为任务的说明 ：主要说明任务的要求
 * 下部有个开始按钮进入作业的分部作业课件界面
 *
 * */
public class TaskOperationActivity extends BaseActivity {
	private static final String TAG = "TaskOperationActivity";

	/**
	 * Root content layout, made visible by initViews once the detail data has arrived.
	 */
	@BindView(R.id.task_operation_id)
	LinearLayout task_operationid;

	/**
	 * Set in onCreate to the application context; used for Glide loads, toasts and the intent
	 * targets built in goTaskView.
	 */
	private Context mContext;

	@BindView(R.id.back)
	IconFontTextView back;

	@BindView(R.id.title)
	TextView textTitle;

	/**
	 * Hidden in onCreate and shown again by handler messages 1001 and 5001, so nothing is visible
	 * before the detail request succeeds.
	 */
	@BindView(R.id.scoll_view)
	ScrollView scoll_view;

	/**
	 * Cover area; initViews shows it only for types other than dubbing, definedvideo and
	 * definedimage.
	 */
	@BindView(R.id.task_coverType)
	LinearLayout cover_type;

	/**
	 * Video card; initViews shows it for dubbing, and for definedvideo only when videoFile is
	 * non-empty.
	 */
	@BindView(R.id.video_type)
	CardView video_type;

	@BindView(R.id.videoplayer)
	JiandanPlayer videoplayer;

	@BindView(R.id.release_timedate)
	TextView pubilc_date;

	@BindView(R.id.requier_text)
	TextView require;

	@BindView(R.id.start_button1)
	Button start_button;

	@BindView(R.id.deadline)
	TextView deadline;

	@BindView(R.id.task_name)
	TextView task_name;

	@BindView(R.id.taskCover)
	FrescoImageView taskCover;

	@BindView(R.id.task_release_type)
	TextView releasetype;

	@BindView(R.id.levelname)
	TextView levelName;

	@BindView(R.id.sound_time)
	TextView sound_time;

	@BindView(R.id.sound_play)
	ImageView sound_play;

	@BindView(R.id.teacher_pic1)
	RoundedImageView teacher_pic1;

	@BindView(R.id.teacher_pic2)
	RoundedImageView teacher_pic2;

	@BindView(R.id.LinearLayout_text)
	LinearLayout LinearLayout_text;

	@BindView(R.id.LinearLayout_voice)
	LinearLayout LinearLayout_voice;

	@BindView(R.id.sound_play_ll)
	LinearLayout sound_play_ll;

	@BindView(R.id.button_line)
	LinearLayout button_line;

	@BindView(R.id.levellay)
	LinearLayout levelLay;

	@BindView(R.id.pubdatelay)
	LinearLayout pubDateLayout;

	@BindView(R.id.dealdinelayout)
	LinearLayout deadlineLayout;

	@BindView(R.id.task_releasetype_ll)
	LinearLayout releasetype_ll;

	/**
	 * Built by initPlay from videoFile and rebuilt each time initPlay runs.
	 */
	MediaSource videoSource;

	private String chapterId;//作业绘本的Id
	private String taskStudentId = null;//任务单中任务的id
	/**
	 * First set from the intent's "typecode" extra, then replaced by the server's release user
	 * type in getData, so later branching uses the server value.
	 */
	private String typeId = "";
	/**
	 * Release id from the detail response; sent as taskStudentId when submitting and passed on as
	 * StuTaskId to the task activities.
	 */
	private String StuTaskId = "";
	private String taskReleaseId = "";
	/**
	 * For definedvideo this starts as the cover address, but getData overwrites it with the last
	 * non-empty pre-read resource, if there is one.
	 */
	private String videoFile = "";//视频文件
	/**
	 * A value of 1 makes the start actions open the ChooseDialog instead of going straight to
	 * goTask.
	 */
	private int gameFlag = 0;//游戏标识
	private String tasktitle;//任务簿标题

	/**
	 * Replaced by the server list in getData, which may be null; handler message 1002 and the
	 * voice click both read only the first entry.
	 */
	private List<VoiceRequireInfo> voiceRequireInfosList = new ArrayList<>();
	/**
	 * Created anew by each play call and released and nulled by stopPlay.
	 */
	private MediaPlayer mediaPlayer = null;
	ReleaseViewInfo releaseViewInfo;
	/**
	 * Pre-read items, each holding small homework entries; getData numbers those entries and
	 * goTask queues their resources.
	 */
	private ArrayList<ReleasePreRead> preReadList;

	/**
	 * Cover address from the release; for definedvideo it also serves as the initial video
	 * address.
	 */
	private String cover = "";
	/**
	 * Deadline text taken from the intent; getData shows it only when it is longer than two
	 * characters.
	 */
	private String deadlines = "";
	/**
	 * Total count of small homework entries across all pre-read items; a dubbing task with one or
	 * fewer is submitted directly instead of opened.
	 */
	private int numRelease = 0;

	/**
	 * Taken from the intent's "position" extra; -1 means no ranking broadcast is sent after the
	 * detail loads.
	 */
	private int rankingPosition;
	/**
	 * Registered for the "finishTask" action in onCreate and unregistered in onDestroy; any
	 * broadcast of that action closes this screen.
	 */
	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			((TaskOperationActivity) context).finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getApplicationContext();
		setContentView(R.layout.task_operation);
		ButterKnife.bind(this);
		Intent intent = getIntent();
		taskStudentId = intent.getStringExtra("taskStudentId");
		typeId = intent.getStringExtra("typecode");
		deadlines = intent.getStringExtra("deadline");
		// Defaults to -1 when the extra is absent, which the success callback treats as no ranking
		// position.
		rankingPosition = intent.getIntExtra("position", -1);
		// The title comes from the intent's type code here, before the server type is known.
		Map<String, String> changeName = TaskUtils.changeName(typeId);
		textTitle.setText(changeName.get("name"));
		// Kept hidden until handler message 1001 reveals the filled-in content.
		scoll_view.setVisibility(View.GONE);
		//注册广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finishTask");
		// Must be paired with the unregisterReceiver call in onDestroy.
		registerReceiver(broadcastReceiver, intentFilter);
		// getData only sets the back listener and starts an asynchronous request, so initView
		// still runs before any response is applied.
		getData();
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Only applies the application-wide typeface; the actual content is filled later by
		// getData and initViews.
		pubilc_date.setTypeface(BaseApplication.typeface);
		deadline.setTypeface(BaseApplication.typeface);
		releasetype.setTypeface(BaseApplication.typeface);
		levelName.setTypeface(BaseApplication.typeface);
		require.setTypeface(BaseApplication.typeface);
		sound_time.setTypeface(BaseApplication.typeface);
		textTitle.setTypeface(BaseApplication.typeface);
		start_button.setTypeface(BaseApplication.typeface);
		task_name.setTypeface(BaseApplication.typeface);
	}

	/**
	 * 视频播放器
	 */
	private SimpleExoPlayer simpleExoplayer;

	/**
	 * 视频：初始化视频的参数并开启播放视频
	 */

	private void initPlay() {
		//实例化TrackSelection
		DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
		// The same bandwidth meter feeds both the adaptive track selection and the data source
		// factory, so the bandwidth measured while loading informs the track choice.
		TrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);

		//创建播放器TrackSelector和LoadControl
		TrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
		LoadControl loadControl = new DefaultLoadControl();

		// Builds the data source used for videoFile, passing the bandwidth meter so it records
		// transfer rates.
		DataSource.Factory dataSourceFactory =
				new DefaultDataSourceFactory(this, Util.getUserAgent(this, "LitteTalentStudent"), bandwidthMeter);
		// 将这个Factory 与 mediaSource 的构造器绑定，如下：
		ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
		// 音频或视频地址
		videoSource = new ExtractorMediaSource(
				Uri.parse(videoFile),
				dataSourceFactory, extractorsFactory, null, null);


		// Creates a new player on every call, so callers release the old one first; stopPlay and
		// onActivityResult do this.
		simpleExoplayer = ExoPlayerFactory.newSimpleInstance(
				this, trackSelector, loadControl);

		videoplayer.setPlayer(simpleExoplayer);
		// startTime is 0 until a fullscreen activity returns a position; the seek happens before
		// prepare so playback resumes at that point.
		simpleExoplayer.seekTo(startTime);//设置开始播放的时间

		// Prepare the player with the source.
		simpleExoplayer.prepare(videoSource);
		// Playback starts on its own as soon as the source is ready.
		simpleExoplayer.setPlayWhenReady(true);
		// 全屏显示
		videoplayer.getController().setFullScreenButtonImg(this, R.mipmap.pingmufangda);
		// Shows the fullscreen button that triggers the FullScreenTapListener set below.
		videoplayer.getController().setFullScreenVisisable(View.VISIBLE);
		// 播放按钮监听
		simpleExoplayer.addListener(new ExoPlayer.EventListener() {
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
				// isSeek is raised by the seek dispatcher, so the player resumes once the new
				// position has buffered and the flag is cleared.
				if (playbackState == ExoPlayer.STATE_READY) {//准备好了
					if (isSeek) {
						simpleExoplayer.setPlayWhenReady(true);
						isSeek = false;
					}
				} else if (playbackState == ExoPlayer.STATE_ENDED) {
					// 播放器切记停止，再seek0
					simpleExoplayer.setPlayWhenReady(false);
					simpleExoplayer.seekTo(0);
				}
			}

			@Override
			public void onPlayerError(ExoPlaybackException error) {

			}

			@Override
			public void onPositionDiscontinuity() {

			}
		});
		videoplayer.getController().setPlayInfoListener(new JiandanPlauBackControlView.PlayInfoListener() {
			@Override
			public void onPlay(boolean isPlay) {//点击播放按钮
				// stopPlay nulls the player, so a play tap after that rebuilds it through
				// initPlay, which re-registers every listener.
				if (simpleExoplayer != null) {
					simpleExoplayer.seekTo(simpleExoplayer.getCurrentPosition());
					simpleExoplayer.setPlayWhenReady(true);
				} else {
					initPlay();
				}

			}

			@Override
			public void onPause(boolean isPlay) {//点击暂停按钮
				// Only pauses; the player is kept, so its position is preserved for the next play
				// tap.
				simpleExoplayer.setPlayWhenReady(false);
			}
		});
		// Performs the seek and raises isSeek, so that the STATE_READY branch above resumes
		// playback afterwards.
		videoplayer.getController().setSeekDispatcher((player, windowIndex, positionMs) -> {
			player.seekTo(windowIndex, positionMs);
			isSeek = true;
			return true;
		});
		//屏幕播放监听
		videoplayer.setFullScreenListener(new JiandanPlayer.FullScreenTapListener() {
			@Override
			public void goToFullScreen() {//点击进入全屏
				// Pauses inline playback so the audio does not continue while the fullscreen
				// activity plays the same address.
				if (simpleExoplayer != null) {
					simpleExoplayer.setPlayWhenReady(false);
				}
				Intent intent;
				// definedvideo uses FullVideoPlayerActivity with flag "1"; other types use
				// FullScreenPlayerActivity with the title and the current position, or 0 with no
				// player.
				if (typeId != null && typeId.equals("definedvideo")) {
					intent = new Intent(TaskOperationActivity.this, FullVideoPlayerActivity.class);
					intent.putExtra("playAddress", videoFile);
					intent.putExtra("flag", "1");
				} else {
					intent = new Intent(TaskOperationActivity.this, FullScreenPlayerActivity.class);
					intent.putExtra("playAddress", videoFile);
					intent.putExtra("releaseName", tasktitle);
					if (simpleExoplayer != null) {
						intent.putExtra("startTime", simpleExoplayer.getCurrentPosition());
					} else {
						intent.putExtra("startTime", 0);
					}
				}
				// Request code 5005 is matched in onActivityResult with result code 5002 to resume
				// from the position that activity returns.
				startActivityForResult(intent, 5005);
			}
		});
	}

	/**
	 * isSeek links the seek dispatcher to the ready-state handler; startTime holds the millisecond
	 * position initPlay seeks to.
	 */
	boolean isSeek = false;
	int startTime = 0;

	/***
	 * 显示数据
	 */
	private void initViews() {
		// A cover tap follows the same path as the start button: debounce, stop playback, then the
		// choose dialog or goTask.
		taskCover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isFastCheckedClick filters rapid repeat taps so goTask is not started twice.
				if (!CommonUtils.isFastCheckedClick()) {
					stopPlay();
					if (gameFlag == 1) {//跳转窗口闯关
						startTask();
					} else {//跳转阅读标题录音回答等模式

						toGame = false;

						goTask();
					}
				}
			}
		});
		// These become visible only after data arrives, so the start actions cannot run before
		// preReadList and typeId are set.
		button_line.setVisibility(View.VISIBLE);
		task_operationid.setVisibility(View.VISIBLE);
		start_button.setVisibility(View.VISIBLE);
		// Dubbing shows the video card and hides the cover; with one or fewer homework items the
		// button reads "观看完毕提交", matching goTask's direct submit.
		if (typeId != null && typeId.equals("dubbing")) {//配音
			if (numRelease <= 1) {
				start_button.setText("观看完毕提交");
			}
			video_type.setVisibility(View.VISIBLE);
			cover_type.setVisibility(View.GONE);
			// When a music service token exists and a track is current, it unbinds and clears the
			// stored token so later code sees no binding.
			MusicClient.ServiceToken mToken = BaseApplication.getInstance().getmToken();
			if (mToken != null && MusicClient.getCurrentMusic() != null) {
				MusicClient.unbindFromService(mToken);
				BaseApplication.getInstance().setmToken(null);
			}
		} else if (typeId != null && typeId.equals("definedvideo")) {//自定义课件显示播放视频
			// The video card is shown only when an address exists; otherwise both the video and
			// cover areas stay hidden.
			if (videoFile != null && !videoFile.equals("")) {
				video_type.setVisibility(View.VISIBLE);
				cover_type.setVisibility(View.GONE);
			} else {
				video_type.setVisibility(View.GONE);
				cover_type.setVisibility(View.GONE);
			}

			MusicClient.ServiceToken mToken = BaseApplication.getInstance().getmToken();
			if (mToken != null && MusicClient.getCurrentMusic() != null) {
				MusicClient.unbindFromService(mToken);
				BaseApplication.getInstance().setmToken(null);
			}
		} else if (typeId != null && typeId.equals("definedimage")) {//自定义课件以图片展示
			// Image courseware hides both the video card and the cover area.
			video_type.setVisibility(View.GONE);
			cover_type.setVisibility(View.GONE);
		} else {
			// Every other type shows the cover image, whose tap starts the task.
			video_type.setVisibility(View.GONE);
			cover_type.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 任务及课件数据
	 */
	private void getData() {
		//返回按钮监听
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Releases the video and voice players before leaving, so no audio continues after
				// finish.
				stopPlay();
				finish();
			}
		});
		// The request carries the intent's taskStudentId; its tag ACT_ALL_TASKDETAILRELEASE is
		// cancelled in onDestroy.
		Map<String, Object> params = new HashMap<>();
		params.put("taskStudentId", taskStudentId);
		HttpManager.getInstance().doHeaderTokenPost(this, "https://api.app.example/app/api/student/selectUserReleaseView", params, "ACT_ALL_TASKDETAILRELEASE", new TsHttpCallback() {
			@Override
			public void onFailure(Call call, IOException e) {
			}

			@Override
			public void onError(Response response, String errorMsg) {
				// Shows an error toast and leaves the screen open, with the content still hidden.
				Toasty.error(TaskOperationActivity.this, "请求数据失败!").show();
				Log.d(TAG, "onError" + errorMsg);
			}

			@Override
			public void onBeforeRequest(Request request) {

			}

			/**
			 * 内容信息
			 */
			@Override
			public void onSuccess(Response response, Result result) {
				// A null result or a non-zero code finishes the screen; only code 0 fills the
				// views.
				if (result != null) {
					if (result.getCode() == 0) {
						// Tells a listening screen which ranking row was viewed, using the
						// position passed in the intent.
						if (rankingPosition != -1) {//发送广播更改状态
							Intent intent = new Intent("user.look.broadcast.action");
							intent.putExtra("rankingposition", rankingPosition);
							sendBroadcast(intent);
						}
						Gson gson = CommonUtils.createGson();
						// Round-trips the result object through JSON into an untyped Map; Gson
						// reads numbers in such a map as Double, which is why the values below are
						// cast to Double and then to int, e.g. 1.0 becomes 1.
						Map<String, Object> body = gson.fromJson(gson.toJson(result.getObj()), Map.class);

						// releaseList is converted the same way, re-serialised and parsed into
						// ReleaseViewInfo.
						Object releaseListObj = body.get("releaseList");
						if (body.containsKey("canEvaluation")) {//是否能评测
							double values = (Double) body.get("canEvaluation");
							canEvaluation = (int) values;
						}
						if (body.containsKey("gameFlag")) {// 判断游戏校验标识
							double values = (Double) body.get("gameFlag");
							gameFlag = (int) values;
						}
						releaseViewInfo = gson.fromJson(gson.toJson(releaseListObj), ReleaseViewInfo.class);
						if (releaseViewInfo != null) {
							chapterId = releaseViewInfo.getChapterId();
							StuTaskId = releaseViewInfo.getId();
							// The server type replaces the intent's type code, and every later
							// branch on typeId uses it.
							typeId = releaseViewInfo.getReleaseUserType();
							taskReleaseId = releaseViewInfo.getTaskReleaseId();
							// String concatenation turns a null title into the text "null" instead
							// of failing.
							tasktitle = "" + releaseViewInfo.getTaskTitle();
							task_name.setText("作业标题：" + tasktitle);
							String levelname = releaseViewInfo.getLevelName();
							// Type 1 shows "随堂", type 2 shows "打卡" and any other value shows "缺省";
							// the row is made visible in every branch.
							if (releaseViewInfo.getPubReleaseType() == 1) {
								releasetype_ll.setVisibility(View.VISIBLE);
								releasetype.setText("作业类别：随堂");
							} else if (releaseViewInfo.getPubReleaseType() == 2) {
								releasetype_ll.setVisibility(View.VISIBLE);
								releasetype.setText("作业类别：打卡");
							} else {
								releasetype_ll.setVisibility(View.VISIBLE);
								releasetype.setText("作业类别：缺省");
							}
							if (releaseViewInfo.getPublicdate() != null) {
								pubDateLayout.setVisibility(View.VISIBLE);
								// Formats the publish date as, e.g., 2-digit month and day with a
								// 24-hour time in the default time zone.
								SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								String pubdatestr = simpleDateFormat.format(releaseViewInfo.getPublicdate());
								pubilc_date.setText("发布时间：" + pubdatestr);
							} else {
								pubDateLayout.setVisibility(View.GONE);
							}
							if (levelname != null) {
								levelLay.setVisibility(View.VISIBLE);
								levelName.setText("难度等级：" + levelname);
							}
							// Only text longer than two characters is shown, so an empty or
							// two-character deadline leaves the row hidden.
							if (deadlines != null && deadlines.length() > 2) {
								deadlineLayout.setVisibility(View.VISIBLE);
								deadline.setText("截止时间：" + deadlines);
							}
							cover = releaseViewInfo.getCover();
							// For definedvideo the cover address doubles as the video address,
							// until a pre-read resource overrides it below.
							if (typeId != null && typeId.equals("definedvideo")) {
								videoFile = cover;
							}
							/**
							 * 显示图片信息
							 */
							FrescoHelper.loadFrescoImage(taskCover, cover, R.drawable.bg_book_selec, false);
							//任务说明
							require.setText("" + releaseViewInfo.getReleaseRequire());
							// The teacher avatar and text row appear only for requirement text
							// longer than one character, although require is set either way.
							if (releaseViewInfo.getReleaseRequire() != null && releaseViewInfo.getReleaseRequire().length() > 1) {
								// Loads the avatar at 40×40 with rounded corners, skips the memory
								// cache, and falls back to the send-teacher icon on error.
								Glide.with(mContext).load(releaseViewInfo.getTeacherAvar())    //注意context
										.transform(new GlideRoundTransform(mContext))
										.override(40, 40)
										.error(R.mipmap.btn_sendteacher)    //设置错误默认的图片
										.skipMemoryCache(true)
										.into(teacher_pic1);
								LinearLayout_text.setVisibility(View.VISIBLE);
							}
							//语音说明信息
							voiceRequireInfosList = releaseViewInfo.getVoiceRequireInfos();
							if (voiceRequireInfosList != null) {
								// Message 1002 fills the voice row; the handler itself checks
								// whether the list has entries.
								handler.sendEmptyMessage(1002);
							}
							// 任务预读信息(任务详情)
							preReadList = releaseViewInfo.getTeachContentInfos();
							// In each item, a non-empty resource becomes videoFile, so the last
							// such item wins. Homework counts add to numRelease, and cplSort
							// numbers run on from counts across items. For example, items with 2
							// and 3 homeworks get sorts 0,1 and 2,3,4, and numRelease becomes 5.
							if (preReadList != null) {
								for (ReleasePreRead item : preReadList) {
									if (!TextUtils.isEmpty(item.getResource())) {
										videoFile = item.getResource();
									}
									List<SmallHomework> smallHomeworks = item.getSmallHomeworks();
									// The small homework list is used without a null check, so
									// each pre-read item is expected to carry one.
									numRelease += smallHomeworks.size();
									for (SmallHomework homework : smallHomeworks) {
										homework.setCplSort(counts);
										counts++;
									}
								}
							}
							// Posted last, so the handler sees the final videoFile, typeId and
							// numRelease.
							handler.sendEmptyMessage(1001);
						}
					} else {// code  不等于0
						// For a non-zero code the screen is closed and the server's message is
						// shown.
						finish();
						Toasty.error(TaskOperationActivity.this, result.getMsg()).show();
					}
				} else {
					finish();
					Toasty.error(TaskOperationActivity.this, "").show();
				}
			}
		});
	}

	/**
	 * 界面消息处理
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			// 1001 reveals the content and may start the video, 1002 fills the voice requirement,
			// and 5001 follows completed downloads.
			switch (msg.what) {
				case 1001:// 显示详细信息
					scoll_view.setVisibility(View.VISIBLE);
					initViews();
					//判断是否有视频课件
					if (videoFile != null && !videoFile.equals("") && videoFile.length() > 5) {
						initPlay();
					}
					break;
				case 1002://语音消息
					if (voiceRequireInfosList != null && voiceRequireInfosList.size() > 0) {
						// The duration string is treated as milliseconds and shown in seconds with
						// at most one decimal in the default locale; e.g. "12345" becomes 12.345
						// and is shown as "12.3s".
						String vrSource = CommonUtils.getVoiceDurTime(voiceRequireInfosList.get(0).getVrSource());
						if (vrSource != null && !TextUtils.isEmpty(vrSource)) {
							Double duration = Double.parseDouble(vrSource) / 1000;
							NumberFormat nfFromat = NumberFormat.getNumberInstance();
							nfFromat.setMaximumFractionDigits(1);
							vrSource = nfFromat.format(duration) + "s";
							sound_time.setText(vrSource);
						}
						// Resets to the idle icon; play swaps in the animation while the voice
						// plays.
						sound_play.setImageResource(R.mipmap.playvoice3);
						LinearLayout_voice.setVisibility(View.VISIBLE);
						// Loads the same teacher avatar into the voice row's image.
						Glide.with(mContext).load(releaseViewInfo.getTeacherAvar())    //注意context
								.transform(new GlideRoundTransform(mContext))
								.override(40, 40)
								.error(R.mipmap.btn_sendteacher)    //设置错误默认的图片
								.skipMemoryCache(true)
								.into(teacher_pic2);
					} else {
						LinearLayout_voice.setVisibility(View.GONE);
					}
					break;
				case 5001:// 资源下载完成，进入作业
					scoll_view.setVisibility(View.VISIBLE);
					// Skips dismissing if the activity is already finishing.
					if (downProgressDialog != null && !isFinishing()) {
						downProgressDialog.dismiss();
					}
					// count is reset after leaving, so a later goTask batch starts counting from
					// zero.
					goTaskView();
					count = 0;
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Number of downloads finished in the current batch; compared with the queue size to detect
	 * completion.
	 */
	int count = 0;
	/**
	 * Running cplSort counter for small homework entries; it starts at 0 on the first load.
	 */
	int counts = 0;
	/**
	 * Evaluation flag from the detail response; goTaskView maps it through TaskUtils.isEvaluate
	 * and forwards it as an extra.
	 */
	int canEvaluation = 0;
	/**
	 * Reset to 0 in goTask; the completion message is sent only while it is 0.
	 */
	int complateCount = 0;

	/**
	 * Created lazily by goTask and reused; dismissed and nulled in onDestroy.
	 */
	DownProgressDialog downProgressDialog = null;
	/**
	 * One listener instance is shared by every download queued in goTask, so its callbacks see the
	 * batch-wide count.
	 */
	DownloadOssListner downloadListner = new DownloadOssListner() {
		@Override
		public void onProgress(float progress) {
			// Scales the current file's fraction by its place in the batch; e.g. progress 0.5 with
			// count 1 of 4 tasks gives 0.5×2/4×100 = 25.
			int speed = (int) (progress * (count + 1) / mDownloadManager.getmDownloadTasks().size() * 100);
			if (downProgressDialog != null) {
				downProgressDialog.getProgressBar().setProgress(speed);
			}
		}

		@Override
		public void onPauseDownload() {

		}

		@Override
		public void onCancel() {// 取消下载
		}

		@Override
		public void onFinished() {// 加载下一个
			// Each finished file raises count; with 3 queued tasks, the third finish makes count
			// equal the size and posts 5001.
			count++;
			if (mDownloadManager != null && mDownloadManager.getmDownloadTasks() != null && count == mDownloadManager.getmDownloadTasks().size() && complateCount == 0) {
				handler.sendEmptyMessage(5001);
			}
		}

		@Override
		public void onSourceNotExit() {
			// The dialog is dismissed here, and the toast and finish are posted to the main
			// looper, so this callback may arrive on a download thread.
			if (downProgressDialog != null && !isFinishing()) {
				downProgressDialog.dismiss();
			}
			new Handler(Looper.getMainLooper()).post(() -> {
				Toasty.error(mContext, mContext.getResources().getString(R.string.tip_source_notexist)).show();
				finish();
			});
		}
	};

	/**
	 * OSS下载管理
	 */
	private DownloadOssManager mDownloadManager;
	/**
	 * Number of distinct covers queued by goTask; goTaskView requires at least 4 for the game.
	 */
	private int pageNum = 0;

	/**
	 * Records each address queued in this batch; the duplicate checks in goTask consult it.
	 */
	List<String> list = new ArrayList<>();

	/**
	 * 按下监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen and returns false instead of passing the key to the superclass;
		// if the download dialog exists it is dismissed, and onFinished is called once, raising
		// count.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (downProgressDialog != null) {
					downProgressDialog.dismiss();
					downloadListner.onFinished();
				}
				finish();
				return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Set by the ChooseDialog or the start actions before goTask; goTaskView reads it to choose
	 * the game or a task activity.
	 */
	boolean toGame = false;//是否是窗口闯关

	/**
	 * 开始作业：配音作业直接提交，其余下载资源后进入
	 */
	public void goTask() {

		// A dubbing task with at most one homework item is submitted at once, without downloading
		// anything.
		if (typeId != null && typeId.equals("dubbing") && numRelease <= 1) {//是配音作业
			submitRelease();
			return;
		} else {
			// Reset so the loop below counts only the covers of this batch.
			pageNum = 0;
			if (typeId != null && (typeId.equals("definedvideo") || typeId.equals("definedimage"))) {
				// From Android M onward, missing audio permission is requested with
				// REQUEST_CODE_FOR_RECORD_VIDEO and this call returns.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (!PermissionUtils.checkAudioPermission(mContext)) {
						PermissionUtils.requestAUDIOPermission(this, REQUEST_CODE_FOR_RECORD_VIDEO);//申请录音权限
						return;
					}
				}
			} else {
				// The dialog is built once, centred, and shown before the OSS configuration
				// request.
				if (downProgressDialog == null) {
					downProgressDialog = new DownProgressDialog(this);
					WindowManager.LayoutParams lp = downProgressDialog.mDialog.getWindow().getAttributes();
					lp.gravity = Gravity.CENTER;
					downProgressDialog.mDialog.getWindow().setAttributes(lp);
				}
				downProgressDialog.show();
				TsHttpCallback callback = new TsHttpCallback() {
					@Override
					public void onFailure(Call call, IOException e) {
						if (downProgressDialog != null) {
							downProgressDialog.dismiss();
						}
					}

					@Override
					public void onError(Response response, String errorMsg) {
						if (downProgressDialog != null) {
							downProgressDialog.dismiss();
						}
					}

					@Override
					public void onBeforeRequest(Request request) {

					}

					//获取oss配置
					@Override
					public void onSuccess(final Response response, final Result result) {
						// The credential and queue work runs on a new thread; its result reaches
						// the main thread through handler message 5001 or explicit posts.
						if (result.getCode() == 0) {
							new Thread(() -> {
								Gson gson1 = CommonUtils.createGson();
								String ossConfigJson = gson1.toJson(result.getObj());
								AliyOssConfig aliyOssConfig = gson1.fromJson(ossConfigJson, AliyOssConfig.class);

								// Temporary STS credentials from the response feed the OSS
								// credential provider.
								String uid = aliyOssConfig.getAccessKeyId(); // 用户Token获取的STS密钥
								String pwd = aliyOssConfig.getAccessKeySecret();// 用户Token获取的STS密钥
								String token = aliyOssConfig.getSecurityToken();

								OSSStsTokenCredentialProvider mProvider = new OSSStsTokenCredentialProvider(uid, pwd, token);
								// Sets 15-second connection and socket timeouts, up to 8
								// concurrent requests and 2 retries after a failure.
								ClientConfiguration conf = new ClientConfiguration();
								conf.setConnectionTimeout(15 * 1000);// 连接超时15秒
								conf.setSocketTimeout(15 * 1000);// socket超时15秒
								conf.setMaxConcurrentRequest(8);// 最大并发请求数
								conf.setMaxErrorRetry(2);// 失败后最大重试次数
								OSSClient mClient = new OSSClient(TaskOperationActivity.this, "https://oss-cn-shenzhen.aliyuncs.com",
										mProvider, conf);
								//初始化下载任务
								mDownloadManager = DownloadOssManager.getInstance(TaskOperationActivity.this, mClient);
								// The silence clip is queued only when it is absent from the app's
								// external music directory.
								boolean fileIsExists = CommonUtils.fileIsExists(BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/" + "silence.aac");
								// Batch state is cleared before queuing, so count and the
								// duplicate list refer only to this run.
								list.clear();
								count = 0;
								complateCount = 0;
								if (!fileIsExists) {
									mDownloadManager.add("basesource/silence.aac", downloadListner);
									list.add("basesource/silence.aac");
								}
								if (preReadList != null) {
									for (ReleasePreRead item : preReadList) {
										// Covers are skipped for dubbing; each new cover queued
										// raises pageNum.
										if (typeId != null && !typeId.equals("dubbing")) {
											// Strips the bucket address prefix to get the object
											// key handed to the download manager.
											if (!TextUtils.isEmpty(item.getCover()) && !list.contains(item.getCover().replace("https://media-bucket.example/", ""))) {
												mDownloadManager.add(item.getCover().replace("https://media-bucket.example/", ""), downloadListner);
												list.add(item.getCover());
												pageNum++;
											}
										}
										// Resources are queued for every type, including dubbing.
										if (!TextUtils.isEmpty(item.getResource()) && !list.contains(item.getResource().replace("https://media-bucket.example/", ""))) {
											mDownloadManager.add(item.getResource().replace("https://media-bucket.example/", ""), downloadListner);
											list.add(item.getResource());
										}
										List<SmallHomework> smallHomeworks = item.getSmallHomeworks();
										for (SmallHomework homework : smallHomeworks) {
											// Homework resources are queued the same way as item
											// resources.
											if (!TextUtils.isEmpty(homework.getResource()) && !list.contains(homework.getResource().replace("https://media-bucket.example/", ""))) {
												mDownloadManager.add(homework.getResource().replace("https://media-bucket.example/", ""), downloadListner);
												list.add(homework.getResource());
											}
										}
									}
								}
								if (downProgressDialog != null) {
									// Closing the dialog pauses any pending downloads, resets
									// count, drops the manager and the list, and finishes the
									// screen.
									downProgressDialog.setOnCloseDownLoadingListener(() -> {
										if (mDownloadManager.getmDownloadTasks().size() != 0) {
											mDownloadManager.setPause(true);
										}
										count = 0;
										if (downProgressDialog != null && !isFinishing()) {
											downProgressDialog.dismiss();
										}
										mDownloadManager = null;
										list.clear();
										finish();
									});
								}
								// With nothing queued, no onFinished will arrive, so the dialog is
								// closed and the task opens at once.
								if (mDownloadManager.getmDownloadTasks().size() == 0) {
									if (downProgressDialog != null && !isFinishing()) {
										downProgressDialog.dismiss();
									}
									goTaskView();
								}
							}).start();
						} else if (downProgressDialog != null) {
							downProgressDialog.dismiss();
						}
					}
				};
				Map<String, Object> params1 = new HashMap<>();
				// Posts empty parameters; the callback above receives the OSS configuration.
				HttpManager.getInstance().doPost(this, "https://api.app.example/app/api/checkedOssSecurity", params1, "ACT_OSS", callback);
			}
		}
	}

	/**
	 * 任务资源加载完成后进入作业页面
	 */
	private void goTaskView() {
		// TaskUtils.isEvaluate maps canEvaluation; 0 sends VIP users to the no-evaluation screen.
		int evaluate = TaskUtils.isEvaluate(canEvaluation);
		Intent goIntent;
		if (toGame) {
			// The game needs at least 4 distinct covers; with fewer, a warning is posted to the
			// main looper and nothing is launched.
			if (pageNum < 4) {
				new Handler(Looper.getMainLooper()).post(() ->
						Toasty.warning(mContext, "该绘本暂不支持听音辩图!").show());
				return;
			}
			goIntent = new Intent(mContext, GamePicGuessActivity.class);
		} else {
			// VIP users are routed by evaluation and type: dubbing or song, point reading, or the
			// default listening screen; non-VIP users always get the no-evaluation screen.
			if (CommonUtils.isVipUser()) {//vip用户
				if (evaluate == 0) {//没有评测
					goIntent = new Intent(mContext, TaskNoEvaluationActivity.class);
				} else if ("dubbing".equals(typeId) || "song".equals(typeId)) {//配音或唱歌
					goIntent = new Intent(mContext, TaskViewDubbingActivity.class);
				} else if ("pointreading".equals(typeId)) {//点读
					goIntent = new Intent(mContext, TaskViewReadClickedActivity.class);
				} else {
					goIntent = new Intent(mContext, TaskViewListenerActivity.class);//默认阅读模式
				}
			} else {//非vip视为无评测
				goIntent = new Intent(mContext, TaskNoEvaluationActivity.class);
			}
		}
		// The same set of extras is sent to every target, including the full pre-read list.
		goIntent.putExtra("typeId", typeId);
		goIntent.putExtra("StuTaskId", StuTaskId);
		goIntent.putExtra("taskType", "task");
		goIntent.putExtra("tasktitle", tasktitle);
		goIntent.putExtra("taskReleaseId", taskReleaseId);
		goIntent.putExtra("chapterId", chapterId);
		goIntent.putExtra("releasePreReadList", preReadList);
		goIntent.putExtra("canEvaluation", canEvaluation);
		goIntent.putExtra("cover", cover);
		startActivity(goIntent);
	}

	/**
	 * Animation shown while the voice plays; the completion listener stops it and clears it.
	 */
	AnimationDrawable animationDrawable;

	private void play(String vrSource) {
		// Also releases the video player, so video and voice never play together.
		stopPlay();
		// Addresses of four characters or fewer are ignored.
		if (vrSource == null || vrSource.length() <= 4) {
			return;
		}
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.reset();
			mediaPlayer.setDataSource(vrSource);
			// Prepares asynchronously; the prepared listener starts playback and the animation.
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(mediaPlayer -> {
				mediaPlayer.start();
				// Swaps the icon for the animation list, and then starts the drawable it inflates.
				sound_play.setImageResource(R.drawable.sound_play_animation);
				animationDrawable = (AnimationDrawable) sound_play.getDrawable();
				animationDrawable.start();
			});
			// Restores the idle icon once playback completes.
			mediaPlayer.setOnCompletionListener(mediaPlayer -> {
				if (animationDrawable != null) {
					animationDrawable.stop();
					sound_play.setImageResource(R.mipmap.playvoice3);
					animationDrawable = null;
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void onDestroy() {
		// Releases both players before the activity goes away.
		stopPlay();
		if (downProgressDialog != null) {
			downProgressDialog.dismiss();
			downProgressDialog = null;
		}
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
		// Cancels the detail request by its tag, so its callback does not touch destroyed views.
		HttpManager.getInstance().cancelTag("ACT_ALL_TASKDETAILRELEASE");
		HttpManager.getInstance().cancelTag("TASK_OPE_ALL_SUMBITREALSE");
		super.onDestroy();
	}

	/**
	 * Handles the start button and the voice row; the cover's own listener repeats the start
	 * branch.
	 */
	@OnClick({R.id.start_button, R.id.sound_play_ll})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.start_button:
				// Debounced, and playback is stopped before the choose dialog or the download path
				// opens.
				if (!CommonUtils.isFastCheckedClick()) {
					stopPlay();
					if (gameFlag == 1) {//跳转窗口闯关
						startTask();
					} else {//跳转阅读标题录音回答等模式
						toGame = false;
						goTask();
					}
				}

				break;
			case R.id.sound_play_ll:
				// Plays the first voice requirement.
				play(voiceRequireInfosList.get(0).getVrSource());
				break;
		}
	}

	/**
	 * 选择闯关  或者 阅读页面
	 */
	private void startTask() {
		// Lets the user pick the game or reading; each choice sets toGame before calling goTask.
		ChooseDialog chooseDialog = new ChooseDialog();
		chooseDialog.show(getSupportFragmentManager(), "chooseDialog");
		chooseDialog.setOnDialogClickListener(new ChooseDialog.OnDialogClickListener() {
			@Override
			public void goTest() {//闯关
				toGame = true;
				goTask();
			}

			@Override
			public void goRead() {//阅读
				toGame = false;
				goTask();
			}
		});
	}

	/**
	 * 停止播放视频和语音
	 */
	private void stopPlay() {
		// Stops and releases the player, then nulls it, so later null checks rebuild it through
		// initPlay.
		if (simpleExoplayer != null) {
			simpleExoplayer.setPlayWhenReady(false);
			simpleExoplayer.stop();
			simpleExoplayer.release();
			simpleExoplayer = null;
		}
		// Stops only if playing, then releases in either case and nulls the field so play creates
		// a new one.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Request code passed with the audio permission request in goTask.
	 */
	private static final int REQUEST_CODE_FOR_RECORD_VIDEO = 5230;
	/**
	 * Filled from the media store's DATA column when a video is picked.
	 */
	String voicePath = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Queries the picked URI for its DATA column and keeps the first row's value.
			if (requestCode == CommonParam.REQUEST_CHOOSE_VODIE_PATH) {//模拟器相册选择
				Uri selectedVideoUri = data.getData();
				String[] projection = { MediaStore.Video.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedVideoUri, projection, null, null, null);
				cursor.moveToFirst();
				int column_index = cursor.getColumnIndex(projection[0]);//获取列索引
				voicePath = cursor.getString(column_index);
				cursor.close();
			} else if (requestCode == CommonParam.REQUEST_CHOOSE_CAMERA_VODIE) {//手机相册选择
				Uri uri = data.getData();
				String path = uri.toString();

			}
		} else if (resultCode == 5002) {
			// Result 5002 for request 5005 carries the fullscreen position in curPlayTime; it
			// becomes startTime, and the player is rebuilt so it resumes there.
			if (requestCode == 5005) {
				Long curPlayTime = data.getLongExtra("curPlayTime", 0);
				// Narrows the millisecond position to int, which initPlay passes to seekTo.
				startTime = (int) curPlayTime.longValue();
				if (simpleExoplayer != null) {
					// Released here; initPlay then replaces the reference with a new player.
					simpleExoplayer.release();
				}
				initPlay();
			}
		}
	}

	//提交配音作业
	SubmitProgressDialog progressDialog = null;

	/**
	 * Submits a dubbing task with its release id and StuTaskId as taskStudentId, sending no file.
	 */
	private void submitRelease() {
		Map<String, Object> params = new HashMap<>();
		params.put("taskReleaseId", taskReleaseId);
		params.put("taskStudentId", StuTaskId);
		//发送文件
		TsHttpCallback fileCallback = new TsHttpCallback() {
			@Override
			public void onBeforeRequest(Request request) {
				// The progress dialog is created once, on the first request, and shown before each
				// one.
				if (progressDialog == null) {
					progressDialog = new SubmitProgressDialog(TaskOperationActivity.this);
				}
				progressDialog.show();
			}

			@Override
			public void onFailure(Call call, IOException e) {
				progressDialog.dismiss();
			}

			@Override
			public void onSuccess(Response response, Result result) {
				// Code 0 shows a success toast and closes the screen; any other code only closes
				// the dialog.
				if (result.getCode() == 0) {
					Toasty.info(BaseApplication.sContext, "提交成功!").show();
					finish();
				}
				progressDialog.dismiss();
			}

			@Override
			public void onError(Response response, String errorMsg) {
				progressDialog.dismiss();
				// Shows a failure toast and keeps the screen open so the user can retry.
				Toasty.error(BaseApplication.sContext, "提交失败!").show();
			}
		};
		HttpManager.getInstance().doFile(this, "https://api.app.example/app/api/student/sumbitDubbingRelease", params, "URL_ALL_SUMBITREALSE", null, fileCallback);
	}
}
