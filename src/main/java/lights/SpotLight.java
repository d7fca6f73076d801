/*
 * A point light limited to a cone around the axis from its position toward lookAt. A point is lit
 * only if it lies within the cut-off angle of that axis and is also unshadowed by the point-light
 * test.
 */
package lights;

import primitives.Vector3d;
import primitives.Vertex;

import render.Geometry;

public class SpotLight extends PointLight {
	
	protected Vector3d dir;
	protected double cuttOffAngle;

	private static final long serialVersionUID = -7037418945983232294L;

	public SpotLight(double intensity,Vertex position,Vector3d lookAt, double halfAngle){
		super(intensity, position);
		dir = lookAt.minus(position.getPos()).getNormalized();
		cuttOffAngle = halfAngle;
	}
	
	public boolean isShadowed(Vertex pos, Geometry s) {
		
		Vector3d dir2pos = super.getLightDirection(pos);
		// The acos of the dot product of two unit vectors gives the angle in radians, so halfAngle
		// is in radians, e.g. with a cut-off of 0.5 a point 0.6 off the axis counts as shadowed.
		double angle2pos = Math.acos(dir.scalarproduct(dir2pos));
		
		// points outside the cone count as shadowed
		if(Math.abs(angle2pos) > cuttOffAngle || super.isShadowed(pos, s)){
			return true;
		}	
	
		return false;
	}
	
	
	
}
