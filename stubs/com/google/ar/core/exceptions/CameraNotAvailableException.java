// Stand-in for ARCore's exception for a camera that cannot be used.
package com.google.ar.core.exceptions;

public class CameraNotAvailableException extends Exception {
}
