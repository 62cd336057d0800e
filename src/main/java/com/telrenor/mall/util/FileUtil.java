/*
 * Resolves a name to a File inside the app's private files directory without creating the file.
 */
package com.telrenor.mall.util;

import android.content.Context;

import java.io.File;

public class FileUtil {

	public static File getFile(Context context,String filename){
		File dir=context.getFilesDir();
		return new File(dir,filename);
	}
}
