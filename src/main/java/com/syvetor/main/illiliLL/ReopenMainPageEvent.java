/*
 * An empty class with no members, so an instance carries no data beyond its type.
 */
package com.syvetor.main.illiliLL;

public class ReopenMainPageEvent {
}
