package com.evlaria.view.activity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlaria.common.util.ViewAnimator;
import com.sweeperforwechat.android.R;

import java.util.concurrent.TimeUnit;

public class DustbinActivity extends BaseActivity {

    @BindView(R.id.tv_cleaning)
    TextView tvCleaning;
    @BindView(R.id.iv_cleaning_cover)
    ImageView ivCleaningCover;
    @BindView(R.id.tv_cleaning_size)
    TextView tvCleaningSize;
    @BindView(R.id.rl_cleaning_root)
    RelativeLayout mRelativeLayoutRoot;
    @BindView(R.id.iv_cleaning_dustbin)
    ImageView ivCleaningDustbin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dustbin);
        ButterKnife.bind(this);
        startAnimations();
    }

    /**
     * Plays the cleaning animation, then moves on to ShareActivity after four seconds.
     */
    private void startAnimations() {
        ivCleaningCover.setPivotX(0.0F);
        ivCleaningCover.setPivotY(ivCleaningCover.getMeasuredHeight());
        // The cover starts rotated open by 135 degrees around its bottom-left corner.
        ivCleaningCover.setRotation(-135.0F);
        ViewAnimator.animateText(tvCleaningSize);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        ViewAnimator.animateRoot(mRelativeLayoutRoot, width);

        // The cover animation starts at 3000 ms and navigation follows at 4000 ms, leaving the
        // animation one second.
        Observable.timer(3000, TimeUnit.MILLISECONDS)
           .observeOn(AndroidSchedulers.mainThread())
           .subscribe(delay -> ViewAnimator.animateCover(ivCleaningCover));

        Observable.timer(4000, TimeUnit.MILLISECONDS)
           .observeOn(AndroidSchedulers.mainThread())
           .subscribe(delay -> goToShare());
    }

    /**
     * finish() removes this page, so going back from the share screen does not replay the
     * animation.
     */
    final void goToShare() {
        startActivity(new Intent(this, ShareActivity.class));
        finish();
    }

}
