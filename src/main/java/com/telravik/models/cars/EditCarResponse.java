package com.telravik.models.cars;

import com.telravik.models.NormalResponse;

/**
 * Reply to a edited ad upload; only error and message are read.
 */
public class EditCarResponse extends NormalResponse {
}
