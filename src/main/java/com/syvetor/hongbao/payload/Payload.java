package com.syvetor.hongbao.payload;

public class Payload {
    public String value;

    public Payload(String value) {
        this.value = value;
    }
}
