/*
 * Callback whose create method is handed a SwipeMenu to fill in.
 */
package com.yy.user.component.swipemenulistview;

public interface SwipeMenuCreator {

    public void create(SwipeMenu menu);

}
