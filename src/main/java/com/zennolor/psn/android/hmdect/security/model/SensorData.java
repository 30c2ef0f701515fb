package com.zennolor.psn.android.hmdect.security.model;

/**
 * Holds the state, alert and log fields of one device. Int fields start at INITIAL to mean "not
 * set", and clear() restores these starting values.
 */
public class SensorData {
	
	// Usual type
	public static final int CONDITION_TYPE_DATA					= 0;	//Data type condition
	public static final int CONDITION_TYPE_ERR					= 1;	//Error condition type. not: correspond to viewing
	public static final int CONDITION_TYPE_WAITING				= 2;	//Waiting condition type
	public static final int CONDITION_TYPE_MOVING				= 3;	//Updating condition type
	public static final int CONDITION_TYPE_FILTER_EXCHANGE		= 4;	//Filter replacement condition type. not: correspond to viewing
	public static final int CONDITION_TYPE_FILTER_CLEANING		= 5;	//Filter cleaning condition type. not: correspond to viewing
	public static final int CONDITION_TYPE_ERROR_MAL_DEFECT		= 6;	//Error condition type 2 (malfunction/defect) not: correspond to viewing
	//CONDITION_TYPE_ERROR_MAL_DEFECT And CONDITION_TYPE_ERR is ERROR

	//initial
	public static final int INITIAL								=-10;

	//system error
	public static final int ERROR_NO_LINK						= -1; //device is disconnected
	public static final int ERROR_LOWBATTERY					= -2; //low battery
	public static final int ERROR_DEVICE_DEFECT					= -3; //device defect
	
	/**
	 * No constants for -4 to -6 are declared in this class.
	 */
	public static final int ERROR_DEVICE_STATUS_MALFUNCTION			= -7;
	public static final int ERROR_DEVICE_STATUS_DEVICE_MISMATCH	= -8;
	public static final int ERROR_DEVICE_STATUS_FILTER_EXCHANGE	= -9;
	public static final int ERROR_DEVICE_STATUS_FILTER_CLEANING	= -10;
	public static final int ERROR_DEVICE_STATUS_MALFUNCTION_CONFIRMED	= -11;
	
	//device type		
	public static final int SENSOR_TYPE_BASE_UNIT				= 0;
	public static final int SENSOR_TYPE_UNIT					= 1;
	public static final int SENSOR_TYPE_OUTDOOR					= 2;
	public static final int SENSOR_TYPE_SMART_PLUG				= 3;
	public static final int SENSOR_TYPE_WINDOW					= 4;
	public static final int SENSOR_TYPE_DOOR					= 5;
	public static final int SENSOR_TYPE_MOTION					= 6;
	public static final int SENSOR_TYPE_TELEPHONE				= 7;
	public static final int SENSOR_TYPE_KEYPAD					= 8;
	public static final int SENSOR_TYPE_KCR						= 9;
	public static final int SENSOR_TYPE_WATER					= 10;
	public static final int SENSOR_TYPE_GLASS					= 11;
	public static final int SENSOR_TYPE_SIREN					= 12;
	public static final int SENSOR_TYPE_BATT_BOX				= 13;
	public static final int SENSOR_TYPE_OTHER					= 14;
	/**
	 * The values are not declared in numeric order. GARAGE is 16, and 15 and 19 have no constant
	 * here.
	 */
	public static final int SENSOR_TYPE_OTHER_DOOR				= 17;	//2 types with using the mark. In error just down mark
	public static final int SENSOR_TYPE_MOTION_LIGHT			= 18;
	public static final int SENSOR_TYPE_ONOFF_SWITCH			= 20;
	public static final int SENSOR_TYPE_DIMMER_SWITCH			= 21;
	public static final int SENSOR_TYPE_VENTILATION_FAN			= 22;
	public static final int SENSOR_TYPE_GARAGE					= 16;
	public static final int SENSOR_TYPE_HD_CAMERA				= 132;	
	
			
	//Alert kind
	public static final int ALERT_KIND_NOLINK		 			= -1;
	public static final int ALERT_KIND_LOWBATTERY	 			= -2;
	public static final int ALERT_KIND_DEVICENG		 			= -3;
	public static final int ALERT_KIND_NOTHING		 			= 0;
	public static final int ALERT_KIND_POOL			 			= 1;
	public static final int ALERT_KIND_REAL			 			= 2;
	public static final int ALERT_KIND_EXITDELAY	 			= 3;
	public static final int ALERT_KIND_DISABLE		 			= 4;
	public static final int ALERT_KIND_SOUND		 			= 5;
	public static final int ALERT_KIND_TEMP			 			= 6;
	public static final int ALERT_KIND_ELECT		 			= 7;
	public static final int ALERT_KIND_POWER_OUTAGE     		= 9;	 //losing power
	public static final int ALERT_KIND_POWER_RECOVERY			= 10;    //return power
	
