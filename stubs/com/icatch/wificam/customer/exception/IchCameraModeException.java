// Stand-in for the camera SDK's IchCameraModeException (a checked error of the camera link).
package com.icatch.wificam.customer.exception;

public class IchCameraModeException extends Exception {
}
