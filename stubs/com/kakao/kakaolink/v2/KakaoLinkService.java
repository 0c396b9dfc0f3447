/*
 * Stand-in for com.kakao.kakaolink.v2.KakaoLinkService (Kakao SDK), which no registry here serves.
 * Sending a KakaoTalk message needs the KakaoTalk app and Kakao's servers, which are not here: the
 * stand-in hands the message's title, description and web URL on as a plain Android text share
 * (ACTION_SEND) and reports success, or failure when nothing can take the share.
 */
package com.kakao.kakaolink.v2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.kakao.message.template.ContentObject;
import com.kakao.message.template.FeedTemplate;
import com.kakao.network.ErrorResult;

public class KakaoLinkService {
    private static final KakaoLinkService instance = new KakaoLinkService();

    public static KakaoLinkService getInstance() {
        return instance;
    }

    public void sendDefault(Context context, FeedTemplate template, KakaoLinkCallback callback) {
        ContentObject content = template.getContent();
        StringBuilder text = new StringBuilder();
        for (String part : new String[] {content.getTitle(), content.getDescription(), content.getLink().getWebUrl()}) {
            if (part == null || part.isEmpty())
                continue;
            if (text.length() > 0)
                text.append('\n');
            text.append(part);
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            callback.onFailure(new ErrorResult(e.getMessage()));
            return;
        }
        callback.onSuccess(new KakaoLinkResponse());
    }
}
