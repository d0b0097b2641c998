// Stand-in for the camera SDK's IchDevicePropException (a checked error of the camera link).
package com.icatch.wificam.customer.exception;

public class IchDevicePropException extends Exception {
}
