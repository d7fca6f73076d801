/*
 * Holds two coordinates that cannot change after construction; plus returns a new pair with the
 * component-wise sum and leaves both operands untouched.
 */
package primitives;

import java.io.Serializable;

/**
 * A pair of coordinates, e.g. uv coordinates.
 */
public class Vector2d implements Serializable {
	private static final long serialVersionUID = -1440528806355683637L;

	private double x, y;

	public Vector2d(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public Vector2d plus(Vector2d v) {
		return new Vector2d(x + v.x, y + v.y);
	}
}
