/*
 * Holds no data, so receivers react to the event's type alone.
 */
package com.syvetor.basis.event;

public class OpenMainPageEvent {


    public OpenMainPageEvent(){

    }

}
