package com.syvetor.main.view;

/**
 * Tells the splash screen that a splash is in view.
 */
public class SplashView {
}
