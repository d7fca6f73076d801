package material;

import primitives.Intersection;

/**
 * The DoubleProvider; a double-like value that can be connected to other ports.
 * Only the evalDouble(Intersection) Method has to be implemented.
 */
public interface DoubleProvider extends DefaultProvider {


	/**
	 * This is called once per shaded intersection. DoublePort may clamp the result to its limits.
	 */
	public abstract double evalDouble(Intersection i);

}
