/*
 * Gathers stateless helpers used across the screens. Disability ids pick resource entries, and an
 * access level value is put in a band of AccessLevel.getAccessLevels, which chooses both the
 * colour of a category icon and the spoken name in its content description. The icon itself is
 * found by building a drawable name and looking it up at run time, so a missing file yields 0
 * rather than a compile error.
 */
package com.dalnovex.accessibleqatar.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;

import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.models.AccessLevel;

/**
 * Static helpers shared by the screens: disability and category icons, links, units.
 */
public class Utils {

    /**
     * The disability's name as the analytics and the web service know it, whatever the language.
     */
    public static String getDisabilityInvariantName(int disabilityId, Context context) {
        // The id indexes the array directly: ids start at 0, and an id at or past the array's
        // length throws ArrayIndexOutOfBoundsException.
        return context.getResources().getStringArray(R.array.invariant_disabilities)[disabilityId];
    }

    public static int getDisabilityIcon(int disabilityId, boolean selected) {
        // Ids 0 to 3 have their own icons; any other id, negative ones included, gets the learning
        // icon.
        switch (disabilityId) {
            case 0:
                return selected ? R.drawable.ic_dis_wheelchair_selected : R.drawable.ic_dis_wheelchair;
            case 1:
                return selected ? R.drawable.ic_dis_mobility_selected : R.drawable.ic_dis_mobility;
            case 2:
                return selected ? R.drawable.ic_dis_visual_selected : R.drawable.ic_dis_visual;
            case 3:
                return selected ? R.drawable.ic_dis_hearing_selected : R.drawable.ic_dis_hearing;
            default:
                return selected ? R.drawable.ic_dis_learning_selected : R.drawable.ic_dis_learning;
        }
    }

    /**
     * The access level band a value falls in, as AccessLevel.getAccessLevels lists them: 60 and up,
     * 40 and up, 0 and up, else not audited.
     */
    private static AccessLevel getAccessLevel(double accessLevel) {
        // The first band whose threshold the value reaches is taken, so the list must run from the
        // highest threshold down; e.g. 45 fails 60 and passes 40.
        for (AccessLevel level : AccessLevel.getAccessLevels()) {
            if (accessLevel >= level.getLevel()) return level;
        }
        // Reached only when no threshold matches, which includes NaN since every comparison with
        // it is false; index 3 is the fourth entry.
        return AccessLevel.getAccessLevels().get(3);
    }

    /**
     * The drawable of the venue category in the colour of its access level, e.g.
     * ic_cat_malls_gr_48dp. Sizes are those of CategoryIconSizeDef.
     */
    public static int getCategoryIcon(Context context, int categoryId, int size, double accessLevel) {
        String colour;
        // Any level other than the three constants gives grey.
        switch (getAccessLevel(accessLevel).getLevel()) {
            case Constants.ACCESS_LEVEL_ACCESSIBLE:
                colour = "gr";
                break;
            case Constants.ACCESS_LEVEL_AVERAGE:
                colour = "or";
                break;
            case Constants.ACCESS_LEVEL_NOT_ACCESSIBLE:
                colour = "rd";
                break;
            default:
                colour = "gy";
        }
        // getIdentifier gives 0 when no drawable has the built name, so a size or colour without
        // its file returns 0 instead of failing here.
        String name = String.format("ic_cat_%s_%s_%ddp", getCategoryIconName(categoryId), colour, size);
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    private static String getCategoryIconName(int categoryId) {
        // Each category has an English and an Arabic id, and both give the same icon name; an id
        // not listed falls back to "other".
        switch (categoryId) {
            case Constants.VENUE_CATEGORY_FOOD_DRINK_EN: case Constants.VENUE_CATEGORY_FOOD_DRINK_AR:
                return "food_drink";
            case Constants.VENUE_CATEGORY_BANK_POST_EN: case Constants.VENUE_CATEGORY_BANK_POST_AR:
                return "bank_post";
            case Constants.VENUE_CATEGORY_MALLS_EN: case Constants.VENUE_CATEGORY_MALLS_AR:
                return "malls";
            case Constants.VENUE_CATEGORY_LEISURE_PARKS_EN: case Constants.VENUE_CATEGORY_LEISURE_PARKS_AR:
                return "leisure_parks";
            case Constants.VENUE_CATEGORY_SPORT_EN: case Constants.VENUE_CATEGORY_SPORT_AR:
                return "sport";
            case Constants.VENUE_CATEGORY_ACCOMMODATION_EN: case Constants.VENUE_CATEGORY_ACCOMMODATION_AR:
                return "accommodation";
            case Constants.VENUE_CATEGORY_HEALTH_CARE_EN: case Constants.VENUE_CATEGORY_HEALTH_CARE_AR:
                return "health_care";
            case Constants.VENUE_CATEGORY_GOVERNMENT_EN: case Constants.VENUE_CATEGORY_GOVERNMENT_AR:
                return "government";
            case Constants.VENUE_CATEGORY_OFFICES_EN: case Constants.VENUE_CATEGORY_OFFICES_AR:
                return "offices";
            case Constants.VENUE_CATEGORY_EDUCATION_EN: case Constants.VENUE_CATEGORY_EDUCATION_AR:
                return "education";
            case Constants.VENUE_CATEGORY_RELIGIOUS_EN: case Constants.VENUE_CATEGORY_RELIGIOUS_AR:
                return "religious";
            case Constants.VENUE_CATEGORY_TRANSPORT_EN: case Constants.VENUE_CATEGORY_TRANSPORT_AR:
                return "transport";
            case Constants.VENUE_CATEGORY_MUSEUM_EN: case Constants.VENUE_CATEGORY_MUSEUM_AR:
                return "museum";
            case Constants.VENUE_CATEGORY_CINEMA_EN: case Constants.VENUE_CATEGORY_CINEMA_AR:
                return "cinema";
            case Constants.VENUE_CATEGORY_RETAIL_EN: case Constants.VENUE_CATEGORY_RETAIL_AR:
                return "retail";
            default:
                return "other";
        }
    }

    /**
     * Reads the category and its access level, e.g. "Malls, accessible".
     */
    public static String getCategoryAccessLevelContentDescriptor(Context context, String categoryName, double accessLevel) {
        // The string resource takes two format arguments: the category name, then the band's name
        // string.
        return context.getString(R.string.cd_category_access_level, categoryName, context.getString(getAccessLevel(accessLevel).getName()));
    }

    public static void openUrl(Context context, String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The flag lets this start an activity from a context that is not an activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isNetworkAvailable(Context context) {
        return App.isOnline();
    }

    public static int getPixelsFromDp(Context context, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating: 15dp at
        // density 1.5 is 22.5, which gives 23.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Removes the white space, and the new lines that html paragraphs leave, at both ends.
     */
    public static SpannableStringBuilder trimSpannable(SpannableStringBuilder spannable) {
        // The end is trimmed first, so the start scan runs on the shorter text; the builder is
        // changed in place and returned. Character.isWhitespace covers the '\n' that paragraphs
        // leave. Text that is empty or all white space ends up empty: end falls to 0, everything
        // is deleted, and the start loop stops at once.
        int end = spannable.length();
        while (end > 0 && Character.isWhitespace(spannable.charAt(end - 1))) end--;
        spannable.delete(end, spannable.length());
        int start = 0;
        while (start < spannable.length() && Character.isWhitespace(spannable.charAt(start))) start++;
        return spannable.delete(0, start);
    }
}
