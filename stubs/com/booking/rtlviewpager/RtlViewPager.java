package com.booking.rtlviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Small replacement for the RtlViewPager library (not served): a ViewPager whose pages run from
 * the right in a right-to-left layout. Positions given to and read from it stay in reading order.
 */
public class RtlViewPager extends ViewPager {

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL && getAdapter() != null;
    }

    private int toPager(int position) {
        return isRtl() ? getAdapter().getCount() - 1 - position : position;
    }

    @Override
    public int getCurrentItem() {
        return toPager(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(toPager(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(toPager(item), smoothScroll);
    }
}
