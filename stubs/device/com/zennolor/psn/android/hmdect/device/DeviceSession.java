/*
 * Stand-in for an Android device (Robolectric): boots the app and reads commands from standard input, one a line,
 * printing what the screen shows. Commands:
 *   screen                      activity, open dialog, then each visible text view, button, edit text, check box,
 *                               then the status-bar notifications
 *   tap ID | touch ID | type ID TEXT | check ID | item ID N | back | menu ITEM   (tap, check: a disabled or hidden view does nothing;
 *                               item: a row that handles clicks itself is clicked, as a finger does)
 *   tap ID N | check ID N       (the view of that id in row N, counted as item counts, of the list on screen that holds it)
 *   pick ID N                   (a number picker turned to N, or a slider dragged to N)
 *   start ACTIVITY [key=value...]      (as another app's intent would; value "int:5" / "bool:true" for typed extras; action=A sets the action)
 *   broadcast ACTION [key=value...]
 *   ring NUMBER [NAME]          (the base unit stand-in rings this handset with an outside call)
 *   base handset EXT NAME       (a DECT handset registers at the base unit stand-in, e.g. base handset 02 Kitchen)
 *   base messages               (the last ten messages the base unit stand-in received from the app)
 *   hub online | hub offline [2]  (the hub stand-in, or the second hub, answers, or answers no request)
 *   wifi off                    (the phone loses its network)
 *   headset in | headset out    (a wired headset goes into the jack, or out)
 *   hub trigger KIND NO         (a hub sensor detects: armed, the hub raises the alarm)
 *   hub nodeupdate KIND NO      (a paired device has a firmware update)
 *   hub function BIT            (the hub offers this function, e.g. 32 = family care; before the app reads it)
 *   hub requests                (the last ten requests the hub answered)
 *   contact [NAME]              (the contacts app opened by ACTION_PICK returns this contact; no NAME: backs out)
 *   crop                        (the gallery's crop screen that the app opened crops the picture and returns it)
 *   ringtone [N|silent]         (the ringtone picker that the app opened returns the phone's ringtone N, or silent; no N: backs out)
 *   longtouch ID [MS]           (a finger held on the view for the long-press time, or MS milliseconds)
 *   longitem ID N               (a finger held on row N of a list: its long-click)
 *   shot FILE.png | wait MS | quit
 * ID and ITEM are resource id names (the app's, else android's, e.g. button1 of an alert dialog; android:list
 * names android's where the app has one of the same name), or #N for a view the code numbered, as screen shows it
 * (screen numbers an edit text that has no id as well, e.g. a dialog's own edit text).
 */
