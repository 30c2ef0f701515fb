/*
 * Shows the registered hubs as a single-choice list and lets the user switch to another hub,
 * rename hubs, start adding a hub from the list footer, or deregister this device from a hub.
 * HubListAdapter holds the sorted hub list and one of three modes: normal, edit or delete. That
 * mode decides the title, the footer, the OK button and how rows look, and refleshViewReal
 * rebuilds all of these from the model. Deregistration takes several steps. A confirmation dialog
 * sets flags such as mDeleteOnlyInfoAfterSwitching and mVianaDisconnectAfterDereg, puts
 * HubConnectionStateMachine into a starting state, and then starts a hub switch or an HTTP
 * request. Later callbacks (eventChangeBaseStarted, notifyHttpRequest and the connection events)
 * are relayed to the current state, which picks the next step. The flow ends by switching back to
 * the previously selected hub, or by showing a failure dialog that offers to forget the hub
 * locally.
 */
package com.zennolor.psn.android.hmdect.security.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.middle.DebugLog;
import com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState;
import com.zennolor.psn.android.hmdect.model.db.AREA_CODE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PSTN_STATE;
import com.zennolor.psn.android.hmdect.notify.PhoneNotification;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.CollaborationModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles both button clicks (onClick) and row taps (onItemClick). A tap on the footer row arrives
 * as a position at or beyond the adapter's getCount().
 */
