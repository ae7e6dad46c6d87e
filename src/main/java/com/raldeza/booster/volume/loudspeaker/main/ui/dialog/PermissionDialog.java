/*
 * Shows a modal prompt over MainActivity that asks for microphone access, with a close image and
 * an allow image. Leaving by the back key or the close image ends the app through AppExitHelper.
 * Allow passes a RECORD_AUDIO request to the activity with a callback that starts the visualizer
 * on grant and exits on denial. The dialog then dismisses at once, without waiting for the answer.
 * Every show records in PrefStore that the first start has passed, and ButterKnife fills the view
 * fields in onCreate, so they stay null until the dialog is first shown.
 */
package com.raldeza.booster.volume.loudspeaker.main.ui.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.AppExitHelper;
import com.PrefStore;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.main.ui.activity.MainActivity;

public class PermissionDialog extends Dialog {
    private MainActivity activity;

    public PermissionDialog(Context context) {
        super(context, 0);
        // The context must be a MainActivity; any other context makes this cast throw
        // ClassCastException.
        this.activity = (MainActivity) context;
        /**
         * 去除默认dialog的标题头，需要在显示之前去掉
         */
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onBackPressed() {
        // The app exit starts before the default handling cancels the dialog, so back never just
        // closes the prompt.
        AppExitHelper.finishApp(activity);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * inflate()填充，参数: 第一个是xml文件ID；第二个是要附加到哪一个view上去；（可以为空）
         */
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_permission, null);
        this.getWindow().setContentView(layout);
        /**
         * 绑定 Butter Knife:3
         */
        ButterKnife.bind(this, layout);
        /**
         * 点击外部区域不能消失
         */
        this.setCanceledOnTouchOutside(false);
        /**
         * 允许按钮：按下时显示按下状态的图片
         */
        Context context = getContext();
        StateListDrawable selector = new StateListDrawable();
        Drawable normal = context.getResources().getDrawable(R.drawable.ic_permit_allow_n);
        Drawable pressed = context.getResources().getDrawable(R.drawable.ic_permit_allow_p);
        // StateListDrawable uses the first state set that matches, and the empty set matches every
        // state, so the pressed entry must be added first or the pressed image would never show.
        selector.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        selector.addState(new int[0], normal);
        mIvAllow.setImageDrawable(selector);
    }

    @Override
    public void show() {
        super.show();
        // The flag is written after every show, not only the first, so it stays false once any
        // show has happened.
        PrefStore.putBoolean(getContext(), "is_first_start_app", false);
    }

    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_end)
    TextView mTvEnd;
    @BindView(R.id.iv_allow)
    ImageView mIvAllow;

    @OnClick({R.id.iv_close, R.id.iv_allow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                AppExitHelper.finishApp(activity);
                break;
            case R.id.iv_allow:
                // The request is asynchronous: the dialog dismisses right after this call, and the
                // outcome arrives later through the callback, which works on the activity rather
                // than on this dialog.
                activity.requestPermission(new MainActivity.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        activity.startVisualizer();
                    }

                    @Override
                    public void onDenied() {
                        AppExitHelper.finishApp(activity);
                    }
                }, Manifest.permission.RECORD_AUDIO);
                dismiss();
                break;
        }
    }
}
