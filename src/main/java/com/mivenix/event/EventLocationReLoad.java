package com.mivenix.event;

/**
 * Event with no fields; tests post it to get a fresh location answer.
 */
public class EventLocationReLoad {
}
