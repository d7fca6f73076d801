/*
 * Solves a quadratic equation and returns zero, one or two real roots.
 */
package misc;

public class MathHelper {

	private MathHelper() {}

	public static double[] solveQuadrEq( double a, double b, double c ) {
		double d = b*b-4*a*c;

		if( d < 0 ) return new double[0];
		if( d == 0 ) {
			double[] ret = new double[1];
			ret[0] = -b/(2*a);
			return ret;	
		}
		double[] ret = new double[2];
		double sqrtD = Math.sqrt( d );

		// Dividing by a negative 2a swaps which branch is smaller, so the roots always come back
		// in ascending order.
		if( a < 0 ) {
			ret[0] = (-b + sqrtD) / (2*a);
			ret[1] = (-b - sqrtD) / (2*a);
		}
		else {
			ret[1] = (-b + sqrtD) / (2*a);
			ret[0] = (-b - sqrtD) / (2*a);
		}

		return ret;
	}
}
