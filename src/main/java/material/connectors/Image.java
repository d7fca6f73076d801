/*
 * Turns a texture into a color provider by reading the connected texture at the intersection's own
 * (u, v) coordinates. getNode adds the texture's tree node only when the port returns one.
 */
package material.connectors;

import java.awt.Color;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import material.ColorProvider;
import material.DefaultProvider;
import material.Texture;
import material.TexturePort;

import primitives.Intersection;

public class Image implements ColorProvider {

	private static final long serialVersionUID = -7365062207638340902L;
	private final TexturePort texPort = new TexturePort("Texture");

	public Image(Texture tex) {
		super();
		texPort.setPort(tex);
	}

	@Override
	public Color evalColor(Intersection i) {
		// The coordinates come from the intersection, so the texture's own mapping decides what
		// each (u, v) shows.
		return texPort.getColor(i, i.u, i.v);
	}

	@Override
	public String toString() {
		return "Texture Reader";
	}

	// GUI PANEL ////////////////////////////////////////////////////////////

	public DefaultMutableTreeNode getNode() {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(this);
		DefaultMutableTreeNode n = texPort.getNode();
		// A null node from the port is skipped so that no empty child is added.
		if (n != null) node.add(n);
		return node;
	}

	public JPanel getPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(texPort.getPanel());
		return panel;
	}

	public boolean accepts(Object o) {
		return false;
	}

	public DefaultProvider createInstance() {
		// Leaves the texture port unset for the editor to connect later.
		return new Image(null);
	}
}
