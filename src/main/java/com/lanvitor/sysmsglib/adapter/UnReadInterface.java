package com.lanvitor.sysmsglib.adapter;

/**
 * A pager adapter whose pages have unread counts (SlidingTabLayout shows a dot on a tab with unread messages).
 */
public interface UnReadInterface {
    int getUnReadCount(int position);
}
