// Stand-in for the metaio SDK's Rotation: Euler angles in radians about x, y and z.
package com.metaio.sdk.jni;

public class Rotation {

	private final float x, y, z;

	public Rotation(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Rotation(Vector3d eulerRadians) {
		this(eulerRadians.getX(), eulerRadians.getY(), eulerRadians.getZ());
	}
}
