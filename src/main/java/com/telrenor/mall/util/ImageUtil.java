/*
 * Image helpers: cropping and JPEG-encoding bitmaps, downsampling large files on decode, Base64
 * encoding, reading a file extension, and saving downloaded or Base64-supplied pictures to the
 * shared pictures folder, where decodeImage and decodeImageData both end in saveToGallery.
 */
package com.telrenor.mall.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Base64;

import com.telrenor.mall.act.CustomApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageUtil {

	public static String appendTimestamp(String text){
		long time=System.currentTimeMillis();
		// A null text yields only the digits of the current milliseconds; otherwise those digits
		// are appended, so "mall_" becomes "mall_" followed by the time.
		return text==null?String.valueOf(time):text+time;
	}
	
	public static byte[] compressBitmap(Bitmap bitmap,boolean isRecycle){
		int width;
		int height ;
		// The side is the shorter dimension, so a 1080×1920 source gives a 1080×1080 square copied
		// from its top-left corner and the rest is cut off.
		if (bitmap.getHeight() > bitmap.getWidth()) {
			width = bitmap.getWidth();
			height = bitmap.getWidth();
		} else {
			width = bitmap.getHeight();
			height = bitmap.getHeight();
		}
		Bitmap bmp1 = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas1 = new Canvas(bmp1);
		canvas1.drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect(0,
				0, width, height), null);
		// After recycling, the caller's bitmap must no longer be drawn or read.
		if(isRecycle)bitmap.recycle();
		ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
		bmp1.compress(Bitmap.CompressFormat.JPEG, 100, bos1);
		bmp1.recycle();
		byte[] byteArray = bos1.toByteArray();
		try {
			bos1.close();
		} catch (Exception e) {
		}
		return byteArray;
	}

	private static final int MAX_SIDE = 1280;

	public static Bitmap decodeBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * Decodes the file at a power-of-two sample size so its longer side is at most MAX_SIDE.
	 */
	public static Bitmap compress(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The first pass only reads the size; for a 4000×3000 file the loop checks 4000, 2000 and
		// 1000 and stops at sample 4, giving about 1000×750.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	public static String toBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		// NO_WRAP keeps the result on a single line without line breaks.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * The file extension in lower case ("jpg", "png"), "jpg" when the name has none.
	 */
	public static String getFormat(String path) {
		int dot = path.lastIndexOf('.');
		// A dot before the last slash lies in a folder name, so "/a.b/c" gives "jpg" while "x.PNG"
		// gives "png".
		return dot < 0 || dot < path.lastIndexOf('/') ? "jpg" : path.substring(dot + 1).toLowerCase();
	}

	/**
	 * Downloads the picture at the address and saves it to the gallery; the bitmap, or null when
	 * it can't be had or saved.
	 */
	public static Bitmap decodeImage(String image) {
		try {
			// The download runs on the calling thread, so this must not be called from the main
			// thread.
			InputStream in = new URL(image).openStream();
			try {
				return saveToGallery(BitmapFactory.decodeStream(in));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Decodes base64 picture data and saves it to the gallery; the bitmap, or null when it is no
	 * picture or can't be saved.
	 */
	public static Bitmap decodeImageData(String imageData) {
		try {
			// Malformed Base64 throws IllegalArgumentException, which is turned into null.
			byte[] bytes = Base64.decode(imageData, Base64.DEFAULT);
			return saveToGallery(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * Writes the bitmap as a JPEG to the pictures folder and has the media scanner add it to the
	 * gallery; the bitmap, or null when there is none or the write fails.
	 */
	static Bitmap saveToGallery(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// The name is mall_ plus the current milliseconds, so two saves in the same millisecond
		// share one name and the second overwrites the first.
		File file = new File(dir, appendTimestamp("mall_") + ".jpg");
		try {
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			return null;
		}
		MediaScannerConnection.scanFile(CustomApplication.getInstance(), new String[]{file.getPath()}, null, null);
		return bitmap;
	}
}
