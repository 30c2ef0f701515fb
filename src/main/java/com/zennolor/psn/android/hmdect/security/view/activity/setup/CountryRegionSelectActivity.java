/*
 * Lets the user pick a country or region during first setup, stores the pick in the security
 * model, and moves on to the setup screen that matches the pick's target devices. onCreate reuses
 * the stored list position, or takes one from the device locale and saves it. A single-choice
 * dialog edits a temporary position, and only its OK button commits that position to the model and
 * the button label. NEXT routes through startNextView, asking for confirmation first when list
 * position 46 is selected. On each resume the initial-setup and HD-camera setup states are checked
 * first, and they may send the user to another screen before the region flag is cleared.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.CountryRegionModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.demo.DemoActivity;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

/**
 * 国/地域選択画面のActivityクラス.
 *
 */
public class CountryRegionSelectActivity extends BaseActivity {

    /** 国/地域選択ボタン. */
    private Button mBtnCountryRegionSelect = null;

    /** NEXTボタン. */
    private Button mBtnNext = null;

    /** 選択された国/地域のリスト番号. */
    private int mSelectResultPosition = 0;

    /** ダイアログで一時的に選択された国/地域のリスト番号. */
    private int mTempSelectResultPosition = 0;

    /** 国/地域選択モデルI/F. */
    private CountryRegionModelInterface mCountryRegionModelInterface = null;

    /** Trial modeボタン. */
    private Button trialMode = null;

    /**
     * 初期化イベント.
     *
     * @param savedInstanceState アクティビティ圧縮データ
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // スーパークラスのメソッド呼び出し
        super.onCreate(savedInstanceState);

        // Viewの生成
        setActionBarSetupBase();
        setActionBarTitle(R.string.telephone_menu_country);
        
        setContentView(R.layout.country_region_select);

        // 変数群の初期化
        mCountryRegionModelInterface = new CountryRegionModelInterface();
        // The context is handed to the model before getCurrentLocale and the name lookups below
        // run on it.
        mCountryRegionModelInterface.setContext(this);
        // 選択済みでなければ端末の言語に属するデフォルト国/地域を取得
        if (mSecurityModelInterface.isSelectedCountryRegion()) {
            // A stored choice is reused as it is. Otherwise the locale-derived position is written
            // back, so a list number is stored after every onCreate while the selected flag stays
            // false until OK is pressed.
            mSelectResultPosition = mSecurityModelInterface.getSelectedCountryRegionListNumber();
        } else {
            mSelectResultPosition = mCountryRegionModelInterface.getCurrentLocale();
            mSecurityModelInterface.setSelectedCountryRegionListNumber(mSelectResultPosition);
        }
        
        // The temporary position starts equal to the committed one, so pressing OK without tapping
        // an item commits the current position unchanged.
        mTempSelectResultPosition = mSelectResultPosition;

        // ボタンの各種設定
        // [国/地域選択]ボタン
        mBtnCountryRegionSelect = (Button) findViewById(R.id.btn_country_region_select);
        mBtnCountryRegionSelect.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // 国/地域選択ダイアログを表示
                createSelectDialog();
            }
        });
        // getCountryRegionName gives a string resource id, or -1 when there is none. On -1 the
        // button keeps its layout text, whereas the OK path falls back to the "other" string.
        int temp = mCountryRegionModelInterface.getCountryRegionName(mSelectResultPosition);
        if (temp != -1) {
            mBtnCountryRegionSelect.setText(getString(temp));
        }

        // [NEXT]ボタン
        mBtnNext = (Button) findViewById(R.id.btn_country_region_next);
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // 「対象外」の場合、確認ダイアログを表示
                if (mSelectResultPosition == 46) {
                    showConfirmationBasDialog();
                    return;
                }
                startNextView();
            }
        });
        
        // Trial modeボタン
        trialMode = (Button) findViewById(R.id.trial_mode);
        trialMode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 「Trial mode」ダイアログを表示する
                showStartDemoMenuDialog();
            }
            
        });
    }

    /**
     * 再開イベント.
     *
     */
    @Override
    protected void onResume() {
        // スーパークラスのメソッド呼び出し
        super.onResume();

        // Maintenance mode is switched off on every resume, before any redirect check runs.
        mSecurityModelInterface.setSettingMap("maintenance_mode", false);
        // 1-2.初期設定の実行状況を取得し振り分ける。
        switch (mSecurityModelInterface.getInitialSettingState()) {
            // State 1 opens the password check. The break skips the HD-camera checks, so the
            // region flag is not cleared.
            case 1:
                vm.setView(VIEW_KEY.CHECK_PASSWORD);
                break;
            // State 2 redirects only when isInitial is true. Otherwise there is no break, so
            // control falls into default and runs the HD-camera checks.
            case 2:
                if (mModelInterface.isInitial()) {
                    vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
                    break;
                }
            default:
                // 1-3.ＨＤカメラの初期設定の実行状況を取得し振り分ける。
                switch (mSecurityModelInterface.getHdcamInitialSettingState()) {
                    case 1:
                        // ＨＤカメラ情報確認画面をコールする。
                        vm.setView(VIEW_KEY.HDCAM_CHECK_PASSWORD);
                        // Returning here, as in the other HD-camera redirects, leaves the
                        // selected-region flag untouched.
                        return;
                    case 2:
                        // When isInitial is true, at least one base unit leads to the top screen;
                        // otherwise at least one hub-less camera leads to camera select. The
                        // method returns in both cases, including when neither count matches. When
                        // isInitial is false, control falls through to default.
                        if (mModelInterface.isInitial()) {
                            if (mModelInterface.getBaseInfoCount(true) >= 1) {
                                vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
                                return;
                            }
                            if (mSecurityModelInterface.getHdcamInfoHubNotExistsCount() >= 1) {
                                vm.softKeyPress(VIEW_ITEM.START_CAMERA_SELECT_TOP);
                            }
                            return;
                        }
                    default:
                        break;
                }
                // Reached only when no redirect happened. The selected flag is cleared, so a later
                // onCreate takes the locale default again unless OK is pressed before then.
                mSecurityModelInterface.setSelectedCountryRegion(false);
                break;
        }
    }

