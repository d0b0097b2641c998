// Stand-in for the camera SDK's control client: event listeners, firmware upload, and a hook through which
// a run makes the camera raise an event (drop the link, power off, ...).
package com.icatch.wificam.customer;

import com.icatch.wificam.customer.type.ICatchEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ICatchWificamControl {
    private final ICatchWificamSession session;
    private final List<Integer> eventIds = new ArrayList<Integer>();
    private final List<ICatchWificamListener> listeners = new ArrayList<ICatchWificamListener>();

    ICatchWificamControl(ICatchWificamSession session) {
        this.session = session;
    }

    public synchronized void addEventListener(int eventId, ICatchWificamListener listener) {
        eventIds.add(eventId);
        listeners.add(listener);
    }

    public synchronized void delEventListener(int eventId, ICatchWificamListener listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (eventIds.get(i) == eventId && listeners.get(i) == listener) {
                eventIds.remove(i);
                listeners.remove(i);
            }
        }
    }

    /** The camera raises the event: every listener registered for its id is told. */
    public void raiseEvent(int eventId) {
        List<ICatchWificamListener> told = new ArrayList<ICatchWificamListener>();
        synchronized (this) {
            for (int i = 0; i < listeners.size(); i++) {
                if (eventIds.get(i) == eventId) {
                    told.add(listeners.get(i));
                }
            }
        }
        for (ICatchWificamListener listener : told) {
            listener.eventNotify(new ICatchEvent(eventId));
        }
    }

    /** Sends the firmware file to the camera, which keeps it on its card under the same name. */
    public boolean updateFW(String fileName) {
        File firmware = new File(fileName);
        return session.checkConnection() && firmware.isFile()
                && ICatchWificamSession.copy(firmware, new File(session.dir, firmware.getName()));
    }
}
