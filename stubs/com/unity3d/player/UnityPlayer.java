/*
 * Stand-in for Unity's player class, which the game ships: Unity's player activity sets
 * currentActivity before the game's scripts call the plug-in.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
