/*
 * Shows the user's children as a swipe-to-delete list backed by the shared
 * YYApplication.mStudentList, falling back to the copy stored by CacheUtil when memory is empty.
 * With no children it hides the list and shows an add-child hint; with any unlocked child it also
 * posts a one-off task that credits class coupons. Adding and editing go through ChildAddActivity
 * and ChildInfoActivity via startActivityForResult, and onActivityResult rebuilds the adapter.
 * Deleting asks for confirmation, posts to the server, then updates the in-memory list, the
 * selected child and the cache together.
 */
package com.yy.user.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.user.R;
import com.yy.user.adapter.ChildAdapter;
import com.yy.user.app.YYApplication;
import com.yy.user.component.ErrorHintView;
import com.yy.user.component.swipemenulistview.SwipeMenu;
import com.yy.user.component.swipemenulistview.SwipeMenuCreator;
import com.yy.user.component.swipemenulistview.SwipeMenuItem;
import com.yy.user.component.swipemenulistview.SwipeMenuListView;
import com.yy.user.domain.UserDao;
import com.yy.user.model.StudentModel;
import com.yy.user.utils.AsyncHttpUtil;
import com.yy.user.utils.CacheUtil;
import com.yy.user.utils.Constant;
import com.yy.user.widget.WinToast;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的孩子列表
 */
