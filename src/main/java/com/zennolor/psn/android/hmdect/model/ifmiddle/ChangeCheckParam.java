/*
 * Converts raw values coming from the middle layer into model types, and checks field lengths and
 * keyword spellings. Every method is independent and keeps no state, since the class holds only
 * constant keyword strings and length limits, so calls may come in any order. Most methods throw
 * ModelException on an unknown keyword or an over-long value. A few only log and return a fallback
 * such as 0, null or an empty-string entry. Most keyword parsers treat an empty string as the
 * default state, and because they call isEmpty() first, a null argument throws
 * NullPointerException unless a null check is shown.
 */
package com.zennolor.psn.android.hmdect.model.ifmiddle;

import android.util.Log;

import com.zennolor.psn.android.hmdect.middle.HdvcmCall;
import com.zennolor.psn.android.hmdect.model.ModelException;
import com.zennolor.psn.android.hmdect.view.manager.ERROR_CODE;

import java.util.ArrayList;
import java.util.List;

public class ChangeCheckParam {

    public static final String TAG = "ChangeCheckParam";
    /**
     * Caller ID names longer than 16 characters are cut to 16, while caller ID numbers longer than
     * 24 are rejected; the call-waiting limits below follow the same split.
     */
    private static final int CALLERID_NAME_MAX = 16;
    private static final int CALLERID_NUM_MAX = 24;
    /**
     * Ringer keywords read by changeStringToRingerFlag; matching is exact and case-sensitive.
     */
    private static final String CALLERID_RING = "ring";
    private static final String CALLERID_NORING = "no-ring";
    private static final int CALLWAITING_NAME_MAX = 16;
    private static final int CALLWAITING_NUM_MAX = 24;
    /**
     * Line-state keywords mapped onto PSTN_STATE; an incoming line arrives as "BELL" and maps to
     * INCOM.
     */
    private static final String LINESTATE_IDLE = "IDLE";
    private static final String LINESTATE_TALK = "TALK";
    private static final String LINESTATE_INCOM = "BELL";
    private static final String LINESTATE_HOLD = "HOLD";
    private static final String LINESTATE_TAM = "TAM";
    /**
     * The hold keyword is matched with a capital H, while the other keywords here are all upper
     * case or all lower case.
     */
    private static final String HOLDSTATE_HOLD = "Hold";
    private static final String HOLDSTATE_NONE = "none";
    private static final String TALKSTATE_PSTN = "PSTN";
    private static final String TALKSTATE_INTERCOM = "INT";
    private static final String TALKSTATE_CONF = "CONF";
    private static final String OWNERSTATE_YES = "yes";
    private static final String OWNERSTATE_NO = "no";
    private static final String TAMMW_YES = "yes";
    private static final String TAMMW_NO = "no";
    private static final String VMMW_YES = "yes";
    private static final String VMMW_NO = "no";
    private static final String TAMFUNC_ENABLE = "1";
    private static final String TAMFUNC_DISABLE = "0";
    private static final String MC_YES = "yes";
    private static final String MC_NO = "no";
    private static final String REDIAL19_ENABLE = "1";
    private static final String REDIAL19_DISABLE = "0";
    /**
     * Longest outgoing number checkOutgoingNum accepts: 51 characters pass and 52 throw.
     */
    private static final int ENDDIALING_MAX = 51;
    /**
     * Public so other code can compare against the same spellings; checkTamMessageRes accepts
     * exactly these nine strings.
     */
    public static final String TAMCMD_GREETING_OK = "TamOgmControlOK";
    public static final String TAMCMD_GREETING_TIMEEND = "OgmTimeEndOk";
    public static final String TAMCMD_GREETING_STOP = "greeting_stop";
    public static final String TAMCMD_GREETING_MEMFULL = "MemoryFull";
    public static final String TAMCMD_GREETING_INVALID = "Invarid";
    public static final String TAMCMD_ALL_ERASE = "all_erase";
    public static final String TAMCMD_ERASE = "erase";
    public static final String TAMCMD_ANSWER_ON = "answer_on";
    public static final String TAMCMD_ANSWER_OFF = "answer_off";