    /**
     * 国/地域選択ダイアログの生成・表示.
     *
     */
    private void createSelectDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        // ダイアログのタイトル設定
        alertDialog.setTitle(getString(R.string.telephone_menu_country));

        // リスト項目の設定
        DialogInterface.OnClickListener actionClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Tapping a list item only records a temporary position; nothing is stored until
                // OK.
                mTempSelectResultPosition = which;
            }
        };
        // The checked item is the committed position, not the temporary one, so reopening the
        // dialog shows the last confirmed choice.
        alertDialog.setSingleChoiceItems(mCountryRegionModelInterface.getCountryRegionStringList(),
                mSelectResultPosition, actionClickListener);

        // OKボタンの設定
        alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 国/地域選択リストからのユーザ選択に関する情報を保持
                mSelectResultPosition = mTempSelectResultPosition;
                // The flag, the list number and the field are all set together, so onCreate and
                // startNextView read the same position.
                mSecurityModelInterface.setSelectedCountryRegion(true);
                mSecurityModelInterface.setSelectedCountryRegionListNumber(mSelectResultPosition);

                // The label update is posted to the handler's queue, so it runs after this click
                // callback has returned.
                new Handler().post(new Runnable() {
                    
                    @Override
                    public void run() {
                        String displayName = getString(R.string.telephone_country_other);
                        int temp = mCountryRegionModelInterface.getCountryRegionName(mSelectResultPosition);
                        // Example: if the lookup returns -1, the label shows the
                        // telephone_country_other string instead of a region name.
                        if (-1 != temp) {
                            displayName = getString(temp);
                        }
                        mBtnCountryRegionSelect.setText(displayName);
                    }
                });
            }
        });

        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling restores the temporary position, so an abandoned tap is not committed
                // by a later OK.
                mTempSelectResultPosition = mSelectResultPosition;
            }
        });

        // ダイアログ表示
        alertDialog.show();
    }

    /**
     * 国/地域選択画面でNEXTボタンをタップし「対象外」が選択された際に表示する確認ダイアログ.
     *
     */
    private void showConfirmationBasDialog() {
        AlertDialog ad = new AlertDialog.Builder(this).setTitle(R.string.dialog_title).setMessage(R.string.bas_setup_confirm)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        startNextView();
                    }
                }).setNegativeButton(R.string.cancel, null).create();

        // Touches outside the dialog do not close it. The cancel button has a null listener, so it
        // only dismisses the dialog.
        ad.setCanceledOnTouchOutside(false);
        ad.show();
    }

    /**
     * 選択された国/地域の対象機器に応じて次画面の表示を行う.
     *
     */
    private void startNextView() {
        // Target-device value 1 opens HD camera setup, value 2 opens the base search screen, and
        // any other value returns to the initial select screen.
        switch (mCountryRegionModelInterface.getTargetDevices(mSelectResultPosition)) {
            case 1:
                vm.softKeyPress(VIEW_ITEM.INITIAL_HDCAM);
                break;
            case 2:
                vm.setView(VIEW_KEY.BASE_SEARCH_FIRST); // 3.接続待機画面へ遷移。
                break;
            default:
                // 初期表示画面に遷移
                vm.setView(VIEW_KEY.INITIAL_SELECT);
                break;
        }
        
    }
    
    /**
     * 「Trial mode」ダイアログを表示する.
     *
     */
    public void showStartDemoMenuDialog() {
        // Cancel does nothing; only OK starts the demo.
        new AlertDialog.Builder(this)
        .setTitle(getString(R.string.dialog_title_notice))
        .setMessage(getString(R.string.demo_confirm_trial_mode))
        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                startDemoModeActitivy();
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // キャンセル後は何もしない
            }
        }).show();
    }

    /**
     * 「Trial mode」ダイアログでOKボタンを選択した場合に、デモ画面を開始する.
     */
    public void startDemoModeActitivy() {
        // Trial modeを開始する
        Intent intent = new Intent(this, DemoActivity.class);
        // The demo starts on top of this activity, which is not finished, so returning from it
        // comes back to region selection.
        startActivity(intent);
    }

    /**
     * View更新処理.
     *
     */
    @Override
    public void refleshView() {
    }

    /**
     * ダイアログ表示処理.
     *
     */
    @Override
    public void setDialog() {
    }

    /**
     * トースト表示処理.
     *
     */
    @Override
    public void setToast() {
    }

    /**
     * 使い方表示処理.
     *
     */
    @Override
    public void setIns() {
    }

}
