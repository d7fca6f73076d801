/*
 * Checks the values that shader nodes compute, mostly on hand-built hits at the origin whose
 * tangent u runs along x and tangent v along z. The lighting nodes are instead evaluated on the
 * top of TestLightsScene's sphere, first in open sky and then under a red ceiling. Node inputs are
 * set either on their ports directly or through the widgets in their panels. The second lighting
 * check raises Data's refreshOcctree flag before the render geometry is rebuilt.
 */
package material.connectors;

import static org.junit.Assert.assertEquals;

import data.Data;
import data.Fixture;

import gui.RTColorPicker;
import gui.RTSlider;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import lights.DirectionalLight;

import material.Material;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import primitives.Box;
import primitives.Intersection;
import primitives.Ray;
import primitives.Vector3d;
import primitives.Vertex;

import scenes.TestLightsScene;

/**
 * What each shader node computes.
 */
public class ShaderNodesTest {

	/**
	 * JUnit makes a fresh folder for each test and deletes it afterwards; textureNodes writes its
	 * image there.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * With this value, (S, -S, 0) is a unit vector 45 degrees from the up normal.
	 */
	private static final double S = Math.sqrt(0.5);

	/** A hit on a surface facing up at the origin, with the given uv. */
	private static Intersection hit(Vector3d dir, double u, double v) {
		// The origin lies two units back along dir, so a unit dir reaches the origin at distance
		// 2, the value that numberAndVectorNodes reads back as the ray distance.
		return new Intersection(new Ray(new Vertex(0, 0, 0).minus(dir.times(2)), dir, 1), new Vertex(0, 0, 0),
				new Vector3d(0, 1, 0), new Material(Color.WHITE), u, v, new Vector3d(1, 0, 0), new Vector3d(0, 0, 1), 2);
	}

	/**
	 * Looks straight down, for nodes that only read u and v.
	 */
	private static Intersection hit(double u, double v) {
		return hit(new Vector3d(0, -1, 0), u, v);
	}

	/** The top of TestLightsScene's sphere, seen along dir. */
	private static Intersection sphereTop(TestLightsScene scene, Vector3d dir) {
		// The render geometry is generated again on each call, so a box added to the source
		// geometry after an earlier call is taken into account.
		scene.generateRenderGeo();
		return scene.getRenderGeometry().getNearestIntersection(new Ray(new Vertex(0, 1, 0).minus(dir.times(3)), dir, 1));
	}

	/**
	 * Takes the panel's child at index port and searches inside it for a widget of the given type.
	 */
	private static <T> T widget(JPanel panel, int port, Class<T> type) {
		return Fixture.find((JComponent) panel.getComponent(port), type);
	}

	@Test
	public void lightingNodes() {
		TestLightsScene scene = new TestLightsScene();
		Fixture.scene(scene, 8, 8);
		scene.add(new DirectionalLight(1, new Vector3d(0, -1, 0)));
		Intersection top = sphereTop(scene, new Vector3d(0, -1, 0));
		// ambient 0.5 plus the light from above with its highlight
		assertEquals(new Color(150, 0, 100), new BlinnPhong(new Color(100, 0, 0), new Color(0, 0, 100), 10).evalColor(top));
		// The light shines straight down onto the upward normal, so 100 times (0.5 ambient + 1
		// direct) gives 150 in each channel.
		assertEquals(new Color(150, 150, 150), new Lambertian(new Color(100, 100, 100)).evalColor(top));
		assertEquals(Color.WHITE, new AmbientOcclusion(null, null, null, null, null).evalColor(top));

		// under a red ceiling: occluded, and the glossy reflection shows the ceiling
		scene.getSourceGeometry().add(new Box(new Vertex(-100, 3, -100), new Vertex(100, 4, 100), new Material(Color.RED)));
		// The ceiling is added to the source geometry after the first render, so this flag is
		// raised before the next one.
		Data.getInstance().refreshOcctree = true;
		// At 45 degrees, the mirrored direction (S, S, 0) points up into the ceiling.
		top = sphereTop(scene, new Vector3d(S, -S, 0));
		// The ceiling blocks the light, which leaves only ambient: 100 * 0.5 = 50 for red and no
		// highlight.
		assertEquals(new Color(50, 0, 0), new BlinnPhong(new Color(100, 0, 0), Color.WHITE, 10).evalColor(top));
		assertEquals(Color.BLACK, new AmbientOcclusion(null, null, null, null, null).evalColor(top));
		assertEquals(Color.RED, new GlossyReflection(null, null).evalColor(top));
	}

	@Test
	public void textureNodes() throws Exception {
		File file = tmp.newFile("tex.png");
		BufferedImage img = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, 0x000000);
		img.setRGB(1, 0, 0xc8c8c8);
		ImageIO.write(img, "png", file);
		BitmappedTexture bitmap = new BitmappedTexture(file.getPath());
		// Nearest-pixel lookup: u = 0.2 lies in the left pixel, which is black.
		assertEquals(Color.BLACK, bitmap.getColor(null, 0.2, 0.5));
		assertEquals(new Color(200, 200, 200), new Image(bitmap).evalColor(hit(1, 0.5)));
		bitmap.setLinearInterpolation(true);
		// With interpolation, u = 0.5 lies halfway between the two pixels: (0 + 200) / 2 = 100.
		assertEquals(new Color(100, 100, 100), bitmap.getColor(null, 0.5, 0.5));
		// The image changes by 200 across its whole width in u. It has a single row, so it does
		// not change in v.
		assertEquals(new Vector3d(200, 200, 200), bitmap.differentiateU(null, 0.5, 0.5));
		assertEquals(new Vector3d(0, 0, 0), bitmap.differentiateV(null, 0.5, 0.5));

