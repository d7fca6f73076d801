/*
 * A light whose direction is the same at every point and is normalized once at construction. A
 * point is shadowed when its shadow ray hits anything at any distance, since this light has no
 * position to stop at.
 */
package lights;

import primitives.Intersection;
import primitives.Ray;
import primitives.Vector3d;
import primitives.Vertex;

import render.Geometry;

public class DirectionalLight extends DirectLight {
	
	private static final long serialVersionUID = 5738880596439441115L;
	
	protected Vector3d lightDirection;
	
	public DirectionalLight(double lightIntensity, Vector3d lightDir){
		super(lightIntensity);
		lightDirection = lightDir.getNormalized();
	}
	
	public Vector3d getLightDirection(Vertex pos) {
		return lightDirection;
	}
	
	public boolean isShadowed(Vertex pos, Geometry s) {
		Ray r = getShadowRay(pos);
		Intersection shadowInters = s.getNearestIntersection(r);
		if (shadowInters != null) {
			return true;
		}
		
		return false;		
	}
}
