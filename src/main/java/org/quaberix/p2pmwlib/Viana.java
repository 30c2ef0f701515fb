/*
 * A process-wide singleton that drives a native peer-to-peer library through a P2pmwlibJNI object
 * and keeps the connection state in mP2PStatus. setApplicationContext must run first: it copies
 * the CA certificate assets into the app's files directory, creates the ALPS directory, derives a
 * 20-digit device id, builds the JNI object with this class as its callback delegate and resolves
 * the local IPv4 address. The usual order after that is getKikiId (only while still DEFAULT),
 * init, start, then connect or setArmMode. Each public call fills fields on the JNI object before
 * calling a P2PAPL* method. The p2pmw*CB callbacks then move the state on and forward results to
 * the VianaListener.
 */
package org.quaberix.p2pmwlib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements P2pmwDelegate so that the JNI object created in setApplicationContext reports back
 * through the p2pmw*CB methods below; all callers share the single mInstance.
 */
public class Viana implements P2pmwDelegate {
	/**
	 * Preferences file name under which callers store values such as the own KikiId key below.
	 */
	public static final String ST_PREF_NAME = "hmdect.Viana";
	/**
	 * Values returned by getConnectionType and mapped to labels by getConnectionTypeName.
	 */
	public static final int CONNECTION_TYPE_NORMAL = 0;
	public static final int CONNECTION_TYPE_RELAY_UDP = 1;
	public static final int CONNECTION_TYPE_RELAY_TCP = 2;
	public static final int CONNECTION_TYPE_RELAY_CGI = 3;

	private static final int SERVER_USA_PRO = 0;
	private static final int SERVER_USA_TEST = 1;
	private static final int SERVER_JP_TEST = -1;
	/**
	 * CURRENT_SERVER picks the type and common key in getKikiId, and start/initAlps replace the
	 * forwarding place only when it equals SERVER_JP_TEST; with SERVER_USA_PRO that replacement
	 * never happens.
	 */
	private static final int CURRENT_SERVER = SERVER_USA_PRO;
	
	public static final String ST_VIANA_MYKIKID = "myKikiId";

	// 定数定義
	public static final int P2PMM_RETURN_NG = 0;
	public static final int P2PMM_RETURN_OK = 1;
	public static final int P2P_STATE_ERR = 2;
	/**
	 * States held in mP2PStatus: DEFAULT until init succeeds, INITIALIZED, STARTING while start
	 * waits for p2pmwNotifyInitCB, STARTED when idle and ready, then
	 * CONNECTING/CONNECTED/DISCONNECTING around a connection, or SETTING during setArmMode.
	 */
	public static final int P2P_DEFAULT = 0;
	public static final int P2P_INITIALIZED = 1;
	public static final int P2P_STARTING = 2;
	public static final int P2P_STARTED = 3;
	public static final int P2P_CONNECTING = 4;
	public static final int P2P_CONNECTED = 5;
	public static final int P2P_DISCONNECTING = 6;
	public static final int P2P_DISCONNECTED = 7;
	public static final int P2P_SETTING = 8;

	/**
	 * Negative status codes that the native side reports in the lP2PStatus fields of the callback
	 * structures.
	 */
	public static final int P2PMM_TIMEOUT = -14;
	public static final int P2PMM_SETUP_TIMEOUT = -55;
	public static final int P2PMM_SETUP_SESSION_TIMEOUT = -74;
	public static final int P2PMM_NATRESOLVE_UNMATCHED = -26;

	public static final int P2PMM_TIMEOUT_EX = -114;
	public static final int P2PMM_INITIATOR_TIMEOUT_ACC = -45;
	public static final int P2PMM_INITIATOR_TIMEOUT_PSPD = -47;
	public static final int P2PMM_ACCEPTOR_TIMEOUT_INI = -46;
	public static final int P2PMM_ACCEPTOR_TIMEOUT_PSPD = -48;
	public static final int P2PMM_SETUP_SSL_CONNECT = -50;
	public static final int P2PMM_ACCEPTOR_PORT_ERR = -34; //使用可能なTCP/IPポートがありません。
	/**
	 * isRelayRequired compares against this value to decide whether a finish notification means
	 * relay is needed.
	 */
	public static final int P2PMM_ACCEPTOR_RELAY_REQUIRED = -49; //Relay が必要な状態にあります。
	
	public static final int P2PMM_LSP_UNDEFINED_KIKI = -80; // LSP から未登録の KikiId が通知された
	public static final int P2PMM_LSP_SECESSION_KIKI = -81; // LSP から退会済みの KikiId が通知された

	/**
	 * Minimum port count the listener must return from onConnectCallback for a connection to count
	 * as complete; it is also the count used when no listener is set.
	 */
	public static final short VIANA_PORT_NUM = 3;

	/**
	 * Appended to the files directory. With the leading "/..", KIKI_ID_FILE resolves to kiki.dat
	 * in the parent of the files directory.
	 */
	private static final String ALPS_SAVE_DIR = "/alps/";
	private static final String KIKI_ID_FILE = "/../kiki.dat";
	/**
	 * Asset names copied into private storage by setApplicationContext; getCAPath returns the
	 * directory that holds these copies.
	 */
	private static final String CERT_NAME_USA = "Pana_cacert_2048.cer";
	private static final String CERT_NAME_JP = "Pana_cacert_2048_JP.cer";

	// singleton
	static Viana mInstance = new Viana();

	// private members
	private Context m_cntxt = null;
	private VianaListener mListener = null;
	private P2pmwlibJNI m_p2pmwlibJNI = null;
	private int m_aplid = 0;
	private String mUniqId = null;
	/**
	 * Current P2P_* state; each public call checks it, and the callbacks are what move it between
	 * states.
	 */
	private int mP2PStatus = P2P_DEFAULT;
	private String mMyKikiId = null;
	/**
	 * Defaults copied into the JNI object by start and initAlps; the setters only take effect on
	 * the next of those calls.
	 */
	private int mForwardingPlace = 37;
	private String mMyHashValue = null;
	private int mAlpsMtu = 1280;
	/**
	 * Local IPv4 address in dotted form, refreshed by updateLocalAddress; it keeps its previous
	 * value when no address is found.
	 */
	private String mLocalAddr = null;
	private String mRemoteAddr = null;
	/**
	 * Filled by setConnectionInfo. p2pmwFinishReqCB uses their presence to choose between
	 * onFinishCallback and onDisconnectCallback.
	 */
	private int[] mLocalPorts = null;
	private int[] mRemotePorts = null;
	/**
	 * Private copy of the last relay data from p2pmwRelayRequiredCB; start clears it, and
	 * getConnectionType and isRelayRequired read it.
	 */
	private ST_P2PMM_RelayRequiredCfm mRelayParam = null;

