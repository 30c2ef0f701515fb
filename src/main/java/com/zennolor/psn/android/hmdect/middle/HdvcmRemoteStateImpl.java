/*
 * Turns the multi-line text bodies of remote-state events into typed values. The body arrives as
 * "Key: value" lines separated by "\n", and each public getter takes the whole body and looks for
 * its own key. Two kinds of getter exist: lenient ones find the first line containing the key and
 * cut text at ':', ';', '/', "name=", "number=" or "PS=", returning "" on failure. Strict ones
 * first reject bodies whose key appears twice (through duplicated), then match an anchored regex
 * and return null or -1 on failure. The only state is nativePtr, which getEventType and getBodyMsg
 * pass to native code and finalize uses to release the native object.
 */
package com.zennolor.psn.android.hmdect.middle;

import com.zennolor.psn.android.hmdect.model.ifmiddle.PsInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The constructor is private, so no outside Java code can create instances with new.
 */
public final class HdvcmRemoteStateImpl implements HdvcmRemoteState{

	/**
	 * Address of the native peer object. It goes to every native call and is freed in finalize.
	 * Being final, the address that finalize frees is always the one the getters used.
	 */
	protected final long nativePtr;
	
	
	/**
	 * Stores the address unchecked; a zero address is accepted as is.
	 */
	private HdvcmRemoteStateImpl (long nativePtr){
		this.nativePtr = nativePtr;
	}
	
	/*
	 * native オブジェクトの解放を行います。
	 * (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	@Override
	protected void finalize() throws Throwable {
		// Runs when the garbage collector finalizes the object. After delete the address is no
		// longer valid, but by then the object is unreachable, so no getter can use it.
		Log.d("HdvcmRemoteState.finalize called." );
		// Frees the native object before the superclass finalizer runs.
		delete(this.nativePtr);
		super.finalize();
	}
	
	
	// CallerIDの名前・番号の最大長
	static final int CALLER_ID_NAME_LENGTH_MAX = 16;
	/**
	 * The two limits are applied differently in getCidRetrieve: a name longer than 16 characters
	 * is cut to its first 16, while a number longer than 24 characters makes the call return null.
	 */
	static final int CALLER_ID_NUMBER_LENGTH_MAX = 24;
	
	/**
	 * 引数の文字列の両端がともに " だったときのみ " を削除します。
	 * @param targetString 文字列
	 * @return " を削除した文字列
	 */
	private String removeDoubleQuote(String targetString) {
		// 文字列の両端が " で無い場合、処理せずに返す
		if(targetString.length() < 2 || !targetString.startsWith("\"") || !targetString.endsWith("\"")){
			// The length check means a lone quote character, which both starts and ends with '"',
			// is returned unchanged. Otherwise substring(1, 0) would throw. Worked cases:
			// "\"ABC\"" becomes ABC, "\"\"" becomes the empty string, and "\"ABC" is returned
			// untouched. Only the outer pair is removed; inner quotes stay.
			return targetString;
		}
		
		// "で囲われている場合、"を削除する
		return targetString.substring(1, targetString.length() - 1);
	}
	
