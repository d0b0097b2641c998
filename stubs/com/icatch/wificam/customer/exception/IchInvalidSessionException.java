// Stand-in for the camera SDK's IchInvalidSessionException (a checked error of the camera link).
package com.icatch.wificam.customer.exception;

public class IchInvalidSessionException extends Exception {
}
