package material;

import gui.RTShaderTreeNode;

import java.awt.Color;
import java.io.Serializable;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import primitives.Intersection;
import primitives.Ray;
import primitives.Vector3d;
import primitives.Vertex;

import render.Geometry;

/**
 * This class represents the material of objects in the scene.
 * It determines the color and the shader method of objects.
 *
 */

public class Material implements RTShaderTreeNode, Serializable 
{

	
	/**
	 * Increment this to invalidate the current material serialization version.
	 */
	private static final long serialVersionUID = 10003L;

	/**
	 * Adds two color objects by adding their RGB values
	 * and setting the whole value to 255, if it will exceed this limit.
	 * WARNING: This method has nothing to do with addition of two "real" colors,
	 * where you would add up the intensities instead of the color codes. 
	 * Use this carefully!
	 * @param c1 the first color
	 * @param c2 the second color
	 * @return the new color
	 */
	public static Color addColors(Color c1, Color c2)
	{
		// Each channel is summed and capped at 255, e.g. (200,100,0) + (100,100,10) gives
		// (255,200,10).
		int red = c1.getRed() + c2.getRed();
		int green = c1.getGreen() + c2.getGreen();
		int blue = c1.getBlue() + c2.getBlue();
		if (red > 255){
			red = 255;
		}
		if (green > 255){
			green = 255;
		}
		if (blue > 255){
			blue = 255;
		}
		return new Color(red, green, blue);
	}

	/**
	 * scales a color with a given factor.
	 * The values will be rounded.
	 * @param c the color
	 * @param factor the factor
	 * @return the scaled color
	 */
	public static Color scaleColor(Color c, double factor)
	{
		// Channels are rounded and only capped above, so the factor must not be negative, or Color
		// rejects the channel. For example, (100,50,3) times 0.5 gives (50,25,2).
		int red = (int) Math.round(c.getRed() * factor);
		int green = (int) Math.round(c.getGreen() * factor);
		int blue = (int) Math.round(c.getBlue() * factor);
		if (red > 255){
			red = 255;
		}
		if (green > 255){
			green = 255;
		}
		if (blue > 255){
			blue = 255;
		}
		return new Color(red, green, blue);
	}

	/**
	 * Creates a new Material with the given color.
	 * @param color the base color.
	 */
	public Material(Color color) {
		// The port fields are initialised before any constructor body runs, so they already exist
		// here.
		colorPort.setColor(color);
		name = "Material";
	}
	
	/** Creates a new Material with the given name and standard parameters */
	public Material(String name) {
		this.name = name;
	}
	
	/** Creates a new Material with the given color and degree of reflectivity.*/
	public Material(Color c, double degreeOfReflectivity)
	{
		colorPort.setColor(c);
		// Out-of-range input is clamped here because the port's limits clamp only provider output,
		// not the constant, e.g. 1.3 becomes 1.0.
		if (degreeOfReflectivity < 0 || degreeOfReflectivity > 1) {
			System.out.println("Warning: reflectivity of Material (" +
					degreeOfReflectivity + ") will be clamped to range [0, 1];");
			reflectivityPort.setDouble(Math.min(Math.max(degreeOfReflectivity, 0), 1));
		} else {
			reflectivityPort.setDouble(degreeOfReflectivity);
		}
		
		this.name = "Material";
	}
	
	/** Creates a new Material with the given color, reflectivity, and transparency.
	 */
	public Material(Color c, double degreeOfReflectivity, double transparency, double refractionIndex)
	{
		colorPort.setColor(c);
		if (degreeOfReflectivity < 0 || degreeOfReflectivity > 1) {
			System.out.println("Warning: reflectivity of Material (" + 
					degreeOfReflectivity + ") will be clamped to range [0, 1];");
			reflectivityPort.setDouble(Math.min(Math.max(degreeOfReflectivity, 0), 1));
		} else {
			reflectivityPort.setDouble(degreeOfReflectivity);
		}

		if (transparency < 0 || transparency > 1) {
			System.out.println("Warning: transparency of Material (" + 
					transparency + ") will be clamped to range [0, 1];");
			transparencyPort.setDouble(Math.min(Math.max(transparency, 0), 1));
		} else {
			transparencyPort.setDouble(transparency);
		}
		// The refraction index is stored as given, without clamping.
		this.refractionIndex.setDouble(refractionIndex);
		
		this.name = "Material";
	}

	/**
	 * Returns the color for the given intersection (material) and the recursive ray.
	 * @param scenery the scenery for reflection calculations
	 * @param intersect the intersection
	 * @return the sum of all lights shining on this object and any reflecting and
	 * transparent properties of the material.
	 */
	public Color shader(Geometry scenery, Intersection intersect) {
		Color lightsColor = Color.black;
		Color reflectedColor = Color.black;
		Color refractedColor = Color.black;
		
		// Bumping
		if(this.bumpPort != null && this.bumpPort.isConnected())
		{
			// This overwrites the intersection's normal in place, so reflection and refraction
			// below use the bumped normal.
			Vector3d bumpNormal = bumpPort.evalVector3d(intersect);
			intersect.normal = bumpNormal.getNormalized();
		}
		
		// Compute flux through surfaces from material properties:
		double localReflectivity = reflectivityPort.evalDouble(intersect);
		double localTransparency = transparencyPort.evalDouble(intersect);
		Color localColor = colorPort.evalColor(intersect);
		
		// The light fractions sum to 1, e.g. reflectivity 0.5 and transparency 0.2 give reflect
		// 0.4, diffuse 0.4 and transmitted 0.2.
		double reflectFact = localReflectivity * (1. - localTransparency);
		double diffuseFact = 1. - localTransparency - reflectFact;
		
		lightsColor = scaleColor(localColor, diffuseFact);
		
		// 1a. add reflecting colors.
		if (localReflectivity != 0 && intersect.ray.recursionsLeft != 0) {
			Ray rr = getReflectanceRay(intersect);
			reflectedColor = scenery.traceRay(rr);
			reflectedColor = scaleColor(reflectedColor, reflectFact);
		}
		else {
			localReflectivity = 0.;
		}
		

		// 1b. add transparent colors.
		if (localTransparency != 0 && intersect.ray.recursionsLeft != 0) {
			Ray tr = getTransparenceRay(intersect);
			// Under total reflection, the local and reflected colors are reused as the transmitted
			// part.
			if (tr == null) {		// total refletcance due to total reflection
				refractedColor = addColors(lightsColor, reflectedColor);
			}
			else {
				refractedColor = scenery.traceRay(tr);
			}
			refractedColor = scaleColor(refractedColor, localTransparency);
		}
		else {
			localTransparency = 0.;
		}
		
		// 2. add total color of light sources.
		return addColors(lightsColor,
					addColors(reflectedColor, refractedColor));
	}
	
