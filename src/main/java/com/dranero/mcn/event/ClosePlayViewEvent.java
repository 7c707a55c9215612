/*
 * Carries no data, so the event's class is its only information.
 */
package com.dranero.mcn.event;

public class ClosePlayViewEvent {
}
