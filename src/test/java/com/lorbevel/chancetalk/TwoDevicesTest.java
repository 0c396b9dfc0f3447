package com.lorbevel.chancetalk;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.loopj.android.http.AsyncHttpClient;
import com.lorbevel.chancetalk.fcm.MyFirebaseMessagingService;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.ui.activity.ChatActivity;
import com.lorbevel.chancetalk.ui.activity.MainActivity;
import com.lorbevel.chancetalk.ui.fragment.ChatRoomFragment;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Chat jobs between this device and others: the others sign up and act through {@link #api} with
 * their own tokens (their device ids), as their apps would.
 */
public abstract class TwoDevicesTest extends AppTest {

    /** Signs another device up and returns its user id. */
    protected static int signUp(String token, String nickname, int sex) throws Exception {
        return api(token, "signup", "username", nickname, "sex", String.valueOf(sex), "birthday", "1996-05-05").getInt("user_id");
    }

    /** Signs this device up (as it did earlier through SignupActivity) without starting the app. */
    protected int signUpHere(String nickname) throws Exception {
        return signUp(token(), nickname, 0);
    }

    /** The other device opens a room with the user by a first note, and returns its id. */
    protected static int note(String token, int to, String content) throws Exception {
        JSONObject o = api(token, "note_write", "other_id", String.valueOf(to), "content", content);
        if (!"ok".equals(o.getString("result"))) throw new AssertionError(o.toString());
        return o.getInt("note_id");
    }

    protected static JSONObject chat(String token, int noteId, int type, String content) throws Exception {
        return api(token, "chat_write", "note_id", String.valueOf(noteId), "type", String.valueOf(type), "content", content);
    }

    /** Delivers a data push as the host does: to a new instance of the app's messaging service. */
    protected static MyFirebaseMessagingService push(String... keyValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) data.put(keyValues[i], keyValues[i + 1]);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        return service;
    }

    /** The push that the server sends for a new message in the room: the room is its note id and its page. */
    protected static void chatPush(int room, int badge, int point) {
        push("title", "영희", "body", "새 메시지", "badge", String.valueOf(badge), "type", "N",
                "point", String.valueOf(point), "note_id", String.valueOf(room), "page_id", "chat", "page_param", String.valueOf(room));
    }

    /** The chat-room tab's list. */
    protected RecyclerView roomList(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatRoomFragment) return f.getView().findViewById(R.id.rv_list);
        }
        throw new AssertionError("no chat-room tab");
    }

    /** Selects the chat-room tab and waits for the given number of rooms. */
    protected RecyclerView roomsTab(MainActivity main, int rooms) {
        device.click(R.id.frm_tab_chatroom);
        RecyclerView list = roomList(main);
        device.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rooms);
        return list;
    }

    /** The shown row at the position of a list. */
    protected View row(RecyclerView list, int position) {
        device.wait(50);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("no row " + position);
        return holder.itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens the room at the position of the chat-room tab and waits for its chat and the room's other requests. */
    protected ChatActivity openRoom(MainActivity main, int rooms, int position) {
        ChatActivity chat = enterRoom(main, rooms, position);
        device.waitFor(() -> messages(chat).getAdapter() != null && messages(chat).getAdapter().getItemCount() > 0);
        device.waitForRequests();
        return chat;
    }

    /** Taps the room at the position of the chat-room tab. */
    protected ChatActivity enterRoom(MainActivity main, int rooms, int position) {
        row(roomsTab(main, rooms), position).findViewById(R.id.frm_body).performClick();
        device.settle();
        return device.waitForScreen(ChatActivity.class);
    }

    protected static RecyclerView messages(ChatActivity chat) {
        return chat.findViewById(R.id.rv_list);
    }

    /** Waits until the app has no request in flight and has handled every answer. */
    protected void waitForNetwork() {
        device.waitFor(() -> requestsInFlight() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static int requestsInFlight() {
        try {
            Field client = HttpRequestHelper.class.getDeclaredField("m_asyncHttpClient");
            client.setAccessible(true);
            return ((ThreadPoolExecutor) ((AsyncHttpClient) client.get(HttpRequestHelper.getInstance())).getThreadPool()).getActiveCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected void confirm() {
        device.click(R.id.tv_btn_confirm);
    }

    protected void back() {
        device.front().onBackPressed();
        device.settle();
    }
}
