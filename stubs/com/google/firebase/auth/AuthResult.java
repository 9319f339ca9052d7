// Sign-in stand-in: the result of a Firebase sign-in; the app reads nothing from it.
package com.google.firebase.auth;

public class AuthResult {
}
