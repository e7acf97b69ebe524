package com.dalnovex.accessibleqatar.shared.customviews;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

/**
 * Touch listener of a button inside a map info window (see {@link MapWrapperLayout}). A touch
 * that goes down and up within the button is a click: the button shows pressed meanwhile, the
 * window is drawn again so the map shows that, and {@link #onClickConfirmed(View, Marker)} runs
 * a moment after the release.
 */
public abstract class OnInfoWindowElemTouchListener implements View.OnTouchListener {

    /**
     * Time the pressed state stays visible after the release, in milliseconds.
     */
    private static final long CLICK_DELAY = 150;

    private final View mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Marker mMarker;
    private boolean mPressed;

    private final Runnable mConfirmClickRunnable = new Runnable() {
        @Override
        public void run() {
            if (endPress()) {
                onClickConfirmed(mView, mMarker);
            }
        }
    };

    public OnInfoWindowElemTouchListener(View view) {
        mView = view;
    }

    /**
     * The marker whose window holds the button; set each time the window is handed to the map.
     */
    public void setMarker(Marker marker) {
        mMarker = marker;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (0 <= event.getX() && event.getX() <= mView.getWidth()
                && 0 <= event.getY() && event.getY() <= mView.getHeight()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startPress();
                    break;
                case MotionEvent.ACTION_UP:
                    mHandler.postDelayed(mConfirmClickRunnable, CLICK_DELAY);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    endPress();
                    break;
                default:
                    break;
            }
        } else {
            // Moved out of the button: no click.
            endPress();
        }
        return false;
    }

    private void startPress() {
        if (!mPressed) {
            mPressed = true;
            mHandler.removeCallbacks(mConfirmClickRunnable);
            mView.setPressed(true);
            redrawWindow();
        }
    }

    /**
     * @return true when the button was pressed
     */
    private boolean endPress() {
        if (mPressed) {
            mPressed = false;
            mHandler.removeCallbacks(mConfirmClickRunnable);
            mView.setPressed(false);
            redrawWindow();
            return true;
        }
        return false;
    }

    /**
     * The map keeps the image it drew; showing the window again draws the view anew.
     */
    private void redrawWindow() {
        if (mMarker != null) {
            mMarker.showInfoWindow();
        }
    }

    /**
     * Runs for a click on the button.
     *
     * @param v      the button
     * @param marker the marker whose window holds it
     */
    protected abstract void onClickConfirmed(View v, Marker marker);
}
