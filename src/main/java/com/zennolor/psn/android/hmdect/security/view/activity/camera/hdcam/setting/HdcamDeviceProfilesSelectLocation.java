/*
 * Shows the non-blank location names as a list and stores the id of the tapped one in the
 * HdcamDeviceProfileData held under HdcamDeviceProfile in the shared settings map. onCreateView
 * fills two parallel collections, mListId for the ids and the adapter for the names, so a list
 * position maps to an id. The current location is marked by comparing names, not ids. A tap stores
 * the id at that position and returns to NODE_DETAIL, which is also where back leads.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.HdcamDeviceProfileData;

import java.util.ArrayList;
import java.util.List;

/**
 * <PRE>
 * HDカメラ機器のデバイスロケーション（カテゴリ）選択画面Fragment
 * <br>
 * </PRE>
 */
public class HdcamDeviceProfilesSelectLocation extends BaseHdcamFragment
        implements AdapterView.OnItemClickListener {

    //--------------------------------------------------------------------------------------------
    // フィールド定義
    //--------------------------------------------------------------------------------------------

    private ArrayAdapter<String> mListLocationAdapter;
    private HdcamDeviceProfileData mDeviceProfile;
    /**
     * Location ids in the same order as the adapter's names. A location with an empty name is left
     * out of both, so the positions stay aligned.
     */
    private List<Integer> mListId;

    /**
     * コンストラクタ
     */
    public HdcamDeviceProfilesSelectLocation() {
    }

    //--------------------------------------------------------------------------------------------
    // 初期化処理
    //--------------------------------------------------------------------------------------------
    /**
     * HdcamDeviceProfilesSelectLocationインスタンスを生成します．
     * <br>
     * @return HdcamDeviceProfilesSelectLocation インスタンス生成
     */
    public static HdcamDeviceProfilesSelectLocation newInstance() {
        return new HdcamDeviceProfilesSelectLocation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view =
                inflater.inflate(R.layout.hdcam_setting_device_location_activity, container, false);

        ListView lvListLocation = (ListView)view.findViewById(R.id.location_list);
        lvListLocation.setOnItemClickListener(this);
        mDeviceProfile = (HdcamDeviceProfileData)mSecurityModelInterface.
                getSettingMap("HdcamDeviceProfile");

        //ロケーション一覧を取得
        List<Integer> listId = mSecurityModelInterface.getLocationIdList(false);
        mListId = new ArrayList<Integer>();
        mListLocationAdapter = new ArrayAdapter<String>(mHdcamSettingActivity,
                R.layout.row_hdcam_setting_single_choice);

        int location;
        String locationName;
        //空白をのぞいてから格納
        for (int i = 0; i < listId.size(); i++) {
            location = listId.get(i).intValue();
            locationName = mSecurityModelInterface.getLocationName(location);
            // A location whose name is empty gets neither an id nor a row. getLocationName must
            // return a non-null string here, or isEmpty fails.
            if (!locationName.isEmpty()) {
                mListId.add(location);
                mListLocationAdapter.add(locationName);
            }
        }
        lvListLocation.setAdapter(mListLocationAdapter);
        //ロケーション名をもとに選択状態とする
        if (mDeviceProfile != null) {
            // Matches by name: the profile's location id is turned into its name and compared with
            // each row. Every matching row is checked and scrolled to, so when names repeat, the
            // last match sets the scroll position.
            for (int i = 0; i < mListLocationAdapter.getCount(); i++) {
                if (mListLocationAdapter.getItem(i).
                        equals(mSecurityModelInterface.getLocationName(mDeviceProfile.getLocationId()))) {
                    lvListLocation.setSelection(i);
                    lvListLocation.setItemChecked(i, true);
                }
            }
        }

        // アクションバーを設定する
        mHdcamSettingActivity.setActionBarSelectLocation();

        return view;
    }

    @Override
    public HdcamSettingActivity.SETTING_FRAGMENT_ITEM onBackPressed() {
        return HdcamSettingActivity.SETTING_FRAGMENT_ITEM.NODE_DETAIL;
    }

    //----------------------------------------------------------------
    // リスナー
    //----------------------------------------------------------------
    //リストアイテムクリックリスナ
    @Override
    @SuppressWarnings("unused")
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String location = mListLocationAdapter.getItem(position);

        if (mDeviceProfile != null) {
            // position indexes mListId directly; this holds because both collections were filled
            // in the same loop.
            mDeviceProfile.setLocationId(mListId.get(position).intValue());
        }
        // Returns to NODE_DETAIL even when there is no profile, in which case nothing is stored.
        changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.NODE_DETAIL);
    }

}
