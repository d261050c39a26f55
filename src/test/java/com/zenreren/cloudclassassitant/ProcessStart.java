package com.zenreren.cloudclassassitant;

import android.app.Application;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import razerdp.basepopup.BasePopupInitializer;
import razerdp.basepopup.BasePopupSDK;

/**
 * What Android does when it starts the app's process and Robolectric leaves out: it creates the
 * content providers that the manifest declares, here BasePopup's, through which the library learns
 * the shown activity, and Picasso's, through which it learns the app. Robolectric keeps a library's
 * static state from one test to the next, so theirs, which a new process would not have, is
 * cleared first. (The app's FileProvider is left to be created when it is first asked, as
 * Robolectric does: it keeps its roots in a static cache, which would hold an earlier test's
 * folders.)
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
}
