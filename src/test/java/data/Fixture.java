package data;

import gui.RTMainframe;

import java.awt.Component;
import java.awt.Container;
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
		// The vertical field of view is pi / 3, which is 60 degrees.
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
		// The render counts as finished once the post-processing thread has ended. The field is
		// null before any render, and then nothing is waited for.
		if (Data.getInstance().postProcThread != null)
			Data.getInstance().postProcThread.join();
	}

	/** The first visible component of the type inside c. */
	@SuppressWarnings("unchecked")
	public static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			// Hidden components and everything inside them are skipped. The search goes depth
			// first, so a match deep inside an earlier child wins over a later sibling.
			if (!child.isVisible())
				continue;
			if (type.isInstance(child))
				return (T) child;
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Waits for a running render and closes all windows, the settings window included. */
	public static void closeAll() throws InterruptedException {
		waitForRender();
		for (Window w : Window.getWindows())
			w.dispose();
		// Cleared so that no later test reaches the disposed window through this field.
		RTMainframe.instance = null;
	}
}