    /**
     * Maps each listed CancelReason one-to-one onto DISCONNECTED_REASON, with RESTRICT becoming
     * RISTRICTED; any constant not listed in the switch reaches the default branch and throws.
     */
    public DISCONNECTED_REASON changeDisconnectedReason(HdvcmCall.CancelReason cancelReason)
            throws ModelException {
        // Null is turned into NON first, because a switch on a null enum would throw
        // NullPointerException instead of returning NON.
        if (cancelReason == null) {
            cancelReason = HdvcmCall.CancelReason.NON;
        }
        DISCONNECTED_REASON discReason = DISCONNECTED_REASON.NON;
        switch (cancelReason) {
            case BUSY:/* BUSY : 相手が通話中 */
                discReason = DISCONNECTED_REASON.BUSY;
                break;
            case RESTRICT:/* RESTRICT : 相手が制限中 */
                discReason = DISCONNECTED_REASON.RISTRICTED;
                break;
            case HOLD:/* HOLD : 保留中 */
                discReason = DISCONNECTED_REASON.HOLD;
                break;
            case STOP_HOLD_ALERM:/* 復帰アラーム停止通知 */
                discReason = DISCONNECTED_REASON.STOP_HOLD_ALERM;
                break;
            case CALL_BLOCK:/* CALL_BLOCK */
                discReason = DISCONNECTED_REASON.CALL_BLOCK;
                break;
            case NON:/* 解除要因なし */
                discReason = DISCONNECTED_REASON.NON;
                break;
            default:/* 上記以外はエラー */
                /* --- 例外検出処理 --- */
                /* 処理応答的に例外の発生個所は自クラス内 */
                throw new ModelException("Illegal cancelReason state : cancelReason = "
                        + cancelReason);
        }
        return discReason;
    }

    /**
     * Builds one PsInfo per index i from three parallel arrays, e.g. numbers {"1","2"}, names
     * {"A","B"}, wifi {"1","x"} gives one entry for "1" with wifi 1, and index 1 is logged and
     * skipped.
     */
    public List<PsInfo> changeStringToPsInfo(String[] psNumber, String[] psName, String[] psWifi)
            throws ModelException {
        List<PsInfo> psList = new ArrayList<PsInfo>();

        if ((psNumber == null) || (psName == null) || (psWifi == null)) {
            /* --- 例外検出処理 --- */
            /* 処理応答的に例外の発生個所は自クラス内 */
            throw new ModelException("Illegal psInfo string : psNumber=" + psNumber
                    + " psName=" + psName + " psWifi=" + psWifi);
        }
        // All three arrays must be the same length, because the loop reads the same index from
        // each.
        if ((psNumber.length != psName.length) || (psNumber.length != psWifi.length)) {
            /* --- 例外検出処理 --- */
            /* 処理応答的に例外の発生個所は自クラス内 */
            throw new ModelException("Illegal psInfo string num: psNumber.length="
                    + psNumber.length + " psName.length=" + psName.length + " psWifi.length="
                    + psWifi.length);

        }

        int length = psNumber.length;
        int wifi = 0;
        for (int i = 0; i < length; ++i) {
            try {
                // A bad Wi-Fi value, including a null element, which Integer.parseInt also reports
                // as NumberFormatException, drops only that entry and the loop goes on.
                wifi = Integer.parseInt(psWifi[i]);
                psList.add(new PsInfo(psNumber[i], psName[i], wifi));
            } catch (NumberFormatException e) {
                /* --- 例外検出処理 --- */
                /* 引数異常以外はException扱いで処理継続 */
                Log.e(TAG, "invalid parameter : " + "index=" + i);
            }
        }

        // Reached with an empty list when every entry was skipped or the arrays had length zero,
        // so an empty result is never returned.
        if (psList.isEmpty()) {
            // valid PsInfo does not exist.
            throw new ModelException("Valid psInfo does not exist.");
        }

        // Pairwise check over the kept entries compares the number strings exactly, so "01" and
        // "1" are not duplicates, but two null numbers both become "" in PsInfo and do count as
        // duplicates.
        for (int i = 0; i < psList.size(); ++i) {
            for (int j = i + 1; j < psList.size(); ++j) {
                String num1 = psList.get(i).getPsNumber();
                String num2 = psList.get(j).getPsNumber();
                if (num1.equals(num2)) {
                    // PS number is duplicated.
                    throw new ModelException("PS number is duplicated.");
                }
            }
        }

        return psList;
    }

