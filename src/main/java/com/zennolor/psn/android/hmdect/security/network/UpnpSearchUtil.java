/*
 * Runs UPnP discovery and device-description downloads on background threads, and turns the
 * results into location strings and ExtDeviceInfoData records. Responses are filtered by the file
 * part of each location URL, and device data is parsed from friendlyName tags whose text has four
 * colon-separated fields. doMsearch, doHttpGetSetupExtDeviceInfo and upnpSearchTarget share one
 * static lock and one static thread slot across all instances, so a call made while the recorded
 * thread is still alive is refused. Each worker writes its results into this instance's fields and
 * then calls endProcessing, which frees the slot and notifies the listener on the worker thread.
 * Locations collected by doMsearch can be passed to doHttpGetSetupExtDeviceInfo, and the stored
 * devices can then be filtered by model number.
 */
package com.zennolor.psn.android.hmdect.security.network;

import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.ExtDeviceInfoData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.evdelix.upnpmwlib.LibUpnp;

public class UpnpSearchUtil {

	/**
	 * Accumulates locations across doMsearch runs: new matches are appended without duplicates and
	 * nothing here clears it, so only setExtDeviceLocations replaces its contents.
	 */
	private List<String>                mExtDeviceLocations = new ArrayList<>();
	/**
	 * Emptied when doHttpGetSetupExtDeviceInfo starts and refilled when it finishes, so readers on
	 * another thread may briefly see an empty list.
	 */
	private List<ExtDeviceInfoData>     mUpnpSearchedExtDeviceis = new ArrayList<>();
	/**
	 * Written only when upnpSearchTarget finds a MAC match and never reset on failure, so a hit
	 * from an earlier search stays readable.
	 */
	private ExtDeviceInfoData mUpnpSearchTarget = null;

	/* DeviceSetup処理実行中スレッド */
	private static final Object sSyncObj = new Object();
	/**
	 * Static, so the one-at-a-time rule spans every instance; it is read and written only while
	 * holding sSyncObj.
	 */
	private static Thread sProcessingThread = null;

    /** コールバックリスナ */
    public interface UpnpSearchResult {
        /**
         * Device setup処理結果
         * @param sender 通知元
         * @param result setup処理結果(成功:true 失敗:false)
         */
        public void onUpnpSearchResult(UpnpSearchUtil sender, boolean result);
    }

    public UpnpSearchUtil() {
    }

    /**
     * upnpサーチ終了処理
     *
     * @param result 処理結果
     * @param listener コールバックリスナー
     */
	private void endProcessing(boolean result,final UpnpSearchResult listener) {

		// 実行中スレッドを解放
     	synchronized (sSyncObj) {
     		// The slot is cleared before the listener runs because the callback executes on the
     		// worker thread, which is still alive; if a new search started from inside the
     		// callback saw the old thread here, it would be refused.
     		sProcessingThread = null;
		}
		if(listener != null) {
			// Runs on the background thread, not the caller's thread.
			listener.onUpnpSearchResult(this, result);
		}

	}

	/**
	 * Ext device Location list getter<br>
	 *
	 * @return location list
	 */
	public List<String> getExtDeviceLocations(){
		// Returns the live list rather than a copy, so changes by the caller affect later
		// duplicate checks in addExtDeviceLocations.
		return mExtDeviceLocations;
	}

	/**
	 * ext device location list setter<br>
	 *
	 * @param locations list
	 */
	public void setExtDeviceLocations(List<String> locations)
    {
        // A fresh list is created first, so a null argument leaves an empty list rather than null;
        // the caller's list object is not kept, only its elements.
        mExtDeviceLocations = new ArrayList<String>();

		// nullガードで、nullの場合は処理終了
		if(locations == null){		
            return;
        }

        // 本リストにコピー
        for(String location : locations)
        {
            mExtDeviceLocations.add(location);
        }
        
		return;
	}

