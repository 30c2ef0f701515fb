/*
 * Checks UDP reachability of a remote host on a worker thread, one probe at a time. startConnect
 * copies the addresses, port and payload, sets the result to connecting and starts run(). run()
 * opens a socket through StreamManager bound to the local address and connects it to the remote
 * end. It then sends the payload and waits for any reply, retrying with a longer receive timeout
 * each time. The final result stays readable through the getters and is handed to UDPCheckListener
 * from the worker thread. The probe then clears its thread so another can begin.
 */
package com.zennolor.psn.android.hmdect.security.network;

import com.zennolor.psn.android.hmdect.security.HmdectLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * <h1>UDP疎通クラス</h1>
 * */
public class UDPCheckConnection implements Runnable {

    /** タイムアウトテーブル（末尾の0で全試行タイムアウトと判定する） */
    private final int[] mTimeoutTable = { 500, 750, 1000, 2000, 0 };
    /** 送信用スレッド */
    private volatile Thread mSendThread = null;
    /** 送信元アドレス */
    private String mLocalAddress = null;
    /** 送信先アドレス */
    private String mRemoteAddress = null;
    /** 送信先ポート */
    private int mRemotePort = 0;
    /** 送信内容 */
    private byte[] mSendData = null;
    /** 結果通知インターフェース */
    private UDPCheckListener mCallback = null;
    /** 処理実行結果 */
    public static final int RESULT_NONE = 0;
    public static final int RESULT_CONNECTING = 1;
    public static final int RESULT_OK = 2;
    public static final int RESULT_NETWORK_ERROR = -1;
    public static final int RESULT_TIMEOUT = -2;
    /**
     * Volatile because run() writes it on the worker thread while isConnecting, isSuccess and
     * getResult read it from other threads.
     */
    private volatile int mResult = RESULT_NONE;

    public UDPCheckConnection(UDPCheckListener callback) {
    	mCallback = callback;
    }

    /**
     * <p>
     * UDP疎通が接続試行中か
     * </p>
     *
     * @return boolean true：接続中 false：停止中
     * */
    public boolean isConnecting() {
    	return (mResult == RESULT_CONNECTING);
    }

    /**
     * <p>
     * UDP疎通が成功したか
     * </p>
     *
     * @return boolean true：成功 false：失敗
     * */
    public boolean isSuccess() {
    	return (mResult == RESULT_OK);
    }

    /**
     * <p>
     * 結果初期化
     * </p>
     * */
    public void initResult() {
    	// Does not stop a running probe; every path through run() assigns a new result before
    	// endConnect.
    	mResult = RESULT_NONE;
    }

    /**
     * <p>
     * 結果データ取得
     * </p>
     *
     * @return 処理実行結果
     * */
    public int getResult() {
    	return mResult;
    }

    /**
     * <p>
     * UDP通信スレッド開始処理
     * </p>
     *
     * 内部でUDP疎通確認処理を別スレッドで実行する.<br />
     * 処理完了の結果は、UDPCheckListenerへ通達します.
     *
     * @param addressLocal 送信元ローカルアドレス
     * @param addressRemote 送信先アドレス
     * @param portRemote 送信先ポート
     * @param sendData 送付データ
     * @return boolean true：成功 false：失敗
     * */
    public synchronized boolean startConnect(String addressLocal, String addressRemote, int portRemote, byte[] sendData) {
    	boolean result = false;
    	// mSendThread is non-null from here until endConnect, so a second call during a probe
    	// returns false and leaves the current settings untouched.
    	if (mSendThread == null) {
    		HmdectLog.d("[UDP] startConnect"
    				+ " addressLocal=" + addressLocal
    				+ " addressRemote=" + addressRemote
    				+ " portRemote=" + portRemote);
    		// Null addresses are replaced with empty strings so run() never hands null to
    		// InetSocketAddress.
    		mLocalAddress = new String((addressLocal==null)?"":addressLocal);
    		mRemoteAddress = new String((addressRemote==null)?"":addressRemote);
    		mRemotePort = portRemote;
    		if (sendData == null) {
    			mSendData = new byte[0];
    		} else {
    			// Copied so that later changes to the caller's array alter neither what is sent
    			// nor the echo comparison in run().
    			mSendData = Arrays.copyOf(sendData, sendData.length);
    		}
    		// Set before the thread starts so that isConnecting is already true when this method
    		// returns.
    		mResult = RESULT_CONNECTING;
    		mSendThread = new Thread(this);
    		mSendThread.start();
    		result = true;
    	}
    	return result;
    }

