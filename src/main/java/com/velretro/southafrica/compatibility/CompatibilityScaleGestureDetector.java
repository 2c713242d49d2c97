package com.velretro.southafrica.compatibility;

/**
 * The detector a CompatibilityScaleGestureListener is told about.
 */
public class CompatibilityScaleGestureDetector {
}
