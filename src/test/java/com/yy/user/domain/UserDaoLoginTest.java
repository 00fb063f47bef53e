/*
 * Fetches a login answer from the stub backend over HTTP, then passes its Content to
 * UserDao.JsonToUserAndStuFri. It checks that the user, the children and the friend list reach
 * both the YYApplication statics and the CacheUtil cache.
 */
package com.yy.user.domain;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.yy.user.TestBackend;
import com.yy.user.app.YYApplication;
import com.yy.user.model.StudentModel;
import com.yy.user.model.UserModel;
import com.yy.user.utils.CacheUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserDaoLoginTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void loginAnswerGivesUserChildrenPointsAndFriends() throws Exception {
        JSONObject answer;
        // The request goes to the backend that TestBackend.start brought up; the whole answer is
        // read as UTF-8 JSON.
        try (InputStream in = new URL("https://api.school.example/ImUser/DoLogin?userName=13800000001&pwd=123456&type=0").openStream()) {
            answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertEquals(1, answer.getInt("Code"));
        // Content arrives as a JSON string, so it is parsed a second time.
        JSONObject content = new JSONObject(answer.getString("Content"));
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the statics first shows that the parse itself filled them.
        YYApplication.mStudentList = null;
        YYApplication.mFriendList = null;

        UserModel user = UserDao.JsonToUserAndStuFri(context, content);

        assertEquals("1", user.getId());
        assertEquals("张伟", user.getName());
        assertEquals("13800000001", user.getUser_name());
        assertEquals(content.getString("rong_cloud_token"), user.getRong_cloud_token());
        JSONArray children = content.getJSONArray("student_class_infoList");
        assertEquals(children.length(), YYApplication.mStudentList.size());
        List<StudentModel> cached = CacheUtil.getStudentList(context);
        assertEquals(children.length(), cached.size());
        // The second child is the one with lock flag 1, and it is cached with that flag.
        assertEquals("张小红", cached.get(1).getName());
        assertEquals(1, cached.get(1).getIs_lock_student());
        assertEquals(content.getInt("useIntegral"), CacheUtil.getUseIntegral(context));
        JSONArray friends = content.getJSONArray("friend_user_infoList");
        assertEquals(friends.length(), YYApplication.mFriendList.size());
        assertEquals(friends.getJSONObject(0).getString("name"), YYApplication.mFriendList.get(0).getName());
        assertEquals(friends.getJSONObject(0).getInt("is_agree"), YYApplication.mFriendList.get(0).getIs_agree());
    }
}
