package com.lorbevel.chancetalk;

import com.lorbevel.chancetalk.stubserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the stand-in server, then the app from its launcher on a fresh
 * device, answered as a person would; each step prints the screen's texts and writes a PNG under
 * target/screens. Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(80);
        try {
            Device device = new Device("fresh-device");
            device.launch();
            device.show("launch");
            device.wait(2000);
            device.show("permission guide");
            device.click(R.id.tv_btn_confirm);
            device.grantRequestedPermissions();
            device.show("permissions granted");
            device.waitFor(() -> !device.front().getClass().getSimpleName().startsWith("_"));
            device.show("after login");
        } finally {
            server.stop();
        }
    }
}
