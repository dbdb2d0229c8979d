/*
 * Game-side callbacks for the two outcomes of an exit prompt: leaving, or going back to the game.
 */
package com.c3733.sdk.listener;

public interface OnExitListener {
    void onExit();

    void onBackGame();
}
