package com.fire.unitybridge;

/**
 * Flags the game can set from its side.
 */
public class GameLoader {

    /**
     * true: the splash ad shows when MainActivity comes back to the foreground. The game may clear
     * it, for example while it opens an outside page of its own.
     */
    public static boolean bShow = true;
}
