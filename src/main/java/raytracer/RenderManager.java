/*
 * Restarts rendering. It stops and joins any previous render and post-processing threads, then
 * rebuilds the scene geometry, image frame, sampled image and bucket list as needed. It then
 * starts nrOfThreads render threads sharing one bucket iterator, plus a post-processing thread
 * that waits for them.
 */
package raytracer;

import data.Data;
import data.SampledImage;

import gui.RTImageBufferFrame;

public class RenderManager {
	
	public static void startRender() {
		
		if (Data.getInstance().postProcThread != null && Data.getInstance().postProcThread.isAlive()) Data.getInstance().postProcThread.interrupt();
		
		for (Thread t : Data.getInstance().threadList) {
			if (t.isAlive()) t.interrupt();
		}
		
		for (Thread t : Data.getInstance().threadList) {
			try {
				t.join();
			} catch (InterruptedException e1) {
				// If the caller is interrupted while waiting, no new render starts.
				return;
			}
		}
		
		Data.getInstance().overallStart = System.currentTimeMillis();
		
		Data.getInstance().threadList.clear();
		
		Data.getInstance().scene.generateRenderGeo();
		
		if (Data.getInstance().imageBufferFrame == null) {
			new RTImageBufferFrame();
		} else if (Data.getInstance().refreshImageBuffer) {
			Data.getInstance().imageBufferFrame.refresh();
		}
		
		if (Data.getInstance().samplingEnable) {
			new SampledImage();
		} else Data.getInstance().sampledImage = null;
		
		// An existing bucket list is reused unless a refresh was requested; a new iterator always
		// restarts it from the first bucket.
		if (Data.getInstance().bucketList == null || Data.getInstance().refreshImageBuffer) BucketStackGenerator.generateBucketStack();
		Data.getInstance().bucketListIterator = Data.getInstance().bucketList.listIterator();
		
		Data.getInstance().renderTimeStart = System.currentTimeMillis();
		
		Data.getInstance().refreshImageBuffer = false;
		
		while (Data.getInstance().threadList.size() < Data.getInstance().nrOfThreads) {
			Thread t = new Thread(new RenderThread());
			Data.getInstance().threadList.add(t);
			t.start();
		}
		
		Data.getInstance().postProcThread = new Thread(new PostProcessing(), "PostProcessing");
		Data.getInstance().postProcThread.start();
		
	}
	
}
