/*
 * An empty marker interface that declares no members.
 */
package com.syvetor.basis.adcontrol;

public interface Marker {
}
