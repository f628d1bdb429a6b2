package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos2d-x engine's activity: a plain Activity with no GL view and no native
 * library, so the game's Java shell can run without the engine.
 */
public abstract class Cocos2dxActivity extends Activity {
}
