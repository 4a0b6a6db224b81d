/*
 * Runs the main screen while a scan is in progress, and then lets the user clean. The list of
 * categories and the byte totals live in the shared CleanStatistics singleton. onCreate binds the
 * views and creates the presenter before initViews, because initViews calls presenter.initData and
 * builds the adapter over model.items. After that, loadData starts the presenter's work. The
 * overridden HomeView methods redraw rows, the header and the button from the model. The cleaning
 * flag is the state they share: it is false while scanning and true after the first button click
 * or onScanFinished, and it decides both the button label and what a click does.
 */
package com.evlaria.view.activity;

import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.evlaria.ad.AdWebActivity;
import com.evlaria.common.util.Analytics;
import com.evlaria.common.util.DimenUtil;
import com.evlaria.common.util.FileSizeFormatter;
import com.evlaria.common.util.NetworkUtil;
import com.evlaria.common.util.Prefs;
import com.evlaria.common.util.ReportHelper;
import com.evlaria.contract.home.HomePresenter;
import com.evlaria.contract.home.HomeView;
import com.evlaria.data.bean.CleanStatistics;
import com.evlaria.data.bean.HomeContentItem;
import com.evlaria.lib.rate.RateHelper;
import com.evlaria.presenter.HomePresenterImpl;
import com.evlaria.view.adapter.SectionContentAdapter;
import com.sweeperforwechat.android.R;

import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Home screen: shows the scanned categories and handles the clean button.
 */
public class HomeActivity extends BaseActivity implements HomeView {

    @BindView(R.id.tv_home_size) TextView mTextViewHeaderSize;

    @BindView(R.id.recyclerview_home) RecyclerView mRecyclerView;

    @BindView(R.id.bt_home_clean) Button mButtonClean;

    @BindView(R.id.progressbar) MaterialProgressBar mProgressBar;

    @BindView(R.id.button_about) Button mButtonAbout;

    /**
     * Header ad image; loadAdImage sets its picture and click handling once, from initViews.
     */
    @BindView(R.id.ad_web)
    ImageView mImageViewAd;



    /**
     * Opens DescActivity with the category name in the "page_name" extra. Its only caller is the
     * item click listener installed in onScanFinished, so detail pages can only be opened after
     * the scan ends.
     */
    private void openPageDetail(String pageName) {

        Intent intent = new Intent(HomeActivity.this, DescActivity.class);
        intent.putExtra("page_name", pageName);
        startActivity(intent);

    }


    /**
     * Shared singleton; its items list is the same object the adapter shows, so changes to it
     * appear only after a notify call.
     */
    private CleanStatistics model;
    HomePresenter presenter;

    SectionContentAdapter adapter;
    List<MultiItemEntity> items;

