// Stand-in for the camera SDK's IchSocketException (a checked error of the camera link).
package com.icatch.wificam.customer.exception;

public class IchSocketException extends Exception {
}
