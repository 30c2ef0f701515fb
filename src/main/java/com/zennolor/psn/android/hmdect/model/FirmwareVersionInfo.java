package com.zennolor.psn.android.hmdect.model;

import android.content.Context;
import android.util.Log;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * Firmware version parser class.
 * </p>
 * ファームバージョンパーサクラス。
 *
 */
public class FirmwareVersionInfo {
	/**
	 * Log tag string
	 * <br>
	 * ログタグ文字列
	 */
	private static final String TAG = "FirmwareVersionInfo";

	/**
	 * Firmware file extraction directory
	 * <br>
	 * ファームウェアの解凍ディレクトリ名
	 */
	private static final String FIRMWARE_EXTRACT_DIRECTORY_NAME = "firmwares";

	/**
	 * Base Context
	 * <br>
	 * ベースコンテキスト
	 */
	private Context mContext;

	/**
	 * Constructor
	 * <br>
	 * コンストラクタ
	 *
	 * @param base Base Context
	 * <br>
	 * ベースコンテキスト
	 */
	public FirmwareVersionInfo(Context base) {
		mContext = base;
	}

	/**
	 * Compares current version and specified version to confirm whether the
	 * current version is newer than the specified one or not.
	 * <br>
	 * Firmware version string is (product name 10 bytes + "_" + X.YZ).
	 * <br>
	 * 現在のバージョンをパラメータとして与えられたバージョン文字列と比較し、
	 * 現在のバージョンが新しいかどうか調査する。
	 * <br>
	 * ファームウェアのバージョン文字列は（製品名文字列10バイト + "_" + X.YZ)という構成で表される。
	 *
	 * @param newVersionString Version string to compare as above format
	 * <br>
	 * 比較対象のバージョン文字列（上記書式のもの）
	 * @return <code>true</code> if the current version is newer than "newVersionString".
	 * <br>
	 * 自身のバージョンがパラメータのバージョンより新しい場合に <code>true</code>。
	 */
	public static boolean isNewerThan(String newVersionString) {
		boolean result = false;

		// Group 1 is exactly ten characters drawn from letters, digits 1-9, '_' and '-'. After it
		// come '_' and a version X.YZ with X from 0 to 4. Trailing B or F letters are accepted but
		// not compared. Example: "PRW1_______4.02" splits into "PRW1______" and "4.02".
		Pattern p = Pattern.compile("^([A-Za-z1-9_\\-]{10})_([0-4]\\.\\d{2})[BF]*$");
		// Current firmware version
		Matcher own = p.matcher("PRW1_______4.02");
		Matcher given = p.matcher(newVersionString);

		// The do/while(false) lets each failed check break out with result still false. An
		// unmatched string or a different product name never counts as older.
		do {
			if (own.matches() == false) {
				break;
			}
			if (given.matches() == false) {
				break;
			}

			// Check base product name
			// 製品名文字列の一致を確認する
			String ownProductId = own.group(1);
			String givenProductId = given.group(1);
			if (ownProductId.equals(givenProductId) == false) {
				break;
			}

			// Check version
			// バージョンを比較する
			float ownVersionFloat = Float.parseFloat(own.group(2));
			float givenVersionFloat = Float.parseFloat(given.group(2));

			// True only when the given version is strictly lower, e.g. own 4.02 against 3.99.
			// Equal versions give false.
			if (givenVersionFloat < ownVersionFloat) {
				result = true;
			}
		} while (false);

		return result;
	}

	/**
	 * Check expansion file exists.
	 * <br>
	 * 拡張ファイルが存在するかどうかを確認する。
	 *
	 * @param context Current {@link android.content.Context}
	 * <br>
	 * {@link android.content.Context}オブジェクト
	 * @return <code>true</code> if expansion file exists.
	 * <br>
	 * 拡張ファイルが存在する場合に <code>true</code>。
	 */
	public static boolean expansionFileExists(Context context) {

		String version = ExpansionFile.getFileName(context);
        // With deleteFileOnMismatch set to false, Helpers.doesFileExist checks the name and the
        // exact byte size. A file of another size counts as missing but is kept.
        long fileSize = 6101451L;
		return Helpers.doesFileExist(context, version, fileSize, false);
	}

