/*
 * Represents one triangle with per-vertex texture coordinates and normals, and intersects rays
 * with it using the Möller–Trumbore test. The constructors precompute the two edges from v1 and
 * the texture deltas along them. intersect reuses these for barycentric hits, and
 * calculateTangents reuses them for surface tangents. Normals are either one shared face normal or
 * three vertex normals interpolated at the hit.
 */
package primitives;

import java.util.LinkedList;

import material.Material;

import misc.Matrix;

public class Triangle implements Intersectable {
	private static final long serialVersionUID = -3707905671240231464L;
	
	private Vertex v1, v2, v3;
	private Vector3d n1, n2, n3;
	/**
	 * e1 = v2 - v1 and e2 = v3 - v1; s and t are the u and v texture deltas along those same
	 * edges.
	 */
	private Vector3d e1, e2;
	private double s1, s2;
	private double t1, t2;
	private Vector2d uv1, uv2, uv3;
	Vector3d tangentU;
	Vector3d tangentV;
	

	private Material mat;
	private Matrix transformation;

	/**
	 * The defaults are uv1=(0,0), uv2=(0,1) and uv3=(1,0); the face normal e1 x e2 follows the
	 * winding v1, v2, v3.
	 */
	public Triangle(Vertex v1, Vertex v2, Vertex v3) {
		this.v1 = v1;
		this.v2 = v2;
		this.v3 = v3;
		this.uv1 = new Vector2d(0.0, 0.0);
		this.uv2 = new Vector2d(0.0, 1.0);
		this.uv3 = new Vector2d(1.0, 0.0);
		
		e1 = v2.minus(v1);
		e2 = v3.minus(v1);
		s1 = uv2.getX() - uv1.getX();
		t1 = uv2.getY() - uv1.getY();
		s2 = uv3.getX() - uv1.getX();
		t2 = uv3.getY() - uv1.getY();

		Vector3d normalized = e1.crossproduct(e2).getNormalized();
		// All three normals share one object, so intersect can recognise a flat triangle by
		// reference.
		n1 = n2 = n3 = normalized;

		calculateTangents();
	}

	public Triangle(Vertex v1, Vector2d uv1, Vertex v2, Vector2d uv2, Vertex v3, Vector2d uv3) {
		this.v1 = v1;
		this.v2 = v2;
		this.v3 = v3;
		
		this.uv1 = uv1;
		this.uv2 = uv2;
		this.uv3 = uv3;

		e1 = v2.minus(v1);
		e2 = v3.minus(v1);
		s1 = uv2.getX() - uv1.getX();
		t1 = uv2.getY() - uv1.getY();
		s2 = uv3.getX() - uv1.getX();
		t2 = uv3.getY() - uv1.getY();

		Vector3d normalized = e1.crossproduct(e2).getNormalized();
		n1 = n2 = n3 = normalized;

		calculateTangents();
	}

	public Triangle(Vertex v1, Vector3d n1, Vector2d uv1, Vertex v2, Vector3d n2, Vector2d uv2, Vertex v3, Vector3d n3,
			Vector2d uv3) {

		this.v1 = v1;
		this.v2 = v2;
		this.v3 = v3;
		
		this.uv1 = uv1;
		this.uv2 = uv2;
		this.uv3 = uv3;

		e1 = v2.minus(v1);
		e2 = v3.minus(v1);
		s1 = uv2.getX() - uv1.getX();
		t1 = uv2.getY() - uv1.getY();
		s2 = uv3.getX() - uv1.getX();
		t2 = uv3.getY() - uv1.getY();

		this.n1 = n1;
		this.n2 = n2;
		this.n3 = n3;

		calculateTangents();
	}

	public Vertex[] getVertices() {
		Vertex[] result = new Vertex[3];
		result[0] = v1;
		result[1] = v2;
		result[2] = v3;
		return result;
	}

	public void setMat(Material mat) {
		this.mat = mat;
	}

	/**
	 * Solves the 2x2 texture-delta system for the directions in which u and v grow. With the
	 * default coordinates s1=0, t1=1, s2=1 and t2=0, uvDet is -1, so tangentU comes out along e2
	 * and tangentV along e1.
	 */
	private void calculateTangents() {
		double uvDet = s1 * t2 - s2 * t1;
		// Degenerate texture coordinates have no inverse, so fixed x and y axes are used instead.
		if (uvDet == 0.0) {
			tangentU = new Vector3d(1.0, 0.0, 0.0);
			tangentV = new Vector3d(0.0, 1.0, 0.0);
		} else {
			double tx = (t2 * e1.x - t1 * e2.x);
			double ty = (t2 * e1.y - t1 * e2.y);
			double tz = (t2 * e1.z - t1 * e2.z);

			double bx = (-s2 * e1.x + s1 * e2.x);
			double by = (-s2 * e1.y + s1 * e2.y);
			double bz = (-s2 * e1.z + s1 * e2.z);

			tangentU = new Vector3d(tx / uvDet, ty / uvDet, tz / uvDet).getNormalized();
			tangentV = new Vector3d(bx / uvDet, by / uvDet, bz / uvDet).getNormalized();
		}
	}

