package com;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * A ViewPager adapter over the pages of a FragmentListBuilder; each page's fragment is made when
 * the pager first asks for it, and the page title names its tab.
 */
public class PageAdapter extends FragmentPagerAdapter {
    public final List<FragmentListBuilder.Page> pages;
    private final FragmentManager fragmentManager;

    public PageAdapter(FragmentManager fragmentManager, List<FragmentListBuilder.Page> pages) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentManager = fragmentManager;
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentManager.getFragmentFactory().instantiate(
                getClass().getClassLoader(), pages.get(position).fragmentClass.getName());
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }
}
