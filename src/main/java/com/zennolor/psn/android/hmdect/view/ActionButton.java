/*
 * Button that keeps a label string so it can blank its text when disabled and restore it when
 * enabled, with a three-way variant that can disable it while leaving the label visible.
 */
package com.zennolor.psn.android.hmdect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ActionButton extends Button {
    private static final String TAG = "ActionButton";

    private String mLablel;
    private Context mContext;

    public ActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLablel = "";
        mContext = context;
    }

    /**
     * Loads the string resource into mLablel and shows it; call this before setEnabled so there is
     * a label to restore.
     */
    public void setLabel(int i) {
        mLablel = mContext.getString(i);
        super.setText(i);
    }

    public void setEnabled(boolean enable) {
        if (enable) {
            setText(mLablel);
        } else {
            setText("");
        }

        super.setEnabled(enable);
    }

    public enum ButtonType {
        ENABLE, GLEY, DISABLE
    };

    /**
     * GLEY shows the label but leaves the button disabled.
     */
    public void setEnabled(ButtonType type) {
        boolean enable = false;
        if (ButtonType.ENABLE == type) {
            setText(mLablel);
            enable = true;
        }
        if (ButtonType.GLEY == type) {
            setText(mLablel);
        }
        if (ButtonType.DISABLE == type) {
            setText("");
        }

        super.setEnabled(enable);
    }
}
