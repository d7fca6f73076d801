package material.connectors;

import java.awt.Color;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import material.ColorPort;
import material.ColorProvider;
import material.DefaultProvider;
import material.DoubleProvider;

import primitives.Intersection;

/**
 * Exposes the same grey value as a double and as a grey colour.
 */
public class Brightness implements DoubleProvider, ColorProvider {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 7267370629971049257L;

	private ColorPort colorPort = new ColorPort("color",
			new Color(0, 0, 0));

	public Brightness(final ColorProvider c) {
		this.colorPort.setPort(c);
	}

	@Override
	public double evalDouble(final Intersection i) {
		final Color c = this.colorPort.evalColor(i);
		// 765 = 3 × 255, so this is the channel average in 0..1; e.g. (255, 128, 0) gives 383/765
		// ≈ 0.5. Alpha is ignored.
		return (c.getRed() + c.getGreen() + c.getBlue()) / 765.0;
	}

	@Override
	public Color evalColor(final Intersection i) {
		final Color c = this.colorPort.evalColor(i);
		final double d = (c.getRed() + c.getGreen() + c.getBlue()) / 765.0;
		// d always lies in 0..1, as the float Color constructor requires.
		return new Color((float) d, (float) d, (float) d);
	}

	/**
	 * Returns a {@link String}, which explains the purpose of the provider
	 */
	@Override
	public String toString() {
		return "Brightness";
	}

	/**
	 * Returns a {@link DefaultMutableTreeNode}, which can be added to the tree
	 * model in order to establish the link to this {@link Brightness}
	 */
	@Override
	public DefaultMutableTreeNode getNode() {
		final DefaultMutableTreeNode node = new DefaultMutableTreeNode(this);
		if (this.colorPort.isConnected()) {
			node.add(this.colorPort.getNode());
		}
		return node;
	}

	/**
	 * Returns the {@link JPanel}, which contains the configuration for this
	 * connector
	 */
	@Override
	public JPanel getPanel() {
		final JPanel pan = new JPanel();
		pan.setLayout(new BoxLayout(pan, BoxLayout.Y_AXIS));
		pan.add(this.colorPort.getPanel());
		return pan;
	}

	/** {@inheritDoc} */
	@Override
	public boolean accepts(final Object o) {
		// Input comes only through colorPort; nothing plugs into this provider directly.
		return false;
	}

	@Override
	public DefaultProvider createInstance() {
		return new Brightness(null);
	}

}
