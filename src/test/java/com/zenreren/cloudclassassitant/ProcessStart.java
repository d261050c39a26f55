package com.zenreren.cloudclassassitant;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.zenreren.cloudclassassitant.screenbroadcast.ScreenService;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.shadows.ShadowNetworkInfo;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import razerdp.basepopup.BasePopupInitializer;
import razerdp.basepopup.BasePopupSDK;

import static org.robolectric.Shadows.shadowOf;

/**
 * What Android does when it starts the app's process and Robolectric leaves out: it creates the
 * content providers that the manifest declares, here BasePopup's, through which the library learns
 * the shown activity, and Picasso's, through which it learns the app. Robolectric keeps a library's
 * static state from one test to the next, so theirs, which a new process would not have, is cleared
 * first. (The app's FileProvider is
 * left to be created when it is first asked, as Robolectric does: it keeps its roots in a static
 * cache, which would hold an earlier test's folders.)
 */
public final class ProcessStart {

    private ProcessStart() {
    }

    public static void createProviders(Application app) throws Exception {
        Field popupApp = BasePopupSDK.class.getDeclaredField("mApplicationContext");
        popupApp.setAccessible(true);
        popupApp.set(null, null);
        Robolectric.setupContentProvider(BasePopupInitializer.class,
                "com.github.razerdp." + app.getPackageName() + ".BasePopupInitializer");
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
    }

    /**
     * the phone on the school's Wi-Fi (the connect screen asks for it), and the services the
     * classroom screens bind (Paho's MQTT service, the screen-projection service), bound as Android
     * binds them: Robolectric hands an unknown bind no service at all.
     */
    public static void joinClassroomNetwork(Application app) {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        bind(app, MqttService.class, Robolectric.buildService(MqttService.class).create().get());
        bind(app, ScreenService.class, Robolectric.buildService(ScreenService.class).create().get());
    }

    private static void bind(Application app, Class<?> type, Service service) {
        Intent intent = new Intent(app, type);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
    }
}