	// private methods
	/**
	* コンストラクタ
	*/
	private Viana() {
	}
	
	public int getVianaState(){
		return mP2PStatus;
	}
	
    public void updateLocalAddress( Context context ) {
        if( context != null ) {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService( Context.CONNECTIVITY_SERVICE );
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if( ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_WIFI ) {
                WifiManager wm = (WifiManager)context.getSystemService( Context.WIFI_SERVICE );
                WifiInfo wi = wm.getConnectionInfo();
                Logging.log( Log.INFO, "WifiInfo : " + wi.toString() );
                int addr = wi.getIpAddress();
                String strIPAddess = (addr >> 0 & 0xff) + "." +
                					(addr >> 8 & 0xff) + "." +
                					(addr >> 16 & 0xff) + "." +
                					(addr >> 24 & 0xff);
                mLocalAddr = strIPAddess;
                Logging.log( Log.INFO, "LocalAddress:" +  mLocalAddr);
                return;
            }
        }

        // Fallback when the context is null or the network is not connected Wi-Fi: scan interfaces
        // that are up and not loopback.
        String srcAddress = null;
        try {
            Pattern v4format = Pattern.compile( "^[0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+$" );
            // the first IPv4 address found is used
            outer:
            for( NetworkInterface netif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if( netif != null && netif.isUp() && !netif.isLoopback() ) {
                    Logging.log(Log.INFO, "Local NetworkInterface : " + netif.toString() );
                    for( InetAddress addr : Collections.list(netif.getInetAddresses())) {
                        Matcher match = v4format.matcher( addr.getHostAddress() );
                        if( match.find() ) {
                            srcAddress = addr.getHostAddress();
                            // The labelled break leaves both loops, so the first matching address
                            // of the first qualifying interface wins.
                            break outer;
                        }
                    }
                }
            }
        } catch( Exception e ) {
            e.printStackTrace();
        }

        // A failed scan or an exception only logs; mLocalAddr is left as it was.
        if( srcAddress == null ) {
            Logging.log( Log.ERROR, "Cannot find valid network interface." );
        } else {
            mLocalAddr = srcAddress;
            Logging.log( Log.INFO, "LocalAddress:" +  mLocalAddr);
        }
    }

	// public methods
	/**
	* singleton
	*/
	public static Viana getInstance() {
		return mInstance;
	}

	/**
	 * Must be called before init, start, connect and the other native calls, which all dereference
	 * m_cntxt and m_p2pmwlibJNI. A null context only stores null and changes nothing else.
	 */
	public void setApplicationContext( Context con ) {
		m_cntxt = con;
		if (m_cntxt != null) {
			//--- CA証明書ファイルをファイルシステムにコピー ---//
			// (JP用)
	        try {
	        	// Streams the asset in 1024-byte chunks into a private file of the same name; read
	        	// returns -1 at the end, which ends the loop. A failure is logged and setup goes
	        	// on.
	        	InputStream is = m_cntxt.getAssets().open(CERT_NAME_JP);
	        	FileOutputStream fos = m_cntxt.openFileOutput(CERT_NAME_JP, Context.MODE_PRIVATE);
	        	int tmp;
	        	byte buf[] = new byte[1024];
	        	while(true) {
	        		tmp = is.read(buf);
	        		if (tmp < 0) break;
	        		fos.write(buf, 0, tmp);
	        	}
	        	fos.close();
	        	is.close();
	        } catch (IOException e) {
	        	Logging.log(Log.ERROR, "Cannot copy cacert file. " + e.getMessage());
	        	e.printStackTrace();
	        }
	        // (US用)
            try {
                InputStream is = m_cntxt.getAssets().open(CERT_NAME_USA);
                FileOutputStream fos = m_cntxt.openFileOutput(CERT_NAME_USA, Context.MODE_PRIVATE);
                int tmp;
                byte buf[] = new byte[1024];
                while(true) {
                    tmp = is.read(buf);
                    if (tmp < 0) break;
                    fos.write(buf, 0, tmp);
                }
                fos.close();
                is.close();
            } catch (IOException e) {
                Logging.log(Log.ERROR, "Cannot copy cacert file. " + e.getMessage());
                e.printStackTrace();
            }

			// Check Alps save directory
			String alps_path = m_cntxt.getFilesDir().getAbsolutePath() + ALPS_SAVE_DIR;
			File alps_dir = new File(alps_path);
			// mkdirs returns false when the directory already exists, so the isDirectory test
			// keeps that case from being logged as an error.
			if (!alps_dir.mkdirs() && !alps_dir.isDirectory()) {
				Logging.log(Log.ERROR, "init mkdirs NG=" + alps_dir.getPath());
			} else {
				Logging.log(Log.DEBUG, "init mkdirs OK=" + alps_dir.getPath());
			}
			
			// IMEI を取得する
			Long imei_num = (long) 0;
			TelephonyManager telMgr = (TelephonyManager) m_cntxt.getSystemService(Context.TELEPHONY_SERVICE);
			if (telMgr != null) {
				String imei_str = telMgr.getDeviceId();
				if (null != imei_str) {
					try {
						// Decimal parse first. A device id that contains hex letters fails here
						// and is parsed again in base 16.
						imei_num = Long.parseLong(imei_str);
					} catch (Exception ex) {
						try {
							imei_num = Long.parseLong(imei_str, 16);
						} catch (NumberFormatException ex_16) {
							Logging.log(Log.DEBUG, "Cannot get IMEI.");
						}
					}
				} else {
					Logging.log(Log.DEBUG, "Cannot get IMEI.");
				}
			}
			
			// IMEI が取得できない場合は WiFi の MAC アドレスを取得する
			if (imei_num == 0) {
				try {
					WifiManager wman = (WifiManager) m_cntxt.getSystemService(Context.WIFI_SERVICE);
					if (wman != null) {
						WifiInfo winfo = wman.getConnectionInfo();
						if (winfo != null) {
							String mac_addr = winfo.getMacAddress();
							if (null != mac_addr) {
								// "aa:bb:cc:dd:ee:ff" -> "aabbccddeeff"
								mac_addr = mac_addr.replace(":", "");
								// For example, "00:11:22:33:44:55" becomes "001122334455" and then
								// 0x001122334455.
								imei_num = Long.parseLong(mac_addr, 16);
							} else {
								Logging.log(Log.DEBUG, "Cannot get Wifi MAC address.");
							}
						}
					}
				} catch (Exception ex) {
					Logging.log(Log.DEBUG, "Cannot get Wifi MAC address." + ex.getMessage());
				}
				
				// Second fallback: the first interface that is not point-to-point or loopback and
				// has a hardware address. Any exception, including a parse failure, ends the
				// search through the catch below.
				if (imei_num == 0) {
					try {
						for (NetworkInterface netWorkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
							
							if (netWorkInterface == null || netWorkInterface.isPointToPoint() || netWorkInterface.isLoopback()) continue;
							
							 Logging.log( Log.DEBUG, "Local NetworkInterface : " + netWorkInterface.toString() );
							 
							    byte[] mac_addr = netWorkInterface.getHardwareAddress();
					            
							    String mac_addr_str = "";
							    
							    if (mac_addr != null) {
							    	
							    	for (byte b : mac_addr) {
							    		// %02x prints a negative byte as its unsigned value, so
							    		// the bytes {0x02, (byte)0xAB} give "02ab".
							    		mac_addr_str += String.format("%02x", b);
							    	}
	
							    	imei_num = Long.parseLong(mac_addr_str, 16);
							    	
							    	break;
							    }
						}
					} catch (Exception ex){
						Logging.log(Log.DEBUG, "Cannot get local network interface." + ex.getMessage());
						ex.printStackTrace();
					}
				}
			}
			
			if (imei_num != 0) {
				// Pads to 20 digits, so 35 becomes "00000000000000000035". If no id was found,
				// mUniqId stays null and getKikiId falls back to its fixed debug id.
				mUniqId = String.format("%020d", imei_num);
				Logging.log(Log.DEBUG, "Uniq device ID:" + mUniqId);
			}
	        // A new JNI object with this class as delegate, and the state reset to DEFAULT, so
	        // calling this again restarts the whole sequence from init.
	        m_p2pmwlibJNI = new P2pmwlibJNI(this);
	        mP2PStatus = P2P_DEFAULT;
			Logging.log(Log.DEBUG, "[setApplicationContext] status:" + mP2PStatus);

			// ローカルアドレスを取得
			updateLocalAddress(m_cntxt);
		}
	}

