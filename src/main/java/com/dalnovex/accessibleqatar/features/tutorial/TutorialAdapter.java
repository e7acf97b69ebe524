/*
 * Supplies one TutorialFragment per Tutorial in the list it is given, with the page count equal to
 * the list size; as a FragmentStatePagerAdapter it lets off-screen fragments be destroyed and
 * rebuilt through getItem.
 */
package com.dalnovex.accessibleqatar.features.tutorial;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class TutorialAdapter extends FragmentStatePagerAdapter {

    public ArrayList<Tutorial> mPages;

    public TutorialAdapter(FragmentManager fm, ArrayList<Tutorial> pages) {
        super(fm);
        this.mPages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        // Called by the pager whenever it needs a fresh fragment for a position.
        return TutorialFragment.newInstance(mPages.get(position), position, getCount());
    }

    @Override
    public int getCount() {
        return mPages.size();
    }
}
