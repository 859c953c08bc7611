/*
 * Asks only when write access to external storage is not yet granted, and returns at once; the
 * user's answer arrives later through the activity's onRequestPermissionsResult with request code
 * 1, so a caller cannot count on holding the permission right after this call.
 */
package peltelin.francais.il_etait_une_histoire;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks for the runtime permissions that the downloads need.
 */
public class RuntimePermissionUtility {
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 1;

    public static void checkExternalStoragePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_EXTERNAL_STORAGE);
        }
    }
}
