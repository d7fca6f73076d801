package material;

import primitives.Intersection;
import primitives.Vector3d;

/**
 * A VectorProvider must be able to evaluate a {@link Vector3d} at a given {@link Intersection}.
 */
public interface VectorProvider extends DefaultProvider {

	/**
	 * Evaluates the {@link Vector3d} at the {@link Intersection} <code>i</code>.
	 * 
	 * @param i
	 * @return The evaluated vector.
	 */
	public Vector3d evalVector3d(Intersection i);

}
