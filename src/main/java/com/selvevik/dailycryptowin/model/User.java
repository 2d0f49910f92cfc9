/*
 * Holds a user's uid, name, email, device id and creation time. The empty constructor and getters
 * let Firebase build it from records, as AccountTest does when it reads users/<uid> with
 * getValue(User.class).
 */
package com.selvevik.dailycryptowin.model;

public class User {

    String uid, name, email, deviceId;
    long createdOn;

    /**
     * Firebase's getValue(User.class) needs this no-argument constructor to create instances
     * before it fills the fields.
     */
    public User() {

    }

    public User(String uid, String name, String email, String deviceId, long createdOn) {
        this.uid = uid;
        this.name = name;
        this.email = email;
        this.deviceId = deviceId;
        this.createdOn = createdOn;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getCreatedOn() {
        return createdOn;
    }
}
