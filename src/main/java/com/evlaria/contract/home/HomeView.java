/*
 * Callbacks from the presenter to its screen: refreshing one row or the whole list, the clean
 * button and header total, and the end of the scan.
 */
package com.evlaria.contract.home;

/**
 * What the home presenter tells its screen.
 */
public interface HomeView {

    void onItemChanged(int position);

    void onListRefreshed(int index);

    void updateCleanButton();

    void onScanFinished();

    void updateHeaderSize();
}
