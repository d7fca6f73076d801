package gui;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import misc.Matrix;

import primitives.Vector3d;

public class RTMatrixEdit
	extends JPanel
	implements ChangeListener
{
	private static final long serialVersionUID = 1428948368872926837L;

	private RTSlider rotX;
	private RTSlider rotY;
	private RTSlider rotZ;
	private RTSlider scaleX;
	private RTSlider scaleY;
	private RTSlider scaleZ;
	private RTSlider transX;
	private RTSlider transY;
	private RTSlider transZ;
	
	private String caption;

	public Matrix getMatrix() {
		Matrix mat = new Matrix();

		// -- apply rotation (degrees converted to radians) --
		mat = mat.mult(Matrix.rotation(rotX.getValue()/180.0*Math.PI, rotY.getValue()/180.0*Math.PI, rotZ.getValue()/180.0*Math.PI));
		// -- apply scale --
		mat = mat.mult(Matrix.scale(scaleX.getValue(), scaleY.getValue(), scaleZ.getValue()));
		// -- apply translation --
		mat = mat.mult(Matrix.translation(new Vector3d(transX.getValue(), transY.getValue(), transZ.getValue())));

		return mat;
	}

	public RTMatrixEdit(String capt) {
		caption = capt;

		// -- set layout and border --
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setBorder(BorderFactory.createTitledBorder(caption));

		// -- create rotation-panel --
		JPanel rotPanel = new JPanel();
		rotPanel.setLayout(new BoxLayout(rotPanel, BoxLayout.Y_AXIS));
		rotPanel.setBorder(BorderFactory.createTitledBorder("Rotation"));

		rotX = new RTSlider("X-Axis", -180.0, 180.0, 0.0, RTSlider.FIXED_RANGE);
		rotPanel.add(rotX);
		rotY = new RTSlider("Y-Axis", -180.0, 180.0, 0.0, RTSlider.FIXED_RANGE);
		rotPanel.add(rotY);
		rotZ = new RTSlider("Z-Axis", -180.0, 180.0, 0.0, RTSlider.FIXED_RANGE);
		rotPanel.add(rotZ);

		this.add(rotPanel);

		// -- create scale-panel --
		JPanel scalePanel = new JPanel();
		scalePanel.setLayout(new BoxLayout(scalePanel, BoxLayout.Y_AXIS));
		scalePanel.setBorder(BorderFactory.createTitledBorder("Scale"));

		scaleX = new RTSlider("X-Axis", -3.0, 3.0, 1.0, RTSlider.ADAPTIVE_RANGE);
		scalePanel.add(scaleX);
		scaleY = new RTSlider("Y-Axis", -3.0, 3.0, 1.0, RTSlider.ADAPTIVE_RANGE);
		scalePanel.add(scaleY);
		scaleZ = new RTSlider("Z-Axis", -3.0, 3.0, 1.0, RTSlider.ADAPTIVE_RANGE);
		scalePanel.add(scaleZ);

		this.add(scalePanel);

		// -- create translation-panel --
		JPanel transPanel = new JPanel();
		transPanel.setLayout(new BoxLayout(transPanel, BoxLayout.Y_AXIS));
		transPanel.setBorder(BorderFactory.createTitledBorder("Translation"));

		transX = new RTSlider("X-Axis", -10.0, 10.0, 0.0, RTSlider.ADAPTIVE_RANGE);
		transPanel.add(transX);
		transY = new RTSlider("Y-Axis", -10.0, 10.0, 0.0, RTSlider.ADAPTIVE_RANGE);
		transPanel.add(transY);
		transZ = new RTSlider("Z-Axis", -10.0, 10.0, 0.0, RTSlider.ADAPTIVE_RANGE);
		transPanel.add(transZ);

		this.add(transPanel);
		
		// -- add listeners --
		transX.addChangeListener(this);
		rotX.addChangeListener(this);
		scaleX.addChangeListener(this);
		transY.addChangeListener(this);
		rotY.addChangeListener(this);
		scaleY.addChangeListener(this);
		transZ.addChangeListener(this);
		rotZ.addChangeListener(this);
		scaleZ.addChangeListener(this);
	}

	public void stateChanged(ChangeEvent arg0) {
	}
}
