package scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import data.Data;
import data.Fixture;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

import primitives.Ray;

import render.Scene;

/**
 * Each scene builds, generates its render geometry and traces the ray through the image centre.
 */
@RunWith(Parameterized.class)
public class ScenesTest {

	@Parameters(name = "{0}")
	public static Collection<Object[]> scenes() {
		// Each name must match a class in the scenes package; it is also the test's display name.
		return Arrays.asList(new Object[][] { { "EmptyScene" }, { "CheckerboardScene" }, { "CheckerBoardTransparent" },
				{ "MirrorBoxScene" }, { "MiscTestScene" }, { "StairwayColoredScene" }, { "StairwayScene" },
				{ "TestLightsScene" }, { "TetrisScene" } });
	}

	private final String name;

	public ScenesTest(String name) {
		this.name = name;
	}

	@Test
	public void buildsAndTracesTheCentreRay() throws Exception {
		// Each scene is loaded by reflection and needs a public no-argument constructor.
		Fixture.scene((Scene) Class.forName("scenes." + name).newInstance(), 40, 30);
		Scene scene = Data.getInstance().scene;
		scene.generateRenderGeo();
		Ray r = scene.getCamera().getRay(20, 15);
		// A miss still yields a traced result, so this holds for the empty scene too.
		assertNotNull(scene.getRenderGeometry().traceRay(r));
		// every scene but the empty one shows geometry in its centre
		assertEquals(!name.equals("EmptyScene"), scene.getRenderGeometry().getNearestIntersection(r) != null);
		if (name.equals("MiscTestScene"))
			// 100 floor boxes, the sine surface's 200 triangles and 3 spheres
			assertEquals(303, scene.getSourceGeometry().getContent().getComponentList().size());
	}
}
