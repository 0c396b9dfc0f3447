/*
 * Describes one question and its answer choices, read from a server JSON object.
 */
package com.lorbevel.chancetalk.model;

import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.network.JSONParser;

import org.json.JSONException;
import org.json.JSONObject;

public class FmQNA {
    public int id;
    public String content;
    public String[] answers;
    public int status;

    public FmQNA(JSONObject jsonObject) throws JSONException {
        id = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.qna.value());
        content = JSONParser.getString(jsonObject, Constant.ApiResParamNm.question.value());
        String strAnswers = JSONParser.getString(jsonObject, Constant.ApiResParamNm.answers.value());
        // Answers arrive as one comma-separated string. String.split drops trailing empty parts,
        // so "a,b," gives [a, b], while an empty string gives one empty answer.
        answers = strAnswers.split(",");
        status = JSONParser.getInt(jsonObject, Constant.ApiResParamNm.status.value());
    }
}