		// squares 0.2 wide, white where the square indices add up to an even number
		CheckerBoard checker = new CheckerBoard();
		// u = 0.1 is square 0 and v = 0.5 is square 2, so the sum is 2, which is even. At u = 0.3
		// the squares are 1 and 2, an odd sum.
		assertEquals(Color.WHITE, checker.getColor(null, 0.1, 0.5));
		assertEquals(Color.BLACK, checker.getColor(null, 0.3, 0.5));
		// At u = 0.2 the colour steps from white to black, which gives -255 in each channel.
		assertEquals(new Vector3d(-255, -255, -255), checker.differentiateU(null, 0.2, 0.5));
		assertEquals(new Vector3d(0, 0, 0), checker.differentiateV(null, 0.2, 0.5));

		// bump map: the normal leans along tangent u by the gradient times the magnitude
		Vector3d bumped = new BumpMap(checker, 0.01).evalVector3d(hit(0.2, 0.5));
		// -255 * 0.01 = -2.55 along tangent u (x). The y part stays at the unbent normal's 1.
		assertEquals(-2.55, bumped.x, 1e-9);
		assertEquals(1, bumped.y, 1e-9);
	}

	@Test
	public void colourNodes() {
		Brightness brightness = new Brightness(new Image(new CheckerBoard()));
		// The checker's white square gives brightness 1 and its black square gives 0.
		assertEquals(1, brightness.evalDouble(hit(0.1, 0.1)), 1e-9);
		assertEquals(0, brightness.evalDouble(hit(0.3, 0.1)), 1e-9);
		assertEquals(Color.WHITE, brightness.evalColor(hit(0.1, 0.1)));

		// 127 and 191 are 255 times 0.5 and 0.75, rounded down.
		assertEquals(new Color(127, 127, 127), new ColorMean(null, null, null).evalColor(hit(0, 0)));
		ColorMean mean = new ColorMean(null, null, null);
		widget(mean.getPanel(), 2, RTSlider.class).setValueAndNotify(0.25);
		assertEquals(new Color(191, 191, 191), mean.evalColor(hit(0, 0)));

		ColorMultiply multiply = new ColorMultiply(null, null);
		JPanel panel = multiply.getPanel();
		widget(panel, 0, RTColorPicker.class).setColorAndNotify(new Color(255, 128, 0));
		widget(panel, 1, RTColorPicker.class).setColorAndNotify(new Color(128, 255, 255));
		// Each channel is a * b / 255: 255 * 128 / 255 = 128 and 128 * 255 / 255 = 128, while blue
		// has 0 in the first colour.
		assertEquals(new Color(128, 128, 0), multiply.evalColor(hit(0, 0)));

		NormalMap normalMap = new NormalMap();
		normalMap.colorInput.setColor(new Color(255, 0, 255));
		assertEquals(new Vector3d(0.5, 1, -0.5), normalMap.evalVector3d(hit(0, 0)));
	}

	@Test
	public void numberAndVectorNodes() {
		Intersection i = hit(new Vector3d(S, -S, 0), 0.25, 0.75);
		// The ray meets the up normal at 45 degrees, so the cosine is S.
		assertEquals(S, new Incidence().evalDouble(i), 1e-9);

		IntersectionProp prop = new IntersectionProp();
		assertEquals(new Vector3d(0, 1, 0), prop.evalVector3d(i));
		JComboBox type = Fixture.find(prop.getPanel(), JComboBox.class);
		type.setSelectedIndex(IntersectionProp.IPROPS_RAY_DISTANCE);
		assertEquals(2, prop.evalDouble(i), 1e-9);
		type.setSelectedIndex(IntersectionProp.IPROPS_TEXCOORD_V);
		assertEquals(0.75, prop.evalDouble(i), 1e-9);

		Rescale rescale = new Rescale(null, null, null, null, null);
		widget(rescale.getPanel(), 0, RTSlider.class).setValueAndNotify(0.5);
		widget(rescale.getPanel(), 4, RTSlider.class).setValueAndNotify(4);
		assertEquals(2, rescale.evalDouble(i), 1e-9);

		VectorMath math = new VectorMath();
		math.v1port.setVector3d(new Vector3d(1, 2, 3));
		math.v2port.setVector3d(new Vector3d(4, 5, 6));
		// Default operation: a sum. (1, 2, 3) + (4, 5, 6) = (5, 7, 9).
		assertEquals(new Vector3d(5, 7, 9), math.evalVector3d(i));
		type = Fixture.find(math.getPanel(), JComboBox.class);
		type.setSelectedIndex(VectorMath.VECTORMATH_COMPONENT_PRODUCT);
		assertEquals(new Vector3d(4, 10, 18), math.evalVector3d(i));
		type.setSelectedIndex(VectorMath.VECTORMATH_VECTORPRODUCT);
		// Cross product: (2*6 - 3*5, 3*4 - 1*6, 1*5 - 2*4) = (-3, 6, -3).
		assertEquals(new Vector3d(-3, 6, -3), math.evalVector3d(i));
		type.setSelectedIndex(VectorMath.VECTORMATH_SCALARPRODUCT);
		// Dot product: 4 + 10 + 18 = 32.
		assertEquals(32, math.evalDouble(i), 1e-9);
	}
}
