package com.syvetor.basis.event;

/**
 * 定制message
 */
public class Message2<T> {

    protected int what;

    protected T obj;
    public Message2() {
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

    public Message2(int what) {
        this(what, null);
    }

    public Message2(int what, T obj) {
        this.what = what;
        this.obj = obj;
    }

}
