/*
 * Lets the user pick, on a grid of 32 tiles laid over the live camera video, which parts of the
 * image trigger detection, and sends that choice to the HD camera. onCreateView collects the
 * tiles, decodes EnDetectionArea from the cached camera settings into mImageAreas, sets up the
 * video view and opens a progress dialog. The overridden delayAdjustView later closes that dialog,
 * sizes the video and the tile grid, and draws the tiles. mImageAreas is the one piece of state
 * shared by the click handler, the redraw and the request builder. Pressing set sends the new
 * value, and notifyWebAPICallback chains a read-back of all settings before switching to the
 * sensor settings screen.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.CustomViewDetectionArea;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <PRE>
 *  検出範囲設定画面レイアウトControlクラス．
 * <br>
 * </PRE>
 */
public class HdcamDetectionAreaSettingFragment extends BaseHdcamFragment
        implements View.OnClickListener {

    //--------------------------------------------------------------------------------------------
    // フィールド定義
    //--------------------------------------------------------------------------------------------
    private List<View> mListImage = new ArrayList<View>();
    /**
     * Reset button; refleshViewReal enables it only while at least one tile is off, because reset
     * turns every tile on.
     */
    private Button mResetButton;
    /**
     * Container of the tile grid; it stays hidden until delayAdjustView makes it visible and gives
     * it the video's size.
     */
    private LinearLayout mImageAreaLayout;
    /**
     * Legend view for tiles that detect; onCreateView gives it the deselected header look that
     * matches a tile whose entry is true.
     */
    private CustomViewDetectionArea mHdcamDetection;
    /**
     * Legend view for tiles that do not detect; it gets the selected header look that matches a
     * tile whose entry is false.
     */
    private CustomViewDetectionArea mHdcamNoDetection;

    // 画像位置格納配列
    private List<Boolean> mImageAreas;

    // はじめの状態が有効領域が1つもない状態かどうか
    private boolean mIsAllUnValidWhenCreated;

    /**
     * constructor
     */
    public HdcamDetectionAreaSettingFragment() {
    }

    //--------------------------------------------------------------------------------------------
    // 初期化処理
    //--------------------------------------------------------------------------------------------
    /**
     * 
     * <PRE>
     * インスタンスを生成します．
     * <br>
     * @return HdcamDetectionAreaSettingFragment
     * </PRE>
     */
    public static HdcamDetectionAreaSettingFragment newInstance() {
        return new HdcamDetectionAreaSettingFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // タイマーは初回のみ設定
        mSecurityModelInterface.setSettingMap("LimitTimerFirst",
                true);
        // タイマー設定
        mViewManager.softKeyPress(VIEW_ITEM.CAMERA_LIST_START_LIVE);
        // 親Activityが持つBackKeyListenerにFragment単位で終了処理を設定
        setFinishOnPause(true);
    }

    //--------------------------------------------------------------------------------------------
    // イベント処理(動画)
    //--------------------------------------------------------------------------------------------


    /* (非 Javadoc)
     * @see android.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the returned view is added to the container by the
        // fragment framework rather than here.
        View view = inflater.inflate(R.layout.hdcam_setting_image, container, false);

        mVideoView = (SurfaceView) view.findViewById(R.id.hdcam_image_video);
        mVideoLayout = (FrameLayout) view.findViewById(R.id.image_camera_video_layout);
        // イメージ領域View群を識別するためのリスト
        mListImage.add(view.findViewById(R.id.hdcam_image0));
        // The order of these calls matters: refleshViewReal uses each tile's list position as its
        // index into mImageAreas, and onClick maps hdcam_imageN to index N, so the two must agree.
        mListImage.add(view.findViewById(R.id.hdcam_image1));
        mListImage.add(view.findViewById(R.id.hdcam_image2));
        mListImage.add(view.findViewById(R.id.hdcam_image3));
        mListImage.add(view.findViewById(R.id.hdcam_image4));
        mListImage.add(view.findViewById(R.id.hdcam_image5));
        mListImage.add(view.findViewById(R.id.hdcam_image6));
        mListImage.add(view.findViewById(R.id.hdcam_image7));
        mListImage.add(view.findViewById(R.id.hdcam_image8));
        mListImage.add(view.findViewById(R.id.hdcam_image9));
        mListImage.add(view.findViewById(R.id.hdcam_image10));
        mListImage.add(view.findViewById(R.id.hdcam_image11));
        mListImage.add(view.findViewById(R.id.hdcam_image12));
        mListImage.add(view.findViewById(R.id.hdcam_image13));
        mListImage.add(view.findViewById(R.id.hdcam_image14));
        mListImage.add(view.findViewById(R.id.hdcam_image15));
        mListImage.add(view.findViewById(R.id.hdcam_image16));
        mListImage.add(view.findViewById(R.id.hdcam_image17));
        mListImage.add(view.findViewById(R.id.hdcam_image18));
        mListImage.add(view.findViewById(R.id.hdcam_image19));
        mListImage.add(view.findViewById(R.id.hdcam_image20));
        mListImage.add(view.findViewById(R.id.hdcam_image21));
        mListImage.add(view.findViewById(R.id.hdcam_image22));
        mListImage.add(view.findViewById(R.id.hdcam_image23));
        mListImage.add(view.findViewById(R.id.hdcam_image24));
        mListImage.add(view.findViewById(R.id.hdcam_image25));
        mListImage.add(view.findViewById(R.id.hdcam_image26));
        mListImage.add(view.findViewById(R.id.hdcam_image27));
        mListImage.add(view.findViewById(R.id.hdcam_image28));
        mListImage.add(view.findViewById(R.id.hdcam_image29));
        mListImage.add(view.findViewById(R.id.hdcam_image30));
        mListImage.add(view.findViewById(R.id.hdcam_image31));

        mResetButton = (Button) view.findViewById(R.id.hdcam_settings_reset);
        mImageAreaLayout = (LinearLayout) view.findViewById(R.id.image_area_layout);
        mHdcamDetection = (CustomViewDetectionArea) view.findViewById(R.id.hdcam_detection);
        mHdcamNoDetection = (CustomViewDetectionArea) view.findViewById(R.id.hdcam_no_detection);

        // The legends use the same looks as the tiles: a true entry is drawn deselected and a
        // false entry selected, so the legends follow that mapping.
        mHdcamDetection.setDeSelectHeaderView();
        mHdcamNoDetection.setSelectHeaderView();

        // プログレスダイアログ表示
        showProgressDialog();

        // listener登録
        for (int i = 0; i < mListImage.size(); i++) {
            // Every tile sends its clicks to onClick, which turns the view id into a tile index.
            mListImage.get(i).setOnClickListener(this);
        }

        // The set button has no field; onClick identifies it only by its id.
        view.findViewById(R.id.hdcam_settings_image_set).setOnClickListener(this);
        mResetButton.setOnClickListener(this);

        // 設定値に応じた初期化
        JSONObject hdcamSettingFunction = mCameraResponseData.getHdcamSettingFunction();
        // On a parse failure the error dialog is shown and mImageAreas is built from the value 0;
        // mIsAllUnValidWhenCreated keeps its previous value. mIsAllUnValidWhenCreated holds the
        // state at screen creation and later decides whether motionSensitivity is raised from 0.
        try {
            // 通知検出範囲設定を格納（Long型からBoolean配列に変換）
            mImageAreas =
                    SecurityJsonInterface.convLongToBoolForHdcam(hdcamSettingFunction
                            .getLong("EnDetectionArea"));
            // そもそも有効領域が1つもなかったかどうか
            mIsAllUnValidWhenCreated = !mImageAreas.contains(true);
        } catch (JSONException e) {
            e.printStackTrace();
            // エラーダイアログ表示
            mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,
                    "HTTP Response error. : VIEW DISP. ");
            mImageAreas = SecurityJsonInterface.convLongToBoolForHdcam(0L);
        }

        // 動画再生のためのView設定
        mStreamView = SecurityNetworkInterface.getInstance().createAndSetView(mVideoView);
        // 動画サイズ調整
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Deferred by 100 ms through mHandler instead of running inside onCreateView.
                delayedAdjustSurfaceViewSize();
            }
        }, 100);

        SecurityNetworkInterface.getInstance().setAudioControl(3);

        // 画面常灯指定
        mHdcamSettingActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // アクションバーを設定する
        mHdcamSettingActivity.setActionBarDetectionArea();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops HD camera playback each time the fragment pauses.
        mSecurityNetworkInterface.requestStopPlayHdcam();
    }

    // 映像のサイズを調整
    @Override
    protected void delayAdjustView() {
        // Returns before the progress dialog is closed and before the grid is shown when the video
        // surface or its holder is missing.
        if(mVideoView==null || mVideoView.getHolder()==null){
            return;
        }
        // プログレスダイアログ非表示
        dismissProgressDialog();

        // レイアウトを表示
        mImageAreaLayout.setVisibility(View.VISIBLE);

        // ViewでBooleanの状態を図示
        refleshViewReal();

        HmdectLog.i("[HD_CAMERA_LOG]adjustSurfaceViewSize");

        // 表示領域のサイズ取得
        Display disp = mHdcamSettingActivity.getWindowManager().getDefaultDisplay();
        Point dispSize = new Point();
        disp.getSize(dispSize);
        // Starts from the full display size. Each branch below recomputes one side from the video
        // aspect ratio, and the integer division drops any remainder.
        int fixW = dispSize.x;
        int fixH = dispSize.y;

        // 動画サイズ
        int videoW = mSecurityNetworkInterface.getWidth();
        int videoH = mSecurityNetworkInterface.getHeight();

        // Portrait keeps the full width and derives the height. For example, a 1080-wide display
        // and a 1280x720 video give fixH = 1080*720/1280 = 607.
        boolean isLandScape = getIsLandscape();
        // Landscape fits the height first. With a 1600x1080 display and a 1920x1080 video, fixW =
        // 1080*1920/1080 = 1920, which is wider than 1600. The width is then clamped to 1600 and
        // fixH = 1600*1080/1920 = 900.
        if (isLandScape) {
            Rect rect = new Rect();
            Window window = mHdcamSettingActivity.getWindow(); // get window object
            View decor = window.getDecorView();
            decor.getWindowVisibleDisplayFrame(rect);

            // 縦サイズ合わせ
            fixW = fixH * videoW / videoH;
            // A 1280x720 video on a 1920x1080 display gives fixW of exactly 1920, which passes
            // this check and keeps the full height.
            if (fixW <= dispSize.x) {
                // 横スペースがある：問題なし
            } else {
                // 横スペースがない：横サイズ合わせ．
                fixW = dispSize.x; // 画面横幅にあわせ
                fixH = fixW * videoH / videoW;
            }
        } else {
            // ポートレートの場合

            // 画面サイズを基準に映像サイズ算出
            fixH = fixW * videoH / videoW;
        }

        // SurfaceViewと同じサイズに設定
        mVideoView.getHolder().setFixedSize(fixW, fixH);

        // コントローラ領域の親LinearLayoutをスキャンマークView領域にそろえる
        LinearLayout.LayoutParams params = adjustSurfaceViewSize();
        // The tile grid takes the width and height returned by adjustSurfaceViewSize, so the 32
        // tiles cover the same area as the video.
        ViewGroup.LayoutParams resetParams = mImageAreaLayout.getLayoutParams();
        resetParams.width = params.width;
        resetParams.height = params.height;
        mImageAreaLayout.setLayoutParams(resetParams);
    }

    //--------------------------------------------------------------------------------------------
    // イベント処理(操作)
    //--------------------------------------------------------------------------------------------

    /**
     * 
     * <PRE>
     * ボタン押下時の処理.
     * <br>
     * view v
     * </PRE>
     */
    @Override
    public void onClick(View v) {
        // Tile ids are handled before the isClickEvent check, so a tile toggle always takes effect
        // even if that check then rejects the click.
        switch (v.getId()) {
            case R.id.hdcam_image0:
                setImageArea(0);
                break;
            case R.id.hdcam_image1:
                setImageArea(1);
                break;
            case R.id.hdcam_image2:
                setImageArea(2);
                break;
            case R.id.hdcam_image3:
                setImageArea(3);
                break;
            case R.id.hdcam_image4:
                setImageArea(4);
                break;
            case R.id.hdcam_image5:
                setImageArea(5);
                break;
            case R.id.hdcam_image6:
                setImageArea(6);
                break;
            case R.id.hdcam_image7:
                setImageArea(7);
                break;
            case R.id.hdcam_image8:
                setImageArea(8);
                break;
            case R.id.hdcam_image9:
                setImageArea(9);
                break;
            case R.id.hdcam_image10:
                setImageArea(10);
                break;
            case R.id.hdcam_image11:
                setImageArea(11);
                break;
            case R.id.hdcam_image12:
                setImageArea(12);
                break;
            case R.id.hdcam_image13:
                setImageArea(13);
                break;
            case R.id.hdcam_image14:
                setImageArea(14);
                break;
            case R.id.hdcam_image15:
                setImageArea(15);
                break;
            case R.id.hdcam_image16:
                setImageArea(16);
                break;
            case R.id.hdcam_image17:
                setImageArea(17);
                break;
            case R.id.hdcam_image18:
                setImageArea(18);
                break;
            case R.id.hdcam_image19:
                setImageArea(19);
                break;
            case R.id.hdcam_image20:
                setImageArea(20);
                break;
            case R.id.hdcam_image21:
                setImageArea(21);
                break;
            case R.id.hdcam_image22:
                setImageArea(22);
                break;
            case R.id.hdcam_image23:
                setImageArea(23);
                break;
            case R.id.hdcam_image24:
                setImageArea(24);
                break;
            case R.id.hdcam_image25:
                setImageArea(25);
                break;
            case R.id.hdcam_image26:
                setImageArea(26);
                break;
            case R.id.hdcam_image27:
                setImageArea(27);
                break;
            case R.id.hdcam_image28:
                setImageArea(28);
                break;
            case R.id.hdcam_image29:
                setImageArea(29);
                break;
            case R.id.hdcam_image30:
                setImageArea(30);
                break;
            case R.id.hdcam_image31:
                setImageArea(31);
                break;
            default:
                break;
        }
        // When isClickEvent() returns false, only the reset and set handling below is skipped.
        if (!isClickEvent()) {
            return;
        }

        switch (v.getId()) {
            case R.id.hdcam_settings_reset:
                // Reset changes only the local state, setting every entry to true; nothing is sent
                // to the camera until set is pressed.
                setImageAreaAll(true);
                break;
            // The progress dialog shown here stays up until the 10301 callback or an error dismisses it.
            case R.id.hdcam_settings_image_set:
                // プログレスダイアログ表示
                showProgressDialog();
                // 選択時のみ更新リクエスト発行
                doSetEnDetectionAreaRequest();
                break;
            default:
                break;
        }
    }

    // 通知検出範囲変更リクエスト送信
    @SuppressWarnings("boxing")
    private void doSetEnDetectionAreaRequest() {
        // Builds a Function object holding EnDetectionArea and, where the rules below call for it,
        // motionSensitivity. It sends this as HDCAM_JSON_SET_CAMERA_ALL_SETTINGS, and the reply
        // arrives later in notifyWebAPICallback.
        try {
            // 検出範囲を表すBoolean配列をLong値に変換
            long setEnDetectionArea = SecurityJsonInterface.convBoolToLongForHdcam(mImageAreas);

            // function情報の設定
            JSONObject setFunctionSetting = new JSONObject();
            // Only EnDetectionArea and, in some cases, motionSensitivity go into the request body;
            // no other settings are sent.
            setFunctionSetting.put("EnDetectionArea",
                    setEnDetectionArea);

            HmdectLog.d("Set enDetectionArea = " + setEnDetectionArea);
            // 変更前の画像領域およびmotionSensitivityを取得
            boolean isImageSensitivityOff = false;
            // The previous motionSensitivity comes from the settings cached in
            // mCameraResponseData, not from a fresh request. A null object and a missing key both
            // end in the JSONException handler below.
            JSONObject preFunctionSetting = mCameraResponseData.getHdcamSettingFunction();
            if (preFunctionSetting == null) {
                // その他Function情報が取得出来ない場合は処理を行わない
                throw new JSONException("Motion Sensitivity check fault.");
            }

            // 以下の場合はmotionSensitivityを3にセットする
            // ①前回のmotionSensitivityがオフ
            // ②前回はEnDetecttionAreaが全領域検知しない
            // ③今回のEnDetectionAreaが一か所以上検知する
            int preMotionSensitivity =
                    preFunctionSetting.getInt("motionSensitivity");
            // Example: the previous sensitivity is 0, the screen opened with every tile off, and
            // the user turns on one tile, so motionSensitivity 3 is added. If the screen opened
            // with some tile on, the key is left out even though the sensitivity was 0.
            if (preMotionSensitivity == 0) {
                isImageSensitivityOff = true;
            }
            boolean isValidOneAndOver = mImageAreas.contains(true);
            if (isImageSensitivityOff && mIsAllUnValidWhenCreated && isValidOneAndOver) {
                // 変更後のmotionSensitivity
                setFunctionSetting.put("motionSensitivity",
                        3);
            }
            // 以下の場合はmotionSensitivityをオフにセットする
            // ①前回のmotionSensitivityがオフでない
            // ②今回の領域がすべて検知しない
            else if (!isImageSensitivityOff && !isValidOneAndOver) {
                // Example: a previous sensitivity of 2 with every tile now off gives
                // motionSensitivity 0. In every other combination the key is left out of the
                // request.
                setFunctionSetting.put("motionSensitivity",
                        0);
            }

            // bodyの追加
            JSONObject data = new JSONObject();
            data.put("Function", setFunctionSetting);

            // カメラ機器へのリクエスト送信
            ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS,
                    data);
        } catch (JSONException e) {
            // Both handlers close the progress dialog opened by onClick and show an error; they
            // differ only in the error code.
            e.printStackTrace();
            dismissProgressDialog();
            // エラーダイアログ表示
            mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,
                    "HTTP Request error. : JSONException. ");
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            e.printStackTrace();
            dismissProgressDialog();
            mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR,
                    "HTTP Request error. : ExtDeviceNetworkException. ");
        }
    }

    // 各コントロール用に色を変更
    private void refleshViewReal() {
        // Redraws every tile from mImageAreas: a true entry is drawn deselected and a false entry
        // selected. mListImage is read at the same index, so mImageAreas must hold no more entries
        // than the 32 tiles.
        boolean enableReset = false;
        int len = mImageAreas.size();
        for (int i = 0; i < len; i++) {
            if (mImageAreas.get(i)) {
                ((CustomViewDetectionArea) mListImage.get(i)).setDeSelectView();
            } else {
                ((CustomViewDetectionArea) mListImage.get(i)).setSelectView();
                // Any false entry enables reset. With every entry true, or an empty list, reset
                // stays disabled.
                enableReset = true;
            }
        }
        mResetButton.setEnabled(enableReset);
    }

    // 通知ボタンおせタイミングで処理
    private void setImageArea(int pos) {
        // Flips one entry and redraws. For example, tile 3 going from true to false also enables
        // reset.
        if (mImageAreas.get(pos)) {
            mImageAreas.set(pos, false);
        } else {
            mImageAreas.set(pos, true);
        }
        refleshViewReal();
    }

    @Override
    public HdcamSettingActivity.SETTING_FRAGMENT_ITEM onBackPressed() {
        // センサ設定に戻る
        return HdcamSettingActivity.SETTING_FRAGMENT_ITEM.SENSOR_SETTING;
    }

    /**
     * Sets every entry to select and redraws; the only caller here is the reset button, which
     * passes true.
     */
    private void setImageAreaAll(boolean select) {
        HmdectLog.d("reset clicked");
        int len = mImageAreas.size();
        for (int i = 0; i < len; i++) {
            mImageAreas.set(i, select);
        }
        refleshViewReal();
    }

    @Override
    public void notifyWebAPICallback(WebAPIData data) {
        // Handles replies to this screen's requests. A start-live-stream reply that has no body or
        // a non-zero result goes back to sensor settings after a delay. A set reply that fails
        // shows an error, and one that succeeds triggers a get-all-settings request. A get reply
        // switches to sensor settings.
        try {
            JSONObject objRes = null;
            switch (data.getId()) {
                case ExtDeviceNetworkInterface.HDCAM_JSON_START_LIVE_STREAM:
                    objRes = data.getResponseToJSONObject();
                    // optInt gives 0 when result is absent, so a body without result keeps the
                    // screen open, just as a result of 0 does.
                    if (objRes != null) {
                        // result
                        if (objRes.optInt("result") != 0) {
                            // センサ設定に戻る
                            changeScreenAfterDelay(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.SENSOR_SETTING);
                        }
                    } else {
                        changeScreenAfterDelay(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.SENSOR_SETTING);
                    }
                    break;
                case ExtDeviceNetworkInterface.HDCAM_JSON_SET_CAMERA_ALL_SETTINGS:
                    objRes = data.getResponseToJSONObject();
                    // Here too a body without result counts as success, because optInt defaults to
                    // 0.
                    if (objRes == null || objRes.optInt("result") != 0) {
                        dismissProgressDialog();
                        mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR,
                                "HTTP Response error. : data.getId() = " + data.getId());
                        break;
                    }
                    // 続いて次のリクエストを送信
                    ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(
                            ExtDeviceNetworkInterface.HDCAM_JSON_GET_CAMERA_ALL_SETTINGS, null);
                    break;
                // The content of the get reply is not read. The progress dialog from onClick is
                // closed after the switch to sensor settings is requested.
                case ExtDeviceNetworkInterface.HDCAM_JSON_GET_CAMERA_ALL_SETTINGS:
                    // センサ設定画面に戻る
                    changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.SENSOR_SETTING);
                    dismissProgressDialog();
                    break;
                default:
                    break;
            }
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            // Closes the progress dialog and shows the HD camera error, naming the id of the reply
            // that was being handled.
            e.printStackTrace();
            dismissProgressDialog();
            mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR,
                    "HTTP Request error. : ExtDeviceNetworkException. data.getId() = "
                            + data.getId());
        }
    }

}