    /**
     * <p>
     * 接続終了処理
     * </p>
     *
     * @param result 処理実行結果
     * */
	private void endConnect(int result) {
		HmdectLog.d("[UDP] endConnect result=" + result);
		// Cleared before the callback so the listener may call startConnect again from inside
		// onUDPCheckResult, which runs on the worker thread.
		mSendThread = null;
		if (mCallback != null) {
			mCallback.onUDPCheckResult(result);
		}
	}

	@Override
    public void run() {
    	HmdectLog.d("[UDP] start");
        HmdectLog.d("[UDP] create");
        // A null socket skips all sending and ends as RESULT_NETWORK_ERROR in the else branch.
        DatagramSocket udpSender = StreamManager.createUDPSocketImpl(mLocalAddress);
        if (udpSender != null) {
            InetAddress addressLocal = udpSender.getLocalAddress();
            int portLocal = udpSender.getLocalPort();
            HmdectLog.d("[UDP] addressLocal=" + ((addressLocal!=null)?addressLocal.getHostAddress():"null"));
            HmdectLog.d("[UDP] portLocal=" + portLocal);
            HmdectLog.d("[UDP] connect");
            try {
            	// An invalid port, such as one above 65535, throws IllegalArgumentException. Once
            	// the socket is connected, send() needs no address in the packet and receive()
            	// accepts only datagrams from this peer.
            	InetSocketAddress serverAddress = new InetSocketAddress(mRemoteAddress, mRemotePort);
                udpSender.connect(serverAddress);
                InetAddress addressServer = udpSender.getInetAddress();
                int portServer = udpSender.getPort();
                HmdectLog.d("[UDP] addressServer=" + addressServer.getHostAddress());
                HmdectLog.d("[UDP] portServer=" + portServer);
            } catch (IllegalArgumentException e) {
            	e.printStackTrace();
            	mResult = RESULT_NETWORK_ERROR;
            } catch (SocketException e) {
            	e.printStackTrace();
            	mResult = RESULT_NETWORK_ERROR;
            }
            // 接続に失敗した場合は送受信を行わない
            int timeoutCount = mTimeoutTable.length;
            if (mResult == RESULT_NETWORK_ERROR) {
            	timeoutCount = 0;
            }
            for (int index = 0; index < timeoutCount; index++) {
                int timeout = mTimeoutTable[index];
                // The trailing 0 marks that all timed tries are used up; it is never passed to
                // setSoTimeout, where 0 would mean waiting forever.
                if (timeout <= 0) {
                	mResult = RESULT_TIMEOUT;
                	break;
                }
	                // UDP疎通確認
		            try {
		                // Set again on every attempt, so each retry waits for the next, longer
		                // table entry.
		                udpSender.setSoTimeout(timeout);
			            HmdectLog.d("[UDP] send");
			            DatagramPacket sendPacket = new DatagramPacket(mSendData, mSendData.length);
			            byte[] buf = sendPacket.getData();
			            int length = sendPacket.getLength();
			            String dstr = byteArray2String(buf);
			            HmdectLog.d("[UDP] ==========");
			            HmdectLog.d("[UDP] length=" + length);
			            HmdectLog.d("[UDP] dstr=" + dstr);
			            HmdectLog.d("[UDP] ==========");
			            udpSender.send(sendPacket);
		            } catch (SocketException e) {
		            	e.printStackTrace();
		            	mResult = RESULT_NETWORK_ERROR;
		            	break;
		            } catch (IOException e) {
		            	e.printStackTrace();
		            	mResult = RESULT_NETWORK_ERROR;
		            	break;
		            }
		            HmdectLog.d("[UDP] recieve");
		            // Replies longer than 256 bytes are truncated to the buffer, so at most 256
		            // bytes reach the comparison below.
		            byte[] packetBuffer = new byte[256];
		            Arrays.fill(packetBuffer, (byte)0);
		            DatagramPacket datagramPacket = new DatagramPacket(packetBuffer, packetBuffer.length);
					try {
						HmdectLog.d("[UDP] receive count " + (index+1));
	                    // Any datagram from the connected peer ends the probe as RESULT_OK.
	                    udpSender.receive(datagramPacket);
	                    InetAddress addressServer = datagramPacket.getAddress();
		            	int portServer = datagramPacket.getPort();
		            	byte[] buf = datagramPacket.getData();
		            	int length = datagramPacket.getLength();
		            	String dstr = byteArray2String(buf, length);
		            	byte[] dbuf = Arrays.copyOf(buf, length);
		            	// The echo check is only logged; a reply whose content differs from the
		            	// payload still counts as success.
		            	boolean valid = Arrays.equals(mSendData, dbuf);
		            	HmdectLog.d("[UDP] ==========");
		            	HmdectLog.d("[UDP] sender=" + ((addressServer!=null)?addressServer.getHostAddress():"null"));
		            	HmdectLog.d("[UDP] port=" + portServer);
		            	HmdectLog.d("[UDP] length=" + length);
		            	HmdectLog.d("[UDP] dstr=" + dstr);
		            	HmdectLog.d("[UDP] valid=" + valid);
		            	HmdectLog.d("[UDP] ==========");
		            	mResult = RESULT_OK;
		            	break;
	                } catch (SocketTimeoutException e) {
	                	// SocketTimeoutException must be caught before the general IOException; it
	                	// is the only failure that continues the loop and resends.
	                	HmdectLog.i("[UDP] SocketTimeoutException");
	                } catch (IOException e) {
	                	e.printStackTrace();
	                	mResult = RESULT_NETWORK_ERROR;
	                	break;
	                }
            }
        	if (udpSender != null) {
        		// The socket is closed on every path that created it, before the result is
        		// reported.
        		udpSender.close();
        	}
        	HmdectLog.d("[UDP] End");
        } else {
        	mResult = RESULT_NETWORK_ERROR;
        }
    	// Reports the final value on the worker thread; by this point every branch above has
    	// replaced RESULT_CONNECTING.
    	endConnect(mResult);
    }

