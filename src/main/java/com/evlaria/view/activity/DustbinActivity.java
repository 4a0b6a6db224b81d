/*
 * Plays a cleaning animation, then opens ShareActivity and closes itself. Animations start in
 * onCreate. Two RxJava timers switch to the main thread: the cover animation runs at 3 seconds and
 * navigation happens at 4 seconds. Both timers live in a CompositeDisposable that onDestroy
 * clears.
 */
package com.evlaria.view.activity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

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

    /**
     * Holds both timer subscriptions so that onDestroy can cancel them together.
     */
    private final CompositeDisposable timers = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dustbin);
        ButterKnife.bind(this);
        startAnimations();
    }

    private void startAnimations() {
        // With the pivot at the left edge and, after layout, the bottom, the cover's -135 degree
        // rotation turns about its bottom-left corner.
        ivCleaningCover.setPivotX(0.0F);
        // The height is known only after layout, so the pivot is set once the view is laid out.
        ivCleaningCover.post(() -> ivCleaningCover.setPivotY(ivCleaningCover.getMeasuredHeight()));
        ivCleaningCover.setRotation(-135.0F);
        ViewAnimator.animateText(tvCleaningSize);
        // The display width in pixels is passed to the root animation.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        ViewAnimator.animateRoot(mRelativeLayoutRoot, width);

        // Observable.timer emits on a background scheduler, so observeOn moves the view work to
        // the main thread.
        timers.add(Observable.timer(3000, TimeUnit.MILLISECONDS)
           .observeOn(AndroidSchedulers.mainThread())
           .subscribe(delay -> ViewAnimator.animateCover(ivCleaningCover)));

        timers.add(Observable.timer(4000, TimeUnit.MILLISECONDS)
           .observeOn(AndroidSchedulers.mainThread())
           .subscribe(delay -> goToShare()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the timers fire must not open the share screen.
        timers.clear();
    }

    /**
     * Calling finish keeps this screen out of the back stack, so Back from the share screen skips
     * it.
     */
    final void goToShare() {
        startActivity(new Intent(this, ShareActivity.class));
        finish();
    }

}
