package com.zenreren.cloudclassassitant.util.ftp;

import com.google.gson.JsonObject;
import com.zenreren.stub.classroom.ClassroomPc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The photo on the big screen and the brainstorm images rest on FTPManager's upload to the PC and on its step texts. */
@RunWith(RobolectricTestRunner.class)
public class FTPManagerTest {

    @Test
    public void uploadMakesTheMissingFoldersLandsTheBytesUnderTheGivenNameAndAWrongPasswordFailsToConnect() throws Exception {
        ClassroomPc pc = ClassroomPc.start();
        try {
            JsonObject info = pc.classInfo();
            int port = info.get("ftpPort").getAsInt();
            String user = info.get("ftpUserName").getAsString();
            String folder = info.get("ftpPath").getAsString() + "/20240901";
            byte[] bytes = new byte[200_000];
            new Random(7).nextBytes(bytes);
            File photo = File.createTempFile("JPEG_", ".jpg");
            Files.write(photo.toPath(), bytes);
            List<String> steps = new ArrayList<>();

            FTPManager ftp = new FTPManager(pc.ip(), port, user, info.get("ftpPassword").getAsString());
            ftp.setRemoteFileName("课堂照片.jpg");
            ftp.uploadSingleFile(photo.getPath(), folder, (step, size, file) -> steps.add(step));
            assertTrue(steps.toString(), steps.contains("ftp文件上传成功"));
            assertArrayEquals(bytes, pc.ftpFile(folder + "/课堂照片.jpg"));
            ftp.closeConnect();

            steps.clear();
            new FTPManager(pc.ip(), port, user, "wrong").uploadSingleFile(photo, folder, (step, size, file) -> steps.add(step));
            assertEquals(Collections.singletonList("ftp连接失败"), steps);
            assertEquals(1, pc.ftpFiles().size());
        } finally {
            pc.stop();
        }
    }
}
