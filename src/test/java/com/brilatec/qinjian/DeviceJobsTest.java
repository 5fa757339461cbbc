/*
 * Drives the game's activity through UnityHost. Its played lines stand for Unity calls written as
 * "Class.method args" or for user acts such as clicks, permission answers, volume changes and
 * waits. Its log collects what comes back: returns, UnitySendMessage calls, toasts, dialogs and
 * errors. A fresh host is opened before each test and closed after it, and the activity itself is
 * reached through UnityPlayerActivity.thisClass. Each test plays one job and then checks the log,
 * a service that Robolectric shadows, or files on the emulated external storage.
 */
package com.brilatec.qinjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The device and utility jobs, run from Unity's calls through the host. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceJobsTest {
    private static final String MIC = Manifest.permission.RECORD_AUDIO;
    /**
     * Replaced in open and closed in close, so no test sees another test's log or activity.
     */
    private UnityHost host;

    /** System.exit throws instead of ending the test JVM. */
    @DoNotInstrument
    static class NoExit extends SecurityManager {
        @Override public void checkPermission(Permission p) {}
        @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
    }

    @Before
    public void open() throws Exception {
        (host = new UnityHost()).open();
    }

    @After
    public void close() {
        host.close();
    }

    private static Activity act() {
        return UnityPlayerActivity.thisClass;
    }

    /**
     * Returns the newest log line, which for a call that answers at once is its return entry; jobs
     * that answer later are checked with saw or await instead.
     */
    private String ret(String call) throws Exception {
        host.play(call);
        return host.log.get(host.log.size() - 1);
    }

    @Test
    public void permissionsAreRequestedFromAFreshInstallAndAnswerUnityOnMain() throws Exception {
        // A fresh install holds no grant, so the check answers false before any request is made.
        assertEquals("return false", ret("UnityPlayerActivity.CheckPermissions " + MIC));
        host.play("UnityPlayerActivity.RequestPermissions " + MIC);
        // A denial sends false to the Main object. A second request after that denial still
        // reaches the permission prompt, and granting it sends true and makes the check answer
        // true.
        host.play("permission no");
        assertTrue(host.saw("UnitySendMessage [Main] onRequestPermissionsResult false"));
        host.play("UnityPlayerActivity.RequestPermissions " + MIC);
        host.play("permission yes");
        assertTrue(host.saw("UnitySendMessage [Main] onRequestPermissionsResult true"));
        assertEquals("return true", ret("UnityPlayerActivity.CheckPermissions " + MIC));
    }

    @Test
    public void clipboardTakesTheText() throws Exception {
        // The quotes keep the space inside a single argument; the text is read back from the first
        // item of the primary clip.
        host.play("UnityPlayerActivity.CopyContext2Clipboard \"room 42\"");
        ClipboardManager clip = (ClipboardManager) act().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("room 42", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void networkStateIsWifiDataOrNone() throws Exception {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) act().getSystemService(Context.CONNECTIVITY_SERVICE));
        // Only the active network's type decides the answer: wifi gives 1 and mobile gives 2.
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
            assertEquals("return " + (type == ConnectivityManager.TYPE_WIFI ? 1 : 2), ret("UnityPlayerActivity.GetNetWorkState"));
        }
        // With no active network the answer is 0.
        cm.setActiveNetworkInfo(null);
        assertEquals("return 0", ret("UnityPlayerActivity.GetNetWorkState"));
    }

    @Test
    public void appAndDeviceFacts() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // The package name and version code come from the Robolectric build of this app. The
        // Android ID is only checked to be 16 lowercase hex digits.
        assertEquals("return 1", ret("UnityPlayerActivity.getAppVersioncode"));
        assertEquals("return com.brilatec.qinjian", ret("UnityPlayerActivity.getAppPagekeName"));
        assertTrue(ret("UnityPlayerActivity.GetANDROIDID").matches("return [0-9a-f]{16}"));
        assertEquals("return " + root, ret("UnityPlayerActivity.getSDCRootDir"));
        assertEquals("return true", ret("UnityPlayerActivity.fixMediaDir"));
        assertTrue(new File(root, "DCIM/Camera").isDirectory());
    }

    @Test
    public void messageBoxReturnsTheClickedId() throws Exception {
        // Flag 3 shows Yes, No and Cancel (see the flag table below), so clicking custom_btn_2
        // presses No. Its id 7 comes back only after the click, so the test awaits it.
        host.play("UnityPlayerActivity.showMessageBox Notice \"Disk full\" 3");
        host.play("click custom_btn_2");
        assertTrue(host.await("return 7"));
    }

    /** Unity's waiting call on its own thread; presses shown button b: "label=id/buttons shown". */
    private String press(int flags, int b) throws Exception {
        // showMessageBox waits until a button is pressed, so it runs on its own thread while this
        // thread pumps the paused main looper.
        FutureTask<Integer> call = new FutureTask<>(() -> UnityPlayerActivity.showMessageBox("T", "M", flags));
        new Thread(call).start();
        Dialog d;
        // Polls until a dialog is showing; each idle lets the dialog that the call posted to the
        // main thread appear.
        while ((d = ShadowDialog.getLatestDialog()) == null || !d.isShowing()) { ShadowLooper.idleMainLooper(); Thread.sleep(10); }
        List<Button> shown = new ArrayList<>();
        // Only visible buttons are kept, in custom_btn_1 to custom_btn_3 order, so b indexes what
        // the user sees. For flag 1, b = 1 is Cancel.
        for (int id : new int[] {R.id.custom_btn_1, R.id.custom_btn_2, R.id.custom_btn_3}) {
            if (d.findViewById(id).getVisibility() == View.VISIBLE) shown.add(d.findViewById(id));
        }
        shown.get(b).performClick();
        // Example: flag 0 with b 0 gives "OK=1/1". The get waits at most five seconds for the id
        // that the call returns.
        return shown.get(b).getText() + "=" + call.get(5, TimeUnit.SECONDS) + "/" + shown.size();
    }

    @Test
    public void messageBoxFlagsGiveTheirButtonsAndIds() throws Exception {
        // Entry f lists the buttons that flag f shows, in shown order, each with the id it
        // returns; flag 6 ends with Continue=11.
        String[] flags = {"OK=1", "OK=1 Cancel=2", "Abort=3 Retry=4 Ignore=5", "Yes=6 No=7 Cancel=2", "Yes=6 No=7",
                "Retry=4 Cancel=2", "Cancel=2 Retry=4 Continue=11"};
        for (int f = 0; f < flags.length; f++) {
            String[] buttons = flags[f].split(" ");
            // Every button of every flag is pressed in its own showMessageBox call and must give
            // label=id/number of buttons shown.
            for (int b = 0; b < buttons.length; b++) assertEquals(buttons[b] + "/" + buttons.length, press(f, b));
        }
    }

    @Test
    public void savedImageReachesTheMediaStoreAndUnity() throws Exception {
        // A relative path, so it resolves against the test run's working directory.
        String png = "src/main/res/drawable/app_icon.png";
        // Arguments are the source path, a name, the success toast and the failure toast.
        // OnSaveImageSuccess carries the saved file's path, and that file must exist and be
        // non-empty.
        host.play("UnityPlayerActivity.SaveImage " + png + " pic Saved Failed");
        String ok = "UnitySendMessage ZenvoVoSDKObject OnSaveImageSuccess ";
        assertTrue(new File(host.log.stream().filter(l -> l.startsWith(ok)).findFirst().get().substring(ok.length())).length() > 0 && host.saw("toast Saved"));
        // A source file that does not exist gives OnSaveImageFailed and the failure toast.
        host.play("UnityPlayerActivity.SaveImage " + png + ".gone pic Saved Failed");
        assertTrue(host.saw("UnitySendMessage ZenvoVoSDKObject OnSaveImageFailed") && host.saw("toast Failed"));
    }

    @Test
    public void mediaStoreScansTheTargetFile() throws Exception {
        List<String> scanned = new ArrayList<>();
        // A media provider whose call only records the method and its argument. Registered under
        // the media authority, it shows the scan request without a real media store.
        ContentProvider media = new ContentProvider() {
            public Bundle call(String method, String arg, Bundle x) { scanned.add(method + " " + arg); return new Bundle(); }
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        media.attachInfo(act(), info);
        ShadowContentResolver.registerProviderInternal("media", media);
        // Of the two paths only the second, the target, is sent to be scanned. The work happens
        // off the test thread, so the test polls for about one second (50 rounds of 20 ms).
        host.play("UnityPlayerActivity.SaveImageToMediaStore /tmp/a.png /tmp/b.png image/png note");
        for (int i = 0; i < 50 && scanned.isEmpty(); i++) Thread.sleep(20);
        assertEquals("[scan_file /tmp/b.png]", scanned.toString());
    }

    @Test
    public void volumeChangeSendsThePercentage() throws Exception {
        // A volume of 7 is reported to Unity as 46, a whole-number percentage.
        host.play("volume 7");
        assertTrue(host.saw("UnitySendMessage ZenvoVoSDKObject OnVolumeChanged 46"));
    }

    @Test
    public void restartSetsTheLauncherAlarmThenEndsTheProcess() throws Exception {
        // NoExit turns the process exit into a SecurityException, which the host logs as an error
        // with status 0. The finally block removes the manager even if play throws.
        System.setSecurityManager(new NoExit());
        try {
            host.play("UnityPlayerActivity.RestartApp");
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(host.saw("error java.lang.SecurityException: exit 0"));
        // Before exiting, the job schedules an alarm whose pending intent starts
        // UnityPlayerActivity again.
        AlarmManager am = (AlarmManager) act().getSystemService(Context.ALARM_SERVICE);
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(shadowOf(am).peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void igaPushStartsWithTheAdvertisingId() throws Exception {
        // Starting push with empty options stores the advertising id as userId in the preferences
        // read below. The loop waits up to 50 rounds of a played 20 ms wait for that value to
        // appear.
        host.play("ZenvovoSDK_Korea.StartIgaPush {}");
        String id = null;
        for (int i = 0; i < 50 && id == null; i++, host.play("wait 20")) id = act().getSharedPreferences("igaworks", Context.MODE_PRIVATE).getString("userId", null);
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(act()).getId(), id);
    }
}
