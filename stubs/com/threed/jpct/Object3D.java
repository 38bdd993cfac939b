// Stand-in for jPCT-AE's Object3D, written for this project: transforms only, no geometry or drawing.
package com.threed.jpct;

public class Object3D {

	private Matrix rotation = new Matrix();
	private SimpleVector translation = new SimpleVector(0, 0, 0);
	private SimpleVector pivot = new SimpleVector(0, 0, 0);
	private Object3D parent;

	Object3D() {
	}

	public void calcTextureWrapSpherical() {
	}

	public void strip() {
	}

	/**
	 * This does nothing here, while in jPCT-AE build prepares the mesh for rendering (normals,
	 * bounding box).
	 */
	public void build() {
	}

	public void clearTranslation() {
		translation = new SimpleVector(0, 0, 0);
	}

	public void clearRotation() {
		rotation = new Matrix();
	}

	public void setRotationPivot(SimpleVector p) {
		pivot = new SimpleVector(p.x, p.y, p.z);
	}

	public void translate(float x, float y, float z) {
		translation.add(new SimpleVector(x, y, z));
	}

	public void translate(SimpleVector v) {
		translation.add(v);
	}

	/** Turns the rotation about the parent's (world's) x axis. */
	public void rotateX(float w) {
		rotation = rotation.mul(Matrix.rotation(new SimpleVector(1, 0, 0), w));
	}

	/** Turns the rotation about a world-space axis, then orthonormalizes it. */
	public void rotateAxis(SimpleVector axis, float w) {
		rotation = rotation.mul(Matrix.rotation(axis.normalize(), w));
		SimpleVector a = rotation.row(0).normalize();
		SimpleVector b = rotation.row(1);
		b = b.sub(a.times(a.dot(b))).normalize();
		rotation.setRow(0, a);
		rotation.setRow(1, b);
		rotation.setRow(2, a.cross(b));
	}

	/** The object's own x axis in its parent's space (rotation only). */
	public SimpleVector getXAxis() {
		return rotation.row(0);
	}

	public SimpleVector getYAxis() {
		return rotation.row(1);
	}

	public SimpleVector getZAxis() {
		return rotation.row(2);
	}

	/** A copy of the translation. */
	public SimpleVector getTranslation() {
		return new SimpleVector(translation.x, translation.y, translation.z);
	}

	public Matrix getRotationMatrix() {
		return rotation;
	}

	/** Rotation about the pivot, then translation, then the parent's world transformation. */
	public Matrix getWorldTransformation() {
		Matrix w = new Matrix();
		for (int i = 0; i < 3; i++)
			w.setRow(i, rotation.row(i));
		SimpleVector t = pivot.sub(rotation.rotate(pivot));
		t.add(translation);
		w.setRow(3, t);
		return parent == null ? w : w.mul(parent.getWorldTransformation());
	}

	public void addChild(Object3D child) {
		child.parent = this;
	}
}
