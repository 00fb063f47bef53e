/*
 * Central table of server roots, module prefixes, response status codes, view states, request
 * codes, broadcast actions and conversation IDs shared across the app. Each module prefix is a
 * root plus a path segment ending in a slash, and callers append a method name, as CommonService
 * does with COMMON_URL + "GetDistrictList". CommonService and UserService compare the response
 * Code field against STATUS_SUCESS. Every field here except NOTIFICATION_ACTION is a compile-time
 * constant, so changing one requires recompiling every class that uses it.
 */
package com.yy.user.utils;

/**
 * 接口配置
 */
public class Constant {

	/**
	 * 主域名
	 */
	public static final String BASE_URL = "http://api.service.example/";

	/**
	 * 文件服务器域名
	 */
	public static final String FILE_URL = "http://files.service.example/";
	

	/**
	 * Web页面域名
	 */
	public static final String WEB_URL = "http://web.service.example/";

	/**
	 * Token（约定密钥）
	 */
	public static final String TOKEN = "YOUR_TOKEN";

	/**
	 * API接口（公共模块API）
	 */
	public static final String COMMON_URL = BASE_URL + "Common/";

	/**
	 * API接口（用户模块API）
	 */
	public static final String USER_URL = BASE_URL + "ImUser/";

	/**
	 * API接口（学生模块API）
	 */
	public static final String STUDENT_URL = BASE_URL + "Student/";

	/**
	 * API接口（微班课模块API）
	 */
	public final static String CLASS_URL = WEB_URL + "SpeakingLesson/";

	/**
	 * APIPost接口（微班课模块API）
	 */
	public final static String SPEAKING_URL = BASE_URL + "SpeakingLesson/";

	/**
	 * API接口（作业模块API）
	 */
	public final static String HOMEWORK_URL = BASE_URL + "HomeWork/";

	/**
	 * API接口（通讯录模块API）
	 */
	public final static String CONTACTS_URL = BASE_URL + "AddressBook/";

	/**
	 * API接口（文件上传）
	 */
	public final static String UPLOAD_URL = FILE_URL + "Upload/";

	/**
	 * 介绍页
	 */
	public final static String INTRO_URL = WEB_URL + "Intro/";

	/**
	 * 外出研学书面邀请函
	 */
	public final static String INVITE_URL = WEB_URL + "Invite/";

	/**
	 * 外出研学行程介绍
	 */
	public final static String STUDYTOUR_URL = WEB_URL + "StudyTour/";

	/**
	 * Built on BASE_URL, so it targets the API server rather than the pages under WEB_URL.
	 */
	public final static String TRAVEL_URL = BASE_URL + "Travel/";

	/**
	 * 幻灯片接口
	 */
	public final static String SILDE_URL = BASE_URL + "Silde/";

	/**
	 * 通知接口
	 */
	public final static String NOTICE_URL = BASE_URL + "Notice/";

	/**
	 * 成绩报告接口
	 */
	public final static String GRADEREPORT_URL = WEB_URL + "ReportCards/";

	/**
	 * 短信接口
	 */
	public final static String SMS_URL = BASE_URL + "Sms/";

	/**
	 * 获取门票列表接口
	 */
	public final static String TICKET_URL = BASE_URL + "Ticket/";

	/**
	 * 获取任务信息列表接口
	 */
	public final static String TASK_URL = BASE_URL + "Task/";

	/**
	 * Plain identifier strings whose values repeat their own names; nothing is appended to them
	 * the way it is to the URL prefixes.
	 */
	public final static String GLOBAL_SETTING = "GLOBAL_SETTING";

	public final static String START_BACKGROUNDS = "START_BACKGROUNDS";

	public final static String START_BACKGROUND_SETTING_TIME = "START_BACKGROUND_SETTING_TIME";

	// 列表状态
	public static final int VIEW_LIST = 1;
	// 未联网状态
	public static final int VIEW_WIFIFAILUER = 2;
	// 加载失败
	public static final int VIEW_LOADFAILURE = 3;
	// 加载中
	public static final int VIEW_LOADING = 4;

	// 暂无孩子
	public static final int VIEW_NOCHILD = 5;
	// 暂无数据
	public static final int VIEW_NODATA = 6;


	/**
	 * Page sizes for paged lists: ordinary lists take 10 items per page and picture lists 20, so
	 * three picture pages hold 60 items.
	 */
	public static final int PAGE_SIZE = 10;
	public static final int PIC_PAGE_SIZE = 20;
	// 请求出错状态码
	public static final int STATUS_ERROR = -1;
	// 请求成功状态码
	public static final int STATUS_SUCESS = 1;
	// 请求失败状态码
	public static final int STATUS_FAIL = 0;

