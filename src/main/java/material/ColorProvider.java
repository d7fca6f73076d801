package material;

import java.awt.Color;

import primitives.Intersection;

/**
* The ColorProvider; a Color that can be connected to Material propperties for evaluating shaders.
* Compare DoubleProvider and VectorProvider
*/
public interface ColorProvider extends DefaultProvider {

	/** Calculates a color value. */
	public abstract Color evalColor(Intersection i);

}
