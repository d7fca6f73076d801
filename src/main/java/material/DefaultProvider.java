package material;

import gui.RTShaderTreeNode;

import java.io.Serializable;

/**
 * Providers must be Serializable, since ports keep them in non-transient fields.
 */
public interface DefaultProvider  extends RTShaderTreeNode, Serializable{

		/** Returns a new instance of DefaultProvider with the same properties
		 * and the same connections. Think of it as a deep-copy, sort of.
		 */
		public DefaultProvider createInstance();
		
	}
