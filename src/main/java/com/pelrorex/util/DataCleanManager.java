package com.pelrorex.util;

import android.content.Context;

import java.io.File;

/**
 * 缓存大小与清除：应用的内部与外部缓存目录（图片缓存在其中）。
 */
public class DataCleanManager {

	/**
	 * The size of the cache folders, as "N k" (kilobytes) or "N.N M" (megabytes).
	 */
	public static String getTotalCacheSize(Context context) throws Exception {
		long size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
		if (size < 1024 * 1024) {
			return size / 1024 + " k";
		}
		return String.format("%.1f M", size / 1048576.0);
	}

	/**
	 * Deletes the cached files; the folders stay, as the image loader writes into them.
	 */
	public static void clearAllCache(Context context) {
		delete(context.getCacheDir());
		delete(context.getExternalCacheDir());
	}

	private static long size(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		for (File child : file.listFiles()) {
			size += size(child);
		}
		return size;
	}

	private static void delete(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			for (File child : file.listFiles()) {
				delete(child);
			}
		} else {
			file.delete();
		}
	}
}
