/*
 * Image view that always measures itself as a square, with each side equal to the height it would
 * get from its height constraint.
 */
package com.dalnovex.accessibleqatar.shared.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is passed for both dimensions, so the parent's width constraint is
        // ignored. For example, an exact 200px height spec gives 200x200.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        this.setMeasuredDimension(height, height);
    }

}
