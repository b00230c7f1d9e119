package com.telravik.models;

/**
 * Reply to a view, call or WhatsApp counter update; only error and message are read.
 */
public class UpdateCountersResponse extends NormalResponse {
}
