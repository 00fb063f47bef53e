/*
 * Voice lesson detail screen. It reads the SpeakingLessonModel from the "SpeakingInfo" extra,
 * fills in the texts and images, and drives a SoundRecorder with one button that cycles through
 * play, pause and resume. The recorder gives no callbacks, so mPoll reposts itself every second
 * while audio plays to refresh the button label and the position/duration text. onDestroy stops
 * both the polling and the playback.
 */
package com.yy.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tarena.utils.ImageCircleView;
import com.yy.user.R;
import com.yy.user.model.SpeakingLessonModel;
import com.yy.user.utils.DateUtils;
import com.yy.user.utils.SoundRecorder;
import com.yy.user.widget.SpeakVideoLayout;

/**
 * 语音说课详情：与视频详情相同的信息，经 SoundRecorder 播放、暂停、继续
 */
public class MySpeakVoiceDetail extends BaseActivity implements View.OnClickListener {
	private SpeakingLessonModel mSpeakingLessonModel;
	private SoundRecorder mSoundRecorder = new SoundRecorder();
	/**
	 * Tells a fresh start from a resume. Once this is true and the recorder is not at the end, a
	 * tap resumes instead of loading the path again.
	 */
	private boolean mStarted; // 已开始播放过，暂停后可继续
	private TextView mPlay;
	private TextView mDuration;
	private final Handler mHandler = new Handler();
	// SoundRecorder 只能轮询：播放中每秒刷新按钮与时间
	private final Runnable mPoll = new Runnable() {
		@Override
		public void run() {
			showState();
			// Polling stops by itself once playback pauses or ends. showState has already run, so
			// the label matches the final state.
			if (mSoundRecorder.returnPlay()) {
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_speak_voice_detail);
		// initData reads this model directly, so the extra must be present.
		mSpeakingLessonModel = (SpeakingLessonModel) getIntent().getSerializableExtra("SpeakingInfo");
		mPlay = (TextView) findViewById(R.id.speak_voice_detail_tv_play);
		mDuration = (TextView) findViewById(R.id.speak_voice_detail_tv_duration);
		mPlay.setOnClickListener(this);
		initData();
	}

	private void initData() {
		// create_time holds milliseconds inside parentheses. For "Date(123)", the text between the
		// first "(" and the last ")" is "123", and that goes to DateUtils.getMilliToDate. Both
		// parentheses must be present.
		String createTime = mSpeakingLessonModel.getCreate_time();
		((TextView) findViewById(R.id.speak_video_detail_tv_lesson)).setText(mSpeakingLessonModel.getLesson_name());
		((TextView) findViewById(R.id.speak_video_detail_tv_title)).setText(mSpeakingLessonModel.getTitle());
		((TextView) findViewById(R.id.speak_video_detail_tv_teacher_name)).setText(mSpeakingLessonModel.getTeacherName());
		((TextView) findViewById(R.id.speak_video_detail_tv_school_name)).setText(mSpeakingLessonModel.getSchool_name());
		((TextView) findViewById(R.id.speak_video_detail_tv_class_grade)).setText(mSpeakingLessonModel.getGrade_name());
		((TextView) findViewById(R.id.speak_video_detail_tv_time)).setText(DateUtils.getMilliToDate(
				createTime.substring(createTime.indexOf("(") + 1, createTime.lastIndexOf(")"))));
		if (!TextUtils.isEmpty(mSpeakingLessonModel.getContent_text())) {
			((TextView) findViewById(R.id.speak_video_detail_tv_body)).setText(Html.fromHtml(mSpeakingLessonModel.getContent_text()));
		}
		if (!TextUtils.isEmpty(mSpeakingLessonModel.getHead_img())) {
			// The portrait is resized to 60×60 and center-cropped for the circular view. The
			// default icon shows while it loads and if loading fails.
			Picasso.with(this).load(mSpeakingLessonModel.getHead_img()).resize(60, 60).centerCrop()
					.placeholder(R.drawable.ico_default_m).error(R.drawable.ico_default_m)
					.into((ImageCircleView) findViewById(R.id.speak_video_detail_iv_portrait));
		}
		if (!TextUtils.isEmpty(mSpeakingLessonModel.getCover_path())) {
			Picasso.with(this).load(mSpeakingLessonModel.getCover_path()).placeholder(R.color.name_text_color)
					.into((ImageView) findViewById(R.id.speak_voice_detail_iv_cover));
		}
	}

	@Override
	public void onClick(View v) {
		// The audio path is stored in video_path. When it is empty, a tap only shows a toast.
		if (TextUtils.isEmpty(mSpeakingLessonModel.getVideo_path())) {
			showToast("暂无音频");
			return;
		}
		// Three cases. Playing: pause. Started earlier and not at the end: resume. Otherwise
		// (first tap, or playback is over): start again from the path.
		if (mSoundRecorder.returnPlay()) {
			mSoundRecorder.pausePlay();
		} else if (mStarted && !mSoundRecorder.isOverPlay()) {
			mSoundRecorder.startPlay(true);
		} else {
			mSoundRecorder.startPlay(mSpeakingLessonModel.getVideo_path());
			mStarted = true;
		}
		// Removing pending posts first keeps a single poll chain. Running the poll now updates the
		// label without waiting a second. For example, a tap while playing pauses, the run shows
		// "继续", and because returnPlay is false nothing is reposted.
		mHandler.removeCallbacks(mPoll);
		mPoll.run();
	}

	private void showState() {
		// The label names the next action: "暂停" while playing, "播放" after the end, and "继续" when
		// paused part-way.
		mPlay.setText(mSoundRecorder.returnPlay() ? "暂停" : mSoundRecorder.isOverPlay() ? "播放" : "继续");
		mDuration.setText(SpeakVideoLayout.format(mSoundRecorder.getCurrentPosition()) + "/"
				+ SpeakVideoLayout.format(mSoundRecorder.playDuration()));
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacks(mPoll);
		// stopPlay is called only after a start, so a recorder that never played is left alone.
		if (mStarted) {
			mSoundRecorder.stopPlay();
		}
		super.onDestroy();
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
}
