/*
 * Walks the app as a user would under Robolectric. It starts the stub backend, resolves the
 * launcher activity, and follows each started intent until the main screen appears. On the way it
 * presses the guide's start button or fills and submits the login form. Every screen is built
 * through its full lifecycle, given time for its requests, and dumped as the visible texts of its
 * view tree. It then visits tabs 1 to 3 and opens the child screen from the main page.
 */
package com.yy.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.user.activity.MainActivity;
import com.yy.user.activity.MainController;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): runs the app from its launcher against the stub backend, splash ->
 * guide -> login as the seeded parent 13800000001 -> the main tabs -> 我的孩子, printing each screen
 * reached and its texts. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void run() throws Exception {
        TestBackend.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity that answers MAIN/LAUNCHER for this package; if none does,
        // get(0) throws.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Activity screen = open(launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
        // A screen with neither the guide button nor the login button, such as the splash, is
        // expected to start the next activity by itself.
        while (!(screen instanceof MainActivity)) {
            if (screen.findViewById(R.id.guidance_btn_start) != null) {
                screen.findViewById(R.id.guidance_btn_start).performClick();
            } else if (screen.findViewById(R.id.app_sign_in_bt) != null) {
                ((EditText) screen.findViewById(R.id.app_username_et)).setText("13800000001");
                ((EditText) screen.findViewById(R.id.app_password_et)).setText("123456");
                System.out.println("-> 登录 13800000001");
                screen.findViewById(R.id.app_sign_in_bt).performClick();
            }
            final Activity from = screen;
            // Blocks until the current screen has started another activity, since these screens
            // move on only after asynchronous work.
            TestBackend.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
            screen = open(shadowOf(from).getNextStartedActivity());
        }
        MainActivity main = (MainActivity) screen;
        // The tab index also indexes MainController.fragments, which supplies the printed class
        // and view.
        for (int tab = 1; tab < 4; tab++) {
            main.setCurrentTab(tab);
            settle();
            System.out.println("== tab " + tab + ": " + MainController.fragments[tab].getClass().getSimpleName());
            System.out.println("   " + texts(MainController.fragments[tab].getView(), new ArrayList<>()));
        }
        main.findViewById(R.id.my_item_child).performClick();
        open(shadowOf(main).getNextStartedActivity());
    }

    /** Lets the screen's requests come back. */
    private static void settle() {
        // A fixed 1.5-second pause, written as a waitFor condition that turns true only once that
        // time has passed.
        long until = System.currentTimeMillis() + 1500;
        TestBackend.waitFor(() -> System.currentTimeMillis() > until);
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        System.out.println("== " + type.getSimpleName());
        System.out.println("   " + texts(activity.getWindow().getDecorView(), new ArrayList<>()));
        return activity;
    }

    /** The texts of the shown views, hints in brackets. */
    private static List<String> texts(View view, List<String> out) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text wins over the hint, and an empty view with no hint adds nothing. Buttons are
            // TextViews, so their labels appear too.
            if (text.getText().length() > 0) {
                out.add(text.getText().toString());
            } else if (text.getHint() != null) {
                out.add("[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
