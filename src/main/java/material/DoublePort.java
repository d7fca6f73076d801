package material;

import gui.RTConnectorButton;
import gui.RTMainframe;
import gui.RTNumberField;
import gui.RTSlider;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;

import primitives.Intersection;

/** A "connector" for double-like inputs.
 * This class represents a input for double values.
 * At the moment, only a single connector slot and a constant double is supported.
 * So either a DoubleProvider is connected to the Port or there is a constant value.
 *
 */
public class DoublePort implements DefaultPort {
	/**
	 * Changing this value makes DoublePorts serialized under the old value unreadable.
	 */
	private static final long serialVersionUID = 414739311374983303L;
	
	/** The constant double value. Will be used, if no DoubleProvider is connected. */
	private double constant;
	
	/** The connected DoubleProvider. */
	private DoubleProvider port;
	
	/** Name of the Port, e.g. "Ambient Color" */
	private String name;
	
	/** Determines, if minimum and maximum are applied. */
	private boolean limited;
	
	/** If limited is true, this is the minimum limit value. */
	private double minVal;
	
	/** If limted is true, this is the maximum limit value. */
	private double maxVal;
	
	// _______________________________ Gui stuff ______________________________
	// JPanels and other Gui components. should not be serialized
	/** This will be the panel representing this element on the GUI. */
	private transient JPanel panel; 
	
	/** The panel that will be shown, if there is some DoubleProvider connected to this port. */
	private transient JPanel panelConnected;
	
	/** The panel that will be shown, if there is no DoubleProvider connected to this port and we just use a constant double value. */
	private transient JPanel panelNotConnected;
	
	/** This will be the Label telling us what DoubleProvider is connected, if any. */
	private transient JLabel connectedTo;
	
	/** This will be the slider for selecting the value of a constant double value. */
	private transient RTSlider constSlider;
	
