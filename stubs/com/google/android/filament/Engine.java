// Stand-in for the Filament rendering engine; nothing is rendered here.
package com.google.android.filament;

public class Engine {
}
