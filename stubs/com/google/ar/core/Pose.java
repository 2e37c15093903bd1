// Stand-in for an ARCore pose; here every pose is the origin.
package com.google.ar.core;

public class Pose {
}
