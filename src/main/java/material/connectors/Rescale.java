/*
 * Evaluates five numeric input ports at one intersection and maps the value linearly from the
 * source range to the target range through Util.rescale. The constructor links each owned port to
 * the matching argument. getNode shows only the connected ports, while getPanel always lays out
 * all five. createInstance builds a copy whose ports are linked to null.
 */
package material.connectors;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import material.DefaultProvider;
import material.DoublePort;
import material.DoubleProvider;

import misc.Util;

import primitives.Intersection;

/** Takes a Provider value and rescales it in the indicated way:
 * 	f(v; sourceMin, sourceMax; targetMin, targeMax)
 *  maps v in [sourceMin, sourceMax] to [targetMin, targetMax]
 *  linear
 */

public class Rescale implements DoubleProvider {

	private static final long serialVersionUID = 1529344959006402134L;
	/**
	 * Each port is created with a label and a number, and the constructor then links it to the
	 * caller's port with setPort.
	 */
	private DoublePort valuePort = new DoublePort("Value", 1.0);
	private DoublePort sourceMinPort = new DoublePort("Source Min", 0.0);
	private DoublePort soureMaxPort = new DoublePort("Source Max", 1.0);
	private DoublePort targetMinPort = new DoublePort("Target Min", 0.0);
	private DoublePort targetMaxPort = new DoublePort("Target Max", 1.0);

	/**
	 * The arguments go in the order value, source min, source max, target min, target max.
	 * createInstance passes null for all five.
	 */
	public Rescale(DoublePort _valuePort, DoublePort _sourceMinPort, DoublePort _soureMaxPort,
			DoublePort _targetMinPort, DoublePort _targetMaxPort) {
		valuePort.setPort(_valuePort);
		sourceMinPort.setPort(_sourceMinPort);
		soureMaxPort.setPort(_soureMaxPort);
		targetMinPort.setPort(_targetMinPort);
		targetMaxPort.setPort(_targetMaxPort);
	}

	@Override
	public double evalDouble(Intersection i) {
		// All five ports are read at the same intersection before mapping. For example, value 0.5
		// with source [0,1] and target [10,20] gives (0.5-0)*(20-10)/(1-0)+10 = 15.
		double value = valuePort.evalDouble(i);
		double sourceMin = sourceMinPort.evalDouble(i);
		double sourceMax = soureMaxPort.evalDouble(i);
		
		double targetMin = targetMinPort.evalDouble(i);
		double targetMax = targetMaxPort.evalDouble(i);
		
		// When source min equals source max, the double division inside Util.rescale is by zero
		// and gives an infinite or NaN result instead of throwing.
		return Util.rescale(value, sourceMin, sourceMax, targetMin, targetMax);
	}

	@Override
	public String toString() {
		return "Rescale";
	}

	@Override
	public DefaultMutableTreeNode getNode() {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(this);
		// Only connected ports become child nodes, so an unconnected input is absent from the
		// tree.
		if (valuePort.isConnected()) {
			node.add(valuePort.getNode());
		}
		if (sourceMinPort.isConnected()) {
			node.add(sourceMinPort.getNode());
		}
		
		if (soureMaxPort.isConnected()) {
			node.add(soureMaxPort.getNode());
		}
		
		if (targetMinPort.isConnected()) {
			node.add(targetMinPort.getNode());
		}
		
		if (targetMaxPort.isConnected()) {
			node.add(targetMaxPort.getNode());
		}
		return node;
	}

	@Override
	public JPanel getPanel() {
		JPanel pan = new JPanel();
		// The five port panels are stacked vertically in the same order as the constructor
		// arguments.
		pan.setLayout(new BoxLayout(pan, BoxLayout.Y_AXIS));
		pan.add(valuePort.getPanel());
		
		pan.add(sourceMinPort.getPanel());
		pan.add(soureMaxPort.getPanel());
		
		pan.add(targetMinPort.getPanel());
		pan.add(targetMaxPort.getPanel());
		return pan;
	}

	@Override
	public boolean accepts(Object o) {
		// Returns false for any object.
		return false;
	}
	
	@Override
	public DefaultProvider createInstance() {
		// The new node owns fresh ports that are linked to null rather than to this node's ports.
		return new Rescale(null, null, null, null, null);
	}

}
