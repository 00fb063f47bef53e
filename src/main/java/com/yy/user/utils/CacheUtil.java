/*
 * Gives named keys and typed accessors over SharedpreferncesUtil for values kept across launches:
 * first-run flags, the messaging token, points to use, and serialized objects such as the user,
 * location, students and collections. Two storage styles are mixed. The guide and first-run flags
 * name PREFERNCE_FILE_NAME explicitly, while the other helpers call overloads without a file name
 * and use whatever file SharedpreferncesUtil chooses. Getters cast what readObj returns, so a
 * value of another type stored under a key makes the single-object getters throw
 * ClassCastException. The list getters fail later instead, when an element is used.
 */
package com.yy.user.utils;

import android.content.Context;

import com.yy.user.model.PointLocation;
import com.yy.user.model.StudentModel;
import com.yy.user.model.UserModel;

import java.util.List;

/**
 * 缓存工具（ShareferencesUtil工具类存取数据）
 *
 */
public class CacheUtil {
	/**** 通用用户配置文件名称 ************/
	public static final String PREFERNCE_FILE_NAME = "onedu_p_global";
	// 第一次进缓存
	public static final String KEY_FRIST_CACHE = "cacheFrist";
	
	/**
	 * First-child and first-share flags live in the same global file as the cache flag, each under
	 * its own key.
	 */
	public static final String KEY_FRIST_CHILD = "childFrist";
	public static final String KEY_FRIST_SHARE = "shareFrist";
	// 是否第一次进入引导界面
	public final static String KEY_USER_GUIDE_FILE_NAME = "guide";
	public final static String KEY_USER_INFO = "parent";
	public final static String KEY_POINTLOCATION = "pointlocation";
	/**
	 * Private, so the points value can only be reached through setUseIntegral and getUseIntegral.
	 */
	private static final String KEY_USEINTEGRAL = "useintegral";
	// 收藏
	public static final String KEY_COLLECTION_INFO = "collection";
	public final static String KEY_STUDENT_LIST = "studentlist";
	public final static String KEY_STUDENT_SELECTED = "studentselected";

	public final static String KEY_NOTFRIEND_LIST = "notfriendlist";

	public final static String RY_USER_TOKEN = "ry_user_token";


	/**
	 * 保存使用积分
	 *
	 * @param context
	 */
	public static void setUseIntegral(Context context, int mUseIntegral) {
		SharedpreferncesUtil.putInt(context, KEY_USEINTEGRAL, mUseIntegral);
	}

	/**
	 * 获取使用积分
	 *
	 * @param context
	 */
	public static int getUseIntegral(Context context) {
		return SharedpreferncesUtil.getInt(context, KEY_USEINTEGRAL);
	}


	/**
	 * 设置已经完成引导
	 *
	 * @param tx
	 */
	public static void setGuided(Context tx) {
		// This class only ever writes true here, so the guide flag cannot be reset through it.
		SharedpreferncesUtil.putBoolean(tx, PREFERNCE_FILE_NAME, KEY_USER_GUIDE_FILE_NAME, true);
	}

	/**
	 * 是否已完成引导
	 *
	 * @return boolean 是否已完成引导
	 */
	public static boolean getGuided(Context tx) {
		return SharedpreferncesUtil.getBoolean(tx, PREFERNCE_FILE_NAME, KEY_USER_GUIDE_FILE_NAME);
	}

	/**
	 * 保存融云token
	 */
	public static void setRYToken(Context context, String rytoken) {
		SharedpreferncesUtil.putString(context, RY_USER_TOKEN, rytoken);
	}

	/**
	 * 取出融云token
	 */
	public static String getRYToken(Context context) {
		return SharedpreferncesUtil.getString(context, RY_USER_TOKEN);
	}

	/**
	 * 保存地理位置
	 * @param context
	 * @param pointLocation
	 */
	public static void savePointLocation(Context context, PointLocation pointLocation) {
		SharedpreferncesUtil.saveObj(context, pointLocation, KEY_POINTLOCATION);
	}

	/**
	 * 获取地理位置
	 * @param context
	 * @return
	 */
	public static PointLocation getPointLocation(Context context) {
		return (PointLocation) SharedpreferncesUtil.readObj(context, KEY_POINTLOCATION);
	}

