/*
 * Render worker that processes buckets from the shared iterator until none remain or it is
 * interrupted.
 */
package raytracer;

import data.Data;

public class RenderThread implements Runnable {

	public void run() {
		while (Data.getInstance().bucketListIterator.hasNext() && !Thread.interrupted()) {
			Bucket b;
			synchronized(Data.getInstance().bucketListIterator) {
				// Checked again under the lock because another thread may have taken the last
				// bucket meanwhile.
				if (!Data.getInstance().bucketListIterator.hasNext()) break;
				b = Data.getInstance().bucketListIterator.next();
			}
			b.process();
		}
	}
	
}
