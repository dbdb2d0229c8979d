/*
 * Mutable holder with no logic, passed to the game through OnLoginListener.loginSuccess.
 */
package com.c3733.sdk.listener;

/**
 * The login result handed to the game: the id the player entered with (the account's, or the
 * chosen sub-account's) and the session token.
 */
public final class LoginCallback {
    public String mem_id;
    public String user_token;
}
