// Stand-in for the game's listener interface of the Unity ads plug-in: the Unity game implements
// it and hands it to AutoTask.
package com.google.unity.ads;

public interface UnityAdListener {
    void onAdLoaded();
}