	//nativeのメソッドの呼び出し
	//イベントの種類の判別
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getEventType()
	 */
	@Override
	public String getEventType() {
		// Fetches the event type from the native object. The result is passed through with no
		// Java-side parsing or null handling.
		String result = getEventType(this.nativePtr);		
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getBodyMsg()
	 */
	@Override
	public String getBodyMsg() {
		// Fetches the body text from the native object and returns it unchanged.
		String result = getBodyMsg(this.nativePtr);		
		return result;
	}

	/**
	 * Register names longer than this are cut to their first 10 characters in getRegisterPsList;
	 * they are not rejected.
	 */
	static final int PS_NAME_LENGTH_MAX = 10;

	
	//以下、パラメタ取得のメソッド。
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getRegisterPsList(java.lang.String)
	 */
	@Override
	public List<PsInfo> getRegisterPsList(final String inputStr) {
		// inputStr must be non-null, since it is split directly. Lines that don't match the
		// Register pattern are skipped. The whole result becomes null if any matched line has a
		// bad PS number or WiFi value, if two entries share a PS number, or if no entry was
		// collected. An empty list is never returned.
		List<PsInfo> psList = new ArrayList<PsInfo>();
		
		// Lines are split on "\n" only. A trailing "\r" is removed by the trim below before
		// matching.
		String[] lines = inputStr.split("\n");
		// Captures an exactly two-digit PS number, a quoted name and a decimal WiFi value.
		// Example: Register: 01 = "Kitchen"; WiFi=3 gives "01", "Kitchen" and 3. The greedy name
		// group runs to the last quote before the WiFi part, so the name may contain quotes. Lines
		// starting with UnRegister don't match, because ^ anchors at the start of the trimmed
		// line.
		Pattern pattern = Pattern.compile("^Register\\s*:\\s*(\\d{2})\\s*=\\s*\"(.*)\"\\s*;\\s*WiFi\\s*=\\s*(\\d+)$");
		for (String string : lines) {
			// Trimming lets leading and trailing whitespace pass here, unlike the Tstate_*
			// getters, which match untrimmed lines.
			Matcher matcher = pattern.matcher(string.trim());
			if(matcher.matches()) {
				try {
					String psNumber = matcher.group(1);
					String psName = matcher.group(2);
					// \d+ can exceed the int range, for example WiFi=99999999999. parseInt then
					// throws NumberFormatException, which is caught below.
					int psRssi = Integer.parseInt(matcher.group(3));
					
					// PS番号のチェック
					if(!isPsNumber(psNumber)) {
						Log.d("getPsList() Invalid PS number: " + psNumber);
						return null;
					}
					
					// PS名称の長さが最大値を超えている場合、最大値に合わせる
					if(PS_NAME_LENGTH_MAX < psName.length()) {
						psName = psName.substring(0, PS_NAME_LENGTH_MAX);
					}
					
					PsInfo psInfo = new PsInfo(psNumber, psName, psRssi);
					psList.add(psInfo);
				
				} catch (NumberFormatException e) {
					// Reached only when the WiFi digits don't fit an int. One such line discards
					// every entry parsed so far.
					Log.d("getPsList() Invalid PS number: " + matcher.group(3));
					return null;
				}
			} else {
				// Blank lines and lines for other keys in the same body take this branch and are
				// skipped.
				Log.d("getPsList() Pattern does not match: " + string);
			}
		}
		
		// Duplicates are checked only after all lines are parsed. Any repeated number, such as two
		// "03" lines, rejects the whole list. Since isPsNumber accepts 14 values, a returned list
		// holds at most 14 entries.
		if(psList.size() > 0) {
			// PS番号の重複チェック
			for(int i = 0; i < psList.size(); i++) {
				for(int j = i + 1; j < psList.size(); j++) {
					String psNum1 = psList.get(i).getPsNumber();
					String psNum2 = psList.get(j).getPsNumber();
					if(psNum1.equals(psNum2)) {
						Log.d("getPsList() PS number is duplicated: " + psNum1);
						return null;
					}
				}
			}
			
			return psList;
		} else {
			// Callers get null both for "no entries" and for "invalid entry", and cannot tell the
			// two apart.
			Log.d("getPsList() Valid PS info does not exist.");
			return null;
		}
		
	}
	

	/**
	 * Registerリストからの削除された内線番号を取得します。
	 * 以下が使用可能です。
	 * 
	 * UnRegister: xx <br>
	 * "xx"が内線番号。<br>
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getUnRegisterExtNumber(java.lang.String)
	 */
	@Override
	public String getUnRegisterExtNumber(final String inputStr) {
		// Lenient lookup: takes the first line containing "UnRegister" anywhere and returns the
		// trimmed text after its first colon, unvalidated. Example: "UnRegister: 05" gives "05".
		// Null or empty input, no such line, or no colon all give "".
		Log.d("HdvcmRemoteState.getUnRegisterExtNumber() called.");
		
		if(inputStr == null || "".equals(inputStr)){
			return "";
		}
		
		String[] lines = inputStr.split("\n");
		// Non-empty input can still split to no elements. "\n\n".split("\n") drops trailing empty
		// strings and yields length 0.
		if(lines.length < 1){
			return "";
		}
		
		int startPoint = -1;
		String value = "";
		for(int i = 0; i < lines.length; i ++){
			// The key is found by containment, so it may appear anywhere in the line, and the
			// first such line wins.
			if(lines[i].indexOf("UnRegister") >= 0){
				startPoint = lines[i].indexOf(":");
				if(startPoint == -1){
					return "";
				} else {
					value = lines[i].substring(startPoint + 1).trim();
					return value;
				}
			}
		}
		
		return "";
		
	}
	
	/*
	 * PSTNstate.
	 * 以下が使用可能です。
	 * 
	 * PSTNstate: xx <br>
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getPSTNstate(java.lang.String)
	 */
	@Override
	public String getPSTNstate(final String inputStr) {
		// Returns null, not "", for null or empty input, a repeated key, a key line without a
		// colon, or no key line. Otherwise it returns the trimmed text after the first colon. The
		// duplicate check counts only lines that start with the key, while the search below
		// accepts the key anywhere in a line.
		Log.d("HdvcmRemoteState.getPSTNstate() called.");
		
		String value = null;
        if(inputStr == null || "".equals(inputStr)){
			return value;
        }
        
        // PSTNstateが重複している場合は処理を行わずに抜ける
        if(duplicated("PSTNstate", inputStr)) {
        	Log.d("getPSTNstate() PSTNstate is duplicated");
        	return value;
        }

		String[] lines = inputStr.split("\n");
		
		int startPoint = -1;
		for(int i = 0; i < lines.length; i ++){
			if(lines[i].indexOf("PSTNstate") >= 0){
				startPoint = lines[i].indexOf(":");
				if(startPoint == -1){
					return value;
				} else {
					value = lines[i].substring(startPoint + 1).trim();
	                Log.d("HdvcmRemoteState", "value = " + value);
					return value;
				}
			}
		}
		
		return value;
		
	}

	//OwnerNum
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getOwnerNum(java.lang.String)
	 */
	@Override
	public String getOwnerNum(final String inputStr) {
		// Three outcomes. Null means null or empty input, a repeated key, or a value that is not a
		// PS number. "" means there is no OwnerNum line or its value is empty. Otherwise the
		// result is a valid PS number. Examples: "OwnerNum: 21" gives "21", "OwnerNum:" gives "",
		// and "OwnerNum: 07" gives null.
		Log.d("HdvcmRemoteState.getOwnerNum() called.");
		
		// NullかEmptyの場合は処理せずに抜ける
		if(inputStr == null || "".equals(inputStr)) {
			return null;
		}
		
		// OwnerNumが重複している場合は処理を行わずに抜ける
		if(duplicated("OwnerNum", inputStr)) {
			Log.d("getOwnerNum() OwnerNum is duplicated");
			return null;
		}
		
		String[] lines = inputStr.split("\n");
		// Only the key, optional spaces and a colon must begin the line. lookingAt accepts the
		// prefix, and the value is taken by substring after the first colon.
		Pattern pattern = Pattern.compile("^OwnerNum\\s*:");
		for (String str : lines) {
			str = str.trim();
			Matcher matcher = pattern.matcher(str);
			if(matcher.lookingAt()) {
				int colonPosition = str.indexOf(":");
				String value = str.substring(colonPosition + 1, str.length()).trim();
				// An empty value skips the PS-number check and is returned as "", the same result
				// as a missing line.
				if(!value.equals("") && !isPsNumber(value)) {
					Log.d("getOwnerNum() Invalid OwnerNum:" + value);
					return null;
				}
				return value;
			}
		}
		
		// A missing OwnerNum line gives "", unlike the null returned for other failures.
		return "";
		
	}
	
	// Tstate_kind
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getTstate_kind(java.lang.String)
	 */
	@Override
	public String getTstate_kind(final String inputStr) {
		// Accepts only PSTN, INT or CONF, case-sensitive. Lines are not trimmed, so the key must
		// be in the first column. Trailing whitespace, including "\r", is absorbed by \s*$.
		// duplicated trims lines, so an indented second key line still counts as a duplicate even
		// though it would not match here.
		Log.d("HdvcmRemoteState.getTstateKind() called.");
		
		// NullかEmptyの場合は処理せずに抜ける
		if(inputStr == null || "".equals(inputStr)) {
			return null;
		}
		
		// Tstate_kindが重複している場合は処理を行わずに抜ける
		if(duplicated("Tstate_kind", inputStr)) {
			return null;
		}
		
		String[] lines = inputStr.split("\n");
		// Example: "Tstate_kind : INT" gives "INT", while "Tstate_kind: int" matches nothing and
		// yields null.
		Pattern pattern =  Pattern.compile("^Tstate_kind\\s*:\\s*(PSTN|INT|CONF)\\s*$");
		for (String str : lines) {
			Matcher matcher = pattern.matcher(str);
			if(matcher.matches()) {
				return matcher.group(1);
			}
		}
		
		return null;
	}

	/*
	 * Tstate_intnum
	 * 以下が使用可能です。
	 * 
	 * Tstate_intnum : xx <br>
	 * ("xx"が内線番号)
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getTstate_intnum(java.lang.String)
	 */
	@Override
	public List<String> getTstate_intnum(final String inputStr) {
		// Several key lines are expected here, so there is no duplicated call; repeats are caught
		// per number instead. An empty string gives an empty list. Example: "Tstate_intnum:
		// 01\nTstate_intnum: 22" gives [01, 22]. A further "Tstate_intnum: 01" line, or a number
		// such as "07", makes the whole result null.
		Log.d("HdvcmRemoteState.getTstate_intnum() called.");
		
		// Nullの場合は処理せずに抜ける
		if(inputStr == null) {
			return null;
		}
		
		List<String> psNumList = new ArrayList<String>();
		
		String[] lines = inputStr.split("\n");
		// Exactly two digits are required. Lines such as "Tstate_intnum: 1" or "Tstate_intnum:
		// 001" don't match, so they are skipped silently instead of producing null.
		Pattern pattern = Pattern.compile("^Tstate_intnum\\s*:\\s*(\\d{2})\\s*$");
		for (String str : lines) {
			Matcher matcher = pattern.matcher(str);
			if(matcher.matches()) {
				String psNumber = matcher.group(1);
				if(!isPsNumber(psNumber)) {
					return null;
				}
				
				// A linear search suffices: at most 14 distinct numbers can pass isPsNumber.
				if(psNumList.contains(psNumber)) {
					return null;
				} else {
					psNumList.add(psNumber);
				}
			}
		}
		
		return psNumList;
	}
	
	// Tstate_hold
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getTstate_hold(java.lang.String)
	 */
	@Override
	public String getTstate_hold(final String inputStr) {
		// An empty string is not rejected up front but still yields null, because no line can
		// match. The accepted values are exactly "Hold" and "none", case-sensitive.
		Log.d("HdvcmRemoteState.getTstate_hold() called.");
		
		// Nullの場合は処理せずに抜ける
		if(inputStr == null) {
			return null;
		}
		
		// Tstate_holdが重複している場合は処理を行わずに抜ける
		if(duplicated("Tstate_hold", inputStr)) {
			return null;
		}
		
		String[] lines = inputStr.split("\n");
		Pattern pattern = Pattern.compile("^Tstate_hold\\s*:\\s*(Hold|none)\\s*$");
		for (String str : lines) {
			Matcher matcher = pattern.matcher(str);
			if(matcher.matches()) {
				return matcher.group(1);
			}
		}
		
		return null;
	}
	
	// Tstate_owner
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getTstate_owner(java.lang.String)
	 */
	@Override
	public String getTstate_owner(final String inputStr) {
		// Returns "yes" or "no" exactly as written. A repeated key, a missing line or any other
		// value gives null.
		Log.d("HdvcmRemoteState.getTstate_owner() called.");
		
		// Nullの場合は処理せずに抜ける
		if(inputStr == null) {
			return null;
		}
		
		// Tstate_ownerが重複している場合は処理を行わずに抜ける
		if(duplicated("Tstate_owner", inputStr)) {
			return null;
		}
		
		String[] lines = inputStr.split("\n");
		Pattern pattern = Pattern.compile("^Tstate_owner\\s*:\\s*(yes|no)\\s*$");
		for (String str : lines) {
			Matcher matcher = pattern.matcher(str);
			if(matcher.matches()) {
				return matcher.group(1);
			}
		}
		
		return null;
	}
	
	//------------------------------CallerID------------------------------------------
	/**
	 * CallerIdのname
	 * 以下が使用可能です。
	 * 
	 * CallerID: name="xxxxxxxxxxxxxxxx"; number=xxxxxx <br>
	 * "xxxxxxxxxxxxxxxx" が名前。 <br>
	 * xxxxxx が番号。 <br>
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getCallerIdName(java.lang.String)
	 */
	@Override
	public String getCallerIdName(final String inputStr) {
		// Takes the first line containing "CallerID" and reads from after "name=" to the line's
		// first ';', trims it, then strips one outer pair of quotes. Example: CallerID:
		// name="ABC"; number=0123 gives ABC. A "CallerID: Blocked" line has no name=, so the
		// result is "". Unlike getCidRetrieve, no length limit is applied.
		Log.d("HdvcmRemoteState.getCallerIdName() called.");
		if(inputStr == null || "".equals(inputStr)){
			return "";
		}
		
		String[] lines = inputStr.split("\n");
		if(lines.length < 1){
			return "";
		}
		
		int startPoint = -1;
		int endPoint = -1;
		String value = "";
		for(int i = 0; i < lines.length; i ++){
			if(lines[i].indexOf("CallerID") >= 0){
				startPoint = lines[i].indexOf("name=");
				if(startPoint == -1){
					return "";
				} else {
					endPoint = lines[i].indexOf(";");
					if(endPoint == -1){
						value = lines[i].substring(startPoint + "name=".length()).trim();
					} else {
						value = lines[i].substring(startPoint + "name=".length(), endPoint).trim();
					}
					// Quotes are stripped after trimming, so spaces inside the quotes are kept.
					return removeDoubleQuote(value);
				}
			}
		}
		
		return "";
		
	}
	
	/**
	 * CallerIdのnumber
	 * 以下が使用可能です。
	 * 
	 * CallerID: name="FuncName"; number=xxxxxx <br>
	 * xxxxxx が番号。 <br>
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getCallerIdNumber(java.lang.String)
	 */
	@Override
	public String getCallerIdNumber(final String inputStr) {
		// Returns everything after "number=" up to the end of the line, trimmed, so any text
		// following the number on that line is included.
		Log.d("HdvcmRemoteState.getCallerIdNumber() called.");
		if(inputStr == null || "".equals(inputStr)){
			return "";
		}
		
		String[] lines = inputStr.split("\n");
		if(lines.length < 1){
			return "";
		}
		
		int startPoint = -1;
		String value = "";
		for(int i = 0; i < lines.length; i ++){
			if(lines[i].indexOf("CallerID") >= 0){
				startPoint = lines[i].indexOf("number=");
				if(startPoint == -1){
					return "";
				} else {
					value = lines[i].substring(startPoint + "number=".length()).trim();
					return value;
				}
			}
		}
		
		return "";
	}
	
	/**
	 * Bell情報.
	 * 以下が使用可能です。
	 * <p>Bell: x</p>
	 * "x"が鳴らしかた。
	 * 
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getCallerIdBell(java.lang.String)
	 */
	@Override
	public String getCallerIdBell(final String inputStr) {
		// Found by containment, the first line holding the four letters "Bell" anywhere is used,
		// and the trimmed text after its first colon is returned unvalidated.
		Log.d("HdvcmRemoteState.getCallerIdBell() called.");
		if(inputStr == null || "".equals(inputStr)){
			return "";
		}
		
		String[] lines = inputStr.split("\n");
		
		int startPoint = -1;
		String value = "";
		for(int i = 0; i < lines.length; i ++){
			if(lines[i].indexOf("Bell") >= 0){
				startPoint = lines[i].indexOf(":");
				if(startPoint == -1){
					return "";
				} else {
					value = lines[i].substring(startPoint + 1).trim();
					return value;
				}
			}
		}
		
		return "";
	}
	
	/**
	 * 通知拒否情報
	 * 以下が使用可能です。
	 * <p>CallerID: Blocked</p>
	 * 通知拒否の場合、"Blocked"が送信されてきます。
	 * "Blocked"という文字がある場合は、通知拒否のため、該当情報はありません。
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#isCallerIdBlocked(java.lang.String)
	 */
	@Override
	public Boolean isCallerIdBlocked(final String inputStr) {
		// True if any line contains "Blocked" anywhere, whatever its key. The test is the same as
		// isCallWaitingBlocked, so either method reports a Blocked CallWaiting or CallerID line.
		Log.d("HdvcmRemoteState.isCallerIdBlocked() called.");
		if(inputStr == null || "".equals(inputStr)){
			return false;
		}
		
		String[] lines = inputStr.split("\n");
		
		for(int i = 0; i < lines.length; i ++){
			if(lines[i].indexOf("Blocked") >= 0){
				return true;
			}
		}
		
		return false;
		
	}
	
	/**
	 * リマインダーか否かの情報.
	 * 以下が使用可能です。
	 * <p>
	 * CallerID: Reminder
	 * </p>
	 * リマインダーの場合、"Reminder"が送信されてきます。
	 * "Reminder"という文字があった場合は、Reminderであると判断します。
	 * 
	 * @return true:リマインダーである。false:リマインダーでない。
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#isCallerIdReminder(java.lang.String)
	 */
	@Override
	public Boolean isCallerIdReminder(final String inputStr) {
		// True if any line contains "Reminder" anywhere. Null or empty input gives false.
		Log.d("HdvcmRemoteState.isCallerIdReminder() called.");
		if(inputStr == null || "".equals(inputStr)){
			return false;
		}
		
		String[] lines = inputStr.split("\n");
		
		for(int i = 0; i < lines.length; i ++){
			if(lines[i].indexOf("Reminder") >= 0){
				return true;
			}
		}
		
		return false;
		
	}
	
	/**
	 * 既読か否かの情報.
	 * 以下が使用可能です。
	 * <p>
	 * AlreadyReadCID: number=xxxxxx
	 * </p>
	 * 
	 * @return number= 以降の文字列
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getAlreadyReadCidNumber(java.lang.String)
	 */
	@Override
	public String getAlreadyReadCidNumber(final String inputStr) {
		// Same cut as getCallerIdNumber, applied to the first line containing "AlreadyReadCID":
		// the trimmed text after "number=" to the line end, or "" on any failure.
		Log.d("HdvcmRemoteState.getAlreadyReadCidNumber() called.");
		if(inputStr == null || "".equals(inputStr)){
			return "";
		}
		
		String[] lines = inputStr.split("\n");
		if(lines.length < 1){
			return "";
		}
		
		int startPoint = -1;
		String value = "";
		for(int i = 0; i < lines.length; i ++){
			if(lines[i].indexOf("AlreadyReadCID") >= 0){
				startPoint = lines[i].indexOf("number=");
				if(startPoint == -1){
					return "";
				} else {
					value = lines[i].substring(startPoint + "number=".length()).trim();
					return value;
				}
			}
		}
		
		return "";
	}
	
	/**
	 * 個人情報.
	 * 個人情報のnameを通知します。
	 * 以下が使用可能です。
	 * <p>
	 * CidRetrieve: name=”xxxxxxxxxxxxxxxx”;number=xxxxxx。<br>
	 * xxxxxxxxxxxxxxxxが名前。最大16文字の文字列 <br>
	 * xxxxxxが個人情報の番号。最大24桁 <br>
	 * </p>
	 * 
	 * @return 最大16文字の名前
	 */
	@Override
	public String getCidRetrieveName(final String inputStr) {
		// Failures yield null through getCidRetrieve, unlike the "" returned by the CallerID
		// getters.
		Log.d("HdvcmRemoteState.getCidRetrieveName() called.");
		return getCidRetrieve("name", inputStr);
	}
	
	/**
	 * 個人情報.
	 * 個人情報のnumberを通知します。
	 * 以下が使用可能です。
	 * <p>
	 * CidRetrieve: name=”xxxxxxxxxxxxxxxx”;number=xxxxxx。<br>
	 * xxxxxxxxxxxxxxxxが名前。最大16文字の文字列 <br>
	 * xxxxxxが個人情報の番号。最大24桁 <br>
	 * </p>
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getCidRetrieveNumber(java.lang.String)
	 */
	@Override
	public String getCidRetrieveNumber(final String inputStr) {
		Log.d("HdvcmRemoteState.getCidRetrieveNumber() called.");
		// Returns the number part, or null if it is longer than 24 characters or the line is
		// missing or repeated.
		return getCidRetrieve("number", inputStr);
	}

	/**
	 * Null input or more than one CidRetrieve line gives null. Empty input also ends as null,
	 * since nothing matches. Both fields must be present on one untrimmed line. Example:
	 * CidRetrieve: name="ABC";number=0123 gives "ABC" or "0123" depending on nameorNumber.
	 */
	private String getCidRetrieve(String nameorNumber, final String inputStr) {
		if(inputStr == null || duplicated("CidRetrieve", inputStr)) {
			return null;
		}
		
		String[] lines = inputStr.split("\n");
		// The greedy (.*) groups keep any trailing spaces, because the following \s* can match
		// nothing. Those spaces count toward the length limits.
		Pattern pattern = Pattern.compile("^CidRetrieve\\s*:\\s*name\\s*=\\s*\"(.*)\"\\s*;\\s*number\\s*=\\s*(.*)\\s*$");
		for (String str : lines) {
			Matcher matcher = pattern.matcher(str);
			if(matcher.matches()) {
				// Any value other than "name" selects the number branch.
				if(nameorNumber.equals("name")) {
					String name = matcher.group(1);
					// 名前の長さが最大値を超えている場合、最大値に合わせる
					if(CALLER_ID_NAME_LENGTH_MAX < name.length()) {
						name = name.substring(0, CALLER_ID_NAME_LENGTH_MAX);
					}
					return name;
				}
				String number = matcher.group(2);
				// 番号の長さが最大値を超えている場合、nullを返す
				if(number.length() > CALLER_ID_NUMBER_LENGTH_MAX) {
					return null;
				}
				return number;
			}
		}
		return null;
	}
	
	// OutgoingNum
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getOutGoingNum(java.lang.String)
	 */
	@Override
	public String getOutGoingNum(final String inputStr) {
		// Searches for "OutgoingNum" and returns the trimmed text after the first colon of the
		// first line containing it, or "" otherwise.
		Log.d("HdvcmRemoteState.getOutGoingNum() called.");
		if(inputStr == null || "".equals(inputStr)){
			return "";
		}
		
		String[] lines = inputStr.split("\n");
		if(lines.length < 1){
			return "";
		}
		
		int startPoint = -1;
		String value = "";
		for(int i = 0; i < lines.length; i ++){
			if(lines[i].indexOf("OutgoingNum") >= 0){
				startPoint = lines[i].indexOf(":");
				if(startPoint == -1){
					return "";
				} else {
					value = lines[i].substring(startPoint + 1).trim();
					return value;
				}
			}
		}
		
		return "";
	}
	
	// ---------------------CallWaiting--------------------------------------
	/**
	 * CallWaitingのname
	 * 以下が使用可能です。
	 * CallWaiting: name="xxxxxxxxxxxxxxxx"; number=xxxxxx <br>
	 * "xxxxxxxxxxxxxxxx" が名前。 <br>
	 * xxxxxx が番号。 <br>
	 * 
	 * CallWaiting の行に name= が無い場合は空文字を返します。
	 * @param inputStr パラメータ行
	 * @return 名前
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getCallWaitingName(java.lang.String)
	 */
	@Override
	public String getCallWaitingName(final String inputStr) {
		// Same cut as getCallerIdName, applied to the first line containing "CallWaiting": from
		// after "name=" to the first ';', trimmed, with one outer quote pair removed.
		Log.d("HdvcmRemoteState.getCallWaitingName() called.");
		if(inputStr == null || "".equals(inputStr)){
			return "";
		}
		
		String[] lines = inputStr.split("\n");
		if(lines.length < 1){
			return "";
		}
		
		int startPoint = -1;
		int endPoint = -1;
		String value = "";
		for(int i = 0; i < lines.length; i ++){
			if(lines[i].indexOf("CallWaiting") >= 0){
				startPoint = lines[i].indexOf("name=");
				if(startPoint == -1){
					return "";
				} else {
					endPoint = lines[i].indexOf(";");
					if(endPoint == -1){
						value = lines[i].substring(startPoint + "name=".length()).trim();
					} else {
						value = lines[i].substring(startPoint + "name=".length(), endPoint).trim();
					}
					return removeDoubleQuote(value);
				}
			}
		}
		
		return "";
		
	}
	
	/**
	 * CallWaitingのnumber
	 * 以下が使用可能です。
	 * CallWaiting: name="xxxxxxxxxxxxxxxx"; number=xxxxxx <br>
	 * "xxxxxxxxxxxxxxxx" が名前。 <br>
	 * xxxxxx が番号。 <br>
	 * 
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getCallWaitingNumber(java.lang.String)
	 */
	@Override
	public String getCallWaitingNumber(final String inputStr) {
		// Returns the trimmed remainder after "number=" on the first CallWaiting line, including
		// anything that follows the number.
		Log.d("HdvcmRemoteState.getCallWaitingNumber() called.");
		if(inputStr == null || "".equals(inputStr)){
			return "";
		}
		
		String[] lines = inputStr.split("\n");
		if(lines.length < 1){
			return "";
		}
		
		int startPoint = -1;
		String value = "";
		for(int i = 0; i < lines.length; i ++){
			if(lines[i].indexOf("CallWaiting") >= 0){
				startPoint = lines[i].indexOf("number=");
				if(startPoint == -1){
					return "";
				} else {
					value = lines[i].substring(startPoint + "number=".length()).trim();
					return value;
				}
			}
		}
		
		return "";
	}
	
	/**
	 * 
	 * 以下が使用可能です。
	 * CallWaiting: Blocked <br>
	 * 通知拒否の場合、"Blocked"が送信されてきます。 <br>
	 * "Blocked"という文字があった場合は、通知拒否のため、該当情報はありません。 <br>
	 * 
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#isCallWaitingBlocked(java.lang.String)
	 */
	@Override
	public Boolean isCallWaitingBlocked(final String inputStr) {
		// Any line containing "Blocked" counts, including a CallerID line, because the key is not
		// checked.
		Log.d("HdvcmRemoteState.isCallWaitingBlocked() called.");
		if(inputStr == null || "".equals(inputStr)){
			return false;
		}
		
		String[] lines = inputStr.split("\n");

		for(int i = 0; i < lines.length; i ++){
			if(lines[i].indexOf("Blocked") >= 0){
				return true;
			}
		}		
		return false;
		
	}
	
	
	
	/*
	 * TransferStart.
	 * 以下が使用可能です。
	 * TransferStart: xx; PS=yy <br>
	 * 転送開始を通知します。<br>
	 * xx が種別。<br>
	 * yy が内線番号。<br>
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getTransferStartKind(java.lang.String)
	 */
	@Override
	public String getTransferStartKind(final String inputStr) {
		// Returns the text between the first colon and the first semicolon, or to the line end if
		// there is none. Example: "TransferStart: 2; PS=03" gives "2".
		Log.d("HdvcmRemoteState.getTransferStartKind() called.");
		if(inputStr == null || "".equals(inputStr)){
			return "";
		}
		
		String[] lines = inputStr.split("\n");
		if(lines.length < 1){
			return "";
		}
		
		int startPoint = -1;
		int endPoint = -1;
		String value = "";
		for(int i = 0; i < lines.length; i ++){
			if(lines[i].indexOf("TransferStart") >= 0){
				startPoint = lines[i].indexOf(":");
				if(startPoint == -1){
					return "";
				} else {
					endPoint = lines[i].indexOf(";");
					if(endPoint == -1){
						value = lines[i].substring(startPoint + 1).trim();
					} else {
						value = lines[i].substring(startPoint + 1, endPoint).trim();
					}
					return value;
				}
			}
		}
		
		return "";
	}
	
	/*
	 * TransferStart.
	 * 以下が使用可能です。
	 * 
	 * TransferStart: xx; PS=yy <br>
	 * 転送開始を通知します。<br>
	 * xx が種別。<br>
	 * yy が内線番号。<br>
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getTransferStartExtNumber(java.lang.String)
	 */
	@Override
	public String getTransferStartExtNumber(final String inputStr) {
		// Returns everything after "PS=" to the line end, trimmed. For "TransferStart: 2; PS=03"
		// that is "03".
		Log.d("HdvcmRemoteState.getTransferStartExtNumber() called.");
		if(inputStr == null || "".equals(inputStr)){
			return "";
		}
		
		String[] lines = inputStr.split("\n");
		if(lines.length < 1){
			return "";
		}
		
		int startPoint = -1;
		String value = "";
		for(int i = 0; i < lines.length; i ++){
			if(lines[i].indexOf("TransferStart") >= 0){
				startPoint = lines[i].indexOf("PS=");
				if(startPoint == -1){
					return "";
				} else {
					value = lines[i].substring(startPoint + "PS=".length()).trim();
					return value;
				}
			}
		}
		
		return "";
	}
	
	/*
	 * TransferProgress.
	 * 以下が使用可能です。
	 * 
	 * TransferProgress: AA/BB <br>
	 * 転送中の完了数・全体数を通知します。<br>
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getTransferProgressComplete(java.lang.String)
	 */
	@Override
	public String getTransferProgressComplete(final String inputStr) {
		// Returns the text between the first colon and the first '/'. Example: "TransferProgress:
		// 3/10" gives "3". Without a '/' the result is "". The value stays a string and is not
		// checked to be numeric.
		Log.d("HdvcmRemoteState.getTransferProgressComplete() called.");
		if(inputStr == null || "".equals(inputStr)){
			return "";
		}
		
		String[] lines = inputStr.split("\n");
		if(lines.length < 1){
			return "";	
		}
		
		int startPoint = -1;
		int endPoint = -1;
		String retStr = "";
		for(int i = 0; i < lines.length; i ++){
			if(lines[i].indexOf("TransferProgress") >= 0){
				startPoint = lines[i].indexOf(":");
				if(startPoint == -1){
					return "";
				} else {
					endPoint = lines[i].indexOf("/");
					if(endPoint == -1){
						return "";
					} else {
						retStr = lines[i].substring(startPoint + 1, endPoint).trim();
						return retStr;
					}
				}
			}
		}
		
		return "";
	}
	
	/*
	 * TransferProgress.
	 * 以下が使用可能です。
	 * TransferProgress: AA/BB <br>
	 * 転送中の完了数・全体数を通知します。<br>
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getTransferProgressTotal(java.lang.String)
	 */
	@Override
	public String getTransferProgressTotal(final String inputStr) {
		
		// Returns everything after the first '/', trimmed. For "TransferProgress: 3/10" that is
		// "10".
		Log.d("HdvcmRemoteState.getTransferProgressTotal() called.");
		if(inputStr == null || "".equals(inputStr)){
			return "";
		}
		
		String[] lines = inputStr.split("\n");
		if(lines.length < 1){
			return "";	
		}
		
		int startPoint = -1;
		String retStr = "";
		for(int i = 0; i < lines.length; i ++){
			if(lines[i].indexOf("TransferProgress") >= 0){
				startPoint = lines[i].indexOf("/");
				if(startPoint == -1){
					return "";
				} else {
					retStr = lines[i].substring(startPoint + 1).trim();
					return retStr;
				}
			}
		}
		
		return "";
	}
	
	/*
	 * TransferError.
	 * 以下が使用可能です。
	 * TransferError: xx; PS=yy <br>
	 * 転送中に発生したエラーコードを通知します。<br>
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getTransferErrorCode(java.lang.String)
	 */
	@Override
	public String getTransferErrorCode(final String inputStr) {
		// Returns the code between the first colon and the first semicolon, or to the line end
		// when there is no semicolon. Example: "TransferError: 4; PS=22" gives "4".
		Log.d("HdvcmRemoteState.getTransferErrorCode() called.");
		if(inputStr == null || "".equals(inputStr)){
			return "";
		}
		
		String[] lines = inputStr.split("\n");
		if(lines.length < 1){
			return "";	
		}
		
		int startPoint = -1;
		int endPoint = -1;
		String retStr = "";
		for(int i = 0; i < lines.length; i ++){
			if(lines[i].indexOf("TransferError") >= 0){
				startPoint = lines[i].indexOf(":");
				if(startPoint == -1){
					return "";
				} else {
					endPoint = lines[i].indexOf(";");
					if(endPoint == -1){
						retStr = lines[i].substring(startPoint + 1).trim();
						return retStr;
					} else {
						retStr = lines[i].substring(startPoint + 1, endPoint).trim();
						return retStr;
					}
				}
			}
		}
		
		return "";
	}

	/*
	 * TransferError.
	 * 以下が使用可能です。
	 * 
	 * TransferError: xx; PS=yy <br>
	 * 転送中に発生したエラーコードを通知します。<br>
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getTransferErrorExtNumber(java.lang.String)
	 */
	@Override
	public String getTransferErrorExtNumber(final String inputStr) {
		// Returns the trimmed text after "PS=" on the first line containing "TransferError".
		Log.d("HdvcmRemoteState.getTransferErrorExtNumber() called.");
		if(inputStr == null || "".equals(inputStr)){
			return "";
		}
		
		String[] lines = inputStr.split("\n");
		if(lines.length < 1){
			return "";	
		}
		
		int startPoint = -1;
		String retStr = "";
		for(int i = 0; i < lines.length; i ++){
			if(lines[i].indexOf("TransferError") >= 0){
				startPoint = lines[i].indexOf("PS=");
				if(startPoint == -1){
					return "";
				} else {
					retStr = lines[i].substring(startPoint + "PS=".length()).trim();
					return retStr;
				}
			}
		}
		
		return "";
	}
	
	/*
	 * TransferEnd.
	 * 以下が使用可能です。
	 * TransferEnd: xx; PS=yy <br>
	 * 転送が完了したことを通知します。<br>
	 * xx が転送完了結果。<br>
	 * yy が内線番号。<br>
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getTransferEndKind(java.lang.String)
	 */
	@Override
	public String getTransferEndKind(final String inputStr) {
		// Returns the result field between the first colon and the first semicolon of the first
		// TransferEnd line.
		Log.d("HdvcmRemoteState.getTransferEndKind() called.");
		if(inputStr == null || "".equals(inputStr)){
			return "";
		}
		
		String[] lines = inputStr.split("\n");
		if(lines.length < 1){
			return "";
		}
		
		int startPoint = -1;
		int endPoint = -1;
		String value = "";
		for(int i = 0; i < lines.length; i ++){
			if(lines[i].indexOf("TransferEnd") >= 0){
				startPoint = lines[i].indexOf(":");
				if(startPoint == -1){
					return "";
				} else {
					endPoint = lines[i].indexOf(";");
					if(endPoint == -1){
						value = lines[i].substring(startPoint + 1).trim();
					} else {
						value = lines[i].substring(startPoint + 1, endPoint).trim();
					}
					return value;
				}
			}
		}
		
		return "";
	}
	
	/*
	 * TransferEnd.
	 * 以下が使用可能です。
	 * 
	 * TransferEnd: xx; PS=yy <br>
	 * 転送が完了したことを通知します。<br>
	 * xx が転送完了結果。<br>
	 * yy が内線番号。<br>
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getTransferEndExtNumber(java.lang.String)
	 */
	@Override
	public String getTransferEndExtNumber(final String inputStr) {
		// Returns the trimmed text after "PS=" on the first line containing "TransferEnd", or ""
		// if either is missing.
		Log.d("HdvcmRemoteState.getTransferEndExtNumber() called.");
		if(inputStr == null || "".equals(inputStr)){
			return "";
		}
		
		String[] lines = inputStr.split("\n");
		if(lines.length < 1){
			return "";
		}
		
		int startPoint = -1;
		String retStr = "";
		for(int i = 0; i < lines.length; i ++){
			if(lines[i].indexOf("TransferEnd") >= 0){
				startPoint = lines[i].indexOf("PS=");		
				if(startPoint == -1){
					return "";
				} else {
					retStr = lines[i].substring(startPoint + "PS=".length()).trim();
					return retStr;
				}
			}
		}
		
		return "";
	}
	
	//-----------------------TAM関係---------------------------------------------
	
	/**
	 * TAMメッセージがあるかないかの情報が取れます。
	 *  以下が使用可能です。
	 * <p>
	 * [TAM-Messages-Waiting:yes/no]<br>
	 * </p>
	 * 
	 * @return yes/no もしくはnull
	 * 
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getTAM_Message_Waiting(java.lang.String)
	 */
	@Override
	public String getTAM_Message_Waiting(final String inputStr) {
		// Returns "yes" or "no". Null or empty input, a repeated key, or any other value gives
		// null.
		Log.d("HdvcmRemoteState.getTAM_Message_Waiting() called.");
		
		// NullかEmptyの場合は処理せずに抜ける
		if(inputStr == null || "".equals(inputStr)) {
			return null;
		}
		
		// TAM-Messages-Waitingが重複している場合は処理を行わずに抜ける
		if(duplicated("TAM-Messages-Waiting", inputStr)) {
			Log.d("getTAM_Message_Waiting() TAM-Messages-Waiting is duplicated");
			return null;
		}
		
		String[] lines = inputStr.split("\n");
		Pattern pattern = Pattern.compile("^TAM-Messages-Waiting\\s*:\\s*(yes|no)\\s*$");
		for(String str : lines) {
			Matcher matcher = pattern.matcher(str);
			if(matcher.matches()) {
				return matcher.group(1);
			}
		}
		
		return null;
	}
	
	/**
	 * TAMメッセージの未読数.
	 * 以下が使用可能です。
	 * <p>
	 * [TAM-message:AA/BB]
	 * AAが新規（未読）メッセージ数<br>
	 * BBが総メッセージ数<br>
	 * </p>
	 * 
	 * @return AA(新規メッセージ数) もしくは返値が正しくない場合は-1
	 * 
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getTAM_Message_New(java.lang.String)
	 */
	@Override
	public int getTAM_Message_New(final String inputStr) {
		// Returns the first number of the TAM-message line, or -1.
		Log.d("HdvcmRemoteState.getTAM_Message_New() called.");
		return getTamMessageWaiting("new", inputStr);
	}
	
	/**
	 * TAMメッセージの総数.
	 * 以下が使用可能です。
	 * <p>
	 * [TAM-message:AA/BB]
	 * AAが新規（未読）メッセージ数<br>
	 * BBが総メッセージ数<br>
	 * </p>
	 * 
	 * @return BB(総メッセージ数) もしくは返値が正しくない場合は-1
	 * 
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getTAM_Message_Total(java.lang.String)
	 */
	@Override
	public int getTAM_Message_Total(final String inputStr) {
		// Returns the second number of the TAM-message line, or -1.
		Log.d("HdvcmRemoteState.getTAM_Message_Total() called.");
		return getTamMessageWaiting("total", inputStr);
	}

	/**
	 * TAMメッセージの状態を取得するための共通メソッド.
	 * 以下が使用可能です。
	 * <p>
	 * [TAM-message:AA/BB]
	 * AAが新規（未読）メッセージ数<br>
	 * BBが総メッセージ数<br>
	 * newOrTotal が new の場合：新規（未読）メッセージ数を取得<br>
	 * newOrTotal が new 以外の場合：総メッセージ数を取得
	 * </p>
	 */
	private int getTamMessageWaiting(String newOrTotal, final String inputStr) {
		
		// NullかEmptyの場合は処理せずに抜ける
		if(inputStr == null || "".equals(inputStr)) {
			// -1 is the single failure value for every case. Example: "TAM-message: 2/5" gives 2
			// for "new" and 5 otherwise. "0/0" gives 0. "5/2" gives -1 because new exceeds total.
			// Digits beyond the int range give -1 through the caught exception.
			return -1;
		}
		
		// TAM-Messageが重複している場合は処理を行わずに抜ける
		if(duplicated("TAM-message", inputStr)) {
			// The key match is case-sensitive and must be followed by optional spaces and a colon.
			// "TAM-Message-Num" and "TAM-Messages-Waiting" lines therefore never count as
			// duplicates of "TAM-message".
			Log.d("getTamMessageWaiting() TAM-message is duplicated");
			return -1;
		}

		String[] lines = inputStr.split("\n");
		Pattern pattern = Pattern.compile("^TAM-message\\s*:\\s*(\\d+)\\s*/\\s*(\\d+)\\s*$");
		for(String str : lines) {
			Matcher matcher = pattern.matcher(str);
			if(matcher.matches()) {
				try {
					int newMessage = Integer.parseInt(matcher.group(1));
					int totalMessage = Integer.parseInt(matcher.group(2));

					//新規（未読）メッセージ数は総メッセージ数より同じか小さくなければ、エラーになります。
					if(totalMessage < newMessage) {
						return -1;
					}
					// newが来たら新規（未読）メッセージ数を、それ以外は総メッセージ数を戻す
					return newOrTotal.equals("new") ? newMessage : totalMessage;
				} catch (NumberFormatException e) {
					return -1;
				}
			}
		}
		
		return -1;
	}
	
	/**
	 * TAMメッセージの番号.
	 * 以下が使用可能です。
	 * <p>
	 * [TAM-Message-Num:xxxxx]
	 * xxxxxの部分はメッセージ番号。 <br>
	 * </p>
	 * 
	 * @return メッセージ番号 もしくは取れなかった場合は空文字
	 * 
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getTAM_Message_Num(java.lang.String)
	 */
	@Override
	public String getTAM_Message_Num(final String inputStr) {
		// Returns the trimmed text after the first colon of the first line containing
		// "TAM-Message-Num", or "" otherwise.
		Log.d("HdvcmRemoteState.getTAM_Message_Num() called.");

		if(inputStr == null || "".equals(inputStr)){
			return "";
		}
		
		String[] lines = inputStr.split("\n");
		if(lines.length < 1){
			return "";
		}
		
		int startPoint = -1;
		String value = "";
		for(int i = 0; i < lines.length; i ++){
			if(lines[i].indexOf("TAM-Message-Num") >= 0){
				startPoint = lines[i].indexOf(":");
				if(startPoint == -1){
					return "";
				} else {
					value = lines[i].substring(startPoint + 1).trim();
					return value;
				}
			}
		}
		
		return "";

	}

	/**
	 * TAMメッセージの再生結果.
	 * 以下が使用可能です。
	 * <p>
	 * [TAM-Message-Res:yy]
	 * yyの内容を通知します。 <br>
	 * </p>
	 * 
	 * @return 再生結果の文字列 もしくは取れなかった場合は空文字
	 */
	@Override
	public String getTAM_Message_Res(final String inputStr) {
		// Returns the trimmed text after the first colon of the first line containing
		// "TAM-Message-Res", or "" otherwise.
		Log.d("HdvcmRemoteState.getTAM_Message_Res() called.");

		if(inputStr == null || "".equals(inputStr)){
			return "";
		}
		
		String[] lines = inputStr.split("\n");
		if(lines.length < 1){
			return "";
		}
		
		int startPoint = -1;
		String value = "";
		for(int i = 0; i < lines.length; i ++){
			if(lines[i].indexOf("TAM-Message-Res") >= 0){
				startPoint = lines[i].indexOf(":");
				if(startPoint == -1){
					return "";
				} else {
					value = lines[i].substring(startPoint + 1).trim();
					return value;
				}
			}
		}
		
		return "";

	}
	
	//---------------VM関係----------------------
	/**
	 * VMメッセージがあるかないかの情報が取れます。
	 *  以下が使用可能です。
	 * <p>
	 * [Messages-Waiting:yes/no]<br>
	 * </p>
	 * 
	 * @return yes/no もしくはnull
	 * 
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getMessage_Waiting(java.lang.String)
	 */
	@Override
	public String getMessage_Waiting(final String inputStr) {
		// Returns "yes" or "no", else null.
		Log.d("HdvcmRemoteState.getVM_Message_Waiting() called.");
		
		// NullかEmptyの場合は処理せずに抜ける
		if(inputStr == null || "".equals(inputStr)) {
			return null;
		}
		
		// Messages-Waitingが重複している場合は処理を行わずに抜ける
		if(duplicated("Messages-Waiting", inputStr)) {
			Log.d("getMessage_Waiting() Messages-Waiting is duplicated");
			return null;
		}
		
		String[] lines = inputStr.split("\n");
		Pattern pattern = Pattern.compile("^Messages-Waiting\\s*:\\s*(yes|no)\\s*$");
		for(String str : lines) {
			Matcher matcher = pattern.matcher(str);
			if(matcher.matches()) {
				return matcher.group(1);
			}
		}
		
		return null;
	}
	
	/**
	 * VMメッセージの新規（未読）メッセージ数のみ.
	 * 以下が使用可能です。
	 * <p>
	 * [voice-message:AA]
	 * AAが新規（未読）メッセージ数<br>
	 * </p>
	 * 
	 * @return AA(新規（未読）メッセージ数) もしくは返値が正しくない場合は-1
	 * 
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getVoice_Message_NewOnly(java.lang.String)
	 */
	@Override
	public int getVoice_Message_NewOnly(final String inputStr) {
		// Reads only the single-number form, for example "voice-message: 3", which gives 3.
		Log.d("HdvcmRemoteState.getVoice_Message_NewOnly() called.");
		return getVmMessageWaitingNewOnly("new",inputStr);
	}
	
	/**
	 * VMメッセージの新規（未読）メッセージ数.
	 * 以下が使用可能です。
	 * <p>
	 * [voice-message:AA/BB]
	 * AAが新規（未読）メッセージ数<br>
	 * </p>
	 * 
	 * @return AA(新規（未読）メッセージ数) もしくは返値が正しくない場合は-1
	 * 
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getVoice_Message_New(java.lang.String)
	 */
	@Override
	public int getVoice_Message_New(final String inputStr) {
		// Returns the first number of a "voice-message: AA/BB" line, or -1.
		Log.d("HdvcmRemoteState.getVoice_Message_New() called.");
		return getVmMessageWaiting("new", inputStr);
	}
	
	/**
	 * VMメッセージの総数.
	 * 以下が使用可能です。
	 * <p>
	 * [voice-message:AA/BB]
	 * BBが総メッセージ数<br>
	 * </p>
	 * 
	 * @return BB(総メッセージ数) もしくは返値が正しくない場合は-1
	 * 
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getVoice_Message_Old(java.lang.String)
	 */
	@Override
	public int getVoice_Message_Old(final String inputStr) {
		// Returns the second number of a "voice-message: AA/BB" line, or -1.
		Log.d("HdvcmRemoteState.getVoice_Message_Old() called.");
		return getVmMessageWaiting("old", inputStr);
	}
	
	/**
	 * VMメッセージの未読数のみ取得するための共通メソッド.
	 * 以下が使用可能です。
	 * <p>
	 * [voice-message:AA]
	 * AAが新規（未読）メッセージ数<br>
	 * </p>
	 * 
	 * @param checker newのとき、新規（未読）メッセージ数を返す。<br>
	 * @return 新規（未読）メッセージ数 もしくは返値が正しくない場合は-1
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getVoice_Message_NewOnly(java.lang.String)
	 */
	private int getVmMessageWaitingNewOnly(String checker, final String inputStr) {
		
		// NullかEmptyの場合は処理せずに抜ける
		if(inputStr == null  || "".equals(inputStr)) {
			// Only the single-number form matches, so "voice-message: 3/5" gives -1 here. When
			// checker is not "new", a matched line is not returned and the loop ends at -1; the
			// caller shown passes "new".
			return -1;
		}
		
		// voice-messageが重複している場合は処理を行わずに抜ける
		if(duplicated("voice-message", inputStr)) {
			// The duplicate check counts voice-message lines of either form. A body holding both
			// "voice-message: 3" and "voice-message: 3/5" makes both helpers return -1.
			Log.d("getVmMessageWaiting() voice-message is duplicated");
			return -1;
		}
		
		String[] lines = inputStr.split("\n");
		Pattern pattern = Pattern.compile("^voice-message\\s*:\\s*(\\d+)\\s*$");
		for(String str : lines) {
			Matcher matcher = pattern.matcher(str);
			if(matcher.matches()) {
				int messageNum = -1;
				try {
					messageNum = Integer.parseInt(matcher.group(1));
					if(checker.equals("new")) {
						return messageNum;
					} 
				} catch (NumberFormatException e) {
					return -1;
				}
			}
		}
		
		return -1;
	}
	
	/**
	 * VMメッセージの未読数取得のための共通メソッド.
	 * 以下が使用可能です。
	 * <p>
	 * [voice-message:AA/BB]
	 * AAが新規（未読）メッセージ数<br>
	 * BBが総メッセージ数<br>
	 * </p>
	 * 
	 * @param checker newのとき、新規（未読）メッセージ数。<br>
	 * 　　　　　　　　new以外のとき、総メッセージ数。<br>
	 * @return メッセージ数 もしくは返値が正しくない場合は-1
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getVoice_Message_New(java.lang.String)
	 */
	private int getVmMessageWaiting(String checker, final String inputStr) {
		
		// NullかEmptyの場合は処理せずに抜ける
		if(inputStr == null || "".equals(inputStr)) {
			// Unlike the TAM helper, the two numbers are not compared. "7/3" returns 7 for "new"
			// and 3 otherwise.
			return -1;
		}
		
		// voice-messageが重複している場合は処理を行わずに抜ける
		if(duplicated("voice-message", inputStr)) {
			Log.d("getVmMessageWaiting() voice-message is duplicated");
			return -1;
		}

		String[] lines = inputStr.split("\n");
		Pattern pattern = Pattern.compile("^voice-message\\s*:\\s*(\\d+)\\s*/\\s*(\\d+)\\s*$");
		for(String str : lines) {
			Matcher matcher = pattern.matcher(str);
			if(matcher.matches()) {
				try {
					int newMessage = Integer.parseInt(matcher.group(1));
					int totalMessage = Integer.parseInt(matcher.group(2));
					
					// newが来たら新規（未読）メッセージ数を、それ以外は総メッセージ数を戻す
					return checker.equals("new") ? newMessage : totalMessage;
				} catch (NumberFormatException e) {
					return -1;
				}
			}
		}
		
		return -1;
	}
	
	// Firmware Version 
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getFirmwareVersion(java.lang.String)
	 */
	@Override
	public String getFirmwareVersion(final String inputStr) {
		// Returns the matched version string without the surrounding spaces, or null for null or
		// empty input, a repeated key, or a non-matching value.
		Log.d("HdvcmRemoteState.getFirmwareVersion() called.");

		// NullかEmptyの場合は処理せずに抜ける
		if(inputStr == null || "".equals(inputStr)) {
			return null;
		}

		// FirmwareVersionが重複している場合は処理を行わずに抜ける
		if(duplicated("FirmwareVersion", inputStr)) {
			return null;
		}
		
		String[] lines = inputStr.split("\n");
		// The value must be 10 characters from letters, digits 1 to 9, '_' or '-', then '_', one
		// digit 0 to 4, '.', two digits, and any run of B or F. Example: ABCDEFGHIJ_1.23B matches.
		// A '0' among the first ten characters does not.
		Pattern pattern = Pattern.compile("^FirmwareVersion\\s*:\\s*([A-Za-z1-9_\\-]{10}_[0-4]\\.\\d{2}[BF]*)\\s*$");
		for (String str : lines) {
			Matcher matcher = pattern.matcher(str);
			if(matcher.matches()) {
				return matcher.group(1);
			}
		}
		
		return null;
	}

	// AreaCode (16進数)
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getAreaCode(java.lang.String)
	 */
	@Override
	public int getAreaCode(final String inputStr) {
		// Parses the value as hexadecimal. Example: "AreaCode: 1A" gives 26. Values that don't
		// parse, or that exceed the int range such as "FFFFFFFF", give -1. A missing or repeated
		// key also gives -1.
		Log.d("HdvcmRemoteState.getAreaCode() called.");
		
		// NullかEmptyの場合は処理せずに抜ける
		if(inputStr == null || "".equals(inputStr)) {
			return -1;
		}
		
		// AreaCodeが重複している場合は処理を行わずに抜ける
		if(duplicated("AreaCode", inputStr)) {
			return -1;
		}
		
		String[] lines = inputStr.split("\n");
		Pattern pattern = Pattern.compile("^AreaCode\\s*:\\s*(.*)\\s*$");
		for (String str : lines) {
			Matcher matcher = pattern.matcher(str);
			if(matcher.matches()) {
				int resultnum = -1;
				try {
					resultnum = Integer.parseInt(matcher.group(1), 16);
				} catch (NumberFormatException e) {
					return resultnum;
				}
				return resultnum;
			}
		}
		return -1;
	}
	
	/**
	 * 中継器情報. <br>
	 * 以下が使用可能です。 <br>
	 * <br>
	 * <p>
	 * [TAMfunction: 値]<br>
	 * 値は0または1<br>
	 * </p>
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getTAMfunction(java.lang.String)
	 */
	@Override
	public int getTAMfunction(final String inputStr) {
		// Returns 0 or 1 from a line whose value is exactly that digit. Any other value, a
		// repeated key, or null or empty input gives -1.
		Log.d("HdvcmRemoteState.getTAMfunction() called.");

		// NullかEmptyの場合は処理せずに抜ける
		if(inputStr == null || "".equals(inputStr)) {
			return -1;
		}

		// TAMfunctionが重複している場合は処理を行わずに抜ける
		if(duplicated("TAMfunction", inputStr)) {
			return -1;
		}

		String[] lines = inputStr.split("\n");
		Pattern pattern = Pattern.compile("^TAMfunction\\s*:\\s*(0|1)\\s*$");
		for (String str : lines) {
			Matcher matcher = pattern.matcher(str);
			if(matcher.matches()) {
				int resultnum = -1;
				try {
					resultnum = Integer.parseInt(matcher.group(1));
				} catch (NumberFormatException e) {
					return resultnum;
				}
				return resultnum;
			}
		}
		return -1;
	}

	/**
	 * 中継器情報. <br>
	 * 以下が使用可能です。 <br>
	 * <br>
	 * <p>
	 * [RedialNumMax19: 値]<br>
	 * 値は0または1<br>
	 * </p>
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getRedialNumMax19(java.lang.String)
	 */
	@Override
	public int getRedialNumMax19(final String inputStr) {
		// Same rules as getTAMfunction, for the RedialNumMax19 key: 0 or 1, otherwise -1.
		Log.d("HdvcmRemoteState.getRedialNumMax19() called.");

		// NullかEmptyの場合は処理せずに抜ける
		if(inputStr == null || "".equals(inputStr)) {
			return -1;
		}

		// RedialNumMax19が重複している場合は処理を行わずに抜ける
		if(duplicated("RedialNumMax19", inputStr)) {
			return -1;
		}

		String[] lines = inputStr.split("\n");
		Pattern pattern = Pattern.compile("^RedialNumMax19\\s*:\\s*(0|1)\\s*$");
		for (String str : lines) {
			Matcher matcher = pattern.matcher(str);
			if(matcher.matches()) {
				int resultnum = -1;
				try {
					resultnum = Integer.parseInt(matcher.group(1));
				} catch (NumberFormatException e) {
					return resultnum;
				}
				return resultnum;
			}
		}
		return -1;
	}

	/**
	 * 不在着信の有無.<br>
	 * 以下が使用可能です。 <br>
	 * <br>
	 * <p>
	 * [Missed-Call: yes/no]<br>
	 * </p>
	 */
	/* (non-Javadoc)
	 * @see com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState#getMissed_Call(java.lang.String)
	 */
	@Override
	public String getMissed_Call(final String inputStr) {
		// Returns "yes" or "no" from an anchored, untrimmed Missed-Call line. A repeated key or
		// any other value gives null.
		Log.d("HdvcmRemoteState.getMissed_Call() called.");
		
		// NullかEmptyの場合は処理せずに抜ける
		if(inputStr == null || "".equals(inputStr)) {
			return null;
		}
		
		// Missed-Callが重複している場合は処理を行わずに抜ける
		if(duplicated("Missed-Call", inputStr)) {
			Log.d("getMissed_Call() Missed-Call is duplicated");
			return null;
		}
		
		String[] lines = inputStr.split("\n");
		Pattern pattern = Pattern.compile("^Missed-Call\\s*:\\s*(yes|no)\\s*$");
		for(String str : lines) {
			Matcher matcher = pattern.matcher(str);
			if(matcher.matches()) {
				return matcher.group(1);
			}
		}
		
		return null;
	}

	/**
	 * BODYに引数のパラメータが複数存在するかを簡易的にチェックするメソッド <br>
	 * パラメータ行が複数行あった場合、true <br>
	 * パラメータ行が存在しない、または 1 行しか無い場合、false <br>
	 * @param bodyParameter 文字列
	 * @param parameters パラメータ行
	 * @return 複数行ある場合、true
	 * @return 一行しかない、もしくは存在しない場合、false
	 */
	private boolean duplicated(String bodyParameter, String parameters) {
		// Counts trimmed lines that start with the key, optional spaces and a colon, and returns
		// true as soon as a second one is seen. Example: "Missed-Call: yes\n Missed-Call : no"
		// gives true. "AreaCodeX: 1" does not count for "AreaCode", because the colon must follow
		// the key directly. The key is inserted into the regex as is; the keys passed here use
		// only letters, digits, '-' and '_'.
		boolean matchFlag = false;
		String[] lines = parameters.split("\n");
		Pattern pattern = Pattern.compile("^" + bodyParameter + "\\s*:");
		for(String line : lines) {
			line = line.trim();
			Matcher matcher = pattern.matcher(line);
			if(matcher.lookingAt()) {
				if(matchFlag) {
					return true;
				} else {
					matchFlag = true;
				}
			}
		}
		return false;
	}
	
	/**
	 * PS番号かどうかを判定するメソッド <br>
	 * 引数が01～06および21～28の範囲内であった場合、<br>
	 * true: PS番号が正しい場合 <br>
	 * false: PS番号が正しくない場合
	 * @param number 文字列
	 * @return PS番号が正しい場合、true
	 */	
	private boolean isPsNumber(String number) {
		// Compares exact two-character strings, so "1", "001" or " 01" fail. Accepted values are
		// 01 to 06 and 21 to 28.
		if(number.equals("01")
				|| number.equals("02")
				|| number.equals("03")
				|| number.equals("04")
				|| number.equals("05")
				|| number.equals("06")
				|| number.equals("21")
				|| number.equals("22")
				|| number.equals("23")
				|| number.equals("24")
				|| number.equals("25")
				|| number.equals("26")
				|| number.equals("27")
				|| number.equals("28")) {
			return true;
		} else {
			return false;
		}
	}

	//
	//ここから下はJNIで記述されているメソッドの呼び出しです。	
	//
	
	private native long newHdvcmRemoteStateImpl ( String dir, String enc_key);
	/**
	 * Frees the native object at the given address. finalize calls it with nativePtr.
	 */
	private native void delete (long objectPtr );
	
	/**
	 * Reads the event type of the native object at nativePtr.
	 */
	private native String		getEventType (long nativePtr);
	/**
	 * Reads the body text of the native object at nativePtr.
	 */
	private native String		getBodyMsg (long nativePtr);
	/**
	 * The native methods from here on take the native address as a leading long. That extra
	 * parameter makes them overloads distinct from the public Java methods of the same name.
	 */
	private native String[]		getRegisterExtNumber (long nativePtr , String inputStr );
	private native String[]		getRegisterExtName (long nativePtr , String inputStr );
	private native String[]		getRegisterExtWifi( long nativePtr , String inputStr );
	private native String		getUnRegisterExtNumber (long nativePtr , String inputStr);
	private native String		getPSTNstate (long nativePtr , String inputStr);
	private native String		getOwnerNum (long nativePtr , String inputStr);
	private native String		getCallerIdName (long nativePtr , String inputStr);
	private native String		getCallerIdNumber (long nativePtr , String inputStr);
	private native String		getCallerIdBell (long nativePtr, String inputStr);
	private native Boolean		isCallerIdBlocked (long nativePtr , String inputStr);
	private native Boolean		isCallerIdReminder (long nativePtr , String inputStr);
	private native String		getAlreadyReadCidNumber (long nativePtr , String inputStr);
	private native String		getOutGoingNum (long nativePtr , String inputStr);
	private native String		getCallWaitingName (long nativePtr , String inputStr);
	private native String		getCallWaitingNumber (long nativePtr , String inputStr);
	private native Boolean		isCallWaitingBlocked (long nativePtr , String inputStr);
	private native String		getTransferStartKind (long nativePtr , String inputStr);
	private native String		getTransferStartExtNumber (long nativePtr , String inputStr);
	private native String		getTransferProgressComplete (long nativePtr , String inputStr);
	private native String		getTransferProgressTotal (long nativePtr , String inputStr);
	private native String		getTransferErrorCode (long nativePtr , String inputStr);
	private native String		getTransferErrorExtNumber (long nativePtr , String inputStr);
	private native String		getTransferEndKind (long nativePtr , String inputStr);
	private native String		getTransferEndExtNumber (long nativePtr , String inputStr);
	private native String		getTAM_Message_Waiting (long nativePtr , String inputStr);
	/**
	 * These native TAM and voice-message counts are declared as String, while the Java getters of
	 * the same name return int.
	 */
	private native String		getTAM_Message_New (long nativePtr , String inputStr);
	private native String		getTAM_Message_Total (long nativePtr , String inputStr);
	private native String		getTAM_Message_Num (long nativePtr , String inputStr);
	private native String		getTAM_Message_Res (long nativePtr , String inputStr);
	private native String		getMessage_Waiting (long nativePtr , String inputStr);
	private native String		getVoice_Message_NewOnly (long nativePtr , String inputStr);
	private native String		getVoice_Message_New (long nativePtr , String inputStr);
	private native String		getVoice_Message_Old (long nativePtr , String inputStr);

	/**
	 * Native counterparts of the firmware, area-code, TAMfunction, redial and CidRetrieve getters,
	 * all returning String.
	 */
	private native String		getFirmwareVersion(long nativePtr , String inputStr);
	private native String		getAreaCode(long nativePtr , String inputStr);
	private native String		getTAMfunction(long nativePtr , String inputStr);
	private native String		getRedialNumMax19(long nativePtr , String inputStr);
	private native String		getCidRetrieveName(long nativePtr , String inputStr);
	private native String		getCidRetrieveNumber(long nativePtr , String inputStr);

}
