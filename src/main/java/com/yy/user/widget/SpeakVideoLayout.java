/*
 * Drives a host page's VideoView from a control bar with a play/pause text button and a
 * position/duration label. All timing runs through one main-looper Handler. The time message
 * repaints the label and reschedules itself each second while playing. The show message reveals
 * the bar and queues a hide, and the hide message removes the bar only if the video is still
 * playing. Before any click, the host must call setView, which supplies the video and cover, and
 * setSpeakingLessonModel. setDuration follows preparation.
 */
package com.yy.user.widget;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.yy.user.R;
import com.yy.user.model.SpeakingLessonModel;

import java.util.Locale;

/**
 * 说课视频的控制条：播放/暂停、已播/总时长；点视频区显示，播放中过一会儿自动隐藏
 */
public class SpeakVideoLayout extends RelativeLayout implements View.OnClickListener {
	/** startThread 的消息：刷新时间（播放中每秒一次） */
	private static final int MSG_TIME = 1;
	/** 显示控制条，HIDE_DELAY 后隐藏 */
	private static final int MSG_SHOW = 2;
	/** 隐藏控制条（仅播放中） */
	private static final int MSG_HIDE = 3;
	/**
	 * Milliseconds the bar stays up after a show before MSG_HIDE fires.
	 */
	private static final int HIDE_DELAY = 3000;

	private TextView mPlay;
	private TextView mTime;
	private VideoView mVideoView;
	private ImageView mCover;
	private SpeakingLessonModel mSpeakingLessonModel;
	/**
	 * Total length in milliseconds from setDuration; 0 until then.
	 */
	private int mDuration;

	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_TIME:
				showTime();
				if (mVideoView.isPlaying()) {
					// Stops rescheduling once paused or finished, so the loop ends on its own.
					sendEmptyMessageDelayed(MSG_TIME, 1000);
				}
				break;
			case MSG_SHOW:
				setVisibility(View.VISIBLE);
				// Going through startThread drops any pending hide, so each show restarts the full
				// countdown.
				startThread(MSG_HIDE, HIDE_DELAY);
				break;
			case MSG_HIDE:
				if (mVideoView.isPlaying()) {
					setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	public SpeakVideoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.layout_speak_video, this);
		mPlay = (TextView) findViewById(R.id.speak_video_tv_play);
		mTime = (TextView) findViewById(R.id.speak_video_tv_time);
		mPlay.setOnClickListener(this);
	}

	public void setSpeakingLessonModel(SpeakingLessonModel speakingLessonModel) {
		mSpeakingLessonModel = speakingLessonModel;
	}

	/**
	 * activity、listener 与 videoLayout 为宿主页面及其视频区（点击由页面转给 startThread）；
	 * 控制条操作 videoView，开播时盖住视频的封面 cover 隐藏
	 */
	public void setView(Activity activity, VideoView videoView, MediaPlayer.OnPreparedListener listener,
			RelativeLayout videoLayout, ImageView cover) {
		mVideoView = videoView;
		mCover = cover;
		// On completion the bar stays visible: pending hides are dropped and the label shows the
		// final position.
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mPlay.setText("播放");
				mHandler.removeMessages(MSG_HIDE);
				setVisibility(View.VISIBLE);
				showTime();
			}
		});
	}

	/**
	 * 播放器准备好后调用：duration 毫秒；没有封面时露出视频画面
	 */
	public void setDuration(int duration, String coverPath) {
		mDuration = duration;
		showTime();
		if (TextUtils.isEmpty(coverPath)) {
			mCover.setVisibility(View.GONE);
		}
	}

	/**
	 * 延时 delay 毫秒发出消息 what（MSG_TIME、MSG_SHOW、MSG_HIDE），同类旧消息作废
	 */
	public void startThread(int what, int delay) {
		// Removing first keeps at most one pending message of each kind, so repeated taps never
		// stack timers.
		mHandler.removeMessages(what);
		mHandler.sendEmptyMessageDelayed(what, delay);
	}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(mSpeakingLessonModel.getVideo_path())) {
			WinToast.toast(getContext(), "暂无视频");
		} else if (mVideoView.isPlaying()) {
			mVideoView.pause();
			mPlay.setText("播放");
			// Dropping the pending hide keeps the bar on screen while paused.
			mHandler.removeMessages(MSG_HIDE);
			showTime();
		} else {
			mCover.setVisibility(View.GONE);
			mVideoView.start();
			mPlay.setText("暂停");
			// A delay of 0 posts both at once: the time loop starts, and the bar shows and then
			// hides HIDE_DELAY later.
			startThread(MSG_TIME, 0);
			startThread(MSG_SHOW, 0);
		}
	}

	private void showTime() {
		mTime.setText(format(mVideoView.getCurrentPosition()) + "/" + format(mDuration));
	}

	/** 毫秒显示为 分:秒 */
	public static String format(int millis) {
		int seconds = millis / 1000;
		// Minutes never wrap into hours: 3725000 ms is 3725 seconds, shown as 62:05.
		return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
