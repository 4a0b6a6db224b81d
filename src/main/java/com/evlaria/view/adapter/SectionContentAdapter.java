/*
 * Home screen list mixing section titles, category rows and spacers, keyed by item type. Type 100
 * rows are SectionItem titles, and type 101 rows are HomeContentItem categories. A category shows
 * a progress bar until loaded, then its selected size and an all-checked checkbox. Type 102 rows
 * only inflate the spacer layout.
 */
package com.evlaria.view.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.evlaria.common.util.FileSizeFormatter;
import com.evlaria.data.bean.HomeContentItem;
import com.evlaria.data.bean.SectionItem;
import com.sweeperforwechat.android.R;

import java.util.List;

public class SectionContentAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * A raw List; every element must implement MultiItemEntity and report 100, 101 or 102, since
     * each type maps to a layout and the casts below depend on it.
     */
    public SectionContentAdapter(List data) {
        super(data);
        addItemType(100, R.layout.item_section);
        addItemType(101, R.layout.item_content);
        addItemType(102, R.layout.item_space);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder viewHolder, MultiItemEntity entity) {
        // Type 102 has no case because the spacer needs no data. Any other type is left unbound.
        switch (entity.getItemType()) {
            case 100:
                SectionItem sectionItem = (SectionItem) entity;
                viewHolder.setText(R.id.home_section_title, sectionItem.title);
                break;
            case 101:
                HomeContentItem contentItem = (HomeContentItem) entity;
                viewHolder.setImageResource(R.id.iv_item_home_content, contentItem.icon);
                viewHolder.setText(R.id.tv_name_item_home_content, contentItem.name);
                // The loaded flag swaps the progress bar for the size and checkbox. For example,
                // before loading only the spinner shows.
                if (contentItem.loaded) {
                    viewHolder.setVisible(R.id.item_home_content_progressbar, false);
                    viewHolder.setVisible(R.id.tv_size_item_home_content, true);
                    viewHolder.setVisible(R.id.checkbox_item_home_content, true);
                    // Shows selectedSize rather than the total, so the value tracks what is
                    // checked.
                    viewHolder.setText(R.id.tv_size_item_home_content, FileSizeFormatter.format(contentItem.selectedSize));
                    viewHolder.setChecked(R.id.checkbox_item_home_content, contentItem.allChecked);
                    // The checkbox click is registered only once the row is loaded, since the
                    // checkbox is hidden before that.
                    viewHolder.addOnClickListener(R.id.checkbox_item_home_content);
                } else {
                    viewHolder.setVisible(R.id.item_home_content_progressbar, true);
                    viewHolder.setVisible(R.id.tv_size_item_home_content, false);
                    viewHolder.setVisible(R.id.checkbox_item_home_content, false);
                }
                break;
        }
    }

}
