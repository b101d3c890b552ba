package com.galridex.askaspecialist.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ExpertQuestionModel implements Serializable {
    private String questionId;
    private String questionText;
    private ArrayList<ExpertQuestionAttachmentModel> attachments;
    private String createdTime;
    private String questionCategory;
    private String questionType;
    private String questionTypeId;
    private String userImage;
    private String userName;
    private String replies;
    private String replyStatus;
    private boolean allowComments;
    private boolean allowEdit;

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionText() {
        return questionText;
    }

    public ArrayList<ExpertQuestionAttachmentModel> getAttachments() {
        return attachments;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getQuestionCategory() {
        return questionCategory;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getQuestionTypeId() {
        return questionTypeId;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserName() {
        return userName;
    }

    public String getReplies() {
        return replies;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }

    public String getReplyStatus() {
        return replyStatus;
    }

    public void setReplyStatus(String replyStatus) {
        this.replyStatus = replyStatus;
    }

    public boolean isAllowComments() {
        return allowComments;
    }

    public boolean isAllowEdit() {
        return allowEdit;
    }
}
