package com.facebook.login;

/**
 * Stand-in for the Facebook SDK's LoginResult (com.facebook.android:facebook-login), a sign-in
 * service that is not served to this build. The stand-in never logs anyone in, so no instance is
 * ever made.
 */
public final class LoginResult {
    private LoginResult() {
    }
}
