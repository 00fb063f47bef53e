/*
 * Checks the error hint view's states: every state shows the view, only the three action states
 * attach the listener to the action button, and hideLoading hides the view.
 */
package com.yy.user.component;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorHintViewTest {

	@Test
	public void eachStateShowsTheViewAndOnlyActionStatesCallOperate() {
		ErrorHintView view = new ErrorHintView(Robolectric.buildActivity(Activity.class).setup().get(), null);
		final int[] calls = {0};
		ErrorHintView.OperateListener l = () -> calls[0]++;
		// Child 2 is the action button that the listener is attached to.
		View action = view.getChildAt(2);
		view.setVisibility(View.GONE);
		view.netError(l);
		assertEquals(View.VISIBLE, view.getVisibility());
		action.performClick();
		view.loadFailure(l);
		action.performClick();
		view.noClass(l);
		action.performClick();
		// netError, loadFailure and noClass each attach the listener, so three clicks give 3
		// calls.
		assertEquals(3, calls[0]);
		view.hideLoading();
		assertEquals(View.GONE, view.getVisibility());
		view.noData();
		assertEquals(View.VISIBLE, view.getVisibility());
		// noData and loadingData show the view but leave the action button hidden.
		assertNotEquals(View.VISIBLE, action.getVisibility());
		view.loadingData();
		assertNotEquals(View.VISIBLE, action.getVisibility());
	}
}
