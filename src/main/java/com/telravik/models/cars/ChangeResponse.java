package com.telravik.models.cars;

import com.telravik.models.NormalResponse;

/**
 * Reply to a change of an ad's state (delete, restore, deactivate, activate); only error and
 * message are read.
 */
public class ChangeResponse extends NormalResponse {
}
