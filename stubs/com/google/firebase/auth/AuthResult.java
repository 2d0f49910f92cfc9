/*
 * Stand-in for Firebase Authentication's AuthResult (see FirebaseAuth): the app reads nothing of it.
 */
package com.google.firebase.auth;

/**
 * Unlike Firebase's AuthResult, this has no getUser().
 */
public interface AuthResult {
}
