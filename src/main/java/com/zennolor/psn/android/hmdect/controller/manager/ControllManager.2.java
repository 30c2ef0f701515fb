package com.zennolor.psn.android.hmdect.controller.manager;

import com.zennolor.psn.android.hmdect.model.OtherEventListener;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallEventListener;
import com.zennolor.psn.android.hmdect.view.manager.UIEventListener;

/**
 * One object serves as the UI, call and other-event listener.
 */
public class ControllManager implements UIEventListener, CallEventListener, OtherEventListener {
}
