/*
 * Mutable holder for three nullable strings, each null until assigned.
 */
package com.syvetor.gzsyhsdk.core

class AuthInfo {
    var accessToken: String? = null
    var deviceId: String? = null
    var appId: String? = null
}