	/**
	* set Viana's listener
	*/
	public void setListener(VianaListener listener) {
		mListener = listener;
	}
	
	/**
	* Set forwarding place
	*/
	public void setForwardingPlace(int forwarding_place) {
		mForwardingPlace = forwarding_place;
	}
	
	/**
	* Set ALPS MTU size
	*/
	public void setAlpsMtu(int alps_mtu) {
		mAlpsMtu = alps_mtu;
	}
	
	/**
	* getLocalAddr
	*/
	public String getLocalAddr() {
		return mLocalAddr;
	}

	/**
	* getRemoteAddr
	*/
	public String getRemoteAddr() {
		return mRemoteAddr;
	}

	/**
	* getLocalPorts
	*/
	public int[] getLocalPorts() {
		return mLocalPorts;
	}

	/**
	* getRemotePorts
	*/
	public int[] getRemotePorts() {
		return mRemotePorts;
	}
	
	/**
	* setConnectionInfo
	*/
	public void setConnectionInfo(String remoteAddress, int[] remotePorts, int[] localPorts) {
		mRemoteAddr = remoteAddress;
		mRemotePorts = remotePorts;
		mLocalPorts = localPorts;
	}

	/**
	* enableConnectionInfo
	*/
	public boolean enableConnectionInfo() {
		// An empty address counts as absent here. p2pmwFinishReqCB tests only for null, so the two
		// checks can disagree on "".
		return (mRemoteAddr != null && !mRemoteAddr.isEmpty() && mRemotePorts != null && mLocalPorts != null);
	}

	/**
	* set Relay Info
	*/
	private void setRelayParam(ST_P2PMM_RelayRequiredCfm sparam) {
		if (sparam == null) {
			mRelayParam = sparam;
		} else {
			mRelayParam = new ST_P2PMM_RelayRequiredCfm();
			mRelayParam.ucHasTcpRelayInfo = sparam.ucHasTcpRelayInfo;
			mRelayParam.ucHasUdpRelayInfo = sparam.ucHasUdpRelayInfo;
			
			int i;
			if (mRelayParam.ucHasTcpRelayInfo != 0) {
				final ST_P2PMM_TcpRelayInfo src = sparam.stTcpRelayInfo;
				final ST_P2PMM_TcpRelayInfo dst = mRelayParam.stTcpRelayInfo;
				System.arraycopy(src.ucUrl, 0, dst.ucUrl, 0, src.ucUrl.length);
				System.arraycopy(src.ucRemoteKikiId, 0, dst.ucRemoteKikiId, 0, src.ucRemoteKikiId.length);
				System.arraycopy(src.ucSignedKikiId, 0, dst.ucSignedKikiId, 0, src.ucSignedKikiId.length);
				dst.ulSessionInfoNum = src.ulSessionInfoNum;
				// Session count is capped by the source array, so ulSessionInfoNum 5 with a
				// 3-element array copies 3 entries.
				int num = (int)Math.min(src.ulSessionInfoNum, src.stSessionInfo.length);
				for (i = 0; i < num; i++) {
					dst.stSessionInfo[i].ulPairingId = src.stSessionInfo[i].ulPairingId;
				}
			}
			if (mRelayParam.ucHasUdpRelayInfo != 0) {
				final ST_P2PMM_UdpRelayInfo src = sparam.stUdpRelayInfo;
				final ST_P2PMM_UdpRelayInfo dst = mRelayParam.stUdpRelayInfo;
				System.arraycopy(src.ucIpAddress, 0, dst.ucIpAddress, 0, src.ucIpAddress.length);
				dst.usPort = src.usPort;
				dst.ulSessionInfoNum = src.ulSessionInfoNum;
				int num = (int)Math.min(src.ulSessionInfoNum, src.stSessionInfo.length);
				for (i = 0; i < num; i++) {
					dst.stSessionInfo[i].ulPairingId = src.stSessionInfo[i].ulPairingId;
					System.arraycopy(src.stSessionInfo[i].ucPntXorKeyA, 0, dst.stSessionInfo[i].ucPntXorKeyA, 0, src.stSessionInfo[i].ucPntXorKeyA.length);
					System.arraycopy(src.stSessionInfo[i].ucPntXorKeyB, 0, dst.stSessionInfo[i].ucPntXorKeyB, 0, src.stSessionInfo[i].ucPntXorKeyB.length);
					System.arraycopy(src.stSessionInfo[i].ucPntXorKeyD, 0, dst.stSessionInfo[i].ucPntXorKeyD, 0, src.stSessionInfo[i].ucPntXorKeyD.length);
				}
			}
		}
	}
	