public class MyChildActivity extends BaseActivity {
	private Button btnChildAdd;
	private SwipeMenuListView lvChild;
	private ChildAdapter childAdapter;
	private RelativeLayout head;
	// 加号图标
	private ImageView ivAddChild;
	private LinearLayout llChildAdd;
	private TextView tvAddIcon;
	private int type;
	private String id = "";
	private ErrorHintView mErrorHintView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_child);
		initView();
		setListener();
		setTitle(head, "我的孩子");
		// The cache is read only when the in-memory list is null or empty, so a list already
		// changed by other screens takes priority over the stored copy.
		if (YYApplication.mStudentList == null
				|| YYApplication.mStudentList.isEmpty()) {
			YYApplication.mStudentList = CacheUtil.getStudentList(this);
		}
		// Same lazy cache fallback for the selected child.
		if (YYApplication.mStudentSelected == null) {
			YYApplication.mStudentSelected = CacheUtil
					.getStudentSelected(this);
		}
		// Checked again after the cache load since the cache may hold no children either; the list
		// then has no adapter until onActivityResult sets one after an add.
		if (YYApplication.mStudentList == null
				|| YYApplication.mStudentList.size() == 0) {
			lvChild.setVisibility(View.GONE);
			ivAddChild.setVisibility(View.GONE);
			showLoading(Constant.VIEW_NOCHILD);
		} else {
			// initData runs first so the task request goes out whenever at least one unlocked
			// child exists.
			initData();
			childAdapter = new ChildAdapter(MyChildActivity.this,
					YYApplication.mStudentList);
			lvChild.setAdapter(childAdapter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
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
	 * The title bar's text slot is hidden and its icon slot shown as the add button; clicks are
	 * taken by llChildAdd in setListener.
	 */
	private void initView() {
		btnChildAdd = (Button) findViewById(R.id.btn_child_add);
		lvChild = (SwipeMenuListView) findViewById(R.id.lv_contactslist);
		head = (RelativeLayout) findViewById(R.id.head);
		llChildAdd = (LinearLayout) findViewById(R.id.title_right_menu_layout);
		tvAddIcon = (TextView) findViewById(R.id.title_right_menu);
		tvAddIcon.setBackgroundResource(R.drawable.mine_ico_add);
		tvAddIcon.setVisibility(View.GONE);
		ivAddChild = (ImageView) findViewById(R.id.title_right_icon);
		ivAddChild.setVisibility(View.VISIBLE);
		mErrorHintView = (ErrorHintView) findViewById(R.id.hintView);
	}

	/**
	 * 若有未锁定的孩子，则提交一次性任务
	 */
	private void initData() {
		if (YYApplication.mStudentList != null
				&& YYApplication.mStudentList.size() > 0) {
			for (int i = 0; i < YYApplication.mStudentList.size(); i++) {
				StudentModel student = YYApplication.mStudentList.get(i);
				if (student.getIs_lock_student() == 0) {
					postTask();
					return;
				}
			}
		}
	}

	private void setListener() {
		llChildAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyChildActivity.this, ChildAddActivity.class);
				startActivityForResult(intent, Constant.ADD_STUDENT_CODE);
			}
		});
		lvChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MyChildActivity.this,
						ChildInfoActivity.class);
				// The position is an index into YYApplication.mStudentList, valid because the
				// adapter shows that same list in the same order.
				intent.putExtra("indexchild", position);
				startActivityForResult(intent, Constant.UPDATE_STUDENT_CODE);
			}
		});

		// 创建侧滑菜单
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			// Each row gets one delete button 80 dp wide; it is menu index 0, the only case
			// handled in the menu click listener.
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(228, 111,
						149)));
				// set item width
				deleteItem.setWidth(dp2px(80));
				// 设置菜单标题
				deleteItem.setTitle("删除");
				// 设置标题大小
				deleteItem.setTitleSize(18);
				// 设置标题颜色
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator设置创建侧滑菜单按钮
		lvChild.setMenuCreator(creator);
		// 设置侧滑菜单按钮的点击监听器
		lvChild.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					// 弹出AlertDialog 询问确认删除吗
					AlertDialog.Builder builder = new AlertDialog.Builder(
							MyChildActivity.this);
					builder.setMessage("确认删除孩子吗？");
					builder.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// position is final and captured, so the dialog callback
									// deletes the row that was swiped even though it runs later.
									DelStudent(position);
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
					break;
				}
			}
		});
		// 监听划动事件
		lvChild.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After an edit the shared list is used as is and only the adapter is rebuilt, while after
		// an add the list is first reloaded from the cache.
		if (requestCode == Constant.UPDATE_STUDENT_CODE && resultCode == Activity.RESULT_OK) {
			childAdapter = new ChildAdapter(MyChildActivity.this,
					YYApplication.mStudentList);
			lvChild.setAdapter(childAdapter);
		} else if (requestCode == Constant.ADD_STUDENT_CODE && resultCode == Activity.RESULT_OK) { // 增加孩子
			YYApplication.mStudentList = CacheUtil
					.getStudentList(MyChildActivity.this);
			// Only a non-empty list undoes the no-child state; if the cache is still empty the
			// hint stays.
			if (YYApplication.mStudentList != null
					&& YYApplication.mStudentList.size() > 0) {
				mErrorHintView.setVisibility(View.GONE);
				ivAddChild.setVisibility(View.VISIBLE);
				lvChild.setVisibility(View.VISIBLE);
				ivAddChild.setVisibility(View.VISIBLE);
				childAdapter = new ChildAdapter(MyChildActivity.this,
						YYApplication.mStudentList);
				lvChild.setAdapter(childAdapter);
			}
		}
	}

	@Override
	public void backClick(View v) {
		// Always reports RESULT_OK so the caller can refresh from the shared student state.
		Intent intent = new Intent();
		setResult(Activity.RESULT_OK, intent);
		onBackPressed();
	}

	private void DelStudent(final int position) {
		// The suid is read at click time; after the delete it is compared with the selected child
		// to decide whether the selection must move.
		final String selid = YYApplication.mStudentList.get(position).getSuid();
		RequestParams params = new RequestParams();
		params.add("studentid", selid);
		AsyncHttpUtil.post("http://www.service.example/Student/DelStudent",
				params, new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject object) {
						try {
							int retCode = object.getInt("Code");
							if (Constant.STATUS_SUCESS == retCode) {
								// Removes by the index captured at click time, so it assumes the
								// list order is unchanged between the click and the response.
								YYApplication.mStudentList.remove(position);
								if (YYApplication.mStudentList.size() > 0) {// 还有孩子
									// If exactly one unlocked child remains it becomes selected;
									// otherwise a replacement is picked by UserDao.getAutoStudent
									// only when the deleted child was the selected one. E.g.
									// deleting A from [A, B] with B unlocked selects B.
									if (YYApplication.mStudentList.size() == 1
											&& YYApplication.mStudentList.get(0)
													.getIs_lock_student() == 0) {
										YYApplication.mStudentSelected = YYApplication.mStudentList
												.get(0);
									} else if (YYApplication.mStudentSelected != null
											&& YYApplication.mStudentSelected
													.getSuid().equals(selid)) {
										YYApplication.mStudentSelected = UserDao
												.getAutoStudent(YYApplication.mStudentList);
									}
									mErrorHintView.setVisibility(View.GONE);
									lvChild.setVisibility(View.VISIBLE);
								} else {// 没有孩子
									// Set to null rather than left empty, matching the
									// null-or-empty checks in onCreate; the selection is cleared
									// too.
									YYApplication.mStudentList = null;
									YYApplication.mStudentSelected = null;
									lvChild.setVisibility(View.GONE);
									ivAddChild.setVisibility(View.GONE);
									showLoading(Constant.VIEW_NOCHILD);
								}
								// Both list and selection are saved so a later cache fallback in
								// onCreate sees the deletion.
								CacheUtil.saveStudentList(mContext,
										YYApplication.mStudentList);
								CacheUtil
										.saveStudentSelected(
												MyChildActivity.this,
												YYApplication.mStudentSelected);
								showToast("删除成功 ");
								// Reloads from the cache so memory holds the saved copy; an empty
								// result leaves the old adapter, as the no-child view already
								// hides the list.
								YYApplication.mStudentList = CacheUtil
										.getStudentList(MyChildActivity.this);
								if (YYApplication.mStudentList != null
										&& YYApplication.mStudentList.size() > 0) {
									childAdapter = new ChildAdapter(
											MyChildActivity.this,
											YYApplication.mStudentList);
									lvChild.setAdapter(childAdapter);
								}
							} else {
								// A non-success Code shows the server's own Msg text.
								showToast(object.getString("Msg"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
							Log.e("LoginActivity", "修改异常:" + e.toString());
						}
						// Reached after both the success path and a JSON error, so the dialog from
						// onStart is closed either way.
						dismissProgressDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject jsonObject) {
						dismissProgressDialog();
						showToast("网络异常，请稍后再试");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// String-body failures are routed to the JSON overload so both failure
						// kinds close the dialog and show the same toast.
						onFailure(statusCode, headers, throwable, (JSONObject) null);
					}
				});

	}

	/**
	 * 提交一次性任务并领取课券
	 */
	private void postTask() {
		RequestParams params = new RequestParams();
		params.add("im_userid", YYApplication.mUserModel.getId());
		params.add("action_id", "12");
		AsyncHttpUtil.post("http://www.service.example/Task/disposable",
				params, new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							// Content holds a JSON string, parsed a second time to read getScore.
							JSONObject object = new JSONObject(response
									.getString("Content"));
							int getScore = object.getInt("getScore");
							WinToast.toastWithCat(
									MyChildActivity.this, "恭喜你成功获取课券:"
											+ getScore, Toast.LENGTH_LONG);

							// Adds the earned score to the cached total, e.g. 30 cached plus
							// getScore 5 stores 35.
							int useIntegral = CacheUtil
									.getUseIntegral(MyChildActivity.this);
							CacheUtil.setUseIntegral(MyChildActivity.this,
									useIntegral + getScore);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						showToast("网络异常，请检查网络");
					}
				});
	}

	/**
	 * 根据状态显示相关动画 或提示语句
	 * 
	 * @param viewState
	 */
	private void showLoading(int viewState) {
		// Both views are hidden first so each state turns on only what it needs; a state with no
		// case leaves both hidden. Retry in the failure states re-enters as VIEW_LOADING.
		mErrorHintView.setVisibility(View.GONE);
		lvChild.setVisibility(View.GONE);
		switch (viewState) {
		case Constant.VIEW_LIST:// 请求成功
			mErrorHintView.hideLoading();
			lvChild.setVisibility(View.VISIBLE);
			break;
		case Constant.VIEW_WIFIFAILUER:// 无网络
			mErrorHintView.hideLoading();
			mErrorHintView.netError(new ErrorHintView.OperateListener() {

				@Override
				public void operate() {
					showLoading(Constant.VIEW_LOADING);
				}
			});
			break;
		case Constant.VIEW_LOADFAILURE:// 页面异常
			mErrorHintView.hideLoading();
			mErrorHintView.loadFailure(new ErrorHintView.OperateListener() {

				@Override
				public void operate() {
					showLoading(Constant.VIEW_LOADING);
				}
			});
			break;
		case Constant.VIEW_LOADING:// 加载中
			mErrorHintView.loadingData();
			break;
		case Constant.VIEW_NOCHILD:// 没有孩子
			// Opens ChildAddActivity with the same request code as the title button, so
			// onActivityResult handles both routes alike.
			mErrorHintView.noClass(new ErrorHintView.OperateListener() {

				@Override
				public void operate() {
					Intent intent = new Intent(MyChildActivity.this,
							ChildAddActivity.class);
					startActivityForResult(intent, Constant.ADD_STUDENT_CODE);
				}
			});
			break;
		case Constant.VIEW_NODATA:// 有孩子无数据
			mErrorHintView.noData();
			break;
		}

	}

	/**
	 * 根据手机分辨率从dp的单位 成pix(像素)
	 */
	private int dp2px(int dp) {
		// applyDimension scales by display density, e.g. 80 dp at density 2.0 gives 160 px; the
		// cast truncates any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
