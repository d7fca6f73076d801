/*
 * Window that paints Data's current image buffer at its top-left corner. refresh allocates a new
 * buffer and sizes the window to the configured resolution.
 */
package gui;

import data.Data;
import data.ImageBuffer;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JFrame;

public class RTImageBufferFrame extends JFrame {
	private static final long serialVersionUID = -8447097480608846574L;

	public RTImageBufferFrame() {
		super();
		// Registered before refresh, because bucket writes repaint through the frame held in Data.
		Data.getInstance().imageBufferFrame = this;
		this.setBackground(Color.BLACK);
		
		refresh();
	}
	
	public void refresh() {
		new ImageBuffer();
		
		this.setSize(Data.getInstance().resolutionX, Data.getInstance().resolutionY);
		this.setVisible(true);
	}
	@Override
	public void paint(Graphics g) {
		g.drawImage(Data.getInstance().imageBuffer.getImage(), 0, 0, this);
	}
}
