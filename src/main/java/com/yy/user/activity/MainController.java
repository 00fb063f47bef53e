/*
 * Drives a four-tab footer for a FragmentActivity. The constructor adds four home fragments to one
 * container, leaves only the first visible, and looks up the four footer icons. Tab clicks then
 * switch the visible fragment with hide/show in a single transaction rather than replace, so all
 * four stay added and keep their state. Fragments and icons live in static arrays, so a second
 * constructor call replaces them for every holder. The constructor must run after the activity's
 * layout is set, because initFoot looks up the icon views in it.
 */
package com.yy.user.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.yy.user.R;
import com.yy.user.fragment.HomeLectureFragment;
import com.yy.user.fragment.HomeMainFragment;
import com.yy.user.fragment.HomeMessageFragment;
import com.yy.user.fragment.HomeMyFragment;

import java.util.ArrayList;
import java.util.List;

public class MainController {
	/**
	 * Filled by initFoot; index order 0 to 3 matches the tab positions used by tabOnclick and
	 * handlTabClick.
	 */
	public static ImageView[] imageViews;
	public static Fragment[] fragments;
	private List<List<Fragment>> containerFms;
	private FragmentActivity mActivity;
	/**
	 * Drawable for the selected tab, indexed by tab position.
	 */
	private int[] imgIds = { R.drawable.foot_news_light,
			R.drawable.foot_news_light, R.drawable.foot_news_light,
			R.drawable.foot_news_light };
	/**
	 * Index of the visible fragment; handlTabClick hides fragments[currentTab], so it must always
	 * name what initFragment or the last click showed.
	 */
	public int currentTab = 0;

	public MainController(FragmentActivity act) {
		this.mActivity = act;
		initFragment();
		initFoot();
	}

	/**
	 * Maps the clicked view's id to a tab, e.g. home_class_iv leads to handlTabClick(2); any other
	 * id still resets all icons but switches no fragment.
	 */
	public void tabOnclick(View v) {
		resetTab();
		switch (v.getId()) {
		case R.id.home_main_iv:
			handlTabClick(0);
			break;
		case R.id.home_message_iv:
			handlTabClick(1);
			break;
		case R.id.home_class_iv:
			handlTabClick(2);
			break;
		case R.id.home_my_iv:
			handlTabClick(3);
			break;
		default:
			break;
		}
	}

	/**
	 * currentTab still holds the previous index when the hide is queued, so it must be updated only
	 * after the transaction. Clicking the tab already shown hides and shows the same fragment in
	 * one transaction.
	 */
	private void handlTabClick(int position) {
		FragmentManager fms = mActivity.getSupportFragmentManager();
		FragmentTransaction transaction = fms.beginTransaction();
		Fragment showFm = fragments[position];
		hideFragment(transaction, fragments[currentTab]);
		showFragment(showFm, transaction);
		// commitAllowingStateLoss lets the switch go through even after the activity saved its
		// state, at the cost that it may be lost on restore.
		transaction.commitAllowingStateLoss();
		
		imageViews[position].setImageResource(imgIds[position]);
		currentTab = position;
	}

	public void initFragment() {
		containerFms = new ArrayList<List<Fragment>>();
		containerFms.add(new ArrayList<Fragment>());
		containerFms.add(new ArrayList<Fragment>());
		containerFms.add(new ArrayList<Fragment>());
		containerFms.add(new ArrayList<Fragment>());
		fragments = new Fragment[4];
		fragments[0] = new HomeMainFragment();
		fragments[1] = new HomeMessageFragment();
		fragments[2] = new HomeLectureFragment();
		fragments[3] = new HomeMyFragment();
		FragmentManager fms = mActivity.getSupportFragmentManager();
		FragmentTransaction transaction = fms.beginTransaction();
		// All four fragments are added to R.id.main_content in one transaction, so later tab
		// clicks only hide and show and never re-add.
		for (Fragment fragment : fragments) {
			transaction.add(R.id.main_content, fragment);
		}
		// Only index 0 is left visible, which matches the initial currentTab of 0.
		transaction.hide(fragments[1]);
		transaction.hide(fragments[2]);
		transaction.hide(fragments[3]);
		showFragment(fragments[0], transaction);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Puts every footer icon back to the unselected drawable; tabOnclick calls it before
	 * handlTabClick marks the new tab.
	 */
	public void resetTab() {
		imageViews[0].setImageResource(R.drawable.foot_news_light);
		imageViews[1].setImageResource(R.drawable.foot_news_light);
		imageViews[2].setImageResource(R.drawable.foot_news_light);
		imageViews[3].setImageResource(R.drawable.foot_news_light);
	}

	public void initFoot() {
		imageViews = new ImageView[4];
		// findViewById returns null when the current layout lacks the id, and the setImageResource
		// calls below would then throw.
		imageViews[0] = (ImageView) mActivity.findViewById(R.id.home_main_iv);
		imageViews[1] = (ImageView) mActivity
				.findViewById(R.id.home_message_iv);
		imageViews[2] = (ImageView) mActivity.findViewById(R.id.home_class_iv);
		imageViews[3] = (ImageView) mActivity.findViewById(R.id.home_my_iv);
		imageViews[0].setImageResource(R.drawable.foot_news_light);
		imageViews[1].setImageResource(R.drawable.foot_news_light);
		imageViews[2].setImageResource(R.drawable.foot_news_light);
		imageViews[3].setImageResource(R.drawable.foot_news_light);
	}

	private void showFragment(Fragment fragment, FragmentTransaction transaction) {
		transaction.show(fragment);
	}

	private void hideFragment(FragmentTransaction transaction, Fragment fragment) {
		transaction.hide(fragment);
	}

	private void removeFragment(FragmentTransaction transaction,
			Fragment fragment) {
		transaction.remove(fragment);
	}

}
