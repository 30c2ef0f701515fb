/*
 * Builds on TutorialActivity, keeping its layout choice and close-on-touch behaviour, and adds a
 * ShortcutMenuPopupWindow drawn over the window's visible area, replaced on every focus change and
 * dismissed in onDestroy.
 */
package com.zennolor.psn.android.hmdect.security.view.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.dialog.ShortcutMenuPopupWindow;

public class TutorialShortcutMenuFirstActivity extends TutorialActivity {

    private ShortcutMenuPopupWindow mShortcutMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When base function 8 is enabled, the guidance text is replaced, so the chosen layout
        // must then contain R.id.guidance.
        if (SecurityModelInterface.getInstance().getBaseEnableFunctions(8)) {
            // setText
            TextView textView = (TextView) findViewById(R.id.guidance);
            textView.setText(R.string.l_shortcut_menu_tutorial_msg);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, whether focus is gained or lost; the previous popup is
        // dismissed first, so this activity holds at most one popup.
        super.onWindowFocusChanged(hasFocus);

        // ショートカットメニュー
        if (mShortcutMenu != null) {
            mShortcutMenu.dismiss();
            mShortcutMenu = null;
        }
        mShortcutMenu = new ShortcutMenuPopupWindow(this, true);

        // 第1引数：親ビュー、第2引数：親ビュー内でのpopupのあるべき表示範囲
        Rect rect = new Rect();
        // The visible display frame excludes areas covered by system decorations such as the
        // status bar, and the popup is placed within it.
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        View root = findViewById(android.R.id.content);

        mShortcutMenu.show(root, rect, 1, true, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        HmdectLog.d("onDestroy");

        // Dismissing here keeps the popup from outliving the activity's window.
        if (mShortcutMenu != null) {
            mShortcutMenu.dismiss();
            mShortcutMenu = null;
        }
    }
}
