package com.zennolor.psn.android.hmdect.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.BaseUnit;
import com.zennolor.psn.android.hmdect.device.DeviceGallery;
import com.zennolor.psn.android.hmdect.device.DeviceStorage;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.phone.PhoneTestSupport;
import com.zennolor.psn.android.hmdect.service.SendImageReceiver;
import com.zennolor.psn.android.hmdect.view.activity.DialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A picture shared from the gallery (ACTION_SEND) -> the base's two handsets, untick one -> Send -> the base gets the wallpaper for the other. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareWallpaperTest extends PhoneTestSupport {

    @Test
    public void shareImageSendsWallpaper() throws Exception {
        DeviceStorage.mount(app);
        DeviceGallery.install();
        // With mac null this registers a DECT handset; the base already holds "01" from the start,
        // so the handset list below has two rows.
        BaseUnit.addHandset("02", "Kitchen", null);
        Uri picture = DeviceGallery.takePicture("wp.jpg", 240, 264);
        DialActivity dial = Robolectric.buildActivity(DialActivity.class).setup().get();
        Intent share = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, picture).setType("image/jpeg");
        Robolectric.buildActivity(SendImageReceiver.class, share).setup();
        runUntil(() -> view(dial, "list_handset") != null);
        ListView handsets = (ListView) view(dial, "list_handset");
        assertEquals(2, handsets.getAdapter().getCount());
        handsets.getChildAt(0).findViewById(R.id.ps_name).performClick(); // untick Handset 1
        view(dial, "btn_1").performClick(); // Send
        // The title view may not exist yet, so it is checked for null before its text is read.
        runUntil(() -> view(dial, "title_progress") != null
                && app.getString(R.string.title_result_no_retry).equals(((TextView) view(dial, "title_progress")).getText().toString()));
        assertEquals(app.getString(R.string.title_result_no_retry), ((TextView) view(dial, "title_progress")).getText().toString());
        // The key is the path the app named in its STOR command.
        assertTrue(StandIns.getBaseFtp().files().containsKey("/wp_wp.jpg"));
        // PS carries one flag per handset number, position i standing for number i + 1, so 010000
        // names only "02", the handset left ticked.
        assertTrue(BaseUnit.sentMessages().toString(), BaseUnit.sentMessages().get(0).startsWith("Transfer:WallPaper;PS=010000"));
    }
}
