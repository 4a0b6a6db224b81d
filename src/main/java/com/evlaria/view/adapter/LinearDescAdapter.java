/*
 * List row adapter for the audio and other pages. It shows an icon chosen by page, the formatted
 * size, the name and the checkbox state.
 */
package com.evlaria.view.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlaria.common.util.FileSizeFormatter;
import com.evlaria.data.bean.FileEntry;
import com.sweeperforwechat.android.R;

import java.util.List;

public class LinearDescAdapter extends BaseQuickAdapter<FileEntry, BaseViewHolder> {

    private final String type;

    public LinearDescAdapter(List<FileEntry> data, String type) {
        super(R.layout.item_linear_desc, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, FileEntry item) {
        bindItem(helper, item);
    }

    protected void bindItem(final BaseViewHolder viewHolder, FileEntry entry) {
        // The audio page gets its own icon; every other page uses the generic file icon.
        if (TextUtils.equals(mContext.getString(R.string.audio), type)) {
            viewHolder.setImageResource(R.id.iv_linear_desc_item_icon, R.mipmap.cleaning_anim_6);
        } else {
            viewHolder.setImageResource(R.id.iv_linear_desc_item_icon, R.mipmap.file_desc);
        }
        viewHolder.setText(R.id.tv_linear_desc_item_size, FileSizeFormatter.format(entry.size));
        viewHolder.setText(R.id.tv_linear_desc_item_name, entry.name);
        viewHolder.setChecked(R.id.checkbox_linear_desc_item, entry.checked);
        // Sends checkbox taps to the item-child click listener, where the activity updates the
        // selection.
        viewHolder.addOnClickListener(R.id.checkbox_linear_desc_item);
    }
}