	/**
	 * Creates the Ray for the Reflectance of this material.
	 * 
	 * @param i the relevant intersection
	 * @return the reflectance ray
	 */
	public Ray getReflectanceRay(Intersection i) {
		double s_p = i.ray.direction.scalarproduct(i.normal);
		// This mirrors the direction about the normal: r = d - 2(d·n)n.
		Vector3d reflectDir = i.normal.times(-s_p * 2.0).plus(i.ray.direction);
		reflectDir = reflectDir.getNormalized();
		// The origin moves 1e-5 along the new ray so it does not immediately hit the surface it
		// starts on.
		Vertex offsetPos = i.position.plus(reflectDir.times(1e-5));
		return new Ray(offsetPos, reflectDir, Ray.REFLECTION_RAY,
					i.ray.recursionsLeft - 1);
	}

	
	/**
	 * Creates the Ray for the Transparency of this material.
	 * 
	 * @param i the relevant intersection
	 * @return the transparence ray, or null on total reflectance
	 */
	public Ray getTransparenceRay(Intersection i) {
		double n1, n2;
		Vector3d normal = i.normal;
		double cos_phi = i.ray.direction.scalarproduct(i.normal);
		// A ray leaving the object swaps the indices, flips the normal and negates the cosine, so
		// the formula below serves both directions.
		if (cos_phi > 0.) {			// ray goes *out* of object!
			n1 = i.material.refractionIndex.evalDouble(i);
			n2 = 1.;
			normal = i.normal.times(-1.);	
			cos_phi = -cos_phi;
		}
		else {
			n1 = 1.;
			n2 = i.material.refractionIndex.evalDouble(i);
		}
		double q = n1 / n2;
		// This is Snell's law for sin² of the refracted angle. Leaving glass with n=1.5 at
		// cos=-0.6 gives 2.25 × 0.64 = 1.44 > 1, which is total reflection.
		double sin_2_phi = q * q * (1 - cos_phi * cos_phi);
		if (sin_2_phi > 1.) {			// total reflectance
			return null;
		}
		Vector3d transVect = i.ray.direction.times(q)
			.minus(normal.times(q * cos_phi + Math.sqrt(1 - sin_2_phi)));
		return new Ray(i.position.plus(transVect.times(1e-5)),
			   transVect, Ray.REFRACTION_RAY, i.ray.recursionsLeft - 1);
	}
	
	/** Color of the material.*/
	public final ColorPort colorPort = new ColorPort("color", new Color(0,0,0));

	/**
	 * Degree of reflectivity of the surface.
	 */
	public final DoublePort reflectivityPort = new DoublePort("reflectivity", 0., 1., 0.);

	/**
	 * How transparent is the object? defined from 0 (opaque) to 1 (transparent).
	 */
	public final DoublePort transparencyPort = new DoublePort("transparency", 0., 1., 0.);
	
	/** Index of refraction, used for transparent materials. */
	private final DoublePort refractionIndex = new DoublePort("Index of Refraction", 1, 5.6, 1.0);
	
	/** Bump provider for displacement mapping */
	public final VectorPort bumpPort = new VectorPort("bump", new Vector3d());
	public String name;
	
	public String toString()
	{
		return name;
	}


	/**
	 * Only connected ports appear in the tree, and constant-valued ports are omitted.
	 */
	public DefaultMutableTreeNode getNode() {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(this);
		if(colorPort.isConnected())
			node.add(colorPort.getNode());
		if(reflectivityPort.isConnected())
			node.add(reflectivityPort.getNode());
		if(transparencyPort.isConnected())
			node.add(transparencyPort.getNode());
		if(refractionIndex.isConnected())
			node.add(refractionIndex.getNode());
		if(bumpPort.isConnected()){
			node.add(bumpPort.getNode());
		}
		return node;
	}
	
	/**
	 * A new container is built on each call, but the port panels are cached and move to it,
	 * leaving any earlier container.
	 */
	public JPanel getPanel()
	{
		JPanel pan = new JPanel();
		pan.setLayout(new BoxLayout(pan, BoxLayout.Y_AXIS));
		pan.add(colorPort.getPanel());
		pan.add(reflectivityPort.getPanel());
		pan.add(transparencyPort.getPanel());
		pan.add(refractionIndex.getPanel());
		pan.add(bumpPort.getPanel());
		return pan;
	}

	/**
	 * A material cannot be connected into any port.
	 */
	public boolean accepts(Object o) {
		return false;
	}

}
