/*
 * Carries an int code and an optional payload of any type as one event object, and receivers tell
 * messages apart by the code.
 */
package com.syvetor.basis.event;

/**
 * 定制message
 */
public class EventMessage<T> {

    /**
     * Stays 0 when the no-argument constructor is used and setWhat is never called.
     */
    protected int what;

    protected T obj;
    public EventMessage() {
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

    public T getObj() {
        return obj;
    }

    /**
     * Leaves the payload null, the same as setting only the code.
     */
    public EventMessage(int what) {
        this(what, null);
    }

    public EventMessage(int what, T obj) {
        this.what = what;
        this.obj = obj;
    }

}
