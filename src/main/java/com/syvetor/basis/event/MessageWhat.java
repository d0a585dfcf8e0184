/*
 * Subclasses EventMessage with constructors that pass a what code, and optionally an object,
 * straight to the matching EventMessage constructors, and names two what codes.
 */
package com.syvetor.basis.event;

/**
 * 带id的Message
 */
public class MessageWhat extends EventMessage {
    public MessageWhat(int what) {
        super(what);
    }


    public static final int WHAT_ZERO = 0;
    public static final int WHAT_ONE = 1;

    /**
     * Relies on EventMessage having a no-argument constructor, which Java calls implicitly here.
     */
    public MessageWhat(){

    }

    public MessageWhat(int what, Object obj) {
        super(what, obj);
    }
}
