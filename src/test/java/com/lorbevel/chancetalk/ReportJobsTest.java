/*
 * Reports a chat room and an album through the report screen, and checks that each report reaches
 * the server with its kind, target and typed reason. A second device signs up, posts an album and
 * writes a note to this user, so the chat tab has one room and the album tab has one album.
 * reports() reads the server's report list by reflection, and assertReport compares the newest
 * entry with what was typed. Sending with an empty reason must show the hint toast and add no
 * report, which is why the list is checked for zero entries before any text is typed.
 */
package com.lorbevel.chancetalk;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorbevel.chancetalk.stubserver.ApiServer;
import com.lorbevel.chancetalk.ui.activity.AlbumDetailActivity;
import com.lorbevel.chancetalk.ui.activity.BlameActivity;
import com.lorbevel.chancetalk.ui.activity.ChatActivity;
import com.lorbevel.chancetalk.ui.activity.MainActivity;
import com.lorbevel.chancetalk.ui.fragment.AlbumFragment;
import com.lorbevel.chancetalk.ui.fragment.ChatRoomFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class ReportJobsTest extends JobsTest {
    /** Job 14: a chat room (type 1) and an album (type 2) are reported with the typed reason; an empty one is refused. */
    @Test
    public void reportAChatAndAnAlbum() throws Exception {
        signUp("device-b", "영희", 1);
        // The id of the upload becomes the album's photo1, and the album_id that comes back is
        // what the album report must point at.
        int album = api("device-b", "add_photo_album", "photo1", String.valueOf(upload("device-b"))).getInt("album_id");
        signUp(token(), "민수", 0);
        int note = api("device-b", "note_write", "other_id", "3", "content", "안녕하세요").getInt("note_id");
        MainActivity main = (MainActivity) startApp();

        device.click(R.id.frm_tab_chatroom);
        RecyclerView rooms = tab(main, ChatRoomFragment.class).findViewById(R.id.rv_list);
        // The room list must hold exactly the one room that the note above created.
        device.waitFor(() -> rooms.getAdapter().getItemCount() == 1);
        tap(row(rooms, 0).findViewById(R.id.frm_body));
        device.waitForScreen(ChatActivity.class);
        device.waitFor(() -> device.texts().contains("안녕하세요"));
        waitLoaded();
        device.click(R.id.iv_btn_menu);
        device.click(R.id.frm_menu_blame);
        BlameActivity blame = device.waitForScreen(BlameActivity.class);
        device.click(R.id.tv_btn_send);
        // With an empty reason, the screen only shows its hint toast and sends nothing to the
        // server.
        assertEquals(main.getString(R.string.blame_edit_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(0, reports().size());
        ((TextView) blame.findViewById(R.id.et_content)).setText("욕설을 했어요");
        device.click(R.id.tv_btn_send);
        device.waitFor(() -> main.getString(R.string.user_blamed).equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast, the report screen closes and the chat screen comes back to the
        // front; this wait covers that close.
        device.wait(2000);
        device.waitForScreen(ChatActivity.class);
        // The chat report must carry kind "note" and the id of the note that started the room.
        assertReport("note", note, "욕설을 했어요");
        // Going back from the chat screen leaves the main screen's tabs free to be tapped.
        device.click(R.id.iv_btn_back);

        device.click(R.id.frm_tab_album);
        RecyclerView albums = tab(main, AlbumFragment.class).findViewById(R.id.rv_list);
        device.waitFor(() -> albums.getAdapter().getItemCount() == 1);
        tap(row(albums, 0).findViewById(R.id.iv_photo));
        device.waitForScreen(AlbumDetailActivity.class);
        waitLoaded();
        device.click(R.id.iv_btn_menu);
        device.click(R.id.frm_menu_blame);
        blame = device.waitForScreen(BlameActivity.class);
        ((TextView) blame.findViewById(R.id.et_content)).setText("남의 사진이에요");
        device.click(R.id.tv_btn_send);
        device.waitFor(() -> main.getString(R.string.album_blamed).equals(ShadowToast.getTextOfLatestToast()));
        device.wait(2000);
        device.waitForScreen(AlbumDetailActivity.class);
        // The album report must carry kind "album" and the id returned when the album was added.
        assertReport("album", album, "남의 사진이에요");
    }

    private void assertReport(String kind, int target, String content) throws Exception {
        // The newest report is the last element of the list; if the list is empty, get(-1) throws
        // IndexOutOfBoundsException.
        Map<?, ?> report = reports().get(reports().size() - 1);
        assertEquals(kind, report.get("kind"));
        // The int target is boxed to an Integer, so this comparison passes only if the server
        // stores target_id as an Integer and not as a Long.
        assertEquals(target, report.get("target_id"));
        assertEquals(content, report.get("content"));
    }

    /** The reports the stand-in server has received (its store is package-private). */
    private List<Map<?, ?>> reports() throws Exception {
        // The fields are looked up by the names "store" and "reports", so renaming either one on
        // the server fails here at run time with NoSuchFieldException.
        Field store = ApiServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Object s = store.get(server);
        Field reports = s.getClass().getDeclaredField("reports");
        reports.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<Map<?, ?>> list = (List<Map<?, ?>>) reports.get(s);
        return list;
    }
}
