package com.galridex.models;

public class BaseResponseChatByIdData {
    private String conversationId;
    private String createdTime;
    private String firstName;
    private String img;
    private boolean liked;
    private String messsage;
    private String msgType;
    private String timeV2;
    private String txt;
    private String type;
    private String userId;
    // The id the message was sent with over MQTT.
    private String mqttId;

    public String getMqttId() {
        return mqttId;
    }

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
}
