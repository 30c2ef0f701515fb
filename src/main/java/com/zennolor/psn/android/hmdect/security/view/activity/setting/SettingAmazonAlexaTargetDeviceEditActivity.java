/*
 * Edits the function and value of one target device inside a scene. onCreate takes the current
 * operation entry from the model and copies its setting kind and value into working fields. The
 * function and value labels open one shared item-picker dialog, and the dialog's button click
 * writes the picked index into the matching working field and redraws. Only the OK button copies
 * the working fields back into the device entry; cancel leaves the entry untouched, and both
 * buttons return to the scene editing screen.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.AmazonAlexaModelInterface;
import com.zennolor.psn.android.hmdect.security.model.AmazonAlexaOperationData;
import com.zennolor.psn.android.hmdect.security.view.dialog.ItemPickerTitleDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

import java.util.ArrayList;

public class SettingAmazonAlexaTargetDeviceEditActivity extends BaseDeviceSettingActivity
    implements View.OnClickListener, DialogInterface.OnClickListener {
    private AmazonAlexaModelInterface mAmazonAlexaModelInterface =
            AmazonAlexaModelInterface.getInstance();
    /**
     * One picker instance is reused for both the function and the value choice; mSelectedDialog
     * records which label opened it.
     */
    private ItemPickerTitleDialog mItemPickerDialog = ItemPickerTitleDialog.newInstance();

    /**
     * Holds the view id of the label that opened the picker, either R.id.text_device_function or
     * R.id.text_device_value; the dialog click handler uses it to decide which working field gets
     * the picked value.
     */
    private int mSelectedDialog;
    private ImageView mDeviceIcon;
    private TextView mDeviceLocation;
    private TextView mDeviceName;
    private TextView mDeviceFunction;
    private TextView mDeviceValue;
    private AmazonAlexaOperationData mCurrentDevice;
    /**
     * Starting index handed to the picker, copied from the working field of the label that was
     * tapped.
     */
    private int mSelectedItem;
    
    /**
     * Working copies of the device's setting kind and value; they can differ from mCurrentDevice
     * until OK stores them.
     */
    private int mSelectedFunction;
    private int mSelectedValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAmazonEchoTargetDevice();
        setContentView(
                R.layout.setting_amazon_alexa_target_device_edit_activity);
        
        mDeviceIcon = (ImageView)findViewById(R.id.image_device_icon);
        mDeviceLocation = (TextView)findViewById(R.id.text_device_location);
        mDeviceName = (TextView)findViewById(R.id.text_device_name);
        mDeviceFunction =
                (TextView) findViewById(R.id.text_device_function);
        mDeviceFunction.setOnClickListener(this);
        mDeviceValue =
                (TextView) findViewById(R.id.text_device_value);
        mDeviceValue.setOnClickListener(this);
        
        Button okButton = (Button) findViewById(R.id.ok);
        okButton.setOnClickListener(this);
        Button cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        
        mCurrentDevice = mAmazonAlexaModelInterface.getCurrentOperationData();
        mSelectedFunction = mCurrentDevice.getSettingKind();
        mSelectedValue = mCurrentDevice.getSettingValue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refleshView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void refleshView() {
        super.refleshView();
        mDeviceIcon.setImageResource(mCurrentDevice.getIconResource());
        mDeviceName.setText(mCurrentDevice.getDeviceName());
        // When location is disabled the label is set to GONE, and nothing in this screen makes it
        // visible again.
        if(mCurrentDevice.getDeviceLocationEnable()){
            mDeviceLocation.setText(mCurrentDevice.getLocation());
        }else{
            mDeviceLocation.setVisibility(View.GONE);
        }
        // The function label is read from the device entry itself, while the value label below
        // uses the working mSelectedValue.
        mDeviceFunction.setText(mCurrentDevice.getFunctionResource());

        // Devices without a settable value get an empty, disabled value label.
        if (mCurrentDevice.getSettingValueEnable()) {
            mDeviceValue.setText(mCurrentDevice.getSettingValueResource(mSelectedValue));
            mDeviceValue.setEnabled(true);
        } else {
            mDeviceValue.setText("");
            mDeviceValue.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // isClickEvent, inherited from the base class, gates every click here, so none of the
        // labels or buttons act when it returns false.
        if(isClickEvent()) {
            int id = v.getId();
            switch (id) {
            case R.id.text_device_function:
            case R.id.text_device_value:
                showDialogRingCount(id);
                break;
            case R.id.ok:
                // Only this branch writes the working kind and value into the shared device entry.
                vm.setView(VIEW_KEY.SETTING_AMAZON_ALEXA_SCENE_EDIT);
                mCurrentDevice.setSettingKind(mSelectedFunction);
                mCurrentDevice.setSettingValue(mSelectedValue);
                break;
            case R.id.cancel:
                vm.setView(VIEW_KEY.SETTING_AMAZON_ALEXA_SCENE_EDIT);
                break;
            default: break;
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs for the picker's button; any id other than the function label is treated as the
        // value label.
        if (mSelectedDialog == R.id.text_device_function) {
            mSelectedFunction = mItemPickerDialog.getPickerValue();
        } else {
            mSelectedValue = mItemPickerDialog.getPickerValue();
        }
        refleshView();
    }
    
    /**
     * Fills the shared picker with a title, message, string list and start index for the tapped
     * label, then shows it. removeDialog from the base class is called first.
     */
    public void showDialogRingCount(int id) {
        mSelectedDialog = id;
        removeDialog();
        ArrayList<String> strList=new ArrayList<String>();
        if (mSelectedDialog == R.id.text_device_function) {
            mSelectedItem = mSelectedFunction;
            mItemPickerDialog.setPickerTitle(getString(R.string.echo_select_function));
            mItemPickerDialog.setPickerMsg(null);
            strList = mCurrentDevice.getSettingKindList();
        } else {
            mSelectedItem = mSelectedValue;
            mItemPickerDialog.setPickerTitle(getString(R.string.echo_select_value));
            // The message is chosen from the kind stored in the device entry; for kinds other than
            // 0 and 1 no message is set, so the picker keeps whatever message it already had.
            int settingKind = mCurrentDevice.getSettingKind();
            switch (settingKind) {
            // arm mode
            case 0:
                mItemPickerDialog.setPickerMsg(
                        getString(R.string.echo_function) + ":" + getString(R.string.echo_arm_mode));
                break;
            // turn on/off
            case 1:
                mItemPickerDialog.setPickerMsg(
                        getString(R.string.echo_function) + ":" + getString(R.string.echo_turn_title));
                break;
            default:
                break;
            }
            strList = mCurrentDevice.getSettingValueList();
        }
        // The list becomes the picker's string array and mSelectedItem is an index into it; for
        // example, a stored value of 2 starts the picker on the third entry.
        mItemPickerDialog.setPickerStrings(strList.toArray(new String[0]));
        mItemPickerDialog.setPickerValue(mSelectedItem);
        mItemPickerDialog.show(getFragmentManager(), "dialog");
    }
}
