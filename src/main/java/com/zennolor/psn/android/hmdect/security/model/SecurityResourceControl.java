/*
 * Tracks a single app-wide resource lock on the security device and sends the HTTP lock and unlock
 * requests for it. Callers take the shared instance and call requestSecurityResourceControl with a
 * get or release type and a screen item. requestSecurityResourceControlCallback takes a reply's
 * status and JSON. mKind is the only state: KIND_SETUP_RELEASE means unlocked, and any other value
 * names the setup area holding the lock, which is sent as kindSetup.
 */
package com.zennolor.psn.android.hmdect.security.model;

import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.network.RequestManager;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityResourceControl {
    public static final int KIND_SETUP_RELEASE = -1;
    public static final int KIND_SETUP_TELEPHONE = 0;
    public static final int KIND_SETUP_HOME_SECURITY = 1;
    public static final int KIND_SETUP_CALL_BLOCK = 2;
    public static final int KIND_SETUP_TAM = 3;

    /**
     * Setup kind currently holding the lock, one of the KIND_SETUP_ constants; -1 means nothing is
     * locked.
     */
    private int mKind;

    private static SecurityResourceControl mInstance = null;

    private SecurityResourceControl() {
        mKind = KIND_SETUP_RELEASE;
        mInstance = null;
    }

    /**
     * Synchronized on the class, so two threads can't each create an instance.
     */
    public synchronized static SecurityResourceControl getInstance() {
        if (null == mInstance) {
            mInstance = new SecurityResourceControl();
        }
        return mInstance;
    }

    public synchronized boolean isResourceLock() {
        return (KIND_SETUP_RELEASE != mKind);
    }

    public synchronized void clearResorceLock() {
        mKind = KIND_SETUP_RELEASE;
    }

    /**
     * mKind is set here on a get, before any reply arrives, and the callback resets it if that get
     * fails. Any other reqType sends an empty JSON body.
     */
    public synchronized void requestSecurityResourceControl(int reqType, VIEW_ITEM viewItem) throws JSONException {
        JSONObject dataObj = new JSONObject();
        // 5: resource lock request
        if (reqType == SecurityJsonInterface.SECURITY_RESOURCE_GET) {
            if (isResourceLock()) {
                // A held lock is only logged, not refused, so a second get overwrites mKind with
                // the new kind.
                HmdectLog.e("using resource!! mKind=" + mKind);
            }
            // 排他パラメータ保持
            switch (viewItem) {
                case START_TELEPHONE_MENU:
                case START_TELEPHONE_MENU_FIRST_RING:
                case START_TELEPHONE_MENU_SECOND:
                case START_TELEPHONE_AREA_CODE:
                case START_TELEPHONE_AOH_SETTING:
                case START_TELEPHONE_HUB_PIN:
                case START_TELEPHONE_COUNTRY:
                    mKind = KIND_SETUP_TELEPHONE;
                    break;
                    
                case START_TELEPHONE_CALL_BLOCK:
                    mKind = KIND_SETUP_CALL_BLOCK;
                    break;
                    
                case START_ANSWERING_DEVICE:
                    mKind = KIND_SETUP_TAM;
                    break;
                    
                // Any view item not listed above maps to KIND_SETUP_HOME_SECURITY (1). For
                // example, START_TELEPHONE_CALL_BLOCK sends {"kindSetup":2}.
                default:
                    mKind = KIND_SETUP_HOME_SECURITY;
                    break;
            }
            dataObj.put("kindSetup", mKind);
            
        // 6: resource unlock request
        } else if (reqType == SecurityJsonInterface.SECURITY_RESOURCE_RELEASE) {
            if (!isResourceLock()) {
                HmdectLog.e("not resourcelock mKind=" + mKind);
                // No request is sent when no lock is held, so a repeated release makes no network
                // call.
                return;
            }
            dataObj.put("kindSetup", mKind);
        }
        RequestManager.getInstance().requestHttpItem(
                SecurityNetworkInterface.REQ_EXECUTE, reqType, dataObj, viewItem);
    }

    /**
     * Returns true when the reply was fully handled here or by SecurityControlManager, and false
     * otherwise.
     */
    public boolean requestSecurityResourceControlCallback(int reqResult,
            int reqType, int reqCode, JSONObject jObj,
            VIEW_ITEM viewItem) {
        final ViewManager vm = ViewManager.getInstance();
        // A reply whose reqCode is the release code clears the lock whatever its HTTP or JSON
        // result.
        if (reqCode == SecurityJsonInterface.SECURITY_RESOURCE_RELEASE) {
            mKind = KIND_SETUP_RELEASE;
        } else if (reqResult != HttpURLConnection.HTTP_OK
                || null == jObj) {
            mKind = KIND_SETUP_RELEASE;
        } else {
            // A missing result key reads as ERR_DATA. Any result other than SUCCESS drops the
            // lock.
            int jsonResult = jObj.optInt("result", SecurityJsonInterface.ERR_DATA);
            if (SecurityJsonInterface.SUCCESS != jsonResult) {
                mKind = KIND_SETUP_RELEASE;
            }
        }
        
        // 個別処理
        SecurityControlManager scm = SecurityControlManager.getInstance();
        // Runs after mKind is updated and before the toast logic, so a screen-specific handler can
        // consume the reply first.
        boolean donothing = scm.eventSecurityResourceControlCallback(
                reqResult, reqType, reqCode, jObj, viewItem);

        if (donothing) {
            // 個別処理でdonothing
            return true;
        }
        
        if (reqResult == HttpURLConnection.HTTP_OK && null != jObj) {
            int jsonResult = jObj.optInt("result", SecurityJsonInterface.ERR_DATA);
            // 100: resource is used by another user
            if (SecurityJsonInterface.ERR_OTHER_USE == jsonResult) {
                vm.toastShowOtherUserUses();
                return true;
            }
            return false;
        }
        // 基本処理
        return false;
    }

}
