package com.zennolor.psn.android.hmdect.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.middle.Log;
import com.zennolor.psn.android.hmdect.model.CallLogData;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.calllog.CallLogListData;
import com.zennolor.psn.android.hmdect.model.ifandroid.GalleryHandler;
import com.zennolor.psn.android.hmdect.view.MessageUtility;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;

import java.io.File;
import java.util.List;

public class DialActivity extends BaseActivity implements
	View.OnClickListener,
	View.OnTouchListener,
	View.OnLongClickListener,
	TextWatcher,
	AdapterView.OnItemClickListener,
	MessageUtility.OnSelectDataTransferAction
{
	
	/**********************/
	/**********************/
	/**** メンバ変数定義 ****/
	/**********************/
	/**********************/
	private Context mContext;
	
	
	private ListView mCallLogList;
	private int selectableCallLogItem;

	private AlertDialog mDialogSelectNumber;

	protected File clopFile;

	private AlertDialog mDialogCallLogAllDelete;

	private String SUPPORT_URL = "http://maker.example/support/tel/air";
	
	
	/**********************/
	/**********************/
	/****     処理定義    ****/
	/**********************/
	/**********************/
	

	@Override
	public void closeActivityForResult() {
		// Finishes any child activity still open under these request codes, so none returns a
		// result after this activity closes.
		finishActivity(ACTIVITY_REQUEST_CODE.SET_RINGTONE.getIntValue());
		finishActivity(ACTIVITY_REQUEST_CODE.SET_INTERCOM_RINGTONE.getIntValue());
		finishActivity(ACTIVITY_REQUEST_CODE.INSERT_CONTACT.getIntValue());
		finishActivity(ACTIVITY_REQUEST_CODE.PICK_CONTACT_SELECT.getIntValue());
		finishActivity(ACTIVITY_REQUEST_CODE.PICK_CONTACT_CALL_ADD.getIntValue());
		finishActivity(ACTIVITY_REQUEST_CODE.PICK_CONTACT.getIntValue());
		finishActivity(ACTIVITY_REQUEST_CODE.PICK_PICTURE.getIntValue());
		finishActivity(ACTIVITY_REQUEST_CODE.REQUEST_CROP_PICK.getIntValue());
		
		super.closeActivityForResult();
	}
	
	/**
	 * View更新。
	 */
	public void refleshView() {
		debugLog(new Throwable(),"refleshView");
		selectView(vm.getView());
	}
	
	/**
	 * ダイアログ呼び出し
	 *  
	 */
	public void setDialog() {
		debugLog(new Throwable(),"setDialog");
	}
	
	public void setToast()
	{
		debugLog(new Throwable(),"setToast");
		showToast(R.string.deleted);
	}
	
	/**
	 * Closes the message confirm dialog and the progress dialogs, which removeDialog leaves open.
	 * Unlike removeDialog, it does not close the number chooser.
	 */
	public void setIns() {

		/**** ダイアログ処理 ****/
		// 詳細毎を消す
		cancelDeteil();

		cancelDialogDeleteCallLogDetail();

		cancelDialogDeleteCallLogDetailIncomingcall();

		// 選択ダイアログ消す
		cancelDialogSelect();

		// 音量設定、着信動作設定等のダイアログ系を消す
		cancelDialogVolume();

		// 機器登録解除確認ダイアログ消す
		cancelDialogCfmDeregist();

		// メッセージカードを消す
		MessageUtility message = MessageUtility.getInstance(this);
		message.closeConfirmDialog();
		
		// 着信履歴全消しダイアログ
		cancelCallLogAllDelete();
		
		
		/**** 板の共通処理 ****/
		// ダイアログ系
		cancelDialogBase();
	}

	private void cancelDialogBase() {

		closeProgressDialog();
		
		closeFirmwareUpdatingProgressDialog();
		
	}

	
	
	private void cancelCallLogAllDelete() {

		if(mDialogCallLogAllDelete != null)
		{
			mDialogCallLogAllDelete.cancel();
			// Clearing the field makes repeated calls harmless.
			mDialogCallLogAllDelete = null;
		}
		
	}

	

	
	
	private void showToast(int message_id)
	{
		Toast toast = Toast.makeText(this, message_id, Toast.LENGTH_LONG);
		toast.show();
	}
	
	/**
	 * 即時に終了しなければならないダイアログを終了する。
	 */
	public void removeDialog()
	{
		/**** ダイアログ処理 ****/
		// 詳細を消す
		cancelDeteil();
		
		cancelDialogDeleteCallLogDetail();
		
		cancelDialogDeleteCallLogDetailIncomingcall();
		
		// 選択を消す
		cancelDialogSelectNumber();

		// 選択消す
		cancelDialogSelect();

		// 設定消す
		cancelDialogVolume();

	}
	
	/**
	 * clopFileの取得
	 * @return clopfile
	 */
	public File getClopFile() {
		return clopFile;
	}

	/**
	 * clopFileの設定
	 * @param clopfile clopfile
	 */
	public void setClopFile(File clopfile) {
		this.clopFile = clopfile;
	}

	
	
	/**
	 * アクティビティの終了を受け取る。<br>
	 *<br>
	 * @param requestCode 要求コード
	 * @param resultCode 結果コード
	 * @param data 返却データ
	 *
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
	    clearActivityRequestCode();

	    ACTIVITY_REQUEST_CODE code = ACTIVITY_REQUEST_CODE.valueOf(requestCode);
	    
	    switch (code) {

		case SET_RINGTONE:
		    if (resultCode == Activity.RESULT_OK) {
			Uri uri = (Uri) data.getExtras().get(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			// A null pick means the user chose silence, so it is stored as the silent ringtone
			// marker.
			if (uri == null) {
			    uri = Uri.parse(ModelInterface.RINGTONE_SILENT);
			}

			// A pick equal to the system default ringtone URI is not stored, so the earlier
			// ringtone setting stays.
			if(!uri.equals(Uri.parse("content://settings/system/ringtone")))
			{
			    mModelInterface.setLandlineRingtoneUri(uri);
			}
		    }
		    // The destroy flag is set even when the picker was cancelled.
		    setIsDestroy(true);
		    break;
			
		case SET_INTERCOM_RINGTONE:
		    if (resultCode == Activity.RESULT_OK) {
			Uri uri = (Uri) data.getExtras().get(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			if (uri == null) {
			    uri = Uri.parse(ModelInterface.RINGTONE_SILENT);
			}

			if(!uri.equals(Uri.parse("content://settings/system/ringtone")))
			{
			    mModelInterface.setIntercomRingtoneUri(uri);
			}
		    }
		    setIsDestroy(true);
		    break;

		case INSERT_CONTACT:
		    setIsDestroy(true);
		    vm.softKeyPress(VIEW_ITEM.INSERT_CONTACTS);
		    break;

		case PICK_CONTACT_SELECT:
		    setIsDestroy(true);
		    
		    if(resultCode == Activity.RESULT_OK)
		    {
				Uri uriContact = data.getData();
				List<CallLogData> datas = mModelInterface.selectContactsDial(uriContact);
				// A null or empty list shows a toast, one number is used directly, and several
				// open a chooser dialog.
				if(datas == null || datas.size() == 0) 
				{
				    vm.toastShow(R.string.no_number);
				}
				else if(datas.size() == 1)
				{
				    vm.setCallLogData(datas.get(0));
				    vm.softKeyPress(VIEW_ITEM.SELECT_CONTACTS);
				}
				else
				{
	                // This call must assign mDialogSelectNumber before the lines below use it.
	                createDialogSelectNumber(datas);
	                vm.tabPress(VIEW_ITEM.TAB_PHONE);
	                
	    		    mDialogSelectNumber.setCancelable(true);
	    		    mDialogSelectNumber.setCanceledOnTouchOutside(true);
	    		    mDialogSelectNumber.show();
				}
		    }
		    break;
			
		case PICK_CONTACT_CALL_ADD:
		    setIsDestroy(true);
		    
		    if(resultCode == Activity.RESULT_OK)
		    {
			CallLogData callLogData = new CallLogData(resultCode, SUPPORT_URL, null, resultCode, resultCode, SUPPORT_URL);
			CallLogListData callLogListData
			    = (CallLogListData)mCallLogList.getAdapter().getItem(selectableCallLogItem);
			callLogData.setDialNumber(callLogListData.getNumber());
			
			vm.setContactsUri(data.getData());
			vm.setCallLogData(callLogData);
			
			vm.softKeyPress(VIEW_ITEM.ADD_CONTACTS);
		    }
		    break;
			
		case PICK_CONTACT:
		    if(data != null)
		    {
				Uri contactData = data.getData();

				loadContact(contactData);

				setIsDestroy(true);
			}
			else
			{
				// 返却データなしの場合は基底クラスへ通知しない
				return;
			}
			break;

		
		case PICK_PICTURE:
			if (resultCode != Activity.RESULT_OK) {
				setIsDestroy(true);
				break;
			}

			// On success the picked image is not used directly but sent on to a crop activity, so
			// setIsDestroy is left for the REQUEST_CROP_PICK result.
			Uri uri = data.getData();
			GalleryHandler galleryHandler = GalleryHandler.getInstance(mContext);
			// The crop output file is kept in a field because REQUEST_CROP_PICK reads it in a
			// later callback.
			clopFile = galleryHandler.createCropFile();
			Intent gintent = GalleryHandler.createRequestCropIntent(uri, clopFile);

			// This flag keeps onUserLeaveHint from firing on this activity when the crop screen
			// opens.
			gintent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			startActivityForResult(gintent, ACTIVITY_REQUEST_CODE.REQUEST_CROP_PICK);
			
			break;

		case REQUEST_CROP_PICK:
			setIsDestroy(true);

			if (resultCode == Activity.RESULT_OK) {
				if(clopFile == null){
					Log.d("DialActivity ", "onActivityResult() clopFile is null");
				break;
				}

				boolean  getPictureResult = resizeAndSaveFile(clopFile);
				if(getPictureResult == true){
					this.requestFileTransfer(clopFile);
				}
				// The crop file is deleted whether or not the resize succeeded, but only on a
				// RESULT_OK with a non-null file.
				clopFile.delete();
			}
			break;
		default:  break;
	    }

		// The base class is told of every result except PICK_CONTACT without data, which returns
		// early above.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
