package com.mivenix.event;

import lombok.Value;

/**
 * Immutable Lombok value; code is null when the upload threw.
 */
@Value
public class EventLocationUpload {
    boolean success;
    String code;
    String message;
}
