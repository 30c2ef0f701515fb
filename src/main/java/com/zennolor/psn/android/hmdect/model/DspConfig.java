package com.zennolor.psn.android.hmdect.model;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Locale;

/**
 * <p>
 * Read and write
 * DSP configuration values from/to file.
 *
 * <br>
 * DSP設定値をファイルから読み書きする。
 * <br>
 * </p>
 *
 *
 */
public class DspConfig {

	/**
	 * Log tag string
	 *
	 * <br>
	 * ログタグ文字列
	 */
	private static final String TAG = "DspConfig";

	/**
	 * Configuration file name
	 * <br>
	 * 設定ファイル名
	 */
	private static final String FILENAME = "dsp.cfg";

	/**
	 * Default volume offset
	 * <br>
	 * デフォルト音量オフセット値
	 */
	private static final double DEFAULT_OFFSET = 1.0;

	/**
	 * Rx volume offset key string
	 * <br>
	 * Rx音量オフセットキー文字列
	 */
	private static final String RX_VOLUME_OFFSET_KEY = "rx_volume_offset";

	/**
	 * Tx volume offset key string
	 * <br>
	 * Tx音量オフセットキー文字列
	 */
	private static final String TX_VOLUME_OFFSET_KEY = "tx_volume_offset";

	/**
	 * Rx volume offset
	 * <br>
	 * Rx音量オフセット値
	 */
	private double mRxVolumeOffset;

	/**
	 * Tx volume offset
	 * <br>
	 * Tx音量オフセット値
	 */
	private double mTxVolumeOffset;

	/**
	 * Full file path
	 * <br>
	 * ファイルパス（フルパス）
	 */
	private String mPath;

	/**
	 * Constructor
	 * <br>
	 * コンストラクタ
	 */
	public DspConfig(){
		// Offset 1.0 equals volume level 0, since level = log2(offset).
		mRxVolumeOffset = DEFAULT_OFFSET;
		mTxVolumeOffset = DEFAULT_OFFSET;
	}

	/**
	 * Get volume level for speaker.
	 * <br>
	 * スピーカの音量取得
	 *
	 * @return Volume level
	 * <br>
	 * 音量
	 * @see #setSpeakerVolume(int)
	 */
	public int getSpeakerVolume(){
		return getVolumeFromOffset(mRxVolumeOffset);
	}

	/**
	 * Set volume level for speaker.
	 * <br>
	 * スピーカの音量設定
	 *
	 * @param volume Volume level
	 * <br>
	 * 音量
	 */
	public void setSpeakerVolume(int volume){
		mRxVolumeOffset = getOffsetFromVolume(volume);
	}

	/**
	 * Get volume level for microphone.
	 * <br>
	 * マイクの音量取得
	 *
	 * @return Volume level
	 * <br>
	 * 音量
	 * @see #setMicrophoneVolume(int)
	 */
	public int getMicrophoneVolume(){
		return getVolumeFromOffset(mTxVolumeOffset);
	}

	/**
	 * Set volume level for microphone.
	 * <br>
	 * マイクの音量設定
	 *
	 * @param volume Volume level
	 * <br>
	 * 音量
	 */
	public void setMicrophoneVolume(int volume){
		mTxVolumeOffset = getOffsetFromVolume(volume);
	}

