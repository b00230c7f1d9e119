package com.telravik.models;

/**
 * Reply to a favorite (follow or unfollow) change; only error and message are read.
 */
public class FollowResponse extends NormalResponse {
}