	/**
	* get Relay Info
	*/
	public ST_P2PMM_RelayRequiredCfm getRelayParam() {
		return mRelayParam;
	}

	/**
	* clear Relay Info
	*/
	private void clearRelayParam() {
		mRelayParam = null;
	}
	
	/**
	* is Relay Connection required
	*/
	private boolean isRelayRequired(ST_P2PMM_NotifyFinish sparam) {
		// True only when all three hold: the finish code is the relay-required code, relay data
		// was stored, and that data includes TCP relay info.
		return sparam.lP2PStatus == P2PMM_ACCEPTOR_RELAY_REQUIRED && mRelayParam != null && mRelayParam.ucHasTcpRelayInfo != 0;
	}

	/**
	* get connection type
	*/
	public int getConnectionType() {
		// No stored relay data, or no TCP relay info, means a direct connection. TCP plus UDP info
		// gives RELAY_UDP. TCP info alone gives RELAY_TCP when it lists exactly 3 sessions,
		// otherwise RELAY_CGI.
		if (mRelayParam == null || mRelayParam.ucHasTcpRelayInfo == 0) {
			return CONNECTION_TYPE_NORMAL;
		}
		if (mRelayParam.ucHasUdpRelayInfo != 0) {
			return CONNECTION_TYPE_RELAY_UDP;
		}
		return (mRelayParam.stTcpRelayInfo.ulSessionInfoNum == 3 ? CONNECTION_TYPE_RELAY_TCP : CONNECTION_TYPE_RELAY_CGI);
	}
	
	/**
	* get connection type name
	*/
	public String getConnectionTypeName() {
		String s;
		switch(getConnectionType()) {
			case CONNECTION_TYPE_RELAY_CGI: s = "CGI"; break;
			case CONNECTION_TYPE_RELAY_TCP: s = "CGI+TCP"; break;
			case CONNECTION_TYPE_RELAY_UDP: s = "CGI+UDP"; break;
			default: s = "P2P"; break;
		}
		return s;
	}
	
	/**
	* get CA file path
	*/
	public String getCAPath() {
		// Returns an empty string when no context has been set.
		return (m_cntxt != null ? m_cntxt.getFilesDir().getAbsolutePath() : new String());
	}

	/**
	 * 設定登録
	 */
	public int init() {
		int ret = P2PMM_RETURN_NG;
		if (mP2PStatus != P2P_DEFAULT) {
			ret = P2PMM_RETURN_OK;
		} else {
			// 証明書のPATH設定
			m_p2pmwlibJNI.strSslCaPath = new String(m_cntxt.getFilesDir().getAbsolutePath() + "/").getBytes(Charset.defaultCharset());
			SetMacAddr(m_cntxt);
			// 設定登録
			int result_init= m_p2pmwlibJNI.P2PAPLSetSettingInfo(m_cntxt);
			if (P2PMM_RETURN_OK == result_init){
				Logging.log(Log.DEBUG,"P2PAPLSetSettingInfo OK");
				// 初期化
				ret = m_p2pmwlibJNI.P2PAPLInitialize(m_cntxt);
				if (ret == P2PMM_RETURN_OK) {
					Logging.log(Log.DEBUG,"P2PAPLInitialize OK");
					mP2PStatus = P2P_INITIALIZED;
					Logging.log(Log.DEBUG, "[init] status:" + mP2PStatus);
				} else {
					Logging.log(Log.ERROR,"P2PAPLInitialize NG. code = " + ret);
					ret = P2PMM_RETURN_NG;
				}
			}else{
				Logging.log(Log.ERROR,"P2PAPLSetSettingInfo NG. code = " + result_init);
				ret = P2PMM_RETURN_NG;
			}
		}
		return ret;
	}

