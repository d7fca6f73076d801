package material.connectors;

import java.awt.Color;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import lights.IlluminationDescriptor;

import material.ColorPort;
import material.ColorProvider;
import material.DefaultProvider;
import material.DoublePort;
import material.Material;

import primitives.Intersection;
import primitives.Vector3d;

/**
 *
 *         Implements the Blinn-Phong lighting model, supporting diffuse,
 *         specular lighting and shininess.
 */
public class BlinnPhong implements ColorProvider {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -6131133406947267897L;

	private final ColorPort diffusePort = new ColorPort("diffuse", new Color(0,
	0, 0));

	private final ColorPort specularPort = new ColorPort("specular", new Color(
	0, 0, 0));

	/**
	 * A shininess of 0 disables specular highlights, as calcBlinnPhong shows.
	 */
	private final DoublePort shininessPort = new DoublePort("shininess", 0, 2000,
	0);

	public BlinnPhong(final Color diffuse, final Color specular,
			final double shininess) {
		this.diffusePort.setColor(diffuse);
		this.specularPort.setColor(specular);
		this.shininessPort.setDouble(shininess);
	}

	/**
	 * Tree node representation of this provider.
	 *
	 * @see material.DefaultProvider#getNode()
	 */
	@Override
	public DefaultMutableTreeNode getNode() {
		final DefaultMutableTreeNode node = new DefaultMutableTreeNode(this);
		if (this.diffusePort.isConnected()) {
			node.add(this.diffusePort.getNode());
		}
		if (this.specularPort.isConnected()) {
			node.add(this.specularPort.getNode());
		}
		if (this.shininessPort.isConnected()) {
			node.add(this.shininessPort.getNode());
		}
		return node;
	}

	@Override
	public JPanel getPanel() {
		final JPanel pan = new JPanel();
		pan.setLayout(new BoxLayout(pan, BoxLayout.Y_AXIS));
		pan.add(this.diffusePort.getPanel());
		pan.add(this.specularPort.getPanel());
		pan.add(this.shininessPort.getPanel());
		return pan;
	}

	/**
	 * Evaluates the color at the {@link Intersection} <code>i</code>, summing
	 * up the contributions of all unshadowed lights.
	 *
	 * @param i
	 * @return The color of the intersected surface.
	 */
	@Override
	public Color evalColor(final Intersection i) {

		final Color localDiffuseColor = this.diffusePort.evalColor(i);
		final Color localSpecularColor = this.specularPort.evalColor(i);

		final IlluminationDescriptor[] illumSituation = i
		.getIlluminationDescriptors();
		Color lightsColor = new Color(0, 0, 0);
		for (int j = 0; j < illumSituation.length; j++) {
			// Shadowed lights contribute nothing, including ambient ones.
			if (illumSituation[j].isShadowed) {
				continue;
			}
			final Color lCol = calcBlinnPhong(localDiffuseColor,
					localSpecularColor, i, illumSituation[j]);
			lightsColor = Material.addColors(lightsColor, lCol);
		}

		return lightsColor;
	}

	/**
	 * Calculates the Blinn-Phong-illuminationmodel
	 *
	 * @param localDiffuseColor
	 * @param localSpecularColor
	 * @param i
	 * @param illum
	 * @return the color contributed by the given light
	 */
	private Color calcBlinnPhong(final Color localDiffuseColor,
			final Color localSpecularColor, final Intersection i,
			final IlluminationDescriptor illum) {

		// Retrieve locally evaluated shininess
		final double localShininess = this.shininessPort.evalDouble(i);

		// Check for ambient lighting with 0 length lightvector
		if (illum.lightDirection.equals(new Vector3d(0, 0, 0))) {
			return Material.scaleColor(localDiffuseColor, illum.intensity);
		}

		// Calculate factor for diffuse lighting
		Vector3d n = i.normal;
		// The normal is flipped toward the viewer so back faces are lit like front faces.
		if (n.scalarproduct(i.ray.direction) > 0) {
			n = n.times(-1);
		}
		// lightDirection points toward the surface, so it is negated to get the cosine toward the
		// light.
		final double factorDiff = n.scalarproduct(illum.lightDirection) * -1;

		// Disregard diffuse and specular lighting when factor < 0
		if (factorDiff < 0) {
			return new Color(0, 0, 0);
		}

		final Color c = Material
				.scaleColor(localDiffuseColor, factorDiff * illum.intensity);

		// Abort calculation here when specular lighting provides no
		// highlights... (for example low shininess)
		if (localShininess <= 0) {
			return c;
		}

		// Calculate factor for specular lighting
		final Vector3d halfway = illum.lightDirection.plus(i.ray.direction)
		.getNormalized().times(-1);
		// The highlight falls off with shininess; e.g. h·n = 0.9 and shininess 10 give about 0.35.
		final double factorSpec = Math.pow(halfway.scalarproduct(n),
				localShininess);

		// Add up localDiffuseColor and localSpecularColor
		return Material.addColors(c, Material.scaleColor(localSpecularColor,
				illum.intensity * factorSpec));
	}

	/**
	 * Returns a {@link String}, which explains the purpose of the provider
	 */
	@Override
	public String toString() {
		return "Blinn-Phong";
	}

	@Override
	public boolean accepts(final Object o) {
		return false;
	}

	@Override
	public DefaultProvider createInstance() {
		return new BlinnPhong(Color.black, Color.white, 0);
	}

}
