package com.syvetor.main.view;

/**
 * Tells the splash screen that the home page is in view.
 */
public class HomeView {
}
