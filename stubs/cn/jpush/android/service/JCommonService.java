// Stand-in for JCore (cn.jpush.android.service.JCommonService), the push SDK's service, which is
// not served here. Plain: a service that binds to nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the app subclasses so that the SDK has one in the app's package.
 */
public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
