/*
 * Checks the lecture tab and a user's lesson list against lessons seeded in the test backend, then
 * the video and voice detail screens those lists open. setUp gives every test current user 1 and a
 * selected student in class 1, which the screens read from YYApplication. Lists fill in the
 * background, so tests wait for an adapter with an exact row count. Checks that depend on time
 * passing advance the main looper clock by one or three seconds first.
 */
package com.yy.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.yy.user.activity.MainActivity;
import com.yy.user.activity.MyLectureActivity;
import com.yy.user.activity.MySpeakVideoDetail;
import com.yy.user.activity.MySpeakVoiceDetail;
import com.yy.user.app.YYApplication;
import com.yy.user.fragment.HomeLectureFragment;
import com.yy.user.fragment.LectureClassFragment;
import com.yy.user.fragment.LectureHotFragment;
import com.yy.user.fragment.LectureNewFragment;
import com.yy.user.model.SpeakingLessonModel;
import com.yy.user.model.StudentModel;
import com.yy.user.model.UserModel;
import com.yy.user.utils.DateUtils;
import com.yy.user.utils.SharedpreferncesUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** The lecture tab, a user's lessons and the video and voice details (seeded lessons in stubs/data/lessons.json). */
@RunWith(RobolectricTestRunner.class)
public class LectureTest {

    /**
     * Starts the backend and replaces both statics, so no test meets a user or student left by
     * another test.
     */
    @Before
    public void setUp() {
        TestBackend.start();
        YYApplication.mUserModel = new UserModel();
        YYApplication.mUserModel.setId("1");
        YYApplication.mStudentSelected = new StudentModel();
        YYApplication.mStudentSelected.setClass_id("1");
    }

