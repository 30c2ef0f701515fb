package com.zennolor.psn.android.hmdect.security.model;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import com.zennolor.psn.android.hmdect.controller.manager.ControllManager;
import com.zennolor.psn.android.hmdect.middle.HdvcmManager;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.db.AREA_CODE;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInterface;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PSTN_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TERMINAL_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TRANSACTION_STATE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtDeviceInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.notification.IF_SecurityNotifyListener;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SecurityModelInterface
    implements IF_SecurityNotifyListener
{

    /** Previous base id for Add Hub */
    private int mPrevBaseId = 0;

    private boolean mAfterHubRegistration = false;
    private boolean mIsActivityStartedFromHome;
    /**
     * EXIT until a received notification sets another view key.
     */
    private VIEW_KEY mNotifyRecivedViewkey = VIEW_KEY.EXIT;

    private boolean mIsRegistHDCameraWithHub = false;
    private boolean mIsStartToRegister = false;
    private HashMap<String, String> mMccMap = null;

    /**
     * @return mAfterHubRegistration
     */
    public boolean isAfterHubRegistration()
    {
        return mAfterHubRegistration;
    }

    /**
     * @param afterHubRegistration
     *            afterHubRegistration
     */
    public void setAfterHubRegistration(boolean afterHubRegistration)
    {
        mAfterHubRegistration = afterHubRegistration;
    }

    public void setNotifyRecivedViewkey(VIEW_KEY vk)
    {
        mNotifyRecivedViewkey = vk;
    }

    public VIEW_KEY getNotifyRecivedViewkey()
    {
        return mNotifyRecivedViewkey;
    }

    public void updateHDcamRegistrationMode(int selectedBaseNumber)
    {
        ModelInterface mi = ModelInterface.getInstance();

        // Device kind 1 is the kind treated as an HD camera in checkedConnectionDevicesIsEu.
        List<SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData> list = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfoFromDeviceKind(mi.getAppContext()
                .getContentResolver(), 1, true);
        if (list != null)
        {
            Iterator<SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData> iterator = list.iterator();
            while (iterator.hasNext())
            {
                SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData data = iterator.next();
                if (data.baseNumber == selectedBaseNumber)
                {
                    // release the camera from this base
                    data.baseNumber = -1;
                    data.device_no = 0;
                    // The write passes the already-cleared baseNumber of -1, not the old base
                    // number.
                    SecurityExtDeviceInfoUtility.setSecurityExtDeviceInfo(mi.getAppContext().getContentResolver(), data.deviceKind, data.baseNumber,
                            data.number, data);
                }
            }
        }
    }

    /**
     * Rounds up to the next step of 128, 256, 512, 1000, 2000 or 3000. For example, 513 gives 1000
     * and 512 stays 512. Anything at or below 128, including zero and negatives, gives 128, and
     * anything above 2000 is capped at 3000.
     */
    public int roundUpBitrate(int nowBitrate)
    {
        int rtn = 128;

        if (2000 < nowBitrate)
        {
            rtn = 3000;
        }
        else if (1000 < nowBitrate)
        {
            rtn = 2000;
        }
        else if (512 < nowBitrate)
        {
            rtn = 1000;
        }
        else if (256 < nowBitrate)
        {
            rtn = 512;
        }
        else if (128 < nowBitrate)
        {
            rtn = 256;
        }

        HmdectLog.d("roundUpBitrate bitrate:" + rtn);
        return rtn;
    }

    /**
     * Rounds down to the same steps. For example, 2999 gives 2000 and 5000 gives 3000. Anything
     * below 256, including zero and negatives, gives 128.
     */
    public int roundDownBitrate(int nowBitrate)
    {
        int rtn = 128;

        if (3000 <= nowBitrate)
        {
            rtn = 3000;
        }
        else if (2000 <= nowBitrate)
        {
            rtn = 2000;
        }
        else if (1000 <= nowBitrate)
        {
            rtn = 1000;
        }
        else if (512 <= nowBitrate)
        {
            rtn = 512;
        }
        else if (256 <= nowBitrate)
        {
            rtn = 256;
        }

        HmdectLog.d("roundDownBitrate bitrate:" + rtn);
        return rtn;
    }

    /**
     * wifiConnectedEvent fires only when every check passes. These are: manager and core present,
     * inside home, base connect state 4, line and terminal both OUS, and no transaction. Any
     * failed check just logs and returns.
     */
    public void registCurrentHubForHomeActivity()
    {
        if (HdvcmManager.isInstanciated() == false)
        {
            HmdectLog.d("registCurrentHubForHomeActivity() HdvcmManager is null");
        }
        else if (HdvcmManager.getHc() == null)
        {
            HmdectLog.d("registCurrentHubForHomeActivity() HdvcmCore is null");
        }
        else
        {
            SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
            if (sni.getInsideHome() != true)
            {
                HmdectLog.d("registCurrentHubForHomeActivity()" + " not InsideHome");
            }
            else if (getBaseConnect() != 4)
            {
                HmdectLog.d("registCurrentHubForHomeActivity()" + " not BASE_INHOME_DISCONNECT");
            }
            else
            {
                CallInterface call = CallInterface.getInstance();

                if (call.getPstnState() != PSTN_STATE.OUS)
                {
                    HmdectLog.d("registCurrentHubForHomeActivity()" + " not PSTN_STATE.OUS > " + call.getPstnState());
                }
                else if (call.getTerminalState() != TERMINAL_STATE.OUS)
                {
                    HmdectLog.d("registCurrentHubForHomeActivity()" + " not TERMINAL_STATE.OUS > " + call.getTerminalState());
                }
                else if (call.getTransactionState() != TRANSACTION_STATE.IDLE)
                {
                    HmdectLog.d("registCurrentHubForHomeActivity()" + " not TRANSACTION_STATE.IDLE > " + call.getTransactionState());
                }
                else
                {
                    boolean result = ControllManager.getInstance().wifiConnectedEvent();
                    HmdectLog.i("registCurrentHubForHomeActivity() wifiConnectedEvent result = " + result);
                }
            }
        }

    }

    public void setIsRegistHDCameraWithHub(boolean isRegistHDCameraWithHub)
    {
        mIsRegistHDCameraWithHub = isRegistHDCameraWithHub;
    }

    public boolean getIsRegistHDCameraWithHub()
    {
        return mIsRegistHDCameraWithHub;
    }

    /**
     * @param mCurrentVersion
     */
    public static boolean isHideCheckboxDontShowAgainHdCamFWUpdate(String mCurrentVersion)
    {
        // Substring matches, so any version containing one of these revisions hides the checkbox.
        // The argument must not be null.
        return  mCurrentVersion.contains("1.0.r2897")
                ||  mCurrentVersion.contains("1.0.r3030")
                ||  mCurrentVersion.contains("1.0.r3088")
                ||  mCurrentVersion.contains("1.0.r3120");
    }
	
    /**
     * Both conditions are evaluated and logged before combining, so the camera lookup runs even
     * when the version is not forced.
     */
    public boolean isForcedHdCamFWUpdateForRelayAndUpnp(String mCurrentVersion)
    {
        boolean isForcedUpdate = isForcedHdCamFWUpdateVersion(mCurrentVersion);
        int cameraNum = getCurrentConnectedHdcamNumber();
        boolean isRelayAndUpnp = isHdcamCountryCodeForRelayAndUpnpConnection(cameraNum);

        HmdectLog.d("[CAMERA_LOG] " + "ConfirmDownloadFirmware isForcedUpdate:" + isForcedUpdate);
        HmdectLog.d("[CAMERA_LOG] " + "ConfirmDownloadFirmware isRelayAndUpnp:" + isRelayAndUpnp);
        return isForcedUpdate && isRelayAndUpnp;
    }

    /**
     * Returns true only for a "1.0.r" version whose revision is below 3315. Null, empty or
     * other-prefixed versions give false, because curRivision 0 is not below the unparsed
     * chkRivision of -1.
     */
    public static boolean isForcedHdCamFWUpdateVersion(String mCurrentVersion)
    {
        boolean mrtn = false;

        if ((mCurrentVersion != null) && (!mCurrentVersion.isEmpty()))
        {
            int curRivision = 0;
            int chkRivision = -1;
            final String SUBSTR = "1.0.r";
            if (mCurrentVersion.startsWith(SUBSTR))
            {
                String curRivisionString = mCurrentVersion.substring(SUBSTR.length());
                String chkRivisionString = "1.0.r3315".substring(SUBSTR.length());
                            
                try
                {
                    // All non-digits are stripped before parsing. "1.0.r3120-beta" gives 3120 and
                    // is forced, but "1.0.r3120.5" gives 31205 and is not. No digits at all makes
                    // parseInt throw, leaving 0 against -1, which is false.
                    curRivision = Integer.parseInt(curRivisionString.replaceAll("[^0-9]", ""));
                    chkRivision = Integer.parseInt(chkRivisionString.replaceAll("[^0-9]", ""));            
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }

            HmdectLog.d("current revison is " + curRivision);
            HmdectLog.d("check revison is " + chkRivision);

            if(curRivision < chkRivision) {
                mrtn = true;
            }
        }

        return mrtn;
    }

    public static class HubNameComparator
        implements Comparator<BaseUnitData>
    {

        /**
         * Ordering is case-insensitive, and null names sort as "", that is, first. Locale.US keeps
         * lowercasing independent of the device language. A null b sorts after a.
         */
        @Override
        public int compare(BaseUnitData a, BaseUnitData b)
        {
            if (b == null)
            {
                return -1;
            }

            String aName = a.getName();
            String bName = b.getName();

            if (aName == null)
            {
                aName = "";
            }

            if (bName == null)
            {
                bName = "";
            }

            return aName.toLowerCase(Locale.US).compareTo(bName.toLowerCase(Locale.US));

        }
    }

    /**
     * get previous Base Id
     * @return previous Base Id
     */
    public int getPrevBaseId()
    {
        return mPrevBaseId;
    }

    public void setPrevBaseIdForAddHub(int prevBaseId)
    {
        mPrevBaseId = prevBaseId;
    }
    
    /**
     * Set the Auto Boot permission for Android
     * @param prevBaseId
     *            : base Id before the selected base is changed
     * @param changedBaseId
     *            : base Id after the selected base is changed
     */
    public void setAutoLaunchForL(int prevBaseId, int changedBaseId)
    {
        HmdectLog.i("setAutoLaunchForL() prevBaseId=" + prevBaseId + " changedBaseId=" + changedBaseId);

        int newFunctions = getBaseEnableFunctionsWithBaseNumber(changedBaseId);
        // Bit 8 of the new base's enabled functions gates every change here. Auto boot is only
        // ever switched off, never on.
        if ((newFunctions & 8) != 0)
        {
            ModelInterface mi = ModelInterface.getInstance();
            // case 1: when the new base is added
            if (mi.getBaseInfoCount(true) <= 1)
            {
                mi.setApplicationAutoBootEnabled(false);
                HmdectLog.d("setAutoLaunchForL() AutoBoot OFF for New Hub");
            }
            else
            {
                // case 2: when other base is added or selected
                BaseUnitData unitData = mi.getBaseUnit(prevBaseId);
                // A previous base that is unknown or has no MAC address leaves auto boot
                // untouched.
                if (unitData != null && !TextUtils.isEmpty(unitData.getMacAddress()))
                {
                    int oldFunctions = getBaseEnableFunctionsWithBaseNumber(prevBaseId);
                    if ((oldFunctions & 8) == 0)
                    {
                        mi.setApplicationAutoBootEnabled(false);
                        HmdectLog.d("setAutoLaunchForL() AutoBoot OFF for Add/Select Hub");
                    }
                }
            }

        }
    }

    public void startHdcamRelayTimer()
    {
        SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
        ModelInterface mi = ModelInterface.getInstance();

        /* init to fail safe case */
        boolean isInsideHome = true;

        try {
            isInsideHome = sni.isHdcamInsideHome();
        } catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
            e.printStackTrace();
        }

        // isInsideHome starts true, so a disconnected camera falls through here and no relay timer
        // starts at all.
        if (!isInsideHome && sni.getVianaConnected() && sni.isRelayConnectedForHdcam()) {
            // get First Enter
            Boolean isFirstTimer = (Boolean) getSettingMap("LimitTimerFirst");
            // set First Enter to false
            setSettingMap("LimitTimerFirst", false);

            // check first time or not and if it first streaming or not
            int cameraNum = getCurrentConnectedHdcamNumber();

            // A missing flag (null) counts as not first, so the regular relay timer runs.
            if (isFirstTimer != null && isFirstTimer  && isHdcamCountryCodeForRelayAndUpnpConnection(cameraNum)) {
                mi.startTimer(TIMER_TYPE.RELAY_LIMIT_STREAMING_TIMER_FIRST);

            } else {
                // start timer as usual
                mi.startTimer(TIMER_TYPE.RELAY_LIMIT_STREAMING_TIMER);

            }
        }
    }

    public void startHdcamDecodeSuccessCountTimer()
    {
        // find if network is inside home or relay switch
        SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();

        /* init to fail safe case */
        boolean isInsideHome = true;

        // As in startHdcamRelayTimer, a disconnected camera is treated as inside the home, so the
        // relay query below is skipped.
        try
        {
            isInsideHome = sni.isHdcamInsideHome();
        }
        catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e)
        {
            e.printStackTrace();
        }

        if (isInsideHome != true)
        {
            if (sni.getVianaConnected() == true)
            {
                // the relay state is queried, but no timer is started
                sni.isRelayConnectedForHdcam();
            }
        }
    }

    /**
     * Caps the bitrate at 512 only when the camera is outside the home, connected via relay, with
     * connection type 2. For example, 1000 becomes 512 and 256 is unchanged. A disconnected camera
     * counts as inside the home, so its rate is kept.
     */
    private int convertBitrateForTcpRelayConnect(int bitrate) {
        int changeRate = bitrate;
        // find if network is inside home or relay switch
        SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();

        /* init to fail safe case */
        boolean isInsideHome = true;

        try
        {
            isInsideHome = sni.isHdcamInsideHome();
        }
        catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e)
        {
            e.printStackTrace();
        }

        // limit bit rate to 512 for TCP relay case
        if (isInsideHome != true)
        {
            if (sni.getVianaConnected() == true)
            {
                if (sni.isRelayConnectedForHdcam() == true)
                {
                    if (sni.getConnectionType() == 2)
                    {
                        if (bitrate > 512)
                        {
                            changeRate = 512;
                            HmdectLog.d("TCP Relay Connect change bitrate:" + bitrate + " to " + changeRate);
                        }
                    }
                }
            }
        }

        return changeRate;

    }

    public boolean isDeviceKindFan(int deviceKind) {
        // Device kinds 22, 23, 25 and 26 count as fans.
        if(deviceKind == 26 || deviceKind == 22 ||
           deviceKind == 25 || deviceKind == 23) {
            return true;
        }
        return false;
    }

    public boolean isDisableRecordingWithSound()
    {
        int forwardingplace = getForwardingPlace();
        // Recording with sound is disabled only when function 4096 is off and the forwarding place
        // is USA or C.
        return !getBaseEnableFunctions(4096) &&
               (forwardingplace == AREA_CODE.USA.getCode() || forwardingplace == AREA_CODE.C.getCode());
    }

    public void setIsDontShowHdcamIntermAvailableDialog(boolean isDontShow) {
        // "1" means do not show. Write failures are only printed, so the previous value stays in
        // effect.
        String value = (isDontShow) ? "1" : "0";

        try
        {
            SecuritySettingsUtility.setString(ModelInterface.getInstance().getAppContext().getContentResolver(),
                                              "is_show_interm_hdcam_dialog",
                                              value);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public boolean isShowHdcamIntermAvailableDialog()
    {
        // An absent setting defaults to "0", so the dialog shows until the user opts out.
        String retVal = SecuritySettingsUtility.getString(ModelInterface.getInstance().getAppContext().getContentResolver(),
                                                               "is_show_interm_hdcam_dialog",
                                                               "0");

        return ("0".equals(retVal));
    }

    /**
     * Set whether this activity is started from HomeActivity or not
     * @param isActivityStartedFromHome
     *            started from HomeActivity or not
     */
    public void setActivityStartedFromHome(boolean isActivityStartedFromHome)
    {
        mIsActivityStartedFromHome = isActivityStartedFromHome;
    }

    /**
     * @return whether this activity is started from HomeActivity or not
     */
    public boolean isActivityStartedFromHome()
    {
        return mIsActivityStartedFromHome;
    }

    /**
     * Set whether start to register or not
     * @param isStartToRegister
     *            start to register or not.
     */
    public void setStartToRegister(boolean isStartToRegister)
    {
        mIsStartToRegister = isStartToRegister;
        HmdectLog.d("Hmdect set start to register " + isStartToRegister);
    }

    /**
     * @return whether start to register or not
     */
    public boolean isStartToRegister()
    {
        // This logs on every read, not only on change.
        HmdectLog.d("Hmdect get start to register " + mIsStartToRegister);

        return mIsStartToRegister;
    }

    /**
     * Check if forwarding place is Eu or not
     * @param forwardingplace
     * @return region is EU ?
     */
    public boolean isForwardingRegionEu(int forwardingplace)
    {
        boolean isRegionEu = false;
        if (forwardingplace == AREA_CODE.E.getCode() || forwardingplace == AREA_CODE.JT.getCode()
                || forwardingplace == AREA_CODE.FX.getCode() || forwardingplace == AREA_CODE.G.getCode()
                || forwardingplace == AREA_CODE.NL.getCode()
                || forwardingplace == AREA_CODE.GR.getCode()
                || forwardingplace == AREA_CODE.NE.getCode()
                || forwardingplace == AREA_CODE.SP.getCode() || forwardingplace == AREA_CODE.FR.getCode())
        {
            isRegionEu = true;
        }
        else if (forwardingplace == AREA_CODE.EX.getCode())
        {
            // without an MCC the region is treated as EU
            isRegionEu = true;

            String mcc = getMcc();
            if (!(mcc.equals("")))
            {
                isRegionEu = mMccMap.containsKey(mcc);
            }
        }
        return isRegionEu;
    }

    /**
     * To check whether Connection devices ( Hub/ HD camera) are Eu or not.
     * @return Connection devices are Eu or not.
     */
    public boolean checkedConnectionDevicesIsEu()
    {
        boolean isDeviceEu = false;

        getForwardingPlace(); // return value is not used

        int forwardingplace = 0; // set for log

        // hub
        List<BaseUnitData> hubList = ModelInterface.getInstance().getBaseInfos(true);
        if (hubList != null)
        {
            for (int i = 0, len = hubList.size(); i < len; i++)
            {
                BaseUnitData baseInfo = hubList.get(i);
                forwardingplace = getForwardingPlace(baseInfo.getId());
                if (isForwardingRegionEu(forwardingplace))
                {
                    isDeviceEu = true;
                    HmdectLog.d("Hub is EU ( " + forwardingplace + " )");
                    return isDeviceEu;
                }
            }
        }

        // hd camara
        List<SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData> hdcamList = SecurityExtDeviceInfoUtility.getSecurityExtDeviceInfo(ModelInterface
                .getInstance().getAppContext().getContentResolver());
        if (hdcamList != null)
        {
            for (SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData data : hdcamList)
            {
                // Only device kind 1 entries are counted as cameras; null entries are skipped.
                if (data != null && data.deviceKind == 1)
                {
                    forwardingplace = data.forwardingPlace;
                    if (isForwardingRegionEu(forwardingplace))
                    {
                        isDeviceEu = true;
                        HmdectLog.d("HDcamera is EU ( " + forwardingplace + " )");
                        return isDeviceEu;
                    }
                }
            }
        }

        return isDeviceEu;
    }

    /**
     * Check MCC to region for Eu.
     * @return MCC is EU or not
     */
    public boolean checkedConnectionMccIsEu()
    {
        boolean isDeviceEu = false;
        String mcc = getMcc();
        // getMcc returns "" on any failure, and the map holds no "" key, so no SIM yields false.
        if (mMccMap.containsKey(mcc))
        {
            String mccCountry = mMccMap.get(mcc);
            HmdectLog.d("MCC is EU ( " + mccCountry + " )");
            isDeviceEu = true;
        }
        return isDeviceEu;
    }

    /**
     * Initialize the MAP of MCC_EU.
     */
    private void initMap()
    {
        // Keys are three-digit MCC strings. Only the keys are used for the EU decision; the values
        // appear just in the log.
        mMccMap = new HashMap<String, String>();
        mMccMap.put("272", "IRELAND");
        mMccMap.put("234", "UK");
        mMccMap.put("222", "ITALY");
        mMccMap.put("248", "ESTONIA");
        mMccMap.put("232", "AUSTRIA");
        mMccMap.put("204", "NETHERLANDS");
        mMccMap.put("202", "GREECE");
        mMccMap.put("219", "CROATIA");
        mMccMap.put("240", "SWEDEN");
        mMccMap.put("214", "SPAIN");
        mMccMap.put("231", "SLOVAKIA");
        mMccMap.put("293", "SLOVENIA");
        mMccMap.put("230", "CR");
        mMccMap.put("238", "DENMARK");
        mMccMap.put("262", "GERMANY");
        mMccMap.put("242", "NORWAR");
        mMccMap.put("216", "HUNGARY");
        mMccMap.put("244", "FINLAND");
        mMccMap.put("208", "FRANCE");
        mMccMap.put("284", "BULGARIA");
        mMccMap.put("206", "BELGIUM");
        mMccMap.put("260", "POLAND");
        mMccMap.put("268", "PORTUGAL");
        mMccMap.put("247", "LATVIA");
        mMccMap.put("246", "LITHUANIA");
        mMccMap.put("226", "ROMANIA");
        mMccMap.put("280", "CYPRUS");
        mMccMap.put("278", "MALTA");
    }

    /**
     * Get MCC on DUT.
     * @return MCC: Success
     * @return "" : Fail
     */
    private String getMcc()
    {
        String mcc = "";

        Context context = ModelInterface.getInstance().getAppContext();
        if (context == null)
        {
            HmdectLog.e("Context instance is null.");
            return mcc;
        }

        TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null)
        {
            HmdectLog.e("TelephonyManager instance does not get.");
            return mcc;
        }

        String simOperaString = manager.getSimOperator();

        if (simOperaString == null)
        {
            HmdectLog.w("SIM does not insert.");
            return mcc;
        }
        else if ((simOperaString.length() < 3) || (simOperaString.length() > 6))
        {
            HmdectLog.w("SimOperator string is not validate.");
            return mcc;
        }

        // getSimOperator holds MCC followed by MNC, so the first three characters are the MCC.
        // Strings of 3 to 6 characters are accepted.
        mcc = simOperaString.substring(0, 3);
        return mcc;

    }

    /**
     * Plain holder for the HTTP digest authentication inputs, with no behavior of its own.
     */
    public static class DigestAuthParameters
    {
        public String userName;
        public String realm;
        public String nonce;
        public String uri;
        public String method;
    }

}
