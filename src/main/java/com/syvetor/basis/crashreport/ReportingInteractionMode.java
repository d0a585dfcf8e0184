/*
 * Lists how a crash report is brought to the user; NOTIFICATION is the only mode.
 */
package com.syvetor.basis.crashreport;

public enum ReportingInteractionMode {
    NOTIFICATION
}
