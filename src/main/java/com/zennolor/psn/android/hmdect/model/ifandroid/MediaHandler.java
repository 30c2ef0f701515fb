/*
 * Reads the device's default ringtone, resolves it to a file path, copies it into an app-named
 * folder on external storage, and later deletes that copy. getInstance hands out one shared
 * instance and refreshes the static context and file suffix from resources on every call, so it
 * must run before any other method. getRingtonePath and saveCurrentRingtone both record a path in
 * mCurrentRingtoneFileName, which deleteCurrentRingtone then deletes; whichever of the two ran
 * last decides which file that is.
 */
package com.zennolor.psn.android.hmdect.model.ifandroid;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.zennolor.psn.android.hmdect.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * <dl>
 * <dt>MediaHandler</dt>
 * <dd>メディアデータを扱う。
 * <dd>
 * </dl>
 */
public class MediaHandler 
{
	// 呼び出し元から値取得。

	/** ファイルサフィックス */
	private static String sRingtoneFileSuffix = null;
	
	/** AppContext */
	private static Context mContext = null;
	
	/** MediaHandler */
	private static MediaHandler sMediaHandler = null;
	
	/** TAG（Class名） */
	private static final String TAG = "MediaHandler";
	
	/**
	 * Null until getRingtonePath or saveCurrentRingtone records a path; getRingtonePath can also
	 * record null.
	 */
	private String mCurrentRingtoneFileName = null;
	
	/**
	 * インスタンス取得
	 * @param aContext Context
	 * @return MediaHandler
	 */
	public synchronized static final MediaHandler getInstance(Context aContext) 
	{
		// Overwritten on each call even when the instance already exists, so every method uses the
		// latest caller's context.
		mContext = aContext;
		if (sMediaHandler == null) 
		{
			sMediaHandler = new MediaHandler();
		}
		sRingtoneFileSuffix = mContext.getString(R.string.ringtone_file_suffix);
		return sMediaHandler;
	}
	
	/**
	 * 端末に設定された現在の着信音ファイルパスを取得します。
	 * @return String
	 */
	public String getRingtonePath() 
	{
		String path = null;
		
		Uri uri = getRingtoneUri();
		
		Log.d( TAG, "URI = " + uri );
		
		// A content URI is looked up through the provider's _data column; any other non-null URI
		// gives its path part unchanged, and a null URI leaves path null.
		if ((uri != null) && "content".equals(uri.getScheme())) {
			
			// DB参照用Cursor準備
			Cursor cursor = mContext.getContentResolver().query(uri,
					new String[] { "_data" }, null, null, null);
			
			if (cursor == null) 
			{
				// 何もしない
				return path;
			}
			// A null cursor or an empty result returns null without recording anything, so the
			// previously recorded path stays.
			if (!cursor.moveToFirst()) 
			{
				cursor.close();
				return path;
			}
			
			try 
			{
				path = cursor.getString(0);
			} 
			catch (CursorIndexOutOfBoundsException e) 
			{
				// 何もしない
				return path;
			} 
			finally 
			{
				cursor.close();
			}
			
		} 
		else if (uri != null) 
		{
			path = uri.getPath();
		}
		
		// Reached for a null URI, a non-content URI or a row that was read, so a null URI clears
		// the recorded path.
		setCurrentRingtonePath( path );
		
		return path;
	}
	
