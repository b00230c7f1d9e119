package com.telravik.models.cars;

import com.telravik.models.NormalResponse;

/**
 * Reply to a new ad upload; only error and message are read.
 */
public class NewCarResponse extends NormalResponse {
}
