/*
 * Checks ray hits against boxes, spheres, groups, an octree and a transformed Geometry: distances,
 * outward normals, materials, uv values and tangents. Rays hit from outside and from inside, and
 * some are cut short by a maximum length. The octree test compares a subdivided group with a flat
 * group holding the same random objects, over 2000 random rays. A fixed seed makes each run use
 * the same objects and rays.
 */
package primitives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.Random;

import material.Material;

import misc.Matrix;

import org.junit.Test;

import render.Geometry;

/**
 * Hits of the scene objects, groups and the octree.
 */
public class GeometryTest {

	/**
	 * One shared instance, so assertSame can check that hits carry this very object.
	 */
	private final Material mat = new Material(Color.RED);

	private static Ray ray(double ox, double oy, double oz, double dx, double dy, double dz) {
		return new Ray(new Vertex(ox, oy, oz), new Vector3d(dx, dy, dz), 0);
	}

	private static Ray shortRay(double ox, double oy, double oz, double dx, double dy, double dz, double maxLength) {
		// A shadow ray whose maxLength sets how far a hit may lie.
		return new Ray(new Vertex(ox, oy, oz), new Vector3d(dx, dy, dz), Ray.SHADOW_RAY, 0, maxLength);
	}

	private static void assertUnit(Vector3d v) {
		assertEquals(1, v.getLength(), 1e-9);
	}

	@Test
	public void boxHits() {
		Box box = new Box(new Vertex(0, 0, 0), new Vertex(2, 4, 2), mat);
		// from outside: where the ray enters, with the outward normal
		Intersection i = box.intersect(ray(-1, 1, 1.5, 1, 0, 0));
		assertEquals(1, i.getDistance(), 1e-9);
		assertEquals(new Vector3d(-1, 0, 0), i.normal);
		assertSame(mat, i.material);
		assertEquals(0.25, i.u, 1e-9);
		assertEquals(0.75, i.v, 1e-9);
		assertUnit(i.tangentU);
		assertUnit(i.tangentV);
		// from inside: where it leaves
		i = box.intersect(ray(1, 1, 1, 0, 1, 0));
		assertEquals(3, i.getDistance(), 1e-9);
		assertEquals(new Vector3d(0, 1, 0), i.normal);
		// missed, behind the origin, beyond maxLength
		assertNull(box.intersect(ray(-1, 5, 1, 1, 0, 0)));
		assertNull(box.intersect(ray(-1, 1, 1, -1, 0, 0)));
		// The box is 1 away, so maxLength 0.5 misses it and 1.5 reaches it.
		assertNull(box.intersect(shortRay(-1, 1, 1, 1, 0, 0, 0.5)));
		assertNotNull(box.intersect(shortRay(-1, 1, 1, 1, 0, 0, 1.5)));

		// a flat box is hit from both sides, a ray along it misses without NaN
		Box flat = new Box(new Vertex(0, 0, 0), new Vertex(6, 0, 6), mat);
		assertEquals(new Vector3d(0, 1, 0), flat.intersect(ray(3, 1, 3, 0, -1, 0)).normal);
		assertEquals(new Vector3d(0, -1, 0), flat.intersect(ray(3, -1, 3, 0, 1, 0)).normal);
		assertNull(flat.intersect(ray(-1, 1, 3, 1, 0, 0)));

		// Mirroring x turns [0, 2] into [-2, 0], and min stays below max.
		Box moved = (Box) box.transform(Matrix.scale(-1, 1, 1));
		assertEquals(-2, moved.getMin().getX(), 0);
		assertEquals(0, moved.getMax().getX(), 0);
	}

	@Test
	public void sphereHits() {
		Sphere sphere = new Sphere(new Vertex(0, 0, 0), 1, mat);
		// Coming from z = 5, the ray meets the unit sphere at z = 1, a distance of 4, on the
		// equator (v = 0.5).
		Intersection i = sphere.intersect(ray(0, 0, 5, 0, 0, -1));
		assertEquals(4, i.getDistance(), 1e-9);
		assertEquals(new Vector3d(0, 0, 1), i.normal);
		assertEquals(0.5, i.v, 1e-9);
		assertUnit(i.tangentU);
		assertUnit(i.tangentV);
		// from inside: the exit
		i = sphere.intersect(ray(0, 0, 0, 1, 0, 0));
		assertEquals(1, i.getDistance(), 1e-9);
		assertEquals(new Vector3d(1, 0, 0), i.normal);
		// v runs from the upper to the lower pole; tangents exist at the poles
		i = sphere.intersect(ray(0, 5, 0, 0, -1, 0));
		assertEquals(0, i.v, 1e-9);
		assertUnit(i.tangentU);
		assertUnit(i.tangentV);
		assertEquals(1, sphere.intersect(ray(0, -5, 0, 0, 1, 0)).v, 1e-9);

		assertNull(sphere.intersect(ray(0, 2, 5, 0, 0, -1)));
		assertNull(sphere.intersect(ray(0, 0, 5, 0, 0, 1)));
		// maxLength 3.5 is shorter than the distance 4 to the surface.
		assertNull(sphere.intersect(shortRay(0, 0, 5, 0, 0, -1, 3.5)));
		assertEquals(new Vertex(-1, -1, -1).toString(), sphere.getMin().toString());
	}

