/*
 * Base for every light: it holds a color that is white by default, with no setter here, and an
 * intensity set at construction; subclasses compute the illumination at a hit.
 */
package lights;

import java.awt.Color;
import java.io.Serializable;

import primitives.Intersection;

import render.Geometry;

public abstract class Light implements Serializable {

	private static final long serialVersionUID = -8752755783319240694L;

	protected Color col = Color.WHITE;
	protected double intensity;
	
	public Light(double lightIntensity){
		intensity = lightIntensity;
	}

	public abstract IlluminationDescriptor illuminate(Intersection i, Geometry s);
}
