/*
 * Runs the camera's recording-list screen as one state: UI events become JSON requests, and each
 * reply comes back through eventHttpRequestCallback, which runs checkError first and then updates
 * the shared CameraRequestData and CameraResponseData instances and the view. A delete is two
 * steps: each delete request is followed by a confirmation request, and a "deleting" or "wait"
 * result is re-sent after a one-second pause. A download is fetched in chunks: each reply's bytes
 * are appended to mListDownload and the next byte range is requested until the file size is
 * reached. A completion request then leads downloadComplete to write the chunks to a file and open
 * the play view. Handlers return NOT_CHANGE except after the end reply or an other-user error,
 * which move to the camera list.
 */
package com.zennolor.psn.android.hmdect.security.controller.state;

import android.app.Fragment;
import android.os.Environment;

import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.model.CameraRequestData;
import com.zennolor.psn.android.hmdect.security.model.CameraResponseData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 録画リスト画面ステート
 */
public class SecurityStateRecList extends SecurityBaseController {
	/**
	 * Chunks of the current download in arrival order; recreated for each RECORDING_DOWNLORD event
	 * and concatenated by downloadComplete.
	 */
	private List<byte[]> mListDownload;
	/**
	 * Instances come from getInstance, so any code using the same call reads the request
	 * parameters and accumulated results written here.
	 */
	public CameraRequestData mRequestData = CameraRequestData.getInstance();
	public CameraResponseData mResponseData = CameraResponseData.getInstance();

	@Override
	public SECURITY_STATE_KEY getState() {
		return SECURITY_STATE_KEY.REC_LIST;
	}

