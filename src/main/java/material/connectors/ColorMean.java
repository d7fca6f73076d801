/*
 * Mixes two colors by a balance weight. At each intersection evalColor reads both color ports and
 * the balance, then passes the colors and weights to ColorMath.meanRGBA. getNode and getPanel
 * expose the three ports to the material editor.
 */
package material.connectors;

import java.awt.Color;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import material.ColorPort;
import material.ColorProvider;
import material.DefaultProvider;
import material.DoublePort;

import misc.ColorMath;

import primitives.Intersection;

public class ColorMean implements ColorProvider {

	private static final long serialVersionUID = -5359090382227995329L;

	private ColorPort c1Port = new ColorPort("Color 1", Color.BLACK);
	private ColorPort c2Port = new ColorPort("Color 2", Color.WHITE);
	/**
	 * Weight of color 1; color 2 gets 1 minus this value, and the default 0.5 weights both
	 * equally.
	 */
	private DoublePort balancePort = new DoublePort("Balance", 0.5);

	/**
	 * Each argument is handed to setPort on this instance's own ports, which keep their default
	 * colors and balance.
	 */
	public ColorMean(ColorPort c1Port, ColorPort c2Port, DoublePort balancePort) {
		this.c1Port.setPort(c1Port);
		this.c2Port.setPort(c2Port);
		this.balancePort.setPort(balancePort);
	}

	@Override
	public Color evalColor(Intersection i) {
		Color[] cArray = { c1Port.evalColor(i), c2Port.evalColor(i) };
		// The balance is read twice, once per weight; a balance of 0.25 gives weights 0.25 for
		// color 1 and 0.75 for color 2.
		double[] wArray = { balancePort.evalDouble(i), (1 - balancePort.evalDouble(i)) };
		return ColorMath.meanRGBA(cArray, wArray);
	}

	@Override
	public String toString() {
		return "Color Mean";
	}

	// GUI PANEL ////////////////////////////////////////////////////////////

	public DefaultMutableTreeNode getNode() {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(this);
		if (c1Port.isConnected()) node.add(c1Port.getNode());
		if (c2Port.isConnected()) node.add(c2Port.getNode());
		if (balancePort.isConnected()) node.add(balancePort.getNode());
		return node;
	}

	public JPanel getPanel() {
		JPanel pan = new JPanel();
		pan.setLayout(new BoxLayout(pan, BoxLayout.Y_AXIS));
		pan.add(c1Port.getPanel());
		pan.add(c2Port.getPanel());
		pan.add(balancePort.getPanel());
		return pan;
	}

	public boolean accepts(Object o) {
		return false;
	}

	public DefaultProvider createInstance() {
		// Creates a fresh node for the editor by passing null for every source port.
		return new ColorMean(null, null, null);
	}

}
