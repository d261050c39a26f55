/*
 * Reads two app settings: an integer version taken from the application's manifest meta-data, and
 * whether the stored address type is FROM_SELECT_CLASS_YUN.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zenreren.base.authentication.base.AddressOperater;
import com.zenreren.base.authentication.bean.AddressType;

public class AppInfoUtil {
    public static int getMetaVersion(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Only a stored 2 passes through; any other value, including the 0 that getInt gives
            // when the "version" key is absent, becomes 3.
            int version = appInfo.metaData.getInt("version");
            if (version == 2) {
                return version;
            } else {
                return 3;
            }
        } catch (Exception e) {
            // A failed lookup, such as a null metaData bundle when the manifest declares none,
            // falls through to the same default of 3.
            e.printStackTrace();
        }
        return 3;
    }

    /**
     * True only when an address type exists and it is the class cloud address (FROM_SELECT_CLASS_YUN). No address type gives false.
     */
    public static boolean isClassYunAddress(Context context) {
        AddressOperater addressOperater = new AddressOperater(context);
        if (addressOperater.getAddressType() != null) {
            int type = addressOperater.getAddressType().getType();
            if (type == AddressType.FROM_SELECT_CLASS_YUN) {
                return true;
            }
            return false;
        }
        return false;
    }
}
