package raytracer;

import data.Data;

import java.io.Serializable;

import primitives.Ray;
import primitives.Vector2d;
import primitives.Vector3d;
import primitives.Vertex;

/**
 * A pinhole camera. Image points are given in pixels, x from the left edge,
 * y from the top edge of the image.
 */
public class Camera implements Serializable {
	private static final long serialVersionUID = -4237869517016472935L;

	/** vertical opening angle in radians */
	private double fovy;

	public Vertex pos, lookAt;

	/** unit vectors: view direction, right and up on the image plane */
	private Vector3d dir, right, up;

	public Camera(double fovy) {
		this.fovy = fovy;
	}

	public double getFovy() {
		return fovy;
	}

	public void setFovy(double fovy) {
		this.fovy = fovy;
	}

	public void setPositionAndLookAt(Vertex pos, Vertex lookAt, Vector3d up) {
		this.pos = pos;
		this.lookAt = lookAt;
		dir = lookAt.minus(pos).getNormalized();
		right = dir.crossproduct(up).getNormalized();
		this.up = right.crossproduct(dir);
	}

	/** Returns the ray through the image point (x, y), given in pixels. */
	public Ray getRay(double x, double y) {
		double resX = Data.getInstance().resolutionX;
		double resY = Data.getInstance().resolutionY;
		double height = 2 * Math.tan(fovy / 2);
		double width = height * resX / resY;

		Vector3d rayDir = dir.plus(right.times((x / resX - 0.5) * width)).plus(up.times((0.5 - y / resY) * height));
		return new Ray(pos, rayDir, Data.getInstance().traceDepthOverall);
	}

	public Ray getRay(Vector2d p) {
		return getRay(p.getX(), p.getY());
	}

	/** Returns the distance between two neighbouring pixel centres in the coordinates of getRay. */
	public double getPixelDistance() {
		return 1.0;
	}
}
