// Stand-in for com.baoyz.swipemenulistview (SwipeMenuCreator), written from the app's calls.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
