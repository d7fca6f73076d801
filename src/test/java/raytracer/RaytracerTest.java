package raytracer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import data.Data;
import data.Fixture;
import data.SampledImage;

import gui.RTImageBufferFrame;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import primitives.Ray;
import primitives.Vector3d;
import primitives.Vertex;

import scenes.TestLightsScene;

/**
 * Camera rays, the bucket order and adaptive sampling.
 */
public class RaytracerTest {

	/** A camera that records the image points of its rays. */
	private static class RecordingCamera extends Camera {
		private static final long serialVersionUID = 1L;
		List<double[]> points = new ArrayList<double[]>();

		RecordingCamera() {
			super(Math.PI / 3.0);
		}

		@Override
		public Ray getRay(double x, double y) {
			// Recorded before delegating, so every ray asked for is counted.
			points.add(new double[] { x, y });
			return super.getRay(x, y);
		}
	}

	@After
	public void closeWindows() throws Exception {
		// Closed after each test so the next one does not start with windows left open.
		Fixture.closeAll();
	}

	@Test
	public void cameraRaysAreCentredAndUpright() {
		Fixture.scene(new TestLightsScene(), 40, 20);
		Camera cam = new Camera(Math.PI / 2);
		// up need not be perpendicular to the view direction
		cam.setPositionAndLookAt(new Vertex(1, 1, 1), new Vertex(1, 1, -4), new Vector3d(0, 1, 1));
		Ray centre = cam.getRay(20, 10);
		assertEquals(new Vertex(1, 1, 1).toString(), centre.origin.toString());
		assertEquals(new Vector3d(0, 0, -1), centre.direction);
		// A camera ray starts with the full trace depth.
		assertEquals(Data.getInstance().traceDepthOverall, centre.recursionsLeft);

		// the top edge is 45 degrees up, the left edge twice as far to the left
		Vector3d top = cam.getRay(20, 0).direction;
		// 45 degrees up means equal y and -z.
		assertEquals(top.y, -top.z, 1e-9);
		Vector3d left = cam.getRay(0, 10).direction;
		// With a 40 by 20 image the left edge is 20 pixels from the centre and the top edge 10,
		// hence the ratio 2.
		assertEquals(2, left.x / left.z, 1e-9);
		assertEquals(0, left.y, 1e-9);
		Vector3d bottomRight = cam.getRay(new primitives.Vector2d(40, 20)).direction;
		assertTrue(bottomRight.x > 0 && bottomRight.y < 0);
	}

	@Test
	public void bucketsCoverEveryPixelOnce() {
		// This relies on the orders being consecutive ints from LINES to HILBERT.
		for (int order = BucketStackGenerator.LINES; order <= BucketStackGenerator.HILBERT; order++) {
			// 50 by 37 is not a multiple of 16, so edge buckets are partial: 4 columns times 3
			// rows gives the 12 below.
			Data d = Fixture.scene(new TestLightsScene(), 50, 37);
			d.bucketSize = 16;
			d.bucketOrder = order;
			d.samplingEnable = false;
			d.scene.generateRenderGeo();
			new RTImageBufferFrame();
			BucketStackGenerator.generateBucketStack();
			int[][] count = new int[50][37];
			for (Bucket b : d.bucketList) {
				b.process();
				for (int x = 0; x < b.getContent().length; x++)
					for (int y = 0; y < b.getContent()[x].length; y++)
						count[b.getMinX() + x][b.getMinY() + y]++;
			}
			for (int[] column : count)
				for (int c : column)
					assertEquals(1, c);

			// with sampling: once for each level from preview to max
			d.samplingEnable = true;
			BucketStackGenerator.generateBucketStack();
			assertEquals((d.samplingMax - d.samplingPreview + 1) * 12, d.bucketList.size());
		}
	}

	@Test
	public void samplesAreRefinedOnlyWhereNeighboursDiffer() {
		Data d = Fixture.scene(new TestLightsScene(), 24, 24);
		RecordingCamera cam = new RecordingCamera();
		d.scene.setCamera(cam);
		d.scene.generateRenderGeo();
		d.samplingPreview = 0;
		d.samplingMin = 0;
		d.samplingMax = 1;
		new SampledImage();
		for (int x = 0; x < 24; x++)
			for (int y = 0; y < 24; y++)
				d.sampledImage.processPixel(x, y, 0);
		// At level 0 each pixel gets exactly one ray.
		assertEquals(24 * 24, cam.points.size());

		// a pixel of plain background is not refined
		cam.points.clear();
		d.sampledImage.processPixel(1, 12, 1);
		assertEquals(0, cam.points.size());
		// the sphere's edge is: four samples at the centres of the pixel's quarters
		d.sampledImage.processPixel(6, 12, 1);
		assertEquals(4, cam.points.size());
		for (double[] p : cam.points) {
			// Quarter offsets are exact binary fractions, so == is reliable here.
			assertTrue(p[0] == 6.25 || p[0] == 6.75);
			assertTrue(p[1] == 12.25 || p[1] == 12.75);
		}

		// up to the minimum level every pixel is refined
		d.samplingMin = 1;
		cam.points.clear();
		d.sampledImage.processPixel(1, 1, 1);
		assertEquals(4, cam.points.size());
	}
}