	/**
	 * 開始
	 */
	public int start(String ownId, String hashRemoteCert) {
		// The start parameters are written into the JNI object before the state check, so they
		// change even when the call is refused. ownId and hashRemoteCert must be non-null, and
		// hashRemoteCert must be valid Base64.
		int res = P2P_STATE_ERR;

		m_p2pmwlibJNI.stKikiID_st = ownId.getBytes(Charset.defaultCharset());
		m_p2pmwlibJNI.stPassword_st = new String("0000000000000000").getBytes(Charset.defaultCharset());
		m_p2pmwlibJNI.ucAcceptAuth = 0;
		m_p2pmwlibJNI.ucConnectType = 0;
		m_p2pmwlibJNI.ucPrefIrca = 2;
		m_p2pmwlibJNI.usPort_st = 1;
		m_p2pmwlibJNI.usPortNum_st[0] = 0;
		m_p2pmwlibJNI.ucCapsuleMode = 1;
		m_p2pmwlibJNI.ucNetworkSec = 0;
		m_p2pmwlibJNI.ucCryptMethod = 12;
		m_p2pmwlibJNI.ucAuthMethod = 6;
		m_p2pmwlibJNI.strDeviceIdPath = new String(m_cntxt.getFilesDir().getAbsolutePath()+KIKI_ID_FILE).getBytes(Charset.defaultCharset());
		m_p2pmwlibJNI.forwarding_place = mForwardingPlace;
		
		m_p2pmwlibJNI.strDirPath_st = new String(m_cntxt.getFilesDir().getAbsolutePath() + ALPS_SAVE_DIR).getBytes(Charset.defaultCharset());
		m_p2pmwlibJNI.inHashVal_st = Base64.decode(hashRemoteCert, Base64.DEFAULT);
		m_p2pmwlibJNI.alps_mtu = mAlpsMtu;

		if(CURRENT_SERVER == SERVER_JP_TEST){
			m_p2pmwlibJNI.forwarding_place = 69;
		}

		Logging.log(Log.DEBUG, "forwarding_place=" + m_p2pmwlibJNI.forwarding_place);
		Logging.log(Log.DEBUG, "alps_mtu=" + m_p2pmwlibJNI.alps_mtu);
		
		// Viana起動
		if (mP2PStatus != P2P_INITIALIZED) {
			Logging.log(Log.ERROR, "Viana.start() P2P_STATE_ERR" + " status:" + mP2PStatus);
		} else {
			try {
				Logging.log(Log.DEBUG, "stKikiID_st=" + new String(m_p2pmwlibJNI.stKikiID_st,"UTF-8"));
			} catch (Exception e) {
				Logging.log(Log.ERROR, "error");
				return P2PMM_RETURN_NG;
			}
			SetMacAddr(m_cntxt);
			// 設定登録
			int result_init= m_p2pmwlibJNI.P2PAPLSetSettingInfo(m_cntxt);
			if (P2PMM_RETURN_OK == result_init){
				Logging.log(Log.DEBUG,"P2PAPLSetSettingInfo OK");
				// Stale relay data from an earlier session is dropped before starting, so
				// getConnectionType reports NORMAL until new relay data arrives.
				clearRelayParam();
				mP2PStatus = P2P_STARTING;
				Logging.log(Log.DEBUG, "[start] status:" + mP2PStatus);
				
				res = m_p2pmwlibJNI.P2PAPLSSLStart(m_cntxt);
				if (res != P2PMM_RETURN_OK) {
					Logging.log(Log.ERROR, "P2PAPLSSLStart error");
					mP2PStatus = P2P_INITIALIZED;
				} else {
					res=m_p2pmwlibJNI.P2PAPLStart(m_cntxt);
					Logging.log(Log.DEBUG, "[start] P2PAPLStart result:" + res);
					if (res == P2PMM_RETURN_OK) {
						// The protocol id is kept for connect, setArmMode and finish.
						m_aplid = m_p2pmwlibJNI.protocolid_st;
					}else {
						mP2PStatus = P2P_INITIALIZED;
					}
				}
			}else{
				Logging.log(Log.ERROR,"P2PAPLSetSettingInfo NG. code = " + result_init);
				res = P2PMM_RETURN_NG;
			}
		}

		return res;
	}

	
	/**
	 * 接続
	 */
	public int connect(String kikiId, String pw, short vianaPortNum) {
		// The connection parameters and the local address are refreshed before the state check.
		// Only STARTED is accepted; the outcome arrives in p2pmwConnectReqCB, and an immediate
		// native failure puts the state back to STARTED.
		int res = P2P_STATE_ERR;

		//VianaJNI 用バッファへコピー
		m_p2pmwlibJNI.stKikiID_ct = kikiId.getBytes(Charset.defaultCharset());
		m_p2pmwlibJNI.stPassword_ct = pw.getBytes(Charset.defaultCharset());
		m_p2pmwlibJNI.ulProtocolID_ct = m_aplid;
		short port = vianaPortNum;
		m_p2pmwlibJNI.usPort_ct = port;
		m_p2pmwlibJNI.usPortNum_ct[0] = 0;
		m_p2pmwlibJNI.usPortNum_ct[1] = 0;
		m_p2pmwlibJNI.usPortNum_ct[2] = 0;
		m_p2pmwlibJNI.usPortNum_ct[3] = 0;
		m_p2pmwlibJNI.usPortNum_ct[4] = 0;
		
		// ローカルアドレスを取得
		updateLocalAddress(m_cntxt);
		
		// 引き継ぎ接続
		if (mP2PStatus != P2P_STARTED) {
			Logging.log(Log.ERROR, "Viana.connect() P2P_STATE_ERR");
		} else {
			mP2PStatus = P2P_CONNECTING;
			Logging.log(Log.DEBUG, "[connect] status:" + mP2PStatus);
			
			try {
				Logging.log(Log.DEBUG, "stKikiID_ct=" + new String(m_p2pmwlibJNI.stKikiID_ct,"UTF-8"));
			} catch (Exception e) {
				Logging.log(Log.ERROR, "error");
				mP2PStatus = P2P_STARTED;
				return P2PMM_RETURN_NG;
			}
			res = m_p2pmwlibJNI.P2PAPLConnect(m_cntxt);
			
			if (res != P2PMM_RETURN_OK) {
				mP2PStatus = P2P_STARTED;
			}
		}
		return res;
	}

	/**
	 * LSPへのアーム状態設定
	 */
	public int setArmMode(String kikiId, String pw, String idStr, String reqBodyStr) {
		// Sends the "armMode" device parameter with three values: the id, the fixed "202" and the
		// request body. Requires STARTED, sets SETTING, and relies on p2pmwSetDevParamReqCB, or an
		// immediate failure, to return to STARTED.
		int res = P2P_STATE_ERR;
		Logging.log(Log.DEBUG,"setArmMode");
		Logging.log(Log.DEBUG,"reqBodyStr:" + reqBodyStr);
		if (mP2PStatus != P2P_STARTED) {
			Logging.log(Log.ERROR, "Viana.setDevParam() P2P_STATE_ERR");
		} else {
			m_p2pmwlibJNI.strName_dp = "armMode".getBytes(Charset.defaultCharset());
			m_p2pmwlibJNI.ulParamNum_dp = 3;
			m_p2pmwlibJNI.strValues_dp[0] = idStr.getBytes(Charset.defaultCharset());
			m_p2pmwlibJNI.strValues_dp[1] = new String("202").getBytes(Charset.defaultCharset());
			m_p2pmwlibJNI.strValues_dp[2] = reqBodyStr.getBytes(Charset.defaultCharset());
			m_p2pmwlibJNI.stKikiID_dp = kikiId.getBytes(Charset.defaultCharset());
			m_p2pmwlibJNI.stPassword_dp = pw.getBytes(Charset.defaultCharset());
			m_p2pmwlibJNI.ulProtocolID_dp = m_aplid;
			// ローカルアドレスを取得
			updateLocalAddress(m_cntxt);
			mP2PStatus = P2P_SETTING;
			res = m_p2pmwlibJNI.P2PAPLSetDevParam(m_cntxt);
			Logging.log(Log.DEBUG,"P2PAPLSetDevParam res:" + res);
			if (res != P2PMM_RETURN_OK) mP2PStatus = P2P_STARTED;
		}
		return res;
	}

