/*
 * One chat message record with sender, text, timing and media fields, a ReferenceMessage and a
 * reactions list, all read-only because no setter exists.
 */
package com.galridex.models;

import com.galridex.chat.models.ReferenceMessage;

import java.util.ArrayList;

public class BaseResponseChatByIdData {
    private String conversationId;
    private String createdTime;
    private String firstName;
    private String img;
    /**
     * Liked is a primitive boolean, so a record that never set it reads as false rather than
     * unknown.
     */
    private boolean liked;
    /**
     * Messsage and txt are two separate text fields; the name messsage stands as written, and its
     * getter is getMesssage.
     */
    private String messsage;
    private String msgType;
    private String timeV2;
    private String txt;
    private String type;
    private String userId;
    private String image;
    /**
     * MqttId is a long and reads 0 when never set.
     */
    private long mqttId;
    private ReferenceMessage referenceMessage;
    private String clipData;
    /**
     * The getter returns the reactions list as it is, not a copy, and the list is null rather than
     * empty when it was never set.
     */
    private ArrayList<Reactions> reactions;
    private String userAction;
    private String actionIdentifier;

    public String getConversationId() {
        return conversationId;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getImg() {
        return img;
    }

    public boolean isLiked() {
        return liked;
    }

    public String getMesssage() {
        return messsage;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getTimeV2() {
        return timeV2;
    }

    public String getTxt() {
        return txt;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getImage() {
        return image;
    }

    public long getMqttId() {
        return mqttId;
    }

    public ReferenceMessage getReferenceMessage() {
        return referenceMessage;
    }

    public String getClipData() {
        return clipData;
    }

    public ArrayList<Reactions> getReactions() {
        return reactions;
    }

    public String getUserAction() {
        return userAction;
    }

    public String getActionIdentifier() {
        return actionIdentifier;
    }
}
