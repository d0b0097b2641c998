// Stand-in for the camera SDK's property client: the camera's property values, held in memory.
package com.icatch.wificam.customer;

import com.icatch.wificam.customer.exception.IchCameraModeException;
import com.icatch.wificam.customer.exception.IchDevicePropException;
import com.icatch.wificam.customer.exception.IchInvalidSessionException;
import com.icatch.wificam.customer.exception.IchSocketException;

public class ICatchWificamProperty {
    private final ICatchWificamSession session;

    ICatchWificamProperty(ICatchWificamSession session) {
        this.session = session;
    }

    /**
     * Every id and every value is stored, and true is returned while the folder exists; no setting
     * is rejected with IchDevicePropException as a camera that does not support it would.
     */
    public boolean setPropertyValue(int propertyId, int value) throws IchInvalidSessionException,
            IchSocketException, IchCameraModeException, IchDevicePropException {
        if (!session.checkConnection()) {
            throw new IchSocketException();
        }
        session.properties.setProperty(String.valueOf(propertyId), String.valueOf(value));
        return true;
    }

    public int getCurrentPropertyValue(int propertyId) {
        return Integer.parseInt(session.properties.getProperty(String.valueOf(propertyId), "0"));
    }

    public String getCurrentVideoSize() {
        return session.properties.getProperty("videoSize", "");
    }

    public boolean setVideoSize(String size) {
        if (!session.checkConnection()) {
            return false;
        }
        session.properties.setProperty("videoSize", size);
        return true;
    }
}
