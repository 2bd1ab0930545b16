package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the Cocos2d-x engine's activity. The engine is not here: the game's surface is a
 * plain placeholder, and the game's native library is the stand-in built from stubs/native/game.c.
 */
public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.loadLibrary("cocos2dcpp");
        TextView surface = new TextView(this);
        surface.setText("Cocos2d-x game surface (stand-in)");
        surface.setTextColor(Color.WHITE);
        surface.setBackgroundColor(Color.BLACK);
        setContentView(surface);
    }
}
