/*
 * A light at a position. Its direction at a point is the unit vector from the light to that point.
 * The shadow test counts only hits nearer than the light.
 */
package lights;

import primitives.Intersection;
import primitives.Ray;
import primitives.Vector3d;
import primitives.Vertex;

import render.Geometry;

public class PointLight extends DirectLight {

	private static final long serialVersionUID = -3833383185733439141L;
	
	protected Vertex position;
	
	public PointLight(double lightIntensity, Vertex lightPosition){
		super(lightIntensity);
		position = lightPosition;
	}
	
	@Override
	public boolean isShadowed(Vertex pos, Geometry s) {
		Vector3d lightDir = getLightDirection(pos);
		// A null direction is treated as shadowed.
		if (lightDir == null) {
			return true;
		}
		Ray r = getShadowRay(pos);
		Intersection shadowInters = s.getNearestIntersection(r);
		double dist = position.minus(pos).getLength();
		// only occluders between the point and the light count
		if ((shadowInters != null) && (shadowInters.getDistance() < dist)) {
			return true;
		}
		
		return false;
	}

	public Vector3d getLightDirection(Vertex pos){
		return pos.minus(position).getNormalized();
	}


}
