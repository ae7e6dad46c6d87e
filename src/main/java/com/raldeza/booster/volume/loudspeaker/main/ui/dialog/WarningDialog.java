/*
 * Builds a warning dialog whose layout is chosen by the theme: the boost-noise theme gets the
 * noise layout, and any other theme gets the volume-hurt layout. Inflation and ButterKnife binding
 * happen in the constructor, so the text and OK views exist before show. The chained setters can
 * therefore be called right after construction, and each returns the dialog. The OK view closes
 * the dialog and then runs the listener given to setOkClickListener.
 */
package com.raldeza.booster.volume.loudspeaker.main.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.main.ui.activity.MainActivity;

public class WarningDialog extends Dialog {
    private MainActivity activity;
    private Context context;
    private int themeResId;

    public WarningDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The context must be a MainActivity, or this cast throws ClassCastException.
        this.activity = (MainActivity) context;
        this.context = context;
        /**
         * 去除默认dialog的标题头，需要在显示之前去掉
         */
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.themeResId = themeResId;
        int layoutRes;
        // A caller picks the layout only through the theme id it passes; there is no separate
        // layout argument.
        if (this.themeResId == R.style.dialog_theme_boost_noise) {
            layoutRes = R.layout.dialog_warning_boost_noise;
        } else {
            layoutRes = R.layout.dialog_warning_volume_hurt;
        }
        /**
         * inflate()填充，参数: 第一个是xml文件ID；第二个是要附加到哪一个view上去；（可以为空）
         */
        View layout = LayoutInflater.from(getContext()).inflate(layoutRes, null);
        this.getWindow().setContentView(layout);
        /**
         * 绑定 Butter Knife:3
         */
        ButterKnife.bind(this, layout);
        /**
         * 点击外部区域不能消失
         */
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        super.show();
    }

    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_ok)
    TextView mTvOk;

    /**
     * textId is a string resource id, not a literal string.
     */
    public final WarningDialog setContentText(int textId) {
        mTvContent.setText(textId);
        return this;
    }

    public final WarningDialog fitWidthToScreen(Context context) {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The width is 311/360 of the screen width in pixels, truncated; on a 1080-pixel-wide
        // screen, 1080 × 311 / 360 = 933 pixels.
        lp.width = (int) (1f * context.getResources().getDisplayMetrics().widthPixels * 311 / 360f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(lp);
        return this;
    }

    public final WarningDialog setOkClickListener(View.OnClickListener listener) {
        // Each call replaces any listener set before on the OK view.
        mTvOk.setOnClickListener(v -> handleOkClick(listener, v));
        return this;
    }

    private void handleOkClick(View.OnClickListener listener, View v) {
        // The dialog is dismissed before the listener runs, and a null listener just closes it.
        dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
