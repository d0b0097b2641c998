// Stand-in for the camera SDK's event: the id of what happened on the camera.
package com.icatch.wificam.customer.type;

public class ICatchEvent {
    private final int eventId;

    public ICatchEvent(int eventId) {
        this.eventId = eventId;
    }

    public int getEventID() {
        return eventId;
    }
}
