package com.zenreren.cloudclassassitant.fragment.teachtool;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.zenreren.cloudclassassitant.ClassroomHost;
import com.zenreren.cloudclassassitant.R;
import com.zenreren.stub.classroom.ClassroomPc;
import com.zenreren.stub.platform.PlatformServer;
import com.zhongjh.albumcamerarecorder.settings.AlbumActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static com.zenreren.cloudclassassitant.ClassroomHost.MIDDLE;
import static com.zenreren.cloudclassassitant.ClassroomWaits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

/** Taking a photo, from the tools of the school main screen: a photo picked in the album goes to the big screen, by the PC's FTP or, without it, through the platform. */
@RunWith(RobolectricTestRunner.class)
public class TakePhotoJobTest {
    private ClassroomHost classroom;
    private ClassroomPc pc;
    private PlatformServer platform;
    private File photo;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        classroom = new ClassroomHost(app);
        pc = classroom.pc;
        platform = classroom.platform;
        photo = new File(app.getCacheDir(), "blackboard.jpg");
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @After
    public void tearDown() throws IllegalAccessException {
        classroom.close();
    }

    /** The album answers with the photo the phone's gallery hands it; the main screen passes the album's answer to the tool. */
    private void pickInTheAlbum() throws Exception {
        classroom.connect(MIDDLE);
        TakephotoNewFragment tab = classroom.tool("拍照", TakephotoNewFragment.class);
        tab.requireView().findViewById(R.id.albumButton).performClick();
        ShadowActivity.IntentForResult album = shadowOf(classroom.activity).getNextStartedActivityForResult();
        AlbumActivity picker = Robolectric.buildActivity(AlbumActivity.class, album.intent).setup().get();
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(classroom.activity).receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void thePhotoLandsInThePcsFtpFolderAndThePcIsToldItsNameAndSize() throws Exception {
        pickInTheAlbum();
        waitFor("the PC told", () -> pc.commands().contains("PC_GeneralClient_Upload_Photo|blackboard.jpg|" + photo.length()));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), pc.ftpFile("Teacher/Upload/blackboard.jpg"));
    }

    @Test
    public void withoutFtpThePhotoGoesUpToThePlatformAndThePcIsToldItsAddress() throws Exception {
        pc.withoutFtp();
        pickInTheAlbum();
        waitFor("the upload", () -> platform.uploadedFiles().size() == 1);
        String name = platform.uploadedFiles().get(0);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), platform.uploadedFile(name));
        waitFor("the PC told", () -> pc.commands().contains(
                "PC_GeneralClient_Upload_Photo|" + platform.baseUrl() + "uploads/" + name + "|" + photo.length()));
    }
}
