/*
 * One shared instance holds the scan state, so the presenter and every screen read and write the
 * same list and totals. The fields are public and unguarded, so any writer must keep the totals
 * consistent with the categories' files itself.
 */
package com.evlaria.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The scan result shared by the home and detail screens: the rows of the home list, the
 * categories that open a detail page and the scanned and selected byte counts.
 */
public class CleanStatistics {

    private static final CleanStatistics INSTANCE = new CleanStatistics();

    /**
     * Section title and category rows in display order; the row positions the views pass to the
     * presenter index this list.
     */
    public List<MultiItemEntity> items = new ArrayList<>();
    public HomeContentItem pictures;
    public HomeContentItem videos;
    public HomeContentItem audios;
    public HomeContentItem others;
    /**
     * Sum of all scanned file sizes in bytes; selectedTotal is the sum of the checked ones.
     * HomePresenterImpl keeps them equal to the categories' totalSize and selectedSize summed.
     */
    public long totalSize;
    public long selectedTotal;
    public boolean allSelected;

    public static CleanStatistics getInstance() {
        return INSTANCE;
    }
}