    public PSTN_STATE changeStringToPstnState(String pstnState)
            throws ModelException {
        // OUS is only the initial value: every path either assigns one of the five mapped states
        // or throws, so OUS, RINGING, INCOMING_NTC and CALLING are never returned here.
        PSTN_STATE pState = PSTN_STATE.OUS;
        if (pstnState.isEmpty()) {
            /* --- 例外検出処理 --- */
            /* 処理応答的に例外の発生個所は自クラス内 */
            throw new ModelException("Illegal pstnState string : pstnState = "
                    + pstnState);
        } else if (pstnState.equals(LINESTATE_IDLE)) {
            pState = PSTN_STATE.IDLE;
        } else if (pstnState.equals(LINESTATE_TALK)) {
            pState = PSTN_STATE.TALK;
        } else if (pstnState.equals(LINESTATE_INCOM)) {
            pState = PSTN_STATE.INCOM;
        } else if (pstnState.equals(LINESTATE_HOLD)) {
            pState = PSTN_STATE.HOLD;
        } else if (pstnState.equals(LINESTATE_TAM)) {
            pState = PSTN_STATE.TAM;
        } else {
            /* --- 例外検出処理 --- */
            /* 処理応答的に例外の発生個所は自クラス内 */
            throw new ModelException("Illegal pstnState string : pstnState = "
                    + pstnState);
        }
        return pState;
    }

    public TALK_STATE changeStringToTalkState(String talkState) throws ModelException {
        // The initial PSTN value is always overwritten or the method throws; an empty string is an
        // error here, not a default.
        TALK_STATE tState = TALK_STATE.PSTN;
        if (talkState.isEmpty()) {
            /* --- 例外検出処理 --- */
            /* 処理応答的に例外の発生個所は自クラス内 */
            throw new ModelException("Illegal talkState string : talkState = "
                    + talkState);
        } else if (talkState.equals(TALKSTATE_PSTN)) {
            tState = TALK_STATE.PSTN;
        } else if (talkState.equals(TALKSTATE_INTERCOM)) {
            tState = TALK_STATE.INTERCOM;
        } else if (talkState.equals(TALKSTATE_CONF)) {
            tState = TALK_STATE.CONF;
        } else {
            /* --- 例外検出処理 --- */
            /* 処理応答的に例外の発生個所は自クラス内 */
            throw new ModelException("Illegal talkState string : talkState = "
                    + talkState);
        }
        return tState;
    }

    /**
     * Returns 0 both for an empty string, meaning no handset holds the line, and for text that
     * does not parse, so callers cannot tell the two apart; a signed value such as "-3" parses as
     * -3.
     */
    public int changeStringToOwnerHandsetNumber(String stringNumber) {
        int number = 0;

        if (stringNumber.isEmpty()) {
            // No one has line
            Log.e("Hmdect_Model", "No one has line");
        } else {
            try {
                number = Integer.parseInt(stringNumber);
            } catch (NumberFormatException e) {
                /* --- 例外検出処理 --- */
                /* 引数異常以外はException扱いで処理継続 */
                Log.e(TAG, "invalid parameter : stringNumber=" + stringNumber);
            }
        }
        return number;
    }

    /**
     * Returns null rather than an empty list for a null or zero-length array, so callers must
     * check for null.
     */
    public List<String> changeStringToIntercomNumber(String[] stringNumber) {
        List<String> numberList = new ArrayList<String>();

        if ((stringNumber == null) || (stringNumber.length < 1)) {
            Log.e("Hmdect_Model", "Illegal stringNumber string");
            return null;
        } else {
            for (int i = 0; i < stringNumber.length; ++i) {
                // A null element becomes "" instead of being dropped, so each list position still
                // matches its index in the input array.
                if (stringNumber[i] != null) {
                    numberList.add(stringNumber[i]);
                } else {
                    numberList.add("");
                    Log.e(TAG, "invalid parameter : stringNumber["
                            + i + "]=" + stringNumber[i]);
                }
            }
        }
        return numberList;
    }

    /**
     * Cuts the name to its first 16 characters rather than rejecting it, e.g. a 20-character name
     * keeps characters 0 to 15; a null argument throws NullPointerException.
     */
    public String checkCallerIdName(String callerIDName) {
        String str = callerIDName;
        if (callerIDName.length() > CALLERID_NAME_MAX) {
            str = callerIDName.substring(0, CALLERID_NAME_MAX);
        }
        return str;
    }

    /**
     * Null is accepted and returned as "", a 24-character number is accepted, and 25 or more
     * throws.
     */
    public String checkCallerIdNum(String callerIDNum) throws ModelException {
        if (callerIDNum == null) {
            callerIDNum = "";
        } else if (callerIDNum.length() > CALLERID_NUM_MAX) {
            /* --- 例外検出処理 --- */
            /* 処理応答的に例外の発生個所は自クラス内 */
            throw new ModelException("Illegal callerIDNum string : callerIDNum = "
                    + callerIDNum);
        }
        return callerIDNum;
    }

    /**
     * Same truncation as the caller ID name, at 16 characters.
     */
    public String checkCallWaitingName(String cwName) {
        String str = cwName;
        if (cwName.length() > CALLWAITING_NAME_MAX) {
            str = cwName.substring(0, CALLWAITING_NAME_MAX);
        }
        return str;
    }