public class HubListActivity extends SecurityBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Kind passed to showCustomDialog for the multi-hub description dialog. It is matched again in
	 * adjustCustomDialog and onCustomDialogClick, and passed to closeAlert.
	 */
	private static final int DIALOG_KIND_DESCRIPTION = 1;
	/**
	 * Boolean intent extra. When true, onCreate shows the description dialog, but only while the
	 * stored setting multi_hub_description_checked is still 0 and the function-8/NE condition does
	 * not hold.
	 */
	public static final String EXTRA_PROMPT_DESCRIPTION = "prompt_description";

	private HubListAdapter mHubListAdapter;
	private ListView mListView;
	/**
	 * Inflated once in onCreate. refleshViewReal removes it on every refresh and adds it back only
	 * in normal mode.
	 */
	private View mFooterView;
	/**
	 * Base number that was selected when a deregistration started. switchHubBack returns to this
	 * hub when it still has a MAC address.
	 */
	private int mPrevSelectedBaseNumber;
	/**
	 * Set by deregistrationMyDevice(true) when the device is outside home. A successful delete
	 * response then goes through the VIANA_DISCONNECT step, or a local-only deregistration,
	 * instead of reporting completion straight to the state machine.
	 */
	private boolean mVianaDisconnectAfterDereg = false;
	/**
	 * Set only when the user forgets a hub other than the current one from the out-of-home dialog.
	 * When the switch to that hub succeeds, the state machine deregisters locally
	 * (deregistrationMyDevice(false)) and clears this flag. onItemClick resets it at the start of
	 * each delete-mode tap.
	 */
	private boolean mDeleteOnlyInfoAfterSwitching = false;

	/**
	 * The adapter gets this same comparator. switchHubBack sorts with it, so its fallback to
	 * element 0 picks the hub shown in the first row.
	 */
	SecurityModelInterface.HubNameComparator mHubComparator =
		new SecurityModelInterface.HubNameComparator();

	/**
	 * Created while the activity's fields are being initialised. Each state listener copies
	 * mSecurityNetworkInterface, mSecurityModelInterface and vm at that moment, so it keeps
	 * whatever those base-class fields held then.
	 */
	HubConnectionStateMachine mHubConnectionStateMachine =
		new HubConnectionStateMachine(this);

	/**
	 * Each dialog is kept in a field so that onDestroy can dismiss any still set. Some of them
	 * also guard against being shown twice. Several fields are nulled again from a dismiss or
	 * click listener.
	 */
	private AlertDialog mDeregistrationCheckDialog;
	private AlertDialog mDeregistrationInHome;
	private AlertDialog mDeregistrationOutHomeDialog;
	private AlertDialog mEditNameDialog;
	private AlertDialog mFailedToDeregRemotelyDialog;
	private AlertDialog mSameNameHubExistsErrorDialog;

	/**
	 * Value of EXTRA_LAUNCH_MODE. Only EXTRA_LAUNCH_MODE_DEREGISTRATION opens the list in delete
	 * mode; any other value, or a missing extra, gives normal mode.
	 */
	public static final int EXTRA_LAUNCH_MODE_NORMAL = 0;
	public static final int EXTRA_LAUNCH_MODE_DEREGISTRATION = 1;
	public static final String EXTRA_LAUNCH_MODE = "launch_mode";

	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hub_list);

		ListView listView = (ListView) findViewById(android.R.id.list);
		mListView = listView;
		View footerView = getLayoutInflater().inflate(R.layout.select_hub_add_hub, null);
		mFooterView = footerView;
		HubListAdapter adapter = new HubListAdapter(this, mHubComparator);
		mHubListAdapter = adapter;
		// The footer is added before setAdapter, so the ListView wraps the adapter and
		// getAdapter() returns a WrapperListAdapter. refleshViewReal checks for that wrapper
		// before removing the footer.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(this);

		Button okButton = (Button) findViewById(R.id.ok);
		okButton.setOnClickListener(this);

		Intent intent = getIntent();
		int launchMode = intent.getIntExtra(EXTRA_LAUNCH_MODE, EXTRA_LAUNCH_MODE_NORMAL);
		// switchMode invalidates the rows and already calls updateTitle. The updateTitle call
		// below repeats it after the adapter field is known to be set.
		if (launchMode == EXTRA_LAUNCH_MODE_DEREGISTRATION) {
			adapter.switchMode(HubListAdapter.MODE_DELETE);
		} else {
			adapter.switchMode(HubListAdapter.MODE_NORMAL);
		}
		updateTitle();
		// Called directly rather than posted, so the list is filled and the current hub's row is
		// checked before the first layout.
		refleshViewReal();

		// The description prompt is skipped entirely when a hub with function 8 exists and the
		// forwarding place equals the NE area code. Otherwise it needs both the intent extra and a
		// stored flag that is still 0.
		if (mSecurityModelInterface.existsHubHavingFunction(8) &&
			mSecurityModelInterface.getForwardingPlace() == AREA_CODE.NE.getCode()) {
			// NE kakin registered
			// Not prompt
		} else {
			boolean promptDescription = intent.getBooleanExtra(EXTRA_PROMPT_DESCRIPTION, false);
			if (promptDescription) {
				// Reads 0 while unset. onCustomDialogClick writes 1 once the user confirms with
				// the checkbox ticked, and after that this dialog never opens from here again.
				int multiHubDescriptionChecked = SecuritySettingsUtility.getInt(getContentResolver(),
						"multi_hub_description_checked", 0);
				if (multiHubDescriptionChecked == 0) {
					showDescriptionDialog();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The login branches of notifyHttpRequest and ConnectingToTarget store HOME_LOGIN with
		// setViewKey when the activity is not in front. If vm reports HOME_LOGIN here, it is
		// applied again. Otherwise the marker from getNextViewItemAfterLogin decides what to
		// resume.
		VIEW_KEY viewKey = vm.getView();
		if (viewKey == VIEW_KEY.HOME_LOGIN) {
			vm.setView(viewKey);
		} else {
			int viewID = mSecurityModelInterface.getNextViewItemAfterLogin();
			// Marker -6 repeats the local deregistration steps of deregistrationMyDevice(false).
			// The machine is put into DEREGISTERING_FROM_HUB so the coming completion event is
			// handled there, and the marker is written back as -6.
			if (viewID == -6) {
				vm.showDeregistrationProgressDialogViaViana();
				mHubConnectionStateMachine.changeState(HubConnectionStateMachine.State.DEREGISTERING_FROM_HUB);
				mIsDeregFromTop = true;
				mSecurityModelInterface.setSettingMap("DeregistrationMyDevice", true);
				mSecurityModelInterface.setNextViewItemAfterLogin(-6);
				int baseIndex = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
				mSecurityModelInterface.setCurrentConnectedBaseNumberWrapper(baseIndex);
				mSecurityControlManager.remoteStateChanged(HdvcmRemoteState.State.UNREGISTER);
				mSecurityNetworkInterface.resetFastConnectInfo();
				CollaborationModelInterface.getInstance().resetToken();
			} else if (viewID == -7) {
				mHubConnectionStateMachine.changeState(HubConnectionStateMachine.State.NONE);
				mSecurityModelInterface.setNextViewItemAfterLogin(0);
				showFailedToDeregRemotelyDialog();
			} else if (viewID == -8) {
				mHubConnectionStateMachine.changeState(HubConnectionStateMachine.State.NONE);
				mSecurityModelInterface.setNextViewItemAfterLogin(0);
				mSecurityModelInterface.setHubListDeregistering(false);
				if (!isNoBack()) {
					vm.setView(VIEW_KEY.START_HOME);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clears the deregistering flag and the no-back setting so neither outlives this screen.
		// After this, isNoBack() returns false.
		mSecurityModelInterface.setHubListDeregistering(false);
		mSecurityModelInterface.setSettingMap("HubListDeregistrationNoBack", null);

		// The description dialog is a custom dialog, so closeAlert closes it by kind. The
		// remaining dialogs are plain AlertDialogs held in fields.
		closeAlert(DIALOG_KIND_DESCRIPTION);
		if (mDeregistrationInHome != null) {
			mDeregistrationInHome.dismiss();
			mDeregistrationInHome = null;
		}
		if (mDeregistrationOutHomeDialog != null) {
			mDeregistrationOutHomeDialog.dismiss();
			mDeregistrationOutHomeDialog = null;
		}
		if (mDeregistrationCheckDialog != null) {
			mDeregistrationCheckDialog.dismiss();
			mDeregistrationCheckDialog = null;
		}
		if (mFailedToDeregRemotelyDialog != null) {
			mFailedToDeregRemotelyDialog.dismiss();
			mFailedToDeregRemotelyDialog = null;
		}
		if (mEditNameDialog != null) {
			mEditNameDialog.dismiss();
			mEditNameDialog = null;
		}
		if (mSameNameHubExistsErrorDialog != null) {
			mSameNameHubExistsErrorDialog.dismiss();
			mSameNameHubExistsErrorDialog = null;
		}
	}

	/**
	 * Only starts the switch. The outcome arrives later in eventChangeBaseStarted and is handled
	 * by whatever state the machine is in, so callers that need a specific reaction set the state
	 * before calling this.
	 */
	private void switchHub(int baseNumber) {
		vm.setSelectBaseId(baseNumber);
		vm.softKeyPress(VIEW_ITEM.SELECT_BASE_ITEM);
		// Callback: eventChangeBaseStarted
	}

	/**
	 * Returns true only when a hub switch was actually started. The target is the hub at
	 * mPrevSelectedBaseNumber if it has a non-empty MAC address; otherwise it is the first hub in
	 * comparator order. With no hubs left, nothing happens and the method returns false.
	 */
	private boolean switchHubBack() {
		boolean switched = false;
		BaseUnitData prevBaseUnit = mModelInterface.getBaseUnit(mPrevSelectedBaseNumber);
		String prevBaseUnitMac = null;
		if (prevBaseUnit != null) {
			prevBaseUnitMac = prevBaseUnit.getMacAddress();
		}
		BaseUnitData nextHubInfo;
		// A missing previous hub, for example after its info was deleted, is handled like an empty
		// MAC: the fallback takes the first of the remaining hubs after sorting.
		if (prevBaseUnitMac == null || prevBaseUnitMac.length() == 0 || prevBaseUnitMac.equals("")) {
			List<BaseUnitData> hubList = mModelInterface.getBaseInfos(true);
			Collections.sort(hubList, mHubComparator);
			if (hubList.size() > 0) {
				nextHubInfo = hubList.get(0);
			} else {
				nextHubInfo = null;
			}
		} else {
			nextHubInfo = prevBaseUnit;
		}
		if (nextHubInfo != null) {
			// The list is refreshed before the position lookup so positions match the current
			// model. The target row is checked even when no switch follows.
			refleshViewReal();
			int selection = mHubListAdapter.getPosition(nextHubInfo.getId());
			mListView.setItemChecked(selection, true);
			// When the target is already the selected hub, no switch is made and false is
			// returned. Callers then end the flow or go to the top screen instead of waiting for a
			// callback.
			if (nextHubInfo.getId() != mSecurityModelInterface.getUserSelectedBaseNumberWrapper()) {
				switchHub(nextHubInfo.getId());
				switched = true;
			}
		}
		return switched;
	}

	@Override
	protected void onUserLeaveHint() {
		// While the list deregistration is running, or in no-back mode, both destroy flags are
		// cleared before the base class handles the leave hint. Either condition alone is enough.
		if (mSecurityModelInterface.isHubListDeregistering()) {
			setIsHmdectDestroy(false);
			setIsDestroy(false);
		}
		if (isNoBack()) {
			setIsHmdectDestroy(false);
			setIsDestroy(false);
		}

		super.onUserLeaveHint();
	}

	private boolean isNoBack() {
		// The setting may be absent or hold a Boolean. Null counts as false, so only an explicit
		// true enables no-back behaviour.
		Boolean noBack = (Boolean)mSecurityModelInterface.getSettingMap("HubListDeregistrationNoBack");
		return noBack != null && noBack;
	}

	@Override
	public boolean forceOpposeStartInBack() {
		// In no-back mode this always answers true; otherwise the base class decides.
		return isNoBack() ? true : super.forceOpposeStartInBack();
	}

	void updateTitle() {
		int resId;
		// Any mode other than edit or delete falls through to the normal title.
		switch (mHubListAdapter.getMode()) {
		case HubListAdapter.MODE_EDIT:
			resId = R.string.select_hub_edit_title;
			break;
		case HubListAdapter.MODE_DELETE:
			resId = R.string.deregistration_from_hub;
			break;
		case HubListAdapter.MODE_NORMAL:
		default:
			resId = R.string.select_hub;
			break;
		}
		setActionBarHubList(resId);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		MenuItem menuItemEditHub = menu.findItem(R.id.edit_hub);
		// The edit item is offered only in normal mode. refleshViewReal calls
		// invalidateOptionsMenu, so this runs again after each mode change.
		menuItemEditHub.setVisible(mHubListAdapter.getMode() == HubListAdapter.MODE_NORMAL);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.edit_hub:
			HubListAdapter adapter = mHubListAdapter;
			// Entering edit mode is done only once. refleshViewReal then stops reloading the data,
			// so rows renamed in place stay as they are until edit mode ends.
			if (adapter.getMode() != HubListAdapter.MODE_EDIT) {
				adapter.switchMode(HubListAdapter.MODE_EDIT);
				refleshViewReal();
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;
		HmdectLog.d("onKeyUp(" + keyCode + ", " + event + ")");
		// In edit mode, Back returns to normal mode instead of leaving. In no-back mode, Back is
		// swallowed. Every other key, and Back in the other modes, goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			HubListAdapter adapter = mHubListAdapter;
			if (adapter.getMode() == HubListAdapter.MODE_EDIT) {
				adapter.switchMode(HubListAdapter.MODE_NORMAL);
				refleshViewReal();
				return handled;
			} else if (isNoBack()) {
				return handled;
			}
		}
		handled = super.onKeyUp(keyCode, event);

		return handled;
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		// The OK button is visible only in edit mode, and pressing it ends edit mode with a full
		// refresh.
		case R.id.ok:
			mHubListAdapter.switchMode(HubListAdapter.MODE_NORMAL);
			refleshViewReal();
			break;
		case R.id.btn_goto_webpage:
			// This button exists only in the description dialog, and adjustCustomDialog attaches
			// this listener only when it makes the button visible.
			startBrowser(getString(R.string.kakin_website_url));
			break;
		}
	}

	// =====================================================================
	// AdapterView.OnItemClickListener
	// =====================================================================

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HubListAdapter adapter = mHubListAdapter;
		int userSelectedBaseNumber = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
		// A footer tap reaches here only when refleshViewReal added the footer as selectable,
		// which needs normal mode and addHubClickable. The current hub's row is checked again so
		// the footer does not stay checked, and the current base is recorded before the add-hub
		// screen opens.
		if (position >= adapter.getCount()) {
			mListView.setItemChecked(adapter.getPosition(userSelectedBaseNumber), true);
			mSecurityModelInterface.setPrevBaseIdForAddHub(mModelInterface.getUserSelectedBaseNumber());
			mSecurityModelInterface.setHdcamInitSetupStartTrigerType(2);
			vm.softKeyPress(VIEW_ITEM.ADD_HUB);
		} else {
			// getItem returns null instead of throwing, so the branches below check for null
			// before using the row.
			BaseUnitData selection = adapter.getItem(position);
			switch (adapter.getMode()) {
			case HubListAdapter.MODE_EDIT:
				showEditNameDialog(selection);
				break;
			case HubListAdapter.MODE_DELETE:
				mDeleteOnlyInfoAfterSwitching = false;
				if (selection == null) {
					refleshView();
				} else {
					int selectedBaseNumber = selection.getId();
					// For the current hub, a live connection leads to the confirmation dialog that
					// tries remote deregistration; without one, the out-of-home dialog is shown.
					// For another hub, the in-home check for that hub's own base number picks the
					// dialog.
					if (selectedBaseNumber == userSelectedBaseNumber) {
						if (isHubConnected()) {
							showDeregistrationCheckDialog(selection);
						} else {
							showDeregistrationOutHomeDialog(selectedBaseNumber);
						}
					} else if (mSecurityNetworkInterface.getInsideHome(selectedBaseNumber)) {
						showDeregistrationInHomeDialog(selection);
					} else {
						showDeregistrationOutHomeDialog(selectedBaseNumber);
					}
				}
				break;
			default:
				// In normal mode, tapping another hub shows progress and starts a switch. In NONE
				// the machine only reacts to a failed switch. Tapping the current hub, or a null
				// row, opens START_HOME.
				if (selection != null && selection.getId() != userSelectedBaseNumber) {
					vm.showProgressDialog();
					switchHub(selection.getId());
					// Callback: eventChangeBaseStarted
				} else {
					vm.setView(VIEW_KEY.START_HOME);
				}
				break;
			}
		}
	}

	/**
	 * View Update
	 */
	@Override
	public void refleshView() {
		// Defers the rebuild to mHandler, which makes it usable from the state machine's callbacks
		// while they are still changing state.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				refleshViewReal();
			}
		});
	}

	/*
	 * Update Real View.
	 */
	private void refleshViewReal() {
		ListView listView = mListView;
		HubListAdapter adapter = mHubListAdapter;

		int mode = adapter.getMode();
		// Outside edit mode the list is reloaded from the model and sorted by setData. In edit
		// mode the adapter keeps its list, because renamed items are changed in place.
		if (mode != HubListAdapter.MODE_EDIT) {
			List<BaseUnitData> hubList = mModelInterface.getBaseInfos(true);
			adapter.setData(hubList);
		}

		boolean addHubClickable;
		// With a limit of 1, adding stays enabled while at most one hub is registered; otherwise
		// the count must be below the limit. For example, limit 1 and count 1 is enabled, limit 3
		// and count 3 is disabled, and limit 3 and count 2 is enabled.
		int maxBaseInfoCount = mSecurityModelInterface.getRegisterableMaxHubCount();
		if (maxBaseInfoCount == 1) {
			if (mModelInterface.getBaseInfoCount(true) <= maxBaseInfoCount) {
				addHubClickable = true;
			} else {
				addHubClickable = false;
			}
		} else {
			if (mModelInterface.getBaseInfoCount(true) < maxBaseInfoCount) {
				addHubClickable = true;
			} else {
				addHubClickable = false;
			}
		}
		TextView label = (TextView) mFooterView.findViewById(android.R.id.text1);
		label.setEnabled(addHubClickable);

		// Once the adapter is wrapped, the footer is removed on every refresh. The normal-mode
		// branch adds it back with its selectable flag taken from addHubClickable, so edit and
		// delete modes show no footer.
		if (listView.getAdapter() instanceof WrapperListAdapter) {
			listView.removeFooterView(mFooterView);
		}
		Button okButton = (Button) findViewById(R.id.ok);
		switch (mode) {
		case HubListAdapter.MODE_EDIT:
			okButton.setVisibility(View.VISIBLE);
			listView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
			break;
		case HubListAdapter.MODE_DELETE:
			okButton.setVisibility(View.GONE);
			listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
			break;
		case HubListAdapter.MODE_NORMAL:
		default:
			okButton.setVisibility(View.GONE);
			listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
			listView.addFooterView(mFooterView, null, addHubClickable);
			break;
		}

		// While the model reports a base change in progress and a row is already checked, the
		// user's tapped row stays checked. In every other case the current hub's row is checked
		// again. If the current hub is not in the list, getPosition gives -1 and nothing is
		// checked.
		if (!mModelInterface.isUiChangeBase() || listView.getCheckedItemPosition() == ListView.INVALID_POSITION) {
			int selection = adapter.getPosition(mSecurityModelInterface.getUserSelectedBaseNumberWrapper());
			if (selection >= 0) {
				listView.setItemChecked(selection, true);
			}
		}
		invalidateOptionsMenu();
	}

	// =====================================================================
	// Custom Dialog
	// =====================================================================

	@Override
	public void onCustomDialogClick(
			DialogInterface dialog, int which, int kind, ViewManager.DialogBtnParameter btnPram) {
		switch (kind) {
		case DIALOG_KIND_DESCRIPTION:
			// Only the OK button with the checkbox ticked stores 1. After that, onCreate never
			// prompts again.
			if (btnPram.btnStrId == R.string.ok) {
				CheckBox checkBox = (CheckBox) ((AlertDialog) dialog).findViewById(R.id.checkbox);
				if (checkBox.isChecked()) {
					SecuritySettingsUtility.setInt(getContentResolver(),
							"multi_hub_description_checked", 1);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	@SuppressLint("InflateParams")
	public void adjustCustomDialog(int kind, AlertDialog.Builder builder) {
		switch (kind) {
		case DIALOG_KIND_DESCRIPTION:
			View view = getLayoutInflater().inflate(R.layout.description_dialog_multi_hub, null);

			// When function 1 is enabled, the message is the function-1 note. Any availability
			// other than 1 appends the second note and shows the web-page button. Without function
			// 1, only the plain note is used.
			int availability = mSecurityModelInterface.getMultiHubAvailability();
			String message;
			if (mSecurityModelInterface.getBaseEnableFunctions(1)) {
				message = getString(R.string.multihub_kakin_explanatory_note);
				if (availability != 1) {
					message += "\n\n" + getString(R.string.multihub_freeplan_notes);

					View btn = view.findViewById(R.id.btn_goto_webpage);
					// The null check lets the layout leave out the button.
					if (btn != null) {
						btn.setVisibility(View.VISIBLE);
						btn.setOnClickListener(this);
					}
				}
			} else {
				message = getString(R.string.multihub_explanatory_note);
			}

			final TextView messageView = (TextView) view.findViewById(R.id.message);
			messageView.setText(message);

			builder.setView(view);
			break;
		default:
			break;
		}
	}

	private void showDescriptionDialog() {
		int titleId;
		// The title choice uses the same getBaseEnableFunctions(1) test as the message in
		// adjustCustomDialog, so title and body match.
		if (mSecurityModelInterface.getBaseEnableFunctions(1)) {
			titleId = R.string.multi_location_monitoring;
		} else {
			titleId = R.string.add_hub;
		}

		// Only the kind and the OK button are given here. The body is built by adjustCustomDialog
		// for DIALOG_KIND_DESCRIPTION, and the OK click is handled by onCustomDialogClick.
		ViewManager.DialogParameter dialogParam = new ViewManager.DialogParameter(DIALOG_KIND_DESCRIPTION, titleId, -1,
				new ViewManager.DialogBtnParameter(R.string.ok));
		showCustomDialog(dialogParam);
	}

	@SuppressLint("InflateParams")
	private void showEditNameDialog(final BaseUnitData baseInfo) {
		// A null row, for example the footer or an out-of-range position, opens nothing.
		if (baseInfo == null) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final HubListActivity activity = this;
		builder.setTitle(R.string.select_hub_edit_title);
		View view = activity.getLayoutInflater().inflate(R.layout.hub_name_edit, null);
		final EditText editText = (EditText) view.findViewById(R.id.edit_hub_name);
		setupEditTextForHubName(editText, baseInfo.getName());
		builder.setView(view);
		builder.setNegativeButton(R.string.cancel, null);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Newlines are removed from the name that is stored. The scan below only decides
				// whether the name is blank; the stored name keeps its leading whitespace. For
				// example, an input of three full-width spaces moves the start to the end, so
				// nothing is saved.
				String hubName = editText.getText().toString().replace("\n", "");
				// Skip leading whitespace, including full-width spaces
				int hubNameCheckStart = 0;
				int hubNameCheckEnd = hubName.length();
				// Characters up to ' ' (controls and space) and U+3000 count as whitespace.
				while (hubNameCheckStart < hubNameCheckEnd
						&& (hubName.charAt(hubNameCheckStart) <= ' '
						|| hubName.charAt(hubNameCheckStart) == '\u3000')) {
					hubNameCheckStart++;
				}
				// A name made up only of whitespace is ignored
				if (hubNameCheckStart != hubNameCheckEnd) {
					// A duplicate name saves nothing. The error dialog's OK reopens this edit
					// dialog for the same hub.
					if (alreadyExistsForName(baseInfo.getId(), hubName)) {
						showSameNameHubExistsErrorDialog(baseInfo);
					} else {
						// The BaseUnitData shown by the adapter is updated as well as the stored
						// base info. The list is not re-sorted until a later refresh outside edit
						// mode reloads it.
						baseInfo.setName(hubName);
						int index = baseInfo.getId();
						DataManager.Settings.BaseInfo.BaseInfoData data = mModelInterface.getBaseInfo(index);
						data.mName = hubName;
						mModelInterface.setBaseInfo(data, index);
						mHubListAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		AlertDialog dialog = builder.create();
		mEditNameDialog = dialog;
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void showSameNameHubExistsErrorDialog(final BaseUnitData baseInfo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.error);
		builder.setMessage(R.string.hub_name_duplicate_error_msg);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showEditNameDialog(baseInfo);
			}
		});
		// Not cancelable by Back or an outside touch, so the only way out is OK, which always
		// returns to the edit dialog.
		builder.setCancelable(false);
		AlertDialog dialog = builder.create();
		mSameNameHubExistsErrorDialog = dialog;
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@SuppressLint("InflateParams")
	private void showFailedToDeregRemotelyDialog() {
		// Several paths can report failure: states of the machine, notifyHttpRequest and onResume.
		// This check keeps a second copy from opening while one is on screen.
		if (mFailedToDeregRemotelyDialog != null && mFailedToDeregRemotelyDialog.isShowing()) {
			HmdectLog.i("showFailedToDeregRemotelyDialog() already showing dialog");
			return;
		}
		HmdectLog.i("showFailedToDeregRemotelyDialog()");
		// Any progress dialog from the failed step is closed so this dialog is visible.
		closeProgressDialog();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.deregistration_from_hub);
		View view = getLayoutInflater().inflate(R.layout.dialog_failed_to_deregister, null);
		builder.setView(view);

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// With the checkbox ticked, the hub is forgotten locally through
				// deregistrationMyDevice(false) under DEREGISTERING_FROM_HUB. Otherwise the user
				// is switched back to the previous hub. In SWITCHING_HUB_BACK that switch's
				// callback closes the progress dialog and refreshes. With no switch, the user goes
				// to the security top screen unless no-back is on.
				CheckBox forgetHub = (CheckBox)((AlertDialog) dialog).findViewById(R.id.forget_hub);
				if (forgetHub.isChecked()) {
					vm.showProgressDialog();
					mSecurityModelInterface.setHubListDeregistering(true);
					mHubConnectionStateMachine.changeState(HubConnectionStateMachine.State.DEREGISTERING_FROM_HUB);
					deregistrationMyDevice(false);
				} else {
					boolean hubSwitched = switchHubBack();
					if (hubSwitched) {
						if (!isNoBack()) {
							mSecurityModelInterface.setHubListDeregistering(false);
						}
						mHubConnectionStateMachine.changeState(HubConnectionStateMachine.State.SWITCHING_HUB_BACK);
					} else {
						mSecurityModelInterface.setHubListDeregistering(false);
						if (!isNoBack()) {
							vm.otherPress(VIEW_ITEM.START_HOMESECURITY_TOP);
						}
					}
				}
				// Clearing the field lets the next failure build a new dialog.
				mFailedToDeregRemotelyDialog = null;
			}
		};
		builder.setPositiveButton(R.string.ok, listener);
		// Only the OK button closes it, so one of the two branches above always runs.
		builder.setCancelable(false);

		AlertDialog dialog = builder.create();
		mFailedToDeregRemotelyDialog = dialog;
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	// =====================================================================
	// Event relay for HubConnectionStateMachine
	// =====================================================================
	@Override
	/**
	 * Notified at switching hub done.
	 * @param succeeded true if succeeded
	 */
	public void eventChangeBaseStarted(final boolean succeeded) {
		HmdectLog.i("eventChangeBaseStarted(" + succeeded + ")");
		mHubConnectionStateMachine.eventChangeBaseStarted(succeeded);
	}

	@Override
	public void eventHubConnectionFailed() {
		HmdectLog.i("eventHubConnectionFailed()");
		mHubConnectionStateMachine.eventHubConnectionFailed();
	}

	@Override
	public void eventNotifyDeregistrationCompleted(boolean succeeded) {
		mHubConnectionStateMachine.eventNotifyDeregistrationCompleted(succeeded);
	}

	// =====================================================================
	// Deregistration stuff
	// =====================================================================

	/**
	 * Deregistration confirmation while the hub is connected
	 * @param target
	 */
	@SuppressLint("InflateParams")
	private void showDeregistrationCheckDialog(final BaseUnitData target) {
		if (target == null) {
			refleshViewReal();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final HubListActivity activity = this;
		builder.setTitle(R.string.deregistration_from_hub);

		View view = getLayoutInflater().inflate(R.layout.confirm_content_deregistration, null);
		TextView hubNameView = (TextView) view.findViewById(R.id.hub_name);
		hubNameView.setText(String.format("[%s]", target.getName()));
		builder.setView(view);

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					mSecurityModelInterface.setHubListDeregistering(true);
					mVianaDisconnectAfterDereg = false;
					int userSelectedBaseNumber = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
					mPrevSelectedBaseNumber = userSelectedBaseNumber;

					if (mSecurityNetworkInterface.getInsideHome(target.getId())) {
						vm.showProgressDialog();
					} else {
						vm.showDeregistrationProgressDialogViaViana();
					}

					// When the target is the current hub, remote deregistration starts right away.
					// For any other hub, the state chosen here decides whether the machine waits
					// for a disconnect or only for the switch.
					if (target.getId() == userSelectedBaseNumber) {
						boolean precessed = deregistrationMyDevice(true);
						if (precessed) {
							mHubConnectionStateMachine.changeState(HubConnectionStateMachine.State.DEREGISTERING_FROM_HUB);
						} else {
							mHubConnectionStateMachine.changeState(HubConnectionStateMachine.State.NONE);
							activity.showFailedToDeregRemotelyDialog();
						}
					} else {
						HubConnectionStateMachine.State state;
						if (isHubConnected()) {
							state = HubConnectionStateMachine.State.DISCONNECTING_TO_SWITCH_HUB_TO_TARGET;
						} else {
							state = HubConnectionStateMachine.State.SWITCHING_HUB_TO_TARGET;
						}
						mHubConnectionStateMachine.changeState(state);

						switchHub(target.getId());
						// Callback: eventChangeBaseStarted
					}
					break;
				case DialogInterface.BUTTON_NEGATIVE:
				default:
					dialog.cancel();
					break;
				}
			}
		};
		builder.setPositiveButton(R.string.ok, listener);
		builder.setNegativeButton(R.string.cancel, listener);
		AlertDialog dialog = builder.create();
		mDeregistrationCheckDialog = dialog;
		// Cancel, from the negative button or Back, refreshes the list so the current hub's row is
		// checked again instead of the tapped target.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				refleshViewReal();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mDeregistrationCheckDialog = null;
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Outdoor
	 * @param baseNumber
	 */
	@SuppressLint("InflateParams")
	private void showDeregistrationOutHomeDialog(final int baseNumber) {
		// A second tap while the dialog is open does nothing.
		if (mDeregistrationOutHomeDialog != null && mDeregistrationOutHomeDialog.isShowing()) {
			HmdectLog.i(String.format("showDeregistrationOutHomeDialog() already showing dialog"));
			return;
		}
		HmdectLog.i("showDeregistrationOutHomeDialog(" + baseNumber + ")");

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.deregistration_from_hub);

		View view = getLayoutInflater().inflate(R.layout.deregistration_no_connection_check, null);

		TextView hubNameView = (TextView) view.findViewById(R.id.name);
		// With one hub or none registered, the hub name line is hidden.
		if (mModelInterface.getBaseInfoCount(true) <= 1) {
			hubNameView.setVisibility(View.GONE);
		} else {
			BaseUnitData baseInfo = mModelInterface.getBaseUnit(baseNumber);
			if (baseInfo != null) {
				hubNameView.setText(String.format("[%s]", baseInfo.getName()));
				hubNameView.setVisibility(View.VISIBLE);
			} else {
				hubNameView.setVisibility(View.GONE);
			}
		}

		TextView messageView = (TextView) view
				.findViewById(R.id.message);
		messageView.setVisibility(View.VISIBLE);
		messageView.setText(R.string.deregistration_no_connection_confirm_msg);

		final CheckBox forgetHubCheck = (CheckBox)view.findViewById(R.id.forget_hub_check);

		builder.setView(view);

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					boolean isForgetHubChecked = forgetHubCheck.isChecked();
					int userSelectedBaseNumber = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
					mPrevSelectedBaseNumber = userSelectedBaseNumber;
					if (isForgetHubChecked) {
						PhoneNotification.resetCallNotification();
						vm.showProgressDialog();
						// These are the local deregistration steps of
						// deregistrationMyDevice(false), done inline and with marker -6. The
						// deregistering flag is not set on this path.
						if (baseNumber == userSelectedBaseNumber) {
							mIsDeregFromTop = true;
							mHubConnectionStateMachine.changeState(HubConnectionStateMachine.State.DEREGISTERING_FROM_HUB);
							mSecurityModelInterface.setSettingMap("DeregistrationMyDevice", true);
							mSecurityModelInterface.setNextViewItemAfterLogin(-6);
							mSecurityModelInterface.setCurrentConnectedBaseNumberWrapper(userSelectedBaseNumber);
							mSecurityControlManager.remoteStateChanged(HdvcmRemoteState.State.UNREGISTER);
							mSecurityNetworkInterface.resetFastConnectInfo();
							CollaborationModelInterface.getInstance().resetToken();
						} else {
							mSecurityModelInterface.setHubListDeregistering(true);
							// When the switch to this hub succeeds, either switching state sees
							// this flag and deregisters locally instead of connecting.
							mDeleteOnlyInfoAfterSwitching  = true;
							HubConnectionStateMachine.State state;
							if (isHubConnected()) {
								state = HubConnectionStateMachine.State.DISCONNECTING_TO_SWITCH_HUB_TO_TARGET;
							} else {
								state = HubConnectionStateMachine.State.SWITCHING_HUB_TO_TARGET;
							}
							mHubConnectionStateMachine.changeState(state);
							switchHub(baseNumber);
						}
					} else {
						mVianaDisconnectAfterDereg = false;
						mPrevSelectedBaseNumber = userSelectedBaseNumber;
						mSecurityModelInterface.setHubListDeregistering(true);
						if (baseNumber == userSelectedBaseNumber) {
							connectAndDeregisterMyDevice();
						} else {
							vm.showProgressDialog();
							HubConnectionStateMachine.State state;
							if (isHubConnected()) {
								state = HubConnectionStateMachine.State.DISCONNECTING_TO_SWITCH_HUB_TO_TARGET;
							} else {
								state = HubConnectionStateMachine.State.SWITCHING_HUB_TO_TARGET;
							}
							mHubConnectionStateMachine.changeState(state);

							switchHub(baseNumber);
							// Callback: eventChangeBaseStarted
						}
					}
					break;
				case DialogInterface.BUTTON_NEGATIVE:
				default:
					dialog.cancel();
					break;
				}
			}
		};
		builder.setPositiveButton(R.string.ok, listener);
		builder.setNegativeButton(R.string.cancel, listener);

		AlertDialog dialog = builder.create();
		mDeregistrationOutHomeDialog = dialog;
		// Runs after every button as well as after cancel. The list is refreshed each time so the
		// checked row matches the model again.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mDeregistrationOutHomeDialog = null;
				refleshViewReal();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@SuppressLint("InflateParams")
	private void showDeregistrationInHomeDialog(final BaseUnitData target) {
		if (mDeregistrationInHome != null && mDeregistrationInHome.isShowing()) {
			HmdectLog.i("showDeregistrationInHomeDialog(" + target + ") already showing dialog");
			return;
		}
		HmdectLog.i("showDeregistrationInHomeDialog(" + target + ")");
		if (target == null) {
			refleshViewReal();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.deregistration_from_hub);

		View view = getLayoutInflater().inflate(R.layout.confirm_content_deregistration, null);
		TextView hubNameView = (TextView) view.findViewById(R.id.hub_name);
		hubNameView.setText(String.format("[%s]", target.getName()));
		builder.setView(view);

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					vm.showProgressDialog();
					mVianaDisconnectAfterDereg = false;
					mPrevSelectedBaseNumber = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
					mSecurityModelInterface.setHubListDeregistering(true);
					HubConnectionStateMachine.State state;
					if (isHubConnected()) {
						state = HubConnectionStateMachine.State.DISCONNECTING_TO_SWITCH_HUB_TO_TARGET;
					} else {
						state = HubConnectionStateMachine.State.SWITCHING_HUB_TO_TARGET;
					}
					mHubConnectionStateMachine.changeState(state);

					switchHub(target.getId());
					// Callback: eventChangeBaseStarted
					break;
				case DialogInterface.BUTTON_NEGATIVE:
				default:
					dialog.cancel();
					break;
				}
			}
		};
		builder.setPositiveButton(R.string.ok, listener);
		builder.setNegativeButton(R.string.cancel, listener);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				refleshViewReal();
			}
		});
		AlertDialog dialog = builder.create();
		mDeregistrationInHome = dialog;
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mDeregistrationInHome = null;
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * When not connected and the arm-only setting is off, there are three cases. Inside home, the
	 * failure dialog opens. Outside home with Viana state 2, the device deregisters at once. In
	 * any other Viana state, the device connects first, asking the user beforehand while the
	 * confirm_viana_connect setting is 0. When connected, or with the arm-only setting on, it
	 * deregisters directly.
	 */
	private void connectAndDeregisterMyDevice() {
		if (!isHubConnected() && !mSecurityModelInterface.getEnvOnlyChangeArm()) {
			if (mSecurityNetworkInterface.getInsideHome()) {
				HmdectLog.i(String.format("connectionAndDeregistrationMyDevice() isIndoor:%b", true));
				showFailedToDeregRemotelyDialog();
			} else {
				HmdectLog.i(String.format("connectionAndDeregistrationMyDevice() isIndoor:%b", false));

				int connectionState = mSecurityNetworkInterface.getVianaConnectState();
				switch (connectionState) {
				case 2:
					HmdectLog.i("connectionAndDeregistrationMyDevice() viana:VIANA_CONNECTED");
					boolean processed = deregistrationMyDevice(true);
					if (processed) {
						mHubConnectionStateMachine.changeState(HubConnectionStateMachine.State.DEREGISTERING_FROM_HUB);
					} else {
						showFailedToDeregRemotelyDialog();
					}
					break;
				default:
					HmdectLog.i("connectionAndDeregistrationMyDevice() viana:some kind of VIANA_DISCONNECTED");
					int confirmVianaConnectSetting = SecuritySettingsUtility.getInt(getContentResolver(),
							"confirm_viana_connect", 0);
					if (confirmVianaConnectSetting == 0) {
						vm.closeProgressDialog();
						// Posted to mHandler, so the confirmation dialog opens after the progress
						// dialog has closed and after this call has returned.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								showConfirmVianaDialog(true, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which) {
										case DialogInterface.BUTTON_POSITIVE:
											// OK only moves the machine to CONNECTING_TO_TARGET,
											// which then reacts to the connection and login
											// events.
											mHubConnectionStateMachine.changeState(HubConnectionStateMachine.State.CONNECTING_TO_TARGET);
											break;
										default:
											break;
										}
									}
								});
								// mConfirmVianaDialog is read right after showConfirmVianaDialog
								// returns. Cancelling has the same effect as declining in the
								// failure dialog: switch back, or return to the top screen.
								mConfirmVianaDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										closeProgressDialog();
										boolean hubSwitched = switchHubBack();
										if (hubSwitched) {
											if (!isNoBack()) {
												mSecurityModelInterface.setHubListDeregistering(false);
											}
											mHubConnectionStateMachine.changeState(HubConnectionStateMachine.State.SWITCHING_HUB_BACK);
										} else {
											mSecurityModelInterface.setHubListDeregistering(false);
											if (!isNoBack()) {
												vm.otherPress(VIEW_ITEM.START_HOMESECURITY_TOP);
											}
										}
									}
								});
							}
						});
					} else {
						// With confirmation turned off, the connection starts at once. Marker -5
						// is left for onResume after the login screen.
						mHubConnectionStateMachine.changeState(HubConnectionStateMachine.State.CONNECTING_TO_TARGET);
						vm.showDeregistrationProgressDialogViaViana();
						mSecurityModelInterface.setNextViewItemAfterLogin(-5);
						vm.softKeyPress(VIEW_ITEM.VIANA_CONNECT);
					}
					break;
				}
			}
		} else {
			boolean processed = deregistrationMyDevice(true);
			if (processed) {
				mHubConnectionStateMachine.changeState(HubConnectionStateMachine.State.DEREGISTERING_FROM_HUB);
			} else {
				showFailedToDeregRemotelyDialog();
			}
		}
	}

	/**
	 * Deregistration detail
	 * @param remoteDeregIfCan if true, try to remote-dereg
	 * @return true if process started
	 */
	private boolean deregistrationMyDevice(boolean remoteDeregIfCan) {
		mIsDeregFromTop = true;
		boolean ret = false;
		if (remoteDeregIfCan) {
			if (isHubConnected()) {
				try {
					int baseNumber = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
					mSecurityModelInterface.setCurrentConnectedBaseNumberWrapper(baseNumber);

					int ownNumHex = mModelInterface.getOwnNumber();
					// The decimal digits of the own number are read again as hexadecimal. For
					// example, 12 becomes "12", which parses to 18.
					int ownNum = Integer.parseInt(String.valueOf(ownNumHex), 16);

					JSONObject data = new JSONObject();
					data.put("deviceKind", 0x7);
					data.put("deviceNo", ownNum);
					mSecurityModelInterface.setSettingMap("RequestData", data);

					// Outside home, a successful delete is followed by a Viana disconnect step
					// (see CONNECT_SET_DELETE_DEVICE in notifyHttpRequest).
					if (!mSecurityNetworkInterface.getInsideHome()) {
						mVianaDisconnectAfterDereg = true;
					}

					mSecurityModelInterface.setSettingMap("DeregistrationMyDevice", true);

					vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
					// The progress dialog variant follows whether Viana is connected at the moment
					// the request is sent.
					if (mSecurityNetworkInterface.getVianaConnected()) {
						vm.showDeregistrationProgressDialogViaViana();
					} else {
						vm.showProgressDialog();
						PhoneNotification.resetCallNotification();
					}
					// Callback: notifyHttpRequest

					ret = true;
				} catch (JSONException e) {
				}
			}
		} else {
			// This is the local deregistration. Marker -6 leads onResume back into
			// DEREGISTERING_FROM_HUB.
			mSecurityModelInterface.setSettingMap("DeregistrationMyDevice", true);

			mSecurityModelInterface.setNextViewItemAfterLogin(-6);
			int baseIndex = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
			mSecurityModelInterface.setCurrentConnectedBaseNumberWrapper(baseIndex);
			mSecurityControlManager.remoteStateChanged(HdvcmRemoteState.State.UNREGISTER);
			mSecurityNetworkInterface.resetFastConnectInfo();
			CollaborationModelInterface.getInstance().resetToken();
			PhoneNotification.resetCallNotification();

			ret = true;
		}
		DebugLog.d("deregistrationMyDevice(" + remoteDeregIfCan + ") returns " + ret);
		return ret;
	}

	@Override
	public void notifyHttpRequest(int reqCode, int reqResult, JSONObject jObj, VIEW_ITEM viewItem) {
		debugLog(new Throwable(), "notifyHttpRequest(" + reqCode + ", " + reqResult + ", " + jObj + ", " + viewItem + ")");
		switch (reqCode) {
		// Request code 1 is dispatched on the stored login result. 0 does nothing. ERR_LOGIN and
		// ERR_ACCOUNT_LOCK lead to the login screen with marker -5. ERR_REG_PHONE disconnects
		// Viana with marker -6. Any other result ends the flow with the failure dialog.
		case 1:
		{
			int loginResult = SecurityModelInterface.getInstance().getLoginResult();
			HmdectLog.d("loginResult:" + loginResult);

			switch (loginResult) {
			case 0:
				break;
			case SecurityJsonInterface.ERR_LOGIN: {
				HmdectLog.i("[LOGIN] ERR_LOGIN!");
				vm.closeProgressDialog();
				mSecurityModelInterface.setNextViewItemAfterLogin(-5);

				// The login screen opens now only when this app's activity is on top and vm
				// reports the screen state as true. Otherwise HOME_LOGIN is stored, and onResume
				// applies it later.
				if ((mSecurityModelInterface.isHmdectTopActivity(false)) &&
					(vm.getScreenState() == true)) {
					HmdectLog.d("To Login-Activity");
					vm.setView(VIEW_KEY.HOME_LOGIN);
				} else {
					HmdectLog.d("wait background [login err]");
					vm.setViewKey(VIEW_KEY.HOME_LOGIN);
				}
				break;
			}
			case SecurityJsonInterface.ERR_ACCOUNT_LOCK: {
				HmdectLog.i("[LOGIN] ERR_ACCOUNT_LOCK!");

				ContentResolver cr = getContentResolver();
				int baseNumber = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
				// On account lock, auto-login is turned off for the current base and its stored
				// password is cleared before the login screen is shown.
				SecurityBaseInfoUtility.setInt(cr, baseNumber, "auto_login", 0);
				SecurityBaseInfoUtility.setString(cr, baseNumber, "login_password", "");

				vm.closeProgressDialog();
				mSecurityModelInterface.setNextViewItemAfterLogin(-5);

				if ((mSecurityModelInterface.isHmdectTopActivity(false)) &&
					(vm.getScreenState() == true)) {
					HmdectLog.d("To Login-Activity");
					vm.setView(VIEW_KEY.HOME_LOGIN);
				} else {
					HmdectLog.d("wait background [account lock]");
					vm.setViewKey(VIEW_KEY.HOME_LOGIN);
				}
				break;
			}
			case SecurityJsonInterface.ERR_REG_PHONE: {
				mSecurityModelInterface.setNextViewItemAfterLogin(-6);
				vm.softKeyPress(VIEW_ITEM.VIANA_DISCONNECT);
				break;
			}
			default:
			{
				closeProgressDialog();
				mSecurityModelInterface.setNextViewItemAfterLogin(0);
				mHubConnectionStateMachine.changeState(HubConnectionStateMachine.State.NONE);
				showFailedToDeregRemotelyDialog();
			}
				break;
			}
			break;
		}
		// Success needs HTTP 200, a body, and "result" equal to 0. A missing "result" throws and
		// counts as failure. On success, completion goes straight to the machine unless the Viana
		// disconnect step is pending. That step either sends VIANA_DISCONNECT, which onResume
		// resumes with marker -6, or deregisters locally when getVianaInitialState() is false.
		case SecurityJsonInterface.CONNECT_SET_DELETE_DEVICE:
			boolean succeeded = false;
			if (reqResult == 200 && jObj != null) {
				try {
					int resResult = jObj.getInt("result");
					if (resResult == 0) {
						if (mVianaDisconnectAfterDereg) {
							if (mSecurityNetworkInterface.getVianaInitialState()) {
								mSecurityModelInterface.setNextViewItemAfterLogin(-6);
								vm.softKeyPress(VIEW_ITEM.VIANA_DISCONNECT);
							} else {
								mVianaDisconnectAfterDereg = false;
								deregistrationMyDevice(false);
							}
						} else {
							mHubConnectionStateMachine.eventNotifyDeregistrationCompleted(true);
						}

						succeeded = true;
					}
				} catch (JSONException e) {
				}
			}

			// Every path that did not reach result 0 ends the flow in NONE with the failure
			// dialog.
			if (!succeeded) {
				closeProgressDialog();
				mHubConnectionStateMachine.changeState(HubConnectionStateMachine.State.NONE);
				showFailedToDeregRemotelyDialog();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Connected means one of two things: inside home with a PSTN state other than OUS, or base
	 * connect 5; or, for the outside branch, base connect 2 or 3, or Viana connected. For example,
	 * outside home with base connect 0 and Viana not connected gives false.
	 */
	private boolean isHubConnected() {
		boolean ret = false;
		if ((mSecurityNetworkInterface.getInsideHome() == true && mCallInterface.getPstnState() != PSTN_STATE.OUS)
			|| (mSecurityModelInterface.getBaseConnect() == 5)) {
			HmdectLog.i("Home In Connected");
			ret = true;
		} else if ((mSecurityModelInterface.getBaseConnect() == 3)
			|| (mSecurityModelInterface.getBaseConnect() == 2)
			|| (mSecurityNetworkInterface.getVianaConnected() == true)) {
			HmdectLog.i("Home Out Connected");
			ret = true;
		}
		DebugLog.d("isHubConnected() returns " + ret);
		return ret;
	}

	@Override
	public void eventNotifyVianaDisconnect(int errFactor) {
		DebugLog.d("eventNotifyVianaDisconnect(" + errFactor + ")");
		mHubConnectionStateMachine.eventNotifyVianaDisconnect(errFactor);
	}

	@Override
	public void eventReqVianaConnectCallback(int result, int errFactor) {
		HmdectLog.d("eventReqVianaConnectCallback(" + result + ", " + errFactor + ")");
		mHubConnectionStateMachine.eventReqVianaConnectCallback(result, errFactor);
	}

	@Override
	public void eventNotifyChangeBaseConnect(int beforeConnect, int connect) {
		DebugLog.d("eventNotifyChangeBaseConnect(" + beforeConnect + ", " + connect + ")");
		mHubConnectionStateMachine.eventNotifyChangeBaseConnect(beforeConnect, connect);
	}

	// =====================================================================
	// HubListAdapter
	// =====================================================================

	private class HubListAdapter extends BaseAdapter {
		public static final int MODE_NORMAL = 0;
		public static final int MODE_EDIT   = 1;
		public static final int MODE_DELETE = 2;

		private int mMode = MODE_NORMAL;
		private Comparator<BaseUnitData> mHubComparator;
		private List<BaseUnitData> mItemList;

		public HubListAdapter(HubListActivity activity, Comparator<BaseUnitData> comparator) {
			mHubComparator = comparator;
			// The list stays null until the first setData, so getCount is 0 and getItem returns
			// null until then.
			mItemList = null;
		}

		@Override
		public int getCount() {
			return mItemList == null ? 0 : mItemList.size();
		}

		@Override
		public BaseUnitData getItem(int position) {
			// Returns null for a null list or an out-of-range position, including the footer's
			// position, instead of throwing.
			return mItemList != null && position >= 0 && position < mItemList.size() ?
					mItemList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			BaseUnitData item = getItem(position);
			// A missing item reports id 0, so hub ids are what getPosition matches against.
			return item == null ? 0 : item.getId();
		}

		/**
		 * Linear search over the hub rows. For example, with rows [id 3, id 1], getPosition(1)
		 * returns 1, and an unknown id returns -1.
		 */
		public int getPosition(int id) {
			final int n = getCount();
			for (int i = 0; i < n; i++) {
				if (getItemId(i) == id) {
					return i;
				}
			}
			return -1;
		}

		@Override
		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused unless it still carries the edit background while the
			// adapter is not in edit mode. Such rows, and null convertViews, are inflated again.
			boolean recreateView = false;
			if (convertView == null) {
				recreateView = true;
			}
			if (convertView != null && mMode != HubListAdapter.MODE_EDIT) {
				TextView hubNameView = (TextView)convertView.findViewById(android.R.id.text1);
				if (hubNameView.getBackground() != null) {
					recreateView = true;
				}
			}

			if (recreateView) {
				convertView = getLayoutInflater().inflate(R.layout.select_hub_list_row, null);
			}
			BaseUnitData item = getItem(position);
			TextView hubNameView = (TextView) convertView.findViewById(android.R.id.text1);
			// Edit mode shows the edit background and hides the check box, and the other modes
			// clear the background. For this reason a recycled row can carry either look.
			hubNameView.setBackgroundDrawable(mMode == MODE_EDIT ?
					getResources().getDrawable(R.drawable.select_hub_edit_background)
					: null);
			convertView.findViewById(android.R.id.checkbox)
					.setVisibility(mMode == MODE_EDIT ? View.GONE : View.VISIBLE);
			// A null item shows an empty name instead of failing.
			hubNameView.setText(item == null ? "" : item.getName());
			return convertView;
		}

		/**
		 * Only the mode, the rows and the title change here. Callers follow with refleshViewReal
		 * so the footer, OK button, choice mode and menu match the new mode.
		 */
		public void switchMode(int mode) {
			mMode = mode;
			HubListAdapter.this.notifyDataSetInvalidated();
			updateTitle();
		}

		public int getMode() {
			return mMode;
		}

		/**
		 * Sorts the given list object in place, so the caller's list is reordered too. A null list
		 * is kept as-is and gives an empty adapter.
		 */
		public void setData(List<BaseUnitData> itemList) {
			if (itemList != null) {
				Collections.sort(itemList, mHubComparator);
			}
			mItemList = itemList;
			notifyDataSetChanged();
		}
	}

	// =====================================================================
	// HubConnectionStateMachine
	// =====================================================================

	/**
	 * Connection control for deregistration and hub switching.
	 * Connection events are relayed to the listener of the current state,
	 * which performs the next action and changes the state.
	 */
	private static class HubConnectionStateMachine {
		enum State {
			/** Initial state */
			NONE,
			/** State of disconnecting to switch hub */
			DISCONNECTING_TO_SWITCH_HUB_TO_TARGET,
			/** State of switching to the target hub */
			SWITCHING_HUB_TO_TARGET,
			/** State of connecting with target hub */
			CONNECTING_TO_TARGET,
			/** State of deregistration */
			DEREGISTERING_FROM_HUB,
			/** State of performing switching back to previous base */
			SWITCHING_HUB_BACK
		}

		/** State manage map */
		private HashMap<State, HubConnectionStateChangeListener> mStateMap;

		/**
		 * Set to the NONE listener by the constructor, so after construction it is never null.
		 */
		private HubConnectionStateChangeListener mCurrentState = null;

		HubListActivity mActivity;

		HubConnectionStateMachine(HubListActivity activity) {
			mActivity = activity;

			// One listener per state
			HashMap<State, HubConnectionStateChangeListener > map = new HashMap<>();

			HubConnectionStateChangeListener listener = new NoneState();
			map.put(listener.getState(), listener);
			listener = new DisconnectingToSwitchHubToTarget();
			map.put(listener.getState(), listener);
			listener = new SwitchingHubToTarget();
			map.put(listener.getState(), listener);
			listener = new ConnectingToTarget();
			map.put(listener.getState(), listener);
			listener = new DeregisteringFromHub();
			map.put(listener.getState(), listener);
			listener = new SwitchingHubBack();
			map.put(listener.getState(), listener);

			mStateMap = map;
			// Starting in NONE means a plain hub switch from the list only gets the failure
			// refresh.
			changeState(State.NONE);
		}

		// =================================================================
		// event
		// =================================================================

		public void eventChangeBaseStarted(final boolean succeeded) {
			mCurrentState.eventChangeBaseStarted(succeeded);
		}

		public void eventHubConnectionFailed() {
			mCurrentState.eventHubConnectionFailed();
		}

		public void eventNotifyDeregistrationCompleted(boolean succeeded) {
			mCurrentState.eventNotifyDeregistrationCompleted(succeeded);
		}

		public void eventNotifyVianaDisconnect(int errFactor) {
			mCurrentState.eventNotifyVianaDisconnect(errFactor);
		}

		public void eventReqVianaConnectCallback(int result, int errFactor) {
			mCurrentState.eventReqVianaConnectCallback(result, errFactor);
		}

		public void eventNotifyChangeBaseConnect(int beforeConnect, int connect) {
			mCurrentState.eventNotifyChangeBaseConnect(beforeConnect, connect);
		}

		// =================================================================
		// State change method
		// =================================================================

		/**
		 * State changing
		 * Managed state change with log output.
		 * @param state Changing state
		 */
		public void changeState(State state) {
			// Before the first transition the old state is logged as NONE.
			HmdectLog.i("changeState() OLD:"
					+ (mCurrentState != null ? mCurrentState.getState() : State.NONE)
					+ " => NEW:" + state);

			// All six states were put into the map, so the lookup always finds a listener. init
			// runs on every entry, including re-entering the same state.
			mCurrentState = mStateMap.get(state);
			mCurrentState.init();
		}

		// =================================================================
		// State change abstract class/enum
		// =================================================================

		/**
		 * Abstract class of the state cahnge
		 */
		private abstract class HubConnectionStateChangeListener {
			/**
			 * Captured when the listener is constructed, which happens during the activity's field
			 * initialisation. Later reassignments of these activity fields are not seen here.
			 */
			HubListActivity mActivity = HubConnectionStateMachine.this.mActivity;
			SecurityNetworkInterface mSecurityNetworkInterface = mActivity.mSecurityNetworkInterface;
			SecurityModelInterface mSecurityModelInterface = mActivity.mSecurityModelInterface;
			ViewManager vm = mActivity.vm;

			/**
			 * Called by changeState each time this state is entered. Only DeregisteringFromHub
			 * uses it, to reset its success flag.
			 */
			public void init () {
			}

			public void eventChangeBaseStarted(final boolean succeeded) {
			}

			public void eventHubConnectionFailed() {
			}

			public void eventNotifyDeregistrationCompleted(boolean succeeded) {
			}

			public void eventNotifyVianaDisconnect(int errFactor) {
			}

			public void eventReqVianaConnectCallback(int result, int errFactor) {
			}

			public void eventNotifyChangeBaseConnect(int beforeConnect, int connect) {
			}

			public abstract State getState();

		}

		// =================================================================
		// State change
		// =================================================================

		/**
		 * Initial state
		 */
		private class NoneState extends HubConnectionStateChangeListener {

			@Override
			public void eventChangeBaseStarted(final boolean succeeded) {
				// Only a failed switch needs handling: the refresh re-checks the current hub's row
				// in place of the row the user tapped.
				if (!succeeded) {
					mActivity.refleshView();
				}
			}

			@Override
			public State getState() {
				return State.NONE;
			}
		}

		/**
		 * State of disconnecting before switching to the target Hub
		 */
		private class DisconnectingToSwitchHubToTarget extends HubConnectionStateChangeListener {

			@Override
			public void eventChangeBaseStarted(final boolean succeeded) {
				// On success, a forget-only run deregisters locally, and any other run moves on
				// through nextAction. The state is changed before deregistrationMyDevice so its
				// follow-up events reach DEREGISTERING_FROM_HUB. On failure, the flow is abandoned
				// and the list restored.
				if (succeeded) {
					if (mActivity.mDeleteOnlyInfoAfterSwitching) {
						HubConnectionStateMachine.this.changeState(State.DEREGISTERING_FROM_HUB);
						mActivity.deregistrationMyDevice(false);
						mActivity.mDeleteOnlyInfoAfterSwitching = false;
					} else {
						nextAction();
					}
				} else {
					mSecurityModelInterface.setHubListDeregistering(false);
					mActivity.closeProgressDialog();
					mActivity.refleshView();
					HubConnectionStateMachine.this.changeState(State.NONE);
				}
			}

			@Override
			public void eventNotifyVianaDisconnect(int errFactor) {
				// A Viana disconnect also moves the flow on, so reaching the target does not
				// depend on which of the two events comes first.
				nextAction();
			}

			private void nextAction() {
				// Does nothing while the forget-only flag is set. Inside home, it waits for the
				// target's connection events in CONNECTING_TO_TARGET. Outside, it goes to NONE and
				// lets connectAndDeregisterMyDevice choose its own next state.
				if (!mActivity.mDeleteOnlyInfoAfterSwitching) {
					if (mSecurityNetworkInterface.getInsideHome()) {
						HubConnectionStateMachine.this.changeState(State.CONNECTING_TO_TARGET);
					} else {
						HubConnectionStateMachine.this.changeState(State.NONE);
						mActivity.connectAndDeregisterMyDevice();
					}
				}
			}

			@Override
			public void eventReqVianaConnectCallback(int result, int errFactor) {
				// A connect callback result of 0 is ignored here, and any other result moves on.
				switch (result) {
				case 0:
					break;
				default:
					nextAction();
					break;
				}
			}

			@Override
			public State getState() {
				return State.DISCONNECTING_TO_SWITCH_HUB_TO_TARGET;
			}
		}

		private class SwitchingHubToTarget extends HubConnectionStateChangeListener {

			@Override
			public void eventChangeBaseStarted(final boolean succeeded) {
				// Same decisions as the disconnecting state, without waiting for a disconnect. On
				// failure, the forget-only flag is cleared as well.
				if (succeeded) {
					if (mActivity.mDeleteOnlyInfoAfterSwitching) {
						HubConnectionStateMachine.this.changeState(State.DEREGISTERING_FROM_HUB);
						mActivity.deregistrationMyDevice(false);
						mActivity.mDeleteOnlyInfoAfterSwitching = false;
					} else if (mSecurityNetworkInterface.getInsideHome()) {
						HubConnectionStateMachine.this.changeState(State.CONNECTING_TO_TARGET);
					} else {
						HubConnectionStateMachine.this.changeState(State.NONE);
						mActivity.connectAndDeregisterMyDevice();
					}
				} else {
					mActivity.mDeleteOnlyInfoAfterSwitching = false;
					mSecurityModelInterface.setHubListDeregistering(false);
					mActivity.closeProgressDialog();
					mActivity.refleshView();
					HubConnectionStateMachine.this.changeState(State.NONE);
				}
			}

			@Override
			public void eventHubConnectionFailed() {
				// Fails only inside home and with a Viana connect state other than 1 or 2.
				// Otherwise the state keeps waiting for further events.
				int vianaConnectState = mSecurityNetworkInterface.getVianaConnectState();
				if (vianaConnectState != 1 &&
					vianaConnectState != 2 &&
					mSecurityNetworkInterface.getInsideHome()) {
					mActivity.closeProgressDialog();
					HubConnectionStateMachine.this.changeState(State.NONE);
					mActivity.showFailedToDeregRemotelyDialog();
				}
			}

			@Override
			public void eventNotifyChangeBaseConnect(int beforeConnect, int connect) {
				switch (connect) {
				// A base connect value of 0 while switching ends the flow with the failure dialog.
				case 0:
					mActivity.closeProgressDialog();
					mSecurityModelInterface.setNextViewItemAfterLogin(0);
					HubConnectionStateMachine.this.changeState(State.NONE);
					mActivity.showFailedToDeregRemotelyDialog();
					break;
				default:
					break;
				}
			}

			@Override
			public State getState() {
				return State.SWITCHING_HUB_TO_TARGET;
			}
		}

		private class ConnectingToTarget extends HubConnectionStateChangeListener {

			@Override
			public void eventHubConnectionFailed() {
				int vianaConnectState = mSecurityNetworkInterface.getVianaConnectState();
				if (vianaConnectState != 1 &&
					vianaConnectState != 2 &&
					mSecurityNetworkInterface.getInsideHome()) {
					mActivity.closeProgressDialog();
					HubConnectionStateMachine.this.changeState(State.NONE);
					mActivity.showFailedToDeregRemotelyDialog();
				}
			}

			@Override
			public void eventNotifyVianaDisconnect(int errFactor) {
				mActivity.closeProgressDialog();
				HubConnectionStateMachine.this.changeState(State.NONE);
				mSecurityModelInterface.setNextViewItemAfterLogin(0);
				mActivity.showFailedToDeregRemotelyDialog();
			}

			@Override
			public void eventReqVianaConnectCallback(int result, int errFactor) {
				// Result 0 fails only when the device is outside home and Viana's connect state is
				// 0 or 4; in other cases it keeps waiting. Any other result fails at once.
				switch (result) {
				case 0:
					if (!mSecurityNetworkInterface.getInsideHome()) {
						switch (mSecurityNetworkInterface.getVianaConnectState()) {
						case 0:
						case 4:
							mActivity.closeProgressDialog();
							mSecurityModelInterface.setNextViewItemAfterLogin(0);
							HubConnectionStateMachine.this.changeState(State.NONE);
							mActivity.showFailedToDeregRemotelyDialog();
							break;
						default:
							break;
						}
					}
					break;
				default:
					mActivity.closeProgressDialog();
					mSecurityModelInterface.setNextViewItemAfterLogin(0);
					HubConnectionStateMachine.this.changeState(State.NONE);
					mActivity.showFailedToDeregRemotelyDialog();
					break;
				}
			}

			@Override
			public void eventNotifyChangeBaseConnect(int beforeConnect, int connect) {
				switch (connect) {
				// Value 2 needs a login. With auto-login, the stored password for the current base
				// (or "" if none) is sent with START_LOGIN. Without auto-login, the login screen
				// opens with marker -5, or is stored for onResume when not in front.
				case 2:
					if (mSecurityModelInterface.getAutoLoginInfo()) {
						try {
							HmdectLog.d("[AutoLogin]Login Request...");
							int baseNumber = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
							String password = SecurityBaseInfoUtility.getString(
									mActivity.getContentResolver(), baseNumber,
									"login_password", "");
							JSONObject sendData = new JSONObject();
							sendData.put("loginPassword", password);
							mSecurityModelInterface.setSettingRequestData(sendData);
							vm.softKeyPress(VIEW_ITEM.START_LOGIN);
						} catch (JSONException e) {
							HubConnectionStateMachine.this.changeState(State.NONE);
							mSecurityModelInterface.setNextViewItemAfterLogin(0);
							mActivity.showFailedToDeregRemotelyDialog();
							HmdectLog.e("auto login err");
						}
					} else {
						vm.closeProgressDialog();

						if ((mSecurityModelInterface.isHmdectTopActivity(false)) &&
							(mActivity.vm.getScreenState())) {
							HmdectLog.d("To Login-Activity");
							mSecurityModelInterface.setNextViewItemAfterLogin(-5);
							vm.setView(VIEW_KEY.HOME_LOGIN);
						} else {
							HmdectLog.d("wait background [to login]");
							mSecurityModelInterface.setNextViewItemAfterLogin(-5);
							vm.setViewKey(VIEW_KEY.HOME_LOGIN);
						}
					}
					break;
				// Values 3 and 5 start the remote deregistration. The marker is cleared first so a
				// later resume does not repeat the login step.
				case 3:
				case 5:
				{
					mSecurityModelInterface.setNextViewItemAfterLogin(0);
					boolean processed = mActivity.deregistrationMyDevice(true);
					if (processed) {
						HubConnectionStateMachine.this.changeState(State.DEREGISTERING_FROM_HUB);
					} else {
						HubConnectionStateMachine.this.changeState(State.NONE);
						mActivity.showFailedToDeregRemotelyDialog();
					}
					break;
				}
				case 0:
				case 1:
				case 4:
				{
					// Values 0, 1 and 4 mean failure only after a value outside that set. For
					// example, 3 followed by 0 fails, while 1 followed by 0 is ignored.
					boolean wasDisconnected = beforeConnect == 0
										   || beforeConnect == 1
										   || beforeConnect == 4;
					if (!wasDisconnected) {
						mActivity.closeProgressDialog();
						mSecurityModelInterface.setNextViewItemAfterLogin(0);
						HubConnectionStateMachine.this.changeState(State.NONE);
						mActivity.showFailedToDeregRemotelyDialog();
					}
					break;
				}
				default:
					break;
				}
			}

			@Override
			public State getState() {
				return State.CONNECTING_TO_TARGET;
			}
		}

		private class DeregisteringFromHub extends HubConnectionStateChangeListener {
			/**
			 * Remembers a successful completion so that a later disconnect event (connect 0, 1 or
			 * 4) can run nextAction if it was postponed while Viana was disconnecting.
			 */
			private boolean mIsSuccessfullyCompleted;

			@Override
			public void init() {
				DebugLog.d("HubListActivity", "init()");
				mIsSuccessfullyCompleted = false;
			}

			@Override
			public void eventHubConnectionFailed() {
				// Outside home, a connection failure during deregistration is ignored.
				if (mSecurityNetworkInterface.getInsideHome()) {
					mActivity.closeProgressDialog();
					mSecurityModelInterface.setNextViewItemAfterLogin(0);
					HubConnectionStateMachine.this.changeState(State.NONE);
					mActivity.showFailedToDeregRemotelyDialog();
				}
			}

			@Override
			public void eventNotifyDeregistrationCompleted(boolean succeeded) {
				DebugLog.d("HubListActivity", new Throwable(), String.format("eventNotifyDeregistrationCompleted(%b)", succeeded));
				// The marker is cleared for both outcomes, so onResume does not start this flow
				// again.
				mSecurityModelInterface.setNextViewItemAfterLogin(0);
				if (succeeded) {
					mIsSuccessfullyCompleted = true;
					/* If Viana is disconnecting, postpone the next action until it gets disconnected. */
					if (mSecurityNetworkInterface.getVianaConnectState() == 3) {
						return;
					}
					nextAction();
				} else {
					HubConnectionStateMachine.this.changeState(State.NONE);
					mActivity.showFailedToDeregRemotelyDialog();
				}
				// Skipped by the early return above. It runs after a failure and after an
				// immediate successful switch back.
				vm.refleshView();
			}

			@Override
			public void eventReqVianaConnectCallback(int result, int errFactor) {
				// Results -1 and -2 are ignored. For any other result, Viana connect state 0 or 4
				// together with a pending disconnect step completes the deregistration locally.
				switch (result) {
				case -1:
				case -2:
					break;
				default:
					switch (mSecurityNetworkInterface.getVianaConnectState()) {
					case 0:
					case 4:
						if (mActivity.mVianaDisconnectAfterDereg) {
							mActivity.deregistrationMyDevice(false);
						}
						break;
					default:
						break;
					}
					break;
				}
			}

			@Override
			public void eventNotifyChangeBaseConnect(int beforeConnect, int connect) {
				switch (connect) {
				case 0:
				case 1:
				case 4:
					// nextAction always leaves this state, so later connection events no longer
					// reach this listener.
					if (mIsSuccessfullyCompleted) {
						nextAction();
					}
					break;
				default:
					break;
				}
			}

			private void nextAction() {
				// Returns to the hub selected before deregistration, or to the first remaining
				// hub. When no switch is needed, the flow ends in NONE.
				boolean processStarted = mActivity.switchHubBack();
				if (processStarted) {
					HubConnectionStateMachine.this.changeState(State.SWITCHING_HUB_BACK);
				} else {
					HubConnectionStateMachine.this.changeState(State.NONE);
				}
			}

			@Override
			public State getState() {
				return State.DEREGISTERING_FROM_HUB;
			}
		}

		private class SwitchingHubBack extends HubConnectionStateChangeListener {

			@Override
			public void eventChangeBaseStarted(final boolean succeeded) {
				// Whether or not the switch back succeeded, the flow ends here: progress closed,
				// NONE, and a posted list refresh.
				HubListActivity activity = mActivity;

				activity.closeProgressDialog();
				HubConnectionStateMachine.this.changeState(State.NONE);
				activity.refleshView();
			}

			@Override
			public State getState() {
				return State.SWITCHING_HUB_BACK;
			}
		}
	} // HubConnectionStateMachine

}
