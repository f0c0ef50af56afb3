package com.mivenix.event;

import lombok.Value;

/**
 * Immutable Lombok value: touch is false from ActWebView.close, true from back.
 */
@Value
public class EventWebCallback {
    boolean touch;
}
