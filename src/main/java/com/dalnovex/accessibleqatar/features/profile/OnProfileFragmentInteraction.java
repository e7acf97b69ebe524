/*
 * Lets the profile fragments ask their host activity to show another fragment.
 */
package com.dalnovex.accessibleqatar.features.profile;

import androidx.fragment.app.Fragment;

public interface OnProfileFragmentInteraction {
    void loadFragment(Fragment fragment, boolean addToBackStack);
}
