/*
 * Computes diffuse shading by summing each unshadowed light's contribution, scaled by the diffuse
 * color, the light's intensity and the angle between light and normal. The diffuse color can be
 * fixed or come from another color provider. Light data comes from the intersection's illumination
 * descriptors.
 */
package material.connectors;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import lights.IlluminationDescriptor;

import material.ColorPort;
import material.ColorProvider;
import material.DefaultProvider;
import material.Material;

import primitives.Intersection;
import primitives.Vector3d;

public class Lambertian implements ColorProvider {

	private static final long serialVersionUID = -6121693320343432437L;
	/**
	 * Black by default, so an instance built with no arguments shades black until a color or
	 * provider is set.
	 */
	private final ColorPort diffusePort = new ColorPort("diffuse", new Color(0, 0, 0));

	public Lambertian() {
	}

	public Lambertian(Color c) {
		this.diffusePort.setColor(c);
	}

	public Lambertian(ColorProvider cp) {
		this.diffusePort.setPort(cp);
	}

	public DefaultMutableTreeNode getNode() {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(this);
		// The diffuse port's node is always added, connected or not.
		node.add(diffusePort.getNode());
		return node;
	}

	public JPanel getPanel() {
		return null;
	}

	public boolean accepts(Object o) {
		return false;
	}

	@Override
	public Color evalColor(Intersection i) {
		Color localDiffuseColor = diffusePort.evalColor(i);
		IlluminationDescriptor[] illumSituation = i.getIlluminationDescriptors();

		Color lightsColor = new Color(0, 0, 0);
		for (int j = 0; j < illumSituation.length; j++) {
			IlluminationDescriptor illum = illumSituation[j];
			if (!illum.isShadowed) {
				Color lightColor;
				// A zero light direction is treated as light with no direction and is scaled by
				// intensity alone, with no angle term.
				if (illum.lightDirection.equals(new Vector3d(0, 0, 0))) {
					lightColor = Material.scaleColor(localDiffuseColor, illum.intensity);
				} else {
					Vector3d n = i.normal;
					// The normal is flipped to face the viewer, so back faces are shaded like
					// front faces.
					if (n.scalarproduct(i.ray.direction) > 0.0) n = n.times(-1);
					// Light directions point toward the surface, so the negated dot product is
					// positive for lit faces; n·L = -0.5 gives a factor of 0.5.
					double factorDiff = -(n.scalarproduct(illum.lightDirection));

					// Light from behind the surface adds black instead of a negative contribution.
					if (factorDiff < 0)
						lightColor = new Color(0, 0, 0);
					else
						lightColor = Material.scaleColor(localDiffuseColor, factorDiff * illum.intensity);
				}
				lightsColor = Material.addColors(lightsColor, lightColor);
			}
		}
		return lightsColor;
	}

	@Override
	public String toString() {
		return "Lambertian";
	}

	public DefaultProvider createInstance() {
		return new Lambertian();
	}

}