	// _______________________________ Methods ________________________________
	/**
	 * Initializes the JPanels that will be used to display this port in the GUI. 
	 */
	private void createPanel()
	{
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		// Panel, if a DoubleProvider is connected:
		panelConnected = new JPanel();
		
		
		
		panelConnected.setLayout(new BorderLayout());
		panelConnected.setBorder(BorderFactory.createTitledBorder(name));
		

		connectedTo = new JLabel();
		connectedTo.setPreferredSize(RTMainframe.STANDARD_LINE_DIMENSION);
		panelConnected.add(connectedTo, BorderLayout.NORTH);
		
		// Limits checkbox with Minimum and maximum text fields:
		JPanel minmaxp = new JPanel();
		minmaxp.setLayout(new BoxLayout(minmaxp, BoxLayout.X_AXIS));
		minmaxp.setMaximumSize(RTMainframe.STANDARD_LINE_DIMENSION);
		JCheckBox ltd = new JCheckBox("Limits?");
		// Toggling this checkbox changes clamping in evalDouble immediately. The slider range for
		// the constant stays as it was when the panel was built.
		ltd.setSelected(limited);
		ltd.setHorizontalTextPosition(SwingConstants.LEFT);
		ltd.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent event) {
				JCheckBox btn = (JCheckBox) event.getSource();
				limited = btn.isSelected();
			}
		});
		minmaxp.add(ltd);
		
		RTNumberField rtmin = new RTNumberField("Min", minVal);
		rtmin.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				RTNumberField field = (RTNumberField) e.getSource();
				// minVal and maxVal change only when the field fires an action event.
				minVal = field.getValue();
				
			}
		});
		
		RTNumberField rtmax = new RTNumberField("Max", maxVal);
		rtmax.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				RTNumberField field = (RTNumberField) e.getSource();
				maxVal = field.getValue();
				
			}
		});
		minmaxp.add(rtmin);
		minmaxp.add(rtmax);
		
		panelConnected.add(minmaxp, BorderLayout.WEST);
		
		// Add an "disconnect" - button:
		RTConnectorButton btnc = new RTConnectorButton(this);
		panelConnected.add(btnc, BorderLayout.EAST);
		
		panel.add(panelConnected);
		
		// Panel, if no DoubleProvider is connected:
		panelNotConnected = new JPanel();
		panelNotConnected.setLayout(new BorderLayout());
		
		// Different slider settings, depending on limited or not: 
		if(limited){
			constSlider = new RTSlider(name, minVal, maxVal, (constant));
		}
		else{
			constSlider = new RTSlider(name, 0.0, constant, constant, RTSlider.ADAPTIVE_RANGE);
		}
		constSlider.addChangeListener(new ChangeListener() {
			
			public void stateChanged(ChangeEvent e) {
				// This writes the field directly instead of calling setDouble, which would push
				// the value back into the slider.
				DoublePort.this.constant = ((RTSlider) e.getSource()).getValue();
			}
		});
		panelNotConnected.add(constSlider, BorderLayout.WEST);
		
		RTConnectorButton btnnc = new RTConnectorButton(this);
		panelNotConnected.add(btnnc, BorderLayout.EAST);
		
		
		panel.add(panelNotConnected);
		
		// Set visibility of connected- or unconnected-panel
		if(isConnected()){
			panelConnected.setVisible(true);
			panelNotConnected.setVisible(false);
			connectedTo.setText("Connected to " + port.toString());
		}
		else
		{
			panelConnected.setVisible(false);
			panelNotConnected.setVisible(true);
		}
	}
	
	/**
	 * Constructs a new DoublePort with the given default double value. Not connected to anything by default.
	 * No size restrictions at all.
	 * @param name Name of the Port, e.g. "ambient term"
	 * @param constant Default value.
	 */
	public DoublePort(String name, double constant)
	{
		this.constant = constant;
		port = null;
		this.name = name;
		// Unlimited ports leave minVal and maxVal at 0.0, but they are ignored while limited is
		// false.
		this.limited = false;
		this.createPanel();
	}
	
	/**
	 * Constructs a new DoublePort connected to the given DoubleProvider. No size restrictions at all.
	 * The constant value is 0.0.
	 * @param name name of the DoublePort, e.g. "Ambient factor"
	 * @param p the connected DoubleProvider
	 */
	public DoublePort(String name, DoubleProvider p)
	{
		constant = 0.0;
		port = p;
		this.name = name;
		this.limited = false;
		this.createPanel();
	}
	
	/**
	 * Constructs a new DoublePort with the given default double value. Not connected to anything by default.
	 * Applies minimum and maximum given by the parameters min/max.
	 * @param name Name of the Port, e.g. "ambient term"
	 * @param min given lower border
	 * @param max given upper border
	 * @param constant Default value.
	 */
	public DoublePort(String name, double min, double max, double constant)
	{
		this.constant = constant;
		port = null;
		this.name = name;
		this.limited = true;
		this.minVal = min;
		this.maxVal = max;
		this.createPanel();
	}
	
	/**
	 * Constructs a new DoublePort connected to the given DoubleProvider.
	 * Applies minimum and maximum given by the parameters min/max.
	 * The constant value is 0.0.
	 * @param name name of the DoublePort, e.g. "Ambient factor"
	 * @param min given lower border
	 * @param max given upper border
	 * @param p Connected DoubleProvider
	 */
	public DoublePort(String name, double min, double max, DoubleProvider p)
	{
		constant = 0.0;
		port = p;
		this.name = name;
		this.limited = true;
		this.minVal = min;
		this.maxVal = max;
		this.createPanel();
	}	
	
	
	/**
	 * Receives a double value. If there is a DoubleProvider connected, this value will be returned
	 * calling port.evalDouble. Otherwise, the constant value will be returned.
	 * @param i Set of current Intersection rec. params.
	 * @return double, either from port, or a the constant value.
	 */
	public double evalDouble(Intersection i)
	{
		// The constant is returned unclamped, even for a limited port. Limits apply only to
		// provider output.
		if(port == null)
		{
			return constant;
		}		
		else
		{			
			if(limited){
				// This clamps the provider output, e.g. with min 0 and max 1 a value of 1.7 gives
				// 1.0 and -0.3 gives 0.0. If minVal > maxVal, the result is always minVal.
				return Math.max(minVal, Math.min(maxVal, port.evalDouble(i)));
			}
			else{
				return port.evalDouble(i);
			}	
		}		
	}
	
	/** Returns true, if there is some DoubleProvider inserted. False otherwise */
	public boolean isConnected()
	{
		if(port!=null){
			return true;
		}
		else{
			return false;
		}
	}
	
	/** Disconnects the current DoublePort. The Gui elements for this port will
	 * be set to "not connected" - visible. 
	 * */
	public void disconnect()
	{
		// This needs the panels to exist. They are transient, so after deserialization call
		// getPanel before disconnecting.
		port=null;
		RTMainframe.updateMaterialList();
		panelConnected.setVisible(false);
		panelNotConnected.setVisible(true);
	}	
	
	/** Returns the constant double value. */
	public double getConstant()
	{
		return constant;
	}
	
	/** Sets the constant double value */
	public void setDouble(double d)
	{
		
		// The value is stored as given, without applying minVal or maxVal.
		this.constant = d;
		constSlider.setValue(d);
	}
	
	/** Returns the currently connected DoubleProvider. May return null, if no DoubleProvider is connected. */
	public DoubleProvider getPort()
	{
		return port;
	}
	
	public void setPort(Object provider) 
	{
		// A null argument is ignored and does not disconnect. An object of the wrong type is
		// reported on the console and ignored.
		if(provider == null)
		{
			return;
		}
		
		if(provider instanceof DoubleProvider)
		{
			this.port = (DoubleProvider) provider;
			RTMainframe.updateMaterialList();
			
			if(isConnected()){
				panelConnected.setVisible(true);
				panelNotConnected.setVisible(false);
				connectedTo.setText("Connected to " + port.toString());
			}
			else
			{
				panelConnected.setVisible(false);
				panelNotConnected.setVisible(true);
			}
		}
		else
		{
			System.out.println("Provider type mismatch!");
		}
	}

	public DefaultMutableTreeNode getNode() 
	{
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(this);
        if (this.isConnected())
        {
            node.add(port.getNode());
        }
        return node;
	}

	public JPanel getPanel()
	{
		// The panels are transient, so they are null after deserialization and are rebuilt lazily
		// here.
		if (panel == null)
		{
			createPanel();
		}
		return panel;
	}

	
	public String toString()
	{
		return name;
	}

	public boolean accepts(Object o) 
	{
		return (o instanceof DoubleProvider);
	}
	

}
