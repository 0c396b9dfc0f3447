/*
 * Holds an id, a title and a user level, which default to 0, empty text and the admin level.
 */
package com.lorbevel.chancetalk.model;

import com.lorbevel.chancetalk.data.Constant;

import org.json.JSONObject;

public class FmProperty {
    public int      id;
    public String   title;
    public Constant.UserLevel user_level;

    public FmProperty() {
        this.id = 0;
        this.title = "";
        this.user_level = Constant.UserLevel.admin;
    }

    /**
     * The JSON object is ignored; only the defaults are applied.
     */
    public FmProperty(JSONObject jsonObject) {
        this();
    }
}