	/**
	 * ext device location add to mExtDeviceLocations list<br>
	 * 既に存在する場合は、追加しない。
	 *
	 * @param addLocation 追加するlocation
	 */
	private void addExtDeviceLocations(String addLocation)
    {
		if(mExtDeviceLocations == null)
        {
			mExtDeviceLocations = new ArrayList<String>();
		}

		// indexOf compares with equals, so a location string found again in a later search is
		// stored once, in the position of its first appearance.
		if(mExtDeviceLocations.indexOf(addLocation) < 0)
        {
			mExtDeviceLocations.add(addLocation);
		}
		return;
	}

    /**
     * 指定条件に一致する外部デバイス情報を取得します。<br>
     *
     */
    public List<ExtDeviceInfoData> getUpnpSearchedExtDeviceis(String regularExpression){

        List<ExtDeviceInfoData> targetDevices;

        // nullの場合は全件を返す
        if(regularExpression == null)
        {
            // A null pattern returns the internal list itself, while a pattern always yields a new
            // list.
            targetDevices = mUpnpSearchedExtDeviceis;
        }
        else
        {
            targetDevices = new ArrayList<>();
            for(ExtDeviceInfoData extDeviceInfoData : mUpnpSearchedExtDeviceis)
            {
                // String.matches must match the whole model number: a model "AB12" matches "AB.*"
                // but not "AB"; an invalid pattern throws PatternSyntaxException.
                if(extDeviceInfoData.getModelNo().matches(regularExpression))
                {
                    targetDevices.add(extDeviceInfoData);
                }
            }
        }

        return targetDevices;
    }

    /**
     * Returns the first match in list order; unlike getUpnpSearchedExtDeviceis, a null pattern
     * yields null instead of every device.
     */
    public ExtDeviceInfoData getUpnpSearchedExtDevice(String regularExpression)
    {
        // nullチェック
        if(regularExpression != null) {
            // 取得処理(mUpnpSearchedExtDeviceisの最初の一致した値を返す)
            for (ExtDeviceInfoData extDeviceInfo : mUpnpSearchedExtDeviceis) {
                // 型名の一致を確認
                if (extDeviceInfo.getModelNo().matches(regularExpression)) {
                    // リターン実行
                    return extDeviceInfo;
                }
            }
        }

        // 見つからなかったので、null値を設定
        return null;
    }

    /**
     * UPnP探索済み外部デバイス情報設定<br>
     *
     * @param upnpSearchedDeviceis 設定したい探索済ステータスリスト
     */
    public void setUpnpSearchedExtDeviceis(List<ExtDeviceInfoData> upnpSearchedDeviceis){
        // A fresh list is installed before the null check, so passing null clears the stored
        // devices.
        mUpnpSearchedExtDeviceis = new ArrayList<ExtDeviceInfoData>();

        // nullガードで、nullの場合は処理終了
        if(upnpSearchedDeviceis == null)
        {
            return;
        }

        // 本リストにコピー
        for(ExtDeviceInfoData upnpSearchedDevice : upnpSearchedDeviceis)
        {
            mUpnpSearchedExtDeviceis.add(upnpSearchedDevice);
        }

        return;
    }


