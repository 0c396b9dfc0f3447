/*
 * Stand-in for com.kakao.message.template.LinkObject (Kakao SDK), which no registry here serves;
 * see com.kakao.kakaolink.v2.KakaoLinkService.
 */
package com.kakao.message.template;

public class LinkObject {
    private String webUrl;
    private String mobileWebUrl;
    private String androidExecutionParams;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getWebUrl() {
        return webUrl;
    }

    public static class Builder {
        private final LinkObject link = new LinkObject();

        public Builder setWebUrl(String webUrl) {
            link.webUrl = webUrl;
            return this;
        }

        public Builder setMobileWebUrl(String mobileWebUrl) {
            link.mobileWebUrl = mobileWebUrl;
            return this;
        }

        public Builder setAndroidExecutionParams(String androidExecutionParams) {
            link.androidExecutionParams = androidExecutionParams;
            return this;
        }

        /**
         * build() returns the builder's own link, unlike the Kakao SDK builder, which creates a
         * new one.
         */
        public LinkObject build() {
            return link;
        }
    }
}
