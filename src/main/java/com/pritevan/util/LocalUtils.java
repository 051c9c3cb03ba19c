/*
 * File helpers on external storage. They create a named folder, sum sizes recursively, delete
 * trees, and save a base64 image as a timestamped PNG in the smart_hr folder.
 */
package com.pritevan.util;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;

public class LocalUtils {
	public static File createFileDir(Context context, String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), name);
		// The mkdirs result is ignored. The File is returned whether the folder was just made or
		// already existed.
		dir.mkdirs();
		return dir;
	}

	/**
	 * A plain file gives its own length. A folder gives the sum over its whole tree.
	 */
	public static long getFileSize(File file) {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		for (File child : file.listFiles()) {
			size += getFileSize(child);
		}
		return size;
	}

	/**
	 * With delSelf false a folder is emptied but kept. Children are always removed together with
	 * their contents.
	 */
	public static void delFile(File file, boolean delSelf) {
		if (file.isDirectory()) {
			for (File child : file.listFiles()) {
				delFile(child, true);
			}
		}
		if (delSelf) {
			file.delete();
		}
	}

	public static boolean savePicture(Context context, String base64) {
		try {
			// Drops everything up to the first comma, which removes a data-URL prefix such as
			// data:image/png;base64,. Without a comma, indexOf gives -1 and the whole string is
			// decoded.
			byte[] data = Base64.decode(base64.substring(base64.indexOf(",") + 1), Base64.DEFAULT);
			File file = new File(createFileDir(context, "smart_hr"), System.currentTimeMillis() + ".png");
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