	@Override
	public SECURITY_STATE_KEY eventUiCamera(VIEW_ITEM item) {
		switch (item) {
		case RECORDING_LIST_FINISH:
			sendRequest(SecurityJsonInterface.CAMERA_RECORDING_LIST_END, null);
			break;
		case RECORDING_LIST_DELETE:
		case RECORDING_LIST_DELETE_ONE:
			sendRequest(SecurityJsonInterface.CAMERA_DEL_REC_FILE,
					mRequestData.mRecordFileDel);
			break;
		case RECORDING_LIST_DELETE_ALL:
			sendRequest(SecurityJsonInterface.CAMERA_ALLDEL_REC_FILE, null);
			break;
		case RECORDING_DOWNLORD:
			try {
				// The first range is capped at the file size, so a small file is fetched in one
				// request: with a chunk of 100000, fileSize 300000 gives endPos 100000, while
				// fileSize 50000 gives endPos 50000.
				int fileSize = mResponseData.mRecordingPlay.optInt("fileSize");
				int getSize = CameraRequestData.getDownloadSize(mSecurityNetworkInterface
						.getInsideHome());
				if (getSize > fileSize) {
					getSize = fileSize;
				}
				mRequestData.mRecordFileDownlord.put("splitNum", 0);
				mRequestData.mRecordFileDownlord.put("startPos", 0);
				mRequestData.mRecordFileDownlord.put("endPos", getSize);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			sendRequestDownload(SecurityJsonInterface.CAMERA_DL_REC_FILE,
					mRequestData.mRecordFileDownlord);
			mListDownload = new ArrayList<byte[]>();
			break;
		case RECORDING_DATE_LIST_GET:
			sendRequest(SecurityJsonInterface.CAMERA_GET_REC_DATE_LIST,
					mRequestData.mRecordListDateGet);

			break;
		case RECORDING_LIST_AT_DATE_GET:
			try {
				// Unlike the _KEEP variant, this clears the response to an empty data.recordList
				// before requesting, so addRecordList starts from nothing instead of appending to
				// earlier entries.
				mResponseData.mRecordListGet.put("data", new JSONObject());
				mResponseData.mRecordListGet.getJSONObject("data").put(
						"recordList", new JSONArray());
				sendRequest(SecurityJsonInterface.CAMERA_GET_REC_LIST_AT_DATE,
						mRequestData.mRecordListGet);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case RECORDING_LIST_AT_DATE_GET_KEEP:
			sendRequest(SecurityJsonInterface.CAMERA_GET_REC_LIST_AT_DATE,
					mRequestData.mRecordListGet);
			break;
		case RECORDING_DATE_LIST_DELETE:
			sendRequest(SecurityJsonInterface.CAMERA_DEL_REC_DATE,
					mRequestData.mRecordListAtDateDel);
			break;
		case RECORDING_DATE_LIST_DELETE_ALL:
			sendRequest(SecurityJsonInterface.CAMERA_DEL_REC_DATE_ALL, null);
			break;
		default:
			break;
		}
		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	@Override
	public SECURITY_STATE_KEY eventHttpRequestCallback(int reqResult, int reqType,
			int reqCode, JSONObject jObj, VIEW_ITEM viewItem) {
		try {
			debugLogCamera("RECV", reqCode, jObj);
			// checkError returns true when it has already handled the result with a dialog, a
			// retry or a move; mKey, which it sets, is then CAMERA_LIST for the other-user error
			// and NOT_CHANGE otherwise.
			if (checkError(reqCode, jObj)) {
				return mKey;
			}
			switch (reqCode) {
			case SecurityJsonInterface.CAMERA_RECORDING_LIST_END:
				mResponseData.mLiveInfoGet.remove("data");
				mViewManager.setViewAfterFinish(VIEW_KEY.CAMERA_LIST);
				return SECURITY_STATE_KEY.CAMERA_LIST;
			case SecurityJsonInterface.CAMERA_GET_REC_DATE_LIST:
				// With isGetFirst set in the request, the accumulated list is emptied before
				// appending, so the first page replaces and later pages extend it.
				if (mRequestData.mRecordListDateGet.getBoolean("isGetFirst")) {
					mResponseData.mRecordListDateGet.getJSONObject("data").put(
							"recordList", new JSONArray());
				}
				addRecordList(jObj, mResponseData.mRecordListDateGet);
				mViewManager.refleshView();
				break;
			case SecurityJsonInterface.CAMERA_GET_REC_LIST_AT_DATE:
				mModelInterface.stopTimer(TIMER_TYPE.LIMIT_PROGRESS_BAR_TIMER_IN);
				mModelInterface.stopTimer(TIMER_TYPE.LIMIT_PROGRESS_BAR_TIMER_OUT);

				// If dialog 28 is no longer present, the reply is dropped and dialogs are removed,
				// leaving the stored list untouched.
				if (mViewManager
						.getCameraDialog(28) == null) {
					mViewManager.removeDialog();
					break;
				}

				if (mRequestData.mRecordListGet.getBoolean("isGetFirst")) {
					mResponseData.mRecordListGet.getJSONObject("data").put(
							"recordList", new JSONArray());
				}
				addRecordList(jObj, mResponseData.mRecordListGet);
				// Only the event that cleared the list switches to the list view; the _KEEP
				// variant and retries just refresh the current view.
				if (SecurityControlManager.getInstance().mItem == VIEW_ITEM.RECORDING_LIST_AT_DATE_GET) {
					mViewManager.setView(VIEW_KEY.RECORDING_LIST);
				} else {
					mViewManager.refleshView();
				}
				break;

			case SecurityJsonInterface.CAMERA_DEL_REC_FILE:
			case SecurityJsonInterface.CAMERA_ALLDEL_REC_FILE:
			case SecurityJsonInterface.CAMERA_DEL_REC_DATE:
			case SecurityJsonInterface.CAMERA_DEL_REC_DATE_ALL:
				// Each delete reply is followed by a confirmation request; its reply goes to
				// delRecDateConf, or checkError re-sends it while the result is ERR_REC_DELETING.
				sendRequest(SecurityJsonInterface.CAMERA_DEL_REC_DATE_CONF, null);
				break;

			case SecurityJsonInterface.CAMERA_DEL_REC_DATE_CONF:
				delRecDateConf(jObj);
				break;
			case SecurityJsonInterface.CAMERA_DEL_REC_DATE_CANCEL:
				// After a cancel reply the list is emptied and fetched again: the per-date list
				// for file deletes, the date list for date deletes, both with dialog 28 shown. A
				// single-file delete first closes the activity.
				switch (SecurityControlManager.getInstance().mItem) {
				case RECORDING_LIST_DELETE:
				case RECORDING_LIST_DELETE_ALL:
					mViewManager.showDialogCameraActivity(28);
					mResponseData.mRecordListGet.getJSONObject("data").put(
							"recordList", new JSONArray());
					sendRequest(SecurityJsonInterface.CAMERA_GET_REC_LIST_AT_DATE, mRequestData.mRecordListGet);
					break;
				case RECORDING_LIST_DELETE_ONE:
					mViewManager.finishActivity();
					mResponseData.mRecordListGet.getJSONObject("data").put(
							"recordList", new JSONArray());
					sendRequest(SecurityJsonInterface.CAMERA_GET_REC_LIST_AT_DATE, mRequestData.mRecordListGet);
					break;
				case RECORDING_DATE_LIST_DELETE:
				case RECORDING_DATE_LIST_DELETE_ALL:
					mViewManager.showDialogCameraActivity(28);
					mResponseData.mRecordListDateGet.getJSONObject("data").put(
							"recordList", new JSONArray());
					sendRequest(SecurityJsonInterface.CAMERA_GET_REC_DATE_LIST, mRequestData.mRecordListDateGet);
					break;
				default:
					break;
				}
				break;
			case SecurityJsonInterface.CAMERA_GET_REC_DATE_CANCEL:
				mViewManager.refleshView();
				break;
			case SecurityJsonInterface.CAMERA_DL_REC_FILE:
				recFileDownload(jObj);
				break;
			case SecurityJsonInterface.CAMERA_DL_REC_FILE_COMP: {
				// The chunks are written only while dialog 16 is still present; otherwise dialogs
				// are removed and nothing is saved.
				Fragment prev = mViewManager.getCameraDialog(16);
				if (prev == null) {
					mViewManager.removeDialog();
					break;
				}
				downloadComplete();
				break;
			}
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * Handles each chunk reply. If dialog 16 is gone it sends completion with downloadComplete
	 * false. Otherwise the next range starts at the previous endPos and grows by the chunk size,
	 * capped at fileSize. Example with fileSize 250000 and chunk 100000: after the first reply,
	 * splitNum 1 covers 100000 to 200000; next, splitNum 2 covers 200000 to 250000; after that,
	 * startPos 250000 is not below fileSize, so completion is sent with true.
	 */
	public void recFileDownload(JSONObject jObj) {
		try {
			CameraDialog dialog = mViewManager
					.getCameraDialog(16);
			if (dialog == null) {
				JSONObject obj = new JSONObject().put("downloadComplete", false);
				sendRequest(SecurityJsonInterface.CAMERA_DL_REC_FILE_COMP, obj);
			} else {
				// The reply must carry a byte[] under "binary"; any other type throws
				// ClassCastException, which the generic catch prints, and no further range is
				// requested.
				byte[] bytes = (byte[]) jObj.optJSONObject("data")
						.get("binary");
				mListDownload.add(bytes);
				int reqSplitNum = mRequestData.mRecordFileDownlord.optInt("splitNum");
				int endPos = mRequestData.mRecordFileDownlord.optInt("endPos");
				int startPos = endPos;
				int fileSize = mResponseData.mRecordingPlay
						.optInt("fileSize");
				int getSize = CameraRequestData.getDownloadSize(mSecurityNetworkInterface
						.getInsideHome());
				endPos += getSize;
				if (endPos > fileSize) {
					endPos = fileSize;
				}
				reqSplitNum++;
				dialog.updateProgress(startPos);
				if (fileSize > startPos) {
					mRequestData.mRecordFileDownlord.put("splitNum", reqSplitNum);
					mRequestData.mRecordFileDownlord.put("startPos", startPos);
					mRequestData.mRecordFileDownlord.put("endPos", endPos);
					sendRequestDownload(SecurityJsonInterface.CAMERA_DL_REC_FILE,
							mRequestData.mRecordFileDownlord);
				} else {
					JSONObject obj = new JSONObject().put("downloadComplete", true);
					sendRequest(SecurityJsonInterface.CAMERA_DL_REC_FILE_COMP, obj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Writes the chunks in order to "recordingFileTmp" in the public Movies directory, deleting an
	 * existing file first, where a failed delete is only logged. It then opens the play view. Any
	 * exception is printed and the view is not switched.
	 */
	public void downloadComplete() {
		try {
			File dir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
			File recordingFile = new File(dir.getPath(), "recordingFileTmp");
			if(recordingFile.exists()){
				if(!recordingFile.delete()){
					HmdectLog.w("ファイル削除失敗");
				}
			}
			FileOutputStream out = FileUtils.openOutputStream(
					recordingFile, true);

			try {
				for (int i = 0; i < mListDownload.size(); i++) {
						IOUtils.write(mListDownload.get(i), out);
				}
			} finally {
				// Closing in finally releases the file even when a write fails.
				out.close();
			}
			mViewManager.setView(VIEW_KEY.RECORDING_PLAY);
		} catch (Exception ex ) {
			ex.printStackTrace();
		}
	}

	/**
	 * Logs like other requests, but sends with the REQ_DOWNLOAD request type used for chunk
	 * transfers.
	 */
	public void sendRequestDownload(final int reqCode, final JSONObject jObj) {
		try {
			debugLogCamera("SEND", reqCode, jObj);
			mSecurityNetworkInterface.requestHttpItem(SecurityNetworkInterface.REQ_DOWNLOAD, reqCode, jObj, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the result in mResponseData.mResult and resets mKey on every call. A result not
	 * listed below returns false, so the callback goes on to process the reply. A reply without
	 * "result" is printed and also returns false.
	 */
	public boolean checkError(int reqCode, JSONObject jObj) {
		boolean isError = false;
		mKey = SECURITY_STATE_KEY.NOT_CHANGE;
		try {
			mResponseData.mResult = jObj.getInt("result");

			switch (jObj.getInt("result")) {
			// 他のユーザが操作中
			case SecurityJsonInterface.ERR_OTHER_USE:
				// The end request is exempt, so leaving the screen still completes while another
				// user is operating.
				if (reqCode != SecurityJsonInterface.CAMERA_RECORDING_LIST_END) {
					mViewManager.setView(VIEW_KEY.CAMERA_LIST);
					mViewManager.toastShowOtherUserUses();
					mKey = SECURITY_STATE_KEY.CAMERA_LIST;
					isError = true;
				}
				break;
			// リクエストとAPIバージョンが一致しない
			case 201:
				// Codes 201 to 204 each remove the current dialog before showing their own error
				// dialog.
				mViewManager.removeDialog();
				mViewManager.showDialogCameraActivity(24);
				isError = true;
				break;
			// リクエスト情報が間違っている
			case 202:
				mViewManager.removeDialog();
				mViewManager.showDialogCameraActivity(21);
				isError = true;
				break;
			// 利用できるデータがない
			case 203:
				mViewManager.removeDialog();
				mViewManager.showDialogCameraActivity(15);
				isError = true;
				break;
			// リクエスト処理に失敗した
			case 204:
				mViewManager.removeDialog();
				mViewManager.showDialogCameraActivity(23);
				isError = true;
				break;
			case SecurityJsonInterface.ERR_RECORDING_DL:
				mViewManager.showDialogCameraActivity(18);
				isError = true;
				break;
			case SecurityJsonInterface.ERR_REC_DELETING:
				try {
					// Blocks the calling thread for one second before re-sending, so the camera is
					// polled at most about once a second.
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
				// Polling stops with a cancel only when this is not a single-file delete and
				// dialog 27 has gone; otherwise confirmation is requested again.
				if (SecurityControlManager.getInstance().mItem != VIEW_ITEM.RECORDING_LIST_DELETE_ONE
						&& mViewManager
								.getCameraDialog(27) == null) {
					sendRequest(SecurityJsonInterface.CAMERA_DEL_REC_DATE_CANCEL, null);
					isError = true;
				} else {
					sendRequest(SecurityJsonInterface.CAMERA_DEL_REC_DATE_CONF, null);
					isError = true;
				}
				break;
			case SecurityJsonInterface.ERR_REC_GET_WAIT:
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				// While dialog 28 is shown, the same list request is re-sent with isReflesh false.
				// For any other reqCode isError stays false and the callback handles the reply
				// normally.
				if (mViewManager
						.getCameraDialog(28) == null) {
					sendRequest(SecurityJsonInterface.CAMERA_GET_REC_DATE_CANCEL, null);
					isError = true;

				} else {
					switch (reqCode) {
					case SecurityJsonInterface.CAMERA_GET_REC_DATE_LIST:
						mRequestData.mRecordListDateGet.put("isReflesh", false);
						sendRequest(SecurityJsonInterface.CAMERA_GET_REC_DATE_LIST,
								mRequestData.mRecordListDateGet);
						isError = true;
						break;
					case SecurityJsonInterface.CAMERA_GET_REC_LIST_AT_DATE:
						mRequestData.mRecordListGet.put("isReflesh", false);
						sendRequest(SecurityJsonInterface.CAMERA_GET_REC_LIST_AT_DATE,
								mRequestData.mRecordListGet);
						isError = true;
						break;
					default:
						break;
					}
				}
				break;
			case SecurityJsonInterface.ERR_REC_DELETE_FAIL_RECORDING:
			case SecurityJsonInterface.ERR_REC_DELETE_FAIL_OTHERFILES:
				// A refused delete shows dialog 30 for delete-all on the date list and dialog 29
				// for every other item.
				switch (SecurityControlManager.getInstance().mItem) {
				case RECORDING_DATE_LIST_DELETE_ALL:
					mViewManager.showDialogCameraActivity(30);
					break;
				default:
					mViewManager.showDialogCameraActivity(29);
					break;
				}
				isError = true;
				break;
			default:
				break;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return isError;
	}

	/**
	 * Appends each entry of the reply's data.recordList to recList's data.recordList. If the reply
	 * lacks data or recordList, or either is null, recList is unchanged. recList must already hold
	 * data.recordList, or the JSONException is printed and nothing is appended.
	 */
	public void addRecordList(JSONObject jObj, JSONObject recList) {
		try {
			if (!jObj.isNull("data")
					&& !jObj.getJSONObject("data").isNull("recordList")) {

				JSONArray jObjArray = jObj.getJSONObject("data")
						.getJSONArray("recordList");
				JSONArray recordListArray = recList.getJSONObject("data")
						.getJSONArray("recordList");

				for (int i = 0; i < jObjArray.length(); i++) {
					recordListArray.put(jObjArray.get(i));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void delRecDateConf(JSONObject jObj) {
		try {
			// Delete-all removes the recordList key before refreshing, a single-file delete closes
			// the activity without a refresh, and other items only refresh.
			switch (SecurityControlManager.getInstance().mItem) {
			case RECORDING_LIST_DELETE_ALL:
				mResponseData.mRecordListGet.getJSONObject("data").remove(
						"recordList");
				break;
			case RECORDING_LIST_DELETE_ONE:
				mViewManager.finishActivity();
				return;
			case RECORDING_DATE_LIST_DELETE_ALL:
				mResponseData.mRecordListDateGet.getJSONObject("data").remove(
						"recordList");
				break;
			default:
				break;
			}
			mViewManager.refleshView();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void eventIncoming() {
		super.eventIncoming();
		// An incoming call also sends the end request, whose reply moves the state back to the
		// camera list.
		sendRequest(SecurityJsonInterface.CAMERA_RECORDING_LIST_END, null);
	}

	// 通知
	@Override
	public void eventNotifyCallLog() {
		super.eventNotifyCallLog();
	}

	@Override
	public void eventNotifyTam() {
		super.eventNotifyTam();
	}

	@Override
	public SECURITY_STATE_KEY eventTelephoneStateRinging() {
		SECURITY_STATE_KEY ret = SECURITY_STATE_KEY.NOT_CHANGE;
		// アクティビティ閉じる
		mSecurityModelInterface.setSettingMap("killActivity", true);
		mViewManager.setResetStateMachine();
		mViewManager.getResetStateMachine().execute(0);
		mSecurityModelInterface.setShowQuickAccess(false);

		mSecurityModelInterface.setIsHubRebootingInCountry(false);
		if (mSecurityModelInterface.getBaseConnect() == 5) {
			HmdectLog.i("[FW_Update]ホームキー押下されたので次回FWアップデートチェック");

			mSecurityModelInterface.isHmdectTopActivity(true);
			mSecurityModelInterface.setShowUpdate(false);
		}
		mSecurityModelInterface.setShowedDeviceUpdateDialog(false);

		return ret;
	}

}
