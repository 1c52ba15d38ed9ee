// Stand-in for XXPermissions (com.hjq.permissions), not served here: the result callback of a request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Granted permissions; all is true when every requested permission was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** Denied permissions; never is true when one of them can no longer be asked for. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
