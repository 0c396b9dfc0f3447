package com.lorbevel.chancetalk.stubserver;

/** What the stand-in server holds of a user's push token (nothing of its API answers with it). */
public final class PushTokens {
    private PushTokens() {
    }

    public static String of(ApiServer server, int userId) {
        synchronized (server.store) {
            return server.store.users.get(userId).fcmToken;
        }
    }
}
