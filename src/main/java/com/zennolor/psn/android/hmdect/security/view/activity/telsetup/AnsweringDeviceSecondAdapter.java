/*
 * Binds a list of TelephoneData rows for the answering device's second-level menu, choosing each
 * row's layout from the menu the model interface records as touched: greeting, new message alert
 * or settings. Switch rows flip the item's switch flag and button image at once, show the progress
 * dialog and send the new state through eventHttpRequest with either the base unit beep or the
 * settings request code. setSelectable, getSelectableItem and getBackgroundResource share the
 * items' selectable flag, which setSelectable keeps on at most one item whenever it marks one.
 * Switch clicks write back into the caller's list.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.telsetup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.TelephoneData;
import com.zennolor.psn.android.hmdect.security.model.TelephoneRequestData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnsweringDeviceSecondAdapter extends BaseAdapter {

    /**
     * Singletons used by the click handlers for the progress dialog, the touched menu, the sending
     * flag and the request.
     */
    protected ViewManager vm = ViewManager.getInstance();
    protected SecurityModelInterface mSecurityModelInterface = SecurityModelInterface.getInstance();
    protected SecurityNetworkInterface mSecurityNetworkInterface = SecurityNetworkInterface.getInstance();

    protected TelephoneRequestData mTelephoneRequestData = TelephoneRequestData.getInstance();
    private Context mContext;
    /**
     * The caller's list itself is kept, not copied, so switch changes made here are visible to the
     * caller.
     */
    private List<TelephoneData> mTelephoneList;

    public AnsweringDeviceSecondAdapter(final Context con,
                                        final List<TelephoneData> date) {
        mContext = con;
        mTelephoneList = date;
    }

    @Override
    public int getCount() {
        return mTelephoneList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end return null; negative positions still reach get, which throws.
        if (position > mTelephoneList.size() - 1) {
            return null;
        }
        return mTelephoneList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is clickable, including unavailable ones.
        return true;
    }

    /**
     * Picks the colour in this order: unavailable, then selected, then plain. It expects a
     * position inside the list.
     */
    public int getBackgroundResource(int position) {
        TelephoneData data = (TelephoneData) this.getItem(position);

        if (!data.isAvailable()) {
            return R.color.back_color;
        } else if (data.isSelectable()) {
            return R.color.blue;
        } else {
            return R.color.list_item;
        }
    }


    @Override
    public View getView(final int position, final View convertView,
                        final ViewGroup parant) {
        View v = convertView;

        // A recycled row is reused; otherwise a new one is inflated without a parent.
        if (null == v) {
            LayoutInflater layoutInflater;
            layoutInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = layoutInflater.inflate(R.layout.row_answering_device_second, null);
        }

        TelephoneData data = (TelephoneData) this.getItem(position);

        // A null item leaves the row as it was, with no data bound.
        if (null != data) {
            v.setBackgroundResource(this.getBackgroundResource(position));

            // Each row layout holds four sub-layouts, and each case below makes one of them
            // visible and hides the others it uses.
            LinearLayout setTitleLayout = (LinearLayout) v.findViewById(R.id.row_answering_device_text_view);
            LinearLayout setTitleSwitchLayout = (LinearLayout) v.findViewById(R.id.row_answering_device_switch_view);
            LinearLayout setTitleWhiteTxtboxLayout = (LinearLayout) v.findViewById(R.id.row_answering_device_2line_text_view);
            LinearLayout setTitleGrayTxtboxLayout = (LinearLayout) v.findViewById(R.id.row_answering_device_textbox_gray_view);

            int dataId = data.getId();

            // Any menu not handled here leaves a recycled row showing whatever it last displayed.
            switch (mSecurityModelInterface.getAnsweringDeviceSecondTouch()) {
                case R.string.answering_device_menu_greeting:
                {
                    TextView setTitle = (TextView) v.findViewById(R.id.row_answering_device_text_title);
                    setTitle.setText(data.getTitle());
                    setTitleLayout.setVisibility(View.VISIBLE);
                    setTitleSwitchLayout.setVisibility(View.GONE);
                    setTitleWhiteTxtboxLayout.setVisibility(View.GONE);
                    setTitleGrayTxtboxLayout.setVisibility(View.GONE);
                }
                break;
                case R.string.answering_device_menu_new_msg_alert:
                    // In the new message alert menu, the outgoing call row shows a plain title and
                    // the base unit beep row shows a switch; the gray box is hidden for every row.
                    if (R.string.new_msg_alert_title_outgoing_call == dataId) {
                        TextView setTitle = (TextView) v.findViewById(R.id.row_answering_device_text_title);
                        setTitle.setText(data.getTitle());
                        setTitleLayout.setVisibility(View.VISIBLE);
                        setTitleSwitchLayout.setVisibility(View.GONE);
                        setTitleWhiteTxtboxLayout.setVisibility(View.GONE);
                    } else if (R.string.new_msg_alert_title_base_unit_beep == dataId) {
                        TextView setTitle = (TextView) v.findViewById(R.id.row_answering_device_switch_title);
                        setTitle.setText(data.getTitle());
                        final Button vSwitch = (Button) v.findViewById(R.id.row_answering_device_switch);
                        // The position is rewritten into the tag on every bind, and the listener
                        // reads it at click time, so recycled buttons act on their current row.
                        final int currentPosition = position;
                        vSwitch.setTag(currentPosition);

                        TelephoneData telData = mTelephoneList.get(currentPosition);

                        // The image follows the stored flag; setSwitch writes back the same value
                        // it just read.
                        if (null != telData) {
                            if (telData.getSwitch()) {
                                vSwitch.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bt_on));
                                telData.setSwitch(true);
                            } else {
                                vSwitch.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bt_off));
                                telData.setSwitch(false);
                            }
                        }

                        vSwitch.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // arg0 is the button itself, and findViewById on a view returns
                                // that view when the ids match.
                                Button vSwitch = (Button) arg0.findViewById(R.id.row_answering_device_switch);
                                int position = Integer.valueOf(vSwitch.getTag().toString());
                                TelephoneData data = mTelephoneList.get(position);

                                if (null != data) {
                                    // The dialog is only opened here; the adapter itself never
                                    // closes it.
                                    vm.showProgressDialog();

                                    // The flag and image change before any server reply, and the
                                    // request carries the new value. For example, a switch that is
                                    // on turns off and sends false.
                                    if (data.getSwitch()) {
                                        vSwitch.setBackgroundDrawable(arg0.getResources().getDrawable(R.drawable.bt_off));
                                        data.setSwitch(false);
                                        mTelephoneList.set(position, data);

                                        try {
                                            eventHttpRequest(false, SecurityJsonInterface.TEL_SETUP_BASE_UNIT_BEEP_SET);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        vSwitch.setBackgroundDrawable(arg0.getResources().getDrawable(R.drawable.bt_on));
                                        data.setSwitch(true);
                                        mTelephoneList.set(position, data);

                                        try {
                                            eventHttpRequest(true, SecurityJsonInterface.TEL_SETUP_BASE_UNIT_BEEP_SET);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });

                        setTitleLayout.setVisibility(View.GONE);
                        setTitleSwitchLayout.setVisibility(View.VISIBLE);
                        setTitleWhiteTxtboxLayout.setVisibility(View.GONE);
                    }

                    setTitleGrayTxtboxLayout.setVisibility(View.GONE);
                    break;
                case R.string.answering_device_menu_settings:
                    // In the settings menu, the answering device row shows a switch; every other
                    // row shows its title above its getTextBox value.
                    if (R.string.setting_answering_device == dataId) {
                        TextView setTitle = (TextView) v.findViewById(R.id.row_answering_device_switch_title);
                        setTitle.setText(data.getTitle());
                        final Button vSwitch = (Button) v.findViewById(R.id.row_answering_device_switch);

                        final int currentPosition = position;
                        vSwitch.setTag(currentPosition);

                        TelephoneData telData = mTelephoneList.get(currentPosition);

                        if (null != telData) {
                            if (telData.getSwitch()) {
                                vSwitch.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bt_on));
                                telData.setSwitch(true);
                            } else {
                                vSwitch.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bt_off));
                                telData.setSwitch(false);
                            }
                        }

                        vSwitch.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                Button vSwitch = (Button) arg0.findViewById(R.id.row_answering_device_switch);
                                int position = Integer.valueOf(vSwitch.getTag().toString());
                                TelephoneData data = mTelephoneList.get(position);

                                if (null != data) {
                                    vm.showProgressDialog();

                                    if (data.getSwitch()) {
                                        vSwitch.setBackgroundDrawable(arg0.getResources().getDrawable(R.drawable.bt_off));
                                        data.setSwitch(false);
                                        mTelephoneList.set(position, data);
                                        try {
                                            // Same flow as the beep switch above, but with the
                                            // settings request code.
                                            eventHttpRequest(false, SecurityJsonInterface.TEL_SETUP_SETTINGS_SET);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        vSwitch.setBackgroundDrawable(arg0.getResources().getDrawable(R.drawable.bt_on));
                                        data.setSwitch(true);
                                        mTelephoneList.set(position, data);
                                        try {
                                            eventHttpRequest(true, SecurityJsonInterface.TEL_SETUP_SETTINGS_SET);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });

                        setTitleSwitchLayout.setVisibility(View.VISIBLE);
                        setTitleWhiteTxtboxLayout.setVisibility(View.GONE);
                    } else {
                        TextView setTitle = (TextView) v.findViewById(R.id.row_answering_device_2line_text_title);
                        setTitle.setText(data.getTitle());
                        TextView setTextBox = (TextView) v.findViewById(R.id.row_answering_device_2line_text_data);
                        setTextBox.setText(data.getTextBox());
                        setTitleSwitchLayout.setVisibility(View.GONE);
                        setTitleWhiteTxtboxLayout.setVisibility(View.VISIBLE);
                    }

                    // Hidden for every settings row, whichever branch ran.
                    setTitleLayout.setVisibility(View.GONE);
                    setTitleGrayTxtboxLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        return v;
    }

    /**
     * An unavailable position is ignored and the previous selection stays; otherwise every item is
     * cleared first, so only this one ends up selected.
     */
    public void setSelectable(int position) {
        TelephoneData data = (TelephoneData) this.getItem(position);

        if (data.isAvailable()) {
            for (TelephoneData data1 : mTelephoneList) {
                data1.setSelectable(false);
            }
            data.setSelectable(true);
        }
    }

    /**
     * Returns the first selected item in list order, or null when none is selected.
     */
    public TelephoneData getSelectableItem() {
        for (Iterator<TelephoneData> iterator = mTelephoneList.iterator(); iterator.hasNext(); ) {
            TelephoneData d = iterator.next();
            if (d.isSelectable()) {
                return d;
            }
        }
        return null;
    }

    // 905: base unit beep setting, 909: answering device setting
    public void eventHttpRequest(boolean state, int reqCode) throws JSONException {
        JSONObject dataObj = null;

        try {
            dataObj = new JSONObject();

            switch (reqCode) {
                case SecurityJsonInterface.TEL_SETUP_BASE_UNIT_BEEP_SET:
                    dataObj.put("baseUnitBeep", state);
                    // Each body is also kept in its own slot of the shared request singleton.
                    mTelephoneRequestData.mBaseUnitBeepSet = dataObj;
                    break;
                case SecurityJsonInterface.TEL_SETUP_SETTINGS_SET:
                    dataObj.put("answeringDevice", state);
                    if (!state) {
                        dataObj.put("answer", state);
                    }
                    mTelephoneRequestData.mSettingsSet = dataObj;
                    break;
                default:
                    // An unknown code returns before the sending flag is set and before any
                    // request is made.
                    HmdectLog.d("eventHttpRequest() Err " + reqCode);
                    return;
            }

            // The sending flag is raised before the request goes out.
            mSecurityModelInterface.setAnsDevHttpSending(true);

            mSecurityNetworkInterface.requestHttpItem(0,
                    reqCode,
                    dataObj,
                    null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
