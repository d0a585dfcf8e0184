/*
 * A logged-in user's id and token, with the register and last-login times.
 */
package com.syvetor.basis.componentprovider.account;

public class UserInfo {
    public String userId;
    public String token;
    public long registerTime;
    public long lastLoginTime;
}
