package com.lorbevel.chancetalk;

import android.app.Activity;

import com.lorbevel.chancetalk.stubserver.ApiServer;
import com.lorbevel.chancetalk.ui.activity.MainActivity;
import com.lorbevel.chancetalk.ui.popup.PermissionGuideDialog;
import com.lorbevel.chancetalk.util.Util;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/**
 * A fresh stand-in server and a fresh device for each test. Other devices act through
 * {@link #api}, sending what their app would send.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    protected ApiServer server;
    protected Device device;

    @Before
    public void startDevice() throws Exception {
        Device.resetProcess();
        server = ApiServer.start(80);
        device = new Device("device-a");
    }

    @After
    public void stopDevice() {
        try {
            if (device != null) device.close();
        } finally {
            server.stop();
        }
    }

    /** Launches the app as a person does on first run: confirms the guide and grants the permissions. */
    protected Activity startApp() {
        device.launch();
        device.wait(2000);
        if (device.dialog(PermissionGuideDialog.class) != null) device.click(R.id.tv_btn_confirm);
        if (shadowOf(device.front()).getLastRequestedPermission() != null) device.grantRequestedPermissions();
        else device.wait(1000);
        Activity main = device.waitForScreen(MainActivity.class);
        device.waitForRequests();
        return main;
    }

    /** This device's token, as the app sends it once READ_PHONE_STATE is granted. */
    protected String token() {
        device.grantPermissions();
        return Util.getDeviceId(device.app);
    }

    /** Signs this device up, as it did earlier through SignupActivity, and starts the app logged in. */
    protected MainActivity startSignedUp(String nickname, int sex) throws Exception {
        JSONObject user = api(token(), "signup", "username", nickname, "sex", String.valueOf(sex), "birthday", "1995-03-01");
        if (!"ok".equals(user.getString("result"))) throw new AssertionError(user.toString());
        return (MainActivity) startApp();
    }

    /** Calls the stand-in server as the device with the given token (url-encoded form POST). */
    public static JSONObject api(String token, String name, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder("return_type=json&lat=0&lng=0&token=" + URLEncoder.encode(token, "UTF-8"));
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            body.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("https://" + ApiServer.HOST + "/api/" + name).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return new JSONObject(bytes.toString("UTF-8"));
        }
    }
}
