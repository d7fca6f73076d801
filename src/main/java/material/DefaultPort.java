package material;

import gui.RTShaderTreeNode;

import java.io.Serializable;

/**
 * A port holds either a connected provider or a constant. Because ports are Serializable, GUI
 * fields in implementations are transient.
 */
public interface DefaultPort  extends RTShaderTreeNode, Serializable
	{
		
		/** Returns true, if there is some object inserted. False otherwise */
		public boolean isConnected();
		
		/** Disconnects the current Port. The Gui elements for this port will
		 * be set to "not connected" - visible. 
		 * */
		public void disconnect();	
		
		/** Accepts only Providers of subclass correct type */
		public void setPort(Object provider);
	}
