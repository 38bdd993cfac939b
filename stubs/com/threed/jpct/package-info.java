/**
 * Stand-in for the jPCT-AE 3D library, written for this project from its callers (no registry serves
 * the library). Maths only: transforms, camera and projection are computed for real, drawing calls do
 * nothing (nothing is ever drawn in 3D).
 *
 * Conventions: x right, y down, z into the screen. Vectors are rows (v' = v * M); row i of a rotation
 * matrix is the rotated i axis, row 3 of a 4x4 matrix the translation. A positive angle turns
 * clockwise seen from the tip of the axis: rotateX(a) takes y towards -z, so afterwards get(1,2) is
 * -sin a (the app's iron lie, 90 - atan2(m12, m22), then equals its putter lie, 90 + a in degrees).
 * An object's transformation is its rotation about its pivot, then its translation; a child's world
 * transformation is its own times its parent's.
 */
package com.threed.jpct;
