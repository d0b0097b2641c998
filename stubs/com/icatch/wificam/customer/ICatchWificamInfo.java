// Stand-in for the camera SDK's info client: the app only holds it.
package com.icatch.wificam.customer;

public class ICatchWificamInfo {
}
