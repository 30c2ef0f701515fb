package com.zennolor.psn.android.hmdect.view.manager;

import android.content.Intent;
import com.zennolor.psn.android.hmdect.security.view.activity.DeviceSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamDeregistrationSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamLoginActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamRecordingDateListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamRecordingListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamRecordingPlayActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamThumbnailActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.sensor.HdcamSensorLogActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting.HdcamSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaDisarmActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaDisarmPinActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaSceneEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaSceneListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaSceneNameEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaServerCooperationActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaServerCooperationUnlinkActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaTargetDeviceEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaTopActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingArmActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingArmDisarmSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAutoLoginPasswordActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAutomaticLoginActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingCameraLinkingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingCameraLoginPasswordActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingCameraPeerExplanation;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingCameraSelectRegistration;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingChangeArmPinActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingContractNumberActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingCurrentStatusActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeregistrationActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeregistrationSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceBatteryBoxConnectedDeviceActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceCameraCommonActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceChangeActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceFanAbilityActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceFanCommonActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceFanDumperActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceFanDumperSelectFanActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceFanInstallationTestActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceKeypadSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceLocationActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceNameActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceResistrasionActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceSettingsActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceSmartButtonActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceSmartButtonSelectPlugActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceSwitchModeSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceSwitchModeSetCustomActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceThermostatActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceUpdateActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingDeviceWaterLeakSensorActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingEnterActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingFirmwareUpdateActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingGeneralActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingIPSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingLoginPasswordActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingMtuSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingPortForwardingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingQuickAccessMonitorActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingRegistrationActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingRegistrationCheckActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingResetActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingSelectWirelessApActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingSensorAlertDeleteActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingSensorAlertEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingSensorAlertRegisterActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingSensorAlertToTelephoneActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingShortcutMenuActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingSignalCheckActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingSignalSelectActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingSignalStrengthActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingStatusbarNotificationActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingStatusbarNotificationGarageSensorActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingThermostatAccountActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingThermostatLocationListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingTimeSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingWifiSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.BaseUnitCheckPasswordActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlInfoActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerScenarioEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerScenarioListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerSensorListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerThermostatEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlTriggeredSensor;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.AnsweringDeviceActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.AnsweringDeviceEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.AnsweringDeviceGreetingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.AnsweringDeviceOutGoingCallActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.AnsweringDeviceSecondActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneNumberEditActivity;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;

/**
 * Opens each screen from the activity held in currentActivity, using that activity's context and
 * its startActivity. Every method here does nothing at all when no current activity is held.
 */
public class ViewManager {

    /** VIEW_KEYの序数から分岐番号への変換テーブル */
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY;

