/*
 * Handles image work on Android: launching a system crop activity, resolving a content URI to a
 * file path, saving a bitmap into a directory, and posting an image file to a server as a form.
 * Uploading turns the file into text with getDataByPath, which writes each byte as an unsigned
 * decimal joined by commas, and sends that in an imgdata field beside token, imgtype and oldimg.
 * Two transports send the same four fields: the Apache HttpClient path returns null on a non-200
 * status, the OkHttp path an empty string. Every upload call blocks, so callers must run it off
 * the main thread.
 */
package com.zenreren.useraccount.userinfosetting.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.zenreren.useraccount.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.util.StringCodec;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class PicOperater
{
    /**
     * 读取图片文件，得到以逗号分隔的无符号字节值字符串
     * @param path
     * @return
     * @throws IOException
     */
    private String getDataByPath(String path) throws IOException
    {
        // The whole file is buffered in memory and then expanded to text at up to four characters
        // per byte including the comma, so a 100 KB file can yield a string of about 400 KB.
        StringBuffer strNum = new StringBuffer();
        // 输入流
        FileInputStream fis = new FileInputStream(path);
        // 输出流
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len = 0;

        // 输入流-->输出流（缓存）
        while ((len = fis.read(buf)) != -1)
        {
            out.write(buf, 0, len);
        }

        out.flush();
        // 释放资源
        out.close();
        fis.close();

        // 得到数据！
        byte[] data = out.toByteArray();

        for (int i = 0; i < data.length; i++)
        {
            // Java bytes are signed; adding 256 to negatives maps them to 0..255, so the bytes
            // 0x89 0x50 read as -119 and 80 and become "137,80".
            if (data[i] < 0)
            {
                strNum.append(data[i] + 256);
            }
            else
            {
                strNum.append(data[i]);
            }
            strNum.append(",");

        }
        // Each byte adds a trailing comma, so the last one is cut; the result is empty only for an
        // empty file.
        return strNum.length() == 0 ? "" : strNum.substring(0, strNum.length() - 1);
    }

    /**
     * 裁剪图片（图库中的图！）
     *
     * @param activity
     * @param uri
     * @param uriCrop
     * @param outputX
     * @param outputY
     * @param code
     */
    public void cropImageUri(Activity activity, Uri uri,
                             Uri uriCrop, int outputX, int outputY, int code)
    {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The read grant lets the receiving crop activity open the passed URI; it is added only
        // from API 24.
        if (Build.VERSION.SDK_INT >= 24)
        {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        // The cropped image is written to uriCrop rather than returned as data, so the caller
        // opens that URI when onActivityResult receives code.
        intent.putExtra("scale", true);

        // 保存图片的位置
        intent.putExtra("output", uriCrop);

        // 是否返回图片的数据
        intent.putExtra("return-data", false);

        // 图片输出格式
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());

        // 不启用人脸识别
        intent.putExtra("noFaceDetection", true);

        // If no activity handles this action, the exception is caught, logged and a toast is
        // shown, and no result comes back for code.
        try
        {
            activity.startActivityForResult(intent, code);
        }
        catch (ActivityNotFoundException e)
        {
            e.printStackTrace();
            Log.e("PicOperater", e.getMessage());
            Toast.makeText(activity, R.string.manager_safe_que_operate_fail,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获得图片的路径
     *
     * @param context
     * @param uri
     * @return
     */
    public String getDataByURI(Context context, Uri uri) {
        String filePath = null;
        ContentResolver resolver = context.getContentResolver();
        // Returns null when the query gives no cursor, no rows, or no DATA column; only the first
        // row is read, and the finally block closes the cursor even if reading throws.
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor
                            .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (columnIndex >= 0) {
                        filePath = cursor.getString(columnIndex);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return filePath;
    }

    //保存图片到sd卡
    public void savePic(Bitmap savedPic, String use, String userImage) {
        // The file is named by StringCodec.md5Hex(use) with no extension added, inside the
        // userImage directory; saving again under the same name replaces the file.
        String fileName = StringCodec.md5Hex(use);
        File dir = new File(userImage);
        if (!dir.exists()) {
            // If creation fails, the FileOutputStream below throws and is caught there.
            dir.mkdirs();
        }
        try {
            File image = new File(dir, fileName);
            FileOutputStream fos = new FileOutputStream(image);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            savedPic.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            // Errors are printed and not rethrown, so the method returns normally either way.
            e.printStackTrace();
        }
    }

    /**
     * 图片上传
     * @param apiName
     * @param token
     * @param imgtype
     * @param imgdata
     * @param oldimg
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    @SuppressWarnings("deprecation")
    public String upload(String apiName, String token, String imgtype,
                         String imgdata, String oldimg) throws ClientProtocolException,
            IOException {
        HttpClient client = new DefaultHttpClient();

        // 接口地址
        HttpPost httppost = new HttpPost(apiName);

        //新建一个追加器
        List<NameValuePair> param = new ArrayList<>();

        //追加val到Pair队列中
        param.add(new BasicNameValuePair("token", token));
        param.add(new BasicNameValuePair("imgtype", imgtype));
        param.add(new BasicNameValuePair("imgdata", imgdata));
        param.add(new BasicNameValuePair("oldimg", oldimg));

        //将Pair队列存入表单
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(param, "UTF-8");
        //设置到HttpPost
        httppost.setEntity(entity);

        try {
            // The return value is evaluated before the finally block runs, so the body is fully
            // read into a String before shutdown closes the connections.
            HttpResponse response = client.execute(httppost);
            int code = response.getStatusLine().getStatusCode();
            if (code == 200) {
                HttpEntity responseEntity = response.getEntity();
                return EntityUtils.toString(responseEntity);
            }
            // Any status other than 200 yields null; exceptions from execute propagate after
            // shutdown.
            return null;
        } finally {
            client.getConnectionManager().shutdown();
        }

    }

    /**
     * 读取图片文件并上传（图片类型为.jpg）
     * @param apiName
     * @param token
     * @param imgPath
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public String upload(String apiName, String token, String imgPath)
            throws ClientProtocolException, IOException {
        // Always sends imgtype ".jpg" and an empty oldimg, whatever the file holds.
        return upload(apiName, token, ".jpg", getDataByPath(imgPath),
                "");
    }

    /**
     * 图片上传
     * @param url
     * @param imagType
     * @param token
     * @param imgPath
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     */
    public String upload( String url, String imagType, String token, String imgPath)
            throws ClientProtocolException, IOException {
        // This overload takes imagType before token, unlike the three-argument form, and swaps
        // them for the five-argument call; the overloads differ only in how many Strings they
        // take, so argument order is easy to mix up.
        return upload( url, token, imagType, getDataByPath(imgPath),
                "");
    }

    /**
     * 将图片文件转换成string上传到web服务器
     * @param apiName
     * @param token
     * @param imgPath
     * @return
     * @throws IOException
     */
    public String uploadByOkHttp(String apiName, String token, String imgPath)
            throws IOException {
        // Same defaults as the three-argument upload, but sent through OkHttp.
        return uploadByOkHttp(apiName, token, ".jpg", getDataByPath(imgPath), "");
    }

    /**
     * 通过okhttp提交方式上传
     * @param apiName
     * @param token
     * @param imgtype
     * @param imgdata
     * @param oldimg
     * @return
     * @throws IOException
     */
    public String uploadByOkHttp(String apiName, String token, String imgtype,
                         String imgdata, String oldimg) throws IOException {

        //默认是PostForm请求，注意自带内容转换，不用手动转换了
        FormBody.Builder param = new FormBody.Builder();
        param.add("token", token);
        param.add("imgtype", imgtype);
        param.add("imgdata", imgdata);
        param.add("oldimg", oldimg);

        //提交数据
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(apiName);
        requestBuilder.post(param.build());
        Request request = requestBuilder.build();
        // A new client is built for each call, and execute blocks the calling thread.
        Response response = new OkHttpClient.Builder().build().newCall(request).execute();
        try {
            // Non-200 responses return an empty string, not null as in the HttpClient variant;
            // close in finally releases the response either way.
            if (response.code() == 200){
                return response.body().string();
            }

            return "";
        } finally {
            response.close();
        }
    }

}
