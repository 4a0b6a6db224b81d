/*
 * A category row: its icon and display name, the files found for it, their summed and checked byte
 * sizes, and flags for the scan having finished and for all its files being checked.
 */
package com.evlaria.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One category row on the home screen with the files scanned into it.
 */
public class HomeContentItem implements MultiItemEntity {

    public int icon;
    public String name;
    public long totalSize;
    public long selectedSize;
    public boolean loaded;
    public boolean allChecked;
    public List<FileEntry> files = new ArrayList<>();

    public HomeContentItem(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    @Override
    public int getItemType() {
        // Type 101 marks a category row for the home list's multi-type adapter, apart from section
        // titles at 100.
        return 101;
    }
}
