/*
 * Runs the app's start on a device under a local API server and checks each branch of it: the
 * first-run permission guide, the app info with its version check and stored settings, login of a
 * registered, unknown, blocked or punished device, the location sent to the server, and a server
 * that does not answer. Tests that need other server data call serve, which restarts the shared
 * server from the operator data file plus extra lines. Tests that must start the app a second time
 * call relaunch, which keeps the stored preferences. The unreachable-server test stops the shared
 * server, then starts it again at its end.
 */
package com.lorbevel.chancetalk;

import android.content.Intent;
import android.os.SystemClock;

import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.stubserver.ApiServer;
import com.lorbevel.chancetalk.ui.activity.MainActivity;
import com.lorbevel.chancetalk.ui.activity.SignupActivity;
import com.lorbevel.chancetalk.ui.activity._SplashActivity;
import com.lorbevel.chancetalk.ui.popup.CommonDialog;
import com.lorbevel.chancetalk.ui.popup.PermissionGuideDialog;
import com.lorbevel.chancetalk.ui.popup.YesNoDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the app's start: first run, app info and update, login, location. */
public class StartJobsTest extends AppTest {

    /** Restarts the server with the operator data file plus the given lines (later keys win). */
    private void serve(String... lines) throws Exception {
        // The running server is stopped first because the new one binds the same port 80.
        server.stop();
        Path data = Files.createTempFile("api-server", ".properties");
        data.toFile().deleteOnExit();
        // A newline goes between the file's text and the added lines, so the first added key
        // starts its own line even when the file lacks a trailing newline; serve("app_ver=2.0")
        // thus overrides any app_ver the file sets.
        Files.writeString(data, Files.readString(Paths.get(ApiServer.DATA_FILE)) + "\n" + String.join("\n", lines) + "\n");
        server = ApiServer.start(80, data.toString());
    }

    /** Ends the app's process; the next launch starts afresh with the stored preferences. */
    private void relaunch() {
        device.close();
        Device.resetProcess();
        device.launch();
        device.wait(1000);
    }

    @Test
    public void firstRunGuideThenPermissionsThenInfo() {
        device.launch();
        // At 1.9 s the permission guide is not yet shown; 100 ms later, at 2 s, its confirm button
        // is there to press, which pins the guide to the two-second mark.
        device.wait(1900);
        assertNull(device.dialog(PermissionGuideDialog.class));
        device.wait(100);
        device.click(R.id.tv_btn_confirm);
        String[] asked = shadowOf(device.front()).getLastRequestedPermission().requestedPermissions;
        // Confirming the guide must ask for at least phone state, storage write and fine location;
        // only containsAll is checked, so further permissions may be asked too.
        assertTrue(Arrays.asList(asked).containsAll(Arrays.asList("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION")));

        relaunch();
        device.wait(2000);
        // On the second launch the guide stays hidden and the permissions are asked directly, so
        // the guide belongs to the first run only.
        assertNull(device.dialog(PermissionGuideDialog.class));
        device.grantRequestedPermissions();
        MainActivity main = device.waitForScreen(MainActivity.class);
        // The spam words reach MyInfo from the app info the server answered.
        assertArrayEquals(new String[]{"바보", "멍청이"}, MyInfo.getInstance(main).spamWords);
    }

