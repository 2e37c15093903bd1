// Stand-in for Sceneform's gesture system for transformable nodes; no gestures reach it here.
package com.google.ar.sceneform.ux;

public class TransformationSystem {
}
