// Stand-in for ARCore's tracking state.
package com.google.ar.core;

public enum TrackingState { TRACKING, PAUSED, STOPPED }
