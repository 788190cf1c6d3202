/*
 * Marker event with no fields, so its type alone carries the meaning.
 */
package com.cyretix.consultant.common.event;

public class RongReLoginEvent {
}
