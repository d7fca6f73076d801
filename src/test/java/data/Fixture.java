package data;

import java.awt.Window;

import raytracer.Camera;
import raytracer.RenderManager;

import render.Scene;

/**
 * Test helper: a fresh Data with a scene, a render that waits for its end, and cleaning up.
 */
public class Fixture {

	/** A fresh Data holding the scene with its camera, rendering at the given size. */
	public static Data scene(Scene s, int width, int height) {
		Data d = new Data();
		d.scene = s;
		s.setCamera(new Camera(Math.PI / 3.0));
		d.resolutionX = width;
		d.resolutionY = height;
		return d;
	}

	/** Renders as the Render button does and waits until the image is done. */
	public static void render() throws InterruptedException {
		RenderManager.startRender();
		waitForRender();
	}

	public static void waitForRender() throws InterruptedException {
		if (Data.getInstance().postProcThread != null)
			Data.getInstance().postProcThread.join();
	}

	/** Waits for a running render and closes all windows. */
	public static void closeAll() throws InterruptedException {
		waitForRender();
		for (Window w : Window.getWindows())
			w.dispose();
	}
}