	/**
	 * 端末に設定された現在の着信音ファイルのURIを取得します。
	 * @return Uri
	 */
	public Uri getRingtoneUri() 
	{
		Uri ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_RINGTONE);
		return ringtoneUri;
	}
	
	/**
	 * 現在の着信音ファイルを外部ストレージのアプリ名フォルダにコピーします。
	 * @return String
	 */
	public String saveCurrentRingtone() 
	{
		Uri ringtoneUri = getRingtoneUri();
		if (ringtoneUri == null) {
			// 着信音が設定されていない
			return null;
		}
		ContentResolver resolver = mContext.getContentResolver();
		
		// On success the source URI's path is returned, while the copy's path is what gets
		// recorded; null means no ringtone, a source that cannot be opened, or a failed copy.
		String path = ringtoneUri.getPath();
		
		AssetFileDescriptor inSound = null;
		try {
			inSound = resolver.openAssetFileDescriptor(ringtoneUri, "r");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (inSound == null) {
			// 着信音ファイルを開けない
			path = null;
		} else {
			
			// TODO: ファイル拡張子の取得？何とかして
			String newSoundFileName = ringtoneUri.getLastPathSegment() + sRingtoneFileSuffix;
			// The folder under external storage named after app_name must already exist, because
			// FileOutputStream throws FileNotFoundException otherwise, and the catch below then
			// returns null.
			File newSoundFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + mContext.getString(R.string.app_name), newSoundFileName);
			FileInputStream fis = null;
			FileOutputStream fos = null;
			try
			{
				byte[] readData = new byte[1024];
				fis = inSound.createInputStream();
				fos = new FileOutputStream(newSoundFile);
				// read returns how many bytes it filled, and only that many are written, until -1
				// marks the end of the stream.
				int i = fis.read(readData);
				
				while (i != -1)
				{
					fos.write(readData, 0, i);
					i = fis.read(readData);
				}
				
				// Closing here lets a failing close count as a copy error; closeQuietly in finally
				// then closes again without effect.
				fos.close();
				fis.close();
			}
			catch (IOException io)
			{
				// 中断した
				path = null;
				// The recorded path is left unchanged when the copy fails.
				return path;
			}
			finally
			{
				closeQuietly(fos);
				closeQuietly(fis);
				try
				{
					inSound.close();
				}
				catch (IOException e)
				{
					// 何もしない
				}
			}
			
			// Recorded only after a complete copy.
			setCurrentRingtonePath( newSoundFile.getPath() );
		}
		return path;
	}
	
	/**
	 * 保持している着信音ファイルを削除します。
	 */
	public void deleteCurrentRingtone() 
	{
		// 保持している着信音のパスを取得
		String ppath = getCurrentRingtonePath();
		
		// 着信音ファイル削除
		if ( ppath != null )
		{
			File deleteFile = new File(ppath);
			// The boolean result of delete is not checked, and the recorded path is kept after
			// deletion.
			deleteFile.delete();
		}
	}

	/**
	 * 現在の着信音として、外部ストレージ配下の音源が登録されているか確認します。
	 *
	 * @return 	trueの場合：外部ストレージ配下の音源が登録されている状態
	 * * 		false　の場合：それ以外
	 */
	public boolean checkRingtoneUri() 
	{
		Uri ringtoneUri = getRingtoneUri();
		if (ringtoneUri != null)
		{
			String path = ringtoneUri.getPath();
			// For example, /external/audio/media/7 gives true, while a path under any other root
			// gives false.
			if ( path.startsWith("/external"))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	/**
	 * 指定されたファイル名が、規定のファイルサフィックスで終わるかを確認します。
	 * （ファイル名は小文字に変換して判定します）
	 *
	 * @param format  ファイル名の文字列
	 * @return trueの場合：規定のサフィックスで終わる false　の場合：それ以外の文字列
	 */
	public boolean checkFormat( String format )
	{
		// Only the argument is lower-cased, so the suffix resource has to be lower case to match;
		// SONG.MP3 matches .mp3 but would not match .MP3.
		String checkSuffix = format.toLowerCase(Locale.ENGLISH);
		return checkSuffix.endsWith( sRingtoneFileSuffix );
	}

	/**
	 * 現在の着信音ファイルのFilePathを保持します。
	 *
	 * @param format  File Pathを表す文字列
	 */
	private void setCurrentRingtonePath( String format ) 
	{
		mCurrentRingtoneFileName = format;
	}

	/**
	 * 現在の着信音ファイルのFilePathを返却します。
	 *
	 * @return  String 	現在の着信音ファイルのFilePathを表す文字列
	 */
	public String getCurrentRingtonePath()
	{
		return mCurrentRingtoneFileName;
	}

	/**
	 * Tolerates null and swallows IOException, so in a finally block one failing close does not
	 * skip the closes after it.
	 */
	private static void closeQuietly(java.io.Closeable c)
	{
		if (c == null) return;
		try
		{
			c.close();
		}
		catch (IOException e)
		{
			// 何もしない
		}
	}

}
