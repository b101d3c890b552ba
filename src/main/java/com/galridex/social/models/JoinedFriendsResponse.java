package com.galridex.social.models;

public class JoinedFriendsResponse {
}
