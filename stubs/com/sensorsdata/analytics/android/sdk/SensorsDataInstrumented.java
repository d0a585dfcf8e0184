// Stand-in for Sensors Analytics' @SensorsDataInstrumented, the marker its instrumentation puts on hooked methods.
package com.sensorsdata.analytics.android.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface SensorsDataInstrumented {
}
