/*
 * Lifecycle contract for usage recording, with pause and resume beside explicit start and stop.
 */
package com.syvetor.basis.utils.usage;

public interface UsageTracker {
    void pause();
    void startRecording();
    void stopRecording();
    void resume();
}
