package com.syvetor.main.event;

/**
 * Asks MainActivity to show its main page again.
 */
public class MainScreenEvent {
}
