/*
 * Lists the files of one cleanup category and lets the user check or uncheck them, writing each
 * change straight into the shared CleanStatistics data. onCreate binds views, then initData picks
 * the category from the "page_name" extra and builds a grid or linear adapter, then setupViews
 * wires the listeners; setupViews needs the adapter, so initData must run first. A checkbox change
 * updates FileEntry.checked, the category's selectedSize and allChecked, and the shared
 * selectedTotal, then relabels the clean button. Tapping a row opens the file in another app
 * through a VIEW intent.
 */
package com.evlaria.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;
import com.evlaria.common.util.FileSizeFormatter;
import com.evlaria.common.util.MimeTypes;
import com.evlaria.data.bean.CleanStatistics;
import com.evlaria.data.bean.FileEntry;
import com.evlaria.data.bean.HomeContentItem;
import com.evlaria.view.adapter.GridDescAdapter;
import com.evlaria.view.adapter.LinearDescAdapter;
import com.evlaria.view.widget.SpaceItemDecoration;
import com.sweeperforwechat.android.R;

import java.io.File;
import java.util.List;

public class DescActivity extends AppCompatActivity {

    /**
     * Column count for the grid used by the picture and video pages.
     */
    private static final int DEFAULT_COLUMN = 4;
    @BindView(R.id.checkbox_desc_header)
    CheckBox checkboxDescHeader;
    @BindView(R.id.tv_title_desc)
    TextView tvTitleDesc;
    @BindView(R.id.recyclerview_desc)
    RecyclerView mRecyclerView;
    @BindView(R.id.bt_desc_clean)
    Button btDescClean;
    /**
     * The page name is both the title shown and the key compared against localized strings to pick
     * the category; it is also handed to the adapters.
     */
    private String pageName;
    BaseQuickAdapter<FileEntry, BaseViewHolder> adapter;
    List<FileEntry> items;
    /**
     * Shared singleton; selectedTotal sums selected bytes across all categories, so every local
     * size change must be applied here too.
     */
    CleanStatistics statistics;
    /**
     * The category being shown; items aliases its files list, so check changes land in the shared
     * data rather than a copy.
     */
    HomeContentItem cleanData;
    /**
     * Snapshot of the category's allChecked at load time, used once to set the header checkbox.
     */
    private boolean headerChecked;

