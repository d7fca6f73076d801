/*
 * Renders one rectangular tile of the image. process fills a sizeX by sizeY color array, indexed
 * [x][y] from the corner (minX, minY), and hands it to the shared image buffer twice: first with a
 * white border as a progress marker, then with the finished pixels.
 */
package raytracer;

import data.Data;

import java.awt.Color;

import primitives.Ray;

public class Bucket {
	
	private int minX, minY, sizeX, sizeY, sampling;

	
	public int getMinX() {
		return minX;
	}

	public int getMinY() {
		return minY;
	}

	public Color[][] getContent() {
		return content;
	}

	private Color[][] content;
	
	public Bucket(int minX, int minY, int sizeX, int sizeY, int sampling) {
		
		this.minX = minX;
		this.minY = minY;
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		this.sampling = sampling;
		
	}
	
	public void process() {
		
		// sizeX and sizeY must be at least 1, because the outline writes to indices sizeX - 1 and
		// sizeY - 1.
		content = new Color[sizeX][sizeY];
		
		//outline the bucket while it is being rendered
		for (int x = 0; x < sizeX; x++) {
			content[x][0] = Color.WHITE;
			content[x][sizeY - 1] = Color.WHITE;
		}
		for (int y = 0; y < sizeY; y++) {
			content[0][y] = Color.WHITE;
			content[sizeX - 1][y] = Color.WHITE;
		}
			
		Data.getInstance().imageBuffer.writeBucket(this);
		
		for (int x = 0; x < content.length; x++) {
			for (int y = 0; y < content[x].length; y++) {
				
				if (Data.getInstance().samplingEnable) {
					Color c = Data.getInstance().sampledImage.processPixel(minX + x, minY + y, sampling);
					// A null result leaves the entry as it was, which is white on the border and
					// null inside.
					if (c != null) content[x][y] = Data.getInstance().sampledImage.processPixel(minX + x, minY + y, sampling);
				} else {
					// The 0.5 offsets aim at the pixel centre; e.g. pixel (10, 4) of a bucket at
					// (64, 0) uses (74.5, 4.5).
					Ray r = Data.getInstance().scene.getCamera().getRay(minX + x + 0.5, minY + y + 0.5);
					content[x][y] = Data.getInstance().scene.getRenderGeometry().traceRay(r);
				}
				
			}
		} 
		
		Data.getInstance().imageBuffer.writeBucket(this);
		
	}
	
	public String toString() {
		return "[Bucket: X " + minX + " -> " + (minX + sizeX - 1) + "; Y " + minY + " -> " + (minY + sizeY - 1) + " ; " + 
				"Sampling: " + sampling + "]";
	}
	
}
