// Stand-in for a Sceneform scene: it keeps its nodes.
package com.google.ar.sceneform;

public class Scene extends NodeParent {
}
