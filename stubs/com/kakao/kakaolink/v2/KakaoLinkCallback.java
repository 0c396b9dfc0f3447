/*
 * Stand-in for com.kakao.kakaolink.v2.KakaoLinkCallback (Kakao SDK), which no registry here serves;
 * see KakaoLinkService. Callers override the two results.
 */
package com.kakao.kakaolink.v2;

import com.kakao.network.ErrorResult;

public class KakaoLinkCallback {

    public void onSuccess(KakaoLinkResponse result) {
    }

    public void onFailure(ErrorResult errorResult) {
    }
}