    /**
	 * MSearch実行メソッド
	 *
	 * Msearchを実行し、対象デバイスのlocationリストを提供します。
	 * @param extDeviceType 対象デバイス種別
	 * @param searchTime 探索時間
	 * @param listener コールバック
	 * @return 処理開始できた場合true
	 */
	public boolean doMsearch(final String extDeviceType, final int searchTime ,final UpnpSearchResult listener) {

     	// The alive check and the thread start happen under one lock, so two callers cannot both
     	// find the slot free and start two searches.
     	synchronized (sSyncObj) {
     		// ローカル変数に排他用スレッド情報を設定
     		Thread processingThread = sProcessingThread;

     		// 設定されているスレッドが動作中の場合は、処理終了
     		if(processingThread != null && processingThread.isAlive()) {
     			HmdectLog.w("[UPnP_IF] Now processing!");
     			// On false no thread starts and the listener is never called, unlike
     			// upnpSearchTarget, which reports the refusal through the listener.
     			return false;
     		}

     		// スレッド実行
     		sProcessingThread = new Thread(new Runnable() {
     			@Override
     			public void run() {

     				// Becomes true when at least one location in this run matches the type, even
     				// if every match was already stored from an earlier run.
     				boolean result =false;

                	// searchTimeの分、Msearchを送信し対象デバイスの応答を待つ
                	LibUpnp libUpnp = LibUpnp.getInstance();
                	String targetServer ="upnp:rootdevices";
                	HmdectLog.i("[UPnP_IF] MSearch Start ");
                	// Blocks this worker for the search window; a null array skips the filtering
                	// below and ends with false.
                	String[] locations = libUpnp.sendMSearch(searchTime,targetServer);
                	HmdectLog.i("[UPnP_IF] MSearch runned ");

                	// 動作状況表示
                	HmdectLog.d("[UPnP_IF] Target ExtDevice type : " +extDeviceType);

                	// locations empty判定
                	if(locations != null) {

	                	// 動作状況表示
	                	HmdectLog.d("[UPnP_IF] locations num : " +locations.length);

	                	// Matches are gathered here first and merged into the shared list only
	                	// after the whole response array has been checked.
	                	ArrayList<String> targetLocations = new ArrayList<>();

	                	// location戻り値から、欲しいデバイスのlocationリストを生成
	                	for(String location : locations) {

	                		// 動作状況表示
	                		HmdectLog.d("[UPnP_IF] Search location : " +location);

	                		// ターゲットデバイス種別と一致するか
	                    if(isGetNotifyAsTargetDeviceType(extDeviceType, location)) {

		                		// 動作状況表示
		                		HmdectLog.d("[UPnP_IF] location : " + location +  " is Target Device.");

		                		// ターゲットリストに登録する
		                		targetLocations.add(location);
		                		result =true;
		                	}
	                	}

	                	// URLリストを設定
	                	for(String addLocation : targetLocations) {
	                		// Merging keeps locations from earlier runs and skips exact
	                		// duplicates.
	                		addExtDeviceLocations(addLocation);
	                	}

	                	// The logged size is cumulative, so it can be nonzero even when this run
	                	// matched nothing.
	                	if(( getExtDeviceLocations() != null ) && (getExtDeviceLocations().size() > 0)) {
	                		HmdectLog.d("[UPnP_IF] getlocations.size() : " + getExtDeviceLocations().size());
	                	} else {
	                		HmdectLog.d("[UPnP_IF] locations is not found.");
	                	}
                	} else {
                		HmdectLog.d("[UPnP_IF] locations is not found.(libUPnP)");
                	}

            		// 処理終了
            		endProcessing(result, listener);
     			}
     		});

     		// 処理実行
     		sProcessingThread.start();
     		// True only means the thread started; the search outcome arrives through the listener.
     		return true;
		}
	}

	public boolean doMsearch(final String extDeviceType, final int searchTime)
    {
		// Without a listener the outcome is visible only through getExtDeviceLocations after the
		// thread finishes.
		return doMsearch(extDeviceType, searchTime,null);
	}

