package com.zennolor.psn.android.hmdect.security.controller.state;

import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is setting state class.
 */
public class SecurityStateSetting extends SecurityBaseController {
    /**
     * Lookup tables indexed by enum ordinal. Their entries are the case values used by the
     * switches below.
     */
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_ITEM;
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY;

    @Override
    public SECURITY_STATE_KEY getState() {
        return SECURITY_STATE_KEY.SETTING;
    }

    /*
     * Builds the HTTP request for the current setting screen and sends it.
     */
    @Override
    public SECURITY_STATE_KEY eventHttpRequest() throws JSONException {
        JSONObject jsonObj = null;
        int reqCode = 101;
        int reqType = 0;
        // The current view is looked up through the ordinal table, and the case labels are the
        // table's values rather than raw ordinals. Any view that is not listed returns NOT_CHANGE
        // without sending a request or showing a dialog.
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[mViewManager.getView().ordinal()]) {
        case 118:
        case 119:
        case 122:
            reqCode = mSecurityModelInterface.getSettingReqCode();
            // Codes not listed here are still sent, but with a null body.
            switch (reqCode) {
            case 604:
            case 606:
            case 607:
            case 717:
                jsonObj = mSecurityModelInterface.getSettingRequestData();
                break;
            default:
                break;
            }
            break;
        case 120:
        case 126:
        case 212:
        case 214:
            reqCode = mSecurityModelInterface.getSettingReqCode();
            // Any other code is still sent, but with a null body.
            if (reqCode == 611 || reqCode == 719) {
                jsonObj = mSecurityModelInterface.getSettingRequestData();
            }
            break;
        case 121:
            reqType = 0;
            reqCode = mSecurityModelInterface.getSettingReqCode();
            jsonObj = mSecurityModelInterface.getSettingRequestData();
            break;
        case 128:
            reqType = 0;
            reqCode = mSecurityModelInterface.getSettingReqCode();
            jsonObj = null;
            break;
        case 129:
            reqCode = 702;
            // The "RequestData" entry must be a JSONObject or null, or this cast throws
            // ClassCastException. The same holds for every cast of that entry below.
            jsonObj = (JSONObject) mSecurityModelInterface.getSettingMap("RequestData");
            // The pairing wait timer is started before the request goes out, so it is already
            // running when the request is sent.
            mModelInterface.startTimer(TIMER_TYPE.SETTING_WAIT_PAIRING);
            break;
        case 130:
            reqCode = mSecurityModelInterface.getSettingReqCode();
            // The register wait timer is started only if it is not already running, so repeated
            // 703 requests do not restart it.
            if (reqCode == 703
                    && !mModelInterface.isTimerStart(TIMER_TYPE.SETTING_WAIT_REGISTER)) {
                mModelInterface.startTimer(TIMER_TYPE.SETTING_WAIT_REGISTER);
            }
            break;
        case 131:
            reqCode = mSecurityModelInterface.getSettingReqCode();
            if (reqCode == 1203) {
                reqType = 0;
                jsonObj = mSecurityModelInterface.getSettingRequestData();
            } else {
                // Any code other than 1203 falls back to 708 with no request body.
                reqCode = 708;
            }
            break;
        case 132:
            // Deregistering this device from outside the home uses a different request type
            if (!mSecurityNetworkInterface.getInsideHome()) {
                // The null check guards the unboxing, so a missing entry is treated like false and
                // keeps request type 0.
                Boolean isSelf = (Boolean) mSecurityModelInterface.getSettingMap("DeregistrationMyDevice");
                if (isSelf != null && isSelf) {
                    HmdectLog.i("deregistration of my device.");
                    reqType = 8;
                }
            }
            // "deviceKind" must be present as an Integer. A missing entry throws
            // NullPointerException on unboxing, and any other type throws ClassCastException.
            if (((Integer) mSecurityModelInterface.getSettingMap("deviceKind")).intValue() == 132) {
                reqCode = 733;
            } else {
                reqCode = 705;
            }
            jsonObj = (JSONObject) mSecurityModelInterface.getSettingMap("RequestData");
            break;
        case 133:
        case 181:
        case 197:
            reqCode = 708;
            break;
        case 135:
            if (mSecurityModelInterface.getSettingReqCode() == 749) {
                reqCode = 749;
            } else {
                reqCode = 706;
            }
            jsonObj = (JSONObject) mSecurityModelInterface.getSettingMap("RequestData");
            break;
        case 136:
            reqCode = mSecurityModelInterface.getSettingReqCode();
            if (reqCode == 1201) {
                reqType = 0;
            } else {
                reqCode = 708;
            }
            break;
        case 137:
            if (reqCode == 115) {
                jsonObj = new JSONObject();
            } else {
                reqCode = 708;
            }
            break;
        case 138:
            reqCode = mSecurityModelInterface.getSettingReqCode();
            HmdectLog.i("jsonObj_reqCode_" + reqCode);
            // Listed codes take their body from the setting request data. All other codes take it
            // from the "RequestData" map entry.
            switch (reqCode) {
            case 711:
            case 712:
            case 713:
            case 714:
            case 716:
            case 722:
            case 723:
            case 726:
            case 728:
            case 731:
            case 737:
                jsonObj = mSecurityModelInterface.getSettingRequestData();
                break;
            default:
                jsonObj = (JSONObject) mSecurityModelInterface.getSettingMap("RequestData");
                break;
            }
            break;
        case 139:
            reqCode = mSecurityModelInterface.getSettingReqCode();
            HmdectLog.i("jsonObj_reqCode_" + reqCode);
            // This list differs from the previous view's list, so the same code can take its body
            // from a different source depending on the view.
            switch (reqCode) {
            case 711:
            case 712:
            case 713:
            case 714:
            case 715:
            case 716:
            case 721:
            case 724:
            case 725:
            case 727:
            case 730:
            case 736:
            case 737:
            case 744:
                jsonObj = mSecurityModelInterface.getSettingRequestData();
                break;
            default:
                jsonObj = (JSONObject) mSecurityModelInterface.getSettingMap("RequestData");
                break;
            }
            break;
        case 142:
            reqType = 0;
            reqCode = mSecurityModelInterface.getSettingReqCode();
            jsonObj = null;
            break;
        case 143:
            reqType = 0;
            reqCode = 614;
            jsonObj = null;
            break;
        case 144:
            reqType = 0;
            reqCode = 615;
            jsonObj = mSecurityModelInterface.getSettingRequestData();
            break;
        case 146:
            reqType = 0;
            reqCode = 708;
            jsonObj = null;
            break;
        case 147:
            reqType = 0;
            reqCode = 615;
            jsonObj = mSecurityModelInterface.getSettingRequestData();
            break;
        case 149:
            reqType = 0;
            reqCode = 103;
            break;
        case 150:
            reqType = 0;
            reqCode = 103;
            // Newer interface versions use a different request
            if (mSecurityModelInterface.getInterfaceVersion() >= 200) {
                reqCode = 636;
            }
            break;
        case 151:
            reqType = 0;
            reqCode = 621;
            jsonObj = mSecurityModelInterface.getSettingRequestData();
            break;
        case 157:
            reqType = 0;
            reqCode = 624;
            break;
        case 158:
            reqType = 0;
            reqCode = 625;
            jsonObj = mSecurityModelInterface.getSettingRequestData();
            break;
        case 162:
            reqType = 0;
            reqCode = 301;
            break;
        case 163:
            reqType = 0;
            reqCode = 626;
            break;
        case 164:
            reqType = 0;
            reqCode = 627;
            jsonObj = mSecurityModelInterface.getSettingRequestData();
            break;
        case 167:
            reqCode = mSecurityModelInterface.getSettingReqCode();
            jsonObj = (JSONObject) mSecurityModelInterface.getSettingMap("RequestData");
            break;
        case 168:
        case 169:
        case 170:
        case 172:
            reqCode = mSecurityModelInterface.getSettingReqCode();
            jsonObj = mSecurityModelInterface.getSettingRequestData();
            break;
        case 185:
            reqType = 0;
            reqCode = mSecurityModelInterface.getSettingReqCode();
            jsonObj = null;
            break;
        case 186:
            reqType = 0;
            reqCode = 617;
            jsonObj = mSecurityModelInterface.getSettingRequestData();
            break;
        case 187:
            reqType = 0;
            reqCode = 622;
            jsonObj = null;
            break;
        case 188:
            reqType = 0;
            reqCode = 623;
            jsonObj = mSecurityModelInterface.getSettingRequestData();
            break;
        case 189:
            reqType = 0;
            reqCode = 602;
            jsonObj = mSecurityModelInterface.getSettingRequestData();
            break;
        case 192:
            reqType = 0;
            reqCode = 107;
            jsonObj = mSecurityModelInterface.getSettingRequestData();
            break;
        case 209:
            reqCode = mSecurityModelInterface.getSettingReqCode();
            jsonObj = mSecurityModelInterface.getSettingRequestData();
            break;
        case 210:
            reqCode = mSecurityModelInterface.getSettingReqCode();
            jsonObj = mSecurityModelInterface.getSettingRequestData();
            break;
        case 220:
            reqType = 0;
            reqCode = mSecurityModelInterface.getSettingReqCode();
            switch (reqCode) {
            case 643:
                jsonObj = null;
                break;
            case 644:
                jsonObj = mSecurityModelInterface.getSettingRequestData();
                break;
            default:
                break;
            }
            break;
        case 229:
            reqType = 0;
            reqCode = mSecurityModelInterface.getSettingReqCode();
            switch (reqCode) {
            case 1202:
                jsonObj = mSecurityModelInterface.getSettingRequestData();
                break;
            case 1204:
                jsonObj = mSecurityModelInterface.getSettingRequestData();
                break;
            case 1205:
                jsonObj = mSecurityModelInterface.getSettingRequestData();
                break;
            default:
                // Only 1202, 1204 and 1205 are sent. Any other code returns without a request or a
                // progress dialog.
                return SECURITY_STATE_KEY.NOT_CHANGE;
            }
            break;
        case 230:
            reqCode = mSecurityModelInterface.getSettingReqCode();
            jsonObj = (JSONObject) mSecurityModelInterface.getSettingMap("RequestData");
            break;
        case 288:
            reqCode = 702;
            jsonObj = (JSONObject) mSecurityModelInterface.getSettingMap("RequestData");
            break;
        default:
            return SECURITY_STATE_KEY.NOT_CHANGE;
        }

