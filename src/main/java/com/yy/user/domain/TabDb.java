package com.yy.user.domain;

import com.yy.user.R;
import com.yy.user.fragment.HomeLectureFragment;
import com.yy.user.fragment.HomeMainFragment;
import com.yy.user.fragment.HomeMessageFragment;
import com.yy.user.fragment.HomeMyFragment;

public class TabDb {

    public static String[] getTabsTxt() {
        String[] tabs = {
                "首页",
                "消息",
                "说课",
                " 我"
        };
        return tabs;
    }

    public static int[] getTabsImg() {
        int[] ids = {
                R.drawable.ico_home_normal,
                R.drawable.ico_news_normal,
                R.drawable.ico_teaching_normal,
                R.drawable.ico_mine_normal
        };
        return ids;
    }

    public static int[] getTabsImgLight() {
        int[] ids = {
                R.drawable.ico_home_press,
                R.drawable.ico_news_press,
                R.drawable.ico_teaching_press,
                R.drawable.ico_mine_press
        };
        return ids;
    }

    public static Class[] getFragments() {
        Class[] clz = {HomeMainFragment.class, HomeMessageFragment.class, HomeLectureFragment.class, HomeMyFragment.class};
        return clz;
    }
}
