/*
 * Drives the settings window end to end. Each test starts a fresh Data and window, changes
 * settings through the real widgets (setValueAndNotify, doClick, postActionEvent) or by firing
 * listener actions by code, and then either checks Data fields or renders with Fixture.render and
 * reads pixels back. Modal file choosers and questions are answered from a background thread that
 * is started before the action opens them, because the action does not return until its dialog
 * closes. After every test, closeWindows waits for any render and disposes all windows, so no test
 * sees another's window or render. Quitting runs in a child JVM because it ends the whole process.
 */
package gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import data.Data;
import data.Fixture;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import material.Material;
import material.connectors.Lambertian;

import misc.Matrix;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import primitives.Intersection;
import primitives.Ray;
import primitives.Vector3d;
import primitives.Vertex;

import scenes.EmptyScene;
import scenes.MirrorBoxScene;

/**
 * One test per job of the settings window, driven through its widgets and listeners.
 */
public class JobsTest {

	/**
	 * Files a test writes are made in a folder that JUnit deletes after that test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Runs after failing tests too, so a broken test still leaves no window, popup or running
	 * render behind for the next one.
	 */
	@After
	public void closeWindows() throws Exception {
		Fixture.closeAll();
	}

	/** A fresh Data and the settings window, as started with the given scene. */
	private static void start(String scene, int width, int height) throws Exception {
		// The object is not kept here; from now on settings are read and written only through
		// Data.getInstance().
		new Data();
		RTMainframe.main(new String[] { scene });
		// The size is written straight into Data after the window is built, so the next render
		// uses it without going through the resolution fields.
		Data.getInstance().resolutionX = width;
		Data.getInstance().resolutionY = height;
	}

	/**
	 * Calls the handler for one action code directly with a null event; the code passed to the
	 * constructor selects what the handler does.
	 */
	private static void fire(int action) {
		new RTMainframe_Listener(action).actionPerformed(null);
	}

	/**
	 * Masks off the alpha byte so pixels compare with plain 0xRRGGBB constants; opaque black
	 * 0xff000000 becomes 0.
	 */
	private static int pixel(int x, int y) {
		return Data.getInstance().imageBuffer.getImage().getRGB(x, y) & 0xffffff;
	}

