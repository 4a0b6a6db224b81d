/*
 * Assigns DustbinActivity's view fields from its layout by id and clears them again on unbind. No
 * click listeners are bound here.
 */
package com.evlaria.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sweeperforwechat.android.R;

public class DustbinActivity_ViewBinding implements Unbinder {
  private DustbinActivity target;

  /**
   * Each lookup throws if the id is missing or the view has a different type, naming the field in
   * the message.
   */
  public DustbinActivity_ViewBinding(DustbinActivity target, View source) {
    this.target = target;

    target.tvCleaningSize = Utils.findRequiredViewAsType(source, R.id.tv_cleaning_size, "field 'tvCleaningSize'", TextView.class);
    target.tvCleaning = Utils.findRequiredViewAsType(source, R.id.tv_cleaning, "field 'tvCleaning'", TextView.class);
    target.ivCleaningDustbin = Utils.findRequiredViewAsType(source, R.id.iv_cleaning_dustbin, "field 'ivCleaningDustbin'", ImageView.class);
    target.ivCleaningCover = Utils.findRequiredViewAsType(source, R.id.iv_cleaning_cover, "field 'ivCleaningCover'", ImageView.class);
    target.mRelativeLayoutRoot = Utils.findRequiredViewAsType(source, R.id.rl_cleaning_root, "field 'mRelativeLayoutRoot'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DustbinActivity target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCleaningSize = null;
    target.tvCleaning = null;
    target.ivCleaningDustbin = null;
    target.ivCleaningCover = null;
    target.mRelativeLayoutRoot = null;
  }
}