	//Change mode of Keypad
	public static final int MODE_TYPE_DISARM		 			= 0;
	public static final int MODE_TYPE_HOME_ARM		 			= 1;
	public static final int MODE_TYPE_OUT_ARM		 			= 2;
	
	//Log kind
	public static final int LOG_KIND_POOL						= 1;
	public static final int LOG_KIND_REAL						= 2;
	public static final int LOG_KIND_CHANDEMODE					= 8;
	public static final int LOG_KIND_POWER_OUTAGE     			= 9;	 //losing power
	public static final int LOG_KIND_POWER_RECOVERY				= 10;    //return power
	public static final int LOG_KIND_GARAGE_SENSOR				= 12;	
	
	// Status data
	public final static int STATUS_TYPE_RING		 			= 0;
	public final static int STATUS_TYPE_ENTRY		 			= 1;
	public final static int STATUS_TYPE_EXIT		 			= 2;
	public final static int STATUS_TYPE_NOISE		 			= 3;
	public final static int STATUS_TYPE_TEMP		 			= 4;
	public final static int STATUS_TYPE_CURRENT		 			= 5;
	public final static int STATUS_TYPE_MODE_CHANGE	 			= 6;
	
	// Device / Opening Closing:
	public static final int STANDBY								= 0;
	public static final int OPEN								= 1;
	
	private int mDeviceKind = INITIAL;		// Device type
	private String mLabel = null;			// Additional information
	private int mDeviceNo = INITIAL;		// Device number
	private String mDeviceName = null;		// Device name
	private int mDeviceAreaNo = INITIAL;	// Installation location (common information)
	private int mAlertMode = INITIAL;		// Change mode / result (log information)
	private int mChangeMode = INITIAL;		// Change / result type (change mode and detail type)
	private int mLogKind = INITIAL;		// Log type (log information)
	private String mOperationDate = null;	// Operating time (log information)
	private int mDeviceStatus = INITIAL;		// Device status (log information)
	private int mMark = INITIAL;	// MARK
	private int mAlertKind = INITIAL; //Alert Kind
	/**
	 * Starts true. Only setAvailableOff changes it, so once false it stays false until clear().
	 */
	private boolean mAvailable = true; // Operable availability flag (availability:true)
	private boolean mSelectable = false; // Selection availability flag (availability:true)
	private boolean mReliabilityOfTime = false;	// Time credibility flag  (Truth:true)
	private String mErrorMessage = null; //Trouble detection character string
	private String mDestination = null; //Log Destination
	private int mResult = INITIAL; //Log Result (status of the controller operation result)
	private int mConditionType = INITIAL; // Condition type
	/**
	 * Starts at 0, not INITIAL, and clear() resets it to 0.
	 */
	private int mEnableStatus = 0;  //Enable status bits
	/**
	 * clear() does not reset this flag, so it keeps its last value across reuse.
	 */
	private boolean mItemFlg = true; //Additional information of alarm Item display /nondisplay Flag (Display:true)
	
	/**
	 * Restores the starting values of every field except mItemFlg.
	 */
	public void clear(){
		mDeviceKind 	= INITIAL;
		mLabel			= null;

		mDeviceNo 		= INITIAL;
		mDeviceName		= null;
		mDeviceAreaNo	= INITIAL;

		mAlertMode		= INITIAL;
		mChangeMode		= INITIAL;
		mLogKind		= INITIAL;
		mOperationDate	= null;
		mDeviceStatus	= INITIAL;
		mMark  			= INITIAL;
		mAlertKind		= INITIAL;
		mAvailable		= true;
		mSelectable		= false;
		mErrorMessage	= null;
		mDestination	= null;
		mResult			= INITIAL;
		mConditionType	= INITIAL;
		mReliabilityOfTime = false;
		mEnableStatus = 0;
	}
	