    /**
     * Unlike the caller ID number, null is rejected here, together with anything over 24
     * characters.
     */
    public String checkCallWaitingNumber(String cwNum) throws ModelException {
        if ((cwNum == null) || (cwNum.length() > CALLWAITING_NUM_MAX)) {
            /* --- 例外検出処理 --- */
            /* 処理応答的に例外の発生個所は自クラス内 */
            throw new ModelException("Illegal cwNum string : cwNum = " + cwNum);
        }
        return cwNum;
    }

    /**
     * Returns the argument unchanged when it equals one of the nine TAMCMD constants exactly, and
     * throws otherwise, so the result is always one of those strings.
     */
    public String checkTamMessageRes(String tamMsgRes)
            throws ModelException {
        if (tamMsgRes == null) {
            /* --- exception detection processing --- */
            /* It's in own class,because of exception-generated location  */
            throw new ModelException("Illegal tamMsgRes string : tamMsgRes = null");
        }
        if ((!tamMsgRes.equals(TAMCMD_ANSWER_ON))
                && (!tamMsgRes.equals(TAMCMD_ANSWER_OFF))
                && (!tamMsgRes.equals(TAMCMD_ALL_ERASE))
                && (!tamMsgRes.equals(TAMCMD_ERASE))
                && (!tamMsgRes.equals(TAMCMD_GREETING_OK))
                && (!tamMsgRes.equals(TAMCMD_GREETING_STOP))
                && (!tamMsgRes.equals(TAMCMD_GREETING_MEMFULL))
                && (!tamMsgRes.equals(TAMCMD_GREETING_INVALID))
                && (!tamMsgRes.equals(TAMCMD_GREETING_TIMEEND))) {
            /* --- exception detection processing --- */
            /* It's in own class,because of exception-generated location  */
            throw new ModelException("Illegal tamMsgRes string : tamMsgRes = "
                    + tamMsgRes);
        }
        return tamMsgRes;
    }

    /**
     * Unlike the other flag parsers, empty means true, so a missing ringer field still rings; only
     * "no-ring" gives false.
     */
    public boolean changeStringToRingerFlag(String ringerFlag) throws ModelException {
        boolean ringF = true;
        if (ringerFlag.isEmpty()) {
            ringF = true;
        } else if (ringerFlag.equals(CALLERID_RING)) {
            ringF = true;
        } else if (ringerFlag.equals(CALLERID_NORING)) {
            ringF = false;
        } else {
            /* --- 例外検出処理 --- */
            /* 処理応答的に例外の発生個所は自クラス内 */
            throw new ModelException("Illegal ringerFlag string : ringerFlag = "
                    + ringerFlag);
        }
        return ringF;
    }

    /**
     * Empty and "none" both give false; only "Hold" with a capital H gives true.
     */
    public boolean changeStringToHoldFlag(String holdFlag) throws ModelException {
        boolean hold = false;
        if (holdFlag.isEmpty()) {
            hold = false;
        } else if (holdFlag.equals(HOLDSTATE_HOLD)) {
            hold = true;
        } else if (holdFlag.equals(HOLDSTATE_NONE)) {
            hold = false;
        } else {
            /* --- 例外検出処理 --- */
            /* 処理応答的に例外の発生個所は自クラス内 */
            throw new ModelException("Illegal holdFlag string : holdFlag = "
                    + holdFlag);
        }
        return hold;
    }

    /**
     * Empty and "no" both give false and only "yes" gives true; any other text throws.
     */
    public boolean changeStringToOwnerFlag(String ownerFlag) throws ModelException {
        boolean bOwner = false;
        if (ownerFlag.isEmpty()) {
            bOwner = false;
        } else if (ownerFlag.equals(OWNERSTATE_YES)) {
            bOwner = true;
        } else if (ownerFlag.equals(OWNERSTATE_NO)) {
            bOwner = false;
        } else {
            /* --- 例外検出処理 --- */
            /* 処理応答的に例外の発生個所は自クラス内 */
            throw new ModelException("Illegal ownerFlag string : ownerFlag = "
                    + ownerFlag);
        }
        return bOwner;
    }

    /**
     * Same yes/no/empty rule as the owner flag, applied to the TAM message-waiting field.
     */
    public boolean changeStringToTamMessageWaiting(String tamMw) throws ModelException {
        boolean tamMwF = false;
        if (tamMw.isEmpty()) {
            tamMwF = false;
        } else if (tamMw.equals(TAMMW_YES)) {
            tamMwF = true;
        } else if (tamMw.equals(TAMMW_NO)) {
            tamMwF = false;
        } else {
            /* --- 例外検出処理 --- */
            /* 処理応答的に例外の発生個所は自クラス内 */
            throw new ModelException("Illegal tamMw string : tamMw = "
                    + tamMw);
        }

        return tamMwF;
    }

