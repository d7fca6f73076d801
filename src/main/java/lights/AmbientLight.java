/*
 * Light with no direction that is never shadowed: illuminate ignores the intersection and the
 * geometry and returns a zero direction with the light's color and intensity.
 */
package lights;

import primitives.Intersection;
import primitives.Vector3d;

import render.Geometry;

public class AmbientLight extends Light {

	private static final long serialVersionUID = 1253588691741289833L;
	
	public AmbientLight(double intensity) {
		super(intensity);
	}
	
	public IlluminationDescriptor illuminate(Intersection i, Geometry s) {
		// no relevant direction
		return new IlluminationDescriptor(new Vector3d(0,0,0), col, intensity, false);
	}
}
