package data;

import java.awt.Color;
import java.util.LinkedList;

import raytracer.ImageSample;

/**
 * Samples stored per sampling level at index level(s) = s - samplingPreview, so the preview level
 * is index 0. Each level doubles the resolution of the one below.
 */
public class SampledImage {
	private ImageSample imgSamples[][][];

	public SampledImage() {
		Data.getInstance().sampledImage = this;
		// The top level is at least sampling 0, so the pixel level exists even when samplingMax is
		// negative. For preview -2 and max 1 the length is 4.
		imgSamples = new ImageSample[level(Math.max(Data.getInstance().samplingMax, 0))+1][][];
		for (int i=Data.getInstance().samplingPreview; i<=Math.max(Data.getInstance().samplingMax, 0); i++) {
			// twice the size of the coarser level: the children of its samples at the image's edge may reach beyond it
			int scale = (int) Math.pow(2, level(i));
			// For 768x576 with preview -2 the base is 192x144, giving 768x576 at sampling 0 and
			// 1536x1152 at sampling 1. For a width of 770 the base is ceil(192.5) = 193, so level
			// 0 has 772 ≥ 770 columns.
			imgSamples[level(i)] = new ImageSample[(int) Math.ceil(Data.getInstance().resolutionX*Math.pow(2, Data.getInstance().samplingPreview))*scale][(int) Math.ceil(Data.getInstance().resolutionY*Math.pow(2, Data.getInstance().samplingPreview))*scale];
		}
	}
	
	/**
	 * Subdivides the samples of the next coarser level covering the pixel: unconditionally up to
	 * samplingMin, adaptively above it. At the preview level it only reads.
	 */
	public Color processPixel(int x, int y, int sampling) {
		// Does this pixel get sampled further (adaptively, or unconditionally)?
		if (level(sampling) > 0) {
			for (ImageSample sample : getSamplesForPixel(x, y, sampling-1)) {
				if (sampling > Data.getInstance().samplingMin) {
					sample.subdivideAdaptive();
				} else {
					sample.subdivide();
				}
			}
		}
		return getColorOfSample(x, y, 0);
	}
	
	/**
	 * <b>getSamplesForPixel</b><br>
	 * Returns the existing samples of the given sampling level that cover the pixel.
	 */
	private LinkedList<ImageSample> getSamplesForPixel(int x, int y, int sampling) {
		LinkedList<ImageSample> result = new LinkedList<ImageSample>();
		
		// higher res level: collect all samples inside the pixel
		if (sampling > 0) {
			// A pixel covers 2^s x 2^s samples. For s=1, pixel (3,2) covers (6..7, 4..5).
			int sideLength = (int) Math.pow(2, sampling);
			int rootX = x*sideLength;
			int rootY = y*sideLength;
			ImageSample sample;
			for (int localX=0; localX < sideLength; localX++) {
				for (int localY=0; localY < sideLength; localY++) {
					sample = imgSamples[level(sampling)][rootX+localX][rootY+localY];
					if (sample != null) {
						result.add(sample);
					}
				}
			}
			return result;
			
		// pixel level or lower res level: the single sample covering the pixel
		} else {
			// Coarser coordinates are truncated. For s=-2, pixel (5,6) maps to (1,1).
			double multiplier = Math.pow(2, sampling);
			ImageSample sample = imgSamples[level(sampling)][(int) (x*multiplier)][(int) (y*multiplier)];
			if (sample != null) {
				result.add(sample);
			}
			return result;
		}
	
	}
	
	public void addSample(ImageSample sample) {
		// Overwrites any sample already stored at that position.
		imgSamples[level(sample.getSampling())][sample.getX()][sample.getY()] = sample;
	}
	
	/**
	 * <b>getColorOfSample</b><br>
	 * Returns the Color of an arbitrary ImageSample.<br>
	 * If the sample exists, its color is used. At the lowest sampling level a missing sample is created,
	 * otherwise the covering sample of the next lower sampling level is used recursively. 
	 * 
	 * @param x The x coordinate of the sample in samplingLevel pixels,
	 * @param y The y coordinate of the sample in samplingLevel pixels,
	 * @param samplingLevel The level of detail of the sample to be fetched. 
	 * @return The Color of the sample.
	 */
	public Color getColorOfSample(int x, int y, int samplingLevel) {
		// Clamping lets callers ask for neighbours outside the image; -1 becomes 0.
		x = Math.max(x, 0);
		y = Math.max(y, 0);
		x = Math.min(x, imgSamples[level(samplingLevel)].length-1);
		y = Math.min(y, imgSamples[level(samplingLevel)][0].length-1);
		
		if (imgSamples[level(samplingLevel)][x][y] != null) {
			return imgSamples[level(samplingLevel)][x][y].getColor();
		// is this the minimal sampling level used?
		} else if (level(samplingLevel) == 0) {
			imgSamples[level(samplingLevel)][x][y] = new ImageSample(samplingLevel, x, y);
			return imgSamples[level(samplingLevel)][x][y].getColor();
		// go one level lower (coarser)
		} else {
			// Halving picks the covering coarser sample: (7,5) becomes (3,2).
			return getColorOfSample(x/2, y/2, samplingLevel-1);
		}
	}
	
	/**
	 * <b>clearSamplesOfPixel</b><br>
	 * Deletes all samples associated with a pixel,
	 * ensuring that the next processing of this pixel is using the current parameters. 
	 */
	private void clearSamplesOfPixel(int x, int y) {
		for (int i=0; i<Data.getInstance().samplingMax; i++) {
			int multiplier = (int) Math.pow(2, i);
			imgSamples[level(i)][x*multiplier][y*multiplier] = null;
		}
	}
	
	/**
	 * Reads the current samplingPreview, so changing it after construction shifts every index.
	 */
	public static int level(int lvl) {
		return lvl - Data.getInstance().samplingPreview;
	}
}
