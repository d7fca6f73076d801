/*
 * Models a solid cylinder whose axis runs parallel to y, hanging down by height from the centre of
 * its top cap, and finds where a ray first meets it. The ray is first tested against the infinite
 * tube through a quadratic in x and z, and the roots are clipped to the height range. Both caps
 * are then tried as planes, and each replaces the current hit only when it is nearer. Bounds and
 * transform come from the same top point, height and radius.
 */
package primitives;

import java.util.LinkedList;

import material.Material;

import misc.MathHelper;
import misc.Matrix;

public class Cylinder implements Intersectable {
	private static final long serialVersionUID = 161336340457553291L;
	
	protected Vector3d top;
	protected double height;
	protected double bottomRadius;
	protected Material material;
	private Matrix transformation;

	/**
	 * Negative height or radius are stored as magnitudes, so the body always extends downward from
	 * top.
	 */
	public Cylinder(Vertex top, double height, double bottomRadius, Material m) {
		this.top = top.getPos();
		this.height = Math.abs(height);
		this.bottomRadius = Math.abs(bottomRadius);
		this.material = m;
	}

	@Override
	public Intersection intersect(Ray r) {
		//Pythagoras equation
		double a = r.direction.x * r.direction.x + r.direction.z * r.direction.z;
		double b = 2 * r.direction.x * (r.origin.getX() - top.x) + 2 * r.direction.z * (r.origin.getZ() - top.z);
		Vector3d ot = r.origin.minus(top).getPos();
		// With origin (0,4,-5), direction (0,0,1), top (0,5,0) and radius 1, this gives a=1, b=-10
		// and c=24, so the roots are 4 and 6.
		double c = ot.x * ot.x + ot.z * ot.z - bottomRadius * bottomRadius;

		double[] solutions = MathHelper.solveQuadrEq(a, b, c);
		Vector3d normal = null;
		double distance = Double.MAX_VALUE;
		for (double s : solutions) {
			if (s > 0) {
				//Intersection with the cylinder tube
				Vector3d intPos = r.origin.getPos().plus(r.direction.times(s));
				// The tube is infinite, so a root is dropped when its point lies above the top cap
				// or below top.y - height; in the example, s=4 gives y=4, which lies inside.
				if (intPos.y > top.y || intPos.y < (top.y - height))
					continue;

				distance = s;
				normal = intPos.minus(top);
				// Zeroing y makes the normal radial; it is then flipped to face the ray, so hits
				// from inside point inward.
				normal.y = 0;
				if (normal.scalarproduct(r.direction) > 0)
					normal = normal.times(-1);

				break;
			}
		}

		// A ray with no y component runs parallel to the caps and cannot hit them; skipping it
		// also avoids dividing by zero.
		if (r.direction.y != 0) {
			//Intersection with the upper cap
			double t_1 = (top.y - r.origin.getY()) / r.direction.y;
			// A cap wins only when it is nearer than the tube hit, or any hit while distance is
			// still MAX_VALUE, and lies strictly within the radius.
			if (t_1 > 0 && t_1 < distance) {
				Vector3d hit = r.direction.times(t_1).plus(r.origin.getPos());
				if (Math.pow(hit.x - top.x, 2) + Math.pow(hit.z - top.z, 2) < bottomRadius * bottomRadius) {
					distance = t_1;
					normal = new Vector3d(0, 1, 0); 
				}
			}
			//Intersection with the lower cap
			double t_2 = (top.y - height - r.origin.getY()) / r.direction.y;
			if (t_2 > 0 && t_2 < distance) {
				Vector3d hit = r.direction.times(t_2).plus(r.origin.getPos());
				if (Math.pow(hit.x - top.x, 2) + Math.pow(hit.z - top.z, 2) < bottomRadius * bottomRadius) {
					distance = t_2;
					normal =  new Vector3d(0, -1, 0); 
				}
			}
		}

		//normal = null means no intersection or behind ray origin
		if (normal == null)
			return null;

		Vertex intPos = r.origin.plus(r.direction.times(distance));
		if (distance > r.maxLength)
			return null;
		return new Intersection(r, intPos, normal.getNormalized(), material, 0, 0, new Vector3d(), new Vector3d(), distance);
	}

	@Override
	public Vertex getMin() {
		return new Vertex(top.x - bottomRadius, top.y - height, top.z - bottomRadius);
	}

	@Override
	public Vertex getMax() {
		return new Vertex(top.x + bottomRadius, top.y, top.z + bottomRadius);
	}

	@Override
	public LinkedList<Intersectable> getComponentList() {
		LinkedList<Intersectable> result = new LinkedList<Intersectable>();
		result.add(this);
		return result;
	}
	
	@Override
	public Intersectable transform(Matrix m) {
		// Only the top point goes through the matrix; height and radius are kept, the axis stays
		// parallel to y, and no stored transformation is carried over.
		return new Cylinder(m.transform(new Vertex(top)),height,bottomRadius,material);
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
