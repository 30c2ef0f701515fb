/*
 * Covers sharing a picture into the app through SendImageReceiver while DialActivity is open. The
 * first test covers the full path: the crop request, the cropped result, a second share refused as
 * busy, then the send, the uploaded file name and the base message. The second shows that a file
 * whose bytes are not an image still leads to the crop request. GraphicsMode NATIVE makes
 * Robolectric use real graphics, so the bitmaps here are actually encoded and decoded.
 */
package com.zennolor.psn.android.hmdect.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.BaseUnit;
import com.zennolor.psn.android.hmdect.device.DeviceGallery;
import com.zennolor.psn.android.hmdect.device.DeviceStorage;
import com.zennolor.psn.android.hmdect.device.StandIns;
import com.zennolor.psn.android.hmdect.phone.PhoneTestSupport;
import com.zennolor.psn.android.hmdect.service.SendImageReceiver;
import com.zennolor.psn.android.hmdect.view.activity.DialActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * A shared photo not of the handset's size goes to the gallery's crop screen first; the cut it returns is
 * sent. A picture shared while one waits to be sent is refused (system busy).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareCroppedPhotoTest extends PhoneTestSupport {

    @Test
    public void sharedPhotoIsCroppedThenSent() throws Exception {
        DeviceStorage.mount(app);
        DeviceGallery.install();
        // A 480 × 640 picture, which the class comment describes as not the handset's size.
        Uri photo = DeviceGallery.takePicture("photo.jpg", 480, 640);
        DialActivity dial = Robolectric.buildActivity(DialActivity.class).setup().get();
        Intent share = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, photo).setType("image/jpeg");
        // The share is delivered by building SendImageReceiver with the ACTION_SEND intent;
        // DialActivity is the screen that then asks for the crop.
        Robolectric.buildActivity(SendImageReceiver.class, share).setup();
        // peek does not consume the request, so the next line can still take it from the queue.
        runUntil(() -> shadowOf(dial).peekNextStartedActivityForResult() != null);
        Intent crop = shadowOf(dial).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The gallery's crop is run before the result is delivered, so the cut exists when
        // DialActivity handles RESULT_OK.
        DeviceGallery.crop(crop);
        shadowOf(dial).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The handset list shows that the cropped picture is waiting to be sent.
        runUntil(() -> view(dial, "list_handset") != null);
        Robolectric.buildActivity(SendImageReceiver.class, share).setup(); // shared again while this one waits: refused
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.system_busy), ShadowToast.getTextOfLatestToast());
        view(dial, "btn_1").performClick(); // Send
        runUntil(() -> view(dial, "title_progress") != null
                && app.getString(R.string.title_result_no_retry).equals(((TextView) view(dial, "title_progress")).getText().toString()));
        String sent = StandIns.getBaseFtp().files().keySet().toString();
        // Exactly one file must be uploaded, named /wp_ followed by twelve digits and .jpg, for
        // example /wp_123456789012.jpg.
        assertTrue(sent, sent.matches("\\[/wp_\\d{12}\\.jpg\\]"));
        assertTrue(BaseUnit.sentMessages().toString(), BaseUnit.sentMessages().get(0).startsWith("Transfer:WallPaper"));
    }

    /**
     * Shares a file that cannot be decoded and requires that the crop request still goes out.
     */
    @Test
    public void sharedFileThatIsNoPictureGoesToTheCropScreen() throws Exception {
        DeviceStorage.mount(app);
        DeviceGallery.install();
        Uri photo = DeviceGallery.takePicture("broken.jpg", 480, 640);
        // The gallery entry's file is overwritten with 13 bytes of text, so the Uri still resolves
        // but no image can be decoded from it.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "broken.jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write("not a picture".getBytes());
        out.close();
        DialActivity dial = Robolectric.buildActivity(DialActivity.class).setup().get();
        Intent share = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, photo).setType("image/jpeg");
        Robolectric.buildActivity(SendImageReceiver.class, share).setup();
        runUntil(() -> shadowOf(dial).peekNextStartedActivityForResult() != null);
        // Only the action of the request is checked; the crop is not run in this test.
        assertEquals("com.android.camera.action.CROP", shadowOf(dial).getNextStartedActivityForResult().intent.getAction());
    }
}