        HmdectLog.d("reqCode:" + reqCode);

        // No progress dialog for these requests, for device kind 22 or on the fan installation test
        if ((703 != reqCode) && (706 != reqCode)) {
            Integer kind = (Integer) mSecurityModelInterface.getSettingMap("SelectDeviceKind");

            // A missing "SelectDeviceKind" entry counts as not 22, so the dialog is still shown.
            if ((null == kind) || (kind.intValue() != 22)) {
                if (mViewManager.getView() != VIEW_KEY.SETTING_DEVICE_FAN_INSTALLATION_TEST) {
                    mViewManager.showProgressDialog();
                }
            }
        }
        // No view item is passed for screen-driven requests. The view item overload passes its
        // item instead.
        mSecurityNetworkInterface.requestHttpItem(reqType, reqCode, jsonObj, null);
        // The state always stays SETTING here, whatever request was sent.
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    /**
     * Sends a request for a single view item. Only one table value maps to a request, code 616
     * with no body. Unlike the screen-driven overload, this one never shows a progress dialog.
     */
    @Override
    public SECURITY_STATE_KEY eventHttpRequest(VIEW_ITEM viewItem) throws JSONException {
        JSONObject jsonObj = null;
        int reqCode;
        int reqType = 0;

        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_ITEM()[viewItem.ordinal()]) {
        case 184:
            reqCode = 616;
            break;
        default:
            return SECURITY_STATE_KEY.NOT_CHANGE;
        }
        HmdectLog.d("reqCode:" + reqCode);
        mSecurityNetworkInterface.requestHttpItem(reqType, reqCode, jsonObj, viewItem);
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

}