	/**
	 * Read configuration values from file.
	 * <br>
	 * 設定値をファイルから読み込む。
	 *
	 * @param context Current {@link android.content.Context}.
	 * <br>
	 * {@link android.content.Context}オブジェクト
	 * @return <code>true</code> if configuration values are read correctly
	 * or the file does not exist.
	 * <br>
	 * 読み込みが正常に終了した場合またはファイルが存在しない場合は<code>true</code>、失敗した場合は<code>false</code>
	 */
	public boolean Load(Context context) {
		// Defaults are reset before reading, so a key missing from the file does not keep a value
		// from an earlier Load. If a key appears twice, the later line wins.
		mRxVolumeOffset = DEFAULT_OFFSET;
		mTxVolumeOffset = DEFAULT_OFFSET;
		mPath = context.getFileStreamPath(FILENAME).getAbsolutePath();
		FileInputStream in = null;
		InputStreamReader ir = null;
		BufferedReader r = null;
		try {
			in = context.openFileInput(FILENAME);
			ir = new InputStreamReader(in);
			r = new BufferedReader(ir);
			for (String line = r.readLine(); line != null; line = r.readLine()) {
				Pair<String, String> keyAndValue = parseKeyValue(line);
				// Lines without '=' are skipped, such as the "[global]" header that Save writes.
				// Unknown keys are ignored as well.
				if (keyAndValue == null) {
					continue;
				}
				String k = keyAndValue.first;
				String v = keyAndValue.second;
				if (RX_VOLUME_OFFSET_KEY.equals(k)) {
					mRxVolumeOffset = parseDouble(v, DEFAULT_OFFSET);
				} else if (TX_VOLUME_OFFSET_KEY.equals(k)) {
					mTxVolumeOffset = parseDouble(v, DEFAULT_OFFSET);
				}
			}
			return true;
		} catch (FileNotFoundException e) {
			logD("File '%s' does not exist.  Use default offset %f.", mPath, DEFAULT_OFFSET);
			mRxVolumeOffset = DEFAULT_OFFSET;
			mTxVolumeOffset = DEFAULT_OFFSET;
			return true;
		} catch (IOException e) {
			logW("File '%s' cannot not be read.  Use default offset %f.", mPath, DEFAULT_OFFSET);
			mRxVolumeOffset = DEFAULT_OFFSET;
			mTxVolumeOffset = DEFAULT_OFFSET;
			return false;
		} finally {
			// Closing the outermost wrapper also closes the streams it wraps, so only the
			// outermost one that was created gets closed.
			if (r != null) {
				try {
					r.close();
				} catch (IOException e) {}
			} else if (ir != null) {
				try {
					ir.close();
				} catch (IOException e) {}
			} else if (in != null) {
				try {
					in.close();
				} catch (IOException e) {}
			}
		}
	}

	/**
	 * Write configuration values to file.
	 * <br>
	 * 設定値をファイルへ書き込む。
	 *
	 * @param context Current {@link android.content.Context}.
	 * <br>
	 * {@link android.content.Context}オブジェクト
	 * @return <code>true</code> if configuration values are written correctly.
	 * <br>
	 * 書き込みが正常に終了した場合は<code>true</code>、失敗した場合は<code>false</code>
	 */
	public boolean Save(Context context) {
		mPath = context.getFileStreamPath(FILENAME).getAbsolutePath();
		FileOutputStream out = null;
		OutputStreamWriter ow = null;
		BufferedWriter w = null;
		try {
			// MODE_PRIVATE replaces any previous file content instead of appending.
			out = context.openFileOutput(FILENAME, Context.MODE_PRIVATE);
			ow = new OutputStreamWriter(out);
			w = new BufferedWriter(ow);
			writeLine(w, "[global]");
			// Locale.ENGLISH keeps '.' as the decimal separator, so Double.parseDouble in Load can
			// read the value back. %f writes six decimals, e.g. offset 2.0 becomes
			// "rx_volume_offset=2.000000".
			writeLine(w, "%s=%f", RX_VOLUME_OFFSET_KEY, mRxVolumeOffset);
			writeLine(w, "%s=%f", TX_VOLUME_OFFSET_KEY, mTxVolumeOffset);
			// close flushes the buffer, so a write failure can still surface here and yield false.
			// w is cleared so the finally block does not close it a second time.
			w.close();
			w = null;
			return true;
		} catch (IOException e) {
			logW("Error occured for writing file '%s': %s", mPath, e);
			return false;
		} finally {
			if (w != null) {
				try {
					w.close();
				} catch (IOException e) {}
			} else if (ow != null) {
				try {
					ow.close();
				} catch (IOException e) {}
			} else if (out != null) {
				try {
					out.close();
				} catch (IOException e) {}
			}
		}
	}

