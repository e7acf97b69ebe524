package it.pritavik.locationmanagerhelper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;

import it.pritavik.wdutils.PermissionsCompat;

/**
 * Wraps the system {@link LocationManager}: position updates from the GPS and network providers
 * are handed to one {@link OnLocationListener}, with the time and distance thresholds set here.
 */
public class LocationManagerHelper implements LocationListener {

  /**
   * The permissions needed for position updates.
   */
  public static final String[] PERMISSIONS = {
      Manifest.permission.ACCESS_FINE_LOCATION,
      Manifest.permission.ACCESS_COARSE_LOCATION
  };

  protected final Context mContext;
  private final LocationManager mLocationManager;
  private OnLocationListener mOnLocationListener;
  private long mMinTime;
  private float mMinDistance;

  public LocationManagerHelper(Context context) {
    mContext = context;
    mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
  }

  public void setOnLocationListener(OnLocationListener onLocationListener) {
    mOnLocationListener = onLocationListener;
  }

  /**
   * @param minTime Minimum time between two updates, in milliseconds.
   */
  public void setMinTime(long minTime) {
    mMinTime = minTime;
  }

  /**
   * @param minDistance Minimum distance between two updates, in meters.
   */
  public void setMinDistance(float minDistance) {
    mMinDistance = minDistance;
  }

  /**
   * Start the updates from every enabled provider among GPS and network. Without the location
   * permissions nothing is requested.
   */
  @SuppressLint("MissingPermission")
  public void requestPositionUpdates() {
    if (!PermissionsCompat.hasPermissionsGranted(mContext, PERMISSIONS)) {
      return;
    }
    for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
      if (mLocationManager.isProviderEnabled(provider)) {
        mLocationManager.requestLocationUpdates(provider, mMinTime, mMinDistance, this, Looper.getMainLooper());
      }
    }
  }

  /**
   * Stop the updates of every provider.
   */
  public void removePositionUpdates() {
    mLocationManager.removeUpdates(this);
  }

  /**
   * Stop the updates and drop the listener, so the owner can be released.
   */
  public void onDestroy() {
    removePositionUpdates();
    mOnLocationListener = null;
  }

  @Override
  public void onLocationChanged(@NonNull Location location) {
    if (mOnLocationListener != null) {
      mOnLocationListener.onLocationChanged(location);
    }
  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
  }

  @Override
  public void onProviderEnabled(@NonNull String provider) {
  }

  @Override
  public void onProviderDisabled(@NonNull String provider) {
  }

  /**
   * Receives the positions.
   */
  public interface OnLocationListener {

    void onLocationChanged(Location location);
  }
}
