// Stands in for the runtime-permission requester library behind PermissionChecker (not served by a
// registry): the answer for one permission, as PermissionChecker.ensureEach emits it.
package com;

public class PermissionResult {
    public final String name;
    public final boolean granted;
    /** False after a denial with "don't ask again", when only the system settings can grant it. */
    public final boolean showRationale;

    public PermissionResult(String name, boolean granted, boolean showRationale) {
        this.name = name;
        this.granted = granted;
        this.showRationale = showRationale;
    }
}
