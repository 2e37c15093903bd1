// Stand-in for Filament's material builder: it compiles nothing; the package it builds holds the
// material's shading code.
package com.google.android.filament.filamat;

import com.google.android.filament.Engine;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class MaterialBuilder {
    public enum Platform { MOBILE }
    public enum VertexAttribute { UV0 }
    public enum Shading { UNLIT }
    public enum SamplerType { SAMPLER_EXTERNAL }
    public enum SamplerFormat { FLOAT }
    public enum ParameterPrecision { DEFAULT }
    public enum Optimization { NONE }
    public enum BlendingMode { OPAQUE }

    private String code = "";

    public static void init() {
    }

    public static void shutdown() {
    }

    public MaterialBuilder platform(Platform platform) {
        return this;
    }

    public MaterialBuilder name(String name) {
        return this;
    }

    public MaterialBuilder require(VertexAttribute attribute) {
        return this;
    }

    public MaterialBuilder shading(Shading shading) {
        return this;
    }

    public MaterialBuilder doubleSided(boolean doubleSided) {
        return this;
    }

    public MaterialBuilder samplerParameter(SamplerType type, SamplerFormat format, ParameterPrecision precision, String name) {
        return this;
    }

    public MaterialBuilder optimization(Optimization optimization) {
        return this;
    }

    public MaterialBuilder blending(BlendingMode mode) {
        return this;
    }

    public MaterialBuilder material(String code) {
        this.code = code;
        return this;
    }

    public MaterialPackage build(Engine engine) {
        // Wraps the UTF-8 bytes of the shading code instead of compiling them as Filament does, so
        // empty code gives an empty buffer; every other setting is ignored.
        return new MaterialPackage(ByteBuffer.wrap(code.getBytes(StandardCharsets.UTF_8)));
    }
}
