package com.syvetor.main.event;

/**
 * Asks MainActivity to check for an app update.
 */
public class UpdateEvent {
}
