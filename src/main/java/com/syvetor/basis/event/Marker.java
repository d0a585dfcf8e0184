package com.syvetor.basis.event;

public class Marker {


    public Marker(){

    }

}