    /**
     * Fragment screens and activities both use can_content_view for their list, so one id serves
     * each.
     */
    private static ListView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.can_content_view);
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.can_content_view);
    }

    /**
     * Rows are read from the adapter as SpeakingLessonModel, so the row view never needs to be
     * inflated.
     */
    private static String title(ListView list, int position) {
        return ((SpeakingLessonModel) list.getAdapter().getItem(position)).getTitle();
    }

    /**
     * Compares for equality, so the condition holds only while exactly count rows are loaded,
     * never after a page too many.
     */
    private static void waitForRows(ListView list, int count) {
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The sub-tab of the lecture tab that shows now. */
    private static Fragment shownSubTab(MainActivity main) {
        // Idling first lets the fragment changes queued by the last click run.
        shadowOf(Looper.getMainLooper()).idle();
        // Requires the lecture tab itself to be visible, then returns its first visible child
        // fragment in the order the child manager lists them.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof HomeLectureFragment) {
                assertTrue(tab.isVisible());
                for (Fragment sub : tab.getChildFragmentManager().getFragments()) {
                    if (sub.isVisible()) {
                        return sub;
                    }
                }
            }
        }
        throw new AssertionError("no lecture sub-tab shown");
    }

    /** The lesson opened by a row of a user's lessons. */
    private static Intent lessonOfTeacher3(int position) {
        // Teacher 3's seeded lessons give exactly two rows: voice first, video second.
        Intent intent = new Intent().putExtra("imUserId", "3").putExtra("imUserName", "王老师");
        MyLectureActivity lecture = Robolectric.buildActivity(MyLectureActivity.class, intent).setup().get();
        ListView list = list(lecture);
        waitForRows(list, 2);
        // An item click with a null view and the position as id fires the list's listener;
        // Robolectric records the started intent instead of launching it.
        list.performItemClick(null, position, position);
        return shadowOf(lecture).getNextStartedActivity();
    }

    @Test
    public void homeHotHeaderOpensTheLectureTabOnTheHotList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The hot header opens the lecture tab on its hot sub-tab, whose first page has five rows.
        main.findViewById(R.id.layout_hot_class_title).performClick();

        Fragment hot = shownSubTab(main);
        assertTrue(hot instanceof LectureHotFragment);
        waitForRows(list(hot), 5);
        assertEquals("两位数乘两位数", title(list(hot), 0));
    }

    @Test
    public void subTabFollowsTheHomeHeaderOnceThenShowsTheClass() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The class header opens the lecture tab on the new-lessons sub-tab.
        main.findViewById(R.id.layout_class_title).performClick();
        Fragment news = shownSubTab(main);
        assertTrue(news instanceof LectureNewFragment);
        waitForRows(list(news), 5);
        assertEquals("Colors 颜色", title(list(news), 0));

        // Going home and back through the tab icon rather than a header shows the class sub-tab,
        // and the stored LectureFragment value is back at 0, so a header's choice applies once.
        main.findViewById(R.id.home_main_iv).performClick();
        main.findViewById(R.id.home_class_iv).performClick();
        Fragment classTab = shownSubTab(main);
        assertTrue(classTab instanceof LectureClassFragment);
        waitForRows(list(classTab), 4);
        assertEquals(0, SharedpreferncesUtil.getInt(main, "LectureFragment"));
    }

    @Test
    public void pagesAppendUntilAnEmptyPageAndRefreshStartsAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_class_title).performClick();
        LectureNewFragment news = (LectureNewFragment) shownSubTab(main);
        ListView list = list(news);
        waitForRows(list, 5);

        // The first extra page takes the list from 5 rows to 7; the second page is empty, leaves 7
        // rows and shows the refresh view.
        news.onLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitForRows(list, 7);
        news.onLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestBackend.waitFor(() -> news.getView().findViewById(R.id.refresh).getVisibility() == View.VISIBLE);
        assertEquals(7, list.getAdapter().getCount());

        // Refresh starts again from the first page: 5 rows, with the same first title as before.
        news.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitForRows(list, 5);
        assertEquals("Colors 颜色", title(list, 0));
    }

    @Test
    public void aUsersLessonsOpenTheVideoOrTheVoiceDetail() {
        Intent intent = new Intent().putExtra("imUserId", "3").putExtra("imUserName", "王老师");
        MyLectureActivity lecture = Robolectric.buildActivity(MyLectureActivity.class, intent).setup().get();
        ListView list = list(lecture);
        waitForRows(list, 2);
        // The title is built from imUserName.
        assertEquals("王老师发布的说课", text(lecture, R.id.title_title));
        assertEquals("古诗《春晓》", title(list, 0));

        // Row 0 opens the voice detail and row 1 the video detail, following each lesson's kind.
        list.performItemClick(null, 0, 0);
        assertEquals(MySpeakVoiceDetail.class.getName(), shadowOf(lecture).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, 1, 1);
        assertEquals(MySpeakVideoDetail.class.getName(), shadowOf(lecture).getNextStartedActivity().getComponent().getClassName());
        // a later page that the server refuses keeps the loaded lessons in view
        TestBackend.failing("/SpeakingLesson/getSpeakingLesson", () -> {
            // onLoadMore is called while the backend fails this endpoint; the refresh view
            // becoming visible marks that the failed load has finished.
            lecture.onLoadMore();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            TestBackend.waitFor(() -> lecture.findViewById(R.id.refresh).getVisibility() == View.VISIBLE);
        });
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void anEmptyFirstPageShowsNoData() {
        // Without imUserId the screen lists the current user's own lessons, whose first page is
        // empty: the empty view shows and the refresh view is gone.
        MyLectureActivity lecture = Robolectric.buildActivity(MyLectureActivity.class).setup().get();
        TestBackend.waitFor(() -> lecture.findViewById(R.id.home_my_work_ehv).getVisibility() == View.VISIBLE
                && lecture.findViewById(R.id.refresh).getVisibility() == View.GONE);
        assertEquals("我发布的说课", text(lecture, R.id.title_title));
        // The adapter is set even with no rows, so getAdapter is not null here.
        assertEquals(0, list(lecture).getAdapter().getCount());
    }

    @Test
    public void videoDetailPlaysPausesAndHidesItsControlsWhilePlaying() {
        // Row 1 of teacher 3's lessons is the video lesson.
        MySpeakVideoDetail detail = Robolectric.buildActivity(MySpeakVideoDetail.class, lessonOfTeacher3(1)).setup().get();
        assertEquals("《荷花》朗读指导", text(detail, R.id.speak_video_detail_tv_title));
        assertEquals("王老师", text(detail, R.id.speak_video_detail_tv_teacher_name));
        // The expected time goes through the app's own DateUtils, so the check does not depend on
        // the time zone.
        assertEquals(DateUtils.getMilliToDate("1463700000000"), text(detail, R.id.speak_video_detail_tv_time));
        VideoView video = detail.findViewById(R.id.speak_detail_video_view);
        ShadowVideoView player = shadowOf(video);
        assertEquals("http://files.service.example/upload/lesson/1.mp4", player.getVideoURIString());
        // The shadow player has no real media: the test sets a 90000 ms duration and fires the
        // prepared listener itself, giving 00:00/01:30.
        player.setDuration(90000);
        player.getOnPreparedListener().onPrepared(null);
        assertEquals("00:00/01:30", text(detail, R.id.speak_video_tv_time));

        View controls = detail.findViewById(R.id.speak_detail_video_controller);
        // While playing, the controls are still visible right after the click and gone after three
        // seconds of looper time.
        detail.findViewById(R.id.speak_video_tv_play).performClick();
        assertTrue(video.isPlaying());
        assertEquals("暂停", text(detail, R.id.speak_video_tv_play));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, controls.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, controls.getVisibility());

        // Tapping the video area shows the controls again; once paused, they stay visible after
        // three seconds.
        detail.findViewById(R.id.speak_detail_video_relativeLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, controls.getVisibility());
        detail.findViewById(R.id.speak_video_tv_play).performClick();
        assertEquals("播放", text(detail, R.id.speak_video_tv_play));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, controls.getVisibility());
    }

    @Test
    public void voiceDetailPlaysPausesAndResumesTheLessonsMedia() {
        // 60000 ms of media is registered for the lesson's audio before the screen is built, so
        // the shadow player can prepare it; that shows as 01:00.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://files.service.example/upload/lesson/3.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        MySpeakVoiceDetail detail = Robolectric.buildActivity(MySpeakVoiceDetail.class, lessonOfTeacher3(0)).setup().get();
        assertEquals("古诗《春晓》", text(detail, R.id.speak_video_detail_tv_title));
        assertEquals("语文", text(detail, R.id.speak_video_detail_tv_lesson));

        TextView play = detail.findViewById(R.id.speak_voice_detail_tv_play);
        // Play, pause, play again: the label goes pause, continue, pause, so the third click
        // resumes the same media.
        play.performClick();
        assertEquals("暂停", play.getText().toString());
        assertEquals("00:00/01:00", text(detail, R.id.speak_voice_detail_tv_duration));
        play.performClick();
        assertEquals("继续", play.getText().toString());
        play.performClick();
        assertEquals("暂停", play.getText().toString());
    }
}
