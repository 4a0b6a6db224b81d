/*
 * The contract the home screen calls. initData builds the list and loadData starts the scan. The
 * other methods stop the scan, change a category's check or delete the checked files.
 */
package com.evlaria.contract.home;

/**
 * Scan, selection and cleaning of the home screen's categories.
 */
public interface HomePresenter {

    void initData();

    void loadData();

    /** Stops a running scan. */
    void stopScan();

    /** Deletes the checked files. */
    void finishCleaning();

    /**
     * position indexes CleanStatistics.items and must point at a category row, not a section
     * title.
     */
    void setItemChecked(boolean checked, int position);
}
