/*
 * Holds one texture-coordinate pair as a Vector2d, which Polygon reads per vertex when building
 * triangles.
 */
package primitives;

import java.io.Serializable;

public class UVVertex implements Serializable {
	private static final long serialVersionUID = -7973915217464964397L;
	private Vector2d uv;
	
	public UVVertex(double u, double v) {
		uv = new Vector2d(u,v);
	}

	public Vector2d getUv() {
		return uv;
	}

	public void setUv(Vector2d uv) {
		this.uv = uv;
	}
}
