package com.evbetor.huanlejiab.kf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qiyukf.unicorn.api.msg.attachment.CustomProductParser;
import com.qiyukf.unicorn.api.msg.attachment.UnicornAttachmentBase;

/**
 * Turns product JSON into a DemoCustomProductAttachment that keeps only the productCustomField
 * string.
 */
public class DemoMsgParser implements CustomProductParser {

    private static DemoMsgParser instance;

    /**
     * Created on the first call. Later calls return the same instance.
     */
    public static DemoMsgParser getInstance() {
        if (instance == null) {
            instance = new DemoMsgParser();
        }

        return instance;
    }

    private DemoMsgParser() {
    }

    @Override
    public UnicornAttachmentBase parseCustomProduct(String jsonStr) {

        DemoCustomProductAttachment attachment = new DemoCustomProductAttachment(jsonStr);
        try {
            JSONObject jsonObject = JSON.parseObject(jsonStr);
            String productCustomFieldString = jsonObject.getString("productCustomField");
            JSONObject productCustomFieldJson = JSON.parseObject(productCustomFieldString);
            String questionType = productCustomFieldJson.getString("type");
            // Questionnaire products yield null instead of an attachment.
            if (questionType.equals("questionnaire")) {
                return null;
            }

            attachment.setCustomProductString(jsonObject.getString("productCustomField"));

        } catch (JSONException e) {
            // A JSON error still returns the attachment, but with no custom string, so the holder
            // shows no card.
            e.printStackTrace();
        }

        return attachment;
    }
}
