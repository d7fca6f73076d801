/*
 * Gives a scalar for how directly the incoming ray meets the surface: the absolute dot product of
 * the surface normal and the ray direction. It has no inputs, so its tree node has no children and
 * its panel is empty.
 */
package material.connectors;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import material.DefaultProvider;
import material.DoubleProvider;

import primitives.Intersection;

public class Incidence implements DoubleProvider {
	private static final long serialVersionUID = 7267370624971049257L;

	public Incidence() {
		super();
	}

	@Override
	public double evalDouble(Intersection i) {
		// For unit vectors this is the cosine of the angle, 1 head-on and 0 at grazing angles; the
		// absolute value gives the same result from either side of the surface.
		return Math.abs(i.normal.scalarproduct(i.ray.direction));
	}

	@Override
	public String toString() {
		return "Incidence";
	}

	// GUI PANEL ////////////////////////////////////////////////////////////

	public DefaultMutableTreeNode getNode() {
		return new DefaultMutableTreeNode(this);
	}

	public JPanel getPanel() {
		JPanel pan = new JPanel();
		pan.setLayout(new BoxLayout(pan, BoxLayout.Y_AXIS));
		return pan;
	}

	public boolean accepts(Object o) {
		return false;
	}

	public DefaultProvider createInstance() {
		return new Incidence();
	}

}
