/*
 * Prepares images as handset wallpapers of exactly 240 by 264 pixels, and saves images back for
 * the gallery. A picker intent chooses an image. createCropFile names a PNG in the app's external
 * files directory, and createRequestCropIntent asks a crop activity to write into it.
 * makeTransferFile then scales that file, converts it through Bitmap16 and writes it under a
 * prefixed and suffixed name into a temporary folder on external storage. Every method that uses a
 * context reads the one last passed to getInstance, so getInstance must run first.
 */
package com.zennolor.psn.android.hmdect.model.ifandroid;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifmiddle.Bitmap16;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GalleryHandler {

	/**
	 * This size is shared by isWallpaperSize, the crop aspect and resizeFile.
	 */
	private static final int WALLPAPER_WIDTH = 240;
	
	private static final int WALLPAPER_HEIGHT = 264;

	/**
	 * Appended to the external storage root; makeTransferFile writes here and getTmpWallpaperDir
	 * returns the same path.
	 */
	private static final String WALLPAPER_TEMP_DIR = "/SmartphoneConnect_tmp_wp";

	private static GalleryHandler sGalleryHandler = null;

	private static Context sContext = null;

	private String TAG = "GalleryHandler";

	private GalleryHandler() {
	}

	/**
	 * Each call replaces the shared context, even when the instance already exists, so later file
	 * and dialog calls use the most recent context.
	 */
	public static final synchronized GalleryHandler getInstance(Context context) {

		sContext = context;
		
		if (sGalleryHandler == null) {
			sGalleryHandler = new GalleryHandler();
		}
		
		return sGalleryHandler;
	}


	public static Intent createStartupIntent() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_PICK);
		return intent;
	}

	/**
	 * Decodes the whole file and returns true only for exactly 240 wide by 264 high; a file that
	 * does not decode as an image yields false.
	 */
	public boolean isWallpaperSize(String filePath) {
		FileInputStream inFileStream = null;
		boolean ret = false;
		try {
			inFileStream = new FileInputStream(new File(filePath));
			Bitmap bitmap = BitmapFactory.decodeStream(inFileStream);

			if (bitmap != null && WALLPAPER_HEIGHT == bitmap.getHeight() && WALLPAPER_WIDTH == bitmap.getWidth()) {
				ret = true;
			}
			if (bitmap != null) {
				Log.d(TAG, "isWallpaperSize() Height=" + bitmap.getHeight() + " Width=" + bitmap.getWidth());
			}

		} catch (FileNotFoundException e) {
			// A missing file is checked in order: no SD card, then zero or negative free space,
			// and only otherwise a missing-file dialog.
			if (!ModelInterface.getInstance().isSdCardPresent(false)) {
				ViewManager.getInstance().showNoSdCardDialog();
			} else if (0 >= ModelInterface.getInstance().getAvailableSize(sContext.getExternalFilesDir(null).getAbsolutePath())) {
				ViewManager.getInstance().showMemoryFullDialog();
			} else {
				ViewManager.getInstance().showNoFileDialog();
			}
			e.printStackTrace();
		} catch (IOException e) {
			fileAccessError();
			e.printStackTrace();
		}

		if (inFileStream != null) {
			try {
				inFileStream.close();
			} catch (IOException e) {
				fileAccessError();
				e.printStackTrace();
			}
		}

		Log.d(TAG, "isWallpaperSize() ret=" + ret);
		return ret;
	}

	/**
	 * Uses a twelve-digit yyMMddHHmmss timestamp, the twelve digits makeTransferFile's name
	 * pattern looks for; Locale.US keeps the digits ASCII. Two calls within the same second give
	 * the same name.
	 */
	public File createCropFile() {
		Date date = Calendar.getInstance().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss", Locale.US);
		String filenameJPEG = sdf.format(date) + ".png";

		String dirPath = sContext.getExternalFilesDir(null).getPath();

		File dir = new File(dirPath);

		if (!dir.exists()) {
			dir.mkdirs();
		}

		File file = new File(dirPath, filenameJPEG);
		return file;
	}

	/**
	 * Requests a 240:264 aspect and a PNG written to the given file's URI, typically one from
	 * createCropFile.
	 */
	public static Intent createRequestCropIntent(Uri dataUri, File file) {
		
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setData(dataUri);
		intent.putExtra("aspectX", WALLPAPER_WIDTH);
		intent.putExtra("aspectY", WALLPAPER_HEIGHT);
		intent.putExtra("scale", true);
		intent.putExtra("noFaceDetection", true);
		Uri tempUri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.name());
		return intent;
	}

	/**
	 * Returns the absolute path of the prepared file, or null when reading or scaling failed or
	 * saving threw.
	 */
	public String makeTransferFile(File file) {
		Bitmap bitmap = resizeFile(file);
		if (bitmap == null) {
			return null;
		} else {

			Bitmap16 bitmap16 = new Bitmap16();
			bitmap16.loadBufferedImage(bitmap);

			String newRootPath = Environment.getExternalStorageDirectory().getPath() + WALLPAPER_TEMP_DIR;

			File mkDir = new File(newRootPath);
			mkDir.mkdir();

			File file2 = new File(newRootPath, file.getName());
			String fileNameJpg2 = file2.getPath();
			File newFile = null;
			
			try {
				bitmap16.saveForDectHandset(fileNameJpg2, bitmap, false);
				String originalFileName = file2.getName();
				// Matches names already in final form: prefix, exactly twelve digits, suffix; the
				// backslash makes the suffix's first character literal.
				String namePattern = "^" + sContext.getString(R.string.wallpaper_prefix) + "\\d{12}\\" + sContext.getString(R.string.wallpaper_suffix) + "$";
				Pattern pattern = Pattern.compile(namePattern);
				Matcher matcher = pattern.matcher(originalFileName);
				Log.d(TAG, "makeTransferFile() originalFileName=" + originalFileName);
				
				if (matcher.matches()) {
					//ファイル名リネーム無し
					newFile = new File(newRootPath, originalFileName);
					Log.d(TAG, "makeTransferFile() not rename");
				} else {
					// Strips the extension and wraps the rest, so 123456789012.png becomes prefix
					// + 123456789012 + suffix.
					int lastPosition = file2.getName().lastIndexOf('.');
					String newFileName = sContext.getString(R.string.wallpaper_prefix) + file2.getName().substring(0, lastPosition) + sContext.getString(R.string.wallpaper_suffix);
					newFile = new File(newRootPath, newFileName);
					file2.renameTo(newFile);
					Log.d(TAG, "makeTransferFile() rename newFileName=" + newFileName);
				}
				
			} catch (FileNotFoundException e) {
				fileAccessError();
			} catch (IOException e) {
				fileAccessError();
				e.printStackTrace();
			}
			return newFile == null ? null : newFile.getAbsolutePath();
		}
	}

	/**
	 * Scales to exactly 240 by 264 without filtering, so another aspect is stretched; an empty or
	 * undecodable file shows an error dialog and returns null.
	 */
	public Bitmap resizeFile(File file) {
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		if (file.length() == 0) {
			fileAccessError();
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			return null;
		}

		Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
		try {
			inputStream.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		if (bitmap != null) {
			return Bitmap.createScaledBitmap(bitmap, WALLPAPER_WIDTH, WALLPAPER_HEIGHT, false);
		} else {
			fileAccessError();
			return null;
		}
	}

	/**
	 * Writes via Bitmap16 to the storage root, renames with prefix and suffix as makeTransferFile
	 * does, then asks the media scanner to index the renamed file. Returns true only when no I/O
	 * exception occurred.
	 */
	public boolean saveFileForGallery(File file, Bitmap bitmap) {
		boolean rtn = false;

		String newRootPath = Environment.getExternalStorageDirectory().getPath();
		File file2 = new File(newRootPath, file.getName());
		String fileNameJpg2 = file2.getPath();

		try {
			Bitmap16 bitmap16 = new Bitmap16();
			bitmap16.saveForGallery(fileNameJpg2, bitmap);

			int lastPosition = file2.getName().lastIndexOf('.');
			String newFileName = sContext.getString(R.string.wallpaper_prefix) + file2.getName().substring(0, lastPosition) + sContext.getString(R.string.wallpaper_suffix);
			File newFile = new File(newRootPath, newFileName);
			file2.renameTo(newFile);
			sContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + newRootPath + "/" + newFileName)));
			rtn = true;
		} catch (FileNotFoundException e) {
			fileAccessError();
		} catch (IOException e) {
			fileAccessError();
			e.printStackTrace();
		}
		Log.d(TAG, "saveFileForGallery() rnt=" + rtn + " file=" + file2);
		return rtn;
	}

	/**
	 * Picks one dialog: no SD card first, then memory full when free space is zero or less, else a
	 * system error.
	 */
	private void fileAccessError() {
		if (!ModelInterface.getInstance().isSdCardPresent(false)) {
			ViewManager.getInstance().showNoSdCardDialog();
		} else if (0 >= ModelInterface.getInstance().getAvailableSize(sContext.getExternalFilesDir(null).getAbsolutePath())) {
			ViewManager.getInstance().showMemoryFullDialog();
		} else {
			ViewManager.getInstance().showSystemError();
		}
	}

	public static String getTmpWallpaperDir() {
		String newRootPath = Environment.getExternalStorageDirectory().getPath() + WALLPAPER_TEMP_DIR;
		return newRootPath;
	}
}
