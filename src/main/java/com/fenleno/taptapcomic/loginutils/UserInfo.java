package com.fenleno.taptapcomic.loginutils;

/**
 * Handed to OnLoginListener.onRegister; the app's listeners read nothing from it.
 */
public class UserInfo {
}
