/*
 * Fills the five view fields of PermissionDialog from its inflated layout and routes clicks on the
 * close and allow images to onViewClicked. Construction fails if an id is absent or its view has
 * the wrong type. Unbind reverses the work once, nulling the fields and detaching the two click
 * listeners that are kept for that purpose.
 */
package com.raldeza.booster.volume.loudspeaker.main.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldeza.booster.volume.loudspeaker.R;

public class PermissionDialog_ViewBinding implements Unbinder {
    private PermissionDialog target;

    /**
     * The two clickable views are kept only so unbind can detach their listeners later.
     */
    private View viewIvClose;
    private View viewIvAllow;

    public PermissionDialog_ViewBinding(final PermissionDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
        target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        viewIvClose = view;
        // DebouncingOnClickListener drops clicks that arrive before the main thread runs the
        // re-enable step posted by the previous click, so a quick double tap cannot run
        // onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mTvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'mTvEnd'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_allow, "field 'mIvAllow' and method 'onViewClicked'");
        target.mIvAllow = Utils.castView(view, R.id.iv_allow, "field 'mIvAllow'", ImageView.class);
        viewIvAllow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        PermissionDialog target = this.target;
        // A second unbind throws instead of touching listeners that were already removed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvClose = null;
        target.mTvTitle = null;
        target.mTvContent = null;
        target.mTvEnd = null;
        target.mIvAllow = null;

        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
        viewIvAllow.setOnClickListener(null);
        viewIvAllow = null;
    }
}
