/*
 * Supplies the expansion-file downloader with its salt and names the alarm receiver, which can
 * start this service again.
 */
package com.zennolor.psn.android.hmdect.model;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * <p>
 * Expansion file downloader service.
 * <br>
 * 拡張ファイルダウンローダサービス
 * </p>
 *
 *
 */
public class ExpansionFileDownloaderService extends DownloaderService {
	@Override
	public String getPublicKey() {
		return "";
	}

	@Override
	public byte[] getSALT() {
		return ExpansionFile.SALT;
	}

	@Override
	public String getAlarmReceiverClassName() {
		// That receiver passes this class to startDownloadServiceIfRequired and reconnects the
		// model's client stub if a download was needed.
		return ExpansionFileDownloadAlarmReceiver.class.getName();
	}
}
