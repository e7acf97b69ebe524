/*
 * Draws fixed-size grey dots and reads no styling attributes from XML, unlike the library, whose
 * look is set through its own attributes.
 */
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Small replacement for the PageIndicatorView library (not served): one dot per page of the
 * pager, the current one filled, following the pager's page changes.
 */
public class PageIndicatorView extends View {

    private static final int DOT_DP = 8;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;

    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        mViewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    public int getCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    public int getSelection() {
        return mViewPager == null ? 0 : mViewPager.getCurrentItem();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dot = DOT_DP * getResources().getDisplayMetrics().density;
        int count = getCount();
        float start = (getWidth() - count * dot * 2) / 2f;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == getSelection() ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(start + dot + i * dot * 2, getHeight() / 2f, dot / 2, mPaint);
        }
    }
}
