/*
 * Application subclass that keeps process-wide state in static fields. On start it restores the
 * cached user, the children and the selected child, then requests the district list. It
 * initializes RongCloudEvent only in the main process. getCurProcessName finds this process's name
 * by matching its pid among the running processes.
 */
package com.yy.user.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.yy.user.domain.UserDao;
import com.yy.user.model.District;
import com.yy.user.model.FriendsModel;
import com.yy.user.model.StudentModel;
import com.yy.user.model.UserModel;
import com.yy.user.service.CommonService;
import com.yy.user.utils.CacheUtil;
import com.yy.user.utils.RongCloudEvent;

import java.util.List;

/**
 * 应用入口，保存全局状态
 */
public class YYApplication extends Application {

	public static YYApplication mApp;
	public static UserModel mUserModel;
	public static List<StudentModel> mStudentList;
	public static StudentModel mStudentSelected;
	public static List<FriendsModel> mFriendList;
	public static List<District> mDistrictList;
	public static int mUseDay;
	public static int mRYGetTokenNum;
	public static int mHasNewFrend;

	@Override
	public void onCreate() {
		super.onCreate();
		mApp = this;
		// 读取缓存的用户与孩子，启动页据此自动登录
		mUserModel = UserDao.getCurrentUser(this);
		mStudentList = CacheUtil.getStudentList(this);
		mStudentSelected = CacheUtil.getStudentSelected(this);
		CommonService.getDistrictList();
		// Application.onCreate also runs in the app's other processes. Comparing with the package
		// name, which is the main process's name, limits RongCloudEvent.init to the main process.
		if (getPackageName().equals(getCurProcessName(this))) {
			RongCloudEvent.init(this);
		}
	}

	/**
	 * 当前进程名
	 */
	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
			if (process.pid == pid) {
				return process.processName;
			}
		}
		// Returns null when no running entry matches the pid; the comparison in onCreate is then
		// false and init is skipped.
		return null;
	}
}
