package com.zennolor.psn.android.hmdect.controller.manager;

import com.zennolor.psn.android.hmdect.model.OtherEventListener;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallEventListener;
import com.zennolor.psn.android.hmdect.view.manager.UIEventListener;

public class ControllManager implements UIEventListener, CallEventListener, OtherEventListener {
    private static ControllManager mInstance;

    /**
     * Private, so only code inside this class can create instances.
     */
    private ControllManager() {
        mInstance = null;

        setStates();
        setHandler();
    }
}
