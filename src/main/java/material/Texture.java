package material;

import gui.RTShaderTreeNode;

import java.awt.Color;

import primitives.Intersection;
import primitives.Vector3d;

/** A texture.
 * We consider a texture as function t(u,v) in <br>
 * [0,1]x[0,1] -> Color <br>
 * <b>but more general</b> we also have differentials Du t dDv t
 * */
public interface Texture extends RTShaderTreeNode, DefaultProvider{

	/** Method for getting a color value.
	 * Be careful with the i parameter -- i.position.<br>
	 * Note that in many cases the position at the intersection itself should
	 * be not used! In this case use makeIntersection(point) for creating a new
	 * intersection object.*/
	public Color getColor(Intersection i, double u, double v);
	
	/** Differential (whatever that means in our context, that is) of Texture in u-direction*/
	public Vector3d differentiateU(Intersection i, double u, double v);


	/** Differential (whatever that means in our context, that is) of Texture in v-direction */
	public Vector3d differentiateV(Intersection i, double u, double v);


}
