package gui;

import javax.swing.JMenuItem;

import material.DefaultProvider;

/**
 * Menu item that carries a provider prototype and reports its label through an overridden getText.
 */
class AddNodeType extends JMenuItem {
	private static final long serialVersionUID = 1L;
	public DefaultProvider dummyType;
	public String str;
	
	public AddNodeType(String txt, DefaultProvider pt) {
		dummyType = pt;
		str = txt;
	}
	
	@Override
	public String getText() {
		return str;
	}
}
