/*
 * Plain data holder for one light's effect at a point, as returned by illuminate: direction,
 * color, intensity and a shadow flag, all public fields filled by the constructor.
 */
package lights;

import java.awt.Color;

import primitives.Vector3d;

public class IlluminationDescriptor {
	
	public Vector3d lightDirection;
	public Color lightColor;
	public double intensity;
	public boolean isShadowed;
	
	
	@Override
	public String toString() {
		return "IlluminationDescriptor [lightDirection=" + lightDirection
				+ ", lightColor=" + lightColor + ", intensity=" + intensity
				+ ", isShadowed=" + isShadowed + "]";
	}


	public IlluminationDescriptor(Vector3d lD, Color lC, double inten, boolean shadowed){
		lightDirection = lD;
		lightColor = lC;
		intensity = inten;
		isShadowed = shadowed;
	}
	
}