	/** Answers the next modal dialogs in turn: file choosers choose the file or cancel on null, questions are answered yes. */
	private static void answerDialogs(final File... files) {
		// Runs beside the test thread, which is blocked inside the action until the dialog closes.
		Thread t = new Thread() {
			public void run() {
				// Dialogs already answered; each showing dialog is answered once, and the set's
				// size counts the answers until it reaches the number of files given.
				Set<Window> answered = new HashSet<Window>();
				try {
					while (answered.size() < files.length) {
						for (final Window w : Window.getWindows()) {
							// The add both tests and records the dialog, so right after it
							// answered.size() - 1 is this dialog's index: the first dialog gets
							// files[0], the second files[1].
							if (!(w instanceof JDialog) || !w.isShowing() || !answered.add(w))
								continue;
							final File file = files[answered.size() - 1];
							// Swing components are touched only on the event dispatch thread, and
							// waiting makes each answer finish before the next scan.
							SwingUtilities.invokeAndWait(new Runnable() {
								public void run() {
									JFileChooser chooser = Fixture.find((JDialog) w, JFileChooser.class);
									if (chooser != null && file == null) {
										chooser.cancelSelection();
									} else if (chooser != null) {
										chooser.setSelectedFile(file);
										chooser.approveSelection();
									} else {
										// A dialog without a file chooser is taken as a
										// JOptionPane question and answered yes; its entry in
										// files is not read.
										Fixture.find((JDialog) w, JOptionPane.class).setValue(JOptionPane.YES_OPTION);
									}
								}
							});
						}
						// Polls every 50 ms for a newly shown dialog; an exception ends the thread
						// with a printed trace and leaves the test to fail on its own checks.
						Thread.sleep(50);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// A daemon thread does not keep the JVM running if an expected dialog never appears.
		t.setDaemon(true);
		t.start();
	}

	@Test
	public void startShowsSceneCameraAndMaterials() throws Exception {
		// The argument names the scene class; the field of view slider is in degrees, so the
		// scene's π/3 shows as 60.
		start("MirrorBoxScene", 48, 36);
		assertTrue(Data.getInstance().scene instanceof MirrorBoxScene);
		assertTrue(RTMainframe.getInstance().isShowing());
		assertEquals(-1.0, RTMainframe.camLookAtZSlider.getValue(), 1e-9);
		assertEquals(60.0, RTMainframe.camFOVSlider.getValue(), 1e-9);
		assertEquals(4, RTMainframe.materialTreeRoot.getChildCount());
		assertEquals("White Reflective", RTMainframe.materialTreeRoot.getChildAt(0).toString());
		// The first window is closed so the second start, without an argument, begins alone.
		Fixture.closeAll();

		new Data();
		// With no argument the window falls back to the empty scene with a black background.
		RTMainframe.main(new String[0]);
		assertTrue(Data.getInstance().scene instanceof EmptyScene);
		assertEquals(10.0, RTMainframe.camPosXSlider.getValue(), 1e-9);
		assertEquals(Color.BLACK, Data.getInstance().scene.getSourceGeometry().getBackgroundColor());
	}

	@Test
	public void renderFillsBucketsAndSavesTheImage() throws Exception {
		start("CheckerboardScene", 48, 36);
		File out = new File(tmp.getRoot(), "render.png");
		Data.getInstance().outputPath = out;
		// The worker threads already exist when doClick returns, since threadList holds
		// nrOfThreads entries before the wait.
		RTMainframe.renderButton.doClick();
		assertEquals(Data.getInstance().nrOfThreads, Data.getInstance().threadList.size());
		// Joining the post-processing thread waits for the whole render, after which the image has
		// been written to outputPath.
		Fixture.waitForRender();

		BufferedImage img = ImageIO.read(out);
		assertEquals(48, img.getWidth());
		assertEquals(36, img.getHeight());
		// the sky above the horizon is background, the floor below is geometry
		assertEquals(0, img.getRGB(24, 1) & 0xffffff);
		assertNotEquals(0, img.getRGB(24, 34) & 0xffffff);
		assertTrue(Data.getInstance().imageBufferFrame.isShowing());
	}

	@Test
	public void outputFileIsTypedChosenAndSavedNow() throws Exception {
		start("EmptyScene", 20, 10);
		File typed = new File(tmp.getRoot(), "typed.png");
		// Setting the text alone changes nothing; postActionEvent fires the field's action
		// listeners as Enter would.
		RTMainframe.imageOutputPathField.setText(typed.getPath());
		RTMainframe.imageOutputPathField.postActionEvent();
		assertEquals(typed, Data.getInstance().outputPath);
		Fixture.render();
		// Deleting the file shows the render wrote it; SAVENOW must then write it again from the
		// current image.
		assertTrue(typed.delete());
		fire(RTMainframe_Listener.OUTPUT_FILENAME_SAVENOW);
		assertEquals(20, ImageIO.read(typed).getWidth());
		// formats without alpha are written too
		File jpg = new File(tmp.getRoot(), "typed.jpg");
		Data.getInstance().outputPath = jpg;
		fire(RTMainframe_Listener.OUTPUT_FILENAME_SAVENOW);
		assertEquals(20, ImageIO.read(jpg).getWidth());

		// choosing an existing file asks before overwriting it
		File chosen = tmp.newFile("chosen.png");
		// The first dialog chooses the existing file; the second is the overwrite question,
		// answered yes.
		answerDialogs(chosen, chosen);
		fire(RTMainframe_Listener.OUTPUT_FILENAME_BROWSE);
		assertEquals(chosen, Data.getInstance().outputPath);
		assertTrue(RTMainframe.imageOutputPathField.getText().endsWith("chosen.png"));
	}

	@Test
	public void resolutionPresetsRatioAndNextRenderSize() throws Exception {
		start("EmptyScene", 768, 576);
		// Preset 2 sets both sizes at once, here 720 × 486.
		RTMainframe.resolutionPresetChooser.setSelectedIndex(2);
		assertEquals(720, Data.getInstance().resolutionX);
		assertEquals(486, Data.getInstance().resolutionY);

		RTMainframe.resolutionPresetChooser.setSelectedIndex(0);
		assertEquals(768, Data.getInstance().resolutionX);
		// locked ratio 4:3
		RTMainframe.resolutionXField.setValueAndNotify(64);
		assertEquals(48, Data.getInstance().resolutionY);
		assertEquals(48, RTMainframe.resolutionYField.getValue(), 0);
		// unlocked: the ratio follows
		RTMainframe.resolutionRatioLockCheckbox.setSelected(false);
		RTMainframe.resolutionYField.setValueAndNotify(30);
		// With the lock off the ratio field is recomputed from the two sizes: 64 / 30 ≈ 2.133.
		assertEquals(64 / 30.0, RTMainframe.resolutionRatioField.getValue(), 1e-9);

		// a height that the preview level does not divide: the one thread renders every bucket
		RTMainframe.nrOfThreadsSlider.setValueAndNotify(1);
		Fixture.render();
		assertEquals(64, Data.getInstance().imageBuffer.getImage().getWidth());
		assertEquals(30, Data.getInstance().imageBuffer.getImage().getHeight());
		// The image takes the new 64 × 30 size, and the empty scene leaves every pixel black.
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 30; y++)
				assertEquals(0, pixel(x, y));
	}

	@Test
	public void cameraSlidersMoveTheNextRender() throws Exception {
		start("TestLightsScene", 20, 20);
		Fixture.render();
		// The centre pixel at the starting camera is the yellow sphere.
		assertEquals(0xffff00, pixel(10, 10));

		RTMainframe.camPosZSlider.setValueAndNotify(5);
		RTMainframe.camLookAtYSlider.setValueAndNotify(4);
		// The slider is in degrees: 100 × π / 180 = 5π/9 ≈ 1.745 radians, as checked below.
		RTMainframe.camFOVSlider.setValueAndNotify(100);
		assertEquals(5, Data.getInstance().scene.getCamera().pos.getZ(), 1e-9);
		assertEquals(4, Data.getInstance().scene.getCamera().lookAt.getY(), 1e-9);
		assertEquals(Math.PI * 5 / 9, Data.getInstance().scene.getCamera().getFovy(), 1e-9);
		Fixture.render();
		// looking above the sphere: the white background
		assertEquals(0xffffff, pixel(10, 10));
	}

	@Test
	public void samplingLevelsStayOrderedAndRefine() throws Exception {
		start("TestLightsScene", 24, 24);
		// Lowering the maximum to -3 pulls preview and minimum down with it, keeping preview ≤
		// minimum ≤ maximum.
		RTMainframe.samplingMaxSlider.setValueAndNotify(-3);
		assertEquals(-3, Data.getInstance().samplingPreview);
		assertEquals(-3, Data.getInstance().samplingMin);
		// Raising the preview to -1 pushes minimum and maximum up to it.
		RTMainframe.samplingPreviewSlider.setValueAndNotify(-1);
		assertEquals(-1, Data.getInstance().samplingMin);
		assertEquals(-1, Data.getInstance().samplingMax);
		RTMainframe.samplingMaxSlider.setValueAndNotify(1);
		RTMainframe.samplingMinSlider.setValueAndNotify(0);
		// Raising the maximum and minimum leaves the preview where it was.
		assertEquals(-1, Data.getInstance().samplingPreview);
		// one thread: each pass is done before the next refines it
		RTMainframe.nrOfThreadsSlider.setValueAndNotify(1);

		Fixture.render();
		// a preview pass at level -1, then levels 0 and 1
		int buckets = Data.getInstance().bucketList.size();
		// A bucket's text ends with its sampling level, so the first bucket comes from the preview
		// pass and the last from the maximum level.
		assertTrue(Data.getInstance().bucketList.getFirst().toString().endsWith("Sampling: -1]"));
		assertTrue(Data.getInstance().bucketList.getLast().toString().endsWith("Sampling: 1]"));
		// the sphere's edge is anti-aliased: a mix of yellow and white
		boolean mixed = false;
		for (int x = 0; x < 24; x++) {
			int p = pixel(x, 12);
			mixed |= p != 0xffff00 && p != 0xffffff;
		}
		assertTrue(mixed);

		// With sampling off only one pass runs, so the list holds a third of the three-pass count
		// and edge pixels are never blended.
		RTMainframe.samplingEnableCheckbox.doClick();
		assertFalse(Data.getInstance().samplingEnable);
		Fixture.render();
		assertEquals(buckets / 3, Data.getInstance().bucketList.size());
		for (int x = 0; x < 24; x++)
			assertTrue(pixel(x, 12) == 0xffff00 || pixel(x, 12) == 0xffffff);
	}

	@Test
	public void octreeGivesTheSameImage() throws Exception {
		start("CheckerboardScene", 40, 30);
		// adaptive sampling depends on the order the threads finish their buckets in
		RTMainframe.samplingEnableCheckbox.doClick();
		// The first click turns the octree off, so the flat image is rendered without subdivision.
		RTMainframe.octreeEnableCheckbox.doClick();
		assertFalse(Data.getInstance().octreeEnable);
		Fixture.render();
		int[] flat = Data.getInstance().imageBuffer.getImage().getRGB(0, 0, 40, 30, null, 0, 40);

		RTMainframe.octreeEnableCheckbox.doClick();
		// Depth 8 and a threshold of 10 let BoundingBox.subdivide split while a node holds more
		// than 10 children.
		RTMainframe.octreeDepthSlider.setValueAndNotify(8);
		RTMainframe.octreeTriangleThresholdSlider.setValueAndNotify(10);
		assertEquals(8, Data.getInstance().octreeDepth);
		assertEquals(10, Data.getInstance().octreeTriangleThreshold);
		// Changing an octree setting marks the tree for rebuilding; the render clears the mark
		// once it has rebuilt.
		assertTrue(Data.getInstance().refreshOcctree);
		Fixture.render();
		assertFalse(Data.getInstance().refreshOcctree);
		// split into octants: boxes on a dividing plane stand in two of them
		assertTrue(Data.getInstance().scene.getRenderGeometry().getContent().getComponentList().size() > 104);
		// The octree must change only the speed, never a pixel.
		assertArrayEquals(flat, Data.getInstance().imageBuffer.getImage().getRGB(0, 0, 40, 30, null, 0, 40));
	}

	@Test
	public void overallTraceDepthLimitsReflections() throws Exception {
		start("MirrorBoxScene", 20, 20);
		// The render geometry is built by hand because rays are traced here without a render.
		Data.getInstance().scene.generateRenderGeo();
		Ray r = Data.getInstance().scene.getCamera().getRay(10, 10);
		// Camera.getRay reads traceDepthOverall from Data on every call, so the ray carries the
		// current limit of 5.
		assertEquals(5, r.recursionsLeft);
		assertNotEquals(new Color(51, 51, 51), Data.getInstance().scene.getRenderGeometry().traceRay(r));

		// After setting 0 the next ray carries no recursions; with the mirror's 20 % diffuse part,
		// 0.2 × 255 = 51 per channel.
		RTMainframe.traceDepthOvrlField.setValueAndNotify(0);
		r = Data.getInstance().scene.getCamera().getRay(10, 10);
		assertEquals(0, r.recursionsLeft);
		// the white mirror shows only its own 20 % diffuse part
		assertEquals(new Color(51, 51, 51), Data.getInstance().scene.getRenderGeometry().traceRay(r));
	}

	@Test
	public void bucketsAndThreadsSettings() throws Exception {
		start("EmptyScene", 40, 30);
		RTMainframe.bucketOrderChooser.setSelectedIndex(0);
		// 40 × 30 in 16-pixel buckets gives 3 columns × 2 rows = 6 buckets, the last ones clipped
		// at the image edge.
		RTMainframe.bucketSizeSlider.setValueAndNotify(16);
		RTMainframe.nrOfThreadsSlider.setValueAndNotify(2);
		RTMainframe.samplingEnableCheckbox.doClick();
		Fixture.render();
		assertEquals(2, Data.getInstance().threadList.size());
		// lines: left to right, then the next row
		assertEquals("[Bucket: X 0 -> 15; Y 0 -> 15 ; Sampling: -2]", Data.getInstance().bucketList.get(0).toString());
		assertEquals("[Bucket: X 16 -> 31; Y 0 -> 15 ; Sampling: -2]", Data.getInstance().bucketList.get(1).toString());
		// Index 5 is row 1, column 2: X 32 to 39 and Y 16 to 29, clipped to the 40 × 30 image.
		assertEquals("[Bucket: X 32 -> 39; Y 16 -> 29 ; Sampling: -2]", Data.getInstance().bucketList.get(5).toString());

		RTMainframe.bucketOrderChooser.setSelectedIndex(1);
		Fixture.render();
		// Another order yields the same six buckets in a different sequence.
		assertEquals(1, Data.getInstance().bucketOrder);
		assertEquals(6, Data.getInstance().bucketList.size());
	}

	@Test
	public void backgroundColourAndTexture() throws Exception {
		start("EmptyScene", 8, 8);
		RTMainframe.samplingEnableCheckbox.doClick();
		// RGB (10, 200, 30) is 0x0ac81e, the value read back below.
		RTMainframe.bgColorPicker.setColorAndNotify(new Color(10, 200, 30));
		Fixture.render();
		assertEquals(0x0ac81e, pixel(4, 4));

		File tex = tmp.newFile("sky.png");
		BufferedImage img = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 4; x++)
			for (int y = 0; y < 4; y++)
				img.setRGB(x, y, 0x336699);
		// A uniform texture makes every background pixel the same colour wherever the ray hits it.
		ImageIO.write(img, "png", tex);
		answerDialogs(tex);
		fire(RTMainframe_Listener.BGTEXTURE_LOAD);
		// The label shows only the file's name, not its folder.
		assertEquals("sky.png", RTMainframe.backgroundTexturePath.getText());
		Fixture.render();
		// bilinear interpolation may round a channel down by one
		for (int shift = 0; shift < 24; shift += 8)
			assertEquals((0x336699 >> shift) & 255, (pixel(4, 4) >> shift) & 255, 1);

		// Clearing the texture brings back the plain background colour.
		fire(RTMainframe_Listener.BGTEXTURE_CLR);
		Fixture.render();
		assertEquals(0x0ac81e, pixel(4, 4));
	}

	@Test
	public void objImportAddsMeshesAndMaterials() throws Exception {
		start("EmptyScene", 8, 8);
		File obj = tmp.newFile("quad.obj");
		FileWriter w = new FileWriter(obj);
		// One group with a single four-vertex face, texture coordinates, a normal and the material
		// shiny.
		w.write("g quad\nv 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\nvt 0 0\nvt 1 0\nvt 1 1\nvt 0 1\nvn 0 0 1\n"
				+ "usemtl shiny\nf 1/1/1 2/2/1 3/3/1 4/4/1\n");
		w.close();
		RTMainframe.objInputPathField.setText(obj.getPath());
		RTMainframe.objInputPathField.postActionEvent();
		fire(RTMainframe_Listener.OBJ_IMPORT);
		// The single four-vertex face counts as two components.
		assertEquals(2, Data.getInstance().scene.getSourceGeometry().getContent().getComponentList().size());
		assertEquals(1, Data.getInstance().matList.size());
		assertEquals("shiny", RTMainframe.materialTreeRoot.getChildAt(0).toString());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Standard output is captured to catch the import's error message and restored in finally
		// even if the import throws.
		System.setOut(new PrintStream(out));
		try {
			RTMainframe.objInputPathField.setText(new File(tmp.getRoot(), "missing.obj").getPath());
			RTMainframe.objInputPathField.postActionEvent();
			// The cast passes one null file; a bare null would pass a null array instead. The one
			// dialog opened is a chooser, and null cancels it.
			answerDialogs((File) null);
			fire(RTMainframe_Listener.OBJ_IMPORT);
		} finally {
			System.setOut(stdout);
		}
		assertTrue(out.toString().contains("Exception during import"));
		// The failed import leaves the earlier two components unchanged.
		assertEquals(2, Data.getInstance().scene.getSourceGeometry().getContent().getComponentList().size());

		// faces before any group line, with texture coordinates but no normals
		File bare = tmp.newFile("bare.obj");
		w = new FileWriter(bare);
		w.write("v 0 0 -1\nv 1 0 -1\nv 1 1 -1\nv 0 1 -1\nvt 0 0\nvt 1 0\nvt 1 1\nvt 0 1\nf 1/1 2/2 3/3 4/4\n");
		w.close();
		RTMainframe.objInputPathField.setText(bare.getPath());
		RTMainframe.objInputPathField.postActionEvent();
		fire(RTMainframe_Listener.OBJ_IMPORT);
		assertEquals(4, Data.getInstance().scene.getSourceGeometry().getContent().getComponentList().size());
		// The ray along +z hits the quad at z = -1; its texture coordinates equal the vertex x and
		// y, so u and v match the hit point's 0.25 and 0.75.
		Intersection hit = Data.getInstance().scene.getSourceGeometry()
				.getNearestIntersection(new Ray(new Vertex(0.25, 0.75, -5), new Vector3d(0, 0, 1), 0));
		assertEquals(0.25, hit.u, 1e-9);
		assertEquals(0.75, hit.v, 1e-9);
	}

	@Test
	public void materialEditorSelectsConnectsAndDisconnects() throws Exception {
		start("MirrorBoxScene", 8, 8);
		// Fixture.find returns visible components only, so the tab holding the editor is shown
		// first.
		Fixture.find(RTMainframe.getInstance().getContentPane(), JTabbedPane.class).setSelectedIndex(3);
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) RTMainframe.materialTreeRoot.getChildAt(1);
		Material red = (Material) node.getUserObject();
		RTMainframe.materialTree.setSelectionPath(new TreePath(node.getPath()));
		assertEquals(1, RTMainframe.editParPanel.getComponentCount());

		// edit the constant colour in the node's panel
		Fixture.find(RTMainframe.editParPanel, RTColorPicker.class).setColorAndNotify(Color.MAGENTA);
		// A constant colour needs no intersection, so evalColor works on null.
		assertEquals(Color.MAGENTA, red.colorPort.evalColor(null));

		// connect a Lambertian node to the colour port through its connector button
		RTConnectorButton button = Fixture.find(red.colorPort.getPanel(), RTConnectorButton.class);
		button.connectedBtn.doClick();
		JMenuItem lambertian = null;
		for (Component item : button.typePopup.getComponents())
			if (item instanceof AddNodeType && ((AddNodeType) item).getText().equals("Lambertian"))
				lambertian = (JMenuItem) item;
		assertNotNull(lambertian);
		lambertian.doClick();
		assertTrue(red.colorPort.getPort() instanceof Lambertian);
		// The tree shows the new node under its material and port.
		assertEquals("Lambertian", RTMainframe.materialTreeRoot.getChildAt(1).getChildAt(0).getChildAt(0).toString());

		// The button is looked up again from the port's panel after the change.
		button = Fixture.find(red.colorPort.getPanel(), RTConnectorButton.class);
		button.connectedBtn.doClick();
		((JMenuItem) button.typePopup.getComponent(0)).doClick();
		assertNull(red.colorPort.getPort());
		assertEquals(0, RTMainframe.materialTreeRoot.getChildAt(1).getChildCount());
		// Hides the popup so no menu is left open after the test.
		button.typePopup.setVisible(false);
	}

	/**
	 * The timeout ends the test if a dialog is never answered and the action blocks.
	 */
	@Test(timeout = 60000)
	public void saveAndLoadDataRestoreTheSetup() throws Exception {
		start("MirrorBoxScene", 30, 20);
		Data saved = Data.getInstance();
		saved.bucketSize = 33;
		File tex = tmp.newFile("sky.png");
		ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", tex);
		answerDialogs(tex);
		fire(RTMainframe_Listener.BGTEXTURE_LOAD);
		File dat = new File(tmp.getRoot(), "setup.dat");
		// The chooser picks the file the setup is saved to.
		answerDialogs(dat);
		fire(RTMainframe_Listener.SAVE_SCENERY);
		assertTrue(dat.length() > 0);

		// Changes made after saving must be undone by loading.
		saved.bucketSize = 50;
		saved.resolutionX = 60;
		RTMainframe before = RTMainframe.getInstance();
		// the background texture is gone: its search is cancelled
		assertTrue(tex.delete());
		// The chooser picks the saved file, then the search for the deleted texture is cancelled
		// with null.
		answerDialogs(dat, null);
		fire(RTMainframe_Listener.LOAD_SCENERY);
		Data loaded = Data.getInstance();
		assertNotSame(saved, loaded);
		assertEquals(33, loaded.bucketSize);
		assertEquals(30, loaded.resolutionX);
		assertEquals(30, loaded.imageBuffer.getImage().getWidth());
		assertTrue(loaded.scene.getSourceGeometry().getBackgroundTexture().getLinearInterpolation());
		assertTrue(loaded.scene instanceof MirrorBoxScene);
		assertEquals(4, loaded.matList.size());
		assertEquals("Blue Reflective", loaded.matList.get(3).toString());
		// the window is rebuilt from the loaded data
		assertNotSame(before, RTMainframe.getInstance());
		assertEquals(4, RTMainframe.materialTreeRoot.getChildCount());
		// A render after loading uses the loaded width of 30.
		Fixture.render();
		assertEquals(30, loaded.imageBuffer.getImage().getWidth());
	}

	@Test
	public void autoRefreshRendersOnEveryChange() throws Exception {
		start("EmptyScene", 8, 8);
		RTMainframe.nrOfThreadsSlider.setValueAndNotify(2);
		// Without auto refresh a change starts no render.
		assertNull(Data.getInstance().postProcThread);
		// Once it is on, the next change starts a render with the new three threads.
		RTMainframe.autoRefreshCheckbox.setSelected(true);
		RTMainframe.nrOfThreadsSlider.setValueAndNotify(3);
		assertNotNull(Data.getInstance().postProcThread);
		assertEquals(3, Data.getInstance().threadList.size());
	}

	@Test
	public void quitExits() throws Exception {
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), JobsTest.class.getName()).inheritIO().start();
		// Exit code 0 shows that Quit ended the child process, which would otherwise exit with 3.
		assertEquals(0, p.waitFor());
	}

	/** Started by quitExits: opens the window and clicks Quit. */
	public static void main(String[] args) throws Exception {
		RTMainframe.main(new String[0]);
		RTMainframe.quitButton.doClick();
		System.exit(3);
	}

	@Test
	public void matrixDemoPrintsNumbers() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out));
		// Standard output is captured to check the demo's printed text and restored in finally.
		try {
			Matrix.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		// The expected text has no line break between the first vector and the next label.
		assertTrue(out.toString().contains("Scale:\n(0.0, 4.5, 0.0)Translate:\n(0.0, 1.5, 0.0)"));
	}
}
