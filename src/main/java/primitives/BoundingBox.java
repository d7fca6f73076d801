package primitives;

import java.util.LinkedList;

import misc.Matrix;

/**
 * A node holding scene objects inside their common axis-aligned bounds.
 * It can subdivide itself into an octree.
 */
public class BoundingBox implements Intersectable {
	private static final long serialVersionUID = -6704215734480337215L;

	private LinkedList<Intersectable> children = new LinkedList<Intersectable>();
	private Vector3d min = new Vector3d(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
	private Vector3d max = new Vector3d(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
	private Matrix transformation;

	public void add(Intersectable i) {
		children.add(i);
		min = min.min(i.getMin().getPos());
		max = max.max(i.getMax().getPos());
	}

	@Override
	public Intersection intersect(Ray r) {
		if (children.isEmpty() || Box.slabTest(r, min, max) == null)
			return null;

		Intersection nearest = null;
		for (Intersectable child : children) {
			Intersection i = child.intersect(r);
			if (i != null && (nearest == null || i.getDistance() < nearest.getDistance()))
				nearest = i;
		}
		return nearest;
	}

	@Override
	public Vertex getMin() {
		return new Vertex(min);
	}

	@Override
	public Vertex getMax() {
		return new Vertex(max);
	}

	/** Returns the leaf objects of this node and of all nodes below it. */
	@Override
	public LinkedList<Intersectable> getComponentList() {
		LinkedList<Intersectable> result = new LinkedList<Intersectable>();
		for (Intersectable child : children)
			result.addAll(child.getComponentList());
		return result;
	}

	@Override
	public Intersectable transform(Matrix m) {
		BoundingBox result = new BoundingBox();
		for (Intersectable child : children) {
			Matrix localMat = child.getTransformation();
			Matrix combinedMat = (localMat == null) ? m : m.mult(localMat);
			result.add(child.transform(combinedMat));
		}
		return result;
	}

	/**
	 * Builds an octree: while this node holds more than threshold children,
	 * its bounds are split at the centre into 8 octants, each holding the
	 * children that overlap it.
	 */
	public void subdivide(int maxDepth, int threshold) {
		if (children.size() <= threshold || maxDepth <= 0)
			return;

		Vector3d center = min.plus(max).times(0.5);
		LinkedList<BoundingBox> octants = new LinkedList<BoundingBox>();
		boolean helps = false;
		for (int k = 0; k < 8; k++) {
			Vector3d octMin = new Vector3d((k & 1) == 0 ? min.x : center.x, (k & 2) == 0 ? min.y : center.y,
					(k & 4) == 0 ? min.z : center.z);
			Vector3d octMax = new Vector3d((k & 1) == 0 ? center.x : max.x, (k & 2) == 0 ? center.y : max.y,
					(k & 4) == 0 ? center.z : max.z);

			BoundingBox octant = new BoundingBox();
			for (Intersectable child : children) {
				Vector3d cMin = child.getMin().getPos();
				Vector3d cMax = child.getMax().getPos();
				if (cMin.x <= octMax.x && cMin.y <= octMax.y && cMin.z <= octMax.z && cMax.x >= octMin.x
						&& cMax.y >= octMin.y && cMax.z >= octMin.z)
					octant.add(child);
			}
			if (octant.children.isEmpty())
				continue;
			if (octant.children.size() < children.size())
				helps = true;

			// the octant's bounds stay inside its part of this node
			octant.min = octant.min.max(octMin);
			octant.max = octant.max.min(octMax);
			octants.add(octant);
		}
		if (!helps)
			return;

		children = new LinkedList<Intersectable>();
		for (BoundingBox octant : octants) {
			octant.subdivide(maxDepth - 1, threshold);
			children.add(octant);
		}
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