	/**
	 * デバイス通知アドレスとTargetのデバイス種別を比較する
	 *
	 * アドレスのデバイス種別文字とtargetデバイス種別が一致するか判断する。<br>
	 * @param extDeviceType デバイス種別
	 * @param location デバイスアドレス
	 * @return 判定結果(true..Target false..Non Target)
	 */
	private boolean isGetNotifyAsTargetDeviceType(String extDeviceType,String location)
    {
		// Stays false when the location cannot be parsed as a URL, so such responses are skipped.
		boolean result = false;

		// 動作状況表示
        HmdectLog.d("[UPnP_IF] location : " + location);


        // Removes the exact, case-sensitive header prefix; a response beginning with "location: "
        // keeps its prefix, has no valid protocol and fails URL parsing.
        location = location.replaceAll("Location: ","");

        // 動作状況表示
        HmdectLog.d("[UPnP_IF] location replaced : " + location);

		// 文字列を解析し、locationアドレスからファイル名部分のみを抜き出す
		URL url;
		try {
			url = new URL(location);

			String fileName = url.getFile().replaceAll("/", "");

            // 動作状況表示
            HmdectLog.d("[UPnP_IF] fileName : " + fileName + " , extDeviceType : " + extDeviceType);

			// Exact, case-sensitive comparison; a null extDeviceType gives false.
			result = fileName.equals(extDeviceType);

		} catch (MalformedURLException e) {

			//次の応答を待つ
			HmdectLog.w("[NetWorkIF] invalid format location");
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 外部デバイス情報取得のためのHTTPGET<br>
	 *
	 * upnpのデバイス情報xmlから外部デバイス情報を抜き出す。<br>
	 *
	 * ((注意))引数で渡されたデバイス位置情報を元に情報を取得する。<br>
     *
     * 結果はmUpnpSearchedExtDeviceisに格納<br>
	 * @param locations 探索対象リスト
     * @param listener コールバック
	 * @return ステータス
	 */
	public boolean  doHttpGetSetupExtDeviceInfo(final List<String> locations,final  UpnpSearchResult listener) {

        synchronized (sSyncObj) {
            // ローカル変数に排他用スレッド情報を設定
            Thread processingThread = sProcessingThread;

            // 設定されているスレッドが動作中の場合は、処理終了
            if(processingThread != null && processingThread.isAlive()) {
                HmdectLog.w("[UPnP_IF] Now processing!");
                return false;
            }

            // スレッド実行
            sProcessingThread = new Thread(new Runnable() {
                @Override
                public void run() {

                    // The stored device list is emptied before the input check below, so even a
                    // call with no locations leaves it empty.
                    boolean result =false;

                    // 外部機器リストを初期化
                    setUpnpSearchedExtDeviceis(null);

                // 有効location list無ければ処理終了
    	        	if((locations == null) || (locations.size() == 0)) {
                        // 処理終了
                        endProcessing(result, listener);
    		    	// With no locations, the listener still gets false and no download is
    		    	// attempted.
    		    	return;
    	        	}

    	        	// リスト⇒配列に変換
    	        	String[] searchLocations = locations.toArray(new String[locations.size()]);

    	        	// 動作状況表示
    	        	HmdectLog.i("[UPnP_IF] GET HTTP Start ");

    	        	// 外部デバイスのxmlファイルをHTTPGETして取得
    	        	String[] xmlDatas = LibUpnp.getInstance().downloadXmlDoc(searchLocations);

    		    	// 動作状況表示
    	        	HmdectLog.i("[UPnP_IF] GET HTTP runned ");

    	        	// 取得したデータが有れば次へ
    		    	if(xmlDatas != null) {

                        // 動作状況表示
        	    		HmdectLog.d("[UPnP_IF] GET xmlDatas.size() = " + xmlDatas.length);

        	    		// 外部デバイスリストを生成
        	    		List<ExtDeviceInfoData> extDevices = new ArrayList<>();

        	    		// 取得外部デバイス情報の数分ループ
        	    		for(String xmlData : xmlDatas) {

                            // 動作状況表示
                        	HmdectLog.d("[UPnP_IF] xmlData = " + xmlData);

                        	HmdectLog.d("[UPnP_IF] =========================");

                        	// 外部デバイスから外部デバイス情報を抜き出す
    		    			List<String> frNames = extractFriendlyNameByStr(xmlData);

                            // 外部デバイス情報から外部デバイス情報構造体を作る
    		    			ExtDeviceInfoData extDeviceInfo = searchExtDeviceInfoFromStrList(frNames);

                            // 見つかれば設定
    		    			if(extDeviceInfo != null) {

    		    				// hdcam初期設定中でready状態でないカメラはhdcam参照用リストへ加えない
    		    				if(SecurityModelInterface.getInstance().isHdcamInitial() && (!extDeviceInfo.getReady()))
                                {
                                    // While hdcam initial setup is active, devices whose ready
                                    // flag is false are left out of the list; otherwise every
                                    // parsed device is kept.
                                    HmdectLog.d("[UPnP_IF] SKIP DEVICE INFO : " + extDeviceInfo.getModelNo());
    		    				} else {
    		    					// 見つかったカメラをhdcam参照用リストへ加える
    		    					extDevices.add(extDeviceInfo);

    		    					// 動作状況表示
    		    					HmdectLog.d("[UPnP_IF] ADD DEVICE INFO : " + extDeviceInfo.getModelNo());

    	                            // True only if at least one device reached the list; responses
    	                            // that fail to parse or are skipped leave it false.
    	                            result = true;
                                }
    		    			}
        	    		}

        	    		// 探索済み外部デバイスリストを設定
                    	setUpnpSearchedExtDeviceis(extDevices);

                        // 動作状況表示
                		HmdectLog.d("[UPnP_IF] HTTP GET FINISH ");
        	    	} else {
        	    		// The device list stays empty here because it was cleared when the worker
        	    		// started.
        	    		HmdectLog.d("[UPnP_IF] xmlData is not found");
        	    	}

                    endProcessing(result, listener);
                }
            });

            // 処理実行
            sProcessingThread.start();
            // True only means the download thread started; results come through the listener and
            // getUpnpSearchedExtDeviceis.
            return true;
        }
	}

	/**
	 * 指定文字列内の全要素"<friendlyName>~~</friendlyName>"を検索する<br>
	 *
	 * 指定の文字列がXML構造（木構造）内に含まれる（<>で囲われた文字列）ことが<br>
	 * 前提で設計された関数で、xmlファイルの一行分の文字列を想定している。<br>
	 *
	 * @param targetString 検索対象文字列
	 * @return 一致した文字列リスト
	 */
	private List<String> extractFriendlyNameByStr(String targetString) {
	    // The greedy ".*" without DOTALL matches within one line only and runs from the first
	    // opening tag to the last closing tag on that line:
	    // "<friendlyName>A</friendlyName><friendlyName>B</friendlyName>" yields one match, not
	    // two.
	    Pattern frNamepattern = Pattern.compile("<friendlyName>.*</friendlyName>");
	    Matcher matcher = frNamepattern.matcher(targetString);

        // 文字列リスト生成
        ArrayList<String>  frnames = new ArrayList<>();

        // 一致した文字列を追加
        while(matcher.find())
        {
        	// The match still includes both tags; searchExtDeviceInfoFromStrList strips them.
        	frnames.add(matcher.group());
	    }

        // friendly名リストを返す
	    return frnames;
  	}

	/**
	 * 外部デバイス情報文字列から、外部デバイス情報を抜き出す。<br>
	 *
	 * ":"区切りで要素数が4の文字列を外部デバイス情報として扱う（4番目の要素が"1"ならready）。<br>
	 *
	 * @param targetStrings 対象文字配列
	 * @return 外部デバイス情報構造体
	 */
	private ExtDeviceInfoData  searchExtDeviceInfoFromStrList(List<String> targetStrings)
    {

    	//外部デバイスのfriendlyNameを対象とする
    	ExtDeviceInfoData result =null;

    	// Strings are tried in order and the first one with exactly four fields ends the search;
    	// later strings are ignored.
    	for( String s : targetStrings) {

			// タグ削除
	    	s = s.replaceAll("<friendlyName>", "");
	    	// If the greedy match covered two elements, the inner tags are removed as well,
	    	// joining both values into one string.
	    	s = s.replaceAll("</friendlyName>", "");

    		// :で要素を区切る
    		String[] deviceInfoStrs = s.split(":", 0);

			// 要素数0チェック
			if((deviceInfoStrs == null) || (deviceInfoStrs.length == 0)) {
				// null返す
				result = null;
				// split with limit 0 drops trailing empty strings, so a string like ":::" gives
				// zero fields; that ends the loop with null without checking later strings.
				break;
			}

			// フォーマットチェック(要素数が4の場合だけ処理継続)
			if(deviceInfoStrs.length == 4)
            {

    	    	// 外部デバイス情報生成
    	    	result = new ExtDeviceInfoData(
    	    			deviceInfoStrs[0],
    	    			deviceInfoStrs[1],
    	    			deviceInfoStrs[2],
    	    			deviceInfoStrs[3].equals("1"));
    	    	// The four fields go to the constructor in order, and the fourth sets ready only
    	    	// when it is exactly "1"; "a:b:c:" splits to three fields and is skipped.
    	    	break;
			}
        }

    	//上記で探しきれなければnullが返る。
    	return result;
	}

    /**
     * UPnP検索結果取得設定<br>
     *
     * @param upnpSearchTarget 取得情報
     */
    public void setUpnpSearchTarget(ExtDeviceInfoData upnpSearchTarget)
    {
        // Called from the upnpSearchTarget worker only after a MAC match.
        mUpnpSearchTarget = upnpSearchTarget;
    }

    /**
     * UPnP検索結果取得<br>
     *
     * @return 取得情報
     */
    public ExtDeviceInfoData getUpnpSearchTarget()
    {
        return mUpnpSearchTarget;
    }

    /**
     * 対象デバイス検索処理<br>
     *
     * 以下の処理を行う。<br>
     * １．デバイス種別で指定した機種を検索する。<br>
     * ２．指定した機種のxmlファイルを取得する。<br>
     * ３．指定したデバイスMacアドレスの外部デバイス情報が取得出来たか判断する。<br>
     * ４．上記で情報が取得できた場合は、対象外部デバイス情報をセットする。<br>
     *
     * @param extDeviceType
     * @param extDeviceMac
     * @param searchTime
     * @param listener
     * @return 処理結果
     */
    public boolean upnpSearchTarget(final String extDeviceType, final String extDeviceMac, final int searchTime, final UpnpSearchResult listener) {

        // This outer flag stays false and is returned only on the busy path.
        boolean result =false;

        synchronized (sSyncObj) {

            // ローカル変数に排他用スレッド情報を設定
            Thread processingThread = sProcessingThread;

            // 設定されているスレッドが動作中の場合は、実行中スレッドを解放せずに失敗を通知して処理終了
            if(processingThread != null && processingThread.isAlive()) {
                HmdectLog.w("[UPnP_IF] Now processing!");
                if(listener != null) {
                    // When busy, the listener is called at once on the caller's thread while the
                    // lock is held, and the slot of the running thread is left untouched.
                    listener.onUpnpSearchResult(this, result);
                }
                return result;
            }

            // 処理実行
            sProcessingThread = new Thread(new Runnable() {
                @Override
                public void run() {

                    boolean result = false;
                    // Same search target as doMsearch, so every root device answers and filtering
                    // happens locally.
                    String targetServer = "upnp:rootdevices";

                    // extDeviceMacが設定値がnullもしくは空文字の場合、検索の必要がない。
                    if ((extDeviceMac == null) || (extDeviceMac.isEmpty())) {

                        // 処理終了
                        endProcessing(result, listener);
                        // With no MAC to match, the worker reports false before any network
                        // traffic.
                        return;
                    }

                    // searchTime分待ち受け、対象外部機器のlocationを見つける。
                    HmdectLog.i("[UPnP_Search] MSearch Start searchTime:" + searchTime);

                    // searchTimeの分、機器の応答を待ち受け、機器のlocationを得る。
                    LibUpnp libUpnp = LibUpnp.getInstance();
                    String[] locations = libUpnp.sendMSearch(searchTime, targetServer);

                    HmdectLog.i("[UPnP_Search] MSearch End");

                    // 機器のlocationは取れたか判断する。
                    if (locations == null) {

                        // 動作状況表示
                        HmdectLog.d("[UPnP_Search] locations is not found.(libUPnP)");

                        // 処理終了
                        endProcessing(result, listener);
                        return;
                    }

                    // 動作状況表示
                    HmdectLog.d("[UPnP_Search] Target ExtDevice type:" + extDeviceType + " locations num:" + locations.length);

                    // 指定のtypeのlocationリストを生成する。
                    ArrayList<String> targetLocations = new ArrayList<>();
                    // Unlike doMsearch, matching locations are kept only locally and are not added
                    // to mExtDeviceLocations.
                    for (String location : locations) {

                        // 動作状況表示
                        HmdectLog.d("[UPnP_Search] Search location : " + location);

                        // 取得したlocationが指定されたtypeと一致するか判断する
                        if (isGetNotifyAsTargetDeviceType(extDeviceType, location)) {

                            // 動作状況表示
                            HmdectLog.d("[UPnP_Search] location : " + location + " is Target Device.");

                            // ターゲットリストに登録する。
                            targetLocations.add(location);
                        }
                    }

                    // 指定されたtypeのlocationが得られたか判断する
                    if (targetLocations.size() > 0) {

                        // リスト⇒配列に変換
                        String[] searchLocations = targetLocations.toArray(new String[targetLocations.size()]);

                        // 指定されたlocationの外部機器のxmlデータを取得する。
                        HmdectLog.i("[UPnP_Search] Download xmlData Start");
                        // All matching locations are downloaded in one call before any MAC
                        // comparison.
                        String[] xmlDatas = LibUpnp.getInstance().downloadXmlDoc(searchLocations);
                        HmdectLog.i("[UPnP_Search] Download xmlData End");

                        // xmlデータは取得できたか判断する。
                        if (xmlDatas != null) {

                            // 動作状況表示
                            HmdectLog.d("[UPnP_Search] xmlDatas.size() = " + xmlDatas.length);

                            // xmlデータの数分ループ処理を行う。
                            for (String xmlData : xmlDatas) {

                                // 動作状況表示
                                HmdectLog.d("[UPnP_Search] xmlData = " + xmlData);

                                HmdectLog.d("[UPnP_Search] =========================");

                                // xmlデータから、外部デバイスのfriendlyNameを抽出する。
                                List<String> frNames = extractFriendlyNameByStr(xmlData);
                                ExtDeviceInfoData extDeviceInfo = searchExtDeviceInfoFromStrList(frNames);

                                // 外部デバイスのMACアドレスの一致チェック
                                if ((extDeviceInfo != null) && (extDeviceInfo.getMacAddr().equals(extDeviceMac))) {

                                    HmdectLog.d("[UPnP_Search] target device find! : " + extDeviceInfo.getModelNo());
                                    // The target is stored before endProcessing, so the listener
                                    // can read it from getUpnpSearchTarget as soon as it is called
                                    // with true.
                                    setUpnpSearchTarget(extDeviceInfo);

                                    // 処理終了
                                    endProcessing(true, listener);
                                    return;
                                }
                            }

                            // mUpnpSearchedExtDeviceis is not changed by this search, whether or
                            // not a device is found.
                            HmdectLog.d("[UPnP_Search] target device is not found.");

                            // 処理終了
                            endProcessing(result, listener);
                            return;

                        } else {
                            HmdectLog.d("[UPnP_Search] xmlData is not found");

                            // 処理終了
                            endProcessing(result, listener);
                            return;
                        }

                    } else {
                        HmdectLog.d("[UPnP_Search] target locations is not found.");

                        // 処理終了
                        endProcessing(result, listener);
                        return;
                    }
                }
            });

            // 処理実行
            sProcessingThread.start();
            // True only means the worker started; the outcome and any found device come through
            // the listener.
            return true;
        }
    }
}
