/*
 * Connects a MusicPermissionDialog's fields and click handlers to views in its layout, and undoes
 * that on unbind. The constructor looks up each view by id, stores it in the dialog's fields and
 * sets debouncing click listeners that call allowPermission and close. unbind clears the same
 * fields and listeners, and it works only once: a second call throws because target is already
 * null.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldeza.booster.volume.loudspeaker.R;

public class MusicPermissionDialog_ViewBinding implements Unbinder {

    private MusicPermissionDialog target;
    private View allowView;
    private View closeView;

    public MusicPermissionDialog_ViewBinding(final MusicPermissionDialog target, View view) {
        this.target = target;

        // The logo and message are optional lookups, so a layout without them leaves these fields
        // null instead of failing; the allow button and close icon are required lookups and fail
        // binding when absent.
        target.mIvLogo = Utils.findOptionalViewAsType(view, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
        target.mTvMsg = Utils.findOptionalViewAsType(view, R.id.tv_msg, "field 'mTvMsg'", TextView.class);

        // One lookup serves both the mBtnAllow field and the click target; castView fails if the
        // view is not an ImageButton.
        View allowView = Utils.findRequiredView(view, R.id.btn_allow, "field 'mBtnAllow' and method 'allowPermission'");

        target.mBtnAllow = Utils.castView(allowView, R.id.btn_allow, "field 'mBtnAllow'", ImageButton.class);

        this.allowView = allowView;
        // The debouncing listener keeps a quick double tap from calling allowPermission twice,
        // which would report onAllowed twice.
        allowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.allowPermission();
            }
        });

        // The close icon has no field, so only the view is kept, so that unbind can remove its
        // listener.
        View closeView = Utils.findRequiredView(view, R.id.iv_close, "method 'close'");
        this.closeView = closeView;
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
        // target is copied to a local and the field is nulled first, so any later unbind reaches
        // the exception.
        MusicPermissionDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mIvLogo = null;
            target.mTvMsg = null;
            target.mBtnAllow = null;

            this.allowView.setOnClickListener(null);
            this.allowView = null;
            this.closeView.setOnClickListener(null);
            this.closeView = null;
        }
    }
}
