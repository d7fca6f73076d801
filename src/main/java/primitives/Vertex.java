/*
 * Wraps a Vector3d as a point; the reference is final, but the wrapped vector's public fields stay
 * changeable and getPos hands out that same object. Offsetting by a vector yields a new Vertex,
 * while subtracting a Vertex yields a Vector3d.
 */
package primitives;

import java.io.Serializable;

/**
 * A point in space.
 */
public class Vertex implements Serializable {
	private static final long serialVersionUID = -2958416617465377260L;

	private final Vector3d pos;

	public Vertex(double x, double y, double z) {
		pos = new Vector3d(x, y, z);
	}

	public Vertex(Vector3d pos) {
		this.pos = pos;
	}

	public Vector3d getPos() {
		return pos;
	}

	public double getX() {
		return pos.x;
	}

	public double getY() {
		return pos.y;
	}

	public double getZ() {
		return pos.z;
	}

	public Vertex plus(Vector3d v) {
		return new Vertex(pos.plus(v));
	}

	public Vertex minus(Vector3d v) {
		return new Vertex(pos.minus(v));
	}

	/** Returns the vector from v to this point. */
	public Vector3d minus(Vertex v) {
		return pos.minus(v.pos);
	}

	@Override
	public String toString() {
		return pos.toString();
	}
}
