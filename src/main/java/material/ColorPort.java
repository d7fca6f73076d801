package material;

import gui.RTColorPicker;
import gui.RTConnectorButton;
import gui.RTMainframe;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;

import primitives.Intersection;

/** A "connector" for color inputs.
 * This class represents a input for color-like values.
 * At the moment, only a single connector slot and a constant color are supported.
 * So either a ColorProvider is connected to the ColorPort or there is a constant color value.
 *
 */
public class ColorPort implements DefaultPort {
	/**
	 * Changing this value makes ColorPorts serialized under the old value unreadable.
	 */
	private static final long serialVersionUID = -3249032759193943494L;
	
	/**
	 * The constant color value. Will be used, if no ColorProvider is connected.
	 */
	private Color color;
	
	/**
	 * The connected ColorProvider.
	 */
	private ColorProvider port;
	
	/**
	 * Name of the Port, e.g. "Ambient Color"
	 */
	private String name;
	
	// _______________________________ Gui stuff ______________________________
	// JPanels and other Gui components. should not be serialized
	/**
	 * This will be the panel representing this element on the GUI.
	 */
	private transient JPanel panel;
	
	/**
	 * The panel that will be shown, if there is some ColorProvider connected to this port.
	 */
	private transient JPanel panelConnected;
	
	/**
	 * The panel that will be shown, if there is no ColorProvider connected to this port and we just use a constant color value.
	 */
	private transient JPanel panelNotConnected;
	
	/**
	 * This will be the Label telling us what ColorProvider is connected, if any.
	 */
	private transient JLabel connectedTo;
	
	/**
	 * This will be the color picker, for selecting a constant Color.
	 */
	private transient RTColorPicker colorPick;
	
	// _______________________________ Methods ________________________________
	/**
	 * Initializes the JPanels that will be used to display this port in the GUI. 
	 */
	private void createPanel()
	{
		// Panel, if a ColorProvider is connected:
		panelConnected = new JPanel();
		panelConnected.setLayout(new BorderLayout());
		panelConnected.setBorder(BorderFactory.createTitledBorder(name));
		// Each subpanel needs its own connector button, because a Swing component can only sit in
		// one container at a time.
		RTConnectorButton btnc = new RTConnectorButton(this);
		
		connectedTo = new JLabel();
		connectedTo.setPreferredSize(RTMainframe.STANDARD_LINE_DIMENSION);
		panelConnected.add(connectedTo, BorderLayout.WEST);
		panelConnected.add(btnc, BorderLayout.EAST);
		
		// Panel, if no ColorProvider is connected:
		panelNotConnected = new JPanel();
		panelNotConnected.setLayout(new BorderLayout());
		colorPick = new RTColorPicker(name, color, true);
		colorPick.addChangeListener(new ChangeListener() {
			
			public void stateChanged(ChangeEvent e) {
				// This writes the field directly instead of calling setColor, which would push the
				// value back into the picker that raised the event.
				ColorPort.this.color = ((RTColorPicker) e.getSource()).getColor();
			}
		});
		RTConnectorButton btnnc = new RTConnectorButton(this);
		panelNotConnected.add(colorPick, BorderLayout.WEST);
		panelNotConnected.add(btnnc, BorderLayout.EAST);
		
		// Main Panel, containing the other two:
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(panelConnected);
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
	 * Constructs a new ColorPort, with name and default color value.
	 * @param name name of the ColorPort, e.g. "Ambient color"
	 * @param col default color value.
	 */
	public ColorPort(String name, Color col)
	{
		color = col;
		port = null;
		this.name = name;
		this.createPanel();
	}
	
	/**
	 * Constructs a new ColorPort connected to the given ColorProvider.
	 * The constant color value is black.
	 * @param name name of the ColorPort, e.g. "Ambient color"
	 * @param p the connected ColorProvider
	 */
	public ColorPort(String name, ColorProvider p)
	{
		// The constant black is only used once the provider is disconnected.
		color = Color.black;
		port = p;
		this.name = name;
		this.createPanel();
	}	
	
	/**
	 * Receives a color value. If there is a ColorProvider connected, this value will be returned
	 * calling port.evalColor. Otherwise, the intern constant value will be returned.
	 * @param i Set of current Intersection rec. params.
	 * @return Color, either from port, or a the constant value.
	 */
	public Color evalColor(Intersection i)
	{
		// The constant is used only while no provider is connected. A null constant yields black,
		// so this branch never returns null.
		if(port == null)
		{
			if(color == null){
				return Color.black;
			}
			return color;
		}		
		else
		{
			return port.evalColor(i);
		}		
	}
	
	/** Returns true, if there is some ColorProvider insertes. False otherwise */
	public boolean isConnected()
	{
		if(port!=null){
			return true;
		}
		else{
			return false;
		}
	}
	
	/** Disconnects the current ColorProvider. The Gui elements for this port will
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
	
	/** Returns the constant color. */
	public Color getColor()
	{
		return color;
	}
	
	/** Sets the constant color value */
	public void setColor(Color c)
	{
		color = c;
		colorPick.setColor(c);
	}
	
	/** Returns the currently connected ColorProvider. May return null, if no ColorProvider is connected. */
	public ColorProvider getPort()
	{
		return port;
	}
	
	/**
	 * A null argument is ignored and does not disconnect. An object that is not a ColorProvider is
	 * reported on the console and leaves the port unchanged.
	 */
	public void setPort(Object provider) 
	{
		if(provider == null)
		{
			return;
		}
		
		if(provider instanceof ColorProvider)
		{
			this.port = (ColorProvider) provider;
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
			System.out.println("Provdider type mismatch!");
		}
	}

	/**
	 * The provider's subtree is attached as the only child, and only while a provider is
	 * connected.
	 */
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

	/**
	 * This applies the same type test that setPort uses to accept a provider.
	 */
	public boolean accepts(Object o) 
	{
		return (o instanceof ColorProvider);
	}
	

}
