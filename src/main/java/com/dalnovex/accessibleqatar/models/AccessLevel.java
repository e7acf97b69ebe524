/*
 * Describes one accessibility level for filter lists: its level constant, resource ids for a
 * display name, an invariant name and an icon, and a selected flag that callers can flip.
 * getAccessLevels builds the four known levels through the nested builder, each starting
 * unselected, in a new list on every call.
 */
package com.dalnovex.accessibleqatar.models;

import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.utils.Constants;

import java.util.ArrayList;

public class AccessLevel {
    /**
     * One of the Constants.ACCESS_LEVEL_ values.
     */
    private int mLevel;
    /**
     * A string resource id, not text; resolve it with getString before showing it.
     */
    private int mName;
    /**
     * A second string resource id, set alongside the display name.
     */
    private int mInvariantName;
    /**
     * A drawable resource id.
     */
    private int mIcon;
    /**
     * False by default, so built levels start unselected.
     */
    private boolean mSelected;

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public int getName() {
        return mName;
    }

    public void setName(int name) {
        mName = name;
    }

    public int getIcon() {
        return mIcon;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
    }

    /**
     * Flips the flag in place: false becomes true, and a second call restores false.
     */
    public void toggleSelected() { mSelected = !mSelected; }

    public int getInvariantName() {
        return mInvariantName;
    }

    public void setInvariantName(int invariantName) {
        mInvariantName = invariantName;
    }

    /**
     * A fresh list on each call, so selection changes made by one caller do not show up in
     * another's list; the order is accessible, average, not accessible, not audited.
     */
    public static ArrayList<AccessLevel> getAccessLevels() {
        ArrayList<AccessLevel> accessLevels = new ArrayList<>(4);

        accessLevels.add(new AccessibilityLevelBuilder().withLevel(Constants.ACCESS_LEVEL_ACCESSIBLE).withName(R.string.access_level_accessible).withIcon(R.drawable.ic_accessibility_gr_48dp).withInvariantName(R.string.invariant_accessible).build());
        accessLevels.add(new AccessibilityLevelBuilder().withLevel(Constants.ACCESS_LEVEL_AVERAGE).withName(R.string.access_level_average).withIcon(R.drawable.ic_accessibility_or_48dp).withInvariantName(R.string.invariant_average).build());
        accessLevels.add(new AccessibilityLevelBuilder().withLevel(Constants.ACCESS_LEVEL_NOT_ACCESSIBLE).withName(R.string.access_level_not_accessible).withIcon(R.drawable.ic_accessibility_rd_48dp).withInvariantName(R.string.invariant_not_accessible).build());
        accessLevels.add(new AccessibilityLevelBuilder().withLevel(Constants.ACCESS_LEVEL_NOT_AUDITED).withName(R.string.access_level_not_audited).withIcon(R.drawable.ic_accessibility_gy_48dp).withInvariantName(R.string.invariant_not_audited).build());

        return accessLevels;
    }

    /**
     * Holds one AccessLevel created in the constructor; each with call sets one field on it and
     * returns the builder for chaining.
     */
    public static class AccessibilityLevelBuilder {
        private AccessLevel mAccessLevel;

        public AccessibilityLevelBuilder() {
            mAccessLevel = new AccessLevel();
        }

        public AccessibilityLevelBuilder withLevel(int level) {
            mAccessLevel.setLevel(level);
            return this;
        }

        public AccessibilityLevelBuilder withName(int name) {
            mAccessLevel.setName(name);
            return this;
        }

        public AccessibilityLevelBuilder withIcon(int icon) {
            mAccessLevel.setIcon(icon);
            return this;
        }

        public AccessibilityLevelBuilder withInvariantName(int invariantName) {
            mAccessLevel.setInvariantName(invariantName);
            return this;
        }

        /**
         * Returns the instance the builder holds, not a copy, so further with calls on this
         * builder would change the returned object.
         */
        public AccessLevel build() {
            return mAccessLevel;
        }
    }
}
