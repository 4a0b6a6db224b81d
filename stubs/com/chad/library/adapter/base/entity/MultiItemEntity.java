/*
 * Stand-in for the list-adapter library, which is not served here: a row that says its layout type.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
