package com.galridex.askaspecialist.models;

public class CommentOnQuestionResponse {
}
