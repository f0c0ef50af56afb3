/*
 * Immutable Lombok value holding an extra string and latitude and longitude strings.
 */
package com.mivenix.event;

import lombok.Value;

@Value
public class EventLocationChange {
    String extra;
    String latitude;
    String longitude;
}
