package com.galridex.models.social;

public class FriendsFeedModel {
}
