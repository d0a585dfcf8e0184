/*
 * Singleton whose getNickname always returns null, so callers must handle a missing nickname.
 */
package com.syvetor.basis.utils;

public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public String getNickname() {
        return null;
    }
}
