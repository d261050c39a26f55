// Stand-in for BGAQRCode (cn.bingoogolapple.qrcode.core.QRCodeView), which is not served: the QR
// scanner view. No camera is opened here: the view shows the scan frame, and the text of a scan
// reaches the Delegate's onScanQRCodeSuccess(String) from decodeQRCode(String) (a picture file,
// decoded by the subclass) or from onScanResult(String), the way in for a test or a run that has
// the scanned text. Results are delivered only while spotting, as in the library. Members as the
// app calls them: setDelegate, startCamera, stopCamera, startSpot, stopSpot, startSpotAndShowRect,
// openFlashlight, closeFlashlight, decodeQRCode, getScanBoxView, onDestroy.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {

    protected Delegate mDelegate;
    protected ScanBoxView mScanBoxView;
    protected boolean mSpotAble;
    protected boolean mCameraStarted;
    protected boolean mFlashlightOn;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        mScanBoxView = new ScanBoxView(context);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    /**
     * 打开摄像头（替身不打开真实相机，只记录状态）
     */
    public void startCamera() {
        mCameraStarted = true;
    }

    /**
     * 关闭摄像头预览，并且隐藏扫描框
     */
    public void stopCamera() {
        stopSpotAndHiddenRect();
        mCameraStarted = false;
        mFlashlightOn = false;
    }

    public void startSpot() {
        mSpotAble = true;
    }

    public void stopSpot() {
        mSpotAble = false;
    }

    public void startSpotAndShowRect() {
        startSpot();
        mScanBoxView.setShowRect(true);
    }

    public void stopSpotAndHiddenRect() {
        stopSpot();
        mScanBoxView.setShowRect(false);
    }

    public void openFlashlight() {
        mFlashlightOn = true;
    }

    public void closeFlashlight() {
        mFlashlightOn = false;
    }

    public boolean isSpotting() {
        return mSpotAble;
    }

    /**
     * 解析本地图片二维码，结果（失败为null）交给Delegate.onScanQRCodeSuccess
     */
    public void decodeQRCode(final String picturePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                final String result = bitmap == null ? null : processBitmapData(bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onScanResult(result);
                    }
                });
            }
        }, "QRCodeView-decode").start();
    }

    /**
     * 一次扫描得到的文本（失败为null）：识别中时交给Delegate.onScanQRCodeSuccess
     */
    public void onScanResult(String result) {
        if (mSpotAble && mDelegate != null) {
            mDelegate.onScanQRCodeSuccess(result);
        }
    }

    /**
     * @return 图片中二维码的文本，未识别到返回null
     */
    protected abstract String processBitmapData(Bitmap bitmap);

    /**
     * 销毁二维码扫描控件
     */
    public void onDestroy() {
        stopCamera();
        mainHandler.removeCallbacksAndMessages(null);
        mDelegate = null;
    }

    public interface Delegate {
        /**
         * 处理扫描结果
         */
        void onScanQRCodeSuccess(String result);

        /**
         * 摄像头环境亮度发生变化
         */
        void onCameraAmbientBrightnessChanged(boolean isDark);

        /**
         * 处理打开相机出错
         */
        void onScanQRCodeOpenCameraError();
    }
}
