/*
 * Exercises the util classes under Robolectric: the CacheUtil and UserDao cache of user and
 * children, JsonUtil binding, DateUtils formatting, the database helper's News table, ImageUtils
 * scaling, and SoundRecorder's file naming and playback failure.
 */
package com.yy.user.utils;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;

import com.yy.user.database.LPDataBaseHelper;
import com.yy.user.domain.UserDao;
import com.yy.user.model.StudentModel;
import com.yy.user.model.UserModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void cacheKeepsUserChildrenAndSelection() {
        UserModel user = new UserModel();
        user.setUser_name("13800000000");
        user.setPassword("123456");
        List<StudentModel> children = new ArrayList<>();
        StudentModel child = new StudentModel();
        child.setId("7");
        children.add(child);
        // Everything saved here is read back through UserDao and CacheUtil.
        CacheUtil.saveUserInfo(ctx, user);
        CacheUtil.saveStudentList(ctx, children);
        CacheUtil.saveStudentSelected(ctx, child);
        CacheUtil.setGuided(ctx);
        assertEquals("123456", UserDao.getCurrentUser(ctx).getPassword());
        assertEquals("7", CacheUtil.getStudentList(ctx).get(0).getId());
        assertEquals("7", CacheUtil.getStudentSelected(ctx).getId());

        // Saving null clears each entry, so the getters return null.
        CacheUtil.saveStudentList(ctx, null);
        CacheUtil.saveStudentSelected(ctx, null);
        assertNull(CacheUtil.getStudentList(ctx));
        assertNull(CacheUtil.getStudentSelected(ctx));

        // logOut removes the current user but keeps the guided flag.
        UserDao.logOut(ctx);
        assertNull(UserDao.getCurrentUser(ctx));
        assertTrue(CacheUtil.getGuided(ctx));
    }

    @Test
    public void jsonBindsSnakeCaseAndReportsBadText() throws JSONException {
        // Snake-case keys bind to the matching getters.
        StudentModel s = JsonUtil.parseArray("[{\"suid\":\"s1\",\"is_lock_student\":1,\"class_id\":\"c9\"}]",
                StudentModel.class).get(0);
        assertEquals("s1", s.getSuid());
        assertEquals(1, s.getIs_lock_student());
        assertEquals("c9", s.getClass_id());
        assertEquals("tok", JsonUtil.parseObject("{\"rong_cloud_token\":\"tok\",\"portraitUri\":\"p\"}",
                UserModel.class).getRong_cloud_token());
        try {
            // Truncated JSON has to throw JSONException; reaching fail() means it did not.
            JsonUtil.parseObject("{\"id\":", UserModel.class);
            fail();
        } catch (JSONException expected) {
        }
    }

    @Test
    public void datesFromMillis() {
        TimeZone old = TimeZone.getDefault();
        // Setting the default zone to GMT+8 makes the formatted time the same on any machine; the
        // finally block restores the old zone.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        try {
            assertEquals("2016-05-20 13:14", DateUtils.getMilliToDate("1463721240000"));
            assertEquals("星期五", DateUtils.getWeek("/Date(1463721240000)/"));
        } finally {
            TimeZone.setDefault(old);
        }
    }

    @Test
    public void newsTableIsCreated() {
        // An insert and a select through the singleton helper show that the News table exists with
        // newsid and title columns.
        LPDataBaseHelper.getInstance(ctx).getWritableDatabase()
                .execSQL("insert into News (newsid, title) values (?, ?)", new Object[]{5, "t"});
        Cursor c = LPDataBaseHelper.getInstance(ctx).getReadableDatabase().rawQuery("select title from News", null);
        assertTrue(c.moveToFirst());
        assertEquals("t", c.getString(0));
        c.close();
    }

    @Test
    public void randomBitmapIsScaledDown() throws Exception {
        File dir = new File(ctx.getCacheDir(), "pics");
        dir.mkdirs();
        // An empty folder still yields a bitmap.
        assertNotNull(ImageUtils.getRandomBitmap(ctx, dir.getPath(), 50, 50));
        Bitmap big = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(new File(dir, "a.png"));
        big.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // A 400 by 300 image fitted into 100 by 100 keeps its ratio: width 100, height 300 × 100 /
        // 400 = 75.
        Bitmap b = ImageUtils.getRandomBitmap(ctx, dir.getPath(), 100, 100);
        assertEquals(100, b.getWidth());
        assertEquals(75, b.getHeight());
    }

    @Test
    public void recordingGoesToANewVoiceFile() {
        SoundRecorder recorder = new SoundRecorder();
        recorder.startRecording();
        recorder.stopRecording();
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The recording is named voice_, then eight date digits and six time digits, in an onedu
        // folder on external storage, and that folder is created.
        assertTrue(recorder.getFile().matches(root + "/onedu/voice_\\d{8}_\\d{6}\\.mp3"));
        assertTrue(new File(root, "onedu").isDirectory());
    }

    @Test
    public void playingAMissingFileDoesNotStart() {
        String missing = new File(ctx.getCacheDir(), "missing.mp3").getPath();
        // The shadow player throws FileNotFoundException for this path, so playback never starts
        // and the recorder reports it as over.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new FileNotFoundException(missing));
        SoundRecorder recorder = new SoundRecorder();
        recorder.startPlay(missing);
        assertFalse(recorder.returnPlay());
        assertTrue(recorder.isOverPlay());
    }
}
