/*
 * A labeled number input that pairs a text field with a slider and keeps both showing the same
 * value. Typing and pressing Enter, or dragging the slider, both end in setValueAndNotify. That
 * call updates the stored value, the slider position and the text, then sends a ChangeEvent to
 * each registered listener. In the fixed mode the range clamps values; in the adaptive mode it
 * widens to take them. Integer mode rounds values that come from the user.
 */
package gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import misc.Util;

public class RTSlider extends JPanel implements ActionListener, ChangeListener {

	private static final long serialVersionUID = 4130074711320960439L;

	/**
	 * Mode constants compared with ==; setValue treats any mode other than FIXED_RANGE as
	 * adaptive.
	 */
	public static int FIXED_RANGE = 0;
	public static int ADAPTIVE_RANGE = 1;
	
	private double min;
	private double max;
	private double value;
	private boolean integer = false;
	private int outOfRangeBehavior = FIXED_RANGE;
	private boolean settingValue = false;
	
	private JTextField valueField;
	private JSlider slider;
	
	private LinkedList<ChangeListener> changeListenerList = new LinkedList<ChangeListener>();
	
	public RTSlider(String title, double min, double max, double value, int outOfRangeBehavior) {
		// The range is widened to contain the starting value, e.g. min 0, max 10 and value 15 give
		// a range of 0 to 15, so the slider never starts out of bounds.
		this.min = Math.min(min, value);
		this.max = Math.max(max, value);
		this.value = value;
		this.outOfRangeBehavior = outOfRangeBehavior;
		
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		
		JLabel label = new JLabel(title);
		label.setBorder(BorderFactory.createEmptyBorder(4, 2, 2, 4));
		add(label);
		
		// The initial text is the raw double, unlike the rounded text that setValue writes, so an
		// int slider starting at 5 shows "5.0".
		valueField = new JTextField(value + "");
		valueField.addActionListener(this);
		valueField.setBorder(BorderFactory.createLineBorder(Color.BLACK,1));
		valueField.setPreferredSize(new Dimension(50, 16));
		valueField.setMaximumSize(new Dimension(50, 16));
		add(valueField);
		
		// the slider works on a fixed 0..1000 scale, mapped onto [min, max]
		slider = new JSlider(JSlider.HORIZONTAL, 0, 1000, (int) Util.rescale(value, this.min, this.max, 0, 1000));
		slider.addChangeListener(this);
		add(slider);
	}
	
	public RTSlider(String title, double min, double max, double value) {
		this(title, min, max, value, FIXED_RANGE);
	}
	
	public RTSlider(String title, int min, int max, int value, int outOfRangeBehavior) {
		this(title, (double) min, (double) max, (double) value, outOfRangeBehavior);
		// Set after the delegated constructor, so integer mode only affects later user input; the
		// starting value was already passed as a whole number.
		integer = true;
	}
	
	public RTSlider(String title, int min, int max, int value) {
		this(title, (double) min, (double) max, (double) value, FIXED_RANGE);
		integer = true;
	}
	
	public double getValue() {
		return value;
	}
	
	public void setValueAndNotify(double value) {
		setValue(value);
		notifyListeners();
	}
	
	public void setValue(double value) {
		// A fixed range clamps, e.g. with range 0 to 10 a value of 12 becomes 10. An adaptive
		// range widens instead, so 12 makes max 12 and puts the slider at its end. The range never
		// shrinks afterwards.
		if (outOfRangeBehavior == FIXED_RANGE) {
			value = Math.max(value, min);
			value = Math.min(max, value);
		} else {
			min = Math.min(min, value);
			max = Math.max(max, value);
		}
		this.value = value;
		// the slider's own change event must not report this value again
		settingValue = true;
		// The (int) cast drops the fractional part of the scaled position.
		slider.setValue((int) Util.rescale(value, min, max, 0, 1000));
		settingValue = false;
		// Integer mode gets no special formatting here, unlike RTNumberField.
		valueField.setText(Util.roundToDigitsAfterPoint(value, 4) + "");
		valueField.setBackground(Color.WHITE);
	}
	
	/**
	 * Overrides JPanel's method but only switches the two inputs; the label and the panel's own
	 * enabled state are untouched.
	 */
	public void setEnabled(boolean e) {
		valueField.setEnabled(e);
		slider.setEnabled(e);
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Without this check, the change fired by slider.setValue inside setValue would come back
		// here and notify listeners a second time with a value read from the slider's whole-number
		// steps.
		if (settingValue)
			return;
		// The slider only has whole steps from 0 to 1000, so dragging can produce at most 1001
		// distinct values across the current range.
		double value = Util.rescale(slider.getValue(), 0, 1000, min, max);
		if (integer) {
			value = Math.round(value);
		}
		// A drag fires this repeatedly, and each step notifies listeners.
		setValueAndNotify(value);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		double value;
		try{
			// Typed values go through setValue, so in the fixed mode out-of-range input is
			// clamped, not rejected; unparsable text leaves both the value and the slider
			// unchanged.
			value = Double.parseDouble(valueField.getText());
		}catch (NumberFormatException exc) {
			// error in input String
			valueField.setBackground(Color.RED);
			return;
		}
		if (integer) {
			value = Math.round(value);
		}
		setValueAndNotify(value);
	}
	
	public void addChangeListener(ChangeListener l) {
		changeListenerList.add(l);
	}
	
	private void notifyListeners() {
		for (ChangeListener l : changeListenerList) {
			// Each listener gets its own event with this panel as source, in registration order.
			l.stateChanged(new ChangeEvent(this));
		}
	}
}