	public String toString() {
		return "Triangle [v1=" + v1 + ", v2=" + v2 + ", v3=" + v3 + ", tu1=" + uv1.getX() + ", tu2=" + uv2.getX() + ", tu3=" + uv3.getX()
				+ ", tv1=" + uv1.getY() + ", tv2=" + uv2.getY() + ", tv3=" + uv3.getY() + "]";
	}

	public Intersection intersect(Ray r) {
		Vector3d pvec = r.direction.crossproduct(e2);
		double det = e1.scalarproduct(pvec);

		final double eps = 0.0000000001;

		// A determinant near zero means the ray runs parallel to the triangle's plane.
		if (det > -eps && det < eps)
			return null;

		double inv_det = 1.0 / det;

		// vector from vert0 to ray origin
		Vector3d tvec = r.origin.getPos().minus(v1.getPos());

		// calculate U parameter and test bound
		double u = tvec.scalarproduct(pvec) * inv_det;
		if (u < 0.0 || u > 1.0)
			return null;

		// prepare to test V parameter
		Vector3d qvec = tvec.crossproduct(e1);

		// calculate V parameter and test bound
		double v = r.direction.scalarproduct(qvec) * inv_det;
		// u and v are the barycentric weights of v2 and v3; if their sum exceeds 1, the point lies
		// beyond the edge from v2 to v3.
		if (v < 0.0 || u + v > 1.0)
			return null;

		// calculate distance
		double t = e2.scalarproduct(qvec) * inv_det;
		
		// A negative t means the plane lies behind the ray origin.
		if(t < 0) return null;
		// the squared distance is compared against maxLength
		if(Math.pow(t, 2) > r.maxLength) return null;
		
		// Shadow rays only need the distance, so position, normal and texture work are skipped.
		if (r.type == Ray.SHADOW_RAY)
			return new Intersection(r, t);

		Vertex iPos = r.origin.plus(r.direction.times(t));
		// Texture coordinates use the same weights: uv1 + u*(uv2-uv1) + v*(uv3-uv1).
		double texu = uv1.getX() + u * s1 + v * s2;
		double texv = uv1.getY() + u * t1 + v * t2;

		Vector3d normal;
		if ((n1 == n2) && (n2 == n3)) // if all normals are the same, take
										// the shared normal
			normal = n1;
		else
			// interpolate the vertex normals
			{
			// The interpolated normal is left unscaled here, because the Intersection constructor
			// normalizes it.
			double nx = n1.x + u * (n2.x - n1.x) + v * (n3.x - n1.x);
			double ny = n1.y + u * (n2.y - n1.y) + v * (n3.y - n1.y);
			double nz = n1.z + u * (n2.z - n1.z) + v * (n3.z - n1.z);
			normal = new Vector3d(nx, ny, nz);
		}

		return new Intersection(r, iPos, normal, mat, texu, texv, tangentU, tangentV, t);
	}

	/**
	 * Writes the bounds into the caller's vectors instead of allocating new ones.
	 */
	public void getMinMaxXYZ(Vector3d min, Vector3d max) {
		min.x = Math.min(v1.getX(), Math.min(v2.getX(), v3.getX()));
		min.y = Math.min(v1.getY(), Math.min(v2.getY(), v3.getY()));
		min.z = Math.min(v1.getZ(), Math.min(v2.getZ(), v3.getZ()));

		max.x = Math.max(v1.getX(), Math.max(v2.getX(), v3.getX()));
		max.y = Math.max(v1.getY(), Math.max(v2.getY(), v3.getY()));
		max.z = Math.max(v1.getZ(), Math.max(v2.getZ(), v3.getZ()));
	}

	@Override
	public Vertex getMin() {
		Vector3d min = new Vector3d(0, 0, 0);
		min.x = Math.min(v1.getX(), Math.min(v2.getX(), v3.getX()));
		min.y = Math.min(v1.getY(), Math.min(v2.getY(), v3.getY()));
		min.z = Math.min(v1.getZ(), Math.min(v2.getZ(), v3.getZ()));
		return new Vertex(min);
	}

	@Override
	public Vertex getMax() {
		Vector3d max = new Vector3d(0, 0, 0);
		max.x = Math.max(v1.getX(), Math.max(v2.getX(), v3.getX()));
		max.y = Math.max(v1.getY(), Math.max(v2.getY(), v3.getY()));
		max.z = Math.max(v1.getZ(), Math.max(v2.getZ(), v3.getZ()));
		return new Vertex(max);
	}

	@Override
	public LinkedList<Intersectable> getComponentList() {
		LinkedList<Intersectable> result = new LinkedList<Intersectable>();
		result.add(this);
		return result;
	}

	public boolean intersectsBox(BoundingBox b) {
		// always reports an overlap
		return true;
	}
	
	public Triangle transform(Matrix m){
		// Normals are renormalized after transforming, and texture coordinates and material carry
		// over; the stored transformation does not.
		Triangle t = new Triangle(m.transform(v1),m.transform(n1).getNormalized(),uv1,m.transform(v2),m.transform(n2).getNormalized(),uv2,m.transform(v3),m.transform(n3).getNormalized(),uv3);
		t.setMat(this.mat);
		return t;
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
