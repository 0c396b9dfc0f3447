package com.lorbevel.chancetalk;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorbevel.chancetalk.stubserver.ApiServer;
import com.lorbevel.chancetalk.ui.activity.MainActivity;
import com.lorbevel.chancetalk.ui.popup.LoadingDialog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertNotNull;

/** What the job tests of the talk, member, note, profile and report screens share. */
public abstract class JobsTest extends AppTest {
    static void signUp(String token, String name, int sex) throws Exception {
        api(token, "signup", "username", name, "sex", String.valueOf(sex), "birthday", "1996-05-05");
    }

    static View tab(MainActivity main, Class<? extends Fragment> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The list's row at the position, scrolled into view. */
    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    void tap(View view) {
        view.performClick();
        device.settle();
    }

    /** Waits until the screen's requests are answered: a person can't touch it behind the loading dialog. */
    void waitLoaded() {
        device.waitFor(() -> device.dialog(LoadingDialog.class) == null);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Pulls the list down far enough to refresh it. */
    static void pull(Device device, View layout) {
        pullDown(layout);
        device.settle();
    }

    /** The finger's pull on the list; what it starts is not yet run (answers of requests on their way stay queued). */
    static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1], 0));
        }
    }

    File photoFile() throws Exception {
        File file = new File(device.app.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png());
        }
        return file;
    }

    private static byte[] png() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** Uploads a small photo as the device with the token does (user_photos_add); its photo id. */
    static int upload(String token) throws Exception {
        return upload(token, "user_photos_add", "photo[1]").getInt("photo_id");
    }

    /** Calls the API as the device with the token, with a small PNG file as the multipart part given. */
    static JSONObject upload(String token, String name, String part, String... keyValues) throws Exception {
        String boundary = "b" + System.nanoTime();
        StringBuilder query = new StringBuilder("?return_type=json&token=" + token);
        for (int i = 0; i + 1 < keyValues.length; i += 2) query.append('&').append(keyValues[i]).append('=').append(keyValues[i + 1]);
        HttpURLConnection connection = (HttpURLConnection) new URL("https://" + ApiServer.HOST + "/api/" + name + query).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part + "\"; filename=\"p.png\"\r\n"
                    + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(png());
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
