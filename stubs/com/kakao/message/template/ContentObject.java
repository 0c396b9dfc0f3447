/*
 * Stand-in for com.kakao.message.template.ContentObject (Kakao SDK), which no registry here serves;
 * see com.kakao.kakaolink.v2.KakaoLinkService. The setter keeps the caller's spelling.
 */
package com.kakao.message.template;

public class ContentObject {
    private final String title;
    private final String imageUrl;
    private final LinkObject link;
    private String description;

    private ContentObject(String title, String imageUrl, LinkObject link) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.link = link;
    }

    public static Builder newBuilder(String title, String imageUrl, LinkObject link) {
        return new Builder(new ContentObject(title, imageUrl, link));
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public LinkObject getLink() {
        return link;
    }

    public static class Builder {
        private final ContentObject content;

        private Builder(ContentObject content) {
            this.content = content;
        }

        public Builder setDescrption(String description) {
            content.description = description;
            return this;
        }

        /**
         * build() hands back the same object this builder keeps editing, unlike the Kakao SDK
         * builder, which creates a new one.
         */
        public ContentObject build() {
            return content;
        }
    }
}
