/*
 * Decodes a color into a surface normal in the manner of a normal map. Blue gives the weight along
 * the normal, and red and green give signed weights along the U and V tangents. A check box in the
 * panel switches between building the vector from the hit's tangent frame and using the decoded
 * values directly as world coordinates.
 */
package material.connectors;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;

import material.ColorPort;
import material.DefaultProvider;
import material.VectorProvider;

import primitives.Intersection;
import primitives.Vector3d;

public class NormalMap implements VectorProvider {

	private static final long serialVersionUID = -313027732093982076L;
	/**
	 * Public, so callers can connect the color source directly.
	 */
	public final ColorPort colorInput = new ColorPort("colorInput", Color.black);
	/**
	 * Set from the check box listener and read on each evaluation; true by default.
	 */
	private boolean tangentSpace = true;

	public DefaultMutableTreeNode getNode() {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(this);
		if (colorInput.isConnected()) node.add(colorInput.getNode());
		return node;
	}

	public JPanel getPanel() {
		JPanel pane = new JPanel();
		pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
		pane.add(colorInput.getPanel());
		JCheckBox cbUseTangentSpace = new JCheckBox("Tangent Space");
		cbUseTangentSpace.setSelected(tangentSpace);
		cbUseTangentSpace.setHorizontalTextPosition(SwingConstants.LEFT);
		cbUseTangentSpace.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tangentSpace = ((JCheckBox) e.getSource()).isSelected();
			}
		});
		pane.add(cbUseTangentSpace);
		return pane;
	}

	public boolean accepts(Object o) {
		return false;
	}

	public DefaultProvider createInstance() {
		return new NormalMap();
	}

	public Vector3d evalVector3d(Intersection i) {
		Color inColor = colorInput.evalColor(i);
		// Blue maps to 0..1, while red and green are shifted to -0.5..0.5, so a channel of 128 is
		// almost exactly zero.
		double factN = inColor.getBlue() / 255.;
		double factU = inColor.getRed() / 255. - 0.5;
		double factV = inColor.getGreen() / 255. - 0.5;
		Vector3d n;
		// The color (128, 128, 255) gives factN 1 and about 0.002 on each tangent, which returns
		// nearly the unchanged normal.
		if (tangentSpace)
			n = i.normal.times(factN).plus(i.tangentU.times(factU)).plus(i.tangentV.times(factV));
		else
			n = new Vector3d(factN - 0.5, factU, factV);
		return n;
	}

	public String toString() {
		return "Normal Map";
	}
}
