/*
 * Fills the two view fields of WarningDialog from its inflated layout and fails if tv_content or
 * tv_ok is missing or has the wrong type. Unbind clears the fields once. No click handling is
 * wired here; the OK action comes from setOkClickListener.
 */
package com.raldeza.booster.volume.loudspeaker.main.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldeza.booster.volume.loudspeaker.R;

public class WarningDialog_ViewBinding implements Unbinder {
    private WarningDialog target;


    public WarningDialog_ViewBinding(WarningDialog target, View source) {
        this.target = target;

        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    }

    @Override
    public void unbind() {
        WarningDialog target = this.target;
        // A second unbind throws instead of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvContent = null;
        target.mTvOk = null;

    }
}
