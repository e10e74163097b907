/*
 * Loads image files scaled toward a requested size and re-encodes bitmaps as JPEG streams;
 * decodeSampledBitmap reads only the bounds, asks computeSampleSize for a factor, then decodes
 * with it.
 */
package com.ts.wby.support;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 工具包 - 位图
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public final class BitmapUtil {

	/**
	 * 计算取样大小
	 */
	private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int roundedSize;

        final double height = options.outHeight;
        final double width = options.outWidth;
        // lowerBound is the smallest factor keeping the pixel count within maxNumOfPixels;
        // upperBound is the largest keeping both sides at least minSideLength; -1 disables either
        // limit.
        final int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(height * width / maxNumOfPixels));
        final int upperBound = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(height / minSideLength),
                Math.floor(width / minSideLength));

		// When both limits are given, the minimum-side bound wins unless it is below the pixel
		// bound. Example: a 4000x3000 image with an 800x600 request gives lower
		// ceil(sqrt(12000000/480000)) = 5 and upper min(5, 6) = 5, so 5.
		if (upperBound >= lowerBound) {
			if (maxNumOfPixels == -1 && minSideLength == -1) {
				roundedSize = 1;
			} else if (minSideLength != -1) {
				roundedSize = upperBound;
			} else {
				roundedSize = lowerBound;
			}
		} else {
			roundedSize = lowerBound;
		}

		// Factors up to 8 round up to a power of two (5 becomes 8, so 4000x3000 decodes near
		// 500x375); larger ones round up to a multiple of 8 (10 becomes 16).
		if (roundedSize <= 8) {
			// 向上取到2的幂
			int powerOfTwo = 1;
			while (powerOfTwo < roundedSize) {
				powerOfTwo <<= 1; // 左移1位
			}
			roundedSize = powerOfTwo;
		} else {
			roundedSize = ((roundedSize + 7) / 8) * 8;
		}

		return roundedSize;
	}

    /**
     * 获取缩放后的位图
     * @param reqWidth 要求的宽度
     * @param reqHeight 要求的高度
     * @param path 目标文件的路径
     * @return 缩放后的位图
     */
    public static Bitmap decodeSampledBitmap(int reqWidth, int reqHeight, String path) {
        if (path == null || path.equals("")) {
            return null;
        }

        Bitmap bitmap = null;

        BitmapFactory.Options options = null;

        // A non-positive width or height leaves options null, so the file is decoded at full size.
        if (reqWidth > 0 && reqHeight > 0) {
            options = new BitmapFactory.Options();
            // inJustDecodeBounds为true就只会返回图片的space边长不会返回bitmap
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(path, options);

            options.inSampleSize = computeSampleSize(options, Math.min(reqWidth, reqHeight), reqWidth * reqHeight);

            options.inJustDecodeBounds = false;
            options.inInputShareable = true;
            options.inPurgeable = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        try {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 将Bitmap转换为输入流
     * @param bitmap 要转换的Bitmap对象
     * @return 转换后的输入流
     */
    public static InputStream bitmapToStream(Bitmap bitmap) {
        ByteArrayInputStream byteArrayInputStream = null;

        if (bitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // 根据格式压缩到字节输出流
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream);
            // 转换成ByteArrayInputStream输入流
            byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            // The input bitmap is recycled, so callers must not draw or reuse it after conversion;
            // null input returns null.
            bitmap.recycle();
        }

        return byteArrayInputStream;

    }
}