    /**
     * Both the clean button and the back arrow simply leave the screen through onBackPressed.
     */
    @OnClick({R.id.bt_desc_clean, R.id.iv_desc_back})
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desc);
        ButterKnife.bind(this);
        initData();
        setupViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Any page name that matches none of the three strings, including a missing extra (null),
     * falls to the others category. Pictures and videos get the grid (0), while audio and others
     * get the list (1).
     */
    private void initData() {
        statistics = CleanStatistics.getInstance();

        Intent intent = getIntent();
        pageName = intent.getStringExtra("page_name");
        if (TextUtils.equals(getString(R.string.picture), pageName)) {
            cleanData = statistics.pictures;
            loadPageData(0);
        } else if (TextUtils.equals(getString(R.string.video), pageName)) {
            cleanData = statistics.videos;
            loadPageData(0);
        } else if (TextUtils.equals(getString(R.string.audio), pageName)) {
            cleanData = statistics.audios;
            loadPageData(1);
        } else {
            cleanData = statistics.others;
            loadPageData(1);
        }
    }

    // 0 shows a grid, anything else a linear list
    private void loadPageData(int layoutType) {
        items = cleanData.files;
        headerChecked = cleanData.allChecked;
        if (layoutType == 0) {
            setupGridList();
        } else {
            setupLinearList();
        }
    }

    /**
     * The header and footer are spacer views; the header shifts each data row to adapter position
     * index + 1, which the notify calls below rely on.
     */
    @SuppressLint("InflateParams")
    private void setupLinearList() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new LinearDescAdapter(items, pageName);
        mRecyclerView.setAdapter(adapter);
        LayoutInflater inflater = LayoutInflater.from(this);
        adapter.addHeaderView(inflater.inflate(R.layout.item_space, null, false));
        adapter.addFooterView(inflater.inflate(R.layout.item_space, null, false));
    }

    private void setupGridList() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, DEFAULT_COLUMN, LinearLayoutManager.VERTICAL, false));
        adapter = new GridDescAdapter(items, pageName);
        // The decoration is added on each call, so this must run only once per RecyclerView, as it
        // does from onCreate.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration());
        mRecyclerView.setAdapter(adapter);
    }

    private void setupViews() {
        updateCleanButton();
        tvTitleDesc.setText(pageName);
        ((SimpleItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        checkboxDescHeader.setChecked(headerChecked);
        // A click listener rather than a checked-change listener, so setChecked calls in
        // onCheckboxChecked do not fire selectAll.
        checkboxDescHeader.setOnClickListener(this::onHeaderCheckboxChecked);
        adapter.setOnItemClickListener(this::onItemClicked);
        adapter.setOnItemChildClickListener(this::onCheckboxChecked);
    }

    private void onHeaderCheckboxChecked(View view) {
        selectAll(checkboxDescHeader.isChecked());
    }

    /**
     * The MIME type is fixed by page, not by file. For example, a picture page always sends
     * "image/jpeg" whatever the extension, while audio and others derive it from the file name.
     */
    final void openFile(int position) {
        FileEntry entry = items.get(position);
        File file = new File(entry.path);
        Intent openMediaIntent = new Intent(Intent.ACTION_VIEW);
        String type;
        if (TextUtils.equals(getString(R.string.picture), pageName)) {
            type = "image/jpeg";
        } else if (TextUtils.equals(getString(R.string.video), pageName)) {
            type = "video/mp4";
        } else {
            type = MimeTypes.getMimeType(entry.name);
        }
        Uri mediaFile;
        if (Build.VERSION.SDK_INT >= 24) {
            mediaFile = FileProvider.getUriForFile(this, this.getPackageName() + ".fileProvider", file);
            openMediaIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            mediaFile = Uri.fromFile(file);
        }
        openMediaIntent.setDataAndType(mediaFile, type);
        startActivity(openMediaIntent);
    }

    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        openFile(position);
    }

    // 全选或全不选
    private void selectAll(boolean checked) {
        cleanData.allChecked = checked;
        for (int i=0; i<items.size(); i++) {
            FileEntry entry = items.get(i);
            if (entry.checked != checked) {
                entry.checked = checked;
                if (checked) {
                    statistics.selectedTotal += entry.size;
                } else {
                    statistics.selectedTotal -= entry.size;
                }
                if (adapter != null) {
                    if (adapter instanceof GridDescAdapter) {
                        adapter.notifyItemChanged(i);
                    } else if (adapter instanceof LinearDescAdapter) {
                        adapter.notifyItemChanged(i + 1);
                    }
                }
            }
        }
        if (checked) {
            cleanData.selectedSize = cleanData.totalSize;
        } else {
            cleanData.selectedSize = 0L;
        }
        updateCleanButton();
    }

    // 单项的选中操作
    private boolean onCheckboxChecked(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.checkbox_linear_desc_item || view.getId() == R.id.checkbox_item_grid_desc) {
            boolean checked = ((CheckBox) view).isChecked();
            FileEntry entry = items.get(position);
            entry.checked = checked;
            if (checked) {
                cleanData.selectedSize += entry.size;
                statistics.selectedTotal += entry.size;
                boolean allChecked = true;
                for (int i = 0; i < items.size(); i++) {
                    if (!items.get(i).checked) {
                        allChecked = false;
                        break;
                    }
                }
                cleanData.allChecked = allChecked;
                // header checkbox follows whether all items are checked
                checkboxDescHeader.setChecked(allChecked);
            } else {
                cleanData.selectedSize -= entry.size;
                statistics.selectedTotal -= entry.size;
                if (checkboxDescHeader.isChecked()) {
                    // uncheck header checkbox
                    checkboxDescHeader.setChecked(false);
                    cleanData.allChecked = false;
                }
            }
            // The linear list's header puts data index position at adapter position position + 1.
            this.adapter.notifyItemChanged(adapter instanceof LinearDescAdapter ? position + 1 : position);
            updateCleanButton();
        }
        return true;
    }

    /**
     * Recomputed after every selection change, so the label shows the category's selectedSize,
     * such as the formatted sum of the checked files.
     */
    public void updateCleanButton() {
        String text = String.format(getString(R.string.button_text_confirm),
                FileSizeFormatter.format(cleanData.selectedSize));
        btDescClean.setText(text);
    }
}
