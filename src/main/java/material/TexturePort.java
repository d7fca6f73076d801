/*
 * Holds one optional Texture slot, with no constant fallback. setPort and disconnect change the
 * slot and refresh the main frame's material list. getColor and both differentiate methods forward
 * to the texture, so callers must check isConnected first; otherwise they throw a
 * NullPointerException.
 */
package material;

import gui.RTConnectorButton;
import gui.RTMainframe;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import primitives.Intersection;
import primitives.Vector3d;

/** A "connector" for Texure inputs.
 * This class represents a input for Textures.
 *
 */
public class TexturePort implements DefaultPort {
	private static final long serialVersionUID = -5953771882276388877L;
	
	/** The connected Texture. */
	private Texture tex;
	
	/** Name of the Port, e.g. "Ambient Color" */
	private String name;
	
	public TexturePort(String name) {
		this.name = name;
		this.tex = null;
	}
	
	/**
	 * Returns the texture's own node rather than wrapping it in a node for this port, and returns
	 * null when nothing is connected.
	 */
	public DefaultMutableTreeNode getNode() {
		if(tex == null)
			return null;
		DefaultMutableTreeNode n = tex.getNode();
		if (n != null) {
			return n;
		}
		return null;
	}

	/**
	 * Builds a new panel on every call. The connector button sits on the east edge whether or not
	 * a texture is attached.
	 */
	public JPanel getPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		if (this.isConnected()) {
			panel.add(tex.getPanel());
		}
		RTConnectorButton rcb = new RTConnectorButton(this);
		panel.add(rcb, BorderLayout.EAST);
		return panel;
	}

	public boolean accepts(Object o) {
		return (o instanceof Texture);
	}

	public boolean isConnected() {
		if (tex != null) {
			return true;
		}
		else {
			return false;
		}
	}

	public void disconnect() {
		tex = null;
		RTMainframe.updateMaterialList();
	}

	/**
	 * Null is ignored, so only disconnect clears the slot. Any other non-Texture argument prints a
	 * message and keeps the current texture.
	 */
	public void setPort(Object provider) {
		if (provider == null)	{
			return;
		}
		if (provider instanceof Texture) {
			this.tex = (Texture) provider;
			RTMainframe.updateMaterialList();
		}
		else {
			System.out.println("Provider type mismatch!");
		}
	}

	public String toString() {
		return name;
	}
	
	public Color getColor(Intersection i, double u, double v) {
		return tex.getColor(i, u, v);
	}
	
	public Vector3d differentiateU(Intersection i, double u, double v) {
		return tex.differentiateU(i, u, v);
	}
	
	public Vector3d differentiateV(Intersection i, double u, double v) {
		return tex.differentiateV(i, u, v);
	}
}
