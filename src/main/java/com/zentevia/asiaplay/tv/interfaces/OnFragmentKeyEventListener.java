/*
 * Key handlers a fragment can implement; each returns a boolean, as Android key callbacks do, for
 * whether it handled the event.
 */
package com.zentevia.asiaplay.tv.interfaces;

import android.view.KeyEvent;

public interface OnFragmentKeyEventListener {

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    boolean onKeyBackPressed();

    boolean onKeyLongPress(int keyCode, KeyEvent event);

}
