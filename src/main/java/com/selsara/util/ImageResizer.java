/*
 * Decodes an image file at reduced size: a bounds-only pass reads its dimensions, the sample
 * factor doubles while both halved dimensions stay at or above the requested ones, and a second
 * pass decodes with that factor.
 */
package com.selsara.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageResizer {

	/**
	 * 按目标宽高缩小采样后解码图片文件
	 */
	public static Bitmap decodeSampledBitmapFromFile(String filename, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, options);

		int inSampleSize = 1;
		// E.g. a 4000x3000 file asked for at 1000x700: 2 gives 2000x1500, 4 gives 1000x750, and 8
		// would give 500x375, which fails, so 4 is used.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filename, options);
	}
}
