package com.telrenor.mall.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

public class ImageUtil {

	public static String appendTimestamp(String text){
		long time=System.currentTimeMillis();
		return text==null?String.valueOf(time):text+time;
	}
	
	public static byte[] compressBitmap(Bitmap bitmap,boolean isRecycle){
		int width;
		int height ;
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
}
