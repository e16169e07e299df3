/*
 * Supplies a ViewPager with a fixed list of fragments owned by the caller: getItem and getCount
 * read that list directly, so it must not change while the adapter is attached. Because saveState
 * returns null, no fragment state is kept across recreation.
 */
package com.zalratec.document.pro.ui.adapter;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pages over the given fragments in their order. Only the page shown is resumed, so a page can
 * reload in onResume when it is shown again. A new adapter shows its own fragments and the pages
 * of the one it replaces are removed, so a rescan's new pages are the ones on screen.
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<Fragment> mFragments;

    public MainPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT caps off-screen pages at STARTED. This is what
        // lets a page such as RecentFragment reload in onResume only when it comes on screen.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list is held as passed and is not copied here.
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    /**
     * Nothing is saved: a recreated screen builds new pages from a fresh scan, as
     * BaseDocumentActivity does with its fragments.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
