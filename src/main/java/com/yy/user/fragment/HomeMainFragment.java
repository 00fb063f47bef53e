/*
 * Builds the home screen: a banner, "new" and "hot" lesson grids, two travel cards, a grade-report
 * entry and title-bar shortcuts. onCreateView inflates the layout once, binds the widgets and
 * wires the click handlers. onActivityCreated then attaches adapters to the two grids and starts
 * five independent asynchronous GET requests: banner, new lessons, hot lessons, travel and exam.
 * Each response callback reads a JSON "Code", compares it with Constant.STATUS_SUCESS and fills
 * the lists and views from "Content". Pull-to-refresh sends the same five requests again, and only
 * the new-lesson callback ends the refresh animation. User and student state are read from static
 * fields on YYApplication.
 */
package com.yy.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.tarena.utils.ImageCircleView;
import com.yy.user.R;
import com.yy.user.activity.CheckinActivity;
import com.yy.user.activity.ChildChangeActivity;
import com.yy.user.activity.LoginActivity;
import com.yy.user.activity.MainActivity;
import com.yy.user.activity.MySpeakVideoDetail;
import com.yy.user.activity.MySpeakVoiceDetail;
import com.yy.user.adapter.SpeakListAdapter;
import com.yy.user.app.YYApplication;
import com.yy.user.component.FlyBanner;
import com.yy.user.model.ADInfo;
import com.yy.user.model.ExamModel;
import com.yy.user.model.SpeakingLessonModel;
import com.yy.user.model.TravelModel;
import com.yy.user.utils.AsyncHttpUtil;
import com.yy.user.utils.CacheUtil;
import com.yy.user.utils.Constant;
import com.yy.user.utils.JsonUtil;
import com.yy.user.utils.SharedpreferncesUtil;
import com.yy.user.widget.CacheFristDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页fragment
 */