package com.zennolor.psn.android.hmdect.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.RingtoneManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceSession {

    static final String PKG = "com.zennolor.psn.android.hmdect";

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> stackIntents = new ArrayList<>();
    private final List<Service> services = new ArrayList<>();
    private ActivityController<? extends Activity> pickFrom; // the screen that opened the contacts app to pick
    private Intent pickIntent;
    private static final String CROP = "com.android.camera.action.CROP";
    private Application app;
    private PrintStream out;
    private Activity focused;

    @Test
    public void run() throws Exception {
        out = new PrintStream(new FileOutputStream(java.io.FileDescriptor.out), true, "UTF-8");
        app = RuntimeEnvironment.getApplication();
        // the device's clock (Robolectric's starts at 1970): the machine's date and time; wait moves it on from there
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        org.robolectric.shadows.ShadowChoreographer.setPaused(true); // frames only as the clock moves (endless animations)
        org.robolectric.shadows.ShadowAlarmManager.setAutoSchedule(true); // alarms go off as the clock reaches them (wait)
        StandIns.startAll();
        DeviceStorage.mount(app);
        DeviceContacts.install();
        DeviceContacts.add("Alice", "5551234");
        DeviceContacts.add("Bob", "5555678", "5555679");
        DeviceGallery.install();
        DeviceGallery.takePicture("wallpaper.jpg", 240, 264); // content://media/external/images/media/1
        DeviceGallery.takePicture("photo.jpg", 480, 640); // content://media/external/images/media/2 (the app has it cropped)
        if ("away".equals(System.getProperty("hmdect.wifi"))) {
            HomeWifi.connectAway(app);
            BaseUnit.setOnLan(false);
        } else {
            HomeWifi.connectHome(app);
        }
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(PKG);
            if (System.getProperty("hmdect.sim.operator") != null) {
                // the SIM's operator (MCC+MNC), e.g. 23410 for an EU network
                shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE))
                        .setSimOperator(System.getProperty("hmdect.sim.operator"));
            }
            if (Boolean.getBoolean("hmdect.hub.registered")) {
                RegisteredHub.apply(app, StandIns.getHub());
            }
            if (System.getProperty("hmdect.hdcam.registered") != null) {
                // a camera added before, with this login password (auto login unless hmdect.hdcam.autologin=false)
                RegisteredHdcam.apply(app, StandIns.getHdcamServer(), System.getProperty("hmdect.hdcam.registered"),
                        !"false".equals(System.getProperty("hmdect.hdcam.autologin")));
            }
            startActivity(launch);
            settle();
            out.println("READY " + top());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                if (line.equals("quit")) break;
                try {
                    command(line);
                } catch (Throwable t) {
                    out.println("ERROR " + line + ": " + t);
                    StackTraceElement[] st = t.getStackTrace();
                    for (int i = 0; i < Math.min(8, st.length); i++) out.println("    at " + st[i]);
                }
            }
        } finally {
            StandIns.stopAll();
        }
    }

    private void command(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        String cmd = w[0];
        switch (cmd) {
            case "screen": printScreen(); return;
            case "tap": case "check": {
                View v = w.length > 2 ? findInRow(w[1], Integer.parseInt(w[2])) : find(w[1]); // tap ID N: in row N of a list
                String no = !v.isShown() ? "is hidden" // a finger cannot touch a view not shown (it or a parent not VISIBLE)
                        : !v.isEnabled() ? "is disabled" // a finger on a disabled view clicks nothing
                        : !v.isClickable() ? "is not clickable" : null; // nor on one the app made unclickable (setClickable(false)): no click follows the touch
                if (no != null) {
                    out.println(cmd + ": " + w[1] + " " + no + ", nothing happens");
                    settle(); // the frame runs that lays out again a list whose rows finding the view laid out
                    return;
                }
                v.performClick();
                break;
            }
            case "touch": {
                View v = find(w[1]);
                float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
                long t = android.os.SystemClock.uptimeMillis();
                v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x, y, 0));
                break;
            }
            case "longtouch": { // longtouch ID [MS]: held MS milliseconds, else a little past the long-press time
                View v = find(w[1]);
                float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
                long t = android.os.SystemClock.uptimeMillis();
                Dialog before = ShadowDialog.getLatestDialog();
                long hold = w.length > 2 ? Long.parseLong(w[2]) : android.view.ViewConfiguration.getLongPressTimeout()
                        + android.view.ViewConfiguration.getTapTimeout() + 100;
                v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                for (long held = 0; held < hold; held += 50) { // the app runs meanwhile, as during wait
                    long step = Math.min(50, hold - held);
                    Thread.sleep(step);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
                }
                long up = android.os.SystemClock.uptimeMillis();
                // a dialog or a screen the hold opened takes the window focus: the view is no longer pressed, no click follows
                Dialog after = ShadowDialog.getLatestDialog();
                boolean covered = after != null && after != before && after.isShowing()
                        || shadowOf(app).peekNextStartedActivity() != null;
                v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, up,
                        covered ? android.view.MotionEvent.ACTION_CANCEL : android.view.MotionEvent.ACTION_UP, x, y, 0));
                break;
            }
            case "contact": { // the contacts app returns the chosen contact's Uri, as it answers ACTION_PICK
                if (pickFrom == null || !stack.contains(pickFrom) || !Intent.ACTION_PICK.equals(pickIntent.getAction())) {
                    out.println("contact: no screen waits for a contact");
                    return;
                }
                android.net.Uri contact = w.length > 1 ? DeviceContacts.lookupUri(w[1]) : null;
                if (w.length > 1 && contact == null) {
                    out.println("contact: no contact " + w[1]);
                    return;
                }
                ActivityController<? extends Activity> c = pickFrom;
                pickFrom = null;
                c.pause().stop().restart();
                shadowOf(c.get()).receiveResult(pickIntent, contact != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                        contact != null ? new Intent().setData(contact) : null);
                c.resume();
                break;
            }
            case "crop": { // the crop screen crops the picture as asked, saves it where asked and returns
                if (pickFrom == null || !stack.contains(pickFrom) || !CROP.equals(pickIntent.getAction())) {
                    out.println("crop: no screen waits for a cropped picture");
                    return;
                }
                DeviceGallery.crop(pickIntent);
                ActivityController<? extends Activity> c = pickFrom;
                pickFrom = null;
                c.pause().stop().restart();
                shadowOf(c.get()).receiveResult(pickIntent, Activity.RESULT_OK, new Intent());
                c.resume();
                break;
            }
            case "ringtone": { // the ringtone picker returns the phone's ringtone N, or silent (no Uri), as it answers ACTION_RINGTONE_PICKER
                if (pickFrom == null || !stack.contains(pickFrom) || !RingtoneManager.ACTION_RINGTONE_PICKER.equals(pickIntent.getAction())) {
                    out.println("ringtone: no screen waits for a ringtone");
                    return;
                }
                android.net.Uri tone = w.length > 1 && !w[1].equals("silent") ? DeviceGallery.ringtone(Integer.parseInt(w[1])) : null;
                if (w.length > 1 && !w[1].equals("silent") && tone == null) {
                    out.println("ringtone: no ringtone " + w[1]);
                    return;
                }
                ActivityController<? extends Activity> c = pickFrom;
                pickFrom = null;
                c.pause().stop().restart();
                shadowOf(c.get()).receiveResult(pickIntent, w.length > 1 ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                        w.length > 1 ? new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone) : null);
                c.resume();
                break;
            }
            case "type": {
                View v = find(w[1]);
                ((EditText) v).setText(w.length > 2 ? w[2] : "");
                shadowOf(activity()).setCurrentFocus(v); // the field typed in has the focus
                break;
            }
            case "pick": { // a number picker turned to N, as a scroll of the wheel does (its listener hears it)
                View v = find(w[1]);
                if (v instanceof android.widget.SeekBar) { // a slider dragged to N, as a finger does: start, moves from the user, stop
                    java.lang.reflect.Method start = android.widget.SeekBar.class.getDeclaredMethod("onStartTrackingTouch");
                    java.lang.reflect.Method move = android.widget.ProgressBar.class.getDeclaredMethod("setProgressInternal", int.class, boolean.class, boolean.class);
                    java.lang.reflect.Method stop = android.widget.SeekBar.class.getDeclaredMethod("onStopTrackingTouch");
                    start.setAccessible(true);
                    move.setAccessible(true);
                    stop.setAccessible(true);
                    start.invoke(v);
                    move.invoke(v, Integer.parseInt(w[2]), true, false);
                    stop.invoke(v);
                    break;
                }
                java.lang.reflect.Method turn = android.widget.NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
                turn.setAccessible(true);
                turn.invoke(v, Integer.parseInt(w[2]), true);
                break;
            }
            case "web": out.println("web " + WebPages.follow((android.webkit.WebView) find(w[1]))); break;
            case "item": {
                String[] a = line.split("\\s+");
                AdapterView<?> list = a[1].equals("-") ? popupList() : (AdapterView<?>) find(a[1]); // "-": the list an open popup shows
                int pos = Integer.parseInt(a[2]);
                if (list instanceof ListView) {
                    View r = row((ListView) list, pos);
                    if (r != null && (r.hasOnClickListeners() || r.isClickable())) r.performClick(); // a row that handles clicks itself takes the finger's click
                    else shadowOf((ListView) list).performItemClick(pos);
                } else {
                    list.performItemClick(list.getChildAt(pos), pos, list.getItemIdAtPosition(pos));
                }
                break;
            }
            case "longitem": { // a finger held on row N of a list
                ListView list = (ListView) find(w[1]);
                int pos = Integer.parseInt(w[2]);
                list.getOnItemLongClickListener().onItemLongClick(list, row(list, pos), pos, list.getItemIdAtPosition(pos));
                break;
            }
            case "back": back(); break;
            case "menu": {
                int id = w[1].matches("\\d+") ? Integer.parseInt(w[1]) : idOf(w[1]); // a number: an item the code adds by number
                Activity a = activity();
                a.invalidateOptionsMenu();
                shadowOf(a).clickMenuItem(id);
                break;
            }
            case "start": {
                String[] a = line.split("\\s+");
                String cls = a[1].startsWith(".") ? PKG + a[1] : a[1];
                if (!cls.contains(".")) cls = findActivityClass(cls);
                Intent intent = new Intent();
                intent.setClassName(PKG, cls);
                extras(intent, a, 2);
                if (!app.getPackageManager().getActivityInfo(intent.getComponent(), 0).exported) { // Android refuses other apps
                    out.println("start: " + a[1] + " is not exported: no other app can start it (started as the app itself would)");
                }
                startActivity(intent);
                break;
            }
            case "broadcast": {
                String[] a = line.split("\\s+");
                Intent intent = new Intent(a[1]);
                extras(intent, a, 2);
                app.sendBroadcast(intent);
                break;
            }
            case "hub": {
                String[] a = line.split("\\s+");
                if (a[1].equals("trigger")) StandIns.getHub().triggerSensor(Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                if (a[1].equals("fault")) StandIns.getHub().glassBreakFault(Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                if (a[1].equals("function")) StandIns.getHub().enableFunction(Integer.parseInt(a[2]));
                if (a[1].equals("pair")) StandIns.getHub().setPairingKind(Integer.parseInt(a[2])); // the kind of device put in pairing mode
                if (a[1].equals("nodeupdate")) // a paired device has a firmware update (Settings -> General -> Device update)
                    StandIns.getHub().getDevice(Integer.parseInt(a[2]), Integer.parseInt(a[3])).put("nodeupdate", true);
                if (a[1].equals("online") || a[1].equals("offline")) // "hub offline 2": the second hub (hmdect.hub.count=2)
                    (a.length > 2 && a[2].equals("2") ? StandIns.getHub2() : StandIns.getHub()).setOnline(a[1].equals("online"));
                if (a[1].equals("requests")) {
                    List<String> r = StandIns.getHub().getRequests();
                    for (String q : r.subList(Math.max(0, r.size() - 10), r.size())) out.println("  " + q);
                    return;
                }
                break;
            }
            case "hdcam": { // hdcam sensor KIND: a camera sensor detects (1 motion, 2 temperature, 3 sound); hdcam temporary: its password is a temporary one
                String[] a = line.split("\\s+");
                if (a[1].equals("sensor")) StandIns.getHdcamServer().sensorAlert(Integer.parseInt(a[2]));
                if (a[1].equals("temporary")) StandIns.getHdcamServer().setPasswordTemporary();
                break;
            }
            case "ring":
                out.println("ring " + BaseUnit.ring(w[1], w.length > 2 ? w[2] : ""));
                break;
            case "base": { // base handset EXT NAME: a DECT handset registers at the base; base messages: what the base received
                String[] a = line.split("\\s+", 4);
                if (a[1].equals("handset")) BaseUnit.addHandset(a[2], a[3], null);
                List<String> m = BaseUnit.sentMessages();
                if (a[1].equals("messages")) for (String q : m.subList(Math.max(0, m.size() - 10), m.size())) out.println("  " + q.trim());
                break;
            }
            case "wifi": // wifi off: the phone loses its network (as Android tells, by broadcast)
                HomeWifi.disconnect(app);
                BaseUnit.setOnLan(false);
                app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION)
                        .putExtra(android.net.ConnectivityManager.EXTRA_NETWORK_INFO, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                                android.net.NetworkInfo.DetailedState.DISCONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                                android.net.NetworkInfo.State.DISCONNECTED))
                        .putExtra(android.net.ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
                break;
            case "headset": { // headset in|out: a wired headset goes into the jack, or out (as Android tells, by broadcast)
                boolean in = w[1].equals("in");
                ((android.media.AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE)).setWiredHeadsetOn(in);
                app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", in ? 1 : 0).putExtra("name", "headset").putExtra("microphone", 1));
                break;
            }
            case "shot": {
                View decor = activity().getWindow().getDecorView();
                Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
                com.zennolor.psn.android.hmdect.device.shadows.ShadowVideoGLSurfaceView.display(decor, new Canvas(bmp)); // the window and its video surfaces
                try (OutputStream os = new FileOutputStream(w[1])) {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
                }
                out.println("shot " + w[1]);
                return;
            }
            case "wait": {
                long ms = Long.parseLong(w[1]);
                for (long t = 0; t < ms; t += 50) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    settle();
                }
                break;
            }
            default:
                out.println("unknown command: " + cmd);
                return;
        }
        idleController();
        settle();
        out.println("ok " + cmd + " -> " + top());
    }

    private void extras(Intent intent, String[] a, int from) {
        for (int i = from; i < a.length; i++) {
            int eq = a[i].indexOf('=');
            if (eq < 0) {
                intent.setData(android.net.Uri.parse(a[i]));
                continue;
            }
            String k = a[i].substring(0, eq), v = a[i].substring(eq + 1);
            if (k.equals("action")) { intent.setAction(v); continue; } // the intent's action, e.g. android.intent.action.SEND
            if (v.startsWith("int:")) intent.putExtra(k, Integer.parseInt(v.substring(4)));
            else if (v.startsWith("bool:")) intent.putExtra(k, Boolean.parseBoolean(v.substring(5)));
            else intent.putExtra(k, v);
        }
    }

    private String findActivityClass(String simple) throws Exception {
        android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(PKG, android.content.pm.PackageManager.GET_ACTIVITIES);
        for (android.content.pm.ActivityInfo ai : info.activities) {
            if (ai.name.endsWith("." + simple)) return ai.name;
        }
        throw new IllegalArgumentException("no activity " + simple);
    }

    private void back() {
        Dialog d = topDialog();
        if (d != null && d.isShowing()) {
            d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return;
        }
        for (View p : popups()) { // an open popup that takes the keys (a focusable one, e.g. a modal list) takes Back first
            if ((((android.view.WindowManager.LayoutParams) p.getLayoutParams()).flags
                    & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                return;
            }
        }
        Activity a = activity();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The dialog on top: the latest shown, or, when it has closed (e.g. a progress dialog), an earlier one of this screen still showing. */
    private Dialog topDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; (d == null || !d.isShowing()) && i >= 0 && !stack.isEmpty(); i--) {
            android.content.Context c = shown.get(i).getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
            if (shown.get(i).isShowing() && c == activity()) d = shown.get(i);
        }
        return d;
    }

    private Activity activity() {
        if (stack.isEmpty()) throw new IllegalStateException("no activity");
        return stack.get(stack.size() - 1).get();
    }

    private String top() {
        return stack.isEmpty() ? "(no activity)" : activity().getClass().getName().replace(PKG + ".", "");
    }

    private int idOf(String name) {
        if (name.startsWith("android:")) return app.getResources().getIdentifier(name.substring(8), "id", "android");
        if (name.startsWith("#")) return Integer.parseInt(name.substring(1), 16); // a view the code numbered, as screen shows it
        int id = app.getResources().getIdentifier(name, "id", PKG);
        if (id == 0) id = app.getResources().getIdentifier(name, "id", "android");
        if (id == 0) throw new IllegalArgumentException("no id " + name);
        return id;
    }

    private View find(String name) {
        for (java.util.Map.Entry<View, Integer> e : numbered.entrySet()) { // an edit text without an id, numbered by screen
            if (name.equals("#" + Integer.toHexString(e.getValue())) && e.getKey().isShown()) return e.getKey();
        }
        int id = idOf(name);
        Dialog d = topDialog();
        if (d != null && d.isShowing()) {
            View v = d.findViewById(id);
            if (v != null) return v;
        }
        for (View p : popups()) {
            View v = p.findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        View v = activity().findViewById(id);
        if (v != null && !v.isShown() && findShown(activity().getWindow().getDecorView(), id) != null) {
            v = findShown(activity().getWindow().getDecorView(), id); // a hidden one comes first (e.g. in a list's label row)
        }
        if (v == null) v = findInRows(activity().getWindow().getDecorView(), id);
        if (v == null) throw new IllegalArgumentException("no view " + name + " on screen");
        return v;
    }

    /** The popup windows (e.g. a menu that slides in from the edge) that the top activity shows. */
    private List<View> popups() {
        List<View> found = new ArrayList<>();
        if (stack.isEmpty()) return found;
        android.os.IBinder token = activity().getWindow().getDecorView().getWindowToken();
        for (View p : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            ViewGroup.LayoutParams lp = p.getLayoutParams();
            if (token != null && p.isShown() && lp instanceof android.view.WindowManager.LayoutParams
                    && (((android.view.WindowManager.LayoutParams) lp).type == android.view.WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
                        || ((android.view.WindowManager.LayoutParams) lp).type == android.view.WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL) // a list popup (e.g. the options menu)
                    && token.equals(((android.view.WindowManager.LayoutParams) lp).token)) {
                found.add(p);
            }
        }
        return found;
    }

    /** The list of the popup on top (e.g. the options menu that the title bar's Menu opens). */
    private AdapterView<?> popupList() {
        List<View> shownPopups = popups();
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        if (!shownPopups.isEmpty()) views.add(shownPopups.get(shownPopups.size() - 1));
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof AdapterView) return (AdapterView<?>) v;
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views.add(((ViewGroup) v).getChildAt(i));
        }
        throw new IllegalArgumentException("no popup list on screen");
    }

    /** The first view of that id that a user sees. */
    private View findShown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findShown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A view inside a list's first row that has it (the list's rows laid out first). */
    private View findInRows(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof ListView) {
            row((ListView) v, ((ListView) v).getCount() - 1);
            return v.findViewById(id);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findInRows(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view of that id in row N of the list on screen (a dialog's, else the screen's) that holds it. */
    private View findInRow(String name, int pos) {
        int id = idOf(name);
        Dialog d = topDialog();
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(d != null && d.isShowing() ? d.getWindow().getDecorView() : activity().getWindow().getDecorView());
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v.getVisibility() != View.VISIBLE) continue;
            if (v instanceof ListView && pos < ((ListView) v).getCount()) {
                View r = row((ListView) v, pos);
                View found = r != null ? r.findViewById(id) : null;
                if (found != null) return found;
            } else if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views.add(((ViewGroup) v).getChildAt(i));
            }
        }
        throw new IllegalArgumentException("no view " + name + " in row " + pos + " of a list on screen");
    }

    /**
     * Row N of the list. A list that has not laid that row out yet gets its rows from Robolectric's populateItems
     * (which lays the list out at 0,0, 100 wide); the list then asks for its layout again, so that the next frame
     * puts it back where its parent places it.
     */
    private View row(ListView list, int pos) {
        if (!list.isLaidOut() || pos - list.getFirstVisiblePosition() >= list.getChildCount()) {
            shadowOf(list).populateItems();
            list.requestLayout();
        }
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    private void startActivity(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty() && stack.get(stack.size() - 1).get().getClass() == cls && singleTop(intent)) {
                stack.get(stack.size() - 1).newIntent(intent); // launchMode singleTop: the top one gets it
                return;
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                for (int i = stack.size() - 1; i >= 0; i--) {
                    if (stack.get(i).get().getClass() == cls) {
                        if (singleTop(intent)) {
                            // the instance stays: the ones above it close, it gets the intent
                            while (stack.size() > i + 1) popTop(false);
                            stack.get(i).restart().newIntent(intent).resume();
                            return;
                        }
                        while (stack.size() > i) popTop(false);
                        break;
                    }
                }
            }
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            stack.add(c);
            stackIntents.add(intent);
            c.setup();
        } catch (ClassNotFoundException e) {
            out.println("(intent to another app: " + intent + ")");
        }
    }

    private boolean singleTop(Intent intent) {
        int mode;
        try {
            mode = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
        return (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                || mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP || mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
    }

    private void popTop(boolean resumeBelow) {
        ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
        Intent started = stackIntents.remove(stackIntents.size() - 1);
        Activity a = c.get();
        try {
            c.pause().stop().destroy();
        } catch (RuntimeException e) {
            out.println("(destroy " + a.getClass().getSimpleName() + ": " + e + ")");
        }
        if (resumeBelow && !stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            try {
                shadowOf(below.get()).receiveResult(started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            } catch (NullPointerException e) {
                // not started for a result (e.g. another app's intent that finishes at once)
            }
            below.restart().resume();
        }
    }

    /**
     * Lets the security controller's own thread handle what a tap sent it (on a device it runs at once, before the
     * activity that sent it and then finished has gone).
     */
    static void idleController() {
        Object looper = org.robolectric.util.ReflectionHelpers.getField(
                com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager.getInstance(), "mLooper");
        if (looper != null) {
            shadowOf((Looper) looper).idle();
        }
    }

    /** Runs the main looper and follows what the app started: activities, services, finished activities. */
    private void settle() {
        HubPush.deliver(app);
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(org.robolectric.shadows.ShadowChoreographer.getFrameDelay()); // past a frame's barrier
            idleController(); // what those tasks sent the controller runs before a finished sender is destroyed below
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) {
                    out.println("(intent to another app: " + next + ")");
                    if ((Intent.ACTION_PICK.equals(next.getAction()) || CROP.equals(next.getAction())
                            || RingtoneManager.ACTION_RINGTONE_PICKER.equals(next.getAction())) && !stack.isEmpty()) {
                        pickFrom = stack.get(stack.size() - 1); // the contacts app (the crop screen, the ringtone picker) opens over it
                        pickIntent = next;
                    }
                    continue;
                }
                startActivity(next);
                changed = true;
            }
            Intent svc;
            while ((svc = shadowOf(app).getNextStartedService()) != null) {
                startService(svc);
                changed = true;
            }
            while ((svc = shadowOf(app).getNextStoppedService()) != null) {
                stopService(svc);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    if (i == stack.size() - 1) {
                        popTop(true);
                    } else {
                        ActivityController<? extends Activity> c = stack.remove(i);
                        stackIntents.remove(i);
                        try { c.destroy(); } catch (RuntimeException e) { /* already gone */ }
                    }
                    changed = true;
                }
            }
            if (!changed) break;
        }
        if (!stack.isEmpty() && activity() != focused && activity().getWindow().getDecorView().getViewRootImpl() != null) {
            focused = activity(); // the top screen's window has the focus, as Android tells it
            stack.get(stack.size() - 1).windowFocusChanged(true);
        }
        for (int i = 0; i < stack.size(); i++) {
            DeviceSurfaces.show(stack.get(i).get(), i == stack.size() - 1); // the front screen's surfaces are there
        }
    }

    /** A started service that was stopped (stopService) is destroyed, as Android does; a later start makes a new one. */
    private void stopService(Intent intent) {
        if (intent.getComponent() == null) return;
        for (Service s : services) {
            if (s.getClass().getName().equals(intent.getComponent().getClassName())) {
                services.remove(s);
                s.onDestroy();
                return;
            }
        }
    }

    private void startService(Intent intent) {
        if (intent.getComponent() == null) return;
        for (Service s : services) {
            if (s.getClass().getName().equals(intent.getComponent().getClassName())) {
                s.onStartCommand(intent, 0, services.size() + 1);
                return;
            }
        }
        try {
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Service s = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
            services.add(s);
        } catch (ClassNotFoundException e) {
            out.println("(service of another app: " + intent + ")");
        }
    }

    private android.widget.Toast lastToast;

    private void printScreen() {
        out.println("== " + top());
        Dialog d = topDialog();
        if (d != null && d.isShowing()) {
            out.println("-- dialog " + d.getClass().getSimpleName());
            dump(d.getWindow().getDecorView(), "  ");
            out.println("-- screen");
        }
        if (!stack.isEmpty()) dump(activity().getWindow().getDecorView(), "");
        android.util.DisplayMetrics dm = app.getResources().getDisplayMetrics();
        for (View p : popups()) { // where it stands on the screen (x, y of its top left corner; it may reach past the edge)
            android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) p.getLayoutParams();
            out.println("-- popup at " + lp.x + "," + lp.y + " size " + p.getWidth() + "x" + p.getHeight()
                    + " (screen " + dm.widthPixels + "x" + dm.heightPixels + ")");
            dump(p, "  ");
        }
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
            out.println("notification: " + notificationText(n));
        }
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) { // the toast shown since the last screen
            out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            if (toast.getView() != null) dump(toast.getView(), "  "); // a toast the app gave a view of its own
            lastToast = toast;
        }
        out.println("==");
    }

    /** A notification's title and text as the status bar shows them: the builder's extras, else its own view's texts. */
    private String notificationText(android.app.Notification n) {
        CharSequence title = n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE);
        CharSequence text = n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT);
        if (title != null || text != null) return title + " / " + text;
        List<String> texts = new ArrayList<>();
        if (n.contentView != null) collectTexts(n.contentView.apply(app, new android.widget.FrameLayout(app)), texts);
        if (texts.isEmpty()) return "(no text" + (n.tickerText != null ? "; ticker " + n.tickerText : "") + ")";
        return String.join(" / ", texts);
    }

    private static void collectTexts(View v, List<String> texts) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), texts);
        }
    }

    private void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String kind = v instanceof EditText ? "edit" : v instanceof CompoundButton ? "check" : v instanceof android.widget.Button ? "button" : "text";
            String text = t.getText() == null ? "" : t.getText().toString().replace('\n', ' ');
            if (v instanceof EditText && text.isEmpty() && t.getHint() != null) text = "(hint: " + t.getHint() + ")";
            String state = v instanceof android.widget.Checkable ? (((android.widget.Checkable) v).isChecked() ? " [x]" : " [ ]") : "";
            if (v instanceof android.widget.ToggleButton && v.getBackground() instanceof android.graphics.drawable.BitmapDrawable) {
                int res = shadowOf(v.getBackground()).getCreatedFromResId(); // a switch drawn by its picture alone shows no check mark
                state = " (" + (res > 0 ? app.getResources().getResourceEntryName(res) : "picture") + ")";
            }
            String en = v.isEnabled() ? "" : " (disabled)";
            if (!text.isEmpty() || v.getId() != View.NO_ID || v instanceof EditText) {
                out.println(indent + kind + " " + name(v) + state + en + ": " + text);
            }
        } else if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() instanceof android.graphics.drawable.LevelListDrawable) {
            out.println(indent + "image " + name(v) + ": level " + ((android.widget.ImageView) v).getDrawable().getLevel()); // e.g. a volume
        } else if (v instanceof android.widget.ImageView && v.getId() != View.NO_ID
                && ((android.widget.ImageView) v).getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
            Bitmap b = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) v).getDrawable()).getBitmap();
            int res = shadowOf(((android.widget.ImageView) v).getDrawable()).getCreatedFromResId(); // the picture's name, where known
            out.println(indent + "image " + name(v) + ": " + b.getWidth() + "x" + b.getHeight() + (res > 0 ? " " + app.getResources().getResourceEntryName(res) : ""));
        } else if (v instanceof ListView) {
            out.println(indent + "list " + name(v) + " (" + ((ListView) v).getCount() + " items)");
            ListView lv = (ListView) v;
            if (lv.getChildCount() == 0) { // not laid out: the rows the adapter makes
                for (int i = 0; i < lv.getCount(); i++) dump(lv.getAdapter().getView(i, null, lv), indent + "  [" + i + "] ");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent);
        }
    }

    /** Edit texts without an id, numbered as screen shows them (#N; a number no view on screen has as its id). */
    private final java.util.Map<View, Integer> numbered = new java.util.WeakHashMap<>();
    private int lastNumber;

    private String name(View v) {
        if (v.getId() == View.NO_ID && v instanceof EditText) {
            Integer n = numbered.get(v);
            if (n == null) {
                do lastNumber++;
                while (v.getRootView().findViewById(lastNumber) != null || (!stack.isEmpty() && activity().findViewById(lastNumber) != null));
                numbered.put(v, n = lastNumber);
            }
            return "#" + Integer.toHexString(n);
        }
        if (v.getId() == View.NO_ID) return "-";
        try {
            return app.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "#" + Integer.toHexString(v.getId());
        }
    }
}
