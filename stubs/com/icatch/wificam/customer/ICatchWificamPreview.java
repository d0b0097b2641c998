// Stand-in for the camera SDK's preview client: the camera's live stream runs while it answers.
package com.icatch.wificam.customer;

public class ICatchWificamPreview {
    private final ICatchWificamSession session;
    private boolean streaming;

    ICatchWificamPreview(ICatchWificamSession session) {
        this.session = session;
    }

    public boolean start() {
        streaming = session.checkConnection();
        return streaming;
    }

    public boolean stop() {
        streaming = false;
        return true;
    }

    public boolean isStreaming() {
        return streaming;
    }
}
