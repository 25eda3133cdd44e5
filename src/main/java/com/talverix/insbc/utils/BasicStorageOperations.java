/*
 * Static helpers for app-private storage: string and boolean entries in named SharedPreferences
 * files, Java-serialized objects in internal files, and PNG bitmaps. Every preference method opens
 * the named preferences in MODE_PRIVATE, and every preference writer commits synchronously.
 * Objects written by writeToFile are read back with readFromFile, so the stored classes must stay
 * serialization-compatible between the write and the read.
 */
package com.talverix.insbc.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class BasicStorageOperations {

	private BasicStorageOperations() {

	}

	public static String readFromSharedPreferences(Context context,
			String prefsName, String key) {
		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

		// A missing key reads as an empty string, so callers cannot tell a stored empty value from
		// no value; isSavedInSharedPreferences tells the two apart.
		return settings.getString(key, "");
	}

	public static boolean readBooleanFromSharedPreferences(Context context,
			String prefsName, String key) {
		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

		// A missing key reads as false.
		return settings.getBoolean(key, false);
	}

	public static void writeToSharedPreferences(Context context,
			String prefsName, String key, String value) {

		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putString(key, value);

		// commit() writes to disk before returning, unlike apply(), so a read right after sees the
		// new value.
		editor.commit();
	}

	public static void writeToSharedPreferences(Context context,
			String prefsName, String key, boolean value) {

		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putBoolean(key, value);

		editor.commit();
	}

	public static void removeFromSharedPreferences(Context context,
			String prefsName, String key) {

		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.remove(key);

		editor.commit();
	}

	public static boolean isSavedInSharedPreferences(Context context,
			String prefsName, String key) {

		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

		// A stored empty string counts as saved, because only the null default marks a missing
		// key.
		return settings.getString(key, null) != null;
	}

	public static Object readFromFile(Context context, String filename)
			throws IOException, ClassNotFoundException {
		FileInputStream fileIn = context.getApplicationContext()
				.openFileInput(filename);

		Object object;
		try {
			ObjectInputStream objectIn = new ObjectInputStream(fileIn);
			// readObject returns whatever object graph was stored, and callers cast it to the
			// expected type.
			object = objectIn.readObject();

			objectIn.close();
		} finally {
			fileIn.close();
		}
		return object;

	}

	public static void writeToFile(Context context, String filename,
			Object object) throws IOException {

		FileOutputStream fileOut = context.openFileOutput(filename,
				Context.MODE_PRIVATE);

		try {
			ObjectOutputStream objectOut = new ObjectOutputStream(fileOut);
			objectOut.writeObject(object);

			fileOut.getFD().sync();

			objectOut.close();
		} finally {
			fileOut.close();
		}
	}

	public static void writeBitmap(Context context, Bitmap image,
			String filename) throws IOException {

		FileOutputStream fileOut = context.openFileOutput(filename,
				Context.MODE_PRIVATE);

		if (fileOut != null) {
			// PNG is lossless, so the quality argument of 90 has no effect on the output.
			image.compress(Bitmap.CompressFormat.PNG, 90, fileOut);
			fileOut.close();
		}

	}

	public static Bitmap readBitmap(Context context, String filename)
			throws IOException, ClassNotFoundException {

		Bitmap bitmap;
		// A null context yields null, and a null filename yields the placeholder image instead of
		// reading a file.
		if (context == null) {
			bitmap = null;
		} else if (filename == null) {
			bitmap = ImageUtils.getPlaceholder(context);
		} else {
			FileInputStream fileIn = context.getApplicationContext()
					.openFileInput(filename);

			// decodeStream returns null when the file content cannot be decoded as an image.
			bitmap = BitmapFactory.decodeStream(fileIn);

			fileIn.close();
		}

		return bitmap;
	}

	public static boolean removeFile(Context context, String filename) {

		return context.deleteFile(filename);
	}

	public static boolean isFileExsist(Context context, String filename) {
		// getFileStreamPath resolves the name inside the same internal files directory that
		// openFileOutput and openFileInput use.
		File file = context.getFileStreamPath(filename);

		return file.exists();
	}

}
