/*
 * Outcomes that PermissionsHelper.execute reports after checking runtime permissions.
 */
package es.lorroto.allergiepass.util.permissions;

public enum PermissionStatus {
    PERMISSIONS_GRANTED,
    PERMISSIONS_DENIED_SHOW_RATIONALE,
    PERMISSIONS_DENIED_FIRST_TIME
}
