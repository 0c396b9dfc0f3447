package com.lorbevel.chancetalk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.lorbevel.chancetalk.network.HttpRequestHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a device under Robolectric: it starts the activities the app asks for (with
 * the CLEAR_TOP/SINGLE_TOP flags honoured), hands results back, grants permissions, moves the clock
 * and waits for the network. Intents for other apps (camera, gallery, browser, share) are kept in
 * {@link #external} for the caller to answer.
 */
public class Device {
    public static final String[] PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.READ_PHONE_STATE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

    public final Application app = RuntimeEnvironment.getApplication();
    public final List<Intent> external = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private int shot;

    /** A device with its own id: the app's token comes from it. */
    public Device(String androidId) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(androidId.getBytes())};
        // As the app's process starts, its content providers are created (Picasso's keeps the context).
        for (ProviderInfo provider : info.providers) app.getContentResolver().acquireContentProviderClient(provider.authority).close();
    }

    public void grantPermissions() {
        shadowOf(app).grantPermissions(PERMISSIONS);
    }

    /** Answers the front screen's last permission request as a person granting all of it. */
    public void grantRequestedPermissions() {
        ShadowActivity.PermissionsRequest request = shadowOf(front()).getLastRequestedPermission();
        if (request == null) throw new AssertionError("no permission request on " + describe());
        shadowOf(app).grantPermissions(request.requestedPermissions);
        front().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        settle();
    }

    public void setLocation(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Starts the app as its launcher icon does. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Starts an activity of the app from outside (a notification tap, another app). */
    public Activity start(Intent intent) {
        open(intent, -1);
        settle();
        return front();
    }

    /** Recreates the front screen, as the system does on a configuration change (a rotation). */
    public Activity recreate() {
        stack.get(stack.size() - 1).recreate();
        settle();
        return front();
    }

    public Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T front(Class<T> cls) {
        Activity activity = front();
        if (!cls.isInstance(activity)) {
            throw new AssertionError("front is " + (activity == null ? "nothing" : activity.getClass().getSimpleName())
                    + ", not " + cls.getSimpleName());
        }
        return (T) activity;
    }

    /** Runs what is due on the main looper and carries out the activity starts and finishes. */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            ShadowActivity.IntentForResult started;
            while ((started = nextStarted()) != null) {
                changed = true;
                open(started.intent, started.requestCode);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    close(i, true);
                    changed = true;
                }
            }
            if (!changed) return;
        }
    }

    private ShadowActivity.IntentForResult nextStarted() {
        if (stack.isEmpty()) return null;
        ShadowActivity.IntentForResult started = shadowOf(front()).getNextStartedActivityForResult();
        if (started != null) shadowOf(app).getNextStartedActivity();
        return started;
    }

    private void open(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            external.add(intent);
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass() != cls) continue;
                boolean wasFront = i == stack.size() - 1;
                for (int j = stack.size() - 1; j > i; j--) close(j, false);
                ActivityController<? extends Activity> controller = stack.get(i);
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                    controller.newIntent(intent);
                    if (!wasFront) controller.restart().resume();
                    return;
                }
                close(i, false);
                break;
            }
        }
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        requestCodes.add(requestCode);
    }

    /** Ends the screen at the index; the one below a finished front gets its result and resumes. */
    private void close(int index, boolean resumeBelow) {
        boolean wasFront = index == stack.size() - 1;
        ActivityController<? extends Activity> controller = stack.remove(index);
        int requestCode = requestCodes.remove(index);
        if (!controller.get().isFinishing()) controller.get().finish();
        if (wasFront) controller.pause();
        controller.stop().destroy();
        if (!wasFront || !resumeBelow || stack.isEmpty()) return;
        ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
        if (requestCode >= 0) {
            ShadowActivity child = shadowOf(controller.get());
            shadowOf(below.get()).receiveResult(controller.getIntent(), child.getResultCode(), child.getResultIntent());
        }
        below.restart().resume();
    }

    /** Lets the clock run on by the given time, carrying out what falls due. */
    public void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** Waits (up to 10 s of real time, for the network) until the condition holds. */
    public void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            settle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting; front: " + describe());
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the front screen is of the given class. */
    public <T extends Activity> T waitForScreen(Class<T> cls) {
        waitFor(() -> cls.isInstance(front()));
        return front(cls);
    }

    /** Waits for a dialog of the given class to show, and returns it. */
    public <T extends Dialog> T waitForDialog(Class<T> cls) {
        waitFor(() -> dialog(cls) != null);
        return dialog(cls);
    }

    public <T extends Dialog> T dialog(Class<T> cls) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (cls.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) return cls.cast(dialogs.get(i));
        }
        return null;
    }

    /** Clicks the view with the given id on the dialog on top, or else on the front screen. */
    public void click(int id) {
        settle();
        View view = find(id);
        if (view == null) throw new AssertionError("no view " + app.getResources().getResourceEntryName(id) + " on " + describe());
        view.performClick();
        settle();
    }

    public View find(int id) {
        Dialog dialog = topDialog();
        View view = dialog == null ? null : dialog.findViewById(id);
        return view != null ? view : front() == null ? null : front().findViewById(id);
    }

    public Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) return dialogs.get(i);
        }
        return null;
    }

    /** The texts a person sees: the front screen's, then the dialog's on top of it. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        if (front() != null) collect(front().getWindow().getDecorView(), texts);
        Dialog dialog = topDialog();
        if (dialog != null) collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    public String describe() {
        Activity activity = front();
        return (activity == null ? "no screen" : activity.getClass().getSimpleName()) + " " + texts();
    }

    /** Prints the visible texts and writes a PNG of the screen under target/screens. */
    public void show(String step) {
        System.out.println("== " + step + ": " + describe());
        Activity activity = front();
        if (activity == null) return;
        View root = activity.getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = topDialog();
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            top.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            top.layout(0, 0, width, height);
            top.draw(canvas);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shot, step.replaceAll("[^A-Za-z0-9]+", "-")));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the app's requests in flight are answered and handled. */
    public void waitForRequests() {
        int[] calm = {0};
        waitFor(() -> (calm[0] = requestsRunning() ? 0 : calm[0] + 1) >= 3);
    }

    /**
     * Ends every screen, as when the app's process ends. The app's requests are answered first:
     * a dead process gets no late answer on its destroyed screens.
     */
    public void close() {
        waitForRequests();
        while (!stack.isEmpty()) close(stack.size() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a request of the app's is on its way (its client's threads at work). */
    static boolean requestsRunning() {
        try {
            Field helper = HttpRequestHelper.class.getDeclaredField("m_singleTone");
            Field client = HttpRequestHelper.class.getDeclaredField("m_asyncHttpClient");
            helper.setAccessible(true);
            client.setAccessible(true);
            Object instance = helper.get(null);
            return instance != null && ((ThreadPoolExecutor) ((AsyncHttpClient) client.get(instance)).getThreadPool()).getActiveCount() > 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Forgets the app's in-memory state, as a new process would. */
    public static void resetProcess() {
        for (String[] field : new String[][]{{"com.lorbevel.chancetalk.data.MyInfo", "singleton"},
                {"com.lorbevel.chancetalk.util.Global", "instance"},
                {"com.lorbevel.chancetalk.network.HttpRequestHelper", "m_singleTone"},
                {"com.lorbevel.chancetalk.util.Util", "mProgress"},
                // cached directories, which differ from test to test
                {"com.lorbevel.chancetalk.util.Util", "NEW_PHOTO_DIR_PATH", ""},
                {"android.support.v4.content.FileProvider", "sCache", "clear"}}) {
            try {
                Field f = Class.forName(field[0]).getDeclaredField(field[1]);
                f.setAccessible(true);
                if (field.length == 2) f.set(null, null);
                else if (field[2].isEmpty()) f.set(null, "");
                else ((java.util.Map<?, ?>) f.get(null)).clear();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        try {
            // Found once a process: folders under that process's external storage.
            Field f = Class.forName("com.lorbevel.chancetalk.util.Util").getDeclaredField("NEW_PHOTO_DIR_PATH");
            f.setAccessible(true);
            f.set(null, "");
            f = Class.forName("android.support.v4.content.FileProvider").getDeclaredField("sCache");
            f.setAccessible(true);
            ((java.util.Map<?, ?>) f.get(null)).clear();
            // ButterKnife takes clicks again (a click on a dialog not yet drawn leaves this false).
            f = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            f.setAccessible(true);
            f.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
