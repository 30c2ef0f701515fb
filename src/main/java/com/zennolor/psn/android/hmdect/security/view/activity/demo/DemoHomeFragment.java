/*
 * Shows the demo home screen in a fixed sample state: out-arm is highlighted, the home-arm and
 * disarm labels are greyed, and the camera and sensor buttons are enabled with messages and
 * animations. onAttach reads the mode id from the arguments that newInstance sets. onCreateView
 * binds the views and makes this fragment the single click listener, and onViewCreated starts the
 * button animations through a Runnable posted to the activity's demo container. Clicks on the
 * camera and sensor tiles send DEMO_OUTDOOR_CAMERA or DEMO_SENSOR_ALERT to the activity, and every
 * other handled tile only shows the not-available toast.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.demo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.view.activity.HomeButtonWrapper;
import com.zennolor.psn.android.hmdect.security.view.activity.demo.DemoActivity.DEMO_VIEW_ITEM;

public class DemoHomeFragment extends BaseDemoFragment implements
        OnClickListener {

    private TextView mSmartPlug;
    private HomeButtonWrapper mButtonCamera;
    private HomeButtonWrapper mButtonSensor;
    FrameLayout mlayoutPhone;
    FrameLayout mlayoutPlug;
    FrameLayout mlayoutSmartControl;

    private ImageView mImageSmartPlug;
    private ImageView mImageOutArm;
    private ImageView mImageHomeArm;
    private TextView mTextHomeArm;
    private TextView mTextOutArm;
    private TextView mTextDisArm;

    /**
     * Stores the mode under the "MODE_SELECT" key, the same key DemoMenuFragment uses, so onAttach
     * can read it back. An instance built without this factory has no arguments, so getArguments()
     * returns null and onAttach throws.
     */
    public static DemoHomeFragment newInstance(int modeId) {
        DemoHomeFragment fragment = new DemoHomeFragment();
        Bundle args = new Bundle();
        args.putInt("MODE_SELECT", modeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mModeId = getArguments().getInt("MODE_SELECT");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework never invokes onPrepareOptionsMenu below.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.home, container, false);

        // Smart Control
        mSmartPlug = (TextView) view.findViewById(R.id.textViewControlTitle);
        mSmartPlug.setText(R.string.controlled_devices);

        mlayoutPhone = (FrameLayout) view.findViewById(R.id.layoutPhone);
        mlayoutPlug = (FrameLayout) view.findViewById(R.id.layoutPlug);
        mlayoutSmartControl = (FrameLayout) view.findViewById(R.id.layoutSmartControl);
        // These three tiles and the arm-mode rows below all reach onClick, which answers them only
        // with the not-available toast.
        mlayoutPhone.setOnClickListener(this);
        mlayoutPlug.setOnClickListener(this);
        mlayoutSmartControl.setOnClickListener(this);

        mImageSmartPlug = (ImageView) view.findViewById(R.id.imageViewControl);
        mImageSmartPlug.setImageResource(R.drawable.top_control);


        // Armed Mode
        mImageOutArm = (ImageView) view.findViewById(R.id.imageViewOutarm);
        // The demo shows out-arm as the active mode: its image uses the _act drawable, while
        // home-arm keeps the plain one and all three mode labels get muted colors.
        mImageOutArm.setImageResource(R.drawable.top_outarm_act);

        mImageHomeArm = (ImageView) view.findViewById(R.id.imageViewHomearm);
        mTextHomeArm = (TextView) view.findViewById(R.id.textViewHomearm);
        mTextOutArm = (TextView) view.findViewById(R.id.textViewOutarm);
        mTextDisArm = (TextView) view.findViewById(R.id.textViewDisarm);
        mImageHomeArm.setImageResource(R.drawable.top_homearm);
        // Home-arm uses the app's gray color resource, while the other two labels use the platform
        // Color.GRAY.
        mTextHomeArm.setTextColor(getResources().getColor(R.color.hmdect_text_gray));
        mTextOutArm.setTextColor(Color.GRAY);
        mTextDisArm.setTextColor(Color.GRAY);


        LinearLayout linear_homearm = (LinearLayout) view.findViewById(R.id.layoutHomearm);
        linear_homearm.setOnClickListener(this);
        LinearLayout linear_outarm = (LinearLayout) view.findViewById(R.id.layoutOutarm);
        linear_outarm.setOnClickListener(this);
        LinearLayout linear_disarm = (LinearLayout) view.findViewById(R.id.layoutDisarm);
        linear_disarm.setOnClickListener(this);

        // Management Mode
        FrameLayout layout_camera = (FrameLayout) view.findViewById(R.id.layoutCamera);
        // The wrapper receives this fragment as its listener, and no listener is set on
        // layoutCamera directly; onClick handles that id. setResources takes the enabled color and
        // icon first, then the disabled pair.
        mButtonCamera = new HomeButtonWrapper(mActivity, layout_camera, this);
        mButtonCamera.setViews((LinearLayout) view.findViewById(R.id.layoutCameraIcon),
                               (ImageView)    view.findViewById(R.id.imageViewCamera),
                               (ImageView)    view.findViewById(R.id.imageViewCameraAct),
                                              view.findViewById(R.id.viewCamera),
                               (ImageView)    view.findViewById(R.id.imageViewCameraWave),
                               (TextView)     view.findViewById(R.id.textViewCameraTitle),
                               (TextView)     view.findViewById(R.id.textViewCameraMsg));
        mButtonCamera.setResources(R.color.hmdect_text_camera, R.drawable.top_camera, R.color.hmdect_text_disable, R.drawable.top_camera_gray);
        mButtonCamera.setEnabled(true);

        FrameLayout layout_sensor = (FrameLayout) view.findViewById(R.id.layoutSensor);
        mButtonSensor = new HomeButtonWrapper(mActivity, layout_sensor, this);
        mButtonSensor.setViews((LinearLayout) view.findViewById(R.id.layoutSensorIcon),
                               (ImageView)    view.findViewById(R.id.imageViewSensor),
                               (ImageView)    view.findViewById(R.id.imageViewSensorAct),
                                              view.findViewById(R.id.viewSensor),
                               (ImageView)    view.findViewById(R.id.imageViewSensorWave),
                               (TextView)     view.findViewById(R.id.textViewSensorTitle),
                               (TextView)     view.findViewById(R.id.textViewSensorMsg));
        mButtonSensor.setResources(R.color.hmdect_text_sensor, R.drawable.top_sensor, R.color.hmdect_text_disable, R.drawable.top_sensor_gray);
        mButtonSensor.setEnabled(true);

        FrameLayout layout_setup = (FrameLayout) view.findViewById(R.id.layoutSetup);
        // This wrapper is built with this fragment as listener but is not stored. onClick answers
        // the layoutSetup id with the toast.
        new HomeButtonWrapper(mActivity, layout_setup, this);

        // Forces the plug, phone and smart-control tiles and their spacers visible, whatever
        // visibility the layout declares.
        view.findViewById(R.id.layoutPlug).setVisibility(View.VISIBLE);
        view.findViewById(R.id.layoutPlug_space).setVisibility(View.VISIBLE);
        view.findViewById(R.id.layoutPhone).setVisibility(View.VISIBLE);
        view.findViewById(R.id.layoutPhone_space).setVisibility(View.VISIBLE);
        view.findViewById(R.id.layoutSmartControl).setVisibility(View.VISIBLE);
        view.findViewById(R.id.layoutSmartControl_space).setVisibility(View.VISIBLE);

        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // post runs the animations from the container's message queue, so they start after this
        // callback returns. The messages below are set immediately, before that Runnable runs.
        View targetView = mActivity.findViewById(R.id.demo_container);
        targetView.post(new Runnable() {
            public void run() {
                mButtonCamera.startAnimation();
                mButtonSensor.startAnimation();

            }
        });

        mButtonCamera.setMessage(getString(R.string.setting_camera_record));
        mButtonSensor.setMessage(getString(R.string.window_sensor_alert));
    }

    @Override
    public DEMO_VIEW_ITEM onBackPressed() {
        // Back from the home demo always leads to the demo menu.
        return DemoActivity.DEMO_VIEW_ITEM.DEMO_MENU;
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // findItem returns null for an id missing from the menu, so the menu must define all five
        // items or this line throws.
        menu.findItem(R.id.users_guide).setVisible(true);
        menu.findItem(R.id.customer_support).setVisible(true);
        menu.findItem(R.id.update_ap).setVisible(true);
        menu.findItem(R.id.deregistration_from_hub).setVisible(true);
        menu.findItem(R.id.action_exit).setVisible(true);

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onClick(View view) {
        // Clicks rejected by isClickEvent() are dropped before any dispatch.
        if (!isClickEvent()) {
            return;
        }

        int viewID = view.getId();
        switch (viewID) {
            case R.id.layoutHomearm:
            case R.id.layoutOutarm:
            case R.id.layoutDisarm:
            case R.id.layoutPlug:
            case R.id.layoutPhone:
            case R.id.layoutSmartControl:
            case R.id.layoutSetup:
                toastNotAvailable();
                break;

            case R.id.layoutCamera:
                mActivity.uiEventSend(DEMO_VIEW_ITEM.DEMO_OUTDOOR_CAMERA);
                break;

            case R.id.layoutSensor:
                mActivity.uiEventSend(DEMO_VIEW_ITEM.DEMO_SENSOR_ALERT);
                break;
        }
    }
}
