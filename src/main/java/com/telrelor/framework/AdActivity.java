package com.telrelor.framework;

/**
 * Stand-in for the framework's ads screen, which is not part of this build: it keeps only the flag
 * that the menu clears when it closes.
 */
public class AdActivity {
    /**
     * Static, so one flag is shared by the whole process.
     */
    public static boolean isActive;
}
