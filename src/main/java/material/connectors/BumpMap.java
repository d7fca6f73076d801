/*
 * Builds a perturbed surface normal for bump mapping from the slope of a connected texture at the
 * hit's (u, v) coordinates. Three ports hold the inputs: the texture, a magnitude limited to
 * -0.01..0.01, and an optional vector from a further provider. Rendering calls evalVector3d for
 * each intersection. getNode and getPanel expose the ports to the material editor.
 */
package material.connectors;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import material.DefaultProvider;
import material.DoublePort;
import material.Texture;
import material.TexturePort;
import material.VectorPort;
import material.VectorProvider;

import primitives.Intersection;
import primitives.Vector3d;

public class BumpMap implements VectorProvider {

	private static final long serialVersionUID = -2440341991037407447L;
	/**
	 * Texture whose U and V derivatives drive the offset; nothing is connected here unless a
	 * constructor sets it.
	 */
	private final TexturePort bumpPort = new TexturePort("Texture");
	private final VectorPort bumpIn = new VectorPort("bump", new Vector3d());
	private final DoublePort magnitudePort = new DoublePort("magnitude", -0.01, 0.01, 0.);

	public BumpMap(Texture tex, double magn) {
		super();
		bumpPort.setPort(tex);
		magnitudePort.setDouble(magn);
	}

	public BumpMap() {
		super();
	}

	public BumpMap(Texture tex, double magn, VectorProvider bumpIn) {
		super();
		bumpPort.setPort(tex);
		magnitudePort.setDouble(magn);
		// Lets bump providers be chained, since an incoming vector is added to this one's result.
		this.bumpIn.setPort(bumpIn);
	}

	public Vector3d evalVector3d(Intersection i) {
		// Offset the normal along the tangents by the averaged texture gradient
		double magn = magnitudePort.evalDouble(i);
		Vector3d diffu = bumpPort.differentiateU(i, i.u, i.v);
		Vector3d diffv = bumpPort.differentiateV(i, i.u, i.v);
		// Averages the three gradient components and scales them by the magnitude; with magn 0.01
		// and diffu (0.3, 0.3, 0.3), scaleu is 0.003.
		double scaleu = magn * (diffu.x + diffu.y + diffu.z) / 3.;
		double scalev = magn * (diffv.x + diffv.y + diffv.z) / 3.;
		Vector3d ret = i.tangentU.times(scaleu).plus(i.tangentV.times(scalev)).plus(i.normal);
		// The result is normal plus the tangent offsets, with the connected vector added on top.
		if (bumpIn.isConnected())
			return ret.plus(bumpIn.evalVector3d(i));
		else
			return ret;
	}

	@Override
	public String toString() {
		return "Bump Map";
	}

	// GUI PANEL ////////////////////////////////////////////////////////////

	public DefaultMutableTreeNode getNode() {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(this);
		// Only connected ports appear as child tree nodes, while getPanel shows every port.
		if (bumpPort.isConnected()) node.add(bumpPort.getNode());
		if (magnitudePort.isConnected()) node.add(magnitudePort.getNode());
		if (bumpIn.isConnected()) node.add(bumpIn.getNode());
		return node;
	}

	public JPanel getPanel() {
		JPanel pan = new JPanel();
		pan.setLayout(new BoxLayout(pan, BoxLayout.Y_AXIS));
		pan.add(bumpPort.getPanel());
		pan.add(magnitudePort.getPanel());
		pan.add(bumpIn.getPanel());
		return pan;
	}

	public boolean accepts(Object o) {
		return false;
	}

	public DefaultProvider createInstance() {
		return new BumpMap();
	}
}
