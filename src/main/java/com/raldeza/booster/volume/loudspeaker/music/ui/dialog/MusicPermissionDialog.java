/*
 * Shows a dialog with an icon, a message and an allow button, and reports the user's answer to a
 * PermissionCallback. createDialog prepares a Builder with the layout and a cancel listener. A
 * subclass passes that Builder, plus the icon and message resources and a callback, to the
 * constructor, which binds the views and fills them. The allow button reports onAllowed. The close
 * icon and cancelling both report onDenied. Each button also dismisses the dialog.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.BaseDialog;
import com.PermissionCallback;
import com.PressEffectListener;
import com.raldeza.booster.volume.loudspeaker.R;

public abstract class MusicPermissionDialog extends BaseDialog {

    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R.id.tv_msg)
    TextView mTvMsg;
    @BindView(R.id.btn_allow)
    ImageButton mBtnAllow;

    private PermissionCallback callback;

    /**
     * ButterKnife.bind must run before mIvLogo, mTvMsg and mBtnAllow are touched, since they stay
     * null until then; callback may be null, and every handler checks it.
     */
    protected MusicPermissionDialog(Builder builder, int iconRes, int messageRes, PermissionCallback callback) {
        super(builder);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ButterKnife.bind(this);

        this.callback = callback;

        mIvLogo.setImageResource(iconRes);
        mTvMsg.setText(messageRes);

        mBtnAllow.setOnTouchListener(new PressEffectListener());
    }

    /**
     * The cancel listener captures the callback passed here, not the one later given to the
     * constructor, so cancelling reports to this one.
     */
    public static Builder createDialog(Context context, PermissionCallback callback) {
        return new Builder(context)
                .setContentView(R.layout.dialog_music_permission)
                .applyDefaults()
                .cancelListener(dialog -> notifyCancelled(callback, dialog));
    }

    @OnClick(R.id.btn_allow)
    protected void allowPermission() {

        if (callback != null) {
            callback.onAllowed();
        }
        dismiss();
    }

    @OnClick(R.id.iv_close)
    void close() {
        if (callback != null) {
            callback.onDenied();
        }
        dismiss();
    }

    // Cancelling the dialog counts as refusing the permission.
    private static void notifyCancelled(PermissionCallback callback, DialogInterface dialog) {
        if (callback != null) {
            callback.onDenied();
        }
    }
}
