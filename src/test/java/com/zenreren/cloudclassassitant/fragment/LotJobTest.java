package com.zenreren.cloudclassassitant.fragment;

import android.view.View;
import android.widget.ImageView;

import com.zenreren.cloudclassassitant.ClassroomHost;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.cloudclassassitant.app.MainApplication;
import com.zenreren.cloudclassassitant.common.ConstDefine;
import com.zenreren.stub.platform.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import record.RecordManager;

import static com.zenreren.cloudclassassitant.ClassroomWaits.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** J35: the classroom's devices and environment, on the platform stand-in's IoT sub-system. */
@RunWith(RobolectricTestRunner.class)
public class LotJobTest {
    private ClassroomHost classroom;
    private PlatformServer platform;

    @Before
    public void setUp() throws Exception {
        classroom = new ClassroomHost(RuntimeEnvironment.getApplication());
        platform = PlatformServer.start();
        // what the connect and main screens do with the stored server address
        ConstDefine.BasicPlatformWebUrl = platform.baseUrl();
        MainApplication.getInstance().initRxBaseUrl();
    }

    @After
    public void tearDown() {
        ConstDefine.LotUrl = null;
        RecordManager.getInstance().config().setBaseUrl(ConstDefine.WebUrl);
        classroom.close();
        platform.stop();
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
    public void j35TheReadingsShowAndALightSwitchedOnShowsOnInTheNextStatusRead() throws Exception {
        LOTFragment tab = classroom.show(new LOTFragment());
        waitFor("the temperature", () -> shows(R.id.energy_temperature, "24"));
        // the room has no amplifier: its tile says so once the room's devices are read
        waitFor("the room's devices", () -> view(R.id.amp_view) != null
                && view(R.id.amp_view).findViewById(R.id.iv_no_device).isShown());

        view(R.id.light_view).findViewById(R.id.iv_open_button).performClick();
        waitFor("the light on", () -> icon(R.id.light_view) == R.drawable.ic_lot_light_on);

        classroom.activity.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        classroom.show(new LOTFragment());
        waitFor("the light on in the next status read", () -> view(R.id.light_view) != null
                && icon(R.id.light_view) == R.drawable.ic_lot_light_on);
    }
}
