/*
 * Holds the custom C2D_MESSAGE permission string as a constant.
 */
package com.cyneria.camera;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.cyneria.whistlecamfree.permission.C2D_MESSAGE";
    }
}
