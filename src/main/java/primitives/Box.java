package primitives;

import java.util.LinkedList;

import material.Material;

import misc.Matrix;

/**
 * An axis-aligned box.
 */
public class Box implements Intersectable {
	private static final long serialVersionUID = 5094734826375307632L;

	private Vertex min, max;
	private Material material;
	private Matrix transformation;

	public Box(Vertex min, Vertex max, Material m) {
		this.min = min;
		this.max = max;
		this.material = m;
	}

	/**
	 * Slab test of a ray against the axis-aligned bounds [min, max].
	 * 
	 * @return {tNear, tFar, axis of tNear, axis of tFar}, or null when the ray
	 *         misses the bounds or they lie behind its origin
	 */
	static double[] slabTest(Ray r, Vector3d min, Vector3d max) {
		double[] o = { r.origin.getX(), r.origin.getY(), r.origin.getZ() };
		double[] d = { r.direction.x, r.direction.y, r.direction.z };
		double[] lo = { min.x, min.y, min.z };
		double[] hi = { max.x, max.y, max.z };
		double[] result = { -Double.MAX_VALUE, Double.MAX_VALUE, 0, 0 };

		for (int a = 0; a < 3; a++) {
			if (d[a] == 0) {
				// parallel to the slab: the origin must lie inside it
				if (o[a] < lo[a] || o[a] > hi[a])
					return null;
				continue;
			}
			double t1 = (lo[a] - o[a]) / d[a];
			double t2 = (hi[a] - o[a]) / d[a];
			if (t1 > t2) {
				double t = t1;
				t1 = t2;
				t2 = t;
			}
			if (t1 > result[0]) {
				result[0] = t1;
				result[2] = a;
			}
			if (t2 < result[1]) {
				result[1] = t2;
				result[3] = a;
			}
		}
		if (result[0] > result[1] || result[1] <= 0)
			return null;
		return result;
	}

	@Override
	public Intersection intersect(Ray r) {
		double[] slab = slabTest(r, min.getPos(), max.getPos());
		if (slab == null)
			return null;

		// from outside the ray hits where it enters, from inside where it leaves
		boolean entering = slab[0] > 0;
		double distance = entering ? slab[0] : slab[1];
		int axis = (int) (entering ? slab[2] : slab[3]);
		if (distance > r.maxLength)
			return null;

		double[] d = { r.direction.x, r.direction.y, r.direction.z };
		double[] n = new double[3];
		n[axis] = (d[axis] > 0) == entering ? -1 : 1;
		Vector3d normal = new Vector3d(n[0], n[1], n[2]);

		Vertex intPos = r.origin.plus(r.direction.times(distance));
		double[] p = { intPos.getX(), intPos.getY(), intPos.getZ() };
		double[] lo = { min.getX(), min.getY(), min.getZ() };
		double[] hi = { max.getX(), max.getY(), max.getZ() };

		// u and v run along the two other axes across the face
		int axisU = (axis + 1) % 3;
		int axisV = (axis + 2) % 3;
		double[] tu = new double[3];
		double[] tv = new double[3];
		tu[axisU] = 1;
		tv[axisV] = 1;

		return new Intersection(r, intPos, normal, material, faceCoordinate(p[axisU], lo[axisU], hi[axisU]),
				faceCoordinate(p[axisV], lo[axisV], hi[axisV]), new Vector3d(tu[0], tu[1], tu[2]),
				new Vector3d(tv[0], tv[1], tv[2]), distance);
	}

	/** Position of p between lo and hi, scaled to [0,1]. */
	private static double faceCoordinate(double p, double lo, double hi) {
		if (hi == lo)
			return 0;
		return Math.min(1, Math.max(0, (p - lo) / (hi - lo)));
	}

	@Override
	public Vertex getMin() {
		return min;
	}

	@Override
	public Vertex getMax() {
		return max;
	}

	@Override
	public LinkedList<Intersectable> getComponentList() {
		LinkedList<Intersectable> result = new LinkedList<Intersectable>();
		result.add(this);
		return result;
	}

	@Override
	public Intersectable transform(Matrix m) {
		Vector3d a = m.transform(min).getPos();
		Vector3d b = m.transform(max).getPos();
		return new Box(new Vertex(a.min(b)), new Vertex(a.max(b)), material);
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
