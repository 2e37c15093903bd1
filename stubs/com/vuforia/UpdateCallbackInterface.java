// Stand-in for the Vuforia engine's update callback, called once per engine update.
package com.vuforia;

public interface UpdateCallbackInterface {
    void Vuforia_onUpdate(State state);
}
