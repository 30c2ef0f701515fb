package com.zennolor.psn.android.hmdect.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.db.TemporaryContacts;
import com.zennolor.psn.android.hmdect.model.ifandroid.GalleryHandler;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_Contacts;
import com.zennolor.psn.android.hmdect.model.ifandroid.MediaHandler;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseDetailRowData;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PsInfoForTransfer;
import com.zennolor.psn.android.hmdect.model.ifmiddle.WirelessApData;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.view.ActionButton;
import com.zennolor.psn.android.hmdect.view.AsyncDialog;
import com.zennolor.psn.android.hmdect.view.DataTransferNextButton;
import com.zennolor.psn.android.hmdect.view.DataTransferSendButton;
import com.zennolor.psn.android.hmdect.view.DataTransferStatusLayout;
import com.zennolor.psn.android.hmdect.view.DataTransferStatusView;
import com.zennolor.psn.android.hmdect.view.MessageUtility;
import com.zennolor.psn.android.hmdect.view.SendContactsTextView;
import com.zennolor.psn.android.hmdect.view.manager.DataTransfarType;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DialActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener
						,View.OnLongClickListener, TextWatcher, AdapterView.OnItemClickListener
						,MessageUtility.OnSelectDataTransferAction
{
	private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY;

	private  ListView mListRegistToBase;
	private  ListView mListSelectBase;
	private  ListView mListBaseDetail;
	private  ListView mListDeregistration;

	private Context mContext;
	private LinearLayout mCallLogView;
	private LinearLayout mContactsView;
	private LinearLayout mDialerView;
	private LinearLayout mMoreView;
	private ScrollView   mSettingView;
	private LinearLayout mTalkingView;
	private LinearLayout mWaitingView;
	private FrameLayout mRegistToBaseView;
	private FrameLayout mSelectBaseView;
	private FrameLayout mBaseDetailView;
	private FrameLayout mDeregistrationView;

	private ListView    mMoreList;
	private ImageButton mBackSpace;

	private EditText mUri;
	private TextView mPlus;
	private TextView mPause;
	private TextView mFr;
	private TextView mTextCall;
	private TextView mTextCallLog;
	private TextView mTextContacts;
	private TextView mTextMore;
	private TextView mTextDialer;
	private Button mCall;
	private Button mCallLog;
	private Button mContacts;
	private Button mMore;
	private Button mDialer;
	private Button mBtnRegistToBaseOk;
	private Button mBtnDeregistrationOk;
	private Button mBtnSelectBaseSelect;
	private Button mBtnSelectBaseDetails;
	private Button mBtnBaseDetailSelect;
	private Button mBtnBaseDetailEdit;

	private ImageView   mImageCall;
	private ImageView   mImageCallLog;
	private ImageView   mImageContacts;
	private ImageView   mImageMore;
	private ImageView   mImageDialer;

	private BaseUnregistUnitAdapter	mRegistToBaseAdapter;
	private BaseRegistUnitAdapter	mSelectBaseAdapter;
	private List<IF_Contacts.Contact> mContactList = new ArrayList<IF_Contacts.Contact>();

	private BaseDetailAdapter		mBaseDetailAdapter;
	private BaseRegistUnitAdapter	mDeregistrationAdapter;

	private FrameLayout         mSendContactsView;
	private LinearLayout        mSendContactsBody;
	private SendContactsTextView mSendContactsSeparator;
	private DataTransferSendButton    mButtonSendContactsAddToList;
	private ActionButton mButtonSendContactsSendAll;
	protected ActionButton mButtonSendContactsCancel;
	private DataTransferNextButton  mButtonSendContactsBtn3;

	private Button            mBtnWirelessApAddToList;
	private Button            mBtnWirelessApDelete;
	private ListView          mListWirelessAp;
	private WirelessApAdapter mWirelessApAdapter;
	private FrameLayout       mWirelessApView;

 	/**
 	 * Static, so the selected row on the base selection screen is kept across instances; -1 means
 	 * nothing is selected.
 	 */
 	private static int baseSelectPosition = -1;

	private AsyncDialog mAsyncDialog;

	/**
	 * Switches the screen to the one for key. Each case sets one or more is* flags and fills its
	 * own panel. The code after the switch then uses those flags to colour the tab bar and show
	 * exactly one panel. Cases that return early skip all of that shared work.
	 */
	private void selectViewReal(VIEW_KEY key) {
		android.util.Log.d("TEST","selectViewReal called.");
		viewTimeLog("selectView          :START");
		boolean isDialer         = false;
		boolean isCallLog        = false;
		boolean isContacts       = false;
		boolean isMore           = false;
		boolean isSetting           = false;
		boolean isRegisterToBase    = false;
		boolean isSelectBase        = false;
		boolean isBaseDetal   = false;
		boolean isWirelessAp			= false;
		boolean isDeregistration		= false;
		boolean isSendContacts			= false;
		boolean isContactsListEmpty		= false;
		boolean isAddToList				= false;
		boolean isSelectHeadset			= false;
		boolean isSendProgress			= false;
		boolean isSendRingtone       = false;
		String mediaFileName = null;
		// The contact limit that greys out the add button in every send-contacts branch below.
		int max_contacts = getResources().getInteger(R.integer.max_contacts);
		// Cases are the positions that the VIEW_KEY switch table gives each key.
		switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[key.ordinal()]) {
		case 1:
			isDialer = true;
			mBackSpace.setVisibility(View.VISIBLE);
			// Idle dial pad: backspace and the soft key labels are shown. Plus and flash swap
			// their text according to the model's oper and recall modes.
			this.setDialNumber(mModelInterface.getDial());
			mTalkingView.setVisibility(View.INVISIBLE);
			mWaitingView.setVisibility(View.VISIBLE);
			if (mModelInterface.isOper()) {
				mPlus.setText(R.string.oper);
			} else {
				mPlus.setText(R.string.plus);
			}
			mPause.setText(R.string.pause);
			if (mModelInterface.isRecall()) {
				mFr.setText(R.string.recall);
			} else {
				mFr.setText(R.string.flash);
			}
			setLed(mCall, mImageCall, mTextCall);
			break;
		case 2:
		case 6:
			isCallLog = true;
 			selectCallTab(vm.getSelectCallLogTab());
			break;
		case 3:
            // A pending request to return to the top of More drops any transfer in progress and
            // its list once. The flag is then cleared so later visits keep their state.
            if (vm.isTopOfMoreRequired()) {
                vm.clearDataTransferResource();
                mSendContactsBody.removeAllViews();
                vm.setTopOfMoreRequired(false);
            }
			isMore = true;
			MoreAdapter moreAdapter = new MoreAdapter(this);
			// Data transfer entries in the More menu depend on whether the call interface reports
			// transfer as available.
			if (mCallInterface.isPsDataTransferAvailable()) {
				moreAdapter.setRegister(true);
			} else {
				moreAdapter.setRegister(false);
			}
			mMoreList.setAdapter(moreAdapter);
			break;
		case 4:
			isSetting = true;
			setViewSettingData();
			break;
		case 5:
			isDialer = true;
			mBackSpace.setVisibility(View.GONE);
			// In-call pad: the field is cleared before the model's dial string is added, so digits
			// are not appended to the previous text.
			String dial = mModelInterface.getDial();
			mUri.setText("");
			this.addDialNumber(dial);
			mTalkingView.setVisibility(View.VISIBLE);
			mWaitingView.setVisibility(View.INVISIBLE);
			mPlus.setText("");
			mPause.setText("");
			mFr.setText("");
			break;
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
			// These keys are handed to the view manager. The early return leaves tabs and panel
			// visibility untouched.
			vm.setView(key);
			return;
		case 20:
			isRegisterToBase  = true;
			List<BaseUnitData> baseUnitDatas = mModelInterface.getBaseInfos(false);
			mRegistToBaseAdapter = new BaseUnregistUnitAdapter(this, baseUnitDatas);
			mListRegistToBase.setAdapter(mRegistToBaseAdapter);
			// OK stays disabled until a base row is chosen.
			mBtnRegistToBaseOk.setEnabled(false);
			break;
		case 21:
			isSelectBase = true;
			baseUnitDatas = mModelInterface.getBaseInfos(true);

			// When reached from ADD_TO_LIST the adapter is built with false instead of true, and
			// Select is always allowed below.
			if (SecurityControlManager.getInstance().getCalledViewItem() == VIEW_ITEM.ADD_TO_LIST) {
				mSelectBaseAdapter = new BaseRegistUnitAdapter(this, baseUnitDatas,
						false);
			} else {
				mSelectBaseAdapter = new BaseRegistUnitAdapter(this, baseUnitDatas, true);
			}
			mListSelectBase.setAdapter(mSelectBaseAdapter);


			// Both buttons start disabled and are enabled only if a valid earlier selection is
			// restored.
			mBtnSelectBaseSelect.setEnabled(false);
			mBtnSelectBaseDetails.setEnabled(false);

			if (baseSelectPosition < 0) {
				mBtnSelectBaseSelect.setEnabled(false);
				mBtnSelectBaseDetails.setEnabled(false);
			} else {
				// baseSelectPosition is read against the freshly built adapter, so it must still
				// index a row of the new list. A row with a negative id counts as no selection.
				BaseUnitData dataBaseSelected = (BaseUnitData) mSelectBaseAdapter.getItem(baseSelectPosition);
				if (dataBaseSelected.getId() < 0) {
					mBtnSelectBaseSelect.setEnabled(false);
					mBtnSelectBaseDetails.setEnabled(false);
				} else {
					mListSelectBase.setSelection(baseSelectPosition);

					mSelectBaseAdapter.setSelectable(baseSelectPosition);
					mSelectBaseAdapter.notifyDataSetChanged();

					mBtnSelectBaseDetails.setEnabled(dataBaseSelected.isSelectable());

					if (SecurityControlManager.getInstance().getCalledViewItem() == VIEW_ITEM.ADD_TO_LIST) {
						mBtnSelectBaseSelect.setEnabled(true);
					}
					else {
						// Select is refused for the base already connected, but only when the user
						// has chosen a specific base (non-zero) and the row id is non-zero.
						if (dataBaseSelected.getId() == mModelInterface
								.getCurrentConnectedBaseNumber()
								&& mModelInterface.getUserSelectedBaseNumber() != 0
								&& dataBaseSelected.getId() != 0) {
							mBtnSelectBaseSelect.setEnabled(false);
						} else {
							mBtnSelectBaseSelect.setEnabled(dataBaseSelected.isSelectable());
						}
					}
				}
			}
			break;
		case 22:
			isBaseDetal = true;
			int iDetailBaseNum = (int)vm.getSelectBaseId();
			List<BaseDetailRowData> datas = new ArrayList<BaseDetailRowData>();
			// Id 0 is the automatic entry. It shows only the current base, and both buttons are
			// blanked and disabled.
			if (iDetailBaseNum != 0 ) {
				DataManager.Settings.BaseInfo.BaseInfoData dataSelected = mModelInterface.getBaseInfo(iDetailBaseNum);
				boolean isCurrentConnectedBase = false;
				if (iDetailBaseNum == mModelInterface.getCurrentConnectedBaseNumber() && mModelInterface.getUserSelectedBaseNumber() != 0) {
					isCurrentConnectedBase = true;
				}

				((TextView)this.findViewById(R.id.base_detail_title)).setText(Integer.toString(dataSelected.mIndex) + " " + dataSelected.mName);

				BaseDetailRowData data = new BaseDetailRowData(getString(R.string.macaddress), dataSelected.mMacAddress, isCurrentConnectedBase);
				datas.add(data);

				data = new BaseDetailRowData(getString(R.string.ipaddress), dataSelected.mIpAddress, false);
				datas.add(data);

				data = new BaseDetailRowData(getString(R.string.mobile_phones_name), dataSelected.mOwnName, false);
				datas.add(data);

				String strWirelessAccessPoint = "";
				List<WirelessApData> listWirelessApData = mModelInterface.getWirelessApInfos(iDetailBaseNum);
				// Exactly 10 entries are read, so the list returned for this base must hold at
				// least 10 items. Matching entries become lines of "id name", using the MAC
				// address when the SSID is empty, for example "1 HomeNet\n3 <mac>".
				for (int i = 0; i < 10; i++) {
					WirelessApData wadata = listWirelessApData.get(i);
					int baseNum = wadata.getBaseNumber();
					if (baseNum == iDetailBaseNum) {
						if (strWirelessAccessPoint.isEmpty() == false) strWirelessAccessPoint = strWirelessAccessPoint + "\n";
						strWirelessAccessPoint = strWirelessAccessPoint + Integer.toString(wadata.getId());
						strWirelessAccessPoint = strWirelessAccessPoint + " ";
						if (wadata.getSsid().isEmpty()) {
							strWirelessAccessPoint = strWirelessAccessPoint + wadata.getMacAddress();
						} else {
							strWirelessAccessPoint = strWirelessAccessPoint + wadata.getSsid();
						}
					}
				}
				data = new BaseDetailRowData(getString(R.string.wireless_access_point), strWirelessAccessPoint, false);
				datas.add(data);

				// From ADD_TO_LIST, Select is always enabled and Edit is hidden. Otherwise Select
				// is disabled for the base already connected.
				if (SecurityControlManager.getInstance().getCalledViewItem() == VIEW_ITEM.ADD_TO_LIST) {
					mBtnBaseDetailSelect.setEnabled(true);
				} else if (isCurrentConnectedBase) {
					mBtnBaseDetailSelect.setEnabled(false);
				} else {
					mBtnBaseDetailSelect.setEnabled(true);
				}
				mBtnBaseDetailSelect.setText(getString(R.string.select));
				if (SecurityControlManager.getInstance().getCalledViewItem() == VIEW_ITEM.ADD_TO_LIST) {
					mBtnBaseDetailEdit.setEnabled(false);
					mBtnBaseDetailEdit.setText("");
				} else {
					mBtnBaseDetailEdit.setEnabled(true);
					mBtnBaseDetailEdit.setText(getString(R.string.edit));
				}
			}else {
				((TextView)this.findViewById(R.id.base_detail_title)).setText(getString(R.string.auto_details));

				int iCurrentBase = mModelInterface.getCurrentConnectedBaseNumber();
				String strCurrentBaseUnit;
				// A connected base number of 0 or less is shown as "-". Otherwise the name is
				// shown, or the MAC address when the name is empty.
				if (iCurrentBase > 0) {
					DataManager.Settings.BaseInfo.BaseInfoData dataCurrentBase = mModelInterface.getBaseInfo(iCurrentBase);
					if (dataCurrentBase.mName.isEmpty()) {
						strCurrentBaseUnit = Integer.toString(iCurrentBase) + " " + dataCurrentBase.mMacAddress;
					} else {
						strCurrentBaseUnit = Integer.toString(iCurrentBase) + " " + dataCurrentBase.mName;
					}
				} else {
					strCurrentBaseUnit = "-";
				}
				BaseDetailRowData data = new BaseDetailRowData(getString(R.string.current_base_unit), strCurrentBaseUnit, false);

				datas.add(data);

				mBtnBaseDetailSelect.setEnabled(false);
				mBtnBaseDetailEdit.setEnabled(false);
				mBtnBaseDetailSelect.setText("");
				mBtnBaseDetailEdit.setText("");
			}

			mBaseDetailAdapter = new BaseDetailAdapter(this, datas);
			mListBaseDetail.setAdapter(mBaseDetailAdapter);
			break;
		case 23:
			isWirelessAp=			 true;
			List<WirelessApData> wirelessApDatas = mModelInterface.getWirelessApInfos();
			// Walks backwards so removing an entry does not shift the ones not yet visited.
			// Entries with base number 0 or less are dropped.
			for (int i = wirelessApDatas.size();i > 0;i--) {
				WirelessApData d = wirelessApDatas.get(i-1);
				if (d.getBaseNumber() <= 0) wirelessApDatas.remove(d);
			}
			mWirelessApAdapter=new WirelessApAdapter(this,wirelessApDatas);
			mListWirelessAp.setAdapter(mWirelessApAdapter);
			mBtnWirelessApDelete.setEnabled(false);
			// Cleared first so no earlier candidate survives when Add to list ends up disabled.
			mModelInterface.setWirelessApDataForAddList(null);
			String strSsid = mModelInterface.getWirelessSsid();
			// Add to list is offered only when the phone reports an SSID not already in the list.
			// The candidate is built with zeros in its numeric fields.
			if (strSsid.isEmpty()) {
				mBtnWirelessApAddToList.setEnabled(false);
			} else {
				boolean isSameSsid = false;
				for (WirelessApData data: wirelessApDatas) {
					if (data.getSsid().equals(strSsid)) {
						isSameSsid = true;
						break;
					}
				}
				if (isSameSsid) {
					mBtnWirelessApAddToList.setEnabled(false);
				} else {
					mBtnWirelessApAddToList.setEnabled(true);
					WirelessApData apData = new WirelessApData(0,strSsid,ModelInterface.getInstance().getWirelessMacAddress(),0 );
					mModelInterface.setWirelessApDataForAddList(apData);
				}
			}
			break;
		case 24:
			isDeregistration = true;
			baseUnitDatas=mModelInterface.getBaseInfos(true);
			mDeregistrationAdapter = new BaseRegistUnitAdapter(this, baseUnitDatas, false);
			mListDeregistration.setAdapter(mDeregistrationAdapter);
			mBtnDeregistrationOk.setEnabled(false);
			break;
		case 26:
		case 33:
			{
				// Both keys share this block. START_RINGTONE prepares a ringtone send, any other
				// key a contacts send, and only the latter marks the list as empty.
				if (key == VIEW_KEY.START_RINGTONE) {
					mSendContactsBody.removeAllViews();
					isSendRingtone = true;
					vm.setCurrentDataTransferType(DataTransfarType.RINGTONE);
					MediaHandler mediaHandler = MediaHandler.getInstance(mContext);
					String ringtonePath = mediaHandler.getCurrentRingtonePath();
					// Only the last path component is shown, e.g. ".../ringtones/Bell.ogg" gives
					// "Bell.ogg".
					mediaFileName = new File(ringtonePath).getName();
				} else {
					isSendContacts = true;
					vm.setCurrentDataTransferType(DataTransfarType.CONTACTS);
					isContactsListEmpty = true;
				}

				// If a contacts list is already in the body, Add is greyed out once it holds
				// max_contacts numbers or more. With max_contacts 100, 100 numbers grey it out.
				// The list adapter must be a ContactsListAdapter.
				View rootView = mSendContactsBody.findViewById(R.id.list_contacts);
				if (rootView != null) {
					ListView listView = (ListView)rootView.findViewById(R.id.list_contacts);
					ListAdapter listAdapter = listView.getAdapter();
					int count = ((ContactsListAdapter)listAdapter).getPhoneNumberCount();
					if (max_contacts <=  count) {
						mButtonSendContactsAddToList.setEnabled(ActionButton.ButtonType.GLEY);
					} else {
						mButtonSendContactsAddToList.setEnabled(true);
					}
				}
				else {
					mButtonSendContactsAddToList.setEnabled(true);
				}
				// After a finished successful send the body is cleared to start over. Otherwise a
				// SEND_PROGRESS soft key press is recorded with the view manager.
				if (key == VIEW_KEY.SEND_CONTACTS) {
					DataTransferStatusView.SendStatus nowSendStatus = vm.getDataTransferStatus();
					if (nowSendStatus == DataTransferStatusView.SendStatus.END_OK) {
						mSendContactsBody.removeAllViews();
					} else {
						vm.recordSoftKeyPress(VIEW_ITEM.SEND_PROGRESS, true);
					}
					mButtonSendContactsSendAll.setLabel(R.string.button_send_all);
					mButtonSendContactsSendAll.setEnabled(true);
					mButtonSendContactsCancel.setLabel(R.string.cancel);
				} else {
                    mButtonSendContactsSendAll.setEnabled(false);
					mButtonSendContactsBtn3.setEnabled(false);
				}
			}
			break;
		case 27:
			isAddToList = true;
			vm.setCurrentSendContactsMenuType(ViewManager.SendContactsMenuType.ADD_TO_LIST);
			mButtonSendContactsAddToList.setLabel(R.string.button_add_to_list);
			// Same contact limit check as above, so Add is greyed out when the list is full.
			View rootView = mSendContactsBody.findViewById(R.id.list_contacts);
			if (rootView != null) {
				ListView listView = (ListView)rootView.findViewById(R.id.list_contacts);
				ContactsListAdapter contactListAdapter = (ContactsListAdapter)listView.getAdapter();
				int count = contactListAdapter.getPhoneNumberCount();

				if (max_contacts <=  count) {
					mButtonSendContactsAddToList.setEnabled(ActionButton.ButtonType.GLEY);
				} else {
					mButtonSendContactsAddToList.setEnabled(true);
				}
			} else {
				mButtonSendContactsAddToList.setEnabled(true);
			}
			mButtonSendContactsSendAll.setLabel(R.string.button_clear_list);
			mButtonSendContactsSendAll.setEnabled(true);
			mButtonSendContactsBtn3.setLabel(R.string.button_next);
			mButtonSendContactsBtn3.setEnabled(true);
			mButtonSendContactsBtn3.setVisibility(View.VISIBLE);
			break;
		case 28:
			isSelectHeadset = true;
			mButtonSendContactsAddToList.setEnabled(true);
			mButtonSendContactsSendAll.setEnabled(false);
			mButtonSendContactsBtn3.setEnabled(false);
			mButtonSendContactsCancel.setEnabled(true);
			mButtonSendContactsCancel.setLabel(R.string.cancel);
			break;
		case 29:
		case 30:
			isSendProgress = true;
			mButtonSendContactsSendAll.setEnabled(false);
			mButtonSendContactsAddToList.setEnabled(false);
			mButtonSendContactsBtn3.setEnabled(false);
			mButtonSendContactsCancel.setLabel(R.string.cancel);
			break;
		case 31:
			break;
		case 32:
			// Start from the Gallery.
			setIsDestroy(false);
			// The transfer type is recorded before the gallery starts, so it is already set when
			// the picked picture returns under PICK_PICTURE.
			vm.setCurrentDataTransferType(DataTransfarType.WALLPAPER);
			GalleryHandler.getInstance(mContext);
			Intent intent = GalleryHandler.createStartupIntent();
			// NO_USER_ACTION keeps this launch from being reported to the activity as the user
			// leaving.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			startActivityForResult(intent, ACTIVITY_REQUEST_CODE.PICK_PICTURE);
			break;
		case 34:
			vm.setCurrentDataTransferType(DataTransfarType.RINGTONE);
			vm.recordSoftKeyPress(VIEW_ITEM.SELECT_HANDSET, true);
			break;
		default:
			// An unhandled key only logs and returns, leaving the current screen as it was.
			errorLog(new Throwable(), "Illegal Arguments Error: " + "key=" + key);
			return;
		}
		// Common part: the flags set above decide which tab is drawn as selected, in green on the
		// selected background.
		int clBlack = getResources().getColor(R.color.hmdect_text_gray);
		int clGreen = getResources().getColor(R.color.hmdect_text_phone);
		int clWhite = getResources().getColor(R.color.hmdect_text_disable);

		if (isDialer) {
			mDialer.setBackgroundResource(R.drawable.draw_02_003);
			mImageDialer.setImageResource(R.drawable.draw_02_007_1);
			mTextDialer.setTextColor(clGreen);
		} else {
			mDialer.setBackgroundResource(R.drawable.selector_02_005_1);
			mImageDialer.setImageResource(R.drawable.draw_02_007_2);
			mTextDialer.setTextColor(clBlack);
		}

		if (isCallLog) {
			mCallLog.setBackgroundResource(R.drawable.draw_02_003);
			mImageCallLog.setImageResource(R.drawable.draw_02_008_1);
			mTextCallLog.setTextColor(clGreen);
		} else {
			mCallLog.setBackgroundResource(R.drawable.selector_02_005_2);
			mImageCallLog.setImageResource(R.drawable.draw_02_008_2);
			mTextCallLog.setTextColor(clBlack);
		}

		if (isContacts) {
			mContacts.setBackgroundResource(R.drawable.draw_02_003);
			mImageContacts.setImageResource(R.drawable.draw_02_009_1);
			mTextContacts.setTextColor(clGreen);
		} else {
			mContacts.setBackgroundResource(R.drawable.selector_02_005_2);
			mImageContacts.setImageResource(R.drawable.draw_02_009_2);
			mTextContacts.setTextColor(clBlack);
		}

		// More stays highlighted for every screen reached from it, including all data transfer
		// states.
		if (isMore || isSetting || isRegisterToBase || isSelectBase || isBaseDetal || isWirelessAp || isDeregistration || isSendRingtone || isSendContacts ||isContactsListEmpty || isAddToList || isSelectHeadset || isSendProgress) {
			mMore.setBackgroundResource(R.drawable.draw_02_003);
			mImageMore.setImageResource(R.drawable.draw_02_010_1);
			mTextMore.setTextColor(clGreen);
		} else {
			mMore.setBackgroundResource(R.drawable.selector_02_005_3);
			mImageMore.setImageResource(R.drawable.draw_02_010_2);
			mTextMore.setTextColor(clBlack);
		}

		// Decided from the view manager's current view, not from key. On these two views More is
		// disabled and drawn in the disabled colour.
		if(vm.getView() == VIEW_KEY.DIAL_ADDVIEW || vm.getView() == VIEW_KEY.DIAL_CALL_LOG ){
			mMore.setEnabled(false);
			mImageMore.setImageResource(R.drawable.draw_02_010_3);
			mTextMore.setTextColor(clWhite);
		} else {
			mMore.setEnabled(true);
		}

		mDialerView.setVisibility(isDialer ? View.VISIBLE : View.INVISIBLE);
		mCallLogView.setVisibility(isCallLog ? View.VISIBLE : View.INVISIBLE);
		mContactsView.setVisibility(isContacts ? View.VISIBLE : View.INVISIBLE);
		mMoreView.setVisibility(isMore || isSetting ? View.VISIBLE : View.INVISIBLE);
		mMoreList.setVisibility(isMore ? View.VISIBLE : View.INVISIBLE);
		mSettingView.setVisibility(isSetting ? View.VISIBLE : View.INVISIBLE);
		// Rebuilds the options menu for the newly shown screen.
		invalidateOptionsMenu();
		mRegistToBaseView.setVisibility(isRegisterToBase ? View.VISIBLE : View.INVISIBLE);
		mSelectBaseView.setVisibility(isSelectBase ? View.VISIBLE : View.INVISIBLE);
		mBaseDetailView.setVisibility(isBaseDetal ? View.VISIBLE : View.INVISIBLE);
		mWirelessApView.setVisibility(isWirelessAp?View.VISIBLE:View.INVISIBLE);
		mDeregistrationView.setVisibility(isDeregistration?View.VISIBLE:View.INVISIBLE);
		// One panel serves every data transfer state: contacts, ringtone, list editing, handset
		// choice and progress.
		if (!(isSendContacts ||
				isContactsListEmpty || isAddToList || isSelectHeadset || isSendProgress || isSendRingtone)) {
			mSendContactsView.setVisibility(View.INVISIBLE);
		} else {
			mSendContactsView.setVisibility(View.VISIBLE);
		}

		DataTransfarType currentType = vm.getCurrentDataTransferType();
		if (isContactsListEmpty || isAddToList || isSelectHeadset || isSendRingtone || isSendProgress) {
			View textView = mSendContactsBody.findViewById(R.id.send_contacts_message);
			ListView listView = (ListView)mSendContactsBody.findViewById(R.id.list_contacts);

			// An empty contacts send removes any leftover message view so the empty message can be
			// inflated fresh further down.
			if (isContactsListEmpty) {
				if (!isAddToList && textView != null) {
					ViewGroup viewGroup = (ViewGroup)textView.getParent();
					if (viewGroup != null)viewGroup.removeView(textView);
				}
			}

			if (isSelectHeadset) {
				// Choosing handsets for a non-contacts transfer starts from an empty body.
				if (currentType != DataTransfarType.CONTACTS) {
					mSendContactsBody.removeAllViews();
				}
			}

			if (isAddToList) {
				// Only when no list is shown yet: it is rebuilt from the stored temporary contacts
				// and scrolled back to the saved position.
				if (listView == null) {
					TemporaryContacts temporaryContacts = TemporaryContacts.getInstance(getApplicationContext());
					mContactList = temporaryContacts.retrieveTemporaryList();
					vm.setContactList(mContactList);
					ListView list = inflateContactsList(null, true);
					if (list != null) {
						int firstPosition = vm.firstVisibleContactPosition;
						int yPosition = vm.yPosition;
						list.setSelectionFromTop(firstPosition, yPosition);
					}
		            TextView tv = (TextView) mSendContactsBody.findViewById(R.id.send_contacts_message);
		            if (tv != null) {
		                ViewGroup vg = (ViewGroup)tv.getParent();
		                vg.removeView(tv);
		            }
				}
			}

			if (isSelectHeadset || isSendRingtone || isSendProgress) {
				// The separator shows contact and photo counts for contacts, and a fixed title for
				// wallpaper or ringtone.
				if (currentType == DataTransfarType.CONTACTS) {
					int countDisplayName = vm.getCountHolder().countDisplayName;
					int countPhoto = vm.getCountHolder().countPhoto;
					mSendContactsSeparator.onChange(countDisplayName, countPhoto);
					vm.setCountHolder(mSendContactsSeparator.getCountHolder());
				} else if (currentType == DataTransfarType.WALLPAPER) {
					mSendContactsSeparator.setText(R.string.more_wallpaper);
				} else {
					mSendContactsSeparator.setText(R.string.more_ringtone);
				}
			} else {
				int countDisplayName = 0;
				int countPhoto = 0;
				// An existing list is rebuilt from storage. It scrolls to the current contact if
				// one is found (index 0 or more), otherwise to the last first visible row. The
				// current contact is cleared after use.
				if (!isContactsListEmpty && listView != null) {
					mSendContactsBody.removeAllViews();
					mContactList = TemporaryContacts.getInstance(mContext).retrieveTemporaryList();
					vm.setContactList(mContactList);
					listView = inflateContactsList(null, true);
					if (listView != null) {
						int currentPostion = vm.findCurrentContact();
						vm.setCurrentContact(null);
						if (currentPostion >= 0) {
							vm.firstVisibleContactPosition = currentPostion;
						}
						int yPosition = vm.yPosition;
						listView.setSelectionFromTop(vm.firstVisibleContactPosition, yPosition);
						ListAdapter listAdapter = listView.getAdapter();
						countDisplayName = ((ContactsListAdapter)listAdapter).getCountDisplayName();
						countPhoto = ((ContactsListAdapter)listAdapter).getCountPhoto();
					}
				} else {
					View rootView = mSendContactsBody.findViewById(R.id.list_contacts);
					if (rootView != null) {
						listView = (ListView)rootView.findViewById(R.id.list_contacts);
						ListAdapter listAdapter = listView.getAdapter();
						int count = ((ContactsListAdapter)listAdapter).getPhoneNumberCount();

						if (max_contacts <=  count) {
							mButtonSendContactsAddToList.setEnabled(ActionButton.ButtonType.GLEY);
						} else {
							mButtonSendContactsAddToList.setEnabled(true);
						}
					}
					else {
						mButtonSendContactsAddToList.setEnabled(true);
					}
				}
				// Counts are not redrawn while the async dialog is busy, but the count holder is
				// still saved.
				if (mAsyncDialog== null || mAsyncDialog.isBusy() == false) {
					mSendContactsSeparator.onChange(countDisplayName, countPhoto);
				}
				vm.setCountHolder(mSendContactsSeparator.getCountHolder());
			}
		}

		if (isSelectHeadset) {
			View rootView = mSendContactsBody.findViewById(R.id.list_contacts);
			if (rootView != null) {
				// The handset list replaces any contacts list in the body.
				mSendContactsBody.removeAllViews();
			}
			mButtonSendContactsAddToList.setLabel(R.string.button_send);
			List<PsInfoForTransfer> psInfoForTransferList = getPsInfoForTransferList();

			// The stored reload flag is used once and then set to true, so later entries reload
			// the handset list.
			boolean reload = vm.getReloadHandsetList();
			inflateHandsetList(psInfoForTransferList, reload);
			vm.setReloadHandsetList(true);

			boolean hasAnyTarget = vm.hasAnyPsInfoTransferTarget(psInfoForTransferList);
			// Send is greyed out when there are no handsets. For non-contacts transfers it is also
			// greyed out when none is a target.
			if (psInfoForTransferList.size() == 0 || (currentType != DataTransfarType.CONTACTS && !hasAnyTarget)) {
				mButtonSendContactsAddToList.setEnabled(ActionButton.ButtonType.GLEY);
			}
		}

		if (isSendProgress) {
			View viewLayout = findViewById(R.id.layout_progress);
			// The progress list is rebuilt from scratch on every entry.
			mSendContactsBody.removeAllViews();
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.data_transfer_progress_list, mSendContactsBody);

			List<PsInfoForTransfer> psInfoForTransferList = getPsInfoForTransferList();
			mCallInterface.removeHandsetFromPsInfoForTransferList();
			final DataTransferStatusView.SendStatus resultStatus;
			// Once END_NG is recorded it stays the result; otherwise the result is worked out from
			// the handset list.
			if (vm.getDataTransferStatus() == DataTransferStatusView.SendStatus.END_NG) {
				resultStatus = DataTransferStatusView.SendStatus.END_NG;
			} else {
				resultStatus = vm.getResultSendStatus(psInfoForTransferList);
			}

			final boolean gleyOut = false;
			boolean checkboxEnabled = false;
			DataTransferStatusLayout progressLayout = (DataTransferStatusLayout) mSendContactsBody.findViewById(R.id.layout_progress);
			progressLayout.addList(psInfoForTransferList);
			// Close replaces Cancel once the send has ended. Checkboxes are enabled only after an
			// incomplete send.
			if (resultStatus == DataTransferStatusView.SendStatus.END_OK) {
				vm.setDataTransferStatus(resultStatus);
				progressLayout.setTitle(R.string.title_result_no_retry);
				mButtonSendContactsCancel.setLabel(R.string.close);
			} else if (resultStatus == DataTransferStatusView.SendStatus.END_NG) {
				checkboxEnabled = true;
				vm.setDataTransferStatus(resultStatus);
				progressLayout.setTitle(R.string.message_send_incomplete);
				mButtonSendContactsCancel.setLabel(R.string.close);
			} else {
				progressLayout.setTitle(R.string.title_send_progress);
			}

			boolean showTypeIcon = false;
			boolean showProgress = false;
			// Type icons and per-handset progress are shown only for contacts transfers.
			if (currentType == DataTransfarType.CONTACTS) {
				showTypeIcon = true;
				showProgress = true;
			}

			List<HandsetListAdapter.OnChangedListener> listenerList = new ArrayList<HandsetListAdapter.OnChangedListener>();
			listenerList.add(mButtonSendContactsAddToList);
			progressLayout.attachAdapter(listenerList, gleyOut, checkboxEnabled, showTypeIcon, showProgress);
		}

       if (isContactsListEmpty) {
            mButtonSendContactsAddToList.setLabel(R.string.button_add_to_list);
            mButtonSendContactsSendAll.setLabel(R.string.button_send_all);
            mButtonSendContactsBtn3.setEnabled(false);

            View textView = mSendContactsBody.findViewById(R.id.send_contacts_message);
            // The empty-list message is inflated only if it is not already in the body.
            if (textView == null)
            {
	            LayoutInflater layoutInflater = LayoutInflater.from(this);
	            ViewGroup viewGroup = (ViewGroup)layoutInflater.inflate(R.layout.data_transfer_send_contacts_list_empty, mSendContactsBody);
            }
        }

        if (isSendRingtone) {
            mButtonSendContactsAddToList.setLabel(R.string.button_send);
            mButtonSendContactsCancel.setLabel(R.string.cancel);

            TextView textView = (TextView) mSendContactsBody.findViewById(R.id.send_contacts_message);
            // The ringtone layout is inflated only once. On later entries the file name shown
            // earlier is kept.
            if (textView == null) {
	            LayoutInflater layoutInflater = LayoutInflater.from(this);
	            ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.data_transfer_send_ringtone, mSendContactsBody);
	            TextView textView2 = (TextView)viewGroup.findViewById(R.id.send_ringtone2);
	            textView2.setText(mediaFileName + "\n");
	        }
        }
        viewTimeLog("selectView          :END  ");
	}

}
