/*
 * Reads a QR code, either live from the camera or from an image picked in the gallery, and returns
 * its text to the caller as the key_scan_ip extra with RESULT_OK. The activity is the ZXingView
 * delegate: onStart starts the camera and recognition, onStop stops the camera and onDestroy
 * releases the view. A gallery image comes back through onActivityResult to handlePickedImage,
 * which turns the returned Uri into a file path and gives it to the same view for decoding. Both
 * routes end in onScanQRCodeSuccess.
 */
package com.zenreren.base.authentication.activities;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.zenreren.base.authentication.R;

public class ScanAddressActivity extends BaseActivity implements View.OnClickListener, QRCodeView.Delegate {
    private ZXingView zxingView;
    private LinearLayout flashToggle;
    private ImageView backButton;
    private ImageView galleryButton;
    private ImageView flashIcon;
    private TextView flashLabel;
    private static final String TAG = ScanAddressActivity.class.getSimpleName();

    /**
     * Returns the DATA column of the first row, or null when the query gives no cursor, no rows or
     * no such column; the cursor is closed in every case.
     */
    private String queryImagePath(Uri uri, String selection) {
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        String imagePath = null;

        if (cursor != null) {
            try {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst() && columnIndex >= 0) {
                    imagePath = cursor.getString(columnIndex);
                }
            } finally {
                cursor.close();
            }
        }
        return imagePath;
    }

    private void toggleFlashlight() {
        // The label's current text holds the flashlight state: a tap matches one of the two texts,
        // switches the light and swaps in the other text, colour and icon state. Any other label
        // text makes the tap do nothing.
        if (flashLabel.getText().toString().equalsIgnoreCase("轻触点亮")) {
            zxingView.openFlashlight(); // 打开闪光灯
            flashLabel.setTextColor(Color.parseColor("#0099ff"));
            flashLabel.setText("轻触关闭");
            flashIcon.setSelected(true);
        } else if (flashLabel.getText().toString().equalsIgnoreCase("轻触关闭")) {
            zxingView.closeFlashlight(); // 关闭闪光灯
            flashLabel.setTextColor(Color.parseColor("#ffffff"));
            flashLabel.setText("轻触点亮");
            flashIcon.setSelected(false);
        }
    }

    private void handlePickedImage(Intent intent) {
        String imagePath = null;
        Uri imageUri = intent.getData();

        if (DocumentsContract.isDocumentUri(this, imageUri)) {
            String documentId = DocumentsContract.getDocumentId(imageUri);
            if ("com.android.providers.media.documents".equals(imageUri.getAuthority())) {
                // A media document id has the form type:number, for example image:42, so the part
                // after the colon becomes the selection _id=42 on external images.
                String id = documentId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = queryImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(imageUri.getAuthority())) {
                // A raw: id already holds the file path, so raw:/sdcard/a.png gives /sdcard/a.png
                // once the first four characters are dropped.
                if (documentId.startsWith("raw:")) {
                    imagePath = documentId.substring(4);
                } else {
                    try {
                        // Any other download id has to be numeric to be appended to the public
                        // downloads Uri; a non-numeric id is logged and leaves the path null.
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                        imagePath = queryImagePath(contentUri, null);
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "无法解析下载文件", e);
                    }
                }
            }
        } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(imageUri.getScheme())) {
            // A plain content Uri is queried directly and a file Uri's path is used as it is,
            // while a document Uri from any other authority leaves the path null.
            imagePath = queryImagePath(imageUri, null);
        } else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(imageUri.getScheme())) {
            imagePath = imageUri.getPath();
        }

        // Without a path nothing is decoded and the live camera scan simply goes on.
        if (!TextUtils.isEmpty(imagePath)) {
            zxingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
            zxingView.decodeQRCode(imagePath); // 解析二维码图片
        }
    }

    // 打开照片库
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            // Request code 666 is the one onActivityResult checks; a cancelled pick brings back
            // null data, which is ignored there.
            startActivityForResult(intent, 666);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            toast("打开本地照片失败!");
        }
    }


    /**
     * 震动
     */
    private void vibrate2() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 ms on every decode callback, including empty results.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
        Toast.makeText(this, "打开相机出错!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        vibrate2();
        // An empty result restarts recognition; a non-empty one stops it and closes the screen
        // with the text as the result.
        if (TextUtils.isEmpty(result)) {
            zxingView.startSpot(); // 未扫描成功，开始扫描
        } else {
            zxingView.stopSpot(); // 停止识别
            Intent intent = new Intent();
            intent.putExtra("key_scan_ip", result);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String tipText = zxingView.getScanBoxView().getTipText();
        if (isDark) {
            // The dark-light hint is appended only when absent, so repeated dark callbacks do not
            // stack it.
            if (!tipText.contains("\n环境过暗，请打开闪光灯")) {
                tipText = tipText + "\n环境过暗，请打开闪光灯";
                zxingView.getScanBoxView().setTipText(tipText);
            }
        } else {
            if (tipText.contains("\n环境过暗，请打开闪光灯")) {
                // Cutting at the hint's index removes the hint and anything after it, restoring
                // the text from before it was added.
                int index = tipText.indexOf("\n环境过暗，请打开闪光灯");
                tipText = tipText.substring(0, index);
                zxingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 666 && data != null) {
            handlePickedImage(data);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id for the three views registered in onCreate.
        if (v.getId() == R.id.ll_splash) {
            toggleFlashlight();
        } else if (v.getId() == R.id.tv_grally) {
            openGallery();
        } else if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication_activity_scan_address);
        zxingView = (ZXingView) findViewById(R.id.zxingview);
        zxingView.setDelegate(this);

        flashToggle = findViewById(R.id.ll_splash);
        flashIcon = findViewById(R.id.iv_splash);
        flashLabel = findViewById(R.id.tv_splash);
        backButton = findViewById(R.id.iv_back);
        flashToggle.setOnClickListener(this);
        backButton.setOnClickListener(this);

        galleryButton = findViewById(R.id.tv_grally);
        galleryButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        zxingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starting here pairs with stopCamera in onStop, so the camera runs only while the screen
        // is visible.
        zxingView.startCamera();
        zxingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        zxingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }
}
