/*
 * Intersects rays with a sphere by solving the quadratic in the ray parameter, keeping a positive
 * root no larger than the ray's maxLength, and returns the hit with its outward normal, spherical
 * uv coordinates and two tangents. getMin and getMax give the axis-aligned bounds as centre minus
 * and plus the radius on each axis. transform moves only the centre and passes the radius on
 * unchanged.
 */
package primitives;

import java.util.LinkedList;

import material.Material;

import misc.MathHelper;
import misc.Matrix;

/**
 * A sphere given by its centre and radius.
 */
public class Sphere implements Intersectable {
	private static final long serialVersionUID = -2510342287429419640L;

	private Vertex center;
	private double radius;
	private Material material;
	private Matrix transformation;

	public Sphere(Vertex center, double radius, Material m) {
		this.center = center;
		this.radius = radius;
		this.material = m;
	}

	@Override
	public Intersection intersect(Ray r) {
		Vector3d oc = r.origin.minus(center);
		// a is the squared length of the direction, so the direction need not be unit length; the
		// roots are ray parameters, the same measure that maxLength and the returned distance use.
		double a = r.direction.scalarproduct(r.direction);
		double b = 2 * oc.scalarproduct(r.direction);
		double c = oc.scalarproduct(oc) - radius * radius;

		// nearest hit in front of the origin; from inside this is the exit
		double distance = -1;
		for (double s : MathHelper.solveQuadrEq(a, b, c)) {
			if (s > 0) {
				distance = s;
				break;
			}
		}
		// When no root is positive, the start value -1 remains and the ray gets no hit.
		if (distance <= 0 || distance > r.maxLength)
			return null;

		Vertex intPos = r.origin.plus(r.direction.times(distance));
		Vector3d normal = intPos.minus(center).getNormalized();

		// u: longitude around the y axis, v: latitude from the upper to the lower pole
		double u = 0.5 + Math.atan2(normal.x, normal.z) / (2 * Math.PI);
		// Clamping keeps acos defined when rounding pushes normal.y just past ±1; normal (0,1,0)
		// gives v = 0 and (0,-1,0) gives v = 1, while (0,0,1) gives u = 0.5.
		double v = Math.acos(Math.max(-1, Math.min(1, normal.y))) / Math.PI;
		Vector3d tangentU = new Vector3d(normal.z, 0, -normal.x).getNormalized();
		// At a pole normal.x and normal.z are 0, so the tangent normalizes to the zero vector and
		// the x axis is used instead.
		if (tangentU.getLength() == 0)
			tangentU = new Vector3d(1, 0, 0);
		Vector3d tangentV = tangentU.crossproduct(normal).getNormalized();

		return new Intersection(r, intPos, normal, material, u, v, tangentU, tangentV, distance);
	}

	@Override
	public Vertex getMin() {
		return center.minus(new Vector3d(radius, radius, radius));
	}

	@Override
	public Vertex getMax() {
		return center.plus(new Vector3d(radius, radius, radius));
	}

	@Override
	public LinkedList<Intersectable> getComponentList() {
		LinkedList<Intersectable> result = new LinkedList<Intersectable>();
		result.add(this);
		return result;
	}

	@Override
	public Intersectable transform(Matrix m) {
		return new Sphere(m.transform(center), radius, material);
	}

	@Override
	public Matrix getTransformation() {
		return transformation;
	}

	@Override
	public void setTransformation(Matrix m) {
		transformation = m;
	}
}
