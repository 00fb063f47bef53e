/*
 * Shows one speaking-lesson video, passed in as the serializable "SpeakingInfo" extra. The screen
 * fills in title, teacher, school, grade, time, body, avatar and cover, and hands the VideoView to
 * a SpeakVideoLayout controller. onCreate order matters: initView finds the views, and
 * initSeviceData loads the model before initData and setVideoView read it. onPrepared passes the
 * video duration to the controller, and a tap on the video container calls the controller. The
 * back key stops playback before finishing.
 */
package com.yy.user.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.squareup.picasso.Picasso;
import com.tarena.utils.ImageCircleView;
import com.yy.user.R;
import com.yy.user.model.SpeakingLessonModel;
import com.yy.user.utils.CacheUtil;
import com.yy.user.utils.DateUtils;
import com.yy.user.widget.ShareFristDialog;
import com.yy.user.widget.SpeakVideoLayout;

/**
 * 说课详情页面
 * 
 */
public class MySpeakVideoDetail extends BaseActivity implements MediaPlayer.OnPreparedListener, View.OnClickListener {
	private SpeakVideoLayout mVideoController;
	private RelativeLayout mRelativeLayout;
	private VideoView mVideoView; // 视频ViewV
	private TextView mTitle; // 视频标题
	private TextView mTeacherName; // 老师名称
	private TextView mSchoolName; // 学校名称
	private TextView mClassGrade; // 班级年级
	private TextView mTime; // 视频时间
	private TextView mBody; // 视频描述
	private ImageCircleView mPortrait; // 视频详情的头像
	private SpeakingLessonModel mSpeakingLessonModel; // 说课视频model
	private ImageView mCover;
	private TextView mlesson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_speak_video_detail);

		initView();
		initSeviceData();
		initData();
		setVideoView();
		initListener();
		showGuide();
	}

	/**
	 * 引导动画
	 */
	private void showGuide() {
		// The guide dialog appears whenever CacheUtil.getSharedFrist returns false; this class
		// never sets that flag itself.
		if (!CacheUtil.getSharedFrist(MySpeakVideoDetail.this)) {

			ShareFristDialog shareFristDialog = new ShareFristDialog(MySpeakVideoDetail.this,
					R.style.Dialog_Fullscreen);
			shareFristDialog.show();
		}
	}

	/**
	 * 加载数据
	 */
	private void initData() {

		// The controller receives the model before setView, which is called later in this method.
		mVideoController.setSpeakingLessonModel(mSpeakingLessonModel);

		String createTime = mSpeakingLessonModel.getCreate_time();
		mlesson.setText(mSpeakingLessonModel.getLesson_name());
		mTitle.setText(mSpeakingLessonModel.getTitle());
		mTeacherName.setText(mSpeakingLessonModel.getTeacherName());
		mSchoolName.setText(mSpeakingLessonModel.getSchool_name());
		mClassGrade.setText(mSpeakingLessonModel.getGrade_name());
		// Passes the text between the first "(" and the last ")" to DateUtils: "x(123)y" gives
		// "123". A value with no ")" makes substring throw.
		mTime.setText("" + DateUtils.getMilliToDate(createTime.substring(createTime.indexOf("(") + 1,
				createTime.lastIndexOf(")"))));
		if (!TextUtils.isEmpty(mSpeakingLessonModel.getContent_text())) {
			// The body is rendered as HTML; an empty value leaves whatever text the layout sets.
			mBody.setText(Html.fromHtml(mSpeakingLessonModel.getContent_text()));
		}
		mVideoController.setView(this, mVideoView, this, mRelativeLayout, mCover);

		if (!TextUtils.isEmpty(mSpeakingLessonModel.getHead_img())) {
			// The avatar is resized to 60x60 and center-cropped, showing the default icon while
			// loading and on error.
			Picasso.with(this).load(mSpeakingLessonModel.getHead_img()).resize(60, 60).centerCrop()
					.placeholder(R.drawable.ico_default_m).error(R.drawable.ico_default_m).into(mPortrait);
		}
		if (!TextUtils.isEmpty(mSpeakingLessonModel.getCover_path())) {
			Picasso.with(this).load(mSpeakingLessonModel.getCover_path()).placeholder(R.color.name_text_color)
					.into(mCover);
		}
	}

	/**
	 * 取出从上个页面传过来的数据
	 */
	private void initSeviceData() {
		// Yields null if the extra is absent, and every later setup method dereferences this
		// model.
		mSpeakingLessonModel = (SpeakingLessonModel) getIntent().getSerializableExtra("SpeakingInfo");
	}

	/**
	 * 配置vedioView
	 */
	private void setVideoView() {
		// Gives the video a fixed 480x640 pixel size, pinned to the top and centred horizontally.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(480, 640);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mVideoView.setLayoutParams(layoutParams);
		// With no path no URI is set, so the video never prepares and onPrepared does not run.
		if (!TextUtils.isEmpty(mSpeakingLessonModel.getVideo_path())) {
			mVideoView.setVideoURI(Uri.parse(mSpeakingLessonModel.getVideo_path()));
		}
		mVideoView.setOnPreparedListener(this);
		mVideoView.setFocusableInTouchMode(false);
		mVideoView.setFocusable(false);
		// Disabled and unfocusable so taps reach mRelativeLayout's click listener instead of the
		// video view.
		mVideoView.setEnabled(false);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 事件监听设置
	 */
	private void initListener() {
		mRelativeLayout.setOnClickListener(this);
	}

	/**
	 * 初始化view（获取资源）
	 */
	private void initView() {
		mVideoView = (VideoView) findViewById(R.id.speak_detail_video_view);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.speak_detail_video_relativeLayout);
		mlesson = (TextView) findViewById(R.id.speak_video_detail_tv_lesson);
		mTitle = (TextView) findViewById(R.id.speak_video_detail_tv_title);
		mTeacherName = (TextView) findViewById(R.id.speak_video_detail_tv_teacher_name);
		mSchoolName = (TextView) findViewById(R.id.speak_video_detail_tv_school_name);
		mClassGrade = (TextView) findViewById(R.id.speak_video_detail_tv_class_grade);
		mTime = (TextView) findViewById(R.id.speak_video_detail_tv_time);
		mBody = (TextView) findViewById(R.id.speak_video_detail_tv_body);
		mPortrait = (ImageCircleView) findViewById(R.id.speak_video_detail_iv_portrait);
		mVideoController = (SpeakVideoLayout) findViewById(R.id.speak_detail_video_controller);
		mCover = (ImageView) findViewById(R.id.speak_video_detail_iv_cover);

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Runs once playback is prepared, passing the duration in milliseconds together with the
		// cover path.
		mVideoController.setDuration(mVideoView.getDuration(), mSpeakingLessonModel.getCover_path());
	}

	@Override
	protected void obtainInfo() {

	}

	@Override
	public void retry() {

	}

	@Override
	public void netError() {

	}

	/**
	 * 事件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.speak_detail_video_relativeLayout:
			// Forwards a container tap to the controller with the arguments 2 and 0.
			mVideoController.startThread(2, 0);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The zero repeat count keeps a held back key from acting twice; returning true consumes
		// the event.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (mVideoView.isPlaying()) {
				mVideoView.stopPlayback();
			}
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void deleteInfo() {
		// Reports RESULT_OK with an extras-free intent and closes the screen.
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}
}
