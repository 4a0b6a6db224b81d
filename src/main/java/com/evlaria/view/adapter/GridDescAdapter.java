/*
 * Grid cell adapter for the picture and video pages. It shows a thumbnail via Glide, a video
 * overlay icon on the video page, and each entry's checkbox state. Checkbox taps go to the
 * activity's item-child listener.
 */
package com.evlaria.view.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlaria.data.bean.FileEntry;
import com.sweeperforwechat.android.R;

import java.io.File;
import java.util.List;

public class GridDescAdapter extends BaseQuickAdapter<FileEntry, BaseViewHolder> {

    /**
     * The page name, compared with the localized video string to choose the overlay.
     */
    private final String type;

    public GridDescAdapter(List<FileEntry> data, String type) {
        super(R.layout.item_grid_desc, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, FileEntry item) {
        bindItem(helper, item);
    }

    protected void bindItem(final BaseViewHolder viewHolder, FileEntry entry) {
        if (TextUtils.equals(mContext.getString(R.string.video), type)) {
            viewHolder.setVisible(R.id.iv_video_foreground_grid_desc, true);
        } else {
            viewHolder.setVisible(R.id.iv_video_foreground_grid_desc, false);
        }
        viewHolder.setChecked(R.id.checkbox_item_grid_desc, entry.checked);
        // Registers the checkbox so its taps reach the adapter's item-child click listener, not
        // the row click listener.
        viewHolder.addOnClickListener(R.id.checkbox_item_grid_desc);
        ImageView view = viewHolder.getView(R.id.iv_item_grid_desc);
        File file = new File(entry.path);
        // Only an existing regular file with nonzero length is loaded. Anything else gets the
        // default image.
        if (file.exists() && file.isFile() && file.length() > 0) {
            Glide.with(mContext)
                .load(file)
                .placeholder(R.mipmap.default_pic)
                .centerCrop()
                .into(view);
        } else {
            // A recycled cell drops the previous entry's thumbnail.
            Glide.clear(view);
            view.setImageResource(R.mipmap.default_pic);
        }
    }
}
