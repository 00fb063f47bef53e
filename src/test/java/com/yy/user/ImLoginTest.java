/*
 * Exercises UserDao's login to the messaging service and its background fetches against the test
 * backend, reading the results from CacheUtil, the YYApplication statics and the broadcasts the
 * app has sent. YYApplication.mRYGetTokenNum is set before each login: tests wait for it to reach
 * 0 after a connect that works, and its value decides whether a wrong token makes the app
 * broadcast a request for a new one. setUp starts the backend before every test, since each of
 * them reaches it.
 */
package com.yy.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.yy.stub.Store;
import com.yy.user.activity.MainActivity;
import com.yy.user.app.YYApplication;
import com.yy.user.domain.UserDao;
import com.yy.user.model.UserModel;
import com.yy.user.utils.CacheUtil;

import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The IM login and the user facts UserDao fetches. */
@RunWith(RobolectricTestRunner.class)
public class ImLoginTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /**
     * suid is 10 followed by the id, so id 1 gives suid 101, the parent id the student check below
     * counts by.
     */
    private static UserModel user(String id, String token) {
        UserModel user = new UserModel();
        user.setId(id);
        user.setSuid("10" + id);
        user.setName("李娜");
        user.setRong_cloud_token(token);
        return user;
    }

    /**
     * Scans every broadcast the application has sent in this test for the action the code uses to
     * ask for a new token.
     */
    private boolean askedForANewToken() {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("action_rytoken_message".equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void userWithoutTokenGetsOneAndConnects() {
        // With no token, the login fetches one: the cached value must be the Base64 of rong:2 for
        // user 2, no new token is asked for, and the counter at 0 marks the connect.
        YYApplication.mRYGetTokenNum = 2;
        UserDao.ryLogin(app, user("2", null));
        TestBackend.waitFor(() -> YYApplication.mRYGetTokenNum == 0);
        assertEquals(Base64.getEncoder().encodeToString("rong:2".getBytes()), CacheUtil.getRYToken(app));
        assertFalse(askedForANewToken());
    }

    @Test
    public void cachedTokenConnectsAndAWrongOneAsksForANewOneUpToThreeTimes() {
        // A user that already carries a token connects with it, and that token is the one cached.
        YYApplication.mRYGetTokenNum = 1;
        UserDao.ryLogin(app, user("1", "cm9uZzox"));
        TestBackend.waitFor(() -> YYApplication.mRYGetTokenNum == 0);
        assertEquals("cm9uZzox", CacheUtil.getRYToken(app));

        // At 3 a wrong token sends no request, while at 2 it does, so 3 is where the retries stop.
        YYApplication.mRYGetTokenNum = 3;
        UserDao.connectRIM(app, "wrong", user("1", "wrong"));
        // Idling runs any work the failed connect queued, so the check that nothing was sent is
        // not made too early.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(askedForANewToken());
        YYApplication.mRYGetTokenNum = 2;
        UserDao.connectRIM(app, "wrong", user("1", "wrong"));
        TestBackend.waitFor(this::askedForANewToken);
    }

    @Test
    public void mainScreenFetchesANewTokenWhenTheCachedOneIsWrong() {
        // The counter starts at 0 and the user's cached token is wrong; the wait requires both the
        // right token for user 2 in the cache and the counter back at 0.
        YYApplication.mUserModel = user("2", "wrong");
        YYApplication.mRYGetTokenNum = 0;
        Robolectric.buildActivity(MainActivity.class).setup();
        UserDao.ryLogin(app, YYApplication.mUserModel);
        TestBackend.waitFor(() -> Base64.getEncoder().encodeToString("rong:2".getBytes()).equals(CacheUtil.getRYToken(app))
                && YYApplication.mRYGetTokenNum == 0);
    }

    @Test
    public void userInfoOfANonFriendIsCached() {
        // The info fetched for user 3 lands in the non-friend cache, which is still null until the
        // fetch writes it.
        UserDao.getUserInfoByUserIdAsync(app, "3");
        TestBackend.waitFor(() -> CacheUtil.getNotfriendList(app) != null);
        List<UserModel> cached = CacheUtil.getNotfriendList(app);
        assertEquals("王老师", cached.get(0).getName());
        assertEquals(1, cached.get(0).getApp_type());
    }

    @Test
    public void ticketsAndChildrenAreFetchedForTheCurrentUser() {
        YYApplication.mUserModel = user("1", null);
        // -1 and null act as markers, so the wait can tell when both fetches have written their
        // results.
        CacheUtil.setUseIntegral(app, -1);
        YYApplication.mStudentList = null;
        UserDao.getUseIntegral(app);
        UserDao.getStudentList(app);
        TestBackend.waitFor(() -> CacheUtil.getUseIntegral(app) >= 0 && YYApplication.mStudentList != null);
        // Both results are compared with the backend's own records: the user's useIntegral and the
        // students whose parentid is suid 101.
        assertEquals(Store.find("users", "id", "1").getIntValue("useIntegral"), CacheUtil.getUseIntegral(app));
        assertEquals(Store.where("students", "parentid", "101").size(), YYApplication.mStudentList.size());
        assertTrue(CacheUtil.getStudentList(app).size() > 0);
    }
}
