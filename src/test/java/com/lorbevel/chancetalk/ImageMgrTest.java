/*
 * Tests the photo manager opened from my page. It covers the empty state, adding a photo through
 * the camera, the state text shown on a photo, that a tap selects nothing, and deleting a photo
 * with a long press and confirm. The static helpers read the front screen's rv_list, whose last
 * row is the add cell.
 */
package com.lorbevel.chancetalk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorbevel.chancetalk.ui.activity.ImageMgrActivity;
import com.lorbevel.chancetalk.ui.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ImageMgrTest extends AppTest {
    @Test
    public void myPhotosAreAddedListedWithTheirStateAndDeleted() throws Exception {
        startSignedUp("민수", 0);
        device.click(R.id.frm_tab_my_page);
        device.click(R.id.frm_menu_photo_upload);
        ImageMgrActivity photos = device.waitForScreen(ImageMgrActivity.class);
        // Before any photo, the empty text shows and the confirm button stays hidden.
        device.waitFor(() -> device.find(R.id.tv_empty).isShown());
        assertFalse(device.find(R.id.tv_btn_confirm).isShown());

        addPhotoWithCamera(device);
        // A newly added photo reads 대기중.
        assertEquals("대기중", state(device, 0));
        JSONObject list = api(token(), "user_photos");
        assertEquals(1, list.getInt("count"));
        // Managing only: a tap selects nothing.
        cell(device, 0).findViewById(R.id.iv_photo).performClick();
        assertFalse(cell(device, 0).findViewById(R.id.iv_selected).isShown());

        photos.onBackPressed();
        device.settle();
        device.click(R.id.frm_menu_photo_upload);
        device.waitForScreen(ImageMgrActivity.class);
        // Two rows means the one photo plus the add cell.
        device.waitFor(() -> rows(device) == 2);
        // The reopened list reads the photo's state again, now 승인.
        assertEquals("승인", state(device, 0));
        // A long press selects the photo, which lets confirm delete it.
        cell(device, 0).findViewById(R.id.iv_photo).performLongClick();
        device.settle();
        device.click(R.id.tv_btn_confirm);
        device.waitFor(() -> rows(device) == 1);
        // The add cell, in the holder that showed the photo, shows no state of it.
        assertFalse(cell(device, 0).findViewById(R.id.tv_photo_state).isShown());
        assertEquals(0, api(token(), "user_photos").getInt("count"));
        device.front(ImageMgrActivity.class).onBackPressed();
        device.settle();
        device.front(MainActivity.class);
    }

    /** Adds a photo through the add cell, the camera choice and the camera app writing its picture. */
    static void addPhotoWithCamera(Device device) throws Exception {
        // The add cell is the last row, at position before - 1.
        int before = rows(device);
        cell(device, before - 1).findViewById(R.id.iv_btn_add).performClick();
        device.settle();
        device.click(R.id.frm_btn_camera);
        // The camera intent targets another app, so Device keeps it in external rather than
        // starting it.
        Intent camera = device.external.get(device.external.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        SignupTest.writeJpeg(device, (Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The picture is already at EXTRA_OUTPUT, so the result carries no data intent.
        shadowOf(device.front()).receiveResult(camera, Activity.RESULT_OK, null);
        device.waitFor(() -> rows(device) == before + 1);
    }

    static int rows(Device device) {
        // The count includes the add cell.
        return ((RecyclerView) device.front().findViewById(R.id.rv_list)).getAdapter().getItemCount();
    }

    static View cell(Device device, int position) {
        RecyclerView list = device.front().findViewById(R.id.rv_list);
        // Settling first lets the list lay out and bind its rows.
        device.settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // The holder is null for a position that is not laid out, so that fails here.
        assertTrue("no cell " + position, holder != null);
        return holder.itemView;
    }

    static String state(Device device, int position) {
        return ((TextView) cell(device, position).findViewById(R.id.tv_photo_state)).getText().toString();
    }
}
