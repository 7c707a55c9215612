/*
 * Event object holding one integer type code for a video click.
 */
package com.dranero.mcn.event;

public class VideoClickEvent {
    public int type;

    public VideoClickEvent(int type) {
        this.type = type;
    }
}
