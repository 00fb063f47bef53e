/*
 * Hosts three child fragments (class, newest, hottest) in R.id.lecture_container and switches
 * between them with three tab TextViews. onCreateView wires the tabs. onActivityCreated builds the
 * children and shows the tab chosen in shared preferences. onHiddenChanged reads that choice again
 * each time the page becomes visible. showTab adds a child the first time it is picked and later
 * only shows or hides it, so each child keeps its state across switches.
 */
package com.yy.user.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.user.R;
import com.yy.user.utils.SharedpreferncesUtil;

/**
 * 说课页：班级 / 最新 / 最热 三个子页
 */
public class HomeLectureFragment extends BaseFragment implements View.OnClickListener {

    private TextView[] mTabs;
    /**
     * Indexes match mTabs: 0 is class, 1 is newest, 2 is hottest. The array is filled in
     * onActivityCreated, so showTab must not run before that.
     */
    private Fragment[] mFragments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_lecture, container, false);
        mTabs = new TextView[]{(TextView) view.findViewById(R.id.lecture_tab_class),
                (TextView) view.findViewById(R.id.lecture_tab_new), (TextView) view.findViewById(R.id.lecture_tab_hot)};
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mFragments = new Fragment[]{new LectureClassFragment(), new LectureNewFragment(), new LectureHotFragment()};
        showChosenTab();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showChosenTab();
        }
    }

    /**
     * 首页的“最新”“最热”写入 LectureFragment（1 最新，2 最热），其余为班级；读后复位为 0
     */
    private void showChosenTab() {
        int chosen = SharedpreferncesUtil.getInt(mContext, "LectureFragment");
        // Resetting right after reading makes the choice one-shot. For example, a stored 2 opens
        // hottest once, and the next time the page is shown it reads 0 and opens class.
        SharedpreferncesUtil.putInt(mContext, "LectureFragment", 0);
        showTab(chosen == 1 || chosen == 2 ? chosen : 0);
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            // The first selection adds the child and later selections only show it, so its views
            // and loaded data survive tab switches.
            if (i == index && !mFragments[i].isAdded()) {
                transaction.add(R.id.lecture_container, mFragments[i]);
            } else if (i == index) {
                transaction.show(mFragments[i]);
            } else if (mFragments[i].isAdded()) {
                transaction.hide(mFragments[i]);
            }
            // The tab colours are set in the same pass as the fragment changes, so the highlighted
            // tab always matches the child shown.
            mTabs[i].setBackgroundResource(i == index ? R.color.main_title_backgroud : android.R.color.white);
            mTabs[i].setTextColor(getResources().getColor(i == index ? android.R.color.white : R.color.name_text_color));
        }
        // commitAllowingStateLoss lets the switch run even after the host's state has been saved,
        // but the change is then lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Compares by reference against the three tabs, so a click from any other view changes
        // nothing.
        for (int i = 0; i < mTabs.length; i++) {
            if (mTabs[i] == v) {
                showTab(i);
            }
        }
    }

    @Override
    public void retry() {

    }

    @Override
    public void netError() {

    }
}
