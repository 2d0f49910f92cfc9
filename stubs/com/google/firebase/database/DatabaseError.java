/*
 * Stand-in for Firebase Realtime Database's DatabaseError (see FirebaseDatabase). The in-process
 * tree never refuses a read, so nothing makes one.
 */
package com.google.firebase.database;

public class DatabaseError {
}