	/**
	 * Gets expansion file path.
	 * <br>
	 * 拡張ファイルのフルパスを取得する。
	 *
	 * @param context Current {@link android.content.Context}
	 * <br>
	 * {@link android.content.Context}オブジェクト
	 * @return The expansion file full path.
	 * <br>
	 * 拡張ファイルのフルパス。
	 */
	public static String getExpansionFilePath(Context context) {

		String version = ExpansionFile.getFileName(context);
		String fullPathToFile = Helpers.generateSaveFileName(context, version);
		return fullPathToFile;
	}

	/**
	 * Gets firmware extraction directory name.
	 * <br>
	 * 拡張ファイルの解凍ディレクトリフルパスを取得する。
	 *
	 * @param context Current Context
	 * <br>
	 * カレントコンテキスト
	 * @return Firmware extraction directory  full path.
	 * <br>
	 * 拡張ファイルの解凍ディレクトリフルパス
	 */
	private static String getFirmExtractDirectoryPath(Context context) {
		File firmExtConf = context.getExternalFilesDir(null);
		// getExternalFilesDir returns null when shared storage is unavailable, and callers then
		// skip extraction or cleanup.
		if (firmExtConf != null) {
			return firmExtConf.getAbsolutePath() + "/" + FIRMWARE_EXTRACT_DIRECTORY_NAME;
		} else {
			return null;
		}
	}

	/**
	 * Extract firmware file to external files area.
	 * <br>
	 * 拡張ファイルから外部ストレージへファイルを展開する。
	 * <br>
	 * Firmware files are extracted under application extension file directory
	 * (external files dir). The file name of firmware is as same as on
	 * expansion file.
	 * <br>
	 * ファームウェアファイルはアプリケーション固有の拡張ファイルディレクトリ内に展開される。
	 * ファイル名はZIPファイル内の名前はそのまま。
	 *
	 * @return Firmware extracted file path.
	 * <br>
	 * 解凍されたファイルのパス。
	 */
	public String extractFirmwareFile() {
		// Earlier extractions are cleared first, so the directory holds only the file written
		// below.
		removeAllExtractedFirmwares(mContext, false);
		String retval = null;
		String firmDirPath = FirmwareVersionInfo.getFirmExtractDirectoryPath(mContext);
		// Returns null on any failure: no storage, directory not created, entry missing, or an
		// IOException.
		if (firmDirPath != null) {
			File firmDir = new File(firmDirPath);
			firmDir.mkdirs();
			if (firmDir.isDirectory()) {
				InputStream inputStream = null;
				FileOutputStream outputStream = null;
				try {
					// The ZIP entry and the output file both use the firmware version string as
					// their name.
					inputStream = new ZipResourceFile(getExpansionFilePath(mContext))
							.getInputStream("PRW1_______4.02");
					if (inputStream == null) {
						Log.w(TAG, "Firmware file extraction error.");
						return retval;
					}
					File outfile = new File(firmDir.getAbsolutePath(),
							"PRW1_______4.02");
					if (outfile.isFile()) {
						outfile.delete();
					}
					outputStream = new FileOutputStream(outfile);
					byte[] buffer = new byte[8192];
					int readCount = 0;

					// Copies in 8 KB chunks until read returns -1 at the end of the stream.
					for (readCount = inputStream.read(buffer); readCount != -1;) {
						outputStream.write(buffer, 0, readCount);
						readCount = inputStream.read(buffer);
					}
					outputStream.flush();
					retval = outfile.getAbsolutePath();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (outputStream != null) {
						try {
							outputStream.close();
						} catch (IOException e) {
						}
					}
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}
		return retval;
	}

	/**
	 * Removes extracted firmware to clean up external files area.
	 * <br>
	 * 展開された外部ファイルを削除する。
	 *
	 * @param context Current {@link android.content.Context}
	 * <br>
	 * {@link android.content.Context}オブジェクト
	 * @param recursive Also remove the extraction directory
	 * <br>
	 * 解凍ディレクトリも削除する場合は <code>true</code>
	 */
	public void removeAllExtractedFirmwares(Context context, boolean recursive) {
		if (context == null) {
			context = MyApplication.getInstance().getApplicationContext();
		}

		String firmDirPath = FirmwareVersionInfo.getFirmExtractDirectoryPath(mContext);
		if (firmDirPath != null) {
			File firmDir = new File(firmDirPath);
			if (firmDir.isDirectory()) {
				// Deletes plain files only, since the directory is kept flat. With recursive set,
				// the directory itself is then removed, which File.delete does only once it is
				// empty.
				for (File file : firmDir.listFiles()) {
					file.delete();
				}
				if (recursive) {
					firmDir.delete();
				}
			}
		}
	}
}
