/*
 * Declares one callback, onScale, which receives the CompatibilityScaleGestureDetector and returns
 * a boolean.
 */
package com.velretro.southafrica.compatibility;

public interface CompatibilityScaleGestureListener {
    public boolean onScale(CompatibilityScaleGestureDetector detector);
}
