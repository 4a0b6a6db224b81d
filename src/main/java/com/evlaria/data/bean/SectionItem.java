/*
 * A title-only row whose type 100 sets it apart from category rows, which use 101, in the home
 * list's adapter.
 */
package com.evlaria.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A section title row on the home screen.
 */
public class SectionItem implements MultiItemEntity {

    public String title;

    public SectionItem(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return 100;
    }
}
