/*
 * Shifts a RelativeLayout upward while a Snackbar is shown, by declaring Snackbar layouts as its
 * CoordinatorLayout dependencies and following their vertical position.
 */
package com.dalnovex.accessibleqatar.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

@SuppressWarnings("unused")
public class FloatingActionButtonBehavior extends CoordinatorLayout.Behavior<RelativeLayout> {

    /**
     * CoordinatorLayout needs this two-argument signature to create the behavior from a layout
     * attribute; the behavior keeps no state.
     */
    public FloatingActionButtonBehavior(Context ctx, AttributeSet attrs) {

    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, RelativeLayout child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, RelativeLayout child, View dependency) {
        // Example: a fully shown 48-pixel snackbar (translation 0) gives -48; one slid 24 pixels
        // down gives -24; min keeps the child from moving below its resting place.
        float translationY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
        child.setTranslationY(translationY);
        return true;
    }

}
