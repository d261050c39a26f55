/*
 * Reads and writes one cloud-name text file at a fixed external-storage path ending in a dot, a
 * flag and a suffix, with the same lazy scheme as AddressOperater: the flag comes from the string
 * constructor or, on first use, from the manifest meta-data key authenFlag. getCloudName turns
 * every failure into null, while writeCloudName passes errors to the caller.
 */
package com.zenreren.base.authentication.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 云名称读写工具类
 *
 */
public class CloudNameOperater {
  private String authenFlag;
  private final String AUTHEN_FLAG = "authenFlag";
  private final String FILE_NAME_SUFFIX = "ClouldName";
  /**
   * A fixed file under external storage: zenreren/.authen/.<flag>ClouldName. The suffix spelling
   * must stay as it is, for the endsWith check and for finding existing files.
   */
  private String addressPath = String.valueOf(Environment.getExternalStorageDirectory())
      + File.separator + "zenreren" + File.separator + ".authen" + File.separator + ".";
  private Context context;

  public CloudNameOperater(Context context) {
    this.context = context;
  }

  /**
   * Unlike AddressOperater, missing parent directories are created first, so the first access on a
   * fresh device can reach the file.
   */
  private File getAddressFile(String path) throws IOException {
    File file = new File(path);
    if (!file.exists()) {
      if(file.getParentFile() != null && !file.getParentFile().exists()){
        file.getParentFile().mkdirs();
      }
      file.createNewFile();
    }
    return file;
  }

  private void initAppInfo() throws PackageManager.NameNotFoundException {
    ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
        PackageManager.GET_META_DATA);
    // With no meta-data at all, metaData is null and this throws a NullPointerException, which
    // getCloudName turns into null and writeCloudName passes on.
    authenFlag = info.metaData.getString(AUTHEN_FLAG);
    addressPath += authenFlag + FILE_NAME_SUFFIX;
  }

  /**
   * No existence check here because every caller passes a file from getAddressFile, which creates
   * it.
   */
  private String readFile(File file) throws IOException {
    FileInputStream in = new FileInputStream(file);
    try {
      byte[] buffer = new byte[in.available()];
      in.read(buffer);
      return new String(buffer);
    } finally {
      in.close();
    }
  }

  private void writeFile(File file, String content) throws IOException {
    FileOutputStream out = new FileOutputStream(file);
    try {
      out.write(content.getBytes());
      out.flush();
    } finally {
      out.close();
    }
  }

  public String getCloudName() {
    try {
      if (!addressPath.endsWith(FILE_NAME_SUFFIX)) {
        initAppInfo();
      }
      return readFile(getAddressFile(addressPath));
    } catch (Exception e) {
      return null;
    }
  }

  public void writeCloudName(String address)
      throws IOException, PackageManager.NameNotFoundException {
    if (!addressPath.endsWith(FILE_NAME_SUFFIX)) {
      initAppInfo();
    }
    writeFile(getAddressFile(addressPath), address);
  }

  /**
   * The path gets its suffix at once, so initAppInfo is never called and the null context is never
   * used.
   */
  public CloudNameOperater(String authenFlag) {
    this.authenFlag = authenFlag;
    addressPath += this.authenFlag + FILE_NAME_SUFFIX;
  }

}
