/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package com.garveto.demo;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.velretro.southafrica.permission.C2D_MESSAGE";
	}
}
