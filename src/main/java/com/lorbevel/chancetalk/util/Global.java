/*
 * Holds process-wide state in one lazily created instance: the device id, the auth and FCM tokens,
 * and param fields. The param fields hand model objects from one screen to the next, so a caller
 * sets them before navigating and the next screen reads them.
 */
package com.lorbevel.chancetalk.util;

import com.lorbevel.chancetalk.model.FmAlbum;
import com.lorbevel.chancetalk.model.FmNote;
import com.lorbevel.chancetalk.model.FmNotification;
import com.lorbevel.chancetalk.model.FmPhoto;
import com.lorbevel.chancetalk.model.FmTalk;
import com.lorbevel.chancetalk.model.FmUser;

import java.util.ArrayList;

public class Global {
    public static Global getInstance() {
        // The instance is created on the first call and reused after that.
        if (instance == null) {
            instance = new Global();
        }
        return instance;
    }

    private static Global instance = null;
    public String myDeviceId = "1234";
    public String myToken = "";

    public String fcmToken = "";

    /**
     * The param fields start as null, so any reader must handle the case where no caller set them.
     */
    public FmTalk paramTalk = null;
    public FmAlbum paramAlbum = null;
    public FmNote paramNote = null;
    public FmUser paramUser = null;
    public FmNotification paramNoti = null;
    public FmPhoto paramPhoto = null;
    public ArrayList<FmPhoto> paramPhotos = null;
    public ArrayList<String> sentences = null;

    public boolean go_to_album_bar_visible = true;
}
