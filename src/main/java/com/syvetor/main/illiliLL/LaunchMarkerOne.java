/*
 * Declares an empty class with no fields or methods beyond the default constructor.
 */
package com.syvetor.main.illiliLL;

public class LaunchMarkerOne {
}
