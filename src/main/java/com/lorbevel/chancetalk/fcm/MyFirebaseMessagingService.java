/*
 * Handles Firebase data messages and token refreshes. onMessageReceived reads the push fields from
 * the data map and stores the unread count and point in MyInfo. It then shows a system
 * notification, posts an EventBus MessageEvent, or does both. sendNotification builds the tap
 * intent through MyApplication.getIntentFromPush and creates the channel on Android 8.0 and later.
 * It applies the sound and vibration preferences, posts under an id from Util.getNotiID, and wakes
 * the screen.
 */
package com.lorbevel.chancetalk.fcm;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.lorbevel.chancetalk.MyApplication;
import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.MessageEvent;
import com.lorbevel.chancetalk.util.PrefMgr;
import com.lorbevel.chancetalk.util.Util;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService implements Constant
{
    private static final String TAG = "FirebaseMsgService";
    private static final String PUSH_CHANNEL_ID = "channel_01";
    private static final String PUSH_CHANNEL_NAME = "Push Channel";
    /**
     * Static, so it is shared by every call; it is non-null only between the acquire and release
     * inside sendNotification.
     */
    private static PowerManager.WakeLock sCpuWakeLock;

    @Override
    public void onNewToken(String new_token)
    {
        MyInfo.getInstance(this).setFCMToken(this, new_token);

        super.onNewToken(new_token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // Only the data payload is read, so title and body must arrive as data keys.
        Map<String, String> data = remoteMessage.getData();

        String title	= "";
        String body		= "";
        int badgeCount 	= 0;
        String pushType = "";
        int point = 0;
        int pushNoteID = 0;

        String push_page_id = "";
        String push_page_param = "";

        try
        {
            // The JSONObject wraps a string map, so getInt parses numeric strings such as "3". A
            // missing or non-numeric required key throws, and the outer catch then drops the whole
            // message without notifying.
            JSONObject detailJson = new JSONObject(data);
            title			= detailJson.getString("title");
            body			= detailJson.getString("body");
            badgeCount 		= detailJson.getInt("badge");
            MyInfo myInfo   = MyInfo.getInstance(this);
            // This is written before type and point are read, so the unread count is updated even
            // when a later required key is missing.
            myInfo.note_unread_count = badgeCount;

            MyApplication application = (MyApplication)getApplication();

            pushType = detailJson.getString("type");
            point = detailJson.getInt("point");

            // note_id is required only for type "N"; for other types pushNoteID stays 0.
            if (pushType.equals("N"))
                pushNoteID = detailJson.getInt("note_id");
                
            // The optional keys have their own try, so a bad value here is logged without
            // abandoning the notification.
            try
            {
                if (detailJson.has("user_id"))
                    detailJson.getInt("user_id");

                if (detailJson.has("page_id"))
                    push_page_id = detailJson.getString("page_id");

                if (detailJson.has("page_param"))
                    push_page_param = detailJson.getString("page_param");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            myInfo.setUserPoint(this, point);
            // For type "N" the page is always the chat page, replacing any page_id sent with the
            // push.
            if (pushType.equals("N"))
                push_page_id = PageId.chat.value();

            // Example with myInfo.gNoteId 15. A note id of 0 always notifies. Note 16 notifies
            // and, when the app is in the foreground, also posts event 20001 carrying 16. Note 15
            // posts only the event, with no system notification.
            if (pushNoteID == 0) {
                sendNotification(pushType, title, body, push_page_id, push_page_param);
            } else {
                if (pushNoteID != myInfo.gNoteId) {
                    sendNotification(pushType, title, body, push_page_id, push_page_param);
                    if (!application.isAppIsInBackground(this)) {
                        EventBus.getDefault().post(new MessageEvent(20001, Integer.valueOf(pushNoteID)));
                    }
                } else {
                    if (pushNoteID == myInfo.gNoteId) {
                        EventBus.getDefault().post(new MessageEvent(20001, Integer.valueOf(pushNoteID)));
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    private void sendNotification(String pushType, String title, String body, String pushPageID, String pushPageParam)
    {
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = ((MyApplication)getApplication()).getIntentFromPush(this, pushType, pushPageID, pushPageParam);
       
        // This id is both the PendingIntent request code and the notification id, so a later push
        // for the same page and param replaces the earlier notification.
        int notiID = Util.getNotiID(pushPageID, pushPageParam);

        // The notification's own id is the request code, so each notification keeps its own
        // extras; a push that replaces the notification of the same page shares its intent.
        PendingIntent pi = PendingIntent.getActivity(this, notiID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        SharedPreferences prefs = getSharedPreferences("QueenTalk_Prefs", MODE_PRIVATE);
        PrefMgr pManager = new PrefMgr(prefs);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Creating a channel whose id already exists keeps its original vibration setting, so
            // here alarm_vibration affects only the channel's first creation.
            NotificationChannel channel = new NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(pManager.getBoolean("alarm_vibration", true));

            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, PUSH_CHANNEL_ID);

        Notification n = builder
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(body)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(pi)
                .build();

        // These defaults flags take effect below Android 8.0; from 8.0 on, the channel governs
        // sound and vibration.
        n.defaults |= Notification.DEFAULT_LIGHTS;
        if (pManager.getBoolean("alarm_sound", true))
            n.defaults |= Notification.DEFAULT_SOUND;
        if (pManager.getBoolean("alarm_vibration", true))
            n.defaults |= Notification.DEFAULT_VIBRATE;

        notificationManager.notify(notiID, n);

        // Briefly wake the screen so the notification is seen.
        if (sCpuWakeLock == null)
        {
            PowerManager pm = (PowerManager) getApplication().getApplicationContext().getSystemService(POWER_SERVICE);
            sCpuWakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                    PowerManager.ON_AFTER_RELEASE,
                    "hi");
            sCpuWakeLock.acquire();
        }

        // The lock is released in the same call and the field cleared, so each notification
        // acquires a fresh lock. ON_AFTER_RELEASE keeps the screen lit briefly after release.
        if (sCpuWakeLock != null) {
            sCpuWakeLock.release();
            sCpuWakeLock = null;
        }
    }
}
