package material.connectors;

import data.Data;

import java.awt.Color;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import material.ColorPort;
import material.ColorProvider;
import material.DefaultProvider;
import material.DoublePort;

import misc.ColorMath;
import misc.Util;

import primitives.Intersection;
import primitives.Ray;
import primitives.Vector3d;
import primitives.Vertex;

/**
 * This class generates probes (a bundle of rays) into a hemisphere around the normal and
 * returns what portion of the probe is muffled by geometry. In other words this reconstructs
 * global illumination in a very simple manner.
 */
public class AmbientOcclusion implements ColorProvider {

	/** serialVersionUID */
	private static final long serialVersionUID = -763768752111044825L;

	private DoublePort samplesPort = new DoublePort("Samples",
			10, 500, 16);

	private ColorPort darkColorPort = new ColorPort("Dark Color",
			Color.BLACK);

	private ColorPort brightColorPort = new ColorPort("Bright Color",
			Color.WHITE);

	private DoublePort spreadPort = new DoublePort("Spread",
			0.9);

	private DoublePort maxDistPort = new DoublePort("Max Distance",
			0);

	/**
	 * Constructor. Assigns ports.
	 * 
	 * @param darkColorPort
	 *            {@link #darkColorPort}
	 * @param brightColorPort
	 *            {@link #brightColorPort}
	 * @param samplesPort
	 *            {@link #samplesPort}
	 * @param spreadPort
	 *            {@link #spreadPort}
	 * @param maxDistPort
	 *            {@link #maxDistPort}
	 */
	public AmbientOcclusion(ColorProvider darkColorPort,
			ColorProvider brightColorPort, DoublePort samplesPort,
			DoublePort spreadPort, DoublePort maxDistPort) {
		this.samplesPort.setPort(samplesPort);
		this.darkColorPort.setPort(darkColorPort);
		this.brightColorPort.setPort(brightColorPort);
		this.spreadPort.setPort(spreadPort);
		this.maxDistPort.setPort(maxDistPort);
	}

	@Override
	public Color evalColor(Intersection i) {
		// The cast truncates the evaluated sample count; e.g. 16.9 becomes 16 rays.
		int samples = (int) samplesPort.evalDouble(i);
		Color dark = darkColorPort.evalColor(i);
		Color bright = brightColorPort.evalColor(i);
		// Spread is given as 0..1 and rescaled onto an angle range of 0..π/2 for the bundle.
		double spread = Util.rescale(spreadPort.evalDouble(i), 0, 1, 0,
				Math.PI / 2.0);
		double maxDistance = maxDistPort.evalDouble(i);

		Color[] cArray = new Color[samples];

		// Generate Vector bundle
		Vector3d normal = i.normal;
		// Flips the normal onto the side the incoming ray came from, so back-facing hits probe the
		// visible hemisphere.
		if (normal.scalarproduct(i.ray.direction) > 0.0)
			normal = normal.times(-1);
		Vector3d[] vArray = normal.generateVectorBundle(samples, spread);

		for (int n = 0; n < samples; ++n) {
			// Make ray
			// Take rayOrigin a step above to avoid self-intersection
			Vertex rayOrigin = i.position.plus(vArray[n].times(0.0001));
			// A maximum distance of 0 means the ray is built without a distance limit.
			Ray r = maxDistance == 0 ? new Ray(rayOrigin, vArray[n], Ray.SHADOW_RAY, 0)
					: new Ray(rayOrigin, vArray[n], Ray.SHADOW_RAY, 0, maxDistance);
			// Look for geometry along the ray
			Intersection localIntersection = Data.getInstance().scene
					.getRenderGeometry().getNearestIntersection(r);
			// Add intersection to cumulative sum
			cArray[n] = localIntersection == null ? bright : dark;
		}

		// The mean blends dark and bright by the occluded fraction; e.g. 4 hits out of 16 give 12
		// bright and 4 dark parts.
		return ColorMath.meanRGBA(cArray);
	}

	@Override
	public String toString() {
		return "Ambient Occlusion";
	}

	@Override
	public DefaultMutableTreeNode getNode() {

		DefaultMutableTreeNode node = new DefaultMutableTreeNode(this);

		if (samplesPort.isConnected()) {
			node.add(samplesPort.getNode());
		}

		if (darkColorPort.isConnected()) {
			node.add(darkColorPort.getNode());
		}

		if (brightColorPort.isConnected()) {
			node.add(brightColorPort.getNode());
		}

		if (spreadPort.isConnected()) {
			node.add(spreadPort.getNode());
		}

		if (maxDistPort.isConnected()) {
			node.add(maxDistPort.getNode());
		}

		return node;
	}

	@Override
	public JPanel getPanel() {
		JPanel pan = new JPanel();
		pan.setLayout(new BoxLayout(pan, BoxLayout.Y_AXIS));
		pan.add(samplesPort.getPanel());
		pan.add(darkColorPort.getPanel());
		pan.add(brightColorPort.getPanel());
		pan.add(spreadPort.getPanel());
		pan.add(maxDistPort.getPanel());

		return pan;
	}

	@Override
	public boolean accepts(Object o) {
		// Nothing plugs into the provider itself; its inputs go through the ports.
		return false;
	}

	@Override
	public DefaultProvider createInstance() {
		return new AmbientOcclusion(null,null,null,null,null);
	}
}
