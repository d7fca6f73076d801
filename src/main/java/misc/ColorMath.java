/*
 * Provides static helpers on java.awt.Color: alpha blending, per-channel add, scale, multiply and
 * subtract, plain and weighted averages, and a threshold comparison. alphaBlend is built from
 * multiplyRGB and add. It turns the 0–255 alpha into a 0–1 factor through the float overload of
 * Util.rescale. The integer helpers cap channels at 255.
 */
package misc;

import java.awt.Color;

import primitives.Vector3d;

/** Color.getRGB: 8  bits for A, R, G, B
 * @param premultiplied states if the foreground color (fg) is multiplied with it's alpha channel
 * @param bg background color
 * @param fg transparent foreground color
 * @return the alpha blended color of b and fg
 */

public class ColorMath {
	
	/**
	 * For fg red 200 with alpha 128, the factor is 128/255 ≈ 0.502, so fg red becomes 100. A bg
	 * red of 100 is scaled by ≈ 0.498 to 49, and the sum gives 149. The resulting alpha is bg
	 * alpha plus fg alpha, capped at 255.
	 */
	public static Color alphaBlend(Color bg, Color fg, boolean premultiplied) {
		if(!premultiplied) {
			fg = multiplyRGB(fg, Util.rescale(fg.getAlpha(), 0, 255, 0, 1.0f));
		}
		bg = multiplyRGB(bg, (1.0f-Util.rescale(fg.getAlpha(), 0, 255, 0, 1.0f)));
		return add(bg, fg);
	}
	
	/**
	 * Alpha is summed like the other channels. Only an upper clamp is applied, since inputs are
	 * non-negative.
	 */
	public static Color add(Color a, Color b) {
		return new Color(
				Math.min(255, a.getRed()+b.getRed()), 
				Math.min(255, a.getGreen()+b.getGreen()), 
				Math.min(255, a.getBlue()+b.getBlue()), 
				Math.min(255, a.getAlpha()+b.getAlpha()));
	}
	
	/**
	 * Alpha is ignored, and each component is a signed difference between -255 and 255.
	 */
	public static Vector3d sub(Color a, Color b) {
		return new Vector3d((a.getRed()-b.getRed()), (a.getGreen()-b.getGreen()), (a.getBlue()-b.getBlue()));
	}
	
	public static Color multiplyRGB(Color c, float f) {
		// The cast truncates toward zero and alpha passes through unchanged. A negative f yields a
		// negative channel, which the Color constructor rejects with IllegalArgumentException.
		return new Color((int)Math.min(255, c.getRed()*f), (int)Math.min(255, c.getGreen()*f), (int)Math.min(255, c.getBlue()*f), Math.min(255, c.getAlpha()));
	}
	
	public static Color multiplyRGBA(Color c1, Color c2) {
		// getRGBComponents returns four floats in [0,1], with alpha last, so every product stays
		// in range.
		float[] c1Array = c1.getRGBComponents(null);
		float[] c2Array = c2.getRGBComponents(null);
		float[] result = new float[c1Array.length];
		for(int i = 0; i < c1Array.length; i++) {
			result[i] = c1Array[i] * c2Array[i];
		}
		return new Color(result[0], result[1], result[2], result[3]);
	}
	
	public static Color meanRGBA(Color[] cArray) {
		int r = 0;
		int g = 0;
		int b = 0;
		int a = 0;
		for(Color c : cArray) {
			r+=c.getRed();
			g+=c.getGreen();
			b+=c.getBlue();
			a+=c.getAlpha();
		}
		// Integer division truncates. An empty array divides by zero and throws
		// ArithmeticException.
		r/=cArray.length;
		g/=cArray.length;
		b/=cArray.length;
		a/=cArray.length;
		
		return new Color(r,g,b,a);
	}
	
	public static Color meanRGBA(Color[] cArray, double[] wArray) {
		// Mismatched lengths print a message and return null instead of throwing.
		if(cArray.length!=wArray.length) {
			System.out.println("Error in meanRGBA: different number of colors and weights");
			return null;
		}
		double r = 0;
		double g = 0;
		double b = 0;
		double a = 0;
		double weightSum = 0;
		
		for(int i = 0; i < cArray.length; i++) {
			r+=cArray[i].getRed()*wArray[i];
			g+=cArray[i].getGreen()*wArray[i];
			b+=cArray[i].getBlue()*wArray[i];
			a+=cArray[i].getAlpha()*wArray[i];
			weightSum+=wArray[i];
		}
		// Dividing by the weight sum normalizes the weights. Red values 0 and 255 with weights 1
		// and 3 give 765/4 = 191.25, which the cast truncates to 191.
		r/=weightSum;
		g/=weightSum;
		b/=weightSum;
		a/=weightSum;
		
		return new Color((int)r,(int)g,(int)b,(int)a);
	}
	
	public static boolean isDifferent(Color c1, Color c2, Color threshold) {
		// A difference exactly equal to the threshold channel does not count as different.
		if(	Math.abs(c1.getRed()-c2.getRed()) 	 > threshold.getRed() ||
			Math.abs(c1.getGreen()-c2.getGreen())> threshold.getGreen() ||
			Math.abs(c1.getBlue()-c2.getBlue())  > threshold.getBlue() 	||
			Math.abs(c1.getAlpha()-c2.getAlpha())> threshold.getAlpha())
			return true;
		return false;
	}

}
