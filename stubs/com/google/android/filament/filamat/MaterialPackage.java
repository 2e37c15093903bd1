// Stand-in for a Filament material package: the built material's bytes.
package com.google.android.filament.filamat;

import java.nio.ByteBuffer;

public class MaterialPackage {
    private final ByteBuffer buffer;

    MaterialPackage(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /** Valid when the material has a shading code to compile. */
    public boolean isValid() {
        return buffer.capacity() > 0;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }
}
