/*
 * Texture that splits (u, v) space into square cells of a given width and alternates two colors
 * between them. getColor finds the cell and picks a color from its parity. The two differentiate
 * methods sample getColor just either side of a point and return the color change, which other
 * providers such as a bump map read as a gradient.
 */
package material.connectors;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import material.ColorPort;
import material.DefaultProvider;
import material.DoublePort;
import material.Texture;

import misc.ColorMath;

import primitives.Intersection;
import primitives.Vector3d;

public class CheckerBoard implements Texture {

	private static final long serialVersionUID = -7082984810310466772L;

	private final ColorPort colorPort1 = new ColorPort("Color 1", Color.white);
	private final ColorPort colorPort2 = new ColorPort("Color 2 ", Color.black);
	/**
	 * Cell size in texture units, limited to 0.0001..1 and 0.2 by default.
	 */
	private final DoublePort widthPort = new DoublePort("Width", 0.0001, 1, 0.2);

	public CheckerBoard() {
		super();
	}

	public DefaultMutableTreeNode getNode() {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(this);
		if (colorPort1.isConnected()) node.add(colorPort1.getNode());
		if (colorPort2.isConnected()) node.add(colorPort2.getNode());
		if (widthPort.isConnected()) node.add(widthPort.getNode());
		return node;
	}

	public JPanel getPanel() {
		JPanel pane = new JPanel();
		pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
		pane.setBorder(BorderFactory.createTitledBorder("Checkerboard"));
		pane.add(colorPort1.getPanel());
		pane.add(colorPort2.getPanel());
		pane.add(widthPort.getPanel());
		return pane;
	}

	public boolean accepts(Object o) {
		return false;
	}

	public DefaultProvider createInstance() {
		return new CheckerBoard();
	}

	public Color getColor(Intersection i, double u, double v) {
		double width = widthPort.evalDouble(i);
		// Truncation to int gives the cell index; with width 0.2 and u 0.45, tu is 2.
		int tu = (int) (u / width);
		int tv = (int) (v / width);
		// An even tu + tv picks color 1, so the cell (2, 0) gets color 1 and its neighbours get
		// color 2.
		if ((tu + tv) % 2 == 0)
			return colorPort1.evalColor(i);
		else
			return colorPort2.evalColor(i);
	}

	public Vector3d differentiateU(Intersection i, double u, double v) {
		// The step is 5% of the cell width (0.01 for width 0.2), so the difference is nonzero only
		// when u - diff and u + diff fall in different cells.
		double diff = widthPort.evalDouble(i) * 0.05;
		Color left = getColor(i, u - diff, v);
		Color right = getColor(i, u + diff, v);
		return ColorMath.sub(right, left);
	}

	public Vector3d differentiateV(Intersection i, double u, double v) {
		// Same central difference as differentiateU, taken along v.
		double diff = widthPort.evalDouble(i) * 0.05;
		Color left = getColor(i, u, v - diff);
		Color right = getColor(i, u, v + diff);
		return ColorMath.sub(right, left);
	}

	@Override
	public String toString() {
		return "Checkerboard";
	}
}
