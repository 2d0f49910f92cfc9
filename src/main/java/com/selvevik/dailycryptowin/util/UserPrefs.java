/*
 * Keeps one user's fields in the private preferences file user_prefs through one shared instance.
 * saveUser writes each field under its own key, getUser rebuilds a User from those keys, and clear
 * erases them all.
 */
package com.selvevik.dailycryptowin.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvevik.dailycryptowin.model.User;

public class UserPrefs {
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    static UserPrefs userPrefs;

    /**
     * Only this app can read the file. The editor is made once and
     * reused by every save and clear.
     */
    private UserPrefs(Context context) {
        preferences = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * The context is used only on the first call. Later calls return the existing instance
     * whatever context is passed.
     */
    public static UserPrefs getInstance(Context context) {
        if (userPrefs == null) {
            userPrefs = new UserPrefs(context);
        }
        return userPrefs;
    }

    public void saveUser(User user) {
        editor.putString("uid", user.getUid());
        editor.putString("name", user.getName());
        editor.putString("email", user.getEmail());
        editor.putString("deviceId", user.getDeviceId());
        editor.putLong("createdOn", user.getCreatedOn());
        // commit writes synchronously, so the values are stored before saveUser returns.
        editor.commit();
    }

    /**
     * When nothing is saved, this returns a User with empty uid, name and email, deviceId "none"
     * and createdOn 1.
     */
    public User getUser() {
        return new User(
                preferences.getString("uid", ""),
                preferences.getString("name", ""),
                preferences.getString("email", ""),
                preferences.getString("deviceId", "none"),
                preferences.getLong("createdOn", 1L));
    }

    public void clear() {
        // clear only marks every key for removal. Nothing is erased until the following commit.
        editor.clear();
        editor.commit();
    }
}
