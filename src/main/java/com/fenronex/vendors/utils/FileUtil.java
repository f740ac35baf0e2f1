/*
 * Small file helpers: Java serialization of objects to and from a path, a blocking JSON upload
 * over a lazily made OkHttpClient, recursive emptying of folders, and JPEG saving of bitmaps.
 * Failures are printed and turned into false, null or nothing rather than thrown.
 */
package com.fenronex.vendors.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import com.fenronex.vendors.app.base.C;

import android.graphics.Bitmap;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * Created on the first upload and reused by later ones.
	 */
	private static OkHttpClient sClient;

	/** Writes the object to the file with Java serialization; false when that fails. */
	public static boolean putObject(String path, Object obj) {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(path));
			// obj and everything it refers to must be Serializable; otherwise writeObject throws
			// and the method returns false.
			out.writeObject(obj);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/** Reads an object written by putObject; null when the file is missing or unreadable. */
	public static Object getObject(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			// Callers cast the result; a stored null and a failed read both come back as null.
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Posts the JSON body to the upload url and waits for the answer (call it off the main thread).
	 * Returns the response body, or null when the upload fails.
	 */
	public static String upload(String json) {
		try {
			if (sClient == null) {
				sClient = new OkHttpClient();
			}
			Request request = new Request.Builder().url(C.api.UPLOAD_FILE_POST_URL)
					.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
			Response response = sClient.newCall(request).execute();
			try {
				if (!response.isSuccessful()) {
					return null;
				}
				// Non-2xx codes give null; the close in the finally releases the response on both
				// paths.
				return response.body().string();
			} finally {
				response.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Deletes everything inside the given folders (a plain file is deleted itself). */
	public static void deleteFile(File... files) {
		for (File file : files) {
			if (file == null || !file.exists()) {
				continue;
			}
			if (file.isDirectory()) {
				File[] children = file.listFiles();
				if (children != null) {
					// Each child is emptied first and then deleted, so subfolders go too, but the
					// folders passed in stay. Example: deleteFile(dir) with dir/a/b.txt deletes
					// b.txt, then a, and keeps dir.
					for (File child : children) {
						deleteFile(child);
						child.delete();
					}
				}
			} else {
				file.delete();
			}
		}
	}

	/** Writes the bitmap as a JPEG file. */
	public static void saveBitmap(String path, Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// Quality 90 on the 0 to 100 scale.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
