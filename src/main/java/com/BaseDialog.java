package com;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

/**
 * A dialog showing one layout without a title. The content view is set in the constructor, so
 * subclasses can bind their views right after super(builder).
 */
public class BaseDialog extends Dialog {

    protected BaseDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(builder.layoutRes);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        setOnCancelListener(builder.cancelListener);
    }

    public static class Builder {
        private final Context context;
        private int layoutRes;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside;
        private DialogInterface.OnCancelListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        /** Back and a touch outside both cancel the dialog. */
        public Builder applyDefaults() {
            cancelable = true;
            canceledOnTouchOutside = true;
            return this;
        }

        public Builder cancelListener(DialogInterface.OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public BaseDialog create() {
            return new BaseDialog(this);
        }
    }
}
