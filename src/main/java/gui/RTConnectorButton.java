/*
 * Shows a toggle button for one material port whose selected state mirrors whether that port is
 * connected. A click builds a popup that offers Disconnect for a connected port and each node type
 * from a shared prototype list that the port accepts. Choosing a type puts a new instance made
 * from the prototype into the port. The menu items are static and shared across buttons, so each
 * popup strips their old listeners and binds them to its own port before showing.
 */
package gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

import material.DefaultPort;
import material.connectors.AmbientOcclusion;
import material.connectors.BitmappedTexture;
import material.connectors.BlinnPhong;
import material.connectors.Brightness;
import material.connectors.BumpMap;
import material.connectors.CheckerBoard;
import material.connectors.ColorMean;
import material.connectors.ColorMultiply;
import material.connectors.GlossyReflection;
import material.connectors.Image;
import material.connectors.Incidence;
import material.connectors.IntersectionProp;
import material.connectors.Lambertian;
import material.connectors.NormalMap;
import material.connectors.Rescale;
import material.connectors.VectorMath;

/**
 * <b>RTConnectorButton</b><br>
 * A button that can be used to add a provider to a port of a consumer via a popmenu.
 *
 */
public class RTConnectorButton extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;
	private DefaultPort port;
	
	JPopupMenu typePopup = new JPopupMenu("Select Node Type");
	
	JToggleButton connectedBtn;
	
	/**
	 * Both icons load by relative file name, so they are looked up from the working directory.
	 */
	Icon connectedIcon = new ImageIcon("connected.png");
	Icon disconnectedIcon = new ImageIcon("disconnected.png");
	
	/**
	 * Prototypes built with null or zero arguments, used only for accepts checks and
	 * createInstance. Being static, each JMenuItem is created once and reused by the popup of
	 * every button.
	 */
	public static final AddNodeType[] availableNodes = {
		new AddNodeType("Brightness", new Brightness(null)),
		new AddNodeType("Texture Reader", new Image(null)),
		new AddNodeType("Bump Map", new BumpMap(null, 0)),
		new AddNodeType("Blinn Phong", new BlinnPhong(Color.black, Color.black, 0)),
		new AddNodeType("Lambertian", new Lambertian()),
		new AddNodeType("VectorMath", new VectorMath()),
		new AddNodeType("Intersecion Prop.", new IntersectionProp()),
		new AddNodeType("Normal Map", new NormalMap()),
		new AddNodeType("Bitmap Texture", new BitmappedTexture("")),
		new AddNodeType("Checkerboard", new CheckerBoard()),
		new AddNodeType("Ambient Occlusion", new AmbientOcclusion(null, null, null, null, null)),
		new AddNodeType("Glossy Reflection", new GlossyReflection(null, null)),
		new AddNodeType("Incidence", new Incidence()),
		new AddNodeType("Rescale", new Rescale(null, null, null, null, null)),
		new AddNodeType("Color Mean", new ColorMean(null, null, null)),
		new AddNodeType("Color Multiply", new ColorMultiply(null, null))
	};
	
	public RTConnectorButton(DefaultPort pt) {
		port = pt;
		
		connectedBtn = new JToggleButton(disconnectedIcon);
		
		// Selection follows the port rather than the click; each handler below resets it from
		// port.isConnected().
		connectedBtn.setSelected(port.isConnected());
		connectedBtn.setSelectedIcon(connectedIcon);
		connectedBtn.setMinimumSize(new Dimension(25, 25));
		connectedBtn.setSize(new Dimension(25, 25));
		connectedBtn.setPreferredSize(new Dimension(25, 25));
		connectedBtn.addActionListener(this);
		
		// show the port's state whenever the button is shown, ports with two panels switch between two buttons
		connectedBtn.addHierarchyListener(new HierarchyListener() {
			@Override
			public void hierarchyChanged(HierarchyEvent ev) {
				connectedBtn.setSelected(port.isConnected());
			}
		});
		
		this.setPreferredSize(new Dimension(30, 30));
		this.add(connectedBtn);
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) {
		// Rebuild the menu items
		typePopup.removeAll();
		
		// Add the "disconnect" button when port was connected
		if (port.isConnected()) {
			// Offered only for a connected port and placed above a separator.
			JMenuItem discItem = new JMenuItem("Disconnect");
			discItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ev) {
					port.disconnect();
					connectedBtn.setSelected(port.isConnected());
				}
			});
			typePopup.add(discItem);
			typePopup.addSeparator();
		}
		
		// add type choice menu items
		for (int k = 0; k < availableNodes.length; k++) {
			// The port decides from the prototype; any type it rejects is left out of this popup.
			if (port.accepts(availableNodes[k].dummyType)) {
				JMenuItem addMnuItem = availableNodes[k];
				
				// remove listeners left over from earlier popups, the menu items are shared
				for (ActionListener listener : addMnuItem.getActionListeners()) {
					addMnuItem.removeActionListener(listener);
				}
				
				// add the new Actionlistener that addresses our port
				addMnuItem.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent ev) {
						// The event source is the shared item, so a fresh provider from its
						// prototype goes into the port, not the prototype itself.
						port.setPort(((AddNodeType) ev.getSource()).dummyType.createInstance());
						connectedBtn.setSelected(port.isConnected());
					}
				});
				// A Swing component has one parent, so adding the shared item here takes it out of
				// any other button's popup.
				typePopup.add(addMnuItem);
			}
		}
		
		typePopup.show(connectedBtn, 0, 0);
		// JPopupMenu.show returns at once, so this undoes the toggle made by the click; the menu
		// handlers set the state again after they act.
		connectedBtn.setSelected(port.isConnected());
	}
}
