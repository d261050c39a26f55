/*
 * Stores one client's authentication JSON in a file whose path is AUTHEN_PATH, a dot and the
 * client id, encrypted with AesCipher under a fixed key. Before each read, write or clear,
 * getAuthenFile makes sure the file and its parent directory exist. readAuthen decrypts and parses
 * the file, falling back to plain JSON text, and writeAuthen encrypts and overwrites it.
 */
package app.util;

import android.text.TextUtils;

import com.zenreren.base.authentication.base.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenStore {
    private AesCipher cipher = new AesCipher();

    public AuthenStore(String clientId) {
        File outDir = new File(Constant.AUTHEN_PATH);
        if (!outDir.exists()) outDir.mkdirs();
        filePath = Constant.AUTHEN_PATH +"."+ clientId;
    }

    /**
     * Returns null only when creating the empty file fails, and the callers treat null as "nothing
     * can be stored".
     */
    private File getAuthenFile() {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (!parent.exists()) parent.mkdirs();
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                file = null;
            }
        }

        return file;
    }

    public JSONObject readAuthen() throws JSONException, IOException {
        File file = getAuthenFile();
        if (file == null) {
            return null;
        }

        FileInputStream inputStream = new FileInputStream(file);
        byte[] buffer;
        try {
            // The buffer is sized from available() and filled by a single read call.
            buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
        } finally {
            inputStream.close();
        }
        String value = new String(buffer);
        if (TextUtils.isEmpty(value)) {
            return new JSONObject();
        }

        try {
            // If decryption throws, value keeps the raw file text, so a file holding unencrypted
            // JSON still parses. Text that is neither encrypted nor JSON makes the JSONObject
            // constructor throw JSONException.
            value = cipher.decryptString(cipherKey, value);
        } catch (Exception ex) {
            // not encrypted: parse as plain text
        }

        return new JSONObject(value);
    }

    public synchronized boolean writeAuthen(String content) throws IOException {
        // The file is created here even when content turns out to be null and false is returned.
        File file = getAuthenFile();

        if (content == null) {
            return false;
        }

        try {
            content = cipher.encryptString(cipherKey, content);
        } catch (Exception ex) {
            // encryption failed: nothing is written
            return false;
        }

        if (file == null) {
            return false;
        }

        FileOutputStream outputStream = new FileOutputStream(file);
        try {
            outputStream.write(content.getBytes());
            outputStream.flush();
        } finally {
            outputStream.close();
        }

        return true;
    }

    public boolean clearAuthen() {
        File file = new File(filePath);

        if (file.exists()) file.delete();

        // Deletes the file and then recreates it empty. True means the recreation succeeded, not
        // that a file was removed.
        return getAuthenFile() != null;
    }

    private String filePath;
    private final String cipherKey = "AUTHEN_SECRET_PLACEHOLDER" ;
}