	/**
	 * Calculates volume level from volume offset.
	 * <br>
	 * 音量オフセットから音量を計算する。
	 *
	 * @param offset Volume offset
	 * <br>
	 * 音量オフセット
	 * @return Volume level
	 * <br>
	 * 音量
	 */
	private int getVolumeFromOffset(double offset) {
		// level = log2(offset), truncated toward zero. For example, 1.0 gives 0, 4.0 gives 2, 0.5
		// gives -1, and 3.0 gives 1 (log2 3 ≈ 1.58).
		return (int) (Math.log(offset) / Math.log(2.0));
	}

	/**
	 * Calculates volume offset from volume level.
	 * <br>
	 * 音量から音量オフセットを計算する。
	 *
	 * @param volume Volume level
	 * <br>
	 * 音量
	 * @return Volume offset
	 * <br>
	 * 音量オフセット
	 */
	private double getOffsetFromVolume(int volume) {
		// Inverse of getVolumeFromOffset: level 2 gives 4.0 and level -1 gives 0.5. Whole levels
		// set through the setters round-trip exactly.
		return Math.pow(2.0, volume);
	}

	/**
	 * Parses &lt;Key=Value&gt; format.  Leading and trailing whitespace will
	 * be removed for key and value.
	 * <br>
	 * &lt;Key=Value&gt; 形式をパースする。キー及び値の前後の空白文字は除去される。
	 *
	 * @param line Target line
	 * <br>
	 * 対象文字列
	 * @return <code>null</code> if a key is not found.
	 * <br>
	 * キーが見つからない場合は <code>null</code> を返す。
	 */
	private Pair<String, String> parseKeyValue(String line) {
		// Splits at the first '=', so a value may itself contain '='. A line such as "=1.0" yields
		// an empty key, not null.
		int equalPosition = line.indexOf('=');
		if (equalPosition == -1) {
			return null;
		} else {
			String k = line.substring(0, equalPosition).trim();
			String v = line.substring(equalPosition + 1).trim();
			Pair<String, String> keyAndValue = Pair.create(k, v);
			return keyAndValue;
		}
	}

	/**
	 * Parses double value.
	 * <br>
	 * double値をパースする。
	 *
	 * @param string String
	 * <br>
	 * 文字列
	 * @param defaultValue Default value if <code>string</code> cannot
	 * be parsed as double value.
	 * <br>
	 * <code>string</code> をdoubleと解析できない場合に返すデフォルト値
	 * @return Parsed value.
	 * <br>
	 * 解析された値
	 */
	private double parseDouble(String string, double defaultValue) {
		try {
			return Double.parseDouble(string);
		} catch (NumberFormatException e) {
			logW("%s cannot be parsed as double value. Use %f instead.", string, defaultValue);
			return defaultValue;
		}
	}

	/**
	 * Writes line to {@link java.io.Writer}.
	 * <br>
	 * Line is formatted with String.format.
	 * <br>
	 * {@link java.io.Writer}オブジェクトへの書き込みを行う。
	 *
	 * @param writer <code>Writer</code> object
	 * <br>
	 * <code>Writer</code>オブジェクト
	 * @param format Format pattern
	 * <br>
	 * フォーマット文字列
	 * @param args Format argument
	 * <br>
	 * フォーマット引数
	 * @throws IOException Exception for write error.
	 * <br>
	 * 書き込み例外
	 */
	private void writeLine(Writer writer, String format, Object... args) throws IOException {
		String body = String.format(Locale.ENGLISH, format, args);
		writer.write(body + "\n");
	}

	/**
	 * Outputs debug log.
	 * <br>
	 * デバッグログを出力する。
	 *
	 * @param format Format pattern
	 * <br>
	 * フォーマット文字列
	 * @param args Format argument
	 * <br>
	 * フォーマット引数
	 */
	private void logD(String format, Object... args) {
		String message = String.format(Locale.ENGLISH, format, args);
		Log.d(TAG, message);
	}

	/**
	 * Outputs warning log.
	 * <br>
	 * 警告ログを出力する。
	 *
	 * @param format Format pattern
	 * <br>
	 * フォーマット文字列
	 * @param args Format argument
	 * <br>
	 * フォーマット引数
	 */
	private void logW(String format, Object... args) {
		String message = String.format(Locale.ENGLISH, format, args);
		Log.w(TAG, message);
	}
}
