/*
 * A labeled one-line numeric input. Its text is parsed when Enter is pressed or when focus leaves
 * the field. Unparsable text turns the field red and keeps the old value. Each accepted value is
 * stored, redrawn and sent to every registered ActionListener. In integer mode, typed input is
 * rounded and the value is shown without decimals.
 */
package gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import misc.Util;

public class RTNumberField extends JPanel implements ActionListener, FocusListener {

	private static final long serialVersionUID = 3183768035708501943L;

	/**
	 * Last accepted value; it stays unchanged while the text field holds unparsable text.
	 */
	private double value;
	/**
	 * Set only by the int constructor; it makes parsing round the input and makes the display show
	 * whole numbers.
	 */
	private boolean integer = false;
	
	private JTextField valueField;
	
	private LinkedList<ActionListener> actionListenerList = new LinkedList<ActionListener>();
	
	public RTNumberField(String title, double value) {
		this.value = value;
		
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		
		JLabel label = new JLabel(title);
		label.setBorder(BorderFactory.createEmptyBorder(4, 2, 2, 4));
		add(label);
		
		valueField = new JTextField();
		valueField.addActionListener(this);
		valueField.addFocusListener(this);
		valueField.setBorder(BorderFactory.createLineBorder(Color.BLACK,1));
		valueField.setMaximumSize(new Dimension(5000, 16));
		setValue(value);
		add(valueField);
	}
	
	public RTNumberField(String title, int value) {
		this(title, (double) value);
		// The delegated constructor has already drawn the value with decimals, so setValue runs
		// again after this flag is set to redraw it as a whole number.
		integer = true;
		setValue(value);
	}
	
	public double getValue() {
		return value;
	}
	
	public void setValueAndNotify(double value) {
		setValue(value);
		notifyListeners();
	}
	
	/**
	 * Updates without notifying listeners. In integer mode only the text is cut toward zero and
	 * the stored value is not rounded, so setValue(2.7) shows "2" while getValue returns 2.7. The
	 * white background clears any red error mark.
	 */
	public void setValue(double value) {
		this.value = value;
		if (integer) {
			valueField.setText("" + (int) value);
		} else {
			valueField.setText("" + Util.roundToDigitsAfterPoint(value, 4));
		}
		valueField.setBackground(Color.WHITE);
	}
	
	/**
	 * Only the text field is switched; the label and the panel's own enabled state stay as they
	 * were.
	 */
	public void setEnabled(boolean b) {
		valueField.setEnabled(b);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		double value;
		try{
			value = Double.parseDouble(valueField.getText());
		}catch (NumberFormatException exc) {
			// error in input String
			valueField.setBackground(Color.RED);
			return;
		}
		if (integer) {
			// Math.round rounds halves upward, e.g. "2.5" gives 3 and "-2.5" gives -2.
			value = Math.round(value);
		}
		setValueAndNotify(value);
	}

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
		// Leaving the field commits its text just as Enter does, so listeners are notified on
		// every focus loss with valid text, even if the number is unchanged.
		actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "value changed"));
	}
	
	public void addActionListener(ActionListener l) {
		actionListenerList.add(l);
	}
	
	private void notifyListeners() {
		// Listeners are called in registration order, each with a fresh event whose source is this
		// panel; a listener added twice is called twice.
		for (ActionListener l : actionListenerList) {
			l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "value changed"));
		}
	}
}
