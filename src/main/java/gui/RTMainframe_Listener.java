package gui;

import data.Data;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

import material.connectors.BitmappedTexture;

import misc.GenericFileFilter;
import misc.ImageFileFilter;
import misc.Util;

import primitives.Vector3d;
import primitives.Vertex;

import raytracer.RenderManager;

import scenes.OBJ_Import;

public class RTMainframe_Listener
	implements ActionListener, ChangeListener
{
	public static final int QUIT_PRESSED						=  0;
	public static final int RENDER_PRESSED						=  2;
	public static final int RESOLUTION_PRESET_CHANGED			=  3;
	public static final int RESOLUTION_X_CHANGED				=  4;
	public static final int RESOLUTION_Y_CHANGED				=  5;
	public static final int RESOLUTION_RATIO_CHANGED			=  6;
	public static final int TRACE_DEPTH_REFL_CHANGED			=  7;
	public static final int TRACE_DEPTH_REFR_CHANGED			=  8;
	public static final int TRACE_DEPTH_OVRL_CHANGED			=  9;
	public static final int BUCKET_ORDER_CHANGED				= 10;
	public static final int BUCKET_SIZE_CHANGED					= 11;
	public static final int NR_OF_THREADS_CHANGED				= 12;
	public static final int SAMPLING_ENABLE_CHANGED				= 13;
	public static final int SAMPLING_PREVIEW_CHANGED			= 14;
	public static final int SAMPLING_MIN_CHANGED				= 15;
	public static final int SAMPLING_MAX_CHANGED				= 16;
	public static final int SAMPLING_CONTRAST_CHANGED			= 17;
	public static final int OUTPUT_FILENAME_CHANGED				= 18;
	public static final int OUTPUT_FILENAME_BROWSE				= 19;
	public static final int OUTPUT_FILENAME_SAVENOW				= 20;
	public static final int BGCOLOR_CHANGED						= 21;
	public static final int BGTEXTURE_LOAD						= 22;
	public static final int BGTEXTURE_CLR						= 23;
	public static final int CAM_CHANGED							= 24;
	public static final int OBJ_FILENAME_CHANGED				= 25;
	public static final int OBJ_FILENAME_BROWSE					= 26;
	public static final int OBJ_IMPORT							= 27;
	public static final int OCTREE_SETTINGS_CHANGED				= 28;
	public static final int SAVE_SCENERY						= 29;
	public static final int LOAD_SCENERY						= 30;

	private int action;

	public RTMainframe_Listener(int action) {
		this.action = action;
	}

	public void actionPerformed(ActionEvent e) {
		// -- switch on action --
		switch(action) {
			// action: QUIT_PRESSED
			case QUIT_PRESSED:
				// -- exit --
				System.exit(0);
				break;

			// action: RENDER_PRESSED
			case RENDER_PRESSED:
				// -- start rendering --
				RenderManager.startRender();
				break;

			// action: RESOLUTION_PRESET_CHANGED
			case RESOLUTION_PRESET_CHANGED:
				// -- check source --
				if(RTMainframe.resolutionPresetChooser.getSelectedIndex() == 0) {
					// -- enable sliders --
					RTMainframe.resolutionXField.setEnabled(true);
					RTMainframe.resolutionYField.setEnabled(true);
					RTMainframe.resolutionRatioField.setEnabled(true);
					RTMainframe.resolutionRatioLockCheckbox.setEnabled(true);

					// -- update data --
					Data.getInstance().resolutionX = (int) RTMainframe.resolutionXField.getValue();
					Data.getInstance().resolutionY = (int) RTMainframe.resolutionYField.getValue();
				} else {
					// -- disable sliders --
					RTMainframe.resolutionXField.setEnabled(false);
					RTMainframe.resolutionYField.setEnabled(false);
					RTMainframe.resolutionRatioField.setEnabled(false);
					RTMainframe.resolutionRatioLockCheckbox.setEnabled(false);

					// -- set predefined resolution --
					switch(RTMainframe.resolutionPresetChooser.getSelectedIndex()) {
						// -- PAL: 720x576 --
						case 1:
							// -- set data --
							Data.getInstance().resolutionX = 720;
							Data.getInstance().resolutionY = 576;
							break;

						// -- NTSC: 720x486 --
						case 2:
							// -- set data --
							Data.getInstance().resolutionX = 720;
							Data.getInstance().resolutionY = 486;
							break;

						// -- HDTV: 1280x720 --
						case 3:
							// -- set data --
							Data.getInstance().resolutionX = 1280;
							Data.getInstance().resolutionY = 720;
							break;

						// -- FULL HDTV: 1920x1080 --
						case 4:
							// -- set data --
							Data.getInstance().resolutionX = 1920;
							Data.getInstance().resolutionY = 1080;
							break;
					}
				}

				// -- refresh the image buffer --
				Data.getInstance().refreshImageBuffer = true;
				break;

			// action: RESOLUTION_X_CHANGED
			case RESOLUTION_X_CHANGED:
				// -- set x data --
				Data.getInstance().resolutionX = (int) RTMainframe.resolutionXField.getValue();

				// -- check if ratio is locked
				if(RTMainframe.resolutionRatioLockCheckbox.isSelected()) {
					// -- compute y from current ratio --
					int y = (int) Math.round(Data.getInstance().resolutionX / RTMainframe.resolutionRatioField.getValue());
					Data.getInstance().resolutionY = y;

					// -- set y-slider --
					RTMainframe.resolutionYField.setValue(y);
				} else {
					// -- compute ratio and set the slider --
					RTMainframe.resolutionRatioField.setValue((double)Data.getInstance().resolutionX/Data.getInstance().resolutionY);
				}

				// -- refresh the image buffer --
				Data.getInstance().refreshImageBuffer = true;
				break;

			// action: RESOLUTION_Y_CHANGED
			case RESOLUTION_Y_CHANGED:
				// -- set y data --
				Data.getInstance().resolutionY = (int) RTMainframe.resolutionYField.getValue();

				// -- check if ratio is locked
				if(RTMainframe.resolutionRatioLockCheckbox.isSelected()) {
					// -- compute x from current ratio --
					int x = (int) Math.round(Data.getInstance().resolutionY * RTMainframe.resolutionRatioField.getValue());
					Data.getInstance().resolutionX = x;

					// -- set x-slider --
					RTMainframe.resolutionXField.setValue(x);
				} else {
					// -- compute ratio and set the slider --
					RTMainframe.resolutionRatioField.setValue((double)Data.getInstance().resolutionX/Data.getInstance().resolutionY);
				}

				// -- refresh the image buffer --
				Data.getInstance().refreshImageBuffer = true;
				break;

			// action: RESOLUTION_RATIO_CHANGED
			case RESOLUTION_RATIO_CHANGED:
				// -- compute y from current ratio --
				int y = (int) Math.round(Data.getInstance().resolutionX / RTMainframe.resolutionRatioField.getValue());
				Data.getInstance().resolutionY = y;

				// -- set y-slider --
				RTMainframe.resolutionYField.setValue(y);

				// -- refresh the image buffer --
				Data.getInstance().refreshImageBuffer = true;
				break;

			// action: TRACE_DEPTH_REFL_CHANGED
			case TRACE_DEPTH_REFL_CHANGED:
				// -- set the trace depth --
				Data.getInstance().traceDepthReflection = (int) RTMainframe.traceDepthReflField.getValue();
				break;

			// action: TRACE_DEPTH_REFR_CHANGED
			case TRACE_DEPTH_REFR_CHANGED:
				// -- set the trace depth --
				Data.getInstance().traceDepthRefraction = (int) RTMainframe.traceDepthRefrField.getValue();
				break;

			// action: TRACE_DEPTH_OVRL_CHANGED
			case TRACE_DEPTH_OVRL_CHANGED:
				// -- set the trace depth --
				Data.getInstance().traceDepthOverall = (int) RTMainframe.traceDepthOvrlField.getValue();
				break;

			// action: BUCKET_ORDER_CHANGED
			case BUCKET_ORDER_CHANGED:
				// -- set the bucket order --
				Data.getInstance().bucketOrder = RTMainframe.bucketOrderChooser.getSelectedIndex();
				Data.getInstance().refreshImageBuffer = true;
				break;

			// action: BUCKET_SIZE_CHANGED
			case BUCKET_SIZE_CHANGED:
				// -- set the bucket size --
				Data.getInstance().bucketSize = (int) RTMainframe.bucketSizeSlider.getValue();
				Data.getInstance().refreshImageBuffer = true;
				break;

			// action: NR_OF_THREADS_CHANGED
			case NR_OF_THREADS_CHANGED:
				// -- set the number of threads to use --
				Data.getInstance().nrOfThreads = (int) RTMainframe.nrOfThreadsSlider.getValue();
				Data.getInstance().refreshImageBuffer = true;
				break;

			// action: SAMPLING_ENABLE_CHANGED
			case SAMPLING_ENABLE_CHANGED:
				// -- enable/disable sampling --
				Data.getInstance().samplingEnable = RTMainframe.samplingEnableCheckbox.isSelected(); 
				Data.getInstance().refreshImageBuffer = true;
				break;

			// action: SAMPLING_PREVIEW_CHANGED
			case SAMPLING_PREVIEW_CHANGED:
				// -- update sampling parameters --
				Data.getInstance().samplingPreview = (int) RTMainframe.samplingPreviewSlider.getValue();
				Data.getInstance().samplingMin = Math.max(Data.getInstance().samplingMin, (int) RTMainframe.samplingPreviewSlider.getValue());
				RTMainframe.samplingMinSlider.setValue(Math.max(Data.getInstance().samplingMin, (int) RTMainframe.samplingPreviewSlider.getValue()));
				Data.getInstance().samplingMax = Math.max(Data.getInstance().samplingMax, (int) RTMainframe.samplingPreviewSlider.getValue());
				RTMainframe.samplingMaxSlider.setValue(Math.max(Data.getInstance().samplingMax, (int) RTMainframe.samplingPreviewSlider.getValue()));
				Data.getInstance().refreshImageBuffer = true;
				break;

			// action: SAMPLING_MIN_CHANGED
			case SAMPLING_MIN_CHANGED:
				// -- update sampling parameters --
				Data.getInstance().samplingPreview = Math.min(Data.getInstance().samplingPreview, (int) RTMainframe.samplingMinSlider.getValue());
				RTMainframe.samplingPreviewSlider.setValue(Math.min(Data.getInstance().samplingPreview, (int) RTMainframe.samplingMinSlider.getValue()));
				Data.getInstance().samplingMin = (int) RTMainframe.samplingMinSlider.getValue();
				Data.getInstance().samplingMax = Math.max(Data.getInstance().samplingMax, (int) RTMainframe.samplingMinSlider.getValue());
				RTMainframe.samplingMaxSlider.setValue(Math.max(Data.getInstance().samplingMax, (int) RTMainframe.samplingMinSlider.getValue()));
				Data.getInstance().refreshImageBuffer = true;
				break;

			// action: SAMPLING_MAX_CHANGED
			case SAMPLING_MAX_CHANGED:
				// -- update sampling parameters --
				Data.getInstance().samplingPreview = Math.min(Data.getInstance().samplingPreview, (int) RTMainframe.samplingMaxSlider.getValue());
				RTMainframe.samplingPreviewSlider.setValue(Math.min(Data.getInstance().samplingPreview, (int) RTMainframe.samplingMaxSlider.getValue()));
				Data.getInstance().samplingMin = Math.min(Data.getInstance().samplingMin, (int) RTMainframe.samplingMaxSlider.getValue());
				RTMainframe.samplingMinSlider.setValue(Math.min(Data.getInstance().samplingMin, (int) RTMainframe.samplingMaxSlider.getValue()));
				Data.getInstance().samplingMax = (int) RTMainframe.samplingMaxSlider.getValue();
				Data.getInstance().refreshImageBuffer = true;
				break;

			// action: SAMPLING_CONTRAST_CHANGED
			case SAMPLING_CONTRAST_CHANGED:
				// -- update sampling parameters --
				Data.getInstance().samplingContrast = RTMainframe.samplingContrastPicker.getColor();
				Data.getInstance().refreshImageBuffer = true;
				break;

			// action: OUTPUT_FILENAME_CHANGED
			case OUTPUT_FILENAME_CHANGED:
				// -- take the file from the text field --
				Data.getInstance().outputPath = new File(RTMainframe.imageOutputPathField.getText());
				break;
				
			// action: OUTPUT_FILENAME_BROWSE
			case OUTPUT_FILENAME_BROWSE:
				// -- show the dialog --
				int retval = RTMainframe.imageFileChooser.showDialog(RTMainframe.getInstance(), "Choose target file...");
				if(retval == JFileChooser.APPROVE_OPTION) {
					// -- check if the file alredy exists --
					if(RTMainframe.imageFileChooser.getSelectedFile().exists()) {
						// -- ask if overwrite is ok --
						retval = JOptionPane.showConfirmDialog(RTMainframe.getInstance(), "File alredy exists! Overwrite?", "File Conflict", JOptionPane.YES_NO_OPTION);
						
						// -- if no overwrite, skip this round --
						if(retval != JOptionPane.YES_OPTION) {
							break;
						}
					}

					// -- set the file --
					Data.getInstance().outputPath = RTMainframe.imageFileChooser.getSelectedFile();
					RTMainframe.imageOutputPathField.setText(Util.relativize(Data.getInstance().outputPath.getPath()));
				}
				break;

			// action: OUTPUT_FILENAME_SAVENOW
			case OUTPUT_FILENAME_SAVENOW:
				// -- check if output path is set --
				if(Data.getInstance().outputPath != null) {
					// -- save image --
					Data.getInstance().imageBuffer.saveToFile(Data.getInstance().outputPath, ImageFileFilter.getExtension(Data.getInstance().outputPath));
				}
				break;

			// action: BGCOLOR_CHANGED
			case BGCOLOR_CHANGED:
				// -- update background color --
				Data.getInstance().scene.getSourceGeometry().setBackgroundColor(RTMainframe.bgColorPicker.getColor());
				break;

			// action: BGTEXTURE_LOAD
			case BGTEXTURE_LOAD:
				// -- show the dialog --
				retval = RTMainframe.imageFileChooser.showDialog(RTMainframe.getInstance(), "Choose Background Texture file...");
				if(retval == JFileChooser.APPROVE_OPTION) {
					// -- load texture --
					BitmappedTexture bgTex = new BitmappedTexture(RTMainframe.imageFileChooser.getSelectedFile().getPath());
					bgTex.setLinearInterpolation(true);
					Data.getInstance().scene.getSourceGeometry().setBackgroundTexture(bgTex);
					RTMainframe.backgroundTexturePath.setText(RTMainframe.imageFileChooser.getSelectedFile().getName());
				}
				break;

			// action: BGTEXTURE_CLR
			case BGTEXTURE_CLR:
				// -- clear the background texture --
				Data.getInstance().scene.getSourceGeometry().setBackgroundTexture(null);
				RTMainframe.backgroundTexturePath.setText("");
				break;

			// action: CAM_CHANGED
			case CAM_CHANGED:
				// -- update camera parameters --
				Data.getInstance().scene.getCamera().setPositionAndLookAt(
					new Vertex(
						RTMainframe.camPosXSlider.getValue(),
						RTMainframe.camPosYSlider.getValue(),
						RTMainframe.camPosZSlider.getValue()
					),
					new Vertex(
						RTMainframe.camLookAtXSlider.getValue(),
						RTMainframe.camLookAtYSlider.getValue(),
						RTMainframe.camLookAtZSlider.getValue()
					),
					new Vector3d(0.0, 1.0, 0.0)
				);

				Data.getInstance().scene.getCamera().setFovy(RTMainframe.camFOVSlider.getValue()/180.0*Math.PI);
				break;

			// action: OBJ_FILENAME_CHANGED
			case OBJ_FILENAME_CHANGED:
				// -- take the file from the text field --
				Data.getInstance().objPath = new File(RTMainframe.objInputPathField.getText());
				break;

			// action: OBJ_FILENAME_BROWSE
			case OBJ_FILENAME_BROWSE:
				// -- show the dialog --
				int obj_retval = RTMainframe.objFileChooser.showDialog(RTMainframe.getInstance(), "Choose file...");
				if(obj_retval == JFileChooser.APPROVE_OPTION) {
					// -- check if the file exists --
					if(!RTMainframe.objFileChooser.getSelectedFile().exists()) {
						// -- file not found --
						JOptionPane.showMessageDialog(RTMainframe.getInstance(), "File not found!");
						break;
					}

					// -- set the file --
					Data.getInstance().objPath = RTMainframe.objFileChooser.getSelectedFile();
					RTMainframe.objInputPathField.setText(Data.getInstance().objPath.getPath());
				}
				break;

			// action: OBJ_IMPORT
			case OBJ_IMPORT:
				try {
					OBJ_Import.importOBJ(Data.getInstance().objPath);
				} catch (Exception ex) {
					System.out.println("Exception during import: "+ex);
					JOptionPane.showMessageDialog(RTMainframe.getInstance(), "Exception during import: "+ex);
					return;
				}
				break;

			// action: OCTREE_SETTINGS_CHANGED
			case OCTREE_SETTINGS_CHANGED:
				Data.getInstance().octreeEnable = RTMainframe.octreeEnableCheckbox.isSelected();
				Data.getInstance().octreeDepth = (int) RTMainframe.octreeDepthSlider.getValue();
				Data.getInstance().octreeTriangleThreshold = (int) RTMainframe.octreeTriangleThresholdSlider.getValue();
				Data.getInstance().refreshOcctree = true;
				break;

			// action: SAVE_SCENERY
			case SAVE_SCENERY:
				// -- create filechooser --
				JFileChooser sscfc = new JFileChooser(new File("."));
				// -- set filechooser's filter --
				String[] accepts = { "dat" };
				FileFilter ffil = new GenericFileFilter(accepts);
				sscfc.setFileFilter(ffil);

				// -- show the dialog --
				retval = sscfc.showDialog(RTMainframe.getInstance(), "Save Scenery Configuration");
				if(retval == JFileChooser.APPROVE_OPTION) {
					// -- save scenery --
					Data.saveToFile(sscfc.getSelectedFile().getPath());
				}
				break;

			// action: LOAD_SCENERY
			case LOAD_SCENERY:
				// -- create filechooser --
				sscfc = new JFileChooser(new File("."));
				// -- set filechooser's filter --
				String[] acceptl = { "dat" };
				ffil = new GenericFileFilter(acceptl);
				sscfc.setFileFilter(ffil);

				// -- show the dialog --
				retval = sscfc.showDialog(RTMainframe.getInstance(), "Load Scenery configuration");
				if(retval == JFileChooser.APPROVE_OPTION) {
					// -- dispose old Image-Preview frame --
					if(Data.getInstance().imageBufferFrame != null) {
						Data.getInstance().imageBufferFrame.dispose();
					}
					
					// -- load scene --
					Data.loadFromFile(sscfc.getSelectedFile().getPath());

					// -- redesign RTMainframe --
					RTMainframe.getInstance().dispose();
					new RTMainframe();

					// -- refresh material list --
					RTMainframe.updateMaterialList();
				}
				break;
		}

		// -- check for auto-refresh --
		if(RTMainframe.autoRefreshCheckbox.isSelected()) {
			// -- start rendering --
			RenderManager.startRender();
		}
	}

	public void stateChanged(ChangeEvent e) {
		// -- fire the event --
		this.actionPerformed(new ActionEvent(e.getSource(), 0, "stateChanged"));
	}
}
