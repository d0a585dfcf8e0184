package com.syvetor.basis.componentprovider.account;

public class UserInfo {
    public String userId;
    public long registerTime;
    public long lastLoginTime;
}
