/*
 * Uploads local files to an FTP server on an AsyncTask background thread, in one of two modes
 * picked by the constructor: one local file to a given remote path, or a list of transfer objects
 * sent over one shared session. doInBackground chooses the mode by whether the list is null.
 * sendOneFile wraps send, while sendFiles brackets sendFile calls between connect and disconnect.
 * The mFtp client and mErrorCode are shared state: each step resets mErrorCode before working, and
 * callers read it when a step returns false. Both paths end by reporting a final state to
 * HdvcmManager and then setting done.
 */
package com.zennolor.psn.android.hmdect.middle;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class TransferFtpClient extends AsyncTask<String, Integer, Boolean> {

	public static final int FTP_PORT_DEFAULT = 21;
	public static final String FTP_REMOTE_PHOTO_PATH = "/";
	public static final String FTP_REMOTE_MUSIC_PATH = "/";
	public static final String FTP_REMOTE_WALLPAPER_PATH = "/";
	public static final String FTP_REMOTE_PHONEBOOK_PATH = "/";
	public static final String FTP_USERID_DEFAULT = "datftpuser";
	public static final String FTP_USERPASS_DEFAULT = "YOUR_FTP_PASSWORD";


	private static final String TAG = "TransferFtpClient";

	FTPClient mFtp;


	private String mTargetAddress;

	private int mTargetPort;

	private String mUserId;

	private String mUserPass;

	/**
	 * Set to true only after the final state has been reported, on either transfer path.
	 */
	public boolean done;

	private List<HdvcmManager.DataTransferObject> mDataTransferObjectList;
	private boolean mPassive;

	private String mTargetFile;

	private String mLocalFile;

	/**
	 * Written by send, connect, disconnect and sendFile, and read by sendFiles and sendOneFile to
	 * learn why a step returned false or whether it was cancelled.
	 */
	private Remote.DataState mErrorCode;

	/**
	 * Five seconds, used only for opening the control connection; data and socket timeouts are set
	 * separately to 15000 ms.
	 */
	private static final int FTP_TIMEOUT = 1000 * 5;

	private Context mContext;


	/**
	 * Leaves the list null, so doInBackground takes the single-file path.
	 */
	public TransferFtpClient(final String targetAddress, final int targetPort,
			final String userId, final String userPass,
			final boolean passive, final String targetFile,
			final String localFile) {

		mTargetAddress = targetAddress;
		mTargetPort = targetPort;
		mUserId = userId;
		mUserPass = userPass;
		mPassive = passive;
		mTargetFile = targetFile;
		mLocalFile = localFile;

	}

	/**
	 * mTargetFile and mLocalFile stay null here; each remote name comes from the transfer object
	 * instead.
	 */
	public TransferFtpClient(final String targetAddress, final int targetPort,
			final String userId, final String userPass,
			final boolean passive,
			final List<HdvcmManager.DataTransferObject> dataTransferObjectList) {
		mTargetAddress = targetAddress;
		mTargetPort = targetPort;
		mUserId = userId;
		mUserPass = userPass;
		mPassive = passive;
		mDataTransferObjectList = dataTransferObjectList;

	}

	public boolean send()
	{
		boolean flag = false;
		FileInputStream mFis = null;
		// Preset so that any failure not classified below reports a general transfer error.
		mErrorCode = Remote.DataState.TRANSFER_ERROR;

		try {
			// Opening the local file before connecting makes a missing file fail as a file-access
			// error without touching the network.
			mFis = new FileInputStream(mLocalFile);
			mFtp = new FTPClient();
			mFtp.setConnectTimeout(FTP_TIMEOUT);
			mFtp.connect(mTargetAddress, mTargetPort);
			int reply = mFtp.getReplyCode();
			// Only 2xx replies pass; for example, 421 from the server throws and ends as
			// TRANSFER_ERROR.
			if (!FTPReply.isPositiveCompletion(reply)) {
				throw (new Exception("Connect Status:"
						+ String.valueOf(reply)));
			}
			if (!mFtp.login(mUserId, mUserPass)) {
				throw (new Exception("Login fail"));
			}
			// Binary mode keeps file bytes unchanged instead of converting line endings.
			mFtp.setFileType(FTP.BINARY_FILE_TYPE);

			if (mPassive) {
				mFtp.enterLocalPassiveMode();
			} else {
				mFtp.enterLocalActiveMode();
			}
			mFtp.setDataTimeout(15000);
			mFtp.setSoTimeout(15000);

			flag = mFtp.storeFile(mTargetFile, mFis);

			// Cancellation is seen only after storeFile returns, so the whole upload happens and
			// is then deleted; TRANSFER_END marks this as a cancel rather than a failure.
			if (isCancelled()) {
				Log.d(TAG, "data transfer cancelled. delete file...");
				mFtp.deleteFile(mTargetFile);
				mErrorCode = Remote.DataState.TRANSFER_END;

			}
			// After a cancel, this reply belongs to the delete command, not the store.
			reply = mFtp.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply)) {
				throw (new Exception("Send Status:"
						+ String.valueOf(reply)));
			}

			mFtp.logout();
			mFtp.disconnect();


		} catch (FileNotFoundException e) {

			// FileNotFoundException is a subclass of IOException, so this clause has to come
			// before the IOException one.
			mErrorCode = Remote.DataState.TRANSFER_ERROR_FILE_ACCESS;
			Log.w(TAG, "Local file open error. mLocalFile=" + mLocalFile);
		} catch (SocketException e) {
			// SocketException is also an IOException; catching it first maps network faults to the
			// general error instead of file access.
			mErrorCode = Remote.DataState.TRANSFER_ERROR;
			e.printStackTrace();
		} catch (IOException e) {

			mErrorCode = Remote.DataState.TRANSFER_ERROR_FILE_ACCESS;
			e.printStackTrace();
		} catch (Exception e) {
			mErrorCode = Remote.DataState.TRANSFER_ERROR;
			e.printStackTrace();
		} finally {
			// Closes the socket when an exception skipped logout and disconnect above.
			if (mFtp != null && mFtp.isConnected()) {
				try {
					mFtp.disconnect();
				} catch (IOException e) {
				}
			}
			if (mFis != null) {
				try {
					mFis.close();
				} catch (IOException e) {
				}
			}
		}
		return flag;
	}


	/**
	 * On success mFtp is logged in with binary mode set and stays open for sendFile; on failure it
	 * may still be connected, which sendFiles' finally block handles.
	 */
	private boolean connect() {
		boolean flag = true;
		mErrorCode = Remote.DataState.TRANSFER_ERROR;
		try {
			mFtp = new FTPClient();
			mFtp.setConnectTimeout(FTP_TIMEOUT);
			mFtp.connect(mTargetAddress, mTargetPort);
			int reply = mFtp.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply)) {
				throw (new Exception("Connect Status:"
						+ String.valueOf(reply)));
			}
			if (!mFtp.login(mUserId, mUserPass)) {
				throw (new Exception("Login fail"));
			}
			mFtp.setFileType(FTP.BINARY_FILE_TYPE);

			if (mPassive) {
				mFtp.enterLocalPassiveMode();
			} else {
				mFtp.enterLocalActiveMode();
			}

		} catch (SocketException e) {
			mErrorCode = Remote.DataState.TRANSFER_ERROR;
			flag = false;
			e.printStackTrace();
		} catch (Exception e) {
			mErrorCode = Remote.DataState.TRANSFER_ERROR;
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Needs a non-null mFtp. The socket is closed whatever logout does, and only a thrown
	 * IOException makes this return false.
	 */
	private boolean disconnect() {
		boolean flag = true;
		mErrorCode = Remote.DataState.TRANSFER_ERROR;

		try {
			mFtp.logout();
			
		} catch (IOException e) {
			mErrorCode = Remote.DataState.TRANSFER_ERROR;
			flag = false;
			e.printStackTrace();
		}
		finally {
		if (mFtp.isConnected()) {
				try {
					mFtp.disconnect();
				} catch (IOException ioe) {
				}
			}
		}
		return flag;
	}

	/**
	 * Uses the session opened by connect and leaves it open for the next file.
	 */
	private boolean sendFile(HdvcmManager.DataTransferObject dataTransferObject) {
		boolean flag = false;
		FileInputStream mFis = null;
		String remoteFilePath;
		Log.d(TAG,
				"sendFile() send start next file filePath="
						+ dataTransferObject.getDataTransferAbsolutePath());

		try {
			mErrorCode = Remote.DataState.TRANSFER_ERROR;
			mFis = new FileInputStream(
					dataTransferObject.getDataTransferAbsolutePath());

			// Strips the local directories: /sdcard/DCIM/a.jpg is stored as /a.jpg in the server
			// root.
			remoteFilePath = "/"
					+ new File(dataTransferObject.getDataTransferAbsolutePath())
							.getName();
			mFtp.setDataTimeout(15000);
			mFtp.setSoTimeout(15000);

			flag = mFtp.storeFile(remoteFilePath, mFis);

			// As in send, the file is fully uploaded and then removed on cancel.
			if (isCancelled()) {
				Log.d(TAG, "data transfer cancelled. delete file...");
				mFtp.deleteFile(remoteFilePath);
				mErrorCode = Remote.DataState.TRANSFER_END;

			}
			int reply = mFtp.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply)) {
				throw (new Exception("Send Status:"
						+ String.valueOf(reply)));
			}

		} catch (final FileNotFoundException e) {
			mErrorCode = Remote.DataState.TRANSFER_ERROR_FILE_ACCESS;
			Log.w(TAG, "Local file open error. mLocalFile=" + mLocalFile);
		} catch (IOException e) {

			mErrorCode = Remote.DataState.TRANSFER_ERROR_FILE_ACCESS;
			e.printStackTrace();
		} catch (Exception e) {
			mErrorCode = Remote.DataState.TRANSFER_ERROR;
			e.printStackTrace();
		} finally {
			if (mFis != null) {
				try {
					mFis.close();
				} catch (IOException e) {
				}
			}
		}
		return flag;
	}

	/**
	 * Arguments are ignored, and the real outcome goes through HdvcmManager rather than the
	 * returned value.
	 */
	@Override
	protected Boolean doInBackground(String... arg0) {

		if (mDataTransferObjectList == null) {
			sendOneFile();
		} else {
			sendFiles();
		}
		return null;
	}

	private Remote.DataState sendFiles() {
		boolean result;
		Remote.DataState state = null;

		try {
			result = connect();

			if (!result) {
				state = mErrorCode;
				return state;
			}
			for (HdvcmManager.DataTransferObject dataTransferObject : mDataTransferObjectList) {
				// Skipping objects already marked transferred lets a later run over the same list
				// resume where it stopped.
				if (dataTransferObject.isTarget()
						&& !dataTransferObject.isTransfered()) {
					result = sendFile(dataTransferObject);
					dataTransferObject.setTransfered(result);
					if (!result) {
						state = mErrorCode;
						return state;
					}
					// A cancelled upload can still return true from storeFile, so this check is
					// what stops the loop.
					if (mErrorCode == Remote.DataState.TRANSFER_END
							&& isCancelled()) {
						state = mErrorCode;
						return state;
					}
					state = Remote.DataState.TRANSFER_PROGRESS;
					HdvcmManager.getInstance().onDataTransferNotifiedForManager(
							state);
				}
			}
		} finally {

			// Also runs after the early returns. A clean logout turns null (no files sent) or
			// TRANSFER_PROGRESS into TRANSFER_END, while error and cancel states are kept.
			if (mFtp.isConnected()) {
				result = disconnect();
				if (result) {
					if (state == null
							|| state == Remote.DataState.TRANSFER_PROGRESS) {
						state = Remote.DataState.TRANSFER_END;
					}
				} else {
					state = mErrorCode;
					// A failed logout is reported as the batch result.
				}
			}

			// One final notification per run, after the per-file progress ones.
			HdvcmManager.getInstance().onDataTransferNotifiedForManager(state);
			done = true;
		}
		return state;
	}

	/**
	 * Cancellation is checked before any connection; if set, the method returns null, but the
	 * finally block still reports TRANSFER_END.
	 */
	private Remote.DataState sendOneFile() {
		boolean result;
		Remote.DataState state = Remote.DataState.TRANSFER_ERROR;
		try {
			if (isCancelled()) {
				Log.d(TAG, "data transfer cancelled.");
				state = Remote.DataState.TRANSFER_END;
				return null;
			}
			result = send();
			if (result) {
				state = Remote.DataState.TRANSFER_END;
			} else {
				state = mErrorCode;
			}
		} finally {
			HdvcmManager.getInstance().onDataTransferNotifiedForManager(state);
			done = true;
		}
		return state;
	}

}
