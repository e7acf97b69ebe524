package it.pritavik.locationmanagerhelper;

import android.app.Activity;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;

import com.dalnovex.accessibleqatar.R;
import com.google.android.material.snackbar.Snackbar;

import it.pritavik.wdutils.PermissionsCompat;

/**
 * A {@link LocationManagerHelper} owned by an activity: when the location permissions are missing
 * it asks them through the activity, which hands the answer back with
 * {@link #onRequestPermissionsResult(int, String[], int[])}. A refusal is told in a snackbar on
 * the coordinator layout, when one is set.
 */
public class ActivityLocationManagerHelper extends LocationManagerHelper {

  /**
   * Request code of the permission request made by this helper.
   */
  public static final int REQUEST_LOCATION_PERMISSIONS = 0x10c;

  private final Activity mActivity;
  private CoordinatorLayout mCoordinatorLayout;

  public ActivityLocationManagerHelper(Activity activity) {
    super(activity);
    mActivity = activity;
  }

  public void setCoordinatorLayout(CoordinatorLayout coordinatorLayout) {
    mCoordinatorLayout = coordinatorLayout;
  }

  /**
   * Start the updates, asking the permissions first when they are not granted yet.
   */
  @Override
  public void requestPositionUpdates() {
    if (PermissionsCompat.hasPermissionsGranted(mActivity, PERMISSIONS)) {
      super.requestPositionUpdates();
    } else {
      ActivityCompat.requestPermissions(mActivity, PERMISSIONS, REQUEST_LOCATION_PERMISSIONS);
    }
  }

  /**
   * Continue after the user answered the permission request: start the updates when granted,
   * otherwise say that positions are not available. Other request codes are ignored.
   */
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode != REQUEST_LOCATION_PERMISSIONS) {
      return;
    }
    if (grantResults.length > 0 && PermissionsCompat.hasAllPermissionsGranted(permissions, grantResults)) {
      super.requestPositionUpdates();
    } else if (mCoordinatorLayout != null) {
      Snackbar.make(mCoordinatorLayout, R.string.msg_location_permission_denied, Snackbar.LENGTH_LONG).show();
    }
  }
}
