package com;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

/**
 * A loader that loads once in the background and then hands back what it loaded.
 */
public abstract class AsyncLoader<D> extends AsyncTaskLoader<D> {
    protected final Context context;
    private D data;

    public AsyncLoader(Context context) {
        super(context);
        this.context = getContext();
    }

    @Override
    protected void onStartLoading() {
        if (data != null) {
            deliverResult(data);
        } else {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(D result) {
        data = result;
        super.deliverResult(result);
    }

    @Override
    protected void onReset() {
        super.onReset();
        data = null;
    }
}
