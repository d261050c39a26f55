/*
 * Encodes text into a QR code Bitmap with ZXing's QRCodeWriter, painting each matrix cell in a
 * foreground or background color. The short form fills in UTF-8, error correction level H, margin
 * 2 and black on white, then passes them to the full form. The full form returns null for empty
 * content, a zero or negative size, or an encoding error.
 */
package com.zenreren.cloudclassassitant.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QRCodeUtil {
    /**
     * 创建普通的二维码Bitmap
     *
     * @param content 扫描二维码得到的字符
     * @param width   要生成图片的宽度
     * @param height  要生成图片的高度
     * @return 返回二维码图片的bitmap
     */
    @Nullable
    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        // 用于设置QR二维码参数
        return createQRCodeBitmap(content, width, height, "UTF-8", "H", "2", Color.BLACK, Color.WHITE);
    }

    /**
     * 创建普通的二维码Bitmap
     *
     * @param content             扫描二维码得到的字符
     * @param width               要生成图片的宽度
     * @param height              要生成图片的高度
     * @param character_set       二维码的编码格式 eg. UTF-8
     * @param error_correction    二维码的纠错等级
     * @param margin              二维码的图片白色边框大小
     * @param color_black         二维码的主体颜色值
     * @param color_white         二维码的背景颜色值
     * @return 返回二维码图片的bitmap
     */
    @Nullable
    public static Bitmap createQRCodeBitmap(String content, int width, int height, @Nullable String character_set,
                                            @Nullable String error_correction, @Nullable String margin, @ColorInt int color_black, @ColorInt int color_white) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Zero or negative sizes return null before reaching the encoder.
        if (width <= 0 || height <= 0) {
            return null;
        }
        try {
            // 初始化字符集和纠错等级
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            // A hint is added only when its string is non-empty, so null or "" leaves that setting
            // to ZXing's default.
            if (!TextUtils.isEmpty(character_set)) {
                hints.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            if (!TextUtils.isEmpty(error_correction)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, error_correction);
            }
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }
            // 二维码数据转换成矩阵数据
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // 新建一个跟二维码一样属性的像素点矩阵数组
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Pixels are stored row by row, so (x, y) sits at y * width + x; for
                        // example, x 3, y 2 in a 100-wide image is index 203.
                        pixels[y * width + x] = color_black;
                    } else {
                        pixels[y * width + x] = color_white;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);// 新建一个ARGB_8888的图像
            // The stride equals width because pixels holds the rows back to back with no padding.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);// 根据刚才新建的像素点矩阵数组为bitmap设置像素点
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
