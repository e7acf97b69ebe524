package com.dalnovex.accessibleqatar.shared.customviews;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Layout around the map fragment. The map draws an info window as a still image, so its buttons
 * never get touches; while a window is shown, this layout hands every touch to the window's view,
 * moved into the view's own coordinates, so the buttons' touch listeners can act on it.
 */
public class MapWrapperLayout extends RelativeLayout {

    private GoogleMap mMap;

    /**
     * Space between the marker's anchor and the bottom of the info window, in pixels (the height
     * of the marker icon).
     */
    private int mBottomOffsetPixels;

    private Marker mMarker;
    private View mInfoWindow;

    public MapWrapperLayout(Context context) {
        super(context);
    }

    public MapWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapWrapperLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must be called once the map is ready, before any info window is shown.
     */
    public void init(GoogleMap map, int bottomOffsetPixels) {
        mMap = map;
        mBottomOffsetPixels = bottomOffsetPixels;
    }

    /**
     * Called by the info window adapter each time it hands a window to the map.
     */
    public void setMarkerWithInfoWindow(Marker marker, View infoWindow) {
        mMarker = marker;
        mInfoWindow = infoWindow;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = false;
        if (mMarker != null && mMarker.isInfoWindowShown() && mMap != null && mInfoWindow != null) {
            // The window sits centred above the marker's anchor, its bottom edge the marker's
            // height above it: move the event so that the window's top left corner becomes 0, 0.
            Point anchor = mMap.getProjection().toScreenLocation(mMarker.getPosition());
            MotionEvent windowEvent = MotionEvent.obtain(ev);
            windowEvent.offsetLocation(-anchor.x + mInfoWindow.getWidth() / 2f,
                    -anchor.y + mInfoWindow.getHeight() + mBottomOffsetPixels);
            handled = mInfoWindow.dispatchTouchEvent(windowEvent);
            windowEvent.recycle();
        }
        // The map still gets the touch when the window did not use it.
        return handled || super.dispatchTouchEvent(ev);
    }
}
