// Stand-in for ARCore's exception for a device or install that cannot run AR.
package com.google.ar.core.exceptions;

public class UnavailableException extends Exception {
}
