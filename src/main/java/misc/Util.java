/*
 * Offers static numeric helpers for linear range mapping and decimal rounding, and makes a path
 * relative to the working directory.
 */
package misc;

import java.io.File;

public class Util {

	/** Linearly maps a number from the interval [sourceMin, sourceMax] to [targetMin, targetMax]
	 */
	public static double rescale(double value, double sourceMin, double sourceMax, double targetMin, double targetMax) {
		// Values outside the source range are extrapolated. For example, 5 in [0,10] mapped to
		// [100,200] gives 5*100/10+100 = 150.
		return (value - sourceMin) * ((targetMax - targetMin))/(sourceMax - sourceMin) + targetMin;
	}
	
	public static float rescale(float value, float sourceMin, float sourceMax, float targetMin, float targetMax) {
		return (value - sourceMin) * ((targetMax - targetMin))/(sourceMax - sourceMin) + targetMin;
	}
	
	public static double roundToDigitsAfterPoint(double value, int digitsAfterPoint) {
        double shift = Math.pow(10, digitsAfterPoint);
        // 3.14159 with 2 digits becomes 314.159, which rounds to 314 and divides back to 3.14.
        return Math.round(value * shift) / shift;
	}
	
	public static float roundToDigitsAfterPoint(float value, int digitsAfterPoint) {
        float shift = (float) Math.pow(10, digitsAfterPoint);
        // Math.round on a float returns an int, which is divided by the float shift.
        return Math.round(value * shift) / shift;
	}
	
	/* Relativize a project full path */
	public static String relativize(String path) {
		File p = new File(path);
	    File local = new File(".");
	    // A path outside the working directory comes back as its absolute path, since
	    // URI.relativize returns it unchanged.
	    return local.toURI().relativize(p.toURI()).getPath();
	}
}
