package com.velretro.southafrica;

/**
 * Calls methods in native shared libraries that are compiled using the 
 * Android Native Development Kit (NDK).
 * 
 */
public class OpenGLESDisplay {
    // Native implementation of the init function.
    public static native void init(int passedTextureID, int width, int height);
    // Native implementation of the render function
    public static native void render(int ts);
}
