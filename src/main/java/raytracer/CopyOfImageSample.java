/*
 * Builds a quadtree of samples over a rectangle. Constructing a node immediately either traces one
 * ray at its centre, when depth equals samplingMax, or splits it into four equal quadrants at
 * depth + 1 and takes the mean of their colors. A node made at depth d therefore traces
 * 4^(samplingMax - d) rays, and d must not exceed samplingMax for the recursion to stop.
 */
package raytracer;

import data.Data;

import java.awt.Color;

import misc.ColorMath;

import primitives.Ray;

public class CopyOfImageSample {

	private Color color;
	private CopyOfImageSample[] subsamples;
	private double boundsNorth, boundsSouth, boundsWest, boundsEast;
	private int depth;
	
	public CopyOfImageSample(double boundsNorth, double boundsSouth, double boundsWest, double boundsEast, int depth) {
		this.boundsNorth = boundsNorth;
		this.boundsSouth = boundsSouth;
		this.boundsWest = boundsWest;
		this.boundsEast = boundsEast;
		this.depth = depth;
		
		process();
	
	}
	
	public Color getColor() {
		return color;
	}
	
	public void traceOneRay() {
		// The north-south midpoint goes in as the first coordinate and the west-east midpoint as
		// the second.
		Ray r = Data.getInstance().scene.getCamera().getRay(boundsNorth + (boundsSouth - boundsNorth) / 2.0, boundsWest + (boundsEast - boundsWest) / 2.0);
		this.color = Data.getInstance().scene.getRenderGeometry().traceRay(r);
	}
	
	private void setColorFromSubsamples() {
		Color[] cArray = new Color[4];
		for (int i = 0; i < 4; i++) cArray[i] = subsamples[i].getColor();
		color = ColorMath.meanRGBA(cArray);
	}
	
	public void process() {
		
		if (depth == Data.getInstance().samplingMax) traceOneRay();
		else subdivide();
		
	}
	
	public void subdivide() {
		
		subsamples = new CopyOfImageSample[4];
		subsamples[0] = new CopyOfImageSample(boundsNorth, boundsNorth + (boundsSouth - boundsNorth) / 2.0, boundsWest, boundsWest + (boundsEast - boundsWest) / 2.0, depth + 1);
		subsamples[1] = new CopyOfImageSample(boundsNorth, boundsNorth + (boundsSouth - boundsNorth) / 2.0, boundsWest + (boundsEast - boundsWest) / 2.0, boundsEast, depth + 1);
		subsamples[2] = new CopyOfImageSample(boundsNorth + (boundsSouth - boundsNorth) / 2.0, boundsSouth, boundsWest, boundsWest + (boundsEast - boundsWest) / 2.0, depth + 1);
		subsamples[3] = new CopyOfImageSample(boundsNorth + (boundsSouth - boundsNorth) / 2.0, boundsSouth, boundsWest + (boundsEast - boundsWest) / 2.0, boundsEast, depth + 1);
	
		setColorFromSubsamples();
		
	}
	
	public void determineOrRefineColor() {
		
		// subdivide rebuilds all four children, each already resolved down to samplingMax, before
		// they are refined again and averaged.
		if (color != null && depth < Data.getInstance().samplingMax) {
			subdivide();
			for (CopyOfImageSample s : subsamples) s.determineOrRefineColor();
			setColorFromSubsamples();
		} else {
			traceOneRay();
		}
		
	} 
	
	
}
