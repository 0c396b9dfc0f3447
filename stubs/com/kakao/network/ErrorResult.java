/*
 * Stand-in for com.kakao.network.ErrorResult (Kakao SDK), which no registry here serves; see
 * com.kakao.kakaolink.v2.KakaoLinkService.
 */
package com.kakao.network;

public class ErrorResult {
    private final String errorMessage;

    public ErrorResult(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
