package com.telravik.models;

/**
 * Reply to a contact message; only error and message are read.
 */
public class ContactResponse extends NormalResponse {
}
