/*
 * Holds one sample at grid position (x, y) on refinement level sampling, kept in the shared
 * sampledImage; its children on level sampling + 1 sit at (2x, 2y) through (2x + 1, 2y + 1). A
 * sample's color is traced lazily or, once subdivided, averaged from its children.
 * subdivideAdaptive adds children only where a same-level neighbour differs by more than
 * samplingContrast.
 */
package raytracer;

import data.Data;

import java.awt.Color;

import misc.ColorMath;

import primitives.Ray;
import primitives.Vector2d;

public class ImageSample {

	private Color color;
	private int x, y;
	private int sampling;
	private boolean hasChildren = false;
	
	public ImageSample(int sampling, int x, int y) {
		this.sampling = sampling;
		this.x = x;
		this.y = y;
	}
	
	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getSampling() {
		return sampling;
	}

	public Color getColor() {
		// The mean is recomputed from the children on every call, so deeper refinement shows up
		// without a reset.
		if (hasChildren) {
			Color[] cArray = new Color[4];
			
			cArray[0] = Data.getInstance().sampledImage.getColorOfSample(2 * x, 2 * y, sampling+1);
			cArray[1] = Data.getInstance().sampledImage.getColorOfSample(2 * x, 2 * y+1, sampling+1);
			cArray[2] = Data.getInstance().sampledImage.getColorOfSample(2 * x+1, 2 * y, sampling+1);
			cArray[3] = Data.getInstance().sampledImage.getColorOfSample(2 * x+1, 2 * y+1, sampling+1);
	
			color = ColorMath.meanRGBA(cArray);
		}
		else if (color == null) traceRay();
		
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}
	
	public void traceRay() {
		Ray r = Data.getInstance().scene.getCamera().getRay(getVector2d());
		color = Data.getInstance().scene.getRenderGeometry().traceRay(r);
	}
	
	public void subdivideAdaptive() {
		
		if (isToRefine()) {
			subdivide();
		}
		
	}
	
	public void subdivide() {
		
		// The hasChildren guard keeps repeated calls from adding the four children twice.
		if (!hasChildren) {
			Data.getInstance().sampledImage.addSample(new ImageSample(sampling + 1, 2 * x, 2 * y));
			Data.getInstance().sampledImage.addSample(new ImageSample(sampling + 1, 2 * x, 2 * y + 1));
			Data.getInstance().sampledImage.addSample(new ImageSample(sampling + 1, 2 * x + 1, 2 * y));
			Data.getInstance().sampledImage.addSample(new ImageSample(sampling + 1, 2 * x + 1, 2 * y + 1));
			
			hasChildren = true;
		}
		
	}

	private boolean isToRefine() {
		
		// A difference with any one of the four same-level neighbours is enough to refine.
		if (!ColorMath.isDifferent(getColor(), Data.getInstance().sampledImage.getColorOfSample(x + 1, y, sampling), Data.getInstance().samplingContrast) && !ColorMath.isDifferent(getColor(), Data.getInstance().sampledImage.getColorOfSample(x - 1, y, sampling), Data.getInstance().samplingContrast) && !ColorMath.isDifferent(getColor(), Data.getInstance().sampledImage.getColorOfSample(x, y + 1, sampling), Data.getInstance().samplingContrast) && !ColorMath.isDifferent(getColor(), Data.getInstance().sampledImage.getColorOfSample(x, y - 1, sampling), Data.getInstance().samplingContrast))
			return false;
		
		return true;
	}
	
	private Vector2d getVector2d() {
		// Each level halves the spacing; e.g. sampling 1 and x 3 give 1.5 plus a quarter of the
		// camera's pixel distance.
		double rayToPixelOffset = Data.getInstance().scene.getCamera().getPixelDistance()*Math.pow(2, -sampling)/2;
		return new Vector2d(x * Math.pow(2, -sampling) + rayToPixelOffset, y * Math.pow(2, -sampling) + rayToPixelOffset);
	}
	
}