	/**
	 * 切断
	 */
	public int disconnect() {
		// The state check only logs; the native disconnect is attempted in every state.
		Logging.log(Log.DEBUG, "[disconnect] status:" + mP2PStatus);
		if (mP2PStatus != P2P_CONNECTING && mP2PStatus != P2P_CONNECTED) {
			Logging.log(Log.ERROR, "Viana.disconnect() P2P_STATE_ERR");
		}
		mP2PStatus = P2P_DISCONNECTING;
		Logging.log(Log.DEBUG, "[disconnect] status:" + mP2PStatus);
		int result = m_p2pmwlibJNI.P2PAPLDisConnect(m_cntxt);
		if (result != P2PMM_RETURN_OK) {
			Logging.log(Log.ERROR, "P2PAPLDisConnect:(" + result + ")");
			mP2PStatus = P2P_STARTED;
			
			// callback呼び出し
			ST_P2PMM_FinishCfm param = new ST_P2PMM_FinishCfm();
			param.lP2PStatus = P2PMM_RETURN_OK;
			param.ulP2PSID = 0;
			
			p2pmwFinishReqCB(param);
		}
		return result;
	}
	
	/**
	 * 終了
	 */
	public int finish() {
		// Allowed only from STARTED or INITIALIZED. The state becomes INITIALIZED whatever the
		// native result, so start can be called again.
		int result_finish = P2P_STATE_ERR;
		Logging.log(Log.DEBUG, "[finish] status:" + mP2PStatus);
		if (mP2PStatus == P2P_STARTED || mP2PStatus == P2P_INITIALIZED) {
			m_p2pmwlibJNI.protocolid_fn = m_aplid;
			result_finish = m_p2pmwlibJNI.P2PAPLFinish(m_cntxt);
			if(P2PMM_RETURN_OK == result_finish){
				Logging.log(Log.DEBUG,"OK");
			}else{
				Logging.log(Log.DEBUG,"NG");
			}
			mP2PStatus = P2P_INITIALIZED;
			Logging.log(Log.DEBUG, "[finish] status:" + mP2PStatus);
		}else {
			Logging.log(Log.ERROR, "Viana.finish() P2P_STATE_ERR");
		}
		return result_finish;
	}
	
	/**
	 * 自身のKikiId取得
	 */
	public int getKikiId() {
		// Works only in DEFAULT, that is, before init. The native call's return value is not
		// checked; success is judged solely from the text left in outStrDispKikiId.
		int result_flag = P2PMM_RETURN_NG;

		if (mP2PStatus != P2P_DEFAULT) {
			Logging.log(Log.ERROR, "Viana.getKikiId() P2P_STATE_ERR");
			result_flag = P2P_STATE_ERR;
		}else{
			SetMacAddr(m_cntxt);
			// setting
			m_p2pmwlibJNI.P2PAPLSetSettingInfo(m_cntxt);

			// 動作スイッチ
			if (mUniqId != null) {
				m_p2pmwlibJNI.strKikiUniqueId = mUniqId.getBytes(Charset.defaultCharset());
			}else{
				//DEBUG Setting
				m_p2pmwlibJNI.strKikiUniqueId = new String("50F520395F0A00000000").getBytes(Charset.defaultCharset());
			}
			
			// Chooses the type string and common key sent with the id request from the
			// compile-time server selection.
			switch (CURRENT_SERVER)
			{
				case SERVER_USA_PRO :
					m_p2pmwlibJNI.strType = new String("PSNCAM2014").getBytes(Charset.defaultCharset());
					m_p2pmwlibJNI.strCommonKey = new String("COMMON_KEY_PLACEHOLDER").getBytes(Charset.defaultCharset());
					break;
				case SERVER_USA_TEST :
					m_p2pmwlibJNI.strType = new String("PSN013TEST").getBytes(Charset.defaultCharset());
					m_p2pmwlibJNI.strCommonKey = new String("TEST_COMMON_KEY_PLACEHOLDER").getBytes(Charset.defaultCharset());
					break;
				default :
					m_p2pmwlibJNI.strType = new String("PSN013TEST").getBytes(Charset.defaultCharset());
					m_p2pmwlibJNI.strCommonKey = new String("TEST_COMMON_KEY_PLACEHOLDER").getBytes(Charset.defaultCharset());
					break;
			}

			m_p2pmwlibJNI.strRandom = new String("01234567890123456789012345678901").getBytes(Charset.defaultCharset());
			
			String path = m_cntxt.getFilesDir().getAbsolutePath() + KIKI_ID_FILE;
			m_p2pmwlibJNI.pathDeviceId = path.getBytes(Charset.defaultCharset());
			
			try {
				Logging.log(Log.DEBUG, new String(m_p2pmwlibJNI.strKikiUniqueId,"UTF-8"));
				Logging.log(Log.DEBUG, new String(m_p2pmwlibJNI.strType,"UTF-8"));
				Logging.log(Log.DEBUG, new String(m_p2pmwlibJNI.strRandom,"UTF-8"));
				Logging.log(Log.DEBUG, new String(m_p2pmwlibJNI.pathDeviceId,"UTF-8"));
			} catch (Exception e) {
				Logging.log(Log.ERROR, "error");
				return P2PMM_RETURN_NG;
			}
			
			m_p2pmwlibJNI.P2PAPLGetKikiId(m_cntxt);

			try {
				mMyKikiId = null;
				String ret = "";
				// Reads the output buffer up to the first NUL byte, one byte per character; a
				// 15-character id followed by 0x00 gives a 15-character string.
				for (int len = 0; len < m_p2pmwlibJNI.outStrDispKikiId.length; len++) {
					if (m_p2pmwlibJNI.outStrDispKikiId[len] == 0x00) {
						break;
					}
					ret += new String(m_p2pmwlibJNI.outStrDispKikiId,len,1,"UTF-8");
				}
				Logging.log(Log.DEBUG, "outStrDispKikiId=" + ret);
				// Shorter results leave mMyKikiId null and return NG.
				if (15 <= ret.length()) {
					result_flag = P2PMM_RETURN_OK;
					mMyKikiId = ret;
				}
			} catch (Throwable e) {
				Logging.log(Log.ERROR, "error");
				result_flag = P2PMM_RETURN_NG;
			}
		}
		return result_flag;
	}
	
	/**
	* get my KikiId
	*/
	public String getMyKikiId() {
		return mMyKikiId;
	}
	
