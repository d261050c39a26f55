package com.zenreren.cloudclassassitant.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.zenreren.cloudclassassitant.ClassroomHost;
import com.zenreren.cloudclassassitant.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static com.zenreren.cloudclassassitant.ClassroomHost.MIDDLE;
import static com.zenreren.cloudclassassitant.ClassroomWaits.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The classroom's devices and environment, from their tab of the school main screen, on the platform stand-in's IoT sub-system. */
@RunWith(RobolectricTestRunner.class)
public class LotJobTest {
    private ClassroomHost classroom;

    @Before
    public void setUp() throws Exception {
        classroom = new ClassroomHost(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws IllegalAccessException {
        classroom.close();
    }

    private View view(int id) {
        return classroom.activity.findViewById(id);
    }

    private boolean shows(int id, String text) {
        ArrayList<View> found = new ArrayList<>();
        if (view(id) != null) {
            view(id).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return !found.isEmpty();
    }

    private int icon(int tile) {
        return shadowOf(((ImageView) view(tile).findViewById(R.id.iv_label_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theReadingsShowAndALightAndTheAmplifierSwitchedOnShowOnInTheNextStatusRead() throws Exception {
        classroom.connect(MIDDLE);
        classroom.tab("物联设备", LOTFragment.class);
        waitFor("the temperature", () -> shows(R.id.energy_temperature, "24"));
        view(R.id.light_view).findViewById(R.id.iv_open_button).performClick();
        waitFor("the light on", () -> icon(R.id.light_view) == R.drawable.ic_lot_light_on);
        view(R.id.amp_view).findViewById(R.id.iv_open_button).performClick();
        waitFor("the amplifier on", () -> icon(R.id.amp_view) == R.drawable.ic_lot_amp_on);
        assertFalse(view(R.id.amp_view).findViewById(R.id.iv_no_device).isShown());

        // the next class in this room: the tab reads the devices anew
        classroom.leave();
        classroom.connect.get().findViewById(R.id.btn_reconnect).performClick();
        classroom.next();
        classroom.tab("物联设备", LOTFragment.class);
        waitFor("the light and the amplifier on in the next status read", () -> view(R.id.light_view) != null
                && icon(R.id.light_view) == R.drawable.ic_lot_light_on && icon(R.id.amp_view) == R.drawable.ic_lot_amp_on);
    }

    @Test
    public void aPlatformOutOfReachShowsTheRetryWithoutTheProgress() throws Exception {
        classroom.connect(MIDDLE);
        classroom.platform.stop();
        classroom.tab("物联设备", LOTFragment.class);
        waitFor("the retry", () -> view(R.id.empty_view) != null && view(R.id.empty_view).isShown());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
