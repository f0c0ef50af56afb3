/*
 * Immutable Lombok value: type 0 carries a picture path, type 1 closes ActCamera.
 */
package com.mivenix.event;

import lombok.Value;

@Value
public class EventCamera {
    int type;
    String data;
}