	/**
	 * 保存用户信息
	 * @param context
	 * @param userModel
	 */
	public static void saveUserInfo(Context context, UserModel userModel) {
		SharedpreferncesUtil.saveObj(context, userModel, KEY_USER_INFO);
	}

	/**
	 * 获取用户信息
	 * @param context
	 */
	public static UserModel getUserInfo(Context context) {
		return (UserModel) SharedpreferncesUtil.readObj(context, KEY_USER_INFO);
	}

	/**
	 * Removes only the stored user. The selected student, the student list, the token and the
	 * other keys remain.
	 */
	public static void clearUserInfo(Context context) {
		SharedpreferncesUtil.clearByKey(context, KEY_USER_INFO);
	}

	/**
	 * Stores the whole list as one serialized object. Saving again replaces it rather than
	 * appending.
	 */
	public static void saveNotfriendList(Context context, List<UserModel> userModelList) {
		SharedpreferncesUtil.saveObj(context, userModelList, KEY_NOTFRIEND_LIST);
	}

	public static void clearNotfriendList(Context context) {
		SharedpreferncesUtil.clearByKey(context, KEY_NOTFRIEND_LIST);
	}

	public static List<UserModel> getNotfriendList(Context context) {
		return (List<UserModel>) SharedpreferncesUtil.readObj(context, KEY_NOTFRIEND_LIST);
	}

	/**
	 * 保存 收藏信息
	 *
	 * @param context
	 */
	public static void saveCollectionInfo(Context context, List<Object> object) {
		// The parameter is List<Object>, so a typed list must be widened first. The getter returns
		// elements as they were stored.
		SharedpreferncesUtil.saveObj(context, object, KEY_COLLECTION_INFO);
	}

	/**
	 * 获取 收藏
	 *
	 * @param context
	 * @return
	 */
	public static List<Object> getCollectionInfo(Context context) {
		return (List<Object>) SharedpreferncesUtil.readObj(context, KEY_COLLECTION_INFO);
	}


	/**
	 * 保存选择的学生信息
	 * @param context
	 * @param user
	 */
	public static void saveStudentSelected(Context context, StudentModel user) {
		SharedpreferncesUtil.saveObj(context, user, KEY_STUDENT_SELECTED);
	}

	/**
	 * 获取选择的学生信息
	 * @param context
	 */
	public static StudentModel getStudentSelected(Context context) {
		return (StudentModel) SharedpreferncesUtil.readObj(context, KEY_STUDENT_SELECTED);
	}

	public static void saveStudentList(Context context, List<StudentModel> userModelList) {
		SharedpreferncesUtil.saveObj(context, userModelList, KEY_STUDENT_LIST);
	}

	public static List<StudentModel> getStudentList(Context context) {
		return (List<StudentModel>) SharedpreferncesUtil.readObj(context, KEY_STUDENT_LIST);
	}

	/**
	 * The first-run helpers come in pairs: save writes true and get reads the same key from
	 * PREFERNCE_FILE_NAME. None of them writes false.
	 */
	public static void saveCacheFrist(Context context) {
		SharedpreferncesUtil.putBoolean(context, PREFERNCE_FILE_NAME, KEY_FRIST_CACHE, true);
	}

	public static boolean getCacheFrist(Context context) {
		return SharedpreferncesUtil.getBoolean(context, PREFERNCE_FILE_NAME, KEY_FRIST_CACHE);
	}

	public static void saveChildFrist(Context context) {
		SharedpreferncesUtil.putBoolean(context, PREFERNCE_FILE_NAME, KEY_FRIST_CHILD, true);
	}

	public static boolean getChildFrist(Context context) {
		return SharedpreferncesUtil.getBoolean(context, PREFERNCE_FILE_NAME, KEY_FRIST_CHILD);
	}

	public static void saveShareFrist(Context context) {
		SharedpreferncesUtil.putBoolean(context, PREFERNCE_FILE_NAME, KEY_FRIST_SHARE, true);
	}

	/**
	 * Reads KEY_FRIST_SHARE, the key that saveShareFrist writes, despite the different method
	 * name.
	 */
	public static boolean getSharedFrist(Context context) {
		return SharedpreferncesUtil.getBoolean(context, PREFERNCE_FILE_NAME, KEY_FRIST_SHARE);
	}

}
