package com.zennolor.psn.android.hmdect.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.IStub;

/**
 * <p>
 * Expansion file downloader alarm receiver class.<br>
 * Starts the download service if required and connects the downloader
 * client stub.
 * <br>
 * 拡張ファイルダウンローダアラームレシーバー
 * <br>
 * 必要に応じてダウンロードサービスを開始し、ダウンローダクライアントスタブを接続する。
 * </p>
 *
 *
 */
public class ExpansionFileDownloadAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// A non-zero result means the downloader service had to be started. The UI client stub
			// is then reconnected, if one is registered, so it can follow the download.
			if (0 != DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent,
					ExpansionFileDownloaderService.class)) {
				ModelInterface model = ModelInterface.getInstance();
				IStub downloaderClientStub = model.getDownloaderClientStub();
				if (downloaderClientStub != null) {
					downloaderClientStub.connect(context);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
