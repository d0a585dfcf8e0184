/*
 * Account event message whose what codes 1 through 7 stand for init, login, logout, error, result,
 * success and cancel. The constructors pass what and an optional payload on to EventMessage.
 */
package com.syvetor.basis.componentprovider.account;

import com.syvetor.basis.event.EventMessage;

/**
 * 账号相关消息
 */

public class AccountMessage extends EventMessage {
    public final static int WHAT_INIT = 1;
    public final static int WHAT_LOGIN = 2;
    public final static int WHAT_LOGOUT = 3;
    public final static int WHAT_ERROR = 4;
    public final static int WHAT_RESULT = 5;
    public final static int WHAT_SUCCESS = 6;
    public final static int WHAT_CANCEL = 7;

    public AccountMessage(int what) {
        super(what);
    }

    public AccountMessage(int what, Object obj) {
        super(what, obj);
    }

    public AccountMessage() {
    }
}
