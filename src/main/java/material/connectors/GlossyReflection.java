/*
 * Produces blurred reflections. It traces a bundle of rays spread around the material's mirror
 * direction through the scene's render geometry and averages the colors they return. The sample
 * count and spread come from ports, and tracing stops when the incoming ray has no recursions
 * left. The scene is reached through the shared Data instance, so evaluation needs a scene loaded
 * there.
 */
package material.connectors;

import data.Data;

import java.awt.Color;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import material.ColorProvider;
import material.DefaultProvider;
import material.DoublePort;

import misc.ColorMath;
import misc.Util;

import primitives.Intersection;
import primitives.Ray;
import primitives.Vector3d;
import primitives.Vertex;

public class GlossyReflection implements ColorProvider {

	private static final long serialVersionUID = -7372502237485172711L;
	/**
	 * Number of reflection rays per hit; the value is truncated to an int when it is used.
	 */
	private DoublePort samplesPort = new DoublePort("Samples", 16.);
	/**
	 * Spread in 0..1, rescaled to an angle from 0 to π/2 before the bundle is generated.
	 */
	private DoublePort spreadPort = new DoublePort("Spread", .1);

	public GlossyReflection(DoublePort samplesPort, DoublePort spreadPort) {
		this.samplesPort.setPort(samplesPort);
		this.spreadPort.setPort(spreadPort);
	}

	@Override
	public Color evalColor(Intersection i) {
		int samples = (int) samplesPort.evalDouble(i);
		double spread = Util.rescale(spreadPort.evalDouble(i), 0, 1, 0, Math.PI / 2);
		Color[] cArray = new Color[samples];
		// Random ray assignment
		Vector3d[] vArray = i.material.getReflectanceRay(i).direction.generateVectorBundle(samples, spread);
		for (int n = 0; n < samples; n++) {
			// Each origin is moved 0.0001 along its own direction so the new ray starts off the
			// surface it came from.
			Vertex rayOrigin = new Vertex(i.position.getPos().plus(vArray[n].times(0.0001)));
			Ray r = new Ray(rayOrigin, vArray[n], 0);
			// With no recursions left the sample is black, so the result fades to black instead of
			// tracing further.
			if (i.ray.recursionsLeft > 0) {
				cArray[n] = Data.getInstance().scene.getRenderGeometry().traceRay(r);
			} else {
				cArray[n] = Color.BLACK;
			}
		}
		// Each sample has equal weight in the final color.
		return ColorMath.meanRGBA(cArray);
	}

	@Override
	public String toString() {
		return "Glossy Reflection";
	}

	// GUI PANEL ////////////////////////////////////////////////////////////

	public DefaultMutableTreeNode getNode() {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(this);
		if (samplesPort.isConnected()) node.add(samplesPort.getNode());
		if (spreadPort.isConnected()) node.add(spreadPort.getNode());
		return node;
	}

	public JPanel getPanel() {
		JPanel pan = new JPanel();
		pan.setLayout(new BoxLayout(pan, BoxLayout.Y_AXIS));
		pan.add(samplesPort.getPanel());
		pan.add(spreadPort.getPanel());
		return pan;
	}

	public boolean accepts(Object o) {
		return false;
	}

	public DefaultProvider createInstance() {
		return new GlossyReflection(null, null);
	}
}
