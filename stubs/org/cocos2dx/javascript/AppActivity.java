/*
 * Stand-in for the Cocos2d-x game activity: the engine is a host program that is not part of this
 * build, so this is a plain activity that only lets LoginActivity start the game screen.
 */
package org.cocos2dx.javascript;

import android.app.Activity;

public class AppActivity extends Activity {
}
