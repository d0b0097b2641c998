// Stand-in for the camera SDK's state client: whether the camera has an SD card in (property sdCard).
package com.icatch.wificam.customer;

public class ICatchWificamState {
    private final ICatchWificamSession session;

    ICatchWificamState(ICatchWificamSession session) {
        this.session = session;
    }

    public boolean isSDCardExist() {
        return session.checkConnection()
                && Boolean.parseBoolean(session.properties.getProperty("sdCard", "true"));
    }
}
