/*
 * Persists two small text files, a base address and a JSON address type, at Constant.AUTHEN_PATH
 * followed by a dot, a flag and a suffix. The flag either comes from the string constructor or is
 * read lazily from the manifest meta-data key authenFlag; each public method checks whether its
 * path already ends in its suffix and calls initAppInfo if not, so the lookup happens before the
 * first file access. Readers catch every exception and return null, while writers pass IO and
 * lookup errors to the caller.
 */
package com.zenreren.base.authentication.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenreren.base.authentication.bean.AddressType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 地址操作工具类
 *
 */
public class AddressOperater {
  private String authenFlag;
  private final String AUTHEN_FLAG = "authenFlag";
  private final String FILE_NAME_SUFFIX = "address";
  private final String ADDRESS_TYPE_SUFFIX = "addresstype";
  /**
   * Starts as the prefix plus a dot; the missing suffix tells the methods that the flag is not
   * applied yet. AUTHEN_PATH is copied at construction, so later changes to it do not reach this
   * object.
   */
  private String addressPath = Constant.AUTHEN_PATH + ".";
  private String addressTypePath = Constant.AUTHEN_PATH + ".";
  private Context context;

  public AddressOperater(Context context) {
    this.context = context;
  }

  /**
   * Creates an empty file when absent, so a first read returns an empty string instead of failing;
   * createNewFile throws IOException if the parent directory is missing.
   */
  private File getAddressFile(String path) throws IOException {
    File file = new File(path);
    if (!file.exists()) {
      file.createNewFile();
    }
    return file;
  }

  /**
   * With no meta-data the flag keeps its current value, null for the context constructor, and that
   * value is still concatenated into both paths.
   */
  private void initAppInfo() throws PackageManager.NameNotFoundException {
    ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
        PackageManager.GET_META_DATA);
    if (info.metaData != null) {
      authenFlag = info.metaData.getString(AUTHEN_FLAG);
    }
    addressPath += authenFlag + FILE_NAME_SUFFIX;
    addressTypePath += authenFlag + ADDRESS_TYPE_SUFFIX;
  }

  private String readFile(File file) throws IOException {
    if (!file.exists()) return null;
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

  public AddressType getAddressType() {
    try {
      if (!addressTypePath.endsWith(ADDRESS_TYPE_SUFFIX)) {
        initAppInfo();
      }
      String content = readFile(getAddressFile(addressTypePath));
      if (TextUtils.isEmpty(content)) {
        return null;
      }
      // The keys type and schoolName must match what Gson writes for AddressType in
      // writeAddressType; a missing key throws and ends in null.
      JSONObject obj = new JSONObject(content);
      int type = obj.getInt("type");
      String schoolName = obj.getString("schoolName");
      AddressType addressType = new AddressType();
      addressType.setType(type);
      addressType.setSchoolName(schoolName);
      return addressType;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public String getBaseAddress() {
    try {
      if (!addressPath.endsWith(FILE_NAME_SUFFIX)) {
        initAppInfo();
      }
      return readFile(getAddressFile(addressPath));
    } catch (Exception e) {
      return null;
    }
  }

  public void writeAddress(String address)
      throws IOException, PackageManager.NameNotFoundException {
    if (!addressPath.endsWith(FILE_NAME_SUFFIX)) {
      initAppInfo();
    }
    writeFile(getAddressFile(addressPath), address);
  }

  public void writeAddressType(AddressType addressType)
      throws PackageManager.NameNotFoundException, IOException {
    if (!addressTypePath.endsWith(ADDRESS_TYPE_SUFFIX)) {
      initAppInfo();
    }
    String ret = new Gson().toJson(addressType);
    writeFile(getAddressFile(addressTypePath), ret);
  }

  /**
   * Sets addressPath and addressTypePath directly, so the address methods skip initAppInfo. The
   * context stays null.
   */
  public AddressOperater(String authenFlag) {
    this.authenFlag = authenFlag;
    addressPath += this.authenFlag + FILE_NAME_SUFFIX;
    addressTypePath += this.authenFlag + ADDRESS_TYPE_SUFFIX;
  }

}
