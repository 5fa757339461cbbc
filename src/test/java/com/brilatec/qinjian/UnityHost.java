/*
 * Drives the app under Robolectric from text lines. open routes UnityPlayer output into log,
 * starts StandInServer and launches UnityPlayerActivity. play sends each line to step, which
 * either acts on the top window (click, type, back, screenshot, permission or result answer,
 * volume, hear) or calls a public static game method by reflection on its own thread. Between
 * steps, pump turns the paused main looper in real time. Meanwhile report prints toasts, dialogs
 * and started activities, and keeps activities as a back stack. Tests call open, then play, saw or
 * await, then close; run does the same from the file named by the calls property.
 */
package com.brilatec.qinjian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;
import com.iflytek.cloud.SpeechRecognizer;
import com.unity3d.player.UnityPlayer;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;

/**
 * The host's part, not a test: starts the stand-in server, launches UnityPlayerActivity as Android
 * does and plays Unity from a file of lines (see README.md). Run by name:
 * {@code mvn -q test -Dtest=UnityHost -Dcalls=example.calls}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "land")
public class UnityHost {
    /**
     * Longest time pump keeps turning for a Unity call's thread: after 3000 ms it stops waiting
     * even if the call is still running.
     */
    private static final long CALL_BOUND_MS = 3000;
    /**
     * Least real time each step lets the looper run, so posted work can settle before the next
     * line.
     */
    private static final long SETTLE_MS = 300;

    /**
     * This app's back stack, bottom at index 0: top() reads the last element, launch pushes onto
     * it and report pops finished activities from it.
     */
    final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /**
     * How many toasts and shown dialogs report has already printed; each report compares these
     * with Robolectric's running totals so each item prints once.
     */
    private int toasts, dialogs;
    private Intent elsewhere; // the last intent started for another app's screen
    /**
     * The activity that started elsewhere; a result line delivers the answer to it.
     */
    private Activity elsewhereFrom;

    /** Every line the host printed, in order: what tests read. */
    public final List<String> log = java.util.Collections.synchronizedList(new ArrayList<>());

    /**
     * Reads the calls file (example.calls when -Dcalls is absent) and stops early once play
     * reports the game finished. The finally block stops the server even when a line throws
     * outside play's own catch.
     */
    @Test
    public void run() throws Exception {
        open();
        try {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example.calls")))) {
                if (!play(line)) return;
            }
            pump(SETTLE_MS, null);
        } finally {
            close();
        }
    }

    /** Starts the stand-in server and launches the game's activity as Android does. */
    public void open() throws Exception {
        // Everything the game sends through UnityPlayer goes through out, so it is printed and
        // lands in log for tests.
        UnityPlayer.listener = this::out;
        StandInServer.start();
        // A phone's device: external storage mounted and an ANDROID_ID of 16 hex digits.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A random long formatted with %016x always gives 16 lowercase hex digits, negatives
        // included; for example 255 becomes 00000000000000ff.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                String.format("%016x", new java.security.SecureRandom().nextLong()));
        // create, start, resume and visible run in launch order; this controller becomes the
        // bottom of the stack.
        activities.add(Robolectric.buildActivity(UnityPlayerActivity.class).create().start().resume().visible());
        // Runs work the activity posted while launching before any line is played.
        pump(SETTLE_MS, null);
    }

    /**
     * Stops only the server; activities still in the list are not torn down here.
     */
    public void close() {
        StandInServer.stop();
    }

    /** Plays one line of a calls file; false once the game's activity has finished. */
    public boolean play(String line) throws Exception {
        line = line.trim();
        // Blank lines and # comments are skipped and count as success.
        if (line.isEmpty() || line.startsWith("#")) return true;
        out("> " + line);
        // A failing step becomes an "error" log line, so later lines still play.
        try {
            step(line);
        } catch (Exception e) {
            out("error " + e);
        }
        // Checked after every line, so a finish during the step or its settle time ends the run.
        if (top().isFinishing()) {
            // The app's last activity finishes: the app closes as Android closes it.
            out("finish " + top().getClass().getName());
            // Tears down the bottom activity in Android's order; returning false makes run stop
            // reading lines.
            activities.get(0).pause().stop().destroy();
            return false;
        }
        return true;
    }

    /** Whether the host printed a line that starts with prefix. */
    public boolean saw(String prefix) {
        // A synchronizedList must be locked while streamed, because the UnityMain thread can add
        // lines at the same time.
        synchronized (log) {
            return log.stream().anyMatch(l -> l.startsWith(prefix));
        }
    }

    /** Lets the main looper turn until the host printed a line that starts with prefix, five seconds at most. */
    public boolean await(String prefix) throws InterruptedException {
        // Turns the looper 50 ms at a time until the prefix shows or five wall-clock seconds pass.
        // The closing saw still counts a line printed during the last turn.
        for (long end = System.currentTimeMillis() + 5000; !saw(prefix) && System.currentTimeMillis() < end; ) pump(50, null);
        return saw(prefix);
    }

    private void out(String line) {
        System.out.println(line);
        log.add(line);
    }

    private void step(String line) throws Exception {
        // Splits into at most three parts, command, first argument and the untouched rest, so
        // "type name hello world" types "hello world".
        String[] w = line.split("\\s+", 3);
        // Commands given no argument see an empty string.
        String arg = w.length > 1 ? w[1] : "";
        switch (w[0]) {
            case "click":
                // Robolectric's checked click fails on a view that can't be clicked, and play then
                // logs it as an error.
                shadowOf(view(arg)).checkedPerformClick();
                break;
            case "check":
                CompoundButton box = (CompoundButton) view(arg);
                // Clicks only an unchecked box, so repeating check never unchecks it.
                if (!box.isChecked()) shadowOf(box).checkedPerformClick();
                break;
            case "type":
                ((TextView) view(arg)).setText(w.length > 2 ? w[2] : "");
                break;
            case "back":
                // Sends a down then up back key to the callback of the top dialog or activity
                // window, as a hardware key would.
                Window.Callback callback = topWindow().getCallback();
                callback.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                callback.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "wait":
                // wait runs the looper exactly the given milliseconds and returns without the
                // extra settle at the end.
                pump(Long.parseLong(arg), null);
                return;
            case "shot":
                shot(arg);
                break;
            case "permission":
                // Any argument other than yes denies.
                answerPermission(arg.equals("yes"));
                break;
            case "volume":
                AudioManager audio = (AudioManager) top().getSystemService(Context.AUDIO_SERVICE);
                // Flags 0 sets the music stream level without showing any volume UI.
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, Integer.parseInt(arg), 0);
                // AudioService stores the volume in Settings.System, which notifies the observers.
                top().getContentResolver().notifyChange(Settings.System.getUriFor("volume_music_speaker"), null);
                break;
            case "result":
                // The other app's screen (such as Google sign-in) finishes: OK hands its intent back.
                if (elsewhere == null) throw new IllegalStateException("no screen of another app is open");
                // ok hands the started intent itself back as data; any other argument cancels with
                // an empty intent. Clearing elsewhere makes a second result line fail.
                shadowOf(elsewhereFrom).receiveResult(elsewhere, arg.equals("ok") ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                        arg.equals("ok") ? elsewhere : new Intent());
                elsewhere = null;
                break;
            case "hear":
                SpeechRecognizer.hear(new File(arg));
                break;
            default:
                // Any other first word is a Class.method call, which runs the looper itself while
                // its thread lives.
                unityCall(line);
                return;
        }
        // Every action except wait and Unity calls ends with the settle time.
        pump(SETTLE_MS, null);
    }

    /** A Unity call runs on a thread of its own while the main looper keeps turning. */
    private void unityCall(String line) throws Exception {
        // The dot is searched only before the first space, so dots in paths are ignored. In
        // "Recognizer.StarWithKey 7 a.wav" space is 22 and dot is 10, giving Recognizer and
        // StarWithKey; with no space the whole line is the call. A line with no dot throws here
        // and play logs the error.
        int space = line.indexOf(' '), dot = (space < 0 ? line : line.substring(0, space)).lastIndexOf('.');
        String cls = line.substring(0, dot), name = line.substring(dot + 1, space < 0 ? line.length() : space);
        List<String> args = tokens(space < 0 ? "" : line.substring(space + 1));
        Method method = null;
        Object[] values = null;
        // Takes the first public static method with the right name and argument count whose
        // parameters all convert. A conversion failure moves on to the next overload; among
        // several that convert, the winner depends on getMethods order, which is unspecified.
        for (Method m : gameClass(cls).getMethods()) {
            if (!m.getName().equals(name) || !Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != args.size()) continue;
            try {
                values = convert(m.getParameterTypes(), args);
                method = m;
                break;
            } catch (RuntimeException | java.io.IOException e) {
                // try the next overload
            }
        }
        // No overload took the arguments; play logs this as an error.
        if (method == null) throw new NoSuchMethodException(cls + "." + name + " with " + args.size() + " arguments");
        final Method call = method;
        final Object[] callArgs = values;
        // The call runs on a thread named UnityMain, so game code that posts to the main looper
        // and waits can progress while this thread turns the looper.
        Thread unity = new Thread(() -> {
            try {
                Object result = call.invoke(null, callArgs);
                // Non-void results print as "return <value>". Exceptions thrown by the method
                // print by their cause, not the reflection wrapper.
                if (call.getReturnType() != void.class) out("return " + result);
            } catch (InvocationTargetException e) {
                out("error " + e.getCause());
            } catch (Exception e) {
                out("error " + e);
            }
        }, "UnityMain");
        unity.start();
        // Runs the looper at least SETTLE_MS and while the thread lives, up to CALL_BOUND_MS; a
        // call that outlasts this keeps running, and its later output still reaches log.
        pump(SETTLE_MS, unity);
    }

    private static Class<?> gameClass(String name) throws ClassNotFoundException {
        // Tries the bare name first, then the two game packages, so lines can write Recognizer or
        // UnityPlayerActivity without a package.
        for (String prefix : new String[] {"", "com.brilatec.qinjian.", "com.brilatec.speech."}) {
            try {
                return Class.forName(prefix + name);
            } catch (ClassNotFoundException e) {
                // next package
            }
        }
        throw new ClassNotFoundException(name);
    }

    private static Object[] convert(Class<?>[] types, List<String> args) throws Exception {
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            String a = args.get(i);
            Class<?> t = types[i];
            // Only String parameters map the literal null to null. byte[] reads the file at that
            // path, and Boolean.parseBoolean turns anything but "true" (any case) into false. Any
            // parse failure throws, which unityCall treats as a non-matching overload.
            if (t == String.class) values[i] = a.equals("null") ? null : a;
            else if (t == int.class || t == Integer.class) values[i] = Integer.parseInt(a);
            else if (t == long.class || t == Long.class) values[i] = Long.parseLong(a);
            else if (t == boolean.class || t == Boolean.class) values[i] = Boolean.parseBoolean(a);
            else if (t == float.class || t == Float.class) values[i] = Float.parseFloat(a);
            else if (t == double.class || t == Double.class) values[i] = Double.parseDouble(a);
            else if (t == byte[].class) values[i] = Files.readAllBytes(Paths.get(a));
            else if (t == JSONObject.class) values[i] = new JSONObject(a);
            else throw new IllegalArgumentException("no conversion to " + t.getName());
        }
        return values;
    }

    /** Splits on blanks, keeping "quoted text" and {...} / [...] JSON together. */
    private static List<String> tokens(String s) {
        // Example: a "b c" {"k": 1} yields the tokens a, b c and {"k": 1}. Braces and brackets
        // keep their quotes, since unquote strips only a token that is wholly quoted.
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        // Nesting depth of braces and brackets outside quotes; blanks split tokens only at depth
        // 0.
        int depth = 0;
        // any marks that the current token has content, so runs of blanks produce no empty tokens.
        boolean quoted = false, any = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (quoted) {
                // A backslash and the character after it are copied as a pair, so an escaped quote
                // does not end the quoted run.
                if (c == '\\' && i + 1 < s.length()) cur.append(c).append(s.charAt(++i));
                else {
                    if (c == '"') quoted = false;
                    cur.append(c);
                }
            } else if (Character.isWhitespace(c) && depth == 0) {
                if (any) out.add(unquote(cur.toString()));
                cur.setLength(0);
                any = false;
            } else {
                if (c == '"') quoted = true;
                else if (c == '{' || c == '[') depth++;
                else if (c == '}' || c == ']') depth--;
                cur.append(c);
                any = true;
            }
        }
        if (any) out.add(unquote(cur.toString()));
        return out;
    }

    private static String unquote(String t) {
        // Strips one pair of surrounding quotes and turns \" back into "; other escapes stay as
        // written.
        return t.length() >= 2 && t.startsWith("\"") && t.endsWith("\"") ? t.substring(1, t.length() - 1).replace("\\\"", "\"") : t;
    }

    /** Turns the main looper for at least ms of real time, and while busy is alive up to the bound. */
    private void pump(long ms, Thread busy) throws InterruptedException {
        long start = System.currentTimeMillis(), last = start;
        while (true) {
            long now = System.currentTimeMillis();
            // Holds the loop open past ms only while the busy thread is alive and less than
            // CALL_BOUND_MS has passed since start.
            boolean waiting = busy != null && busy.isAlive() && now - start < CALL_BOUND_MS;
            if (now - start >= ms && !waiting) break;
            // Advances the paused looper's clock by the real time since the previous turn, so
            // delayed messages fire on a wall-clock schedule, about 10 ms per turn with the sleep
            // below.
            ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS);
            last = now;
            report();
            Thread.sleep(10);
        }
        // A last idle runs whatever is now due, and report then catches what that produced.
        ShadowLooper.idleMainLooper();
        report();
    }

    /** Prints each toast, started activity and shown dialog once, and launches our own activities. */
    private void report() {
        // Only the latest toast's text is printed, so several toasts between two reports log one
        // line.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out("toast " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Robolectric keeps every dialog ever shown, so the counter picks up only new ones.
        // AlertDialogs add their nonempty title and message.
        for (; dialogs < shown.size(); dialogs++) {
            Dialog d = shown.get(dialogs);
            String text = d.getClass().getName();
            if (d instanceof AlertDialog) {
                for (CharSequence t : new CharSequence[] {shadowOf((AlertDialog) d).getTitle(), shadowOf((AlertDialog) d).getMessage()}) {
                    if (t != null && t.length() > 0) text += " " + t;
                }
            }
            out("dialog " + text);
        }
        // Drains every intent started on the application since the last report: each is logged,
        // then pushed as this app's activity or kept as elsewhere.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            out("startActivity " + intent);
            launch(intent);
        }
        // Pops finished activities above the bottom one: the finished one pauses, the one below
        // restarts and resumes, then the finished one stops and is destroyed. This is Android's
        // order when going back; the bottom activity is left to play.
        while (activities.size() > 1 && top().isFinishing()) {
            ActivityController<? extends Activity> done = activities.remove(activities.size() - 1);
            done.pause();
            activities.get(activities.size() - 1).restart().resume();
            done.stop().destroy();
        }
    }

    /** As Android does: an activity of this app is started over the current one. */
    private void launch(Intent intent) {
        // An intent with no component, or one in another package, counts as another app's screen:
        // nothing launches, and it waits for a result line.
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(top().getPackageName())) {
            elsewhere = intent;
            elsewhereFrom = top();
            return;
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> below = activities.get(activities.size() - 1);
            // The lower activity pauses before the new one resumes and stops after it is visible,
            // as on Android.
            below.pause();
            activities.add(Robolectric.buildActivity(cls, intent).create().start().resume().visible());
            below.stop();
        } catch (ClassNotFoundException e) {
            // A component class not on the classpath is logged rather than thrown.
            out("error " + e);
        }
    }

    private Activity top() {
        return activities.get(activities.size() - 1).get();
    }

    /** The latest dialog of the top activity still showing, else the top activity's window. */
    private Window topWindow() {
        // Walks dialogs newest first.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) owner = ((ContextWrapper) owner).getBaseContext();
            // Only a dialog that is still showing and owned by the top activity counts, so dialogs
            // of covered screens are ignored.
            if (shown.get(i).isShowing() && owner == top()) return shown.get(i).getWindow();
        }
        return top().getWindow();
    }

    private View view(String idName) {
        Context context = top();
        // Looks in the app's ids first, then the framework's, so ids like button1 of an
        // AlertDialog also work; 0 means not found.
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        if (id == 0) id = context.getResources().getIdentifier(idName, "id", "android");
        // Searches only the top window, so a view behind a showing dialog is not found.
        View v = id == 0 ? null : topWindow().getDecorView().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " in the top window");
        return v;
    }

    private void shot(String file) throws Exception {
        View decor = topWindow().getDecorView();
        // A window never laid out has width 0: it is measured within the screen size and laid out
        // so the bitmap isn't empty.
        if (decor.getWidth() == 0) {
            int w = decor.getResources().getDisplayMetrics().widthPixels, h = decor.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        }
        // Drawing real pixels relies on the class's NATIVE graphics mode.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        out("shot " + file + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    /** Answers the last permission request as the user would; the permission screen hands its result back as Android's does. */
    private void answerPermission(boolean grant) {
        Activity activity = top();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) throw new IllegalStateException("no permission request");
        // One result per requested permission, all with the same value.
        int[] results = new int[request.requestedPermissions.length];
        // Grant state and the rationale flag change before the result is sent, so checks made in
        // the callback see the answer.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(request.requestedPermissions);
        // After a refusal Android shows the rationale on the next request.
        for (String p : request.requestedPermissions) shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(p, !grant);
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // Delivered through the result path Android's permission screen uses, keyed by the
        // request's code, so the activity's permission callback runs with the names and results.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data);
    }
}