    /**
     * Drives both updateCleanButton and toggleClean: false means the scan is still running, true
     * means the button cleans.
     */
    private boolean cleaning;
    /**
     * Set only when the ad opens with network available; toggleClean reads it to log one extra
     * event.
     */
    private boolean adClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);

        // The presenter must exist before initViews, which calls presenter.initData.
        presenter = new HomePresenterImpl(this);
        model = CleanStatistics.getInstance();

        initViews();
        loadData();
    }

    private void initViews() {
        // Header and button are drawn from the model before the list exists; with cleaning still
        // false the button shows the stop text.
        updateHeaderSize();
        updateCleanButton();

        // 加载顶部广告
        loadAdImage();


        mButtonClean.setOnClickListener(v -> toggleClean());
        mButtonAbout.setOnClickListener(v -> toggleMenuPopup());

        // items is read after initData, so the adapter wraps whatever list model.items holds at
        // that point.
        presenter.initData();
        items = model.items;

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new SectionContentAdapter(items);
        mRecyclerView.setAdapter(adapter);

        // Disable change animations
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);


    }

    private void loadData() {
        presenter.loadData();
    }

    // Clean button click manager
    final void toggleClean() {
        // cleaning is false while scanning; the first click calls stopScan and sets the flag,
        // so the next click takes the else branch.
        ReportHelper.report(null);
        if (!cleaning) {
            // Still scanning: stop the scan
            presenter.stopScan();
            // Only the flag changes here, so the button label keeps the stop text until
            // onScanFinished or another updateCleanButton call.
            cleaning = true;

        } else {

            // Scan finished, go to result
            Prefs.putLong("current_select_size", model.selectedTotal);
            startActivity(new Intent(this, DustbinActivity.class));
            if (adClicked) {
                Analytics.logEvent("shouye_fubiao_back_click_qingli");
            }

            presenter.finishCleaning();
            // Computed after finishCleaning from the model's values at that point; for example
            // totalSize 500 and selectedTotal 500 give true, while 300 selected gives false.
            model.allSelected = model.totalSize == model.selectedTotal;
            finish();
        }
    }

    @Override
    public void onItemChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onListRefreshed(int index) {
        adapter.notifyDataSetChanged();

        // All rows are rebound first, then the list scrolls so the row at index is in view.
        mRecyclerView.scrollToPosition(index);
    }

    @Override
    public void updateCleanButton() {
        // Only the clean branch sets clickable and the selector background; the stop branch leaves
        // both as they are.
        if (!cleaning) {
            // On scanning
            mButtonClean.setText(getString(R.string.button_text_stop));

        } else {
            // Scanned and finished scanning
            mButtonClean.setText(String.format(getString(R.string.button_text_clean), FileSizeFormatter.format(model.selectedTotal)));

            mButtonClean.setClickable(true);
            mButtonClean.setBackgroundResource(R.drawable.selector_home_button_background);
        }
    }

    @Override
    public void onScanFinished() {
        // The flag is set before updateCleanButton so the button switches to the clean label with
        // the selected size.
        cleaning = true;
        updateCleanButton();
        mProgressBar.setVisibility(View.GONE);

        // Check every content item that is not checked yet
        for (int i = 1; i < items.size(); i++) {
            MultiItemEntity item = items.get(i);
            if (item.getItemType() == 101) {
                HomeContentItem contentItem = (HomeContentItem) item;
                if (!contentItem.allChecked) {
                    contentItem.allChecked = true;
                    adapter.notifyItemChanged(i);
                }
            }
        }

        // Both listeners are installed only here, after the scan. A row opens no detail page when
        // its name equals the junk_files string or when its totalSize is 0.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            MultiItemEntity entity = items.get(position);
            if (entity.getItemType() == 101) {
                HomeContentItem contentItem = (HomeContentItem) entity;
                if (!TextUtils.equals(contentItem.name, getString(R.string.junk_files)) && contentItem.totalSize > 0L) {
                    openPageDetail(contentItem.name);
                }
            }
        });
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            if (view.getId() == R.id.checkbox_item_home_content) {
                boolean checked = ((CheckBox) view).isChecked();
                // The presenter updates the selection first, because updateCleanButton reads
                // model.selectedTotal.
                presenter.setItemChecked(checked, position);
                updateCleanButton();
                adapter.notifyItemChanged(position);
            }
            return true;
        });
    }

    @Override
    public void updateHeaderSize() {
        // The value and unit are appended in that order, and the span covers only the value's
        // characters. For a value "12.5" with unit "MB", indices 0 to 4 get the h1 size and the
        // unit keeps the view's default size.
        FileSizeFormatter.SizeText sizeText = FileSizeFormatter.formatSizeWithUnit(model.totalSize);
        SpannableStringBuilder builder = new SpannableStringBuilder(sizeText.value).append(sizeText.unit);

        // Add and set the size of the spannable string
        builder.setSpan(
                new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_h1)),
                0, sizeText.value.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        mTextViewHeaderSize.setText(builder);
    }


    // 加载顶部广告
    public void loadAdImage() {
        // Logged on each call; initViews is its only caller here.
        Analytics.logEvent("shouye_show_fubiao");
        // 加载图片
        Glide.with(this)
                .load(R.mipmap.ad_lk_g)
                .fitCenter()
                .into(mImageViewAd);

        // 设置广告点击事件
        mImageViewAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The ad page opens only with network; otherwise a short toast appears and
                // adClicked stays unchanged.
                if (NetworkUtil.isNetworkAvailable()) {
                    adClicked = true;
                    Analytics.logEvent("shouye_click_fubiao");
                    AdWebActivity.start(HomeActivity.this, "https://h5.ads.example/?key=YOUR_HOME_AD_KEY");
                } else {
                    Toast.makeText(HomeActivity.this, "暂无网络", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    PopupWindow menuPopup;

    /**
     * The popup is built on the first call and reused afterwards; each call then either dismisses
     * it or shows it. Setting a background drawable with focus lets touches outside dismiss it.
     */
    final void toggleMenuPopup() {
        if (menuPopup == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.popup_menu, null);
            menuPopup = new PopupWindow(this);
            menuPopup.setFocusable(true);
            menuPopup.setBackgroundDrawable(new PaintDrawable());
            menuPopup.setContentView(view);

            menuPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            menuPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            ((TextView) view.findViewById(R.id.menu_version)).setText("V1.2.10");
            // The popup is dismissed before the rate flow starts.
            view.findViewById(R.id.menu_rate).setOnClickListener(v -> {
                menuPopup.dismiss();
                RateHelper.rate(this, 3);
            });
        }

        if (menuPopup.isShowing()) {
            menuPopup.dismiss();
        } else {
            // Shown below the about button, shifted 50dp to the left.
            menuPopup.showAsDropDown(mButtonAbout, -DimenUtil.dpToPx(50.0F), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the list, button and header from the shared model on every return to this
        // screen.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            updateCleanButton();
            updateHeaderSize();
        }
    }
}
