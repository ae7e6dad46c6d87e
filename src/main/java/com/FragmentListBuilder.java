/*
 * Lets a screen list its tabs fluently: with() starts a builder, each add() resolves a title
 * string and records a fragment class, and the adapter then reads the public list in insertion
 * order.
 */
package com;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the pages of a PageAdapter: a title and a fragment class each, in tab order.
 */
public class FragmentListBuilder {
    public final List<Page> fragments = new ArrayList<>();
    private final Context context;

    /**
     * Private, so builders come only from with().
     */
    private FragmentListBuilder(Context context) {
        this.context = context;
    }

    public static FragmentListBuilder with(Context context) {
        return new FragmentListBuilder(context);
    }

    public FragmentListBuilder add(int titleRes, Class<? extends Fragment> fragmentClass) {
        // The title is resolved when add() runs, so it is text in the context's current
        // configuration, not a resource id.
        fragments.add(new Page(context.getString(titleRes), fragmentClass));
        return this;
    }

    public static class Page {
        public final CharSequence title;
        public final Class<? extends Fragment> fragmentClass;

        Page(CharSequence title, Class<? extends Fragment> fragmentClass) {
            this.title = title;
            this.fragmentClass = fragmentClass;
        }
    }
}
