// Stand-in for the camera SDK app layer's playback item: the app only keeps lists of them.
package com.icatch.sbcapp.BaseItems;

public class MultiPbItemInfo {
}
