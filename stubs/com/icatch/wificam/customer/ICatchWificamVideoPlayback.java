// Stand-in for the camera SDK's video playback client: the app only holds it.
package com.icatch.wificam.customer;

public class ICatchWificamVideoPlayback {
}
