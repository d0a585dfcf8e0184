/*
 * Both nested groups map the on state to 1 and the off state to 0.
 */
package com.syvetor.gzsyhsdk.model;

/**
 * Two-valued integer flag constants.
 */
public class FlagConstants {
    
    public interface StatusFlags {
        int ENABLED_FLAG = 1;
        int DISABLED_FLAG = 0;
    }
    
    public interface ModeFlags {
        int MODE_ON = 1;
        int MODE_OFF = 0;
    }
}
