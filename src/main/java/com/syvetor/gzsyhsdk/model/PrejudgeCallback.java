/*
 * A one-method listener for a PrejudgeNatureBean. It is a different type from the nested
 * PrejudgeLoader.PrejudgeCallback, which answers with a boolean.
 */
package com.syvetor.gzsyhsdk.model;

/**
 * Told the attribution result once it is known.
 */
public interface PrejudgeCallback {
    void onPrejudged(PrejudgeNatureBean bean);
}
