/*
 * Exposes one chosen property of an intersection to the material graph, either as a vector or as a
 * scalar. The selection is held in propType and changed from the editor's combo box. evalVector3d
 * and evalDouble both switch on it. Vector properties come out of evalVector3d and scalar
 * properties out of evalDouble, and a type a method does not handle gives zero.
 */
package material.connectors;

import gui.RTMainframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import lights.IlluminationDescriptor;

import material.DefaultProvider;
import material.DoubleProvider;
import material.VectorProvider;

import primitives.Intersection;
import primitives.Vector3d;

public class IntersectionProp implements DoubleProvider, VectorProvider {

	private static final long serialVersionUID = -1475834546989659346L;

	/**
	 * These values must match the order of propOptions, since the combo box index is stored
	 * directly as propType.
	 */
	public final static int IPROPS_NORMAL = 0;
	public final static int IPROPS_TANGENT_U = 1;
	public final static int IPROPS_TANGENT_V = 2;
	public final static int IPROPS_POSITION = 3;
	public final static int IPROPS_RAY_ORIGIN = 4;
	public final static int IPROPS_RAY_DIRECTION = 5;
	public final static int IPROPS_RAY_DISTANCE = 6;
	public final static int IPROPS_TEXCOORD_U = 7;
	public final static int IPROPS_TEXCOORD_V = 8;
	public final static int IPROPS_AVG_LIGHTDIR = 9;

	private static final String propOptions[] = { "Intersection Normal", "Intersection Tangent (U)",
			"Intersection Tangent (V)", "Intersection Point", "Ray origin", "Ray direction", "Ray distance",
			"Texture coordinate U", "Texture coordinate V", "Averaged Light Direction" };

	/**
	 * Shared between the editor listener, which writes it, and evaluation, which reads it.
	 */
	private int propType = IPROPS_NORMAL;

	public DefaultMutableTreeNode getNode() {
		return new DefaultMutableTreeNode(this);
	}

	public JPanel getPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		JPanel mathTypePanel = new JPanel();
		mathTypePanel.setLayout(new BoxLayout(mathTypePanel, BoxLayout.X_AXIS));
		mathTypePanel.setMaximumSize(RTMainframe.STANDARD_LINE_DIMENSION);
		JLabel ta = new JLabel("Calculation Type");
		JComboBox cb = new JComboBox(propOptions);
		cb.setSelectedIndex(propType);
		cb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				propType = ((JComboBox) e.getSource()).getSelectedIndex();
			}
		});
		mathTypePanel.add(ta);
		mathTypePanel.add(cb);
		panel.add(mathTypePanel);
		return panel;
	}

	public boolean accepts(Object o) {
		return false;
	}

	public Vector3d evalVector3d(Intersection i) {
		switch (propType) {
		case IPROPS_NORMAL:
			return i.normal;
		case IPROPS_TANGENT_U:
			return i.tangentU;
		case IPROPS_TANGENT_V:
			return i.tangentV;
		case IPROPS_POSITION:
			return i.position.getPos();
		case IPROPS_RAY_ORIGIN:
			return i.ray.origin.getPos();
		case IPROPS_RAY_DIRECTION:
			return i.ray.direction;
		// Averages the directions of the lights that reach this point.
		case IPROPS_AVG_LIGHTDIR:
			Vector3d v = new Vector3d(0, 0, 0);
			IlluminationDescriptor[] illumSituation = i.getIlluminationDescriptors();

			for (int k = 0; k < illumSituation.length; k++)
				if (!illumSituation[k].isShadowed) v = v.plus(illumSituation[k].lightDirection);

			// With no descriptors the zero vector is returned, avoiding a division by zero.
			return illumSituation.length == 0 ? v : v.times(1.0 / illumSituation.length);

		default:
			// Scalar types such as ray distance have no vector form and yield the zero vector
			// here.
			return new Vector3d(0, 0, 0);
		}
	}

	public double evalDouble(Intersection i) {
		switch (propType) {
		case IPROPS_RAY_DISTANCE:
			// Distance along the ray to the hit point.
			return i.getDistance();
		case IPROPS_TEXCOORD_U:
			return i.u;
		case IPROPS_TEXCOORD_V:
			return i.v;
		default:
			return 0;
		}
	}

	public String toString() {
		return "Intersection Property";
	}

	public DefaultProvider createInstance() {
		return new IntersectionProp();
	}
}
