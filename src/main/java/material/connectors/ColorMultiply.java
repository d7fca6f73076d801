/*
 * Multiplies two colors channel by channel through ColorMath.multiplyRGBA. Each evaluation reads
 * both ports at the intersection. The defaults are black and white, and getNode and getPanel
 * expose the two ports to the editor.
 */
package material.connectors;

import java.awt.Color;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import material.ColorPort;
import material.ColorProvider;
import material.DefaultProvider;

import misc.ColorMath;

import primitives.Intersection;

public class ColorMultiply implements ColorProvider {

	private static final long serialVersionUID = -2238191779458840473L;

	private ColorPort c1Port = new ColorPort("Color 1", Color.BLACK);
	/**
	 * White is the default second factor, so a node with only color 1 connected passes color 1
	 * through.
	 */
	private ColorPort c2Port = new ColorPort("Color 2", Color.WHITE);

	public ColorMultiply(ColorPort c1Port, ColorPort c2Port) {
		this.c1Port.setPort(c1Port);
		this.c2Port.setPort(c2Port);
	}

	@Override
	public Color evalColor(Intersection i) {
		Color c1 = c1Port.evalColor(i);
		Color c2 = c2Port.evalColor(i);
		// Both colors are evaluated at the same intersection before they are combined.
		return ColorMath.multiplyRGBA(c1, c2);
	}

	@Override
	public String toString() {
		return "Color Multiply";
	}

	// GUI PANEL ////////////////////////////////////////////////////////////

	public DefaultMutableTreeNode getNode() {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(this);
		if (c1Port.isConnected()) node.add(c1Port.getNode());
		if (c2Port.isConnected()) node.add(c2Port.getNode());
		return node;
	}

	public JPanel getPanel() {
		JPanel pan = new JPanel();
		pan.setLayout(new BoxLayout(pan, BoxLayout.Y_AXIS));
		pan.add(c1Port.getPanel());
		pan.add(c2Port.getPanel());
		return pan;
	}

	public boolean accepts(Object o) {
		return false;
	}

	public DefaultProvider createInstance() {
		// Passes null for both source ports and keeps the default colors.
		return new ColorMultiply(null, null);
	}

}