	/**
	* get my hash value
	*/
	public int getHashValue(String ownId) {	
		// Does not check or change the state. The hash is cleared first, so a failed SSL
		// initialize leaves getMyHashValue returning null.
		this.m_p2pmwlibJNI.strKikiID_si = ownId.getBytes(Charset.defaultCharset());
		this.m_p2pmwlibJNI.strDirPath_si = new String(this.m_cntxt.getFilesDir().getAbsolutePath() + ALPS_SAVE_DIR).getBytes(Charset.defaultCharset());

		int res = this.m_p2pmwlibJNI.P2PAPLSSLInitialize(this.m_cntxt);

		mMyHashValue = null;
		
		if (res != P2PMM_RETURN_OK) {
			Logging.log(Log.ERROR, "P2PAPLSSLInitialize error");
		}else{
			// trim removes the line break that Base64.DEFAULT appends to its output.
			mMyHashValue = Base64.encodeToString(this.m_p2pmwlibJNI.outHashVal_si, Base64.DEFAULT).trim();
		}
		return res;
	}
	
	/**
	* get my hash value
	*/
	public String getMyHashValue() {
		return mMyHashValue;
	}

	/**
	 * 開始
	 */
	public int initAlps(String ownId, String hashRemoteCert) {
		// Writes the same parameters as start and runs only the settings and SSL start steps. It
		// skips P2PAPLStart, the relay reset and every state change, so it still requires
		// INITIALIZED afterwards.
		int ret = P2P_STATE_ERR;

		m_p2pmwlibJNI.stKikiID_st = ownId.getBytes(Charset.defaultCharset());
		m_p2pmwlibJNI.stPassword_st = new String("0000000000000000").getBytes(Charset.defaultCharset());
		m_p2pmwlibJNI.ucAcceptAuth = 0;
		m_p2pmwlibJNI.ucConnectType = 0;
		m_p2pmwlibJNI.ucPrefIrca = 2;
		m_p2pmwlibJNI.usPort_st = 1;
		m_p2pmwlibJNI.usPortNum_st[0] = 0;
		m_p2pmwlibJNI.ucCapsuleMode = 1;
		m_p2pmwlibJNI.ucNetworkSec = 0;
		m_p2pmwlibJNI.ucCryptMethod = 12;
		m_p2pmwlibJNI.ucAuthMethod = 6;
		m_p2pmwlibJNI.strDeviceIdPath = new String(m_cntxt.getFilesDir().getAbsolutePath()+KIKI_ID_FILE).getBytes(Charset.defaultCharset());
		m_p2pmwlibJNI.forwarding_place = mForwardingPlace;
		
		m_p2pmwlibJNI.strDirPath_st = new String(m_cntxt.getFilesDir().getAbsolutePath() + ALPS_SAVE_DIR).getBytes(Charset.defaultCharset());
		m_p2pmwlibJNI.inHashVal_st = Base64.decode(hashRemoteCert, Base64.DEFAULT);
		m_p2pmwlibJNI.alps_mtu = mAlpsMtu;

		if(CURRENT_SERVER == SERVER_JP_TEST){
			m_p2pmwlibJNI.forwarding_place = 69;
		}

		Logging.log(Log.DEBUG, "forwarding_place=" + m_p2pmwlibJNI.forwarding_place);
		Logging.log(Log.DEBUG, "alps_mtu=" + m_p2pmwlibJNI.alps_mtu);
		
		// Viana起動
		if (mP2PStatus != P2P_INITIALIZED) {
			Logging.log(Log.ERROR, "Viana.startAlps() P2P_STATE_ERR");
		} else {
			try {
				Logging.log(Log.DEBUG, "stKikiID_st=" + new String(m_p2pmwlibJNI.stKikiID_st,"UTF-8"));
			} catch (Exception e) {
				Logging.log(Log.ERROR, "error");
				return P2PMM_RETURN_NG;
			}
			SetMacAddr(m_cntxt);
			// 設定登録
			int result_init= m_p2pmwlibJNI.P2PAPLSetSettingInfo(m_cntxt);
			if (P2PMM_RETURN_OK == result_init){
				Logging.log(Log.DEBUG,"P2PAPLSetSettingInfo OK");
				
				ret = m_p2pmwlibJNI.P2PAPLSSLStart(m_cntxt);
				if (ret == P2PMM_RETURN_OK) {
					Logging.log(Log.DEBUG,"P2PAPLSSLStart OK");
				} else {
					Logging.log(Log.ERROR,"P2PAPLSSLStart NG. code = " + ret);
					ret = P2PMM_RETURN_NG;
				}
			}else{
				Logging.log(Log.ERROR,"P2PAPLSetSettingInfo NG. code = " + result_init);
				ret = P2PMM_RETURN_NG;
			}
		}
		return ret;
	}

	/**
	 * テスト実行
	 */
	public void finishTest(short testModuleNo, short testPhaseNo, int testPatternNo) {
		// Passes the test numbers straight to the native test entry point without any state check.
		m_p2pmwlibJNI.testModuleNo  = testModuleNo;
		m_p2pmwlibJNI.testPhaseNo   = testPhaseNo;
		m_p2pmwlibJNI.testPatternNo = testPatternNo;
		m_p2pmwlibJNI.P2PAPLFinishTest(m_cntxt);
	}

	/**
	 * Needs a non-null WifiManager and WifiInfo. A null MAC zero-fills arr_mac_addr; otherwise
	 * each colon-separated hex pair is stored as a byte, so "ff" becomes (byte)-1.
	 */
	private void SetMacAddr(Context act) {
		WifiManager wifiManager = (WifiManager) act.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String str_mac_addr = wifiInfo.getMacAddress();
		if (str_mac_addr == null) {	// "00:00:00:00:00:00"
			for (int i = 0; i < m_p2pmwlibJNI.arr_mac_addr.length; i++) {
				m_p2pmwlibJNI.arr_mac_addr[i] = 0x00;
			}
			Logging.log(Log.DEBUG, "P2pmwlibGetMacAddr NG");
		} else {
			String[] tmp_str = str_mac_addr.split(":");
			for (int i = 0; i < tmp_str.length && i < m_p2pmwlibJNI.arr_mac_addr.length; i++) {
				m_p2pmwlibJNI.arr_mac_addr[i] = (byte)Short.parseShort(tmp_str[i], 16);
			}
			Logging.log(Log.DEBUG, "P2pmwlibGetMacAddr OK");
		}
		String mac = "";
		for (int i = 0; i < m_p2pmwlibJNI.arr_mac_addr.length; i++) {
			mac += String.format("%02x ", m_p2pmwlibJNI.arr_mac_addr[i]);
		}
		Logging.log(Log.DEBUG, "P2pmwlibGetMacAddr=" + mac);
	}

