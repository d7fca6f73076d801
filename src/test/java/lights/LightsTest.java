/*
 * Builds a small scene of a wide floor box whose top lies at y = 0 and a blocker spanning x and z
 * from -1 to 1 at y 2 to 3, then checks ambient, point, directional and spot lights by probing
 * floor points with downward rays. The scene helper adds the lights before building the render
 * geometry, so every probe sees them.
 */
package lights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import data.Fixture;

import java.awt.Color;

import material.Material;
import material.connectors.Lambertian;

import org.junit.Test;

import primitives.Box;
import primitives.Intersection;
import primitives.Ray;
import primitives.Vector3d;
import primitives.Vertex;

import raytracer.Camera;

import render.Geometry;
import render.Scene;

/**
 * Lights illuminate a floor under a blocker hanging over the origin.
 */
public class LightsTest {

	private final Material white = new Material(Color.BLACK);

	private Scene scene(Light... lights) {
		// The subclass only stores the camera that Fixture.scene hands it.
		Scene scene = new Scene() {
			private static final long serialVersionUID = 1L;

			@Override
			public void setCamera(Camera cam) {
				camera = cam;
			}
		};
		// Set on each call, so every scene's boxes are lit white.
		white.colorPort.setPort(new Lambertian(Color.WHITE));
		scene.getSourceGeometry().add(new Box(new Vertex(-10, -1, -10), new Vertex(10, 0, 10), white));
		scene.getSourceGeometry().add(new Box(new Vertex(-1, 2, -1), new Vertex(1, 3, 1), white));
		for (Light l : lights)
			scene.add(l);
		Fixture.scene(scene, 8, 8);
		scene.generateRenderGeo();
		return scene;
	}

	/** The floor point (x, 0, z), seen from above. */
	private static Intersection floor(Scene scene, double x, double z) {
		// Starting at y = 1 keeps the ray below the blocker, so it always hits the floor top.
		return scene.getRenderGeometry().getNearestIntersection(new Ray(new Vertex(x, 1, z), new Vector3d(0, -1, 0), 0));
	}

	@Test
	public void lightsShadeTheFloorWithShadows() {
		Scene scene = scene(new AmbientLight(0.5), new PointLight(1, new Vertex(0, 5, 0)));
		Intersection shadowed = floor(scene, 0, 0);
		Intersection lit = floor(scene, 3, 0);
		IlluminationDescriptor[] illum = shadowed.getIlluminationDescriptors();
		// The ambient light has a zero direction and is never shadowed; the point light at (0, 5,
		// 0) is blocked above the origin.
		assertEquals(new Vector3d(0, 0, 0), illum[0].lightDirection);
		assertFalse(illum[0].isShadowed);
		assertTrue(illum[1].isShadowed);
		assertEquals(Color.WHITE, illum[1].lightColor);
		assertFalse(lit.getIlluminationDescriptors()[1].isShadowed);

		// in the shadow only the ambient light is left
		Geometry geo = scene.getRenderGeometry();
		// In shadow only the 0.5 ambient is left: 0.5 × 255 = 127.5, which gives 128.
		assertEquals(new Color(128, 128, 128), geo.traceRay(new Ray(new Vertex(0, 1, 0), new Vector3d(0, -1, 0), 0)));
		Color c = geo.traceRay(new Ray(new Vertex(3, 1, 0), new Vector3d(0, -1, 0), 0));
		assertTrue(c.getRed() > 128 && c.getRed() == c.getBlue());
	}

	@Test
	public void shadowRules() {
		Scene scene = scene();
		Geometry geo = scene.getRenderGeometry();
		Intersection under = floor(scene, 0, 0);
		Intersection aside = floor(scene, 5, 0);

		DirectionalLight sun = new DirectionalLight(1, new Vector3d(0, -2, 0));
		// The direction (0, -2, 0) comes back normalized as (0, -1, 0).
		assertEquals(new Vector3d(0, -1, 0), sun.illuminate(under, geo).lightDirection);
		assertTrue(sun.isShadowed(under.position, geo));
		assertFalse(sun.isShadowed(aside.position, geo));

		// a blocker beyond the light casts no shadow
		assertFalse(new PointLight(1, new Vertex(0, 1.5, 0)).isShadowed(under.position, geo));
		assertTrue(new PointLight(1, new Vertex(0, 4, 0)).isShadowed(under.position, geo));
		// From the light at (5, 4, 0) straight down to the floor point (5, 0, 0).
		assertEquals(new Vector3d(0, -1, 0), new PointLight(1, new Vertex(5, 4, 0)).getLightDirection(aside.position));

		// the spot light lights its cone only
		SpotLight spot = new SpotLight(1, new Vertex(5, 4, 0), new Vector3d(5, 0, 0), Math.PI / 8);
		assertFalse(spot.isShadowed(aside.position, geo));
		// The point (8, 0, 0) is about 37° from the vertical under the light, outside π/8 = 22.5°,
		// while (5, 0, 0) lies directly below.
		assertTrue(spot.isShadowed(floor(scene, 8, 0).position, geo));
	}
}
