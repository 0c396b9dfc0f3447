/*
 * Stand-in for com.kakao.kakaolink.v2.KakaoLinkResponse (Kakao SDK), which no registry here serves;
 * see KakaoLinkService. The plain share has nothing to report beyond its success.
 */
package com.kakao.kakaolink.v2;

public class KakaoLinkResponse {
}
