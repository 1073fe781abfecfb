package com.zennolio.usee.module_work.view.layout_manager;

/**
 * Page events of a ViewPagerLayoutManager.
 */
public interface OnViewPagerListener {

    /**
     * The first page is laid out; position is the page shown.
     */
    void onInitComplete(int position);

    /**
     * The page at position has left the screen; isNext is true when the user moved on to a later
     * page.
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * A page has settled on screen; isBottom is true for the last page.
     */
    void onPageSelected(int position, boolean isNext, boolean isBottom);
}
