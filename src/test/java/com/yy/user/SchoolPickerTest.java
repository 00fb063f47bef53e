/*
 * Drives the school, area, grade and class pickers under Robolectric against the stub backend,
 * which TestBackend.start brings up before each test. Each test builds an activity, then uses
 * TestBackend.waitFor to idle the main looper until an adapter or the hint view shows a backend
 * answer. It then checks list rows, visible text and result intents. The school picker starts from
 * the PointLocation cache or, when none is cached, from location system properties that tearDown
 * clears. Tests that reroute an endpoint put the previous handler back in a finally block, so
 * later tests get normal answers.
 */
package com.yy.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.stub.StubBackend;
import com.yy.user.activity.ChooseCityActivity;
import com.yy.user.activity.ChooseClassActivity;
import com.yy.user.activity.ChooseGradeActivity;
import com.yy.user.activity.ChooseProvinceActivity;
import com.yy.user.activity.ChooseSchoolActivity;
import com.yy.user.app.YYApplication;
import com.yy.user.model.PointLocation;
import com.yy.user.model.School;
import com.yy.user.model.SchoolTypeModel;
import com.yy.user.service.CommonService;
import com.yy.user.utils.CacheUtil;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The school picker (cached place, location, paging, search, area change) and the area, grade and class pickers. */
@RunWith(RobolectricTestRunner.class)
public class SchoolPickerTest {
    /**
     * Keys the location test sets as system properties; tearDown clears each one so a fix from one
     * test never reaches the next.
     */
    private static final String[] LOCATION = {"location.latitude", "location.longitude", "location.province", "location.city"};

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        for (String key : LOCATION) {
            System.clearProperty(key);
        }
    }

    /**
     * Reads the current text of the TextView with that id, for comparing picker labels.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Casts the adapter item to School and returns its name, so assertions check the row's data
     * rather than its rendered view.
     */
    private static String school(ListView list, int position) {
        return ((School) list.getAdapter().getItem(position)).getSchool_name();
    }

    /**
     * Caches a place with the given ids and one name for both province and city, then builds the
     * school picker, which starts from that cached place; with the same name, either label can be
     * asserted.
     */
    private static ChooseSchoolActivity schoolsOf(int province, int city, String name) {
        PointLocation point = new PointLocation();
        point.setProvince(province);
        point.setCity(city);
        point.setProvince_name(name);
        point.setCity_name(name);
        CacheUtil.savePointLocation(RuntimeEnvironment.getApplication(), point);
        return Robolectric.buildActivity(ChooseSchoolActivity.class).setup().get();
    }

    /** Asks the next page; the hint, shown first, is hidden by the answer of an empty later page. */
    private static void loadMoreEmpty(ChooseSchoolActivity activity) {
        View hint = activity.findViewById(R.id.hintView);
        // Without this the hint could already be GONE, and the wait below would return before the
        // answer arrived, letting the caller's count check run too early.
        hint.setVisibility(View.VISIBLE);
        activity.onLoadMore();
        TestBackend.waitFor(() -> hint.getVisibility() == View.GONE);
    }

    @Test
    public void cachedPlaceListsItsSchoolsPageByPage() {
        // Province 1 and city 101 are the cached ids the first page request uses.
        ChooseSchoolActivity activity = schoolsOf(1, 101, "北京市");
        assertEquals("北京市", text(activity, R.id.tv_school_city));
        ListView list = activity.findViewById(R.id.can_content_view);
        // The first page holds 10 schools; the next call appends 2, making 12.
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals(View.GONE, activity.findViewById(R.id.hintView).getVisibility());
        activity.onLoadMore();
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 12);
        // past the end nothing is appended
        loadMoreEmpty(activity);
        assertEquals(12, list.getAdapter().getCount());
    }

    @Test
    public void withoutACachedPlaceTwoEqualFixesLocateTheCity() {
        // Setting these before the activity is built, with no place cached, sends the picker down
        // the locating path; it resolves them to province 3 and city 301.
        System.setProperty("location.latitude", "23.13");
        System.setProperty("location.longitude", "113.26");
        System.setProperty("location.province", "广东省");
        System.setProperty("location.city", "广州市");
        ChooseSchoolActivity activity = Robolectric.buildActivity(ChooseSchoolActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.can_content_view);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("广州市执信中学", school(list, 0));
        assertEquals("广东省", text(activity, R.id.tv_school_province));
        // The located area is written back to the cache, so a later launch takes the cached-place
        // path.
        PointLocation cached = CacheUtil.getPointLocation(activity);
        assertEquals(3, cached.getProvince());
        assertEquals(301, cached.getCity());
        assertEquals("广州市", cached.getCity_name());
    }

    @Test
    public void leavingBeforeTheFixStopsTheLocationClient() {
        // Creates and destroys at once, before any fix can arrive.
        ChooseSchoolActivity activity = Robolectric.buildActivity(ChooseSchoolActivity.class).create().destroy().get();
        // Ten seconds of main-looper time gives any pending fix a chance to land; lastPoint
        // staying null shows none was recorded after destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(null, activity.lastPoint);
    }

    @Test
    public void aLateAnswerOfAnEarlierSearchIsDropped() {
        ChooseSchoolActivity activity = schoolsOf(1, 101, "北京市");
        ListView list = activity.findViewById(R.id.can_content_view);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 10);
        // Holds back the stub's answer to the first search until the second search has already
        // been shown.
        CountDownLatch late = new CountDownLatch(1);
        String path = "/Common/GetSchoolListByName";
        // route returns the handler it replaces, so installing null here only captures the normal
        // handler; the wrapper below delegates to it and the finally block reinstalls it.
        StubBackend.Endpoint byName = StubBackend.route(path, null);
        StubBackend.route(path, params -> {
            if ("实验".equals(params.get("sname"))) {
                // Blocks only the backend thread that answers the first search; the main looper
                // keeps running, so the second search can finish.
                late.await();
            }
            return byName.handle(params);
        });
        try {
            TextView search = activity.findViewById(R.id.et_search_school);
            search.setText("实验");
            search.onEditorAction(EditorInfo.IME_ACTION_SEND);
            search.setText("没有这所学校");
            search.onEditorAction(EditorInfo.IME_ACTION_SEND);
            ViewGroup hint = activity.findViewById(R.id.hintView);
            // Child 1 of the hint is its text view; waiting for the no-data text proves the second
            // search's empty answer was applied first.
            TestBackend.waitFor(() -> "暂无数据".contentEquals(((TextView) hint.getChildAt(1)).getText()));
            late.countDown();
            // A second of real time, while waitFor keeps idling the looper, lets the released
            // first answer reach the activity; the list must stay empty, showing that the stale
            // answer was dropped.
            long end = System.currentTimeMillis() + 1000;
            TestBackend.waitFor(() -> System.currentTimeMillis() > end);
            assertEquals(0, list.getAdapter().getCount());
        } finally {
            StubBackend.route(path, byName);
        }
    }

    @Test
    public void searchByNameFromTheSendActionThenChangeTheArea() {
        ChooseSchoolActivity activity = schoolsOf(1, 101, "北京市");
        ListView list = activity.findViewById(R.id.can_content_view);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 10);
        TextView search = activity.findViewById(R.id.et_search_school);
        search.setText("实验");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The name search replaces the 10 area rows with 3 matches; rows 0 and 2 confirm their
        // order.
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("北京市第一实验小学", school(list, 0));
        assertEquals("北京市第二实验小学", school(list, 2));
        // No further page exists, so the count stays 3.
        loadMoreEmpty(activity);
        assertEquals(3, list.getAdapter().getCount());
        // a name with no school: the first page is empty, so the hint says so
        search.setText("没有这所学校");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ViewGroup hint = activity.findViewById(R.id.hintView);
        TextView hintText = (TextView) hint.getChildAt(1);
        // Both conditions are checked because visibility alone could come from another hint state;
        // the text confirms the no-data state.
        TestBackend.waitFor(() -> hint.getVisibility() == View.VISIBLE && "暂无数据".contentEquals(hintText.getText()));
        assertEquals(0, list.getAdapter().getCount());

        activity.findViewById(R.id.tv_area_change).performClick();
        // Tapping area change starts the province picker; its intent is kept so the result can be
        // delivered against it.
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseProvinceActivity.class.getName(), asked.getComponent().getClassName());
        // The result carries province 2, city 201 and both names; the picker reloads for that
        // area, which has 2 schools.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("extra_province_id", 2)
                .putExtra("extra_city_id", 201).putExtra("city_name", "上海市").putExtra("province_name", "上海市"));
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("上海市实验小学", school(list, 0));
        assertEquals("上海市", text(activity, R.id.tv_school_city));
    }

    @Test
    public void provinceThenCityReturnsTheArea() {
        // Clearing the cached district list and fetching it again means the province picker starts
        // from a freshly loaded list of 5.
        YYApplication.mDistrictList = null;
        CommonService.getDistrictList();
        TestBackend.waitFor(() -> YYApplication.mDistrictList != null);
        ChooseProvinceActivity province = Robolectric.buildActivity(ChooseProvinceActivity.class).setup().get();
        ListView provinces = province.findViewById(R.id.lv_choose_province);
        assertEquals(5, provinces.getAdapter().getCount());
        // Position 2 is the third province; its district id, 3, is passed to the city picker.
        provinces.performItemClick(null, 2, 2);
        Intent asked = shadowOf(province).getNextStartedActivity();
        assertEquals(3, asked.getIntExtra("extra_district_id", -1));

        ChooseCityActivity city = Robolectric.buildActivity(ChooseCityActivity.class, asked).setup().get();
        ListView cities = city.findViewById(R.id.lv_choose_city);
        // The city picker loads its cities asynchronously, so its adapter stays null until the
        // answer arrives.
        TestBackend.waitFor(() -> cities.getAdapter() != null);
        assertEquals(3, cities.getAdapter().getCount());
        // Position 1 is the second of 3 cities; its result is then handed to the province picker,
        // which returns province 3, city 302 and both names.
        cities.performItemClick(null, 1, 1);
        shadowOf(province).receiveResult(asked, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        Intent area = shadowOf(province).getResultIntent();
        assertEquals(3, area.getIntExtra("extra_province_id", -1));
        assertEquals(302, area.getIntExtra("extra_city_id", -1));
        assertEquals("深圳市", area.getStringExtra("city_name"));
        assertEquals("广东省", area.getStringExtra("province_name"));
    }

    @Test
    public void aRefusedDistrictListOffersARetry() {
        // With no cached district list, the province picker has to fetch it and uses the hint view
        // while doing so.
        YYApplication.mDistrictList = null;
        ChooseProvinceActivity province = Robolectric.buildActivity(ChooseProvinceActivity.class).setup().get();
        ViewGroup hint = province.findViewById(R.id.hintView);
        // While the endpoint fails, tapping the hint's action button (child 2) retries, and the
        // attempt ends in the network error text.
        TestBackend.failing("/Common/GetDistrictList", () -> {
            hint.getChildAt(2).performClick();
            TestBackend.waitFor(() -> "网络异常，请检查网络".contentEquals(((TextView) hint.getChildAt(1)).getText()));
        });
        // Once the failing route is removed, the same retry succeeds, hides the hint and fills the
        // list with 5 provinces.
        hint.getChildAt(2).performClick();
        TestBackend.waitFor(() -> hint.getVisibility() == View.GONE);
        assertEquals(5, ((ListView) province.findViewById(R.id.lv_choose_province)).getAdapter().getCount());
    }

    /**
     * Builds the grade picker for school 1 with a comma-separated list of school types and waits
     * until its adapter is set.
     */
    private static ChooseGradeActivity grades(String schoolType) {
        ChooseGradeActivity activity = Robolectric.buildActivity(ChooseGradeActivity.class,
                new Intent().putExtra("extra_school_id", "1").putExtra("extra_school_type", schoolType)).setup().get();
        ExpandableListView list = activity.findViewById(R.id.lv_class_list);
        TestBackend.waitFor(() -> list.getExpandableListAdapter() != null);
        return activity;
    }

    /** Each group as "name:count". */
    private static String groups(ChooseGradeActivity activity) {
        ExpandableListAdapter adapter = ((ExpandableListView) activity.findViewById(R.id.lv_class_list)).getExpandableListAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Each group adds "name:count "; the trim drops the last space.
            out.append(((SchoolTypeModel) adapter.getGroup(i)).getName()).append(':').append(adapter.getChildrenCount(i)).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void gradesGroupBySchoolType() {
        // Types "3,1" give two groups, with 6 and 3 grades.
        ChooseGradeActivity activity = grades("3,1");
        assertEquals("小学:6 高中:3", groups(activity));
        ExpandableListView list = activity.findViewById(R.id.lv_class_list);
        // The flat adapter of an ExpandableListView counts group rows plus the children of
        // expanded groups: 2 + 6 + 3 = 11, so both groups start expanded.
        assertEquals(11, list.getAdapter().getCount());

        // Types "5,2,3" give three groups, the last with a single grade.
        assertEquals("初中:3 高中:3 其它:1", groups(grades("5,2,3")));
    }

    @Test
    public void classesSortByCodeAsTextAndReturnTheTappedOne() {
        // Opens the class picker for school 1, grade 1; its list is filled asynchronously.
        ChooseClassActivity activity = Robolectric.buildActivity(ChooseClassActivity.class,
                new Intent().putExtra("extra_school_id", "1").putExtra("gradeId", "1")).setup().get();
        ListView list = activity.findViewById(R.id.lv_class_list);
        TestBackend.waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        // Position 2 is the third row, which, with codes compared as text, is the class with code
        // 10; tapping it puts that class's name, id 4 and code into the result.
        list.performItemClick(null, 2, 2);
        Intent picked = shadowOf(activity).getResultIntent();
        assertEquals("10班", picked.getStringExtra("className"));
        assertEquals("4", picked.getStringExtra("classId"));
        assertEquals("10", picked.getStringExtra("classCode"));
    }
}