	// 注册请求
	public static final int REGISTER_REQUEST_CODE = 6;
	/**
	 * Pairs with REGISTER_REQUEST_CODE. Request codes handled in the same onActivityResult must
	 * all differ, or results go to the wrong branch.
	 */
	public static final int REGISTER_RESULT_CODE = 7;
	// 编辑签名请求
	public static final int EDIT_SIGN_REQUEST_CODE = 8;
	// 泡泡用户图标编辑请求
	public static final int PAOPAO_USER_ICON_REQUEST_CODE = 9;
	// 更改孩子请求
	public static final int CHANGE_STUDENT_CODE = 10;
	// 跳转到添加孩子请求
	public static final int ADD_STUDENT_CODE = 11;
	// 跳转到编辑孩子请求
	public static final int UPDATE_STUDENT_CODE = 12;
	//跳转到选择学校列表
	public static final int REQUEST_CODE_SCHOOL = 13;
	//跳转到选择省市
	public static final int REQUEST_PROVINCE_CODE = 14;
	/**
	 * The city code follows the province code at 15, and class selection takes 16. A new code must
	 * avoid every value already used, including 1001 to 1004 below.
	 */
	public static final int REQUEST_CITY_CODE = 15;
	public static final int REQUEST_CODE_CLASS = 16;
	//选择年级
	public static final int REQUEST_CODE_GRADE = 22;
	//跳转修改密码
	public static final int REQUEST_CODE_PASSWORD = 23;

	/**
	 * Shares the value 22 with REQUEST_CODE_GRADE, so an onActivityResult that checks both matches
	 * either one.
	 */
	public static final int CHILD_CODE_GRADE = 22;

	/**
	 * Relative folder names for the cache and the data-cache subfolder; the base directory they
	 * sit under is chosen by the caller.
	 */
	public static final String OwnCacheDirectory = "yy_user/Cache";
	public final static String DATA_CACHE_FILDER="data_cache";


	/**
	 * 自定义RongIm 收到消息的广播
	 */
	public static final String ACTION_RYTOKEN_MESSAGE = "action_rytoken_message";
	/**
	 * 自定义RongIm 收到通讯录消息的广播
	 */
	public static final String ACTION_DMEO_RECEIVE_MESSAGE = "action_demo_receive_message";
	/**
	 * 删除通讯录列表数据的广播
	 */
	public static final String ACTION_DMEO_DELETE_MESSAGE = "action_demo_delete_message";
	/**
	 * 好友请求成功后的广播
	 */
	public static final String ACTION_DMEO_AGREE_REQUEST = "action_demo_agree_request";
	/**
	 * 自定义RongIm 收到班级消息的广播
	 */
	public static final String ACTION_CLASS_MESSAGE = "action_class_message";
	/**
	 * 自定义RongIm 收到系统消息的广播
	 */
	public static final String ACTION_SYS_MESSAGE = "action_sys_message";

	/**
	 * 自定义RongIm消息未读的广播
	 */
	public static final String ACTION_READ_MESSAGE = "action_read_message";

	/**
	 * 接入ID
	 */
	public static final String MESSAGE_CONTACT = "onedu";
	/**
	 * 融云系统公共会话ID
	 */
	public static final String MESSAGE_CLASS = "onedu_class";
	/**
	 * 融云消息分组
	 */
	public static final String MESSAGE_SYS = "onedu_sys";
	/**
	 * 系统公共会话ID
	 */
	public static final String MESSAGE_SYS_STUDENT = "onedu_sys_student";
	/**
	 * 系统票务会话ID
	 */
	public static final String MESSAGE_SYS_TICKET = "onedu_sys_ticket";
	/**
	 * 班级通知会话ID
	 */
	public static final String MESSAGE_CLASS_GRADE = "onedu_class_grade";
	/**
	 * 班级作业发布会话ID
	 */
	public static final String MESSAGE_CLASS_WORK = "onedu_class_work";

	/**
	 * 好友列表请求码 和 返回码
	 */
	public static final int FRIENDLIST_REQUESTCODE = 1001;

	/**
	 * 好友列表搜索请求码 和 返回码
	 */
	public static final int SEARCH_REQUESTCODE = 1002;

	/**
	 * 个人信息页码
	 */
	public static final int PERSONAL_REQUESTCODE = 1003;

	/**
	 * 验证信息页
	 */
	public static final int VERIFY_REQUESTCODE = 1004;

	/**
	 * Unlike the rest, this field is not final and can be reassigned at runtime. NotificationUtil
	 * sets it as the action of every service-start intent.
	 */
	public static String NOTIFICATION_ACTION = "ONEDU.WORK.MY_SERVICE";

}