    @Test
    public void newerVersionOffersTheStoreOrContinues() throws Exception {
        serve("app_ver=2.0");
        device.launch();
        device.wait(2000);
        device.click(R.id.tv_btn_confirm);
        device.grantRequestedPermissions();
        // With app_ver=2.0 served, the version check shows a dialog whose texts include the
        // go-to-store string.
        device.waitForDialog(CommonDialog.class);
        assertTrue(device.texts().contains(device.app.getString(R.string.go_store)));
        // MyInfo.load reads the stored copy, so the app info must already be saved while the
        // update dialog is still open.
        MyInfo stored = MyInfo.load(device.app);
        assertArrayEquals(new String[]{"바보", "멍청이"}, stored.spamWords);
        assertEquals(100, stored.ideal_gift_points);
        assertEquals(100, stored.invite_gift_points);

        // Confirm opens the market page for the app's package and closes the app, leaving no front
        // activity.
        device.click(R.id.tv_btn_confirm);
        Intent store = device.external.get(device.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.lorbevel.chancetalk", store.getDataString());
        assertNull(device.front());

        serve("app_ver=2.0", "app_url=http://www.api-server.example/files/app.apk");
        relaunch();
        device.waitForDialog(CommonDialog.class);
        // When app_url is served, cancel opens that address and closes the app; in the next case,
        // without app_url, cancel goes on to the main screen.
        device.click(R.id.tv_btn_cancel);
        assertEquals("http://www.api-server.example/files/app.apk", device.external.get(device.external.size() - 1).getDataString());
        assertNull(device.front());

        serve("app_ver=2.0");
        relaunch();
        device.waitForDialog(CommonDialog.class);
        device.click(R.id.tv_btn_cancel);
        device.waitForScreen(MainActivity.class);
    }

    @Test
    public void registeredDeviceLogsInAndKeepsItsInfo() throws Exception {
        MainActivity main = startSignedUp("민수", 0);
        MyInfo info = MyInfo.getInstance(main);
        assertTrue(info.isValid());
        assertEquals("민수", info.userInfo.userNickname);
        assertEquals(10, info.note_write_points);
        int userId = info.userInfo.userId;

        // After the process reset, getInstance has to rebuild the info from storage, so each
        // checked field, send_multi_notes2_point included, must have been stored at login.
        Device.resetProcess();
        MyInfo restored = MyInfo.getInstance(device.app);
        assertEquals(userId, restored.userInfo.userId);
        assertEquals("민수", restored.userInfo.userNickname);
        assertEquals(10, restored.note_write_points);
        assertEquals(150, restored.send_multi_notes2_point);
    }

    @Test
    public void unknownDeviceIsAGuestAndIsSentToSignUp() {
        MainActivity main = (MainActivity) startApp();
        assertFalse(MyInfo.getInstance(main).isValid());
        // A guest has no valid info, so the write button leads to sign-up instead of the editor.
        device.click(R.id.tv_btn_talk_write);
        device.front(SignupActivity.class);
    }

    @Test
    public void blockedDeviceClosesAndPunishedOneIsTold() throws Exception {
        // With this device's token listed as blocked, the start shows the member-blocked dialog,
        // and confirming it closes the app.
        serve("blocked_devices=" + token());
        device.launch();
        device.wait(2000);
        device.click(R.id.tv_btn_confirm);
        device.wait(1000);
        YesNoDialog blocked = device.waitForDialog(YesNoDialog.class);
        assertTrue(device.texts().contains("회원 차단"));
        device.click(R.id.tv_btn_confirm);
        assertFalse(blocked.isShowing());
        assertNull(device.front());

        serve("punished_devices=" + token() + "@2099-01-01 00:00:00");
        // The token is signed up through the API before the relaunch; the toast must then carry
        // the punishment's end time while the splash screen stays in front.
        api(token(), "signup", "username", "민수", "sex", "0", "birthday", "1995-03-01");
        relaunch();
        device.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("2099-01-01 00:00:00"));
        device.front(_SplashActivity.class);
    }

    @Test
    public void locationGoesOutAndDistancesReachTheList() throws Exception {
        api("device-b", "signup", "username", "영희", "sex", "1", "birthday", "1996-05-05", "lat", "37.5", "lng", "127.0");
        device.grantPermissions();
        device.setLocation(37.6, 127.0);
        startApp();
        device.click(R.id.frm_tab_member);
        device.waitFor(() -> device.texts().contains("영희"));
        // The other user is 0.1 degree of latitude away (37.5 against 37.6), about 11 km, which
        // the member list must show as 12Km; this needs the permissions granted and the location
        // set before the start.
        assertTrue(device.texts().contains("12Km"));
    }

    @Test
    public void unreachableServerIsToldWithinSeconds() throws Exception {
        server.stop();
        device.launch();
        device.wait(2000);
        device.click(R.id.tv_btn_confirm);
        device.grantRequestedPermissions();
        // The clock starts once permissions are granted; the data-fetch error toast has to come
        // within 60 seconds of it.
        long asked = SystemClock.uptimeMillis();
        device.wait(1000);
        // The app info request is refused and tried again a few times before the failure is told.
        device.waitFor(() -> device.app.getString(R.string.data_fetch_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SystemClock.uptimeMillis() - asked < 60000);
        // Starts the server again on port 80 so the field holds a running server once the test
        // ends.
        server = ApiServer.start(80);
    }
}
