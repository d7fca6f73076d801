/*
 * VectorPort supplies a vector to a material, either as a stored value or from a connected
 * VectorProvider, and can normalize the result. evalVector3d uses the connected provider first and
 * falls back to the stored vector, or to (0,0,0) when that is null. The Swing panel holds a
 * connect button, a normalization checkbox and a label naming the connected provider. setPort and
 * disconnect update that label and refresh the main frame's material list. The panel fields are
 * transient, so getPanel rebuilds the panel when it is missing.
 */
package material;

import gui.RTConnectorButton;
import gui.RTMainframe;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import primitives.Intersection;
import primitives.Vector3d;

public class VectorPort implements DefaultPort {

	private static final long serialVersionUID = -5778703726514113615L;
	private Vector3d vect;
	private VectorProvider port;
	private String name;
	/**
	 * Written by the checkbox listener and read on each evaluation; it applies to stored and
	 * provider vectors alike.
	 */
	private boolean forceNormalize = false;
	
	/**
	 * Transient, so these are null after deserialization until getPanel calls createPanel again.
	 */
	private transient JPanel panel,panelConnected,panelNotConnected;
	private transient JLabel connectedTo;

	private void createPanel() {
		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(name));

		connectedTo = new JLabel();
		panel.add(connectedTo,BorderLayout.NORTH);

		//Add a button to connect/disconnect
		RTConnectorButton btn = new RTConnectorButton(this);
		panel.add(btn,BorderLayout.EAST);
		
		//Add a checkbox to enable or disable forced normalization...
		JCheckBox cbForceNormalize = new JCheckBox("Force Normalization");
		cbForceNormalize.setSelected(forceNormalize);
		cbForceNormalize.setHorizontalTextPosition(JCheckBox.LEFT);
		cbForceNormalize.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				forceNormalize = ((JCheckBox)e.getSource()).isSelected(); 
			}
		});
		panel.add(cbForceNormalize,BorderLayout.WEST);
		
		// connected panel
		if(isConnected()) {
			connectedTo.setText("Connected to "+port.toString());
			connectedTo.setVisible(true);
		} else {
			connectedTo.setVisible(false);
		}
	}
	/**
	 * Constructor. Sets value.
	 * 
	 * @param name
	 * @param col
	 */
	public VectorPort(String name,Vector3d col) {
		vect = col;
		port = null;
		this.name = name;
		createPanel();
	}	

	/**
	 * Constructor. Sets port.
	 * 
	 * @param name
	 * @param p
	 */
	public VectorPort(String name,VectorProvider p) {
		// A fresh vector is stored so that evaluation after disconnect still has a non-null
		// fallback value.
		vect = new Vector3d();
		port = p;
		this.name = name;
		createPanel();
	}
	
	public Vector3d evalVector3d(Intersection i) {
		// A connected provider always takes precedence over the stored vector; the (0,0,0)
		// fallback is never normalized.
		if(port==null) {
			if(vect==null) return new Vector3d(0,0,0);
			else {
				if(forceNormalize) {
					return vect.getNormalized();
				} else {
					return vect;
				}
			}
		} else if(forceNormalize) {
			return port.evalVector3d(i).getNormalized();
		} else {
			return port.evalVector3d(i); 
		}
	}

	/** (non-Javadoc)
	 * @see material.DefaultPort#isConnected()
	 */
	@Override
	public boolean isConnected() {
		if(port!=null) return true;
		else return false;
	}

	/**
	 * Disconnect the VectorPort.
	 */
	@Override
	public void disconnect() {
		port = null;
		RTMainframe.updateMaterialList();
		connectedTo.setVisible(false);
	}
	
	/** Return explicitly set value */
	public Vector3d getVector3d() { 
		return vect;
	}

	/** Set value explicitly */
	public void setVector3d(Vector3d v) {
		vect = v;
	}
	
	/** Return explicitly set port */
	public VectorProvider getPort() {
		return port;
	}

	/**
	 * Set port
	 * 
	 * @param port
	 */
	@Override
	public void setPort(Object port) {
		// A null argument leaves the current connection untouched, and a non-VectorProvider only
		// prints a message.
		if(port==null) return;
		if(port instanceof VectorProvider) {
			this.port = (VectorProvider)port;
			RTMainframe.updateMaterialList();

			if(isConnected()) {
				connectedTo.setText("Connected to "+port.toString());
				connectedTo.setVisible(true);
			} else {
				connectedTo.setVisible(false);
			}
		} else {
			System.out.println("Provdider type mismatch!");
		}
	}

	@Override
	public DefaultMutableTreeNode getNode() {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(this);
		if(isConnected()) {
			// A connected provider's own subtree is nested under this port's node.
			node.add(port.getNode());
		}
		return node;
	}
	
	@Override
	public JPanel getPanel() {
		if(panel==null) {
			createPanel();
		}
		return panel;
	}
	
	@Override
	public String toString() {
		return name;
	}
	
	@Override
	public boolean accepts(Object o) {
		return o instanceof VectorProvider;
	}

}
