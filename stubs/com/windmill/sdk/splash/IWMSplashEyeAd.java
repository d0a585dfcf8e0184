// Stand-in for the ToBid/WindMill ad SDK (com.windmill.sdk): the small window a splash can leave after it closes (this stand-in leaves none).
package com.windmill.sdk.splash;

public interface IWMSplashEyeAd {
}
