/*
 * Lets the user pick repeat days for the family-care alert as a bit mask. onCreate seeds the list
 * adapter from the "week" value in the shared setting request data, and each row tap rebuilds the
 * adapter with a recomputed mask. OK reads the mask back from the rows and writes it into that
 * same request data before returning to the edit screen. Row 0 toggles everything, and row i
 * (counting from 1) owns bit i-1.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.SmartControlScenarioData;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerRepeatSettingAdapter;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

import org.json.JSONException;

/**
 * 見守りアラート設定_繰り返し設定Activity
 */
public class SettingMimamoriRepeatSettingActivity extends BaseDeviceSettingActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener
{
	private ListView mListView = null;
	private SmartControlScenarioData mScenarioData;
	private Button mOk;
	private Button mCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setActionBarSetupBase();
		setActionBarVisible(false, true);
		setActionBarTitle(mSecurityModelInterface.getFamilyCareString(R.string.family_care_settings));
		setActionBarSubTitle(R.string.repeat);

		// optInt gives 0 when the key is missing or not numeric, so the list then starts from an
		// empty mask.
		int week = mSecurityModelInterface.getSettingRequestData().optInt("week");

		mScenarioData = new SmartControlScenarioData();
		mScenarioData.mWeek = week;


		setContentView(R.layout.setting_mimamori_repeat_setting_activity);
		mListView = (ListView) findViewById(R.id.listview);

		mListView.setAdapter(new SmartControlMultiTriggerRepeatSettingAdapter(this, mScenarioData.mWeek));
		mListView.setOnItemClickListener(this);

		mOk = (Button) findViewById(R.id.ok);
		mCancel = (Button) findViewById(R.id.cancel);
		mOk.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		CheckBox clickedBox = (CheckBox) view.findViewById(R.id.check_box);
		if (clickedBox != null)
		{
			int listNum = mListView.getAdapter().getCount();
			// The tap has not yet toggled the box, so the new state is the inverse of what it
			// shows now.
			boolean checked = clickedBox.isChecked() == true ? false : true;
			int week = 0;

			if (position == 0)
			{ // 全選択/全解除
				if (checked == true)
				{
					// Checking row 0 sets the low seven bits; unchecking it leaves week at 0,
					// which clears every row.
					week = 0x7f;
				}
			}
			else
			{
				// Rebuilds the mask from the other rows as the adapter renders them, plus the
				// tapped row's new state; for example, with row 1 checked and an unchecked row 3
				// tapped, week = 0x01 | 0x04 = 5.
				for (int i = 1; i < listNum; i++)
				{
					if (i == position)
					{
						if (checked)
							week |= (0x01 << (i - 1));
					}
					else
					{
						CheckBox chbx = (CheckBox) mListView.getAdapter().getView(i, null, mListView).findViewById(R.id.check_box);
						if (chbx.isChecked())
						{
							week |= (0x01 << (i - 1));
						}
					}
				}
			}

			// Replacing the adapter resets scrolling, so the first visible row and its pixel
			// offset are saved here and restored right after.
			int topPosition = mListView.getFirstVisiblePosition();
			int topPositionY = mListView.getChildAt(0).getTop();

			mListView.setAdapter(new SmartControlMultiTriggerRepeatSettingAdapter(this, week));
			mListView.setSelectionFromTop(topPosition, topPositionY);

			// An empty mask cannot be confirmed, so OK stays disabled until at least one bit is
			// set.
			if (week == 0)
			{
				mOk.setEnabled(false);
			}
			else
			{
				mOk.setEnabled(true);
			}
		}
	}

	// タッチイベント
	@Override
	public void onClick(View view)
	{
		int viewId = view.getId();
		switch (viewId)
		{
			case R.id.ok:
				int week = 0;
				int listNum = mListView.getAdapter().getCount();
				for (int i = 1; i < listNum; i++)
				{
					CheckBox chbx = (CheckBox) mListView.getAdapter().getView(i, null, mListView).findViewById(R.id.check_box);
					if (chbx.isChecked())
					{
						week |= (0x01 << (i - 1));
					}
				}

				// With no day selected, nothing is stored and the screen stays open.
				if (week != 0)
				{
					try
					{
						mSecurityModelInterface.getSettingRequestData().put("week", week);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					vm.setView(VIEW_KEY.SETTING_MIMAMORI_EDIT);
				}
				break;
			case R.id.cancel:
				// Cancel returns without touching the stored "week".
				vm.setView(VIEW_KEY.SETTING_MIMAMORI_EDIT);
				break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
	}
}
