/*
 * Waits for every render thread, then writes the image to outputPath when one is set and prints
 * the overall, setup and render times in seconds.
 */
package raytracer;

import data.Data;

import misc.ImageFileFilter;

public class PostProcessing implements Runnable {

	public void run() {
		
		synchronized(this) {
			try {
				for (Thread t : Data.getInstance().threadList) t.join();
			} catch (InterruptedException e1) {
				// An interrupt, as sent when a render restarts, ends the task without saving or
				// timing.
				return;
			}
		}
		
		if (Data.getInstance().outputPath != null) Data.getInstance().imageBuffer.saveToFile(Data.getInstance().outputPath, ImageFileFilter.getExtension(Data.getInstance().outputPath));
		
		Data.getInstance().renderTimeEnd = System.currentTimeMillis();
		
		System.out.println("Rendering finished.");
		System.out.println("Overall Time:\t\t" + (Data.getInstance().renderTimeEnd - Data.getInstance().overallStart) / 1000.0);
		System.out.println("Setup Time:\t\t" + (Data.getInstance().renderTimeStart - Data.getInstance().overallStart) / 1000.0);
		System.out.println("Render Time:\t\t" + (Data.getInstance().renderTimeEnd - Data.getInstance().renderTimeStart) / 1000.0);
		
	}
	
	
	
}