	@Test
	public void groupsGiveTheNearestHit() {
		BoundingBox group = new BoundingBox();
		group.add(new Box(new Vertex(4, 0, 0), new Vertex(5, 1, 1), mat));
		group.add(new Box(new Vertex(2, 0, 0), new Vertex(3, 1, 1), mat));
		group.add(new BoxedGroup());
		// The empty BoxedGroup is not kept.
		assertEquals(2, group.getComponentList().size());
		// the empty group leaves the bounds alone
		assertEquals(2, group.getMin().getX(), 0);
		assertEquals(1, group.getMax().getY(), 0);

		// The nearer box, at x = 2, wins, although it was added second.
		assertEquals(2, group.intersect(ray(0, 0.5, 0.5, 1, 0, 0)).getDistance(), 1e-9);
		assertNull(group.intersect(ray(0, 2, 0.5, 1, 0, 0)));
		assertNull(new BoundingBox().intersect(ray(0, 0, 0, 1, 0, 0)));
	}

	@Test
	public void octreeFindsTheSameHitsAndTerminates() {
		Random rnd = new Random(7);
		BoundingBox flat = new BoundingBox();
		BoundingBox tree = new BoundingBox();
		for (int n = 0; n < 300; n++) {
			Vertex c = new Vertex(rnd.nextDouble() * 10, rnd.nextDouble() * 10, rnd.nextDouble() * 10);
			// Even n gives spheres; odd n gives boxes with zero depth in z.
			Intersectable o = n % 2 == 0 ? new Sphere(c, rnd.nextDouble(), mat)
					: new Box(c, c.plus(new Vector3d(rnd.nextDouble(), rnd.nextDouble(), 0)), mat);
			flat.add(o);
			tree.add(o);
		}
		tree.subdivide(1000, 4);
		assertTrue(tree.getComponentList().size() > 300);
		for (int n = 0; n < 2000; n++) {
			// The rays start at z = -1, before any object (their z is at least 0), and head
			// towards +z.
			Ray r = ray(rnd.nextDouble() * 12 - 1, rnd.nextDouble() * 12 - 1, -1, rnd.nextGaussian(), rnd.nextGaussian(), 1);
			Intersection a = flat.intersect(r);
			Intersection b = tree.intersect(r);
			assertEquals(a == null, b == null);
			if (a != null)
				assertEquals(a.getDistance(), b.getDistance(), 1e-12);
		}

		// objects that all overlap the centre are not split without end
		BoundingBox same = new BoundingBox();
		for (int n = 0; n < 50; n++)
			same.add(new Sphere(new Vertex(0, 0, 0), 1 + n, mat));
		same.subdivide(1000, 2);
		assertEquals(50, same.getComponentList().size());
	}

	@Test
	public void geometryTransformsItsObjects() {
		Geometry geo = new Geometry();
		BoxedGroup group = new BoxedGroup();
		group.add(new Box(new Vertex(0, 0, 0), new Vertex(1, 1, 1), mat));
		group.add(new Sphere(new Vertex(0.5, 3, 0.5), 0.5, mat));
		// Moves the box to x 5 to 6 and the sphere's centre to (5.5, 3, 0.5).
		group.setTransformation(Matrix.translation(new Vector3d(5, 0, 0)));
		geo.add(group);
		geo.add(new Cylinder(new Vertex(0, 2, 10), 2, 1, mat));

		Polygon quad = new Polygon();
		quad.addVertex(new Vertex(0, 0, -5));
		quad.addVertex(new Vertex(2, 0, -5));
		quad.addVertex(new Vertex(2, 2, -5));
		// A polygon with no vertices has no triangles.
		assertNull(new Polygon().getComponentList());
		quad.addVertex(new Vertex(0, 2, -5));
		Mesh mesh = new Mesh("quad");
		for (Intersectable t : quad.getComponentList())
			mesh.addTri((Triangle) t);
		mesh.setMat(mat);
		geo.add(mesh);

		// Scaling by 1 changes nothing, so the objects are moved only by their own
		// transformations.
		Geometry moved = geo.transform(Matrix.scale(1, 1, 1));
		// the group is moved by its own transformation
		assertNull(moved.getNearestIntersection(ray(0.5, -1, 0.5, 0, 1, 0)));
		assertEquals(1, moved.getNearestIntersection(ray(5.5, -1, 0.5, 0, 1, 0)).getDistance(), 1e-9);
		// The sphere's top is at y = 3 + 0.5, which is 1.5 below the ray's origin.
		assertEquals(1.5, moved.getNearestIntersection(ray(5.5, 5, 0.5, 0, -1, 0)).getDistance(), 1e-9);
		// the cylinder's tube and cap
		assertEquals(new Vector3d(-1, 0, 0), moved.getNearestIntersection(ray(-3, 1, 10, 1, 0, 0)).normal);
		assertEquals(new Vector3d(0, 1, 0), moved.getNearestIntersection(ray(0, 5, 10, 0, -1, 0)).normal);
		// the mesh's two triangles keep their material
		assertSame(mat, moved.getNearestIntersection(ray(0.5, 1.5, 0, 0, 0, -1)).material);
		assertSame(mat, moved.getNearestIntersection(ray(1.5, 0.5, 0, 0, 0, -1)).material);
		assertEquals(5, moved.getContent().getComponentList().size());
	}
}