    /**
     * Returns 1 or 0 as an int rather than a boolean; empty and "0" both give 0.
     */
    public int changeStringToTamFunction(String tamFunction) throws ModelException {
        int tamFunc = 0;
        if (tamFunction.isEmpty()) {
            tamFunc = 0;
        } else if (tamFunction.equals(TAMFUNC_ENABLE)) {
            tamFunc = 1;
        } else if (tamFunction.equals(TAMFUNC_DISABLE)) {
            tamFunc = 0;
        } else {
            /* --- 例外検出処理 --- */
            /* 処理応答的に例外の発生個所は自クラス内 */
            throw new ModelException("Illegal tamFunction string : tamFunction = "
                    + tamFunction);
        }
        return tamFunc;
    }

    /**
     * Same yes/no/empty rule, applied to the voice-mail message-waiting field.
     */
    public boolean changeStringToVmMessageWaiting(String vmMw) throws ModelException {
        boolean vmMwF = false;
        if (vmMw.isEmpty()) {
            vmMwF = false;
        } else if (vmMw.equals(VMMW_YES)) {
            vmMwF = true;
        } else if (vmMw.equals(VMMW_NO)) {
            vmMwF = false;
        } else {
            /* --- 例外検出処理 --- */
            /* 処理応答的に例外の発生個所は自クラス内 */
            throw new ModelException("Illegal vmMw string : vmMw = "
                    + vmMw);
        }
        return vmMwF;
    }

    /**
     * Same "1"/"0"/empty rule as changeStringToTamFunction, returned as an int.
     */
    public int changeStringToRedialNumMax19(String redial19) throws ModelException {
        int redialF = 0;
        if (redial19.isEmpty()) {
            redialF = 0;
        } else if (redial19.equals(REDIAL19_ENABLE)) {
            redialF = 1;
        } else if (redial19.equals(REDIAL19_DISABLE)) {
            redialF = 0;
        } else {
            /* --- 例外検出処理 --- */
            /* 処理応答的に例外の発生個所は自クラス内 */
            throw new ModelException("Illegal redial19 string : redial19 = "
                    + redial19);
        }
        return redialF;
    }

    /**
     * The only flag parser that checks for null, treating it like empty as false.
     */
    public boolean changeStringToMissedCall(String mc) throws ModelException {
        boolean mcF = false;
        if ((mc == null) || (mc.isEmpty())) {
            mcF = false;
        } else if (mc.equals(MC_YES)) {
            mcF = true;
        } else if (mc.equals(MC_NO)) {
            mcF = false;
        } else {
            /* --- 例外検出処理 --- */
            /* 処理応答的に例外の発生個所は自クラス内 */
            throw new ModelException("Illegal mc string : mc = "
                    + mc);
        }
        return mcF;
    }

    /**
     * Only the length is checked and the content is not; a null argument throws
     * NullPointerException.
     */
    public String checkOutgoingNum(String outgoingNum) throws ModelException {
        if (outgoingNum.length() > ENDDIALING_MAX) {
            /* --- 例外検出処理 --- */
            /* 処理応答的に例外の発生個所は自クラス内 */
            throw new ModelException("Illegal outgoingNum string : outgoingNum = "
                    + outgoingNum);
        }
        return outgoingNum;
    }

    /**
     * Returns null for null or for any unlisted code, and only logs a warning for an unlisted one.
     * The two E6 codes map onto E5 constants: "E6-02" gives E5_02, and "E6-01" gives E5_06, the
     * same as "E5-06".
     */
    public ERROR_CODE changeStringToTransferErrorCode(String detail) {
        ERROR_CODE error = null;

        if (detail == null) {
            error = null;
        } else if (detail.equals("E5-04")) {
            error = ERROR_CODE.E5_04;
        } else if (detail.equals("E5-05")) {
            error = ERROR_CODE.E5_05;
        } else if (detail.equals("E5-06")) {
            error = ERROR_CODE.E5_06;
        } else if (detail.equals("E5-07")) {
            error = ERROR_CODE.E5_07;
        } else if (detail.equals("E6-02")) {
            error = ERROR_CODE.E5_02;
        } else if (detail.equals("E6-01")) {
            error = ERROR_CODE.E5_06;
        } else {
            Log.w(TAG, "changeStringToTransferErrorCode() invalid parameter : " + "detail="
                    + detail);
        }
        return error;
    }

}
