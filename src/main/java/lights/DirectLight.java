/*
 * Base for lights that arrive from a direction. Subclasses give the direction from the light
 * toward a point and decide whether that point is shadowed. illuminate packs both results, with
 * the light's color and intensity, into a descriptor.
 */
package lights;

import primitives.Intersection;
import primitives.Ray;
import primitives.Vector3d;
import primitives.Vertex;

import render.Geometry;

public abstract class DirectLight extends Light {

	private static final long serialVersionUID = -3134521490897994032L;

	public DirectLight(double lightIntensity) {
		super(lightIntensity);
	}
	
	public abstract Vector3d getLightDirection(Vertex pos);
	
	/**
	 * The ray runs against the light direction, toward the light. Its origin is moved 1e-5 along
	 * that way, so with a unit direction the start sits 0.00001 units off the surface.
	 */
	public Ray getShadowRay(Vertex pos) {
		Vector3d lightDir = getLightDirection(pos);
		Vector3d invLightDir = lightDir.times(-1.0);
		
		// start slightly off the surface to avoid hitting it again
		Vector3d offset = invLightDir.times(1e-5);
		Vertex newPos = pos.plus(offset);
		
		return new Ray(newPos, invLightDir, Ray.SHADOW_RAY, 1);
	}
	
	public abstract boolean isShadowed(Vertex pos, Geometry s);
	
	public IlluminationDescriptor illuminate(Intersection i, Geometry s){

		// Shadowing is tested first; both calls ask getLightDirection separately for the same
		// point.
		boolean shadowed = isShadowed(i.position, s);
		
		Vector3d lightDir = getLightDirection(i.position);

		return new IlluminationDescriptor(lightDir, col, intensity, shadowed);
	}
	
}
