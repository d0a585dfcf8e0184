/*
 * An implementation receives a PrejudgeNatureBean and answers through the nested callback with one
 * boolean. GZSyhManager's session is given a RemoteConfig as its loader.
 */
package com.syvetor.gzsyhsdk.model;

/**
 * Judges from the attribution result whether the user counts as organic traffic.
 */
public interface PrejudgeLoader {

    void prejudge(PrejudgeNatureBean nature, PrejudgeCallback callback);

    interface PrejudgeCallback {
        void onPrejudgeResult(boolean isNature);
    }
}
