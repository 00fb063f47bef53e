/*
 * Supplies four parallel arrays for the bottom tabs: labels, normal icons, pressed icons and
 * fragment classes. The same index in each array refers to the same tab. Reordering, adding or
 * removing a tab means changing all four methods together. Every call builds a fresh array, so
 * callers may change what they get without affecting later calls.
 */
package com.yy.user.domain;

import com.yy.user.R;
import com.yy.user.fragment.HomeLectureFragment;
import com.yy.user.fragment.HomeMainFragment;
import com.yy.user.fragment.HomeMessageFragment;
import com.yy.user.fragment.HomeMyFragment;

public class TabDb {

    public static String[] getTabsTxt() {
        return new String[]{
                "首页",
                "消息",
                "说课",
                " 我"
        };
    }

    public static int[] getTabsImg() {
        return new int[]{
                R.drawable.ico_home_normal,
                R.drawable.ico_news_normal,
                R.drawable.ico_teaching_normal,
                R.drawable.ico_mine_normal
        };
    }

    public static int[] getTabsImgLight() {
        return new int[]{
                R.drawable.ico_home_press,
                R.drawable.ico_news_press,
                R.drawable.ico_teaching_press,
                R.drawable.ico_mine_press
        };
    }

    /**
     * Returns fragment classes, not instances, in the same tab order as the labels and icons.
     */
    public static Class[] getFragments() {
        return new Class[]{HomeMainFragment.class, HomeMessageFragment.class, HomeLectureFragment.class, HomeMyFragment.class};
    }
}
