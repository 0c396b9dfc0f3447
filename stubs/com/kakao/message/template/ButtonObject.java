/*
 * Stand-in for com.kakao.message.template.ButtonObject (Kakao SDK), which no registry here serves;
 * see com.kakao.kakaolink.v2.KakaoLinkService. A button opens the app from KakaoTalk, so the plain
 * share leaves it out.
 */
package com.kakao.message.template;

public class ButtonObject {
    private final String title;
    private final LinkObject link;

    public ButtonObject(String title, LinkObject link) {
        this.title = title;
        this.link = link;
    }
}
