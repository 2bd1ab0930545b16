package com.game.plugin;

import android.app.Activity;

/** Stand-in for the game-box platform's start hook. Its server is not here, so it does nothing. */
public class protocol {
    public static void r(Activity activity) {
    }
}
