package it.pritavik.wdutils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class PermissionsCompat {

  /**
   * Check if provided permission is granted, even on versions earlier than android M.
   *
   * @param context A context.
   * @param permName Permission name to check.
   * @return True if permission is granted, false otherwise.
   */
  public static boolean isPermissionGranted(Context context, String permName) {
    return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        || context.checkSelfPermission(permName) == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Evaluates permission results and check if all permissions are granted.
   *
   * @param permissions List of permissions
   * @param grantResults List of permission results.
   * @return True if all permissions are granted, false otherwise.
   */
  public static boolean hasAllPermissionsGranted(String[] permissions, int[] grantResults) {
    if (permissions == null && grantResults == null) {
      return true; //true by default if not permissions are set.
    }
    if (permissions == null || grantResults == null || permissions.length != grantResults.length) {
      throw new RuntimeException("Permission names and results don't match"); //never should happen
    }
    for (int result : grantResults) {
      if (result != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  /**
   * Check if all permissions are granted, even on versions lower than android M. If any of the
   * provided permissions is not granted, it returns false.
   *
   * @param context The context.
   * @param permissions List of permissions.
   * @return True if all permissions are granted, false otherwise.
   */
  public static boolean hasPermissionsGranted(Context context, String[] permissions) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return true;
    }
    if (permissions == null) {
      return true; //true by default if not permissions are set.
    }
    for (String permission : permissions) {
      if (!isPermissionGranted(context, permission)) {
        return false;
      }
    }
    return true;
  }

  public static boolean shouldShowRequestPermissionRationale(Activity activity, String[] permissionNames) {
    for (String permissionName : permissionNames) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionName)) {
        return true;
      }
    }
    return false;
  }
}
