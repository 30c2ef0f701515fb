package com.zennolor.psn.android.hmdect.middle;

import java.util.List;

/**
 * 通話に必要なPhoneBookの詳細情報を格納するクラス。
 */
public class PhoneBookInfo {

	/**
	 * These fields belong to each instance, so every call keeps its own values.
	 * The list is stored by reference.
	 */
	private boolean sHasPhoneBook;
	private boolean sHasPhoto;
	private List<String> sDestinationHandsetNumber;

	/* 接続先のハンドセット番号と、電話帳・写真の有無を保持します。 */
	public PhoneBookInfo(List<String> destinationHandsetNumber, boolean hasPhoneBook, boolean hasPhoto) {

		sDestinationHandsetNumber = destinationHandsetNumber;
		sHasPhoneBook = hasPhoneBook;
		sHasPhoto = hasPhoto;
	}
}