public class HomeMainFragment extends BaseFragment implements
        CanRefreshLayout.OnRefreshListener {
    /**
     * Placeholders shown in place of the matching grid when its lesson list is empty, the code is
     * not success, or (for both grids) the request fails.
     */
    private RelativeLayout no_new_class, no_hot_class;
    /**
     * Grade-report entry; getExam shows or hides it depending on the semester name returned, and
     * tapping it opens the report web page.
     */
    private LinearLayout layout_grade_report;
    private RelativeLayout layout_grade_report_title;
    private LinearLayout headerView;

    private GridView gd_new_class;
    private GridView gd_hot_class;

    private ImageView img_report;
    private RelativeLayout layout_class_title, layout_hot_class_title;
    /**
     * Pull-to-refresh container; this fragment is its listener, and the new-lesson callback clears
     * its spinning state.
     */
    private CanRefreshLayout refresh;
    /**
     * Kept across onCreateView calls so the layout is inflated only once per fragment instance;
     * later calls reuse the same view tree.
     */
    private View view;
    private SpeakListAdapter newSpeakListAdapter;
    private SpeakListAdapter hotSpeakListAdapter;
    /**
     * Captured in onAttach and used as the context for Picasso, intents and the guide dialog, and
     * cast to MainActivity for tab switching.
     */
    private Activity activity;
    private ImageView img_travel, img_travel_little;
    private TextView txt_travel, txt_travel_little, tvExam;
    private FlyBanner mBannerNet;
    /**
     * Banner items in the same order as the image URLs given to mBannerNet, so a banner click
     * position indexes straight into this list; replaced on each successful banner load.
     */
    private List<ADInfo> infos = new ArrayList<ADInfo>();

    /**
     * Null until the first successful travel response; index 0 feeds the large travel card, index
     * 1 the small one.
     */
    private List<TravelModel> travelList;
    private ExamModel examModel;

    /**
     * These two list instances are shared with their adapters, so the callbacks clear and refill
     * them in place rather than reassigning them.
     */
    private List<SpeakingLessonModel> newSpeakingList = new ArrayList<SpeakingLessonModel>();
    private List<SpeakingLessonModel> hotSpeakingList = new ArrayList<SpeakingLessonModel>();
    private RelativeLayout title_right, rlHomeLeft;
    private ImageView title_right_icon;
    private ImageCircleView tvIconLeft;
    /**
     * Set by onRefresh and read in the new-lesson callbacks to decide whether to call
     * refreshComplete.
     */
    private Boolean isRefresh = false;

    @Override
    public void onAttach(Activity activity) {
        // Stored before super so the reference is ready for anything running during attach.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A cached view from an earlier call is returned as is instead of inflating a new one.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home_main, container, false);
        }
        // Runs on every call, even for a reused view, so the fields and listeners are bound again
        // to the same widgets.
        initView(view);
        setTitle(headerView, "示例学堂");
        setListener();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Adapters are created here and not in onCreateView; the grids must already be bound by
        // initView.
        newSpeakListAdapter = new SpeakListAdapter(mContext, newSpeakingList);
        gd_new_class.setAdapter(newSpeakListAdapter);
        hotSpeakListAdapter = new SpeakListAdapter(mContext, hotSpeakingList);
        gd_hot_class.setAdapter(hotSpeakListAdapter);

        // The five requests do not depend on each other, and their callbacks may arrive in any
        // order.
        initAD();
        initNewSpeaking();
        initHotSpeaking();
        initTravel();
        showGuide();

        // Makes no request unless a student is selected.
        getExam();
    }

    // 功能介绍
    private void showGuide() {
        // The full-screen guide dialog is shown whenever CacheUtil.getCacheFrist returns false for
        // this activity.
        if (!CacheUtil.getCacheFrist(activity)) {
            CacheFristDialog cacheFristDialog = new CacheFristDialog(activity, R.style.Dialog_Fullscreen);
            cacheFristDialog.show();
        }
    }

    // 初始化视图
    private void initView(View view) {
        headerView = (LinearLayout) view.findViewById(R.id.headerview);

        no_new_class = (RelativeLayout) view.findViewById(R.id.no_new_class);
        no_hot_class = (RelativeLayout) view.findViewById(R.id.no_hot_class);
        layout_grade_report = (LinearLayout) view
                .findViewById(R.id.layout_grade_report);
        layout_grade_report_title = (RelativeLayout) view
                .findViewById(R.id.layout_grade_report_title);
        img_report = (ImageView) view.findViewById(R.id.img_report);
        layout_class_title = (RelativeLayout) view
                .findViewById(R.id.layout_class_title);
        layout_hot_class_title = (RelativeLayout) view
                .findViewById(R.id.layout_hot_class_title);

        refresh = (CanRefreshLayout) view.findViewById(R.id.home_refresh);
        // The fragment itself handles pull-to-refresh through onRefresh.
        refresh.setOnRefreshListener(this);

        title_right = (RelativeLayout) view.findViewById(R.id.home_right);
        title_right_icon = (ImageView) view
                .findViewById(R.id.iv_title_right_icon);
        // The right title icon is forced visible with the sign-in drawable; the tap on its parent
        // layout is handled in setListener.
        title_right_icon.setVisibility(View.VISIBLE);
        title_right_icon
                .setImageResource(R.drawable.home_ico_sign);

        rlHomeLeft = (RelativeLayout) view.findViewById(R.id.home_left);
        tvIconLeft = (ImageCircleView) view.findViewById(R.id.tv_icon_left_menu);
        tvIconLeft.setVisibility(View.VISIBLE);
        // The avatar loads only when a user model exists and its portrait URI is non-empty; it is
        // cropped to 50x50, and the same drawable serves as placeholder and error image.
        if (YYApplication.mUserModel != null) {
            String strBitmap = YYApplication.mUserModel.getPortraitUri();
            if (!TextUtils.isEmpty(strBitmap)) {
                Picasso.with(activity)
                        .load(strBitmap)
                        .resize(50, 50).centerCrop()
                        .placeholder(R.drawable.polaroid_2)
                        .error(R.drawable.polaroid_2).into(tvIconLeft);
            }
        }

        gd_new_class = (GridView) view.findViewById(R.id.gd_new_class);
        gd_hot_class = (GridView) view.findViewById(R.id.gd_hot_class);
        // Both grids are made non-focusable so they do not take focus away from the surrounding
        // layout.
        gd_new_class.setFocusable(false);
        gd_hot_class.setFocusable(false);
        img_travel = (ImageView) view.findViewById(R.id.img_travel);
        img_travel_little = (ImageView) view
                .findViewById(R.id.img_travel_little);
        txt_travel = (TextView) view.findViewById(R.id.txt_travel);
        txt_travel_little = (TextView) view.findViewById(R.id.txt_travel_little);
        tvExam = (TextView) view.findViewById(R.id.tv_exam);
        mBannerNet = (FlyBanner) view.findViewById(R.id.fragment_cycle_fly);
    }

    private void setListener() {

        layout_grade_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no selected student the id stays empty, so the report URL ends with an
                // empty student_id value.
                String studentId = "";
                if (YYApplication.mStudentSelected != null) {
                    studentId = YYApplication.mStudentSelected.getSuid();
                }
                startWebActivity("http://www.webapp.example/ReportCards/Index?student_id="
                        + studentId, "0", 0);
            }
        });

        // Opens the student switcher for a result; onActivityResult then reloads the exam info for
        // the newly selected student.
        tvIconLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, ChildChangeActivity.class);
                startActivityForResult(intent, Constant.CHANGE_STUDENT_CODE);
            }
        });

        mBannerNet.setOnItemClickListener(new FlyBanner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Skips items whose link is empty or the literal text "null", which org.json's
                // getString returns for a JSON null when the banner was parsed.
                if (!TextUtils.isEmpty(infos.get(position).getLink_url()) && !"null".equals(infos.get(position).getLink_url())) {
                    startWebActivity(infos.get(position).getLink_url(), "", 1);
                }

            }
        });

        gd_new_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // Lesson_type 0 opens the video detail screen and any other value opens the voice
                // detail screen; the model goes as the "SpeakingInfo" extra, so it must be
                // Serializable or Parcelable.
                if (newSpeakingList != null && newSpeakingList.size() > 0) {

                    Intent intent;
                    if (newSpeakingList.get(position).getLesson_type() == 0) {
                        intent = new Intent(mActivity, MySpeakVideoDetail.class);
                    } else {
                        intent = new Intent(mActivity, MySpeakVoiceDetail.class);
                    }
                    intent.putExtra("SpeakingInfo", newSpeakingList.get(position));
                    startActivity(intent);
                } else {
                    showToast("您的网络不稳定,请检查网络！");
                }
            }
        });

        layout_class_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stores 1 under "LectureFragment" before switching to tab 2; the hot-lesson title
                // stores 2 instead. The cast assumes the host activity is MainActivity.
                SharedpreferncesUtil.putInt(mContext, "LectureFragment", 1);
                ((MainActivity) activity).setCurrentTab(2);
            }
        });

        gd_hot_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // Same routing as the new-lesson grid, reading from the hot list.
                if (hotSpeakingList != null && hotSpeakingList.size() > 0) {
                    Intent intent;
                    if (hotSpeakingList.get(position).getLesson_type() == 0) {
                        intent = new Intent(mActivity, MySpeakVideoDetail.class);
                    } else {
                        intent = new Intent(mActivity, MySpeakVoiceDetail.class);
                    }
                    intent.putExtra("SpeakingInfo", hotSpeakingList.get(position));
                    startActivity(intent);
                } else {
                    showToast("您的网络不稳定,请检查网络！");
                }
            }
        });
        layout_hot_class_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedpreferncesUtil.putInt(mContext, "LectureFragment", 2);
                ((MainActivity) activity).setCurrentTab(2);
            }
        });

        img_travel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The large travel card needs at least one loaded item and sends item 0's id both
                // in the URL and as the second argument.
                if (travelList != null && travelList.size() > 0) {
                    startWebActivity("http://www.webapp.example/StudyTour/Index?id="
                            + travelList.get(0).getId() + "&im_userid="
                            + YYApplication.mUserModel.getId(), travelList
                            .get(0).getId(), 0);
                } else {
                    showToast("您的网络不稳定,请检查网络！");
                }
            }
        });

        txt_travel_little.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The small travel entry needs at least two items, because it opens item 1.
                if (travelList != null && travelList.size() > 1) {
                    startWebActivity("http://www.webapp.example/StudyTour/Index?id="
                            + travelList.get(1).getId() + "&im_userid="
                            + YYApplication.mUserModel.getId(), "0", 0);
                } else {
                    showToast("您的网络不稳定,请检查网络！");
                }
            }
        });

        title_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent;

                // A logged-in user goes to check-in, and anyone else goes to login.
                if (YYApplication.mUserModel != null)
                    intent = new Intent(activity, CheckinActivity.class);
                else
                    intent = new Intent(activity, LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both labels fall through to getExam and are matched only against requestCode; resultCode
        // and data are never read.
        switch (requestCode) {
            case Constant.CHANGE_STUDENT_CODE:
            case Activity.RESULT_OK:
                getExam();
                break;
            default:
                break;
        }

    }

    // 初始化广告栏
    private void initAD() {
        // Banner request with no parameters.
        RequestParams params = new RequestParams();
        AsyncHttpUtil.get("http://www.service.example/Silde/GetSildeList", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(final int statusCode, final Header[] headers, final JSONObject jsonObject) {
                try {
                    final int retCode = jsonObject.getInt("Code");
                    switch (retCode) {
                        case Constant.STATUS_SUCESS:
                            // A new list is built instead of clearing the old one, so infos and
                            // imgesUrl are filled in the same loop and their indexes line up with
                            // banner positions.
                            infos = new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("Content"));
                            List<String> imgesUrl = new ArrayList<String>();
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject objAd = (JSONObject) jsonArray.opt(j);
                                ADInfo adInfo = new ADInfo();
                                adInfo.setImage(objAd.getString("original_path"));
                                adInfo.setTitle(objAd.getString("remark"));
                                adInfo.setId(objAd.getString("id"));
                                adInfo.setLink_url(objAd.getString("link_url"));
                                infos.add(adInfo);
                                // ADInfo keeps the relative path, and only the URL handed to the
                                // banner gets the file-host prefix.
                                imgesUrl.add("http://www.files.example/" + adInfo.getImage());
                            }
                            mBannerNet.setImagesUrl(imgesUrl);
                            break;
                        default:
                            // On any non-success code the server's "Msg" text is shown, and the
                            // banner keeps its previous images.
                            showToast(jsonObject.getString("Msg"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("HomeMain", "异常:" + e.toString());
                }
            }

            // A failed banner request is ignored, and the old banner stays as it was.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {

            }

        });
    }

    // 加载新课
    private void initNewSpeaking() {
        RequestParams params = new RequestParams();
        AsyncHttpUtil.get("http://www.service.example/SpeakingLesson/GetNewSpeakingList", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(final int statusCode, final Header[] headers, final JSONObject jsonObject) {
                try {
                    final int retCode = jsonObject.getInt("Code");
                    switch (retCode) {
                        case Constant.STATUS_SUCESS:
                            // Parsed into a fresh list first, so the shared list is replaced only
                            // when the result is non-empty.
                            List<SpeakingLessonModel> speakingList = JsonUtil.parseArray(jsonObject.getString("Content")
                                    , SpeakingLessonModel.class);
                            // A null or empty result shows the placeholder but leaves
                            // newSpeakingList as it was; for example, a refresh returning [] hides
                            // the grid while the old items stay in the list.
                            if (speakingList != null && speakingList.size() > 0) {
                                newSpeakingList.clear();
                                newSpeakingList.addAll(speakingList);
                                // Passes the same list instance already held by the adapter, and
                                // notifyDataSetChanged redraws the grid.
                                newSpeakListAdapter.setList(newSpeakingList);
                                newSpeakListAdapter.notifyDataSetChanged();
                                no_new_class.setVisibility(View.GONE);
                                gd_new_class.setVisibility(View.VISIBLE);
                            } else {
                                no_new_class.setVisibility(View.VISIBLE);
                                gd_new_class.setVisibility(View.GONE);
                            }
                            break;

                        default:
                            no_new_class.setVisibility(View.VISIBLE);
                            gd_new_class.setVisibility(View.GONE);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("HomeMain", "异常:" + e.toString());
                }

                // Placed after the try block so the refresh indicator also stops when parsing
                // throws. Only this request ends the refresh, so the other four may still be
                // loading when the spinner stops.
                if (isRefresh) {
                    isRefresh = false;
                    refresh.refreshComplete();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                // Network failure shows the placeholder even if earlier data had been loaded into
                // the grid.
                no_new_class.setVisibility(View.VISIBLE);
                gd_new_class.setVisibility(View.GONE);

                // Ends a pending refresh on failure too, so the spinner never stays stuck when
                // this request fails.
                if (isRefresh) {
                    isRefresh = false;
                    refresh.refreshComplete();
                }
                showToast("您的网络不稳定,请检查网络！");
            }
        });
    }

    // 加载热课
    private void initHotSpeaking() {
        RequestParams params = new RequestParams();
        AsyncHttpUtil.get("http://www.service.example/SpeakingLesson/GetHotSpeakingList", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(final int statusCode, final Header[] headers, final JSONObject jsonObject) {
                try {
                    // Same flow as initNewSpeaking, but it never touches isRefresh or the refresh
                    // layout.
                    final int retCode = jsonObject.getInt("Code");
                    switch (retCode) {
                        case Constant.STATUS_SUCESS:
                            List<SpeakingLessonModel> speakingList = JsonUtil.parseArray(jsonObject.getString("Content")
                                    , SpeakingLessonModel.class);
                            if (speakingList != null && speakingList.size() > 0) {
                                hotSpeakingList.clear();
                                hotSpeakingList.addAll(speakingList);
                                hotSpeakListAdapter.setList(hotSpeakingList);
                                hotSpeakListAdapter.notifyDataSetChanged();
                                no_hot_class.setVisibility(View.GONE);
                                gd_hot_class.setVisibility(View.VISIBLE);
                            } else {
                                no_hot_class.setVisibility(View.VISIBLE);
                                gd_hot_class.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            no_hot_class.setVisibility(View.VISIBLE);
                            gd_hot_class.setVisibility(View.GONE);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("HomeMain", "异常:" + e.toString());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                // Failure hides the hot grid and shows its placeholder, without a toast.
                no_hot_class.setVisibility(View.VISIBLE);
                gd_hot_class.setVisibility(View.GONE);
            }
        });
    }

    // 加载研学
    private void initTravel() {
        RequestParams params = new RequestParams();
        AsyncHttpUtil.get("http://www.service.example/Travel/GetTopTravelList", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(final int statusCode, final Header[] headers, final JSONObject jsonObject) {
                try {
                    final int retCode = jsonObject.getInt("Code");
                    switch (retCode) {
                        case Constant.STATUS_SUCESS:
                            // Replaced with a fresh list so click handlers see only the latest
                            // items. For example, if three items arrive, all three are stored but
                            // only the first two are shown.
                            travelList = new ArrayList<TravelModel>();
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("Content"));
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject obj = (JSONObject) jsonArray.opt(j);
                                TravelModel travel = new TravelModel();
                                travel.setCover_path(obj.getString("cover_path"));
                                travel.setTitle(obj.getString("title"));
                                travel.setId(obj.getString("id"));
                                travelList.add(travel);
                                // The first item fills the large card, with its cover resized and
                                // cropped to 864x336.
                                if (j == 0) {
                                    Picasso.with(activity)
                                            .load("http://www.files.example/" + travel.getCover_path())
                                            .resize(864, 336).centerCrop().placeholder(R.drawable.ico_default_m)
                                            .error(R.drawable.ico_default_m)
                                            .into(img_travel);

                                    txt_travel.setText(travel.getTitle());
                                }
                                // The second item fills the small entry with a 60x60 cover; items
                                // after it are stored but not displayed.
                                if (j == 1) {
                                    Picasso.with(activity)
                                            .load("http://www.files.example/" + travel.getCover_path())
                                            .resize(60, 60).centerCrop().placeholder(R.drawable.ico_default_m)
                                            .error(R.drawable.ico_default_m)
                                            .into(img_travel_little);
                                    txt_travel_little.setText(travel.getTitle());
                                }
                            }
                            break;
                        default:
                            // Non-success shows the server message and leaves the cards and
                            // travelList as they were.
                            showToast(jsonObject.getString("Msg"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("HomeMain", "异常:" + e.toString());
                }

            }

            // Failure is ignored, and the cards keep their previous content.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {

            }

        });
    }

    // 获取考试信息
    public void getExam() {
        // Without a selected student nothing is requested, and the grade-report entry keeps its
        // current visibility.
        if (YYApplication.mStudentSelected != null) {
            RequestParams params = new RequestParams();
            // The exam is looked up by the selected student's class id.
            params.add("class_id", YYApplication.mStudentSelected.getClass_id());

            AsyncHttpUtil.get("http://www.service.example/Student/GetExam", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(final int statusCode, final Header[] headers, final JSONObject jsonObject) {
                    try {
                        final int retCode = jsonObject.getInt("Code");
                        if (Constant.STATUS_SUCESS == retCode) {
                            examModel = JsonUtil.parseObject(jsonObject.getString("Content"), ExamModel.class);
                            // The report entry shows only when the semester name is neither null
                            // nor the text "null", and the name is copied into tvExam.
                            if (examModel.getSemester_name() != null && !examModel.getSemester_name().equals("null")) {
                                layout_grade_report.setVisibility(View.VISIBLE);
                                tvExam.setText(examModel.getSemester_name());
                            } else
                                layout_grade_report.setVisibility(View.GONE);
                        }
                        // STATUS_FAIL hides the entry, and any other unmatched code leaves its
                        // visibility unchanged.
                        if (retCode == Constant.STATUS_FAIL) layout_grade_report.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("HomeMain", "异常:" + e.toString());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                    // Network failure only shows a toast, and the report entry keeps its last
                    // state.
                    showToast("您的网络不稳定,请检查网络！");
                }

            });
        }
    }

    /**
     * Required by BaseFragment, but it does nothing here.
     */
    @Override
    public void retry() {

    }

    @Override
    public void netError() {

    }

    @Override
    public void onRefresh() {
        // The flag is set before the requests start so the new-lesson callback knows it must end
        // the refresh.
        isRefresh = true;
        initAD();
        initNewSpeaking();
        initHotSpeaking();
        initTravel();
        // Reloads the exam info for whichever student is currently selected, just like the first
        // load.
        getExam();
    }

    /**
     * The remaining lifecycle overrides only call super.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
