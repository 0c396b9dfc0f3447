/*
 * Stand-in for com.kakao.message.template.FeedTemplate (Kakao SDK), which no registry here serves;
 * see com.kakao.kakaolink.v2.KakaoLinkService.
 */
package com.kakao.message.template;

import java.util.ArrayList;
import java.util.List;

public class FeedTemplate {
    private final ContentObject content;
    private final List<ButtonObject> buttons = new ArrayList<>();

    private FeedTemplate(ContentObject content) {
        this.content = content;
    }

    public static Builder newBuilder(ContentObject content) {
        return new Builder(new FeedTemplate(content));
    }

    public ContentObject getContent() {
        return content;
    }

    public static class Builder {
        private final FeedTemplate template;

        private Builder(FeedTemplate template) {
            this.template = template;
        }

        public Builder addButton(ButtonObject button) {
            template.buttons.add(button);
            return this;
        }

        /**
         * build() returns the builder's own template, unlike the Kakao SDK builder, which creates
         * a new one.
         */
        public FeedTemplate build() {
            return template;
        }
    }
}