    /** 現在のActivity保持変数 */
    private BaseActivity currentActivity = null;






/************************************************
*******                                 *********
*******  Answering device Activity表示    *********
*******                                 *********
************************************************/
/**
* 留守番機能設定画面表示
*/
private void viewAnsweringDeviceActivity() {
   // インテント
   Intent intent = null;
   // With no current activity, no dialog is removed, no flags are set and no screen is opened.
   if( currentActivity != null ){
       // ダイアログの削除
       currentActivity.removeDialog();
       // インテント生成
       intent = new Intent( currentActivity.getApplicationContext(), AnsweringDeviceActivity.class );
       // フラグ設定
       intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
       // 対する画面を破棄するフラグ
       currentActivity.setIsDestroy(true);
       //アプリ終了時のflag
       currentActivity.setIsHmdectDestroy(true);
       // Activity表示
       currentActivity.startActivity( intent );

   }
}

/**
* 留守番機能設定２画面表示
*/
private void viewAnsweringDeviceSecondActivity() {
   // インテント
   Intent intent = null;
   // Same steps as the answering device screen: remove the dialog, mark the current screen for
   // destruction, then start the target with FLAG_ACTIVITY_CLEAR_TOP.
   if( currentActivity != null ){
       // ダイアログの削除
       currentActivity.removeDialog();
       // インテント生成
       intent = new Intent( currentActivity.getApplicationContext(), AnsweringDeviceSecondActivity.class );
       // フラグ設定
       intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
       // 対する画面を破棄するフラグ
       currentActivity.setIsDestroy(true);
     //アプリ終了時のflag
       currentActivity.setIsHmdectDestroy(true);
       // Activity表示
       currentActivity.startActivity( intent );

   }
}
/**
* 発信時機能設定画面表示
*/
private void viewAnsweringDeviceOutGoingCallActivity() {
   // インテント
   Intent intent = null;
   // The flags are set on the current screen before startActivity, so they are already in place
   // when the new screen takes over.
   if( currentActivity != null ){
       // ダイアログの削除
       currentActivity.removeDialog();
       // インテント生成
       intent = new Intent( currentActivity.getApplicationContext(), AnsweringDeviceOutGoingCallActivity.class );
       // フラグ設定
       intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
       // 対する画面を破棄するフラグ
       currentActivity.setIsDestroy(true);
     //アプリ終了時のflag
       currentActivity.setIsHmdectDestroy(true);
       // Activity表示
       currentActivity.startActivity( intent );

   }
}
/**
* 留守番編集画面表示
*/
private void viewAnsweringDeviceEditActivity() {
   // インテント
   Intent intent = null;
   // setFlags replaces every flag on the intent, so FLAG_ACTIVITY_CLEAR_TOP is the only one the
   // intent carries. If this screen is already in the task, the screens above it are closed
   // instead of a second copy being stacked.
   if( currentActivity != null ){
       // ダイアログの削除
       currentActivity.removeDialog();
       // インテント生成
       intent = new Intent( currentActivity.getApplicationContext(), AnsweringDeviceEditActivity.class );
       // フラグ設定
       intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
       // 対する画面を破棄するフラグ
       currentActivity.setIsDestroy(true);
     //アプリ終了時のflag
       currentActivity.setIsHmdectDestroy(true);
       // Activity表示
       currentActivity.startActivity( intent );

   }
}

/**
* 発信時アナウンス編集画面表示
*/
private void viewAnsweringDeviceGreetingActivity() {
   // インテント
   Intent intent = null;
   // The intent is built from the application context, but it is started through the activity, so
   // it opens in the current task.
   if( currentActivity != null ){
       // ダイアログの削除
       currentActivity.removeDialog();
       // インテント生成
       intent = new Intent( currentActivity.getApplicationContext(), AnsweringDeviceGreetingActivity.class );
       // フラグ設定
       intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
       // 対する画面を破棄するフラグ
       currentActivity.setIsDestroy(true);
     //アプリ終了時のflag
       currentActivity.setIsHmdectDestroy(true);
       // Activity表示
       currentActivity.startActivity( intent );

   }
}

/**
* 電話番号編集画面表示(留守番)
*/
private void viewAnsweringDeviceTelNumEditActivity() {
   // インテント
   Intent intent = null;
   // This opens the same TelephoneNumberEditActivity that branch numbers 125 and 216 open in
   // viewSettingActivity. Here setIsDestroy is given true; there it is given false.
   if( currentActivity != null ){
       // ダイアログの削除
       currentActivity.removeDialog();
       // インテント生成
       intent = new Intent( currentActivity.getApplicationContext(), TelephoneNumberEditActivity.class );
       // フラグ設定
       intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
       // 対する画面を破棄するフラグ
       currentActivity.setIsDestroy(true);
     //アプリ終了時のflag
       currentActivity.setIsHmdectDestroy(true);
       // Activity表示
       currentActivity.startActivity( intent );

   }
}



/************************************************
*******                                 *********
*******    Setting Activity表示          *********
*******                                 *********
************************************************/
/**
* 設定画面表示.
* <pre>
* 【詳細説明】
* 設定画面を表示します。<br>
* </pre>
*/
private void viewSettingActivity( VIEW_KEY view_key ) {

   // インテント
   Intent intent = null;
   // 表示クラス情報
   Class<?> display_class = null;
   // 現在の画面が存在すれば
   if( currentActivity != null ) {

       // 表示画面判断（VIEW_KEYの序数を変換テーブルで分岐番号に変換）
       switch ( $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[view_key.ordinal()] ) {
           // The case labels are branch numbers read from the table by view_key's ordinal, not
           // VIEW_KEY ordinals. Adding or reordering VIEW_KEY constants therefore changes which
           // case a key reaches only through that table. These eighteen branch numbers, in five
           // separate runs, all open SettingEnterActivity.
           case 44:
           case 45:
           case 46:
           case 47:
           case 48:
           // 152 to 156, 159 to 161 and 255 to 259 lie between or after the ranges used for other
           // screens. They still go to the same entry screen as 44 to 48.
           case 152:
           case 153:
           case 154:
           case 155:
           case 156:
           case 159:
           case 160:
           case 161:
           case 255:
           case 256:
           case 257:
           case 258:
           case 259:
               display_class = SettingEnterActivity.class;
               break;
           // 108 to 115 are the smart control screens, one class per branch number.
           case 108:
               display_class = SmartControlActivity.class;
               break;
           case 109:
               display_class = SmartControlInfoActivity.class;
               break;
           case 110:
               display_class = SmartControlTriggeredSensor.class;
               break;
           case 111:
               display_class = SmartControlMultiTriggerActivity.class;
               break;
           case 112:
               display_class = SmartControlMultiTriggerScenarioListActivity.class;
               break;
           case 113:
               display_class = SmartControlMultiTriggerScenarioEditActivity.class;
               break;
           case 114:
               display_class = SmartControlMultiTriggerSensorListActivity.class;
               break;
           case 115:
               display_class = SmartControlMultiTriggerThermostatEditActivity.class;
               break;
           case 116:
               display_class = DeviceSettingActivity.class;
               break;
           case 117:
               display_class = SettingArmDisarmSettingActivity.class;
               break;
           // Several screens are reached from two branch numbers. Changing the class for one label
           // of a pair leaves the other label on the old screen.
           case 118:
           case 119:
               display_class = SettingArmActivity.class;
               break;
           case 120:
               display_class = SettingSensorAlertToTelephoneActivity.class;
               break;
           case 121:
               display_class = SettingChangeArmPinActivity.class;
               break;
           case 122:
               display_class = SettingDeviceWaterLeakSensorActivity.class;
               break;
           // 123 to 126 have partners 213 to 216 that open the same four sensor alert screens. The
           // pairing is not in order: 124 goes with 215 and 126 goes with 214.
           case 123:
           case 213:
               display_class = SettingSensorAlertRegisterActivity.class;
               break;
           case 124:
           case 215:
               display_class = SettingSensorAlertEditActivity.class;
               break;
           case 125:
           case 216:
               display_class = TelephoneNumberEditActivity.class;
               break;
           case 126:
           case 214:
               display_class = SettingSensorAlertDeleteActivity.class;
               break;
           case 127:
               display_class = SettingDeviceResistrasionActivity.class;
               break;
           case 128:
           case 129:
               display_class = SettingRegistrationActivity.class;
               break;
           case 130:
               display_class = SettingRegistrationCheckActivity.class;
               break;
           case 131:
               display_class = SettingDeregistrationActivity.class;
               break;
           case 132:
               display_class = SettingDeregistrationSelectActivity.class;
               break;
           case 133:
               display_class = SettingSignalStrengthActivity.class;
               break;
           case 134:
               display_class = SettingSignalSelectActivity.class;
               break;
           case 135:
               display_class = SettingSignalCheckActivity.class;
               break;
           case 136:
               display_class = SettingDeviceSettingsActivity.class;
               break;
           case 137:
               display_class = SettingDeviceSelectActivity.class;
               break;
           case 138:
           case 139:
               display_class = SettingDeviceChangeActivity.class;
               break;
           case 140:
               display_class = SettingDeviceLocationActivity.class;
               break;
           case 141:
               display_class = SettingDeviceNameActivity.class;
               break;
           case 142:
               display_class = SettingDeviceCameraCommonActivity.class;
               break;
           // Four branch numbers, 143 to 146, share the status bar notification screen. The garage
           // sensor variant has its own number, 147.
           case 143:
           case 144:
           case 145:
           case 146:
               display_class = SettingStatusbarNotificationActivity.class;
               break;
           case 147:
               display_class = SettingStatusbarNotificationGarageSensorActivity.class;
               break;
           case 148:
               display_class = SettingWifiSettingActivity.class;
               break;
           case 149:
               display_class = SettingCurrentStatusActivity.class;
               break;
           case 150:
           case 151:
               display_class = SettingIPSettingActivity.class;
               break;
           case 157:
           case 158:
               display_class = SettingPortForwardingActivity.class;
               break;
           case 162:
               display_class = SettingQuickAccessMonitorActivity.class;
               break;
           case 163:
           case 164:
               display_class = SettingMtuSettingActivity.class;
               break;
           case 165:
           case 166:
               display_class = SettingSelectWirelessApActivity.class;
               break;
           case 167:
               display_class = SettingResetActivity.class;
               break;
           case 168:
               display_class = SettingDeviceFanCommonActivity.class;
               break;
           case 169:
               display_class = SettingDeviceFanAbilityActivity.class;
               break;
           case 170:
               display_class = SettingDeviceFanDumperActivity.class;
               break;
           case 171:
               display_class = SettingDeviceFanDumperSelectFanActivity.class;
               break;
           case 172:
               display_class = SettingDeviceFanInstallationTestActivity.class;
               break;
           // 181 and 197 both open SettingDeviceUpdateActivity. When the current screen is already
           // that class, it is finished below before the new one starts.
           case 181:
           case 197:
               display_class = SettingDeviceUpdateActivity.class;
               break;
           case 185:
           case 186:
               display_class = SettingGeneralActivity.class;
               break;
           case 187:
           case 188:
               display_class = SettingTimeSettingActivity.class;
               break;
           case 189:
               display_class = SettingLoginPasswordActivity.class;
               break;
           case 190:
               display_class = SettingAutomaticLoginActivity.class;
               break;
           case 191:
               display_class = SettingShortcutMenuActivity.class;
               break;
           case 192:
               display_class = SettingAutoLoginPasswordActivity.class;
               break;
           // 198 joins 193 to 196 on the firmware update screen, while 197 goes to the device
           // update screen instead.
           case 193:
           case 194:
           case 195:
           case 196:
           case 198:
               display_class = SettingFirmwareUpdateActivity.class;
               break;
           case 209:
           case 210:
               display_class = SettingDeviceKeypadSettingActivity.class;
               break;
           // 212 opens the same class as 120. It is the only number in the 212 to 216 run that is
           // not paired with the 123 to 126 run.
           case 212:
               display_class = SettingSensorAlertToTelephoneActivity.class;
               break;
           case 217:
               display_class = SettingDeviceBatteryBoxConnectedDeviceActivity.class;
               break;
           case 218:
               display_class = SettingDeviceSmartButtonActivity.class;
               break;
           case 219:
               display_class = SettingDeviceSmartButtonSelectPlugActivity.class;
               break;
           case 220:
               display_class = SettingContractNumberActivity.class;
               break;
           case 227:
               display_class = SettingDeviceThermostatActivity.class;
               break;
           case 228:
               display_class = SettingThermostatAccountActivity.class;
               break;
           case 229:
               display_class = SettingThermostatLocationListActivity.class;
               break;
           case 230:
               display_class = SettingDeviceSwitchModeSelectActivity.class;
               break;
           case 231:
               display_class = SettingDeviceSwitchModeSetCustomActivity.class;
               break;
           // 241 to 249 are the voice assistant settings, one class per number.
           case 241:
               display_class = SettingAmazonAlexaTopActivity.class;
               break;
           case 242:
               display_class = SettingAmazonAlexaServerCooperationActivity.class;
               break;
           case 243:
               display_class = SettingAmazonAlexaServerCooperationUnlinkActivity.class;
               break;
           case 244:
               display_class = SettingAmazonAlexaSceneListActivity.class;
               break;
           case 245:
               display_class = SettingAmazonAlexaSceneNameEditActivity.class;
               break;
           case 246:
               display_class = SettingAmazonAlexaSceneEditActivity.class;
               break;
           case 247:
               display_class = SettingAmazonAlexaTargetDeviceEditActivity.class;
               break;
           case 248:
               display_class = SettingAmazonAlexaDisarmActivity.class;
               break;
           case 249:
               display_class = SettingAmazonAlexaDisarmPinActivity.class;
               break;
           // 270 to 289 are the HD camera screens. 281 and 282 share the deregistration select
           // screen.
           case 270:
               display_class = HdcamSettingActivity.class;
               break;
           case 271:
               display_class = HdcamActivity.class;
               break;
           case 272:
               display_class = HdcamThumbnailActivity.class;
               break;
           case 273:
               display_class = HdcamRecordingDateListActivity.class;
               break;
           case 274:
               display_class = HdcamRecordingListActivity.class;
               break;
           case 275:
               display_class = HdcamRecordingPlayActivity.class;
               break;
           case 280:
               display_class = HdcamSensorLogActivity.class;
               break;
           case 281:
           case 282:
               display_class = HdcamDeregistrationSelectActivity.class;
               break;
           case 283:
               display_class = HdcamLoginActivity.class;
               break;
           case 286:
               display_class = SettingCameraSelectRegistration.class;
               break;
           case 287:
               display_class = SettingCameraPeerExplanation.class;
               break;
           case 288:
               display_class = SettingCameraLoginPasswordActivity.class;
               break;
           case 289:
               display_class = SettingCameraLinkingActivity.class;
               break;
           default:
               break;
       }

       // ダイアログの削除
       currentActivity.removeDialog();

       // When leaving the password check screen or the device update screen, the current activity
       // is finished, so Back from the new screen does not return to it. finish only marks the
       // activity to close. It is still used below to build and start the intent.
       if ( currentActivity.getClass().equals(BaseUnitCheckPasswordActivity.class) == true ||
              currentActivity.getClass().equals(SettingDeviceUpdateActivity.class) == true ){
               currentActivity.finish();
       }
       // This test is on the key, not the current screen's class. When the current screen is
       // SettingDeviceUpdateActivity and the key is SETTING_DEVICE_UPDATE_DEVICE_LIST, both
       // conditions hold and finish is called twice.
       if(view_key == VIEW_KEY.SETTING_DEVICE_UPDATE_DEVICE_LIST){
           // 端末のアップデートステータスの画面でFinishをしてからのリダイレクト.
           currentActivity.finish();
       }
       // インテント生成
       intent = new Intent( currentActivity.getApplicationContext(), display_class );
       // フラグ設定
       intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
       // 対する画面を破棄するフラグ
       currentActivity.setIsDestroy(false);
       //アプリ終了時のflag
       currentActivity.setIsHmdectDestroy(true);
       // Activity表示
       currentActivity.startActivity( intent );

   }
}

}
