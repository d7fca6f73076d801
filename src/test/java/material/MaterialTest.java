package material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import data.Fixture;

import gui.RTSlider;

import java.awt.Color;

import material.connectors.VectorMath;

import org.junit.Test;

import primitives.Box;
import primitives.Intersection;
import primitives.Ray;
import primitives.Vector3d;
import primitives.Vertex;

import render.Geometry;

/**
 * Colour, reflection, refraction and bump mapping of materials.
 */
public class MaterialTest {

	private static Ray down(int recursions) {
		return new Ray(new Vertex(0, 1, 0), new Vector3d(0, -1, 0), recursions);
	}

	/** A surface at the origin facing up, hit by a ray along dir. */
	private static Intersection hit(Material m, Vector3d dir, Vector3d normal) {
		// The ray starts one unit back along dir, so it reaches the origin. It has 1 recursion
		// left.
		Ray r = new Ray(new Vertex(0, 0, 0).minus(dir), dir, 1);
		return new Intersection(r, new Vertex(0, 0, 0), normal, m, 0, 0, new Vector3d(1, 0, 0),
				new Vector3d(0, 0, 1), 1);
	}

	@Test
	public void shaderMixesColourReflectionAndTransparency() {
		Geometry geo = new Geometry();
		geo.setBackgroundColor(Color.BLUE);
		geo.add(new Box(new Vertex(-5, 5, -5), new Vertex(5, 6, 5), new Material(Color.RED)));
		geo.add(new Box(new Vertex(-5, -1, -5), new Vertex(5, 0, 5), new Material(Color.WHITE, 0.5)));
		// half its own white, half the red box it mirrors
		assertEquals(new Color(255, 128, 128), geo.traceRay(down(1)));
		// Without recursions the mirrored half adds nothing: 0.5 * 255 is about 128.
		assertEquals(new Color(128, 128, 128), geo.traceRay(down(0)));

		geo = new Geometry();
		geo.setBackgroundColor(Color.BLUE);
		geo.add(new Box(new Vertex(-5, -1, -5), new Vertex(5, 0, 5), new Material(Color.WHITE, 0, 0.5, 1.0)));
		// half white, half what is seen through both faces of the glass
		assertEquals(new Color(192, 192, 255), geo.traceRay(down(2)));
	}

	@Test
	public void reflectionRefractionAndBumpRays() {
		Material glass = new Material(Color.WHITE, 0, 1, 1.0);
		// the index of refraction is set in the material's panel
		Fixture.find((javax.swing.JComponent) glass.getPanel().getComponent(3), RTSlider.class).setValueAndNotify(1.5);
		Vector3d up = new Vector3d(0, 1, 0);
		double s = Math.sqrt(0.5);

		Ray reflected = glass.getReflectanceRay(hit(glass, new Vector3d(s, -s, 0), up));
		assertEquals(s, reflected.direction.x, 1e-9);
		assertEquals(s, reflected.direction.y, 1e-9);
		assertEquals(Ray.REFLECTION_RAY, reflected.type);
		// The reflected ray has one recursion fewer: 1 becomes 0.
		assertEquals(0, reflected.recursionsLeft);

		// entering: bent towards the normal, sin(out) = sin(in) / 1.5
		Ray refracted = glass.getTransparenceRay(hit(glass, new Vector3d(s, -s, 0), up));
		// s / 1.5 is about 0.471.
		assertEquals(s / 1.5, refracted.direction.x, 1e-9);
		assertEquals(Ray.REFRACTION_RAY, refracted.type);
		// the index given to the constructor
		Material prism = new Material(Color.WHITE, 0, 1, 1.5);
		refracted = prism.getTransparenceRay(hit(prism, new Vector3d(s, -s, 0), up));
		assertEquals(s / 1.5, refracted.direction.x, 1e-9);
		// leaving: bent away from the normal
		refracted = glass.getTransparenceRay(hit(glass, new Vector3d(0.5, Math.sqrt(0.75), 0), up));
		// sin(out) = 0.5 * 1.5 = 0.75.
		assertEquals(0.75, refracted.direction.x, 1e-9);
		// leaving at 60 degrees: total internal reflection
		assertNull(glass.getTransparenceRay(hit(glass, new Vector3d(Math.sqrt(0.75), 0.5, 0), up)));

		// a bump provider replaces the normal
		Material bumpy = new Material(Color.WHITE);
		VectorMath tilt = new VectorMath();
		// (1, 1, 0) ends up normalised to (s, s, 0) in the intersection's normal.
		tilt.v1port.setVector3d(new Vector3d(1, 1, 0));
		bumpy.bumpPort.setPort(tilt);
		Intersection i = hit(bumpy, new Vector3d(0, -1, 0), up);
		assertEquals(Color.WHITE, bumpy.shader(new Geometry(), i));
		assertEquals(s, i.normal.x, 1e-9);
		assertEquals(s, i.normal.y, 1e-9);
	}
}