	public void setDeviceKind( int deviceKind ) {
		this.mDeviceKind = deviceKind;
	}
	
	public int getDeviceKind(){
		return this.mDeviceKind;
	}
	
	public void setLabel( String label ) {
		this.mLabel = label;
	}
	
	public String getLabel(){
		return this.mLabel;
	}
	
	public void setDeviceName( String devicename ) {
		this.mDeviceName = devicename;
	}
	
	public String getDeviceName(){
		return this.mDeviceName;
	}
		
	public void setChangeMode( int changeMode ) {
		this.mChangeMode = changeMode;
	}
	
	public int getChangeMode(){
		return this.mChangeMode;
	}
	
	public void setLogKind( int logKind ) {
		this.mLogKind = logKind;
	}
	
	public int getLogKind(){
		return this.mLogKind;
	}
	
	public void setAlertMode( int alertMode ) {
		this.mAlertMode= alertMode;
	}
	
	public int getAlertMode(){
		return this.mAlertMode;
	}
	
	public void setOperationDate( String time ) {
		this.mOperationDate = time;
	}
	
	public String getOperationDate(){
		return this.mOperationDate;
	}
	
	public void setDeviceStatus( int devicestatus ) {
		this.mDeviceStatus = devicestatus;
	}
	
	public int getDeviceStatus(){
		return this.mDeviceStatus;
	}
	
	public void setAlertKind( int alertKind ) {
		this.mAlertKind = alertKind;
	}
	
	public int getAlertKind(){
		return this.mAlertKind;
	}
	
	public void setDeviceAreaNo( int deviceAreaNo ) {
		this.mDeviceAreaNo = deviceAreaNo;
	}
	
	public int getDeviceAreaNo(){
		return this.mDeviceAreaNo;
	}
	
	public void setDeviceNo( int deviceNo ) {
		this.mDeviceNo = deviceNo;
	}
	
	public int getDeviceNo(){
		return this.mDeviceNo;
	}

	public String getDestination(){
		return this.mDestination;
	}
	
	public void setDestination(String destination){
		this.mDestination = destination;
	}
	
	public int getResult(){
		return this.mResult;
	}
	
	public void setResult(int result){
		this.mResult = result;
	}

	public int getConditionType(){
		return this.mConditionType;
	}
	
	public void setConditionType(int conditionType){
		this.mConditionType = conditionType;
	}

	public void setMark(int mark) {
		this.mMark = mark;
	}
	
	public int getMark(){
		return this.mMark;
	}
	
	public boolean isAvailable() {
		return this.mAvailable;
	}
	
	public boolean isSelectable() {
		return this.mSelectable;
	}
	
	/**
	 * This is one-way. No setter turns availability back on, and only clear() restores true.
	 */
	public void setAvailableOff() {
		this.mAvailable = false;
	}
	
	public void setSelectable(boolean flg) {
		this.mSelectable = flg;
	}
	
	public void setErrorMessage(String ErrorMessage){
		this.mErrorMessage = ErrorMessage;
	}
	
	public String getErrorMessage(){
		return this.mErrorMessage;
	}

	public void setItemFlg(boolean ItemFlg){
		this.mItemFlg = ItemFlg;
	}
	
	public boolean getItemFlg(){
		return this.mItemFlg;
	}
	
	public int getEnableStatus(){
		return this.mEnableStatus;
	}
	
	public void setEnableStatus(int EnableStatus){
		this.mEnableStatus = EnableStatus;
	}
	
	/** 
	 * Gets the time credibility flag
	 * @return boolean
	 *         <li>true:operation credibility flag</li>
	 */
	public boolean getReliabilityOfTime(){
		return mReliabilityOfTime;
	}
	/** 
	 * Sets the time credibility flag
	 * @param timeFlg
	 *        <li>true:operation credibility flag</li>
	 */
	public void setReliabilityOfTime(boolean timeFlg){
		mReliabilityOfTime = timeFlg;
	}
	
}
