/*
 * Acts as a node that combines two vector ports and one double port with an operation chosen by
 * the index mathType, and it can serve either a vector or a double. The combo box built in
 * getPanel writes the index directly into mathType. evalVector3d handles only the vector-valued
 * indices 0, 1, 2, 4, 5 and 6, and evalDouble handles only the scalar ones 3 and 7 to 11. Asking
 * for the other kind of result returns the zero vector or 0.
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

import material.DefaultProvider;
import material.DoublePort;
import material.DoubleProvider;
import material.VectorPort;
import material.VectorProvider;

import primitives.Intersection;
import primitives.Vector3d;

public class VectorMath implements VectorProvider, DoubleProvider {

	private static final long serialVersionUID = -7656342258091945786L;

	/**
	 * The ports are public and final, so other code links them directly. Each is created with a
	 * label and a zero value.
	 */
	public final VectorPort v1port = new VectorPort("v1", new Vector3d(0.0, 0.0, 0.0));
	public final VectorPort v2port = new VectorPort("v2", new Vector3d(0.0, 0.0, 0.0));
	public final DoublePort dport = new DoublePort("d", 0.0);
	
	/**
	 * These operation numbers must stay equal to the positions of the matching labels in
	 * mathTypeOptions, because the selected combo box index is stored unchanged as mathType.
	 */
	public final static int VECTORMATH_PLUS = 0;
	public final static int VECTORMATH_MINUS = 1;
	public final static int VECTORMATH_TIMES = 2;
	public final static int VECTORMATH_SCALARPRODUCT = 3;
	public final static int VECTORMATH_VECTORPRODUCT = 4;
	public final static int VECTORMATH_COMPONENT_PRODUCT = 5;
	public final static int VECTORMATH_NORMALIZE = 6;
	
	public final static int VECTORMATH_COMPONENT_X = 7;
	public final static int VECTORMATH_COMPONENT_Y = 8;
	public final static int VECTORMATH_COMPONENT_Z = 9;
	
	public final static int VECTORMATH_LENGTH = 10;
	public final static int VECTORMATH_ANGLE = 11;
	
	/**
	 * One label per operation constant, listed in index order 0 to 11.
	 */
	String[] mathTypeOptions = 
		{	
			"v1 plus v2", 
			"v1 minus v2", 
			"v1 times d", 
			"v1 * v2 (dot product)",
			"v1 x v2 (cross product)", 
			"v1.x * v2.x, ... (component wise product)", 
			"normalize v1",  
			"v1.x", 
			"v1.y", 
			"v1.z",
			"length of v1",
			"acos(v1 dot v2)"	
		};
	/**
	 * Starts as addition and is reassigned by the combo box listener in getPanel.
	 */
	private int mathType = VECTORMATH_PLUS;
	
	@Override
	public DefaultMutableTreeNode getNode() {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(this);
		// Unlike Rescale, all three ports are always added, whether connected or not.
		node.add(v1port.getNode());
		node.add(v2port.getNode());
		node.add(dport.getNode());
		return node;
	}

	@Override
	public JPanel getPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		JPanel mathTypePanel = new JPanel();
		mathTypePanel.setLayout(new BoxLayout(mathTypePanel, BoxLayout.X_AXIS));
		mathTypePanel.setMaximumSize(RTMainframe.STANDARD_LINE_DIMENSION);
		
		JLabel ta = new JLabel("Calculation Type");
		
		JComboBox cb = new JComboBox(mathTypeOptions);
		// Preselects the stored operation so that a reopened panel shows the current choice.
		cb.setSelectedIndex(mathType);
		cb.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The selected index becomes the operation number, which relies on the label order
				// matching the constants.
				mathType = ((JComboBox)arg0.getSource()).getSelectedIndex();
			}
		});
		
		mathTypePanel.add(ta);
		mathTypePanel.add(cb);
		panel.add(mathTypePanel);
		
		return panel;
	}

	@Override
	public boolean accepts(Object o) {
		return false;
	}

	@Override
	public double evalDouble(Intersection i) {
		// A vector operation such as plus falls to the default here and yields 0.
		switch(mathType) {
			case VECTORMATH_SCALARPRODUCT:
				return this.v1port.evalVector3d(i).scalarproduct(v2port.evalVector3d(i));
				
			case VECTORMATH_COMPONENT_X:
				return this.v1port.evalVector3d(i).x;

			case VECTORMATH_COMPONENT_Y:
				return this.v1port.evalVector3d(i).y;
				
			case VECTORMATH_COMPONENT_Z:
				return this.v1port.evalVector3d(i).z;
				
			case VECTORMATH_LENGTH:
				return this.v1port.evalVector3d(i).getLength();
				
			case VECTORMATH_ANGLE:
				// This is acos of the raw dot product, so it equals the angle between the vectors
				// only when both have length 1. For example, (1,0,0) and (0,1,0) give acos(0) =
				// π/2. A dot product outside [-1,1] makes Math.acos return NaN.
				return Math.acos(this.v1port.evalVector3d(i).scalarproduct(v2port.evalVector3d(i)));
				
			default:
				return 0;
		}
	}

	@Override
	public Vector3d evalVector3d(Intersection i) {
		// Scalar operations such as length fall to the default here and return the zero vector.
		switch(mathType) {
		case VECTORMATH_PLUS:
			return this.v1port.evalVector3d(i).plus(v2port.evalVector3d(i));
			
		case VECTORMATH_MINUS:
			return this.v1port.evalVector3d(i).minus(v2port.evalVector3d(i));
			
		case VECTORMATH_TIMES:
			// Scales v1 by the double port; v2 is not evaluated.
			return this.v1port.evalVector3d(i).times(dport.evalDouble(i));
			
		case VECTORMATH_VECTORPRODUCT:
			return this.v1port.evalVector3d(i).crossproduct(v2port.evalVector3d(i));
			
		case VECTORMATH_COMPONENT_PRODUCT:
			Vector3d a = this.v1port.evalVector3d(i);
			Vector3d b = v2port.evalVector3d(i);
			// Multiplies channel by channel, so (1,2,3) and (4,5,6) give (4,10,18).
			return new Vector3d(a.x * b.x, a.y * b.y, a.z * b.z);
			
		case VECTORMATH_NORMALIZE:
			return this.v1port.evalVector3d(i).getNormalized();
			
		default:
			return new Vector3d(0.0, 0.0, 0.0);
		}
	}
	
	@Override
	public String toString() {
		return "Vector Math";
	}

	@Override
	public DefaultProvider createInstance() {
		// The new instance gets fresh ports and has addition selected.
		return new VectorMath();
	} 
}
