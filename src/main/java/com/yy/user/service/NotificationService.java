/*
 * Background service that turns the extras of its start intent into one status-bar notification.
 * onStartCommand first sets fallback values, then reads the text, title, ticker, ok flag and
 * WorkId, then builds the tap-target intent. The order matters because setWorkData copies WorkId,
 * which initInform must already have read. With ok true the notification opens the target, cancels
 * itself when tapped and uses all default alerts; with ok false it only shows the text. A
 * MessageThread posts the result under a fixed ID after one second, and onDestroy cancels every
 * notification this app has shown.
 */
package com.yy.user.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import com.yy.user.R;
import com.yy.user.activity.MainActivity;
import com.yy.user.model.HomeWork;
import com.yy.user.model.SpeakingLessonModel;

public class NotificationService extends Service {
	private MessageThread messageThread = null; //通知栏消息线程
	private Intent messageIntent = null; //通知栏消息intent
	private PendingIntent messagePendingIntent = null; // 通知栏消息pendingIntent
	/**
	 * Every post uses this fixed ID, so a new notification replaces the previous one instead of
	 * stacking.
	 */
	private int messageNotificationID = 1000;
	private Notification messageNotification = null;
	private NotificationManager messageNotificatioManager = null;

	private String mContentText;
	private String mContentTitle;
	private String mContentTicker;
	//是否作业完成
	private boolean isOk;
	private String WorkId;
	private HomeWork mHomeWork;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		initNotification();
		initInform(intent);
		setWorkData(intent);
		//启动细节界面
		messagePendingIntent = PendingIntent.getActivity(this, 0,
				messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationManager messageNotificatioManager = (NotificationManager)
				getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// API 16 and later build with build(). Older versions use getNotification and post at once
		// under the icon resource ID, apart from the thread's later post.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			// Finished-work notifications are tappable and dismiss themselves. The other kind has
			// no content intent, so tapping it opens nothing.
			if(isOk){
				messageNotification = new Notification.Builder(
						getApplicationContext())
						.setContentText(mContentText)
						.setContentTitle(mContentTitle).setTicker(mContentTicker)
						.setSmallIcon(R.drawable.icon)
						.setAutoCancel(true)
						.setDefaults(Notification.DEFAULT_ALL)
						.setLargeIcon(BitmapFactory.decodeResource(getResources(),
								R.mipmap.ic_launcher))
						.setContentIntent(messagePendingIntent).build();
			}else{
				messageNotification = new Notification.Builder(
						getApplicationContext())
						.setContentText(mContentText)
						.setContentTitle(mContentTitle).setTicker(mContentTicker)
						.setSmallIcon(R.drawable.icon)
						.setLargeIcon(BitmapFactory.decodeResource(getResources(),
								R.mipmap.ic_launcher)).build();
			}
		} else {
			setWorkData(intent);
			Notification.Builder builder = new Notification.Builder(getApplicationContext());
			builder.setContentTitle(mContentTitle);
			builder.setContentText(mContentText);
			builder.setTicker(mContentTicker);
			builder.setSmallIcon(R.drawable.icon);
			Notification notif = builder.getNotification();
			messageNotificatioManager.notify(R.drawable.icon, notif);
		}

		// A new thread is created for each start command, and the post happens on that thread. The
		// call therefore returns before the notification appears.
		messageThread = new MessageThread();
		messageThread.isRunning = true;
		messageThread.start();
		// START_NOT_STICKY keeps the system from recreating the service after it is killed, so no
		// notification is rebuilt without its intent extras.
		return START_NOT_STICKY;
	}

	/**
	 * The target activity class comes from the serializable class extra. type falls back to -1
	 * when absent, and -1 skips the lesson extra below.
	 */
	private void setWorkData(Intent intent) {
		int type = intent.getIntExtra("type", -1);
		Class cls = (Class<?>) intent.getSerializableExtra("class");
		messageIntent = new Intent(this, cls);
		messageIntent.putExtra("id", WorkId);
		messageIntent.putExtra("type", type);
		// 类型3和4需要带上微班课信息
		if(type == 3 || type == 4){
			SpeakingLessonModel speakingLessonModel = (SpeakingLessonModel) intent.getSerializableExtra("SpeakingInfo");
			messageIntent.putExtra("SpeakingInfo", speakingLessonModel);
		}
	}

	/**
	 * Missing string extras become null and a missing ok becomes false, so the plain, non-tappable
	 * form is the default.
	 */
	private void initInform(Intent intent) {
		mContentText = intent.getStringExtra("contentText");
		mContentTitle = intent.getStringExtra("contentTitle");
		mContentTicker = intent.getStringExtra("contentTicker");
		isOk = intent.getBooleanExtra("ok", false);
		WorkId = intent.getStringExtra("WorkId");

	}

	/**
	 * Sets fallbacks: a bare Notification and a tap intent to MainActivity. On newer API levels
	 * onStartCommand replaces both with builder results.
	 */
	private void initNotification() {
		messageNotification = new Notification();
		messageNotification.defaults = 8;
		messageNotificatioManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		messageIntent = new Intent(this, MainActivity.class); //点击notification的事件
		messagePendingIntent = PendingIntent.getActivity(this, 0, messageIntent, 0);
	}

	@Override
	public void onDestroy() {
		messageThread.isRunning = false;
		messageNotificatioManager.cancelAll();

		super.onDestroy();
	}

	/**
	 * Sleeps one second, then posts messageNotification once under messageNotificationID. An
	 * interrupt during the sleep skips the post entirely.
	 */
	class MessageThread extends Thread {
		public boolean isRunning = true;

		@Override
		public void run() {
			try {
				Thread.sleep(1000L);
				messageNotificatioManager.notify(messageNotificationID, messageNotification);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
