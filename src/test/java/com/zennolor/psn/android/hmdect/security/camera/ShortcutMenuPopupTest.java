/*
 * Opens the camera list and reports window focus to it, then looks up the shortcut popup among the
 * window manager's views. Closed, the popup sits at screen width minus 39 dp, so only the arrow
 * shows. After an arrow tap and 1.5 s it sits at screen width minus its own width. Top menu then
 * starts the home screen.
 */
package com.zennolor.psn.android.hmdect.security.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraListActivity;
import com.zennolor.psn.android.hmdect.view.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shortcut menu at the right edge (the default): the arrow opens it onto the screen, Top menu goes home. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutMenuPopupTest extends CameraTestSupport {

    /**
     * Scans every root view for a shown application-panel window that holds the Top menu text. The
     * last match is kept, and null means the popup is not up yet.
     */
    private View popup() {
        View found = null;
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
                    && v.isShown() && v.findViewById(R.id.text_topmenu) != null) {
                found = v;
            }
        }
        return found;
    }

    @Test
    public void arrowOpensTheMenuAndTopMenuGoesHome() {
        CameraListActivity list = cameraList();
        list.onWindowFocusChanged(true); // the window has the focus, as Android tells it
        waitUntil(() -> popup() != null);
        View popup = popup();
        assertNotNull(popup);
        int screen = list.getResources().getDisplayMetrics().widthPixels;
        // 39 dp in pixels, rounded: 39 at density 1.0 and 78 at 2.0.
        int arrow = Math.round(39 * list.getResources().getDisplayMetrics().density);
        assertEquals(screen - arrow, ((WindowManager.LayoutParams) popup.getLayoutParams()).x); // only the arrow shows
        popup.findViewById(R.id.button_arrow).performClick();
        // Gives the popup 1.5 s of looper time to reach its open position.
        run(1500);
        assertEquals(screen - popup.getWidth(), ((WindowManager.LayoutParams) popup.getLayoutParams()).x); // all of it
        popup.findViewById(R.id.text_topmenu).performClick();
        // open() waits up to 15 s and returns null if the home screen never started.
        assertNotNull(open(StartActivity.class));
    }
}
