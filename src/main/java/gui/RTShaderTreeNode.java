package gui;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Pairs a tree node with its options panel; accepts compares by type and settings, not by
 * identity.
 */
public interface RTShaderTreeNode {

	/** returns the associated DefaultMutableTreeNode */
	public DefaultMutableTreeNode getNode();
	
	/** returns the associated OptionsCard */
	public JPanel getPanel();
	
	/** returns true if the object of this node is in some sense the same as obj.
	 * The object in the node does not necessarily have to be really the same object from the program,
	 * but an object of the same type and with the same settings. 
	 */
	public boolean accepts(Object obj);
}
