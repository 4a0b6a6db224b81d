/*
 * Connects DescActivity's fields to the views in its layout and routes clicks on the clean button
 * and back arrow to the activity's onClick. The constructor looks each view up by id, and unbind
 * later clears the fields and listeners. unbind may run only once per binding.
 */
package com.evlaria.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sweeperforwechat.android.R;

public class DescActivity_ViewBinding implements Unbinder {
    private DescActivity target;

    private View viewDescClean;
    private View viewDescBack;

    /**
     * Each required lookup throws if the id is absent, and the quoted text names the field or
     * method for the error message.
     */
    public DescActivity_ViewBinding(final DescActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitleDesc = Utils.findRequiredViewAsType(source, R.id.tv_title_desc, "field 'tvTitleDesc'", TextView.class);
        target.checkboxDescHeader = Utils.findRequiredViewAsType(source, R.id.checkbox_desc_header, "field 'checkboxDescHeader'", CheckBox.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_desc, "field 'mRecyclerView'", RecyclerView.class);
        // The clean button serves as both a field and a click target, so it is found once and then
        // cast.
        view = Utils.findRequiredView(source, R.id.bt_desc_clean, "field 'btDescClean' and method 'onClick'");
        target.btDescClean = Utils.castView(view, R.id.bt_desc_clean, "field 'btDescClean'", Button.class);
        viewDescClean = view;
        // The debouncing listener ignores a further click that arrives before the previous one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_desc_back, "method 'onClick'");
        viewDescBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        DescActivity target = this.target;
        // A second unbind throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitleDesc = null;
        target.checkboxDescHeader = null;
        target.mRecyclerView = null;
        target.btDescClean = null;

        // Removing the listeners stops the views from keeping the activity reachable through the
        // anonymous classes.
        viewDescClean.setOnClickListener(null);
        viewDescClean = null;
        viewDescBack.setOnClickListener(null);
        viewDescBack = null;
    }
}