	// interface
	/**
	* p2pmwNotifyInitCB
	* 
	* @param ST_P2PMM_NotifyInitCfm sparam
	* @return void
	*/
	@Override
	public void p2pmwNotifyInitCB(ST_P2PMM_NotifyInitCfm sparam) {
		Logging.log(Log.DEBUG, "[p2pmwNotifyInitCB] status:" + mP2PStatus);
		
		// Completes start: success moves STARTING to STARTED, failure goes back to INITIALIZED,
		// and the listener is told in both cases.
		if (sparam.lP2PStatus == P2PMM_RETURN_OK) {
			mP2PStatus = P2P_STARTED;
		} else {
			mP2PStatus = P2P_INITIALIZED;
		}
		Logging.log(Log.DEBUG, "[p2pmwNotifyInitCB] status:" + mP2PStatus);
		if (mListener != null)
			mListener.onStartCallback(sparam);
	}

	/**
	* p2pmwFinishReqCB
	* 
	* @param ST_P2PMM_FinishCfm sparam
	* @return void
	*/
	@Override
	public void p2pmwFinishReqCB(ST_P2PMM_FinishCfm sparam) {
		Logging.log(Log.DEBUG, "[p2pmwFinishReqCB] status:" + mP2PStatus);

		// The state always returns to STARTED. The listener method depends only on whether the
		// address and both port arrays are non-null; the connection info is cleared here only when
		// no listener is set.
		mP2PStatus = P2P_STARTED;
		Logging.log(Log.DEBUG, "[p2pmwFinishReqCB] status:" + mP2PStatus);
		
		if (mListener != null) {
			if (mRemoteAddr != null && mRemotePorts != null && mLocalPorts != null) {
				mListener.onFinishCallback(sparam);
			} else {
				mListener.onDisconnectCallback(sparam);
			}
		} else {
			setConnectionInfo(null, null, null);
		}
	}
	
	/**
	* p2pmwNotifyFinishCB
	* 
	* @param ST_P2PMM_NotifyFinish sparam
	* @return void
	*/
	@Override
	public void p2pmwNotifyFinishCB(ST_P2PMM_NotifyFinish sparam) {
		Logging.log(Log.DEBUG, "[p2pmwNotifyFinishCB] status:" + mP2PStatus);

		// Always passes through DISCONNECTED. When relay is needed the state goes back to STARTED
		// so that connect can be retried with the stored relay data.
		mP2PStatus = P2P_DISCONNECTED;
		Logging.log(Log.DEBUG, "[p2pmwNotifyFinishCB] status:" + mP2PStatus);
				
		if (isRelayRequired(sparam)) {
			mP2PStatus = P2P_STARTED;
			Logging.log(Log.DEBUG, "[p2pmwNotifyFinishCB] status:" + mP2PStatus);
			
			// In the relay branch the connection info is cleared before the listener is called. In
			// the other branch it is cleared after, so onNotifyDisconnect can still read
			// getRemoteAddr and the ports.
			setConnectionInfo(null, null, null);
			if (mListener != null) {
				mListener.onNotifyRelayRequired(mRelayParam);
			}
		} else {
			if (mListener != null) {
				mListener.onNotifyDisconnect(sparam);
			}
			setConnectionInfo(null, null, null);
		}
	}
	
	/**
	* p2pmwConnectReqCB
	* 
	* @param ST_P2PMM_ConnectCfm sparam
	* @return void
	*/
	@Override
	public void p2pmwConnectReqCB(ST_P2PMM_ConnectCfm sparam) {
		Logging.log(Log.DEBUG, "[p2pmwConnectReqCB] status:" + mP2PStatus);

		// The listener returns how many ports it set up; with no listener the minimum of 3 is
		// assumed.
		int result_flag = VIANA_PORT_NUM;
		if (mListener != null) {
			result_flag = mListener.onConnectCallback(sparam);
		}
		Logging.log(Log.DEBUG, "[p2pmwConnectReqCB] ports:" + result_flag);
		
		if (sparam.lP2PStatus == P2PMM_RETURN_OK) {
			// Fewer ports than 3 on success leaves the state at CONNECTING. For example, a
			// listener returning 2 means neither CONNECTED nor the disconnect below.
			if (result_flag >= VIANA_PORT_NUM) {
				mP2PStatus = P2P_CONNECTED;
				Logging.log(Log.DEBUG, "[p2pmwConnectReqCB] status:" + mP2PStatus);

				Logging.log(Log.INFO, "[FastConnect]引き続きVIANAライブラリ切断処理");
				// VIANA切断
				disconnect();
			}
		} else {
			// 引き継ぎ失敗
			mP2PStatus = P2P_STARTED;
		}
	}
	
	/**
	 * ネットワーク状態制御
	 */
	@Override
	public void p2pmwNetworkStatCB(ST_P2PMM_NetworkStatCfm sparam) {
	
		Logging.log(Log.DEBUG, "[p2pmwNetworkStatCB] status:" + mP2PStatus);
		
		boolean bUdpAvailable = true;
		if (mListener != null) {
			bUdpAvailable = mListener.onUdpAvailableCallback();
		}
		// The listener's answer is written into sparam as 1 or 0 rather than returned; with no
		// listener UDP is reported as available.
		sparam.ucUdpAvailable = (byte)(bUdpAvailable ? 1:0);
        Logging.log(Log.DEBUG, "[p2pmwNetworkStatCB] ucUdpAvailable set to " + sparam.ucUdpAvailable );
	}
	
	/**
	* p2pmwRelayRequiredCB
	* 
	* @param ST_P2PMM_RelayRequiredCfm sparam
	* @return void
	*/
	@Override
	public void p2pmwRelayRequiredCB(ST_P2PMM_RelayRequiredCfm sparam) {
		Logging.log(Log.DEBUG, "[p2pmwRelayRequiredCB] status:" + mP2PStatus);

		// Only stores a copy of the relay data; no state change or listener call happens until
		// p2pmwNotifyFinishCB reads it.
		setRelayParam(sparam);
	}

	/**
	 * 設定変更処理
	 */
	@Override
	public void p2pmwSetDevParamReqCB(ST_P2PMM_SetDevParamCfm sparam) {
		Logging.log(Log.DEBUG, "[p2pmwSetDevParamReqCB] status:" + mP2PStatus);

		// Completes setArmMode: the state returns to STARTED whatever result sparam carries.
		mP2PStatus = P2P_STARTED;
		Logging.log(Log.DEBUG, "[p2pmwSetDevParamReqCB] status:" + mP2PStatus);
		
		if (mListener != null){
			mListener.onSetArmModeCallback(sparam);
		}
	}
}
