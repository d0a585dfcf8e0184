/*
 * Plain data holder for a login result: tokens, user identifiers and profile fields. All are
 * public strings, expiresIn included.
 */
package com.syvetor.basis.componentprovider.account.callback;

public class LoginInfo {
    public String accessToken;
    public String headImgUrl;
    public String nickname;
    public String openId;
    public String refreshToken;
    public String unionId;
    public String sex;
    public String country;
    public String province;
    public String city;
    public String expiresIn;
}
