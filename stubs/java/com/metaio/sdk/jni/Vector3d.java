// Stand-in for the metaio SDK's Vector3d: three floats.
package com.metaio.sdk.jni;

public class Vector3d {

	private final float x, y, z;

	public Vector3d(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector3d(float xyz) {
		this(xyz, xyz, xyz);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getZ() {
		return z;
	}
}