    /**
     * MACアドレスの文字列をバイト配列に変換する
     * @param macAddress "00:11:22:33:44:55"
     * @return byte[] {0x00, 0x11, 0x22, 0x33, 0x44, 0x55}
     */
	public static byte[] macAddress2ByteArray(String macAddress) {
		// Null yields an empty array rather than an exception.
		if (macAddress == null) {
			return new byte[0];
		}
		String[] strArray = macAddress.split(":");
		byte[] byteArray = new byte[strArray.length];
		for (int index = 0; index < strArray.length; index++) {
			// Each colon-separated field is parsed as hex and keeps its low 8 bits, so "ff"
			// becomes (byte)0xFF, which is -1. A field that is not hex throws
			// NumberFormatException.
			byteArray[index] = Integer.valueOf(strArray[index], 16).byteValue();
		}
		return byteArray;
	}

	/**
     * 16進数の文字列をバイナリに変換する
     * @param hexString "001122334455"
     * @return byte[] {0x00, 0x11, 0x22, 0x33, 0x44, 0x55}
     */
	public static byte[] hexString2ByteArray(String hexString) {
		if (hexString == null) {
			return new byte[0];
		}
		// Odd lengths gain a leading zero, so "abc" becomes "0abc" and converts to {0x0a,
		// (byte)0xbc}.
		if (hexString.length()%2 != 0) {
			hexString = "0" + hexString;
		}
		byte[] byteArray = new byte[hexString.length() / 2];
		for (int index = 0; index < byteArray.length; index++) {
			int start = index * 2;
			int end = start + 2;
			byteArray[index] = Integer.valueOf(hexString.substring(start, end), 16).byteValue();
		}
		return byteArray;
	}

	/**
	 * バイナリデータを16進数の文字列に変換する
	 * @param data データ
	 * @return テキスト
	 */
	public static String byteArray2String(byte[] data) {
		int length = 0;
		if (data != null) {
			length = data.length;
		}
		// Passes the full array length, so every byte is rendered.
		return byteArray2String(data, length);
	}
	/**
	 * Emits two lowercase hex digits per byte and stops once length bytes have been written; a
	 * null array gives an empty string.
	 */
	public static String byteArray2String(byte[] data, int length) {
		if (data != null) {
	        StringBuffer sb = new StringBuffer();
	        int dataLength = data.length;
	        for (int count = 0; count < dataLength; count++) {
	            int value = data[count];
	            // The byte is sign-extended to int, so masking is required. (byte)0xFF becomes -1,
	            // -1 >> 4 is -1, and masking with 0x0F gives 15, so the output is "ff".
	            int value_h = (value >> 4) & 0x000F;
	            int value_l = value & 0x000F;
	            sb.append(Character.forDigit(value_h, 16));	//16進数の小文字
	            sb.append(Character.forDigit(value_l, 16));	//16進数の小文字(上と同様)
	            length--;
        		if (length <= 0) {
        			break;
        		}
	        }
	    	return sb.toString();
		} else {
			return new String();
		}
	}

    /**
     * <h1>UDP疎通完了通知用インターフェース</h1>
     * */
    public static interface UDPCheckListener {
    	/**
    	 * @param result
    	 *        RESULT_NONE: 接続実行未開始状態
    	 *        RESULT_CONNECTING: 接続確認中
    	 *        RESULT_NETWORK_ERROR:ネットワークエラー（パケット未受信以外の原因）
    	 *        RESULT_OK:成功
    	 *        RESULT_TIMEOUT:接続確認としては失敗（指定回数のタイムアウト発生で復帰）
    	 */
        public void onUDPCheckResult(int result);
    }
}
