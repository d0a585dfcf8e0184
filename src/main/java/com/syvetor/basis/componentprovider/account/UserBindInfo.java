/*
 * Bind result type handed to BindUserCallback.onSuccess; it has no fields.
 */
package com.syvetor.basis.componentprovider.account;

public class UserBindInfo {
}
