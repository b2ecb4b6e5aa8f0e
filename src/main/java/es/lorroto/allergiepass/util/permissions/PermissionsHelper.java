/*
 * Checks a set of Android runtime permissions for an activity and starts the system request for
 * the ones not yet granted. execute stores the denied ones in a shared list, then either requests
 * at once or first shows an indefinite Snackbar whose accept action requests later. Both paths go
 * through requestPermissions, which reads that list. The system delivers the user's answer to the
 * activity's onRequestPermissionsResult under the given request code, so execute only reports what
 * it started.
 */
package es.lorroto.allergiepass.util.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import es.lorroto.allergiepass.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionsHelper {
    private static final String TAG = PermissionsHelper.class.getSimpleName();

    private final Activity activity;
    private final String[] permissions;
    private final ViewGroup rootView;
    private final int requestCode;
    /**
     * Filled by each execute call and read by requestPermissions, possibly later from the Snackbar
     * click; a second execute before that click replaces what the click will request.
     */
    private List<String> deniedPermissionList;

    public PermissionsHelper(Activity activity, String permission, int requestCode, ViewGroup rootView) {
        this(activity, new String[] {permission}, requestCode, rootView);
    }

    public PermissionsHelper(Activity activity, String[] permissions, int requestCode, ViewGroup rootView) {
        this.activity = activity;
        this.permissions = permissions;
        this.rootView = rootView;
        this.requestCode = requestCode;
    }

    private void requestPermissions() {
        ActivityCompat.requestPermissions(activity, deniedPermissionList.toArray(new String[deniedPermissionList.size()]), requestCode);
    }

    public PermissionStatus execute() {
        // Check that we have the permission
        deniedPermissionList = new ArrayList<>();

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissionList.add(permission);
            }
        }

        // Skipped when every permission is held, including when the array is empty, so the method
        // falls through to PERMISSIONS_GRANTED.
        if (deniedPermissionList.size() > 0) {
            // Should we show an explanation?
            boolean shouldShowPermissionRationale = false;

            // One permission that needs a rationale is enough to explain before requesting the
            // whole denied list.
            for (String permission : deniedPermissionList) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    shouldShowPermissionRationale = true;
                    break;
                }
            }

            if (shouldShowPermissionRationale) {

                // Show an explanation to the user asynchronously; the permission
                // is requested again once the user accepts it.
                try {
                    Snackbar.make(rootView, R.string.GLOBAL_PERMISSIONS_NEEDED, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.ACCEPT, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestPermissions();
                                }
                            })
                            .show();
                } catch (Exception ignored) {}

                // Returned even if the Snackbar could not be shown, since that exception is
                // swallowed; the request then happens only if the user taps accept.
                return PermissionStatus.PERMISSIONS_DENIED_SHOW_RATIONALE;

            } else {
                // No explanation needed, we can request the permission.
                requestPermissions();

                // Returned whenever no denied permission asks for a rationale, not only on a first
                // request.
                return PermissionStatus.PERMISSIONS_DENIED_FIRST_TIME;
            }
        }

        // All good, we have permission already
        return PermissionStatus.PERMISSIONS_GRANTED;
    }
}
