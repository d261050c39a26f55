// Stand-in for XXPermissions 6.x (com.hjq.permissions), which is not served: the result callback
// of XXPermissions.request(OnPermission).
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /**
     * Some or all permissions were granted; all tells whether every requested one was.
     */
    void hasPermission(List<String> granted, boolean all);

    /**
     * Some permissions were denied; never tells whether the user chose not to be asked again.
     */
    void noPermission(List<String> denied, boolean never);
}
