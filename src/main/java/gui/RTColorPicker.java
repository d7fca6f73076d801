/*
 * Edits a Color through a titled panel. The panel has a 2x2 preview of the color over white and
 * gray, plus R, G, B and optional A sliders ranging from 0 to 1. A slider change rebuilds the
 * color and passes it to registered listeners. setColor itself only updates the sliders and the
 * preview, while setColorAndNotify also calls the listeners. The int and Color constructors
 * rescale 0–255 channels to 0–1 before the private constructor builds the panel.
 */
package gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import misc.ColorMath;
import misc.Util;

public class RTColorPicker extends JPanel implements ChangeListener {
	private static final long serialVersionUID = 2455484718690860905L;

	private static Dimension COLOR_FIELD_DIMENSION = new Dimension(40, 40);
	
	private String title;
	private Color c;
	/**
	 * When true, only three sliders exist and every slider change produces alpha 1.
	 */
	private boolean noAlpha = false;
	
	private JComponent colorField;
	private RTSlider[] sliderArray;
	
	private LinkedList<ChangeListener> changeListenerList = new LinkedList<ChangeListener>();
	
	/**
	 * All public constructors end here with float channels; java.awt.Color throws
	 * IllegalArgumentException for float components outside 0..1.
	 */
	private RTColorPicker(String ttl, float r, float g, float b, float a, boolean noA) {
		title = ttl;
		c = new Color(r, g, b, a);
		noAlpha = noA;
		
		initPanel();
	}
	
	public RTColorPicker(String ttl, float r, float g, float b, float a) {
		this(ttl, r, g, b, a, false);
	}
	
	public RTColorPicker(String ttl, float r, float g, float b) {
		this(ttl, r, g, b, 1f, true);
	}
	
	public RTColorPicker(String ttl, int r, int g, int b, int a) {
		this(ttl, 
				Util.rescale(r, 0f, 255f, 0f, 1f),
				Util.rescale(g, 0f, 255f, 0f, 1f),
				Util.rescale(b, 0f, 255f, 0f, 1f),
				Util.rescale(a, 0f, 255f, 0f, 1f),
				false
			);
	}
	
	public RTColorPicker(String ttl, int r, int g, int b) {
		this(ttl, 
				Util.rescale(r, 0f, 255f, 0f, 1f),
				Util.rescale(g, 0f, 255f, 0f, 1f),
				Util.rescale(b, 0f, 255f, 0f, 1f),
				1f,
				true
			);
	}
	
	public RTColorPicker(String ttl, Color col) {
		// Passes the channels as ints, so the four-int constructor rescales them and keeps the
		// alpha slider.
		this(ttl, col.getRed(), col.getGreen(), col.getBlue(), col.getAlpha());
	}
	
	public RTColorPicker(String ttl, Color col, boolean noAlp) {
		this(ttl, 
				Util.rescale(col.getRed(), 0f, 255f, 0f, 1f),
				Util.rescale(col.getGreen(), 0f, 255f, 0f, 1f),
				Util.rescale(col.getBlue(), 0f, 255f, 0f, 1f),
				Util.rescale(col.getAlpha(), 0f, 255f, 0f, 1f),
				noAlp
			);
	}
	
	private void initPanel() {
		// Initialize panel
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.setBorder(BorderFactory.createTitledBorder(title));
		
		// Add color preview
		colorField = new JPanel();
		// Four cells in a checker pattern: setColor blends cells 0 and 3 over white and cells 1
		// and 2 over gray, so transparency shows in the preview.
		colorField.setLayout(new GridLayout(2, 2));
			// needed for alpha visibility
			colorField.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
			// set preview size
			colorField.setPreferredSize(COLOR_FIELD_DIMENSION);
			colorField.setMaximumSize(COLOR_FIELD_DIMENSION);
			colorField.setMinimumSize(COLOR_FIELD_DIMENSION);
			// init components for the color preview field
			for (int i = 0; i<4; i++) {
				colorField.add(new JPanel());
			}
		this.add(colorField);
		
		// Add color adjustment sliders
		JPanel sliderPanel = new JPanel();
		sliderPanel.setLayout(new BoxLayout(sliderPanel, BoxLayout.Y_AXIS));
		// Slider i edits channel i; with noAlpha the loop stops before "A".
		String[] colorLabelStrings = {"R", "G", "B", "A"};
		
		if (noAlpha) {
			sliderArray = new RTSlider[3];
		} else {
			sliderArray = new RTSlider[4];
		}
		

		for (int index=0; index<sliderArray.length; index++) {
			// Starts at 0; the real values come from the setColor call at the end of initPanel.
			RTSlider slider = new RTSlider(colorLabelStrings[index], 0.0, 1.0, 0.0);
			slider.addChangeListener(this);
			sliderArray[index] = slider;
			sliderPanel.add(slider);
		}
		
		this.add(sliderPanel);
		
		// Must run last, because setColor writes to the sliders and preview cells created above.
		setColor(c);
	}
	
	public Color getColor() {
		return c;
	}
	
	public void setColor(Color col) {
		c = col;
		
		// set Sliders
		float[] cArray = {
				Util.rescale(c.getRed(), 0f, 255f, 0f, 1f),
				Util.rescale(c.getGreen(), 0f, 255f, 0f, 1f),
				Util.rescale(c.getBlue(), 0f, 255f, 0f, 1f),
				Util.rescale(c.getAlpha(), 0f, 255f, 0f, 1f)
			};
		
		// Only as many channels as there are sliders are copied, so with noAlpha the alpha entry
		// is not shown.
		for (int i=0; i<sliderArray.length; i++) {
			sliderArray[i].setValue(cArray[i]);
		}

		// set preview color
		colorField.getComponent(0).setBackground(ColorMath.alphaBlend(Color.WHITE, c, false));
		colorField.getComponent(1).setBackground(ColorMath.alphaBlend(Color.GRAY, c, false));
		colorField.getComponent(2).setBackground(ColorMath.alphaBlend(Color.GRAY, c, false));
		colorField.getComponent(3).setBackground(ColorMath.alphaBlend(Color.WHITE, c, false));
	}
	
	public void setColorAndNotify(Color col) {
		setColor(col);
		notifyListeners();
	}
	
	/**
	 * Only the sliders are switched; the preview keeps showing the current color.
	 */
	@Override
	public void setEnabled(boolean b) {
		for (RTSlider slider : sliderArray) {
			slider.setEnabled(b);
		}
	}
	
	/**
	 * Rebuilds the color from all sliders whenever one changes; for example, with noAlpha, values
	 * 1, 0.5 and 0 give RGB 255, 128, 0 at alpha 255.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		Color temp;
		if (noAlpha) {
			temp = 
					new Color(
							(float) sliderArray[0].getValue(),
							(float) sliderArray[1].getValue(),
							(float) sliderArray[2].getValue(),
							1f
						);
		} else {
			temp = 
					new Color(
							(float) sliderArray[0].getValue(),
							(float) sliderArray[1].getValue(),
							(float) sliderArray[2].getValue(),
							(float) sliderArray[3].getValue()
						);
		}
		// Goes through setColorAndNotify, so the sliders are set to the values just read before
		// the listeners see the new color.
		setColorAndNotify(temp);
	}
	
	public void addChangeListener(ChangeListener l) {
		changeListenerList.add(l);
	}
	
	/**
	 * Each listener gets its own event, whose source is this picker.
	 */
	private void notifyListeners() {
		for (ChangeListener l : changeListenerList) {
			l.stateChanged(new ChangeEvent(this));
		}
	}
}
