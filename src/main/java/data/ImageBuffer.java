/*
 * Holds the rendered picture as an ARGB image sized from Data's resolution. Pixels and whole
 * buckets are written under the buffer's lock, and each bucket write repaints the frame registered
 * in Data, which paints this image. saveToFile writes the image through ImageIO.
 */
package data;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import raytracer.Bucket;

public class ImageBuffer {
	private BufferedImage img;
	
	public ImageBuffer() {
		// Registers itself in Data before allocating, so a new buffer replaces the old one for
		// every reader that looks it up there.
		Data.getInstance().imageBuffer = this;
		img = new BufferedImage(Data.getInstance().resolutionX, Data.getInstance().resolutionY, BufferedImage.TYPE_INT_ARGB); 
	}
	
	public BufferedImage getImage() {
		return img;
	}
	
	public synchronized void writePixel(int x, int y, Color c) {
		img.setRGB(x, y, c.getRGB());
	}
	
	public synchronized void writeBucket(Bucket b) {
		Color[][] content = b.getContent();
		Color c;
		
		for (int x=0; x<content.length; x++) {
			for (int y=0; y<content[x].length; y++) {
				c = content[x][y];
				// Null cells are skipped, so a partly filled bucket keeps the pixels already in
				// the image.
				if (c != null) {
					img.setRGB(x+b.getMinX(), y+b.getMinY(), c.getRGB());
				}
			}
		}
		
		// Needs Data's imageBufferFrame to be set before any bucket is written.
		Data.getInstance().imageBufferFrame.repaint();
	}
	
	public void saveToFile(File file, String extension) {
		try {
			if (file != null && ((file.isFile() && file.canWrite()) || !file.exists())) {
				// ImageIO.write returns false when no writer accepts this image type for the
				// format, and that case triggers the opaque copy below.
				boolean written = ImageIO.write(this.img, extension, file);
				if (!written) {
					// formats without alpha (jpg, bmp) take an RGB copy
					BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
					rgb.getGraphics().drawImage(img, 0, 0, null);
					written = ImageIO.write(rgb, extension, file);
				}
				if (written) {
					System.out.println("Image saved to " + file.getPath());
				} else {
					System.out.println("Could not write image to file...");
				}
			} else {
				System.out.println("Could not save image - write protected or invalid path specified.");
			}
		} catch (IOException e) {
			System.out.println("Could not write image to file...");
		}
				
	}
}
