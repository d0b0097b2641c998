// Stand-in for the camera SDK's IchNoSuchPathException (a checked error of the camera link).
package com.icatch.wificam.customer.exception;

public class IchNoSuchPathException extends Exception {
}
