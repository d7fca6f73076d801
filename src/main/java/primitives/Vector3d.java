/*
 * Three public, changeable doubles with arithmetic that always returns new vectors, so these
 * methods never alter their operands; component-wise min and max serve bounding-box code.
 * generateVectorBundle draws random directions in a cone from one shared static Random. equals and
 * hashCode compare components with -0.0 and 0.0 treated as equal.
 */
package primitives;

import java.io.Serializable;
import java.util.Random;

/**
 * A direction or offset in space.
 */
public class Vector3d implements Serializable {
	private static final long serialVersionUID = 2207614632581375718L;

	private static final Random random = new Random();

	public double x, y, z;

	public Vector3d() {
	}

	public Vector3d(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public Vector3d plus(Vector3d v) {
		return new Vector3d(x + v.x, y + v.y, z + v.z);
	}

	public Vector3d minus(Vector3d v) {
		return new Vector3d(x - v.x, y - v.y, z - v.z);
	}

	public Vector3d times(double f) {
		return new Vector3d(x * f, y * f, z * f);
	}

	public double scalarproduct(Vector3d v) {
		return x * v.x + y * v.y + z * v.z;
	}

	public Vector3d crossproduct(Vector3d v) {
		return new Vector3d(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
	}

	public double getLength() {
		return Math.sqrt(x * x + y * y + z * z);
	}

	/** Returns a new unit vector; a zero vector stays zero. */
	public Vector3d getNormalized() {
		double length = getLength();
		if (length == 0)
			return new Vector3d();
		return times(1.0 / length);
	}

	public Vector3d min(Vector3d v) {
		return new Vector3d(Math.min(x, v.x), Math.min(y, v.y), Math.min(z, v.z));
	}

	public Vector3d max(Vector3d v) {
		return new Vector3d(Math.max(x, v.x), Math.max(y, v.y), Math.max(z, v.z));
	}

	/**
	 * Returns n unit vectors scattered at random inside the cone of half-angle
	 * spread (radians) around this vector.
	 */
	public Vector3d[] generateVectorBundle(int n, double spread) {
		Vector3d axis = getNormalized();
		// two unit vectors perpendicular to the axis and to each other
		Vector3d helper = Math.abs(axis.x) < 0.9 ? new Vector3d(1, 0, 0) : new Vector3d(0, 1, 0);
		Vector3d side = axis.crossproduct(helper).getNormalized();
		// axis and side are perpendicular unit vectors, so their cross product is already unit
		// length. For a zero vector all three stay zero and every returned vector is zero.
		Vector3d up = axis.crossproduct(side);

		Vector3d[] result = new Vector3d[n];
		double minCos = Math.cos(spread);
		for (int i = 0; i < n; i++) {
			// uniform over the cone's solid angle
			double cosTheta = 1 - random.nextDouble() * (1 - minCos);
			double sinTheta = Math.sqrt(1 - cosTheta * cosTheta);
			double phi = 2 * Math.PI * random.nextDouble();
			result[i] = axis.times(cosTheta).plus(side.times(sinTheta * Math.cos(phi))).plus(up.times(sinTheta * Math.sin(phi)));
		}
		return result;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Vector3d))
			return false;
		Vector3d v = (Vector3d) o;
		// adding 0.0 makes -0.0 equal to 0.0
		return Double.compare(x + 0.0, v.x + 0.0) == 0 && Double.compare(y + 0.0, v.y + 0.0) == 0
				&& Double.compare(z + 0.0, v.z + 0.0) == 0;
	}

	@Override
	public int hashCode() {
		// Hashes the same +0.0-adjusted values that equals compares, so equal vectors hash alike.
		return 31 * (31 * Double.hashCode(x + 0.0) + Double.hashCode(y + 0.0)) + Double.hashCode(z + 0.0);
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
