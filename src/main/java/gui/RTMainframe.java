/*
 * Builds the single Swing control window of the ray tracer and fills its File, Output, Camera,
 * Material and Render Settings tabs with widgets whose starting values come from the Data
 * singleton and its scene. Every widget is kept in a public static field, so other classes can
 * reach it without holding the frame. Most widgets get an RTMainframe_Listener tagged with a
 * constant naming the event, and that listener handles the change. Data.getInstance().scene must
 * be set, with a camera and source geometry, before the frame is built; main makes sure of that.
 * updateMaterialList then rebuilds the material tree from Data's material list, and it does
 * nothing until a frame exists.
 */
package gui;

import data.Data;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import misc.GenericFileFilter;
import misc.ImageFileFilter;

import raytracer.Camera;

import render.Scene;

import scenes.EmptyScene;

public class RTMainframe extends JFrame 
{	
	private static final long serialVersionUID = -467162680472477664L;	
		
	/**
	 * Used as a maximum size: the 5000 pixel width lets BoxLayout stretch text fields, combo boxes
	 * and buttons across the panel, while the 20 pixel height keeps them one line tall.
	 */
	public static final Dimension	STANDARD_LINE_DIMENSION		= new Dimension(5000, 20);
	/**
	 * Size of the rigid areas placed between neighbouring widgets in every box panel.
	 */
	public static final Dimension	STANDARD_SPACER_DIMENSION	= new Dimension(10, 10);
	
	
	
	/* Output and Camera Tabs */
	
	public static JComboBox 	resolutionPresetChooser;
	/**
	 * Width and height start from Data's resolution. Their action listeners are attached at the
	 * end of initUI, not where the fields are built.
	 */
	public static RTNumberField resolutionXField;
	public static RTNumberField resolutionYField;
	/**
	 * Starts at width divided by height and gets its own RESOLUTION_RATIO_CHANGED listener.
	 */
	public static RTNumberField resolutionRatioField;
	public static JCheckBox		resolutionRatioLockCheckbox;
	
	/**
	 * All six position and look-at sliders, and the fov slider, share one CAM_CHANGED listener
	 * instance.
	 */
	public static RTSlider		camPosXSlider;
	public static RTSlider		camPosYSlider;
	public static RTSlider		camPosZSlider;
	
	public static RTSlider		camLookAtXSlider;
	public static RTSlider		camLookAtYSlider;
	public static RTSlider		camLookAtZSlider;
	
	/**
	 * Shows the field of view in degrees, while the camera's getFovy value is converted from
	 * radians when the slider is built.
	 */
	public static RTSlider		camFOVSlider;
	
	
	/* Render Tab */
	
	public static JCheckBox		samplingEnableCheckbox;
	/**
	 * Ranges differ by slider: Preview spans -6..0, Min spans -6..1 and Max spans -6..2.
	 */
	public static RTSlider		samplingPreviewSlider;
	public static RTSlider		samplingMinSlider;
	public static RTSlider		samplingMaxSlider;
	public static RTColorPicker samplingContrastPicker;
	
	/**
	 * The checkbox reports through an action listener and the two sliders through change
	 * listeners, but all three use the same OCTREE_SETTINGS_CHANGED tag.
	 */
	public static JCheckBox		octreeEnableCheckbox;
	public static RTSlider		octreeDepthSlider;
	public static RTSlider		octreeTriangleThresholdSlider;
	
	public static JComboBox		bucketOrderChooser;
	public static RTSlider		bucketSizeSlider;
	
	/**
	 * The reflection and refraction fields are disabled when built, so only the overall field
	 * takes input, even though all three get listeners.
	 */
	public static RTNumberField traceDepthReflField;
	public static RTNumberField traceDepthRefrField;
	public static RTNumberField traceDepthOvrlField;
	
	public static RTSlider		nrOfThreadsSlider;
	
	public static JButton		quitButton;	
	public static JCheckBox		autoRefreshCheckbox;
	public static JButton		renderButton;
	

	/* Material Tab */
	
	public static DefaultMutableTreeNode	materialTreeRoot;
	/**
	 * Displays Data's matTreeModel, whose root is materialTreeRoot. updateMaterialList refills it
	 * and expands every row.
	 */
	public static JTree						materialTree;
	
	/**
	 * Created empty under the material tree with a titled border.
	 */
	public static JPanel					editParPanel;
	
	/* File and Output Tabs */
	
	public static JTextField	imageOutputPathField;
	/**
	 * Both file choosers open in the process's working directory ("."), and each has a filter set
	 * as its current filter.
	 */
	public static JFileChooser 	imageFileChooser;
	public static FileFilter	imageFileFilter;
	
	public static JTextField	objInputPathField;
	public static JFileChooser 	objFileChooser;
	public static FileFilter	objFileFilter;			

	public static JComboBox		nodeSelector;
	public static JButton		addNode;
	public static JButton		removeNode;
	
	
	/**
	 * Transformation editor placed under the OBJ import row on the File tab.
	 */
	public static RTMatrixEdit objImportMatrix;
	
	/* Render Settings */
	public static JLabel backgroundTexturePath;
	public static RTColorPicker bgColorPicker;
	
	
	/**
	 * Set by the constructor, not by getInstance, so any construction path leaves it pointing at
	 * the newest frame.
	 */
	public static RTMainframe instance;	
	/**
	 * Creates and shows the frame on first use. The result of new is not kept because the
	 * constructor has already stored itself in instance.
	 */
	public static RTMainframe getInstance ()
	{
		if ( instance == null )
			new RTMainframe();
		return instance;
	}
		
	
	public RTMainframe ()
	{
		// Assigned before initUI, so a getInstance call made while the UI is still being built
		// returns this frame instead of starting a second one.
		instance = this;
		
		initUI();
	}
	
	
	/**
	 * Builds the tabs in display order, adds the bottom button bar, attaches the remaining
	 * listeners, then sizes and shows the window. It reads the camera and the source geometry's
	 * background from Data's scene, so a null scene fails with a NullPointerException here.
	 */
	private void initUI()
	{
		JPanel mainframe = new JPanel ();
		// Vertical box: the tabbed pane sits on top and the bottom button bar below it.
		mainframe.setLayout(new BoxLayout(mainframe, BoxLayout.Y_AXIS));
		mainframe.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		
		
		JTabbedPane tabbedPane	= new JTabbedPane ();
			
		
		// ================================= //
		// FILE TAB
		// ================================= //
		
		JPanel tabFile		= new JPanel ();
		tabFile.setLayout(new BoxLayout(tabFile, BoxLayout.Y_AXIS));
		tabFile.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		
			
		{
			JPanel tabSaveLoadScenery = new JPanel ();
			tabSaveLoadScenery.setLayout(new BoxLayout(tabSaveLoadScenery, BoxLayout.X_AXIS));
			tabSaveLoadScenery.setBorder(BorderFactory.createTitledBorder("Save/Load"));
			
			JButton saveSceneryBtn = new JButton ("Save Data");
			JButton loadSceneryBtn = new JButton ("Load Data");
			
			saveSceneryBtn.setMaximumSize(STANDARD_LINE_DIMENSION);
			// Both buttons share the full line width, and each is told apart only by the constant
			// passed to its listener.
			saveSceneryBtn.addActionListener(new RTMainframe_Listener (RTMainframe_Listener.SAVE_SCENERY));
			
			loadSceneryBtn.setMaximumSize(STANDARD_LINE_DIMENSION);
			loadSceneryBtn.addActionListener(new RTMainframe_Listener (RTMainframe_Listener.LOAD_SCENERY));
			
			tabSaveLoadScenery.add(saveSceneryBtn);
			tabSaveLoadScenery.add(loadSceneryBtn);
			
			tabFile.add(tabSaveLoadScenery);
		}
		
		
		
		// Created before the OBJ panel. The filter is built from the extension list {"obj"}.
		objFileChooser = new JFileChooser ();
		objFileChooser.setCurrentDirectory(new File ("."));
		String[] ext = {"obj"};
		objFileFilter = new GenericFileFilter (ext);		
		objFileChooser.setFileFilter(objFileFilter);
		
		
		{
			JPanel objImportPanel		= new JPanel ();
			objImportPanel.setLayout(new BoxLayout(objImportPanel, BoxLayout.X_AXIS));
			objImportPanel.setBorder(BorderFactory.createTitledBorder("OBJ Import"));
			
			objInputPathField			= new JTextField ();			
			objInputPathField.setMaximumSize(STANDARD_LINE_DIMENSION);
			// A JTextField fires its action event when Enter is pressed, so typing a path reports
			// OBJ_FILENAME_CHANGED only on Enter.
			objInputPathField.addActionListener(new RTMainframe_Listener (RTMainframe_Listener.OBJ_FILENAME_CHANGED));		
			
			objImportPanel.add(objInputPathField);
			objImportPanel.add(Box.createRigidArea(STANDARD_SPACER_DIMENSION));
			
			JButton objFileBrowseButton = new JButton ("...");
			objFileBrowseButton.addActionListener(new RTMainframe_Listener (RTMainframe_Listener.OBJ_FILENAME_BROWSE) );
			objImportPanel.add(objFileBrowseButton);
			
			objImportPanel.add(Box.createRigidArea(STANDARD_SPACER_DIMENSION));
			
			JButton objImportButton = new JButton ("Import");
			objImportButton.addActionListener(new RTMainframe_Listener (RTMainframe_Listener.OBJ_IMPORT) );
			objImportPanel.add(objImportButton);
			
			tabFile.add(objImportPanel);
		}		
		
		
		{
			// The title string passed in is the caption this editor shows.
			objImportMatrix = new RTMatrixEdit("OBJ Import transformation");
			tabFile.add(objImportMatrix);
		}
		
				
		tabFile.add(Box.createVerticalGlue());
		
		
		tabbedPane.addTab("File", tabFile);
		
		
		
		
		// ================================= //
		// OUTPUT TAB
		// ================================= //
		
		JPanel tabOutput		= new JPanel ();
		tabOutput.setLayout(new BoxLayout(tabOutput, BoxLayout.Y_AXIS));
		tabOutput.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		
		
		{
			imageFileChooser = new JFileChooser ();
			imageFileChooser.setCurrentDirectory(new File ("."));					
			imageFileFilter = new ImageFileFilter ();		
			imageFileChooser.setFileFilter(imageFileFilter);		
	
	
			JPanel outFilePanel		= new JPanel();
			outFilePanel.setLayout(new BoxLayout(outFilePanel, BoxLayout.X_AXIS));
			outFilePanel.setBorder(BorderFactory.createTitledBorder("Output File Name"));
			
			
			// Enter in this field reports OUTPUT_FILENAME_CHANGED. The "..." and "Save now"
			// buttons use their own tags.
			imageOutputPathField	= new JTextField ();	
			imageOutputPathField.setMaximumSize(STANDARD_LINE_DIMENSION);
			imageOutputPathField.addActionListener(new RTMainframe_Listener (RTMainframe_Listener.OUTPUT_FILENAME_CHANGED));		
		
			outFilePanel.add(imageOutputPathField);
			outFilePanel.add(Box.createRigidArea(STANDARD_SPACER_DIMENSION));
			
			JButton outputFileBrowse = new JButton ("...");
			outputFileBrowse.addActionListener(new RTMainframe_Listener (RTMainframe_Listener.OUTPUT_FILENAME_BROWSE));
			outFilePanel.add(outputFileBrowse);
			
			JButton outputFileSaveNow = new JButton ("Save now");
			outputFileSaveNow.addActionListener(new RTMainframe_Listener (RTMainframe_Listener.OUTPUT_FILENAME_SAVENOW));
			outFilePanel.add(outputFileSaveNow);
			
			tabOutput.add(outFilePanel);
		}
		
		
		tabOutput.add (Box.createRigidArea(STANDARD_SPACER_DIMENSION));
		
		
		{
			JPanel resolutionPanel = new JPanel ();
			resolutionPanel.setLayout(new BoxLayout(resolutionPanel, BoxLayout.Y_AXIS));		
			resolutionPanel.setBorder(BorderFactory.createTitledBorder("Resolution"));
			
				
			resolutionPresetChooser = new JComboBox ();
			// Item 0 is "custom...", followed by four fixed presets. The action listener is
			// attached only at the end of initUI, so the selection event fired when the first item
			// is added to the empty combo box reaches no listener.
			resolutionPresetChooser.setMaximumSize(STANDARD_LINE_DIMENSION);
			resolutionPresetChooser.addItem("custom...");
			resolutionPresetChooser.addItem("PAL D1 720x576");
			resolutionPresetChooser.addItem("NTSC D1 720x486");
			resolutionPresetChooser.addItem("HD 1280x720");
			resolutionPresetChooser.addItem("HD 1920x1080");
			
			resolutionPanel.add(resolutionPresetChooser);
			resolutionPanel.add(Box.createRigidArea(STANDARD_SPACER_DIMENSION));

			
			{
				JPanel resolutionCustomPanel = new JPanel ();
				resolutionCustomPanel.setLayout(new BoxLayout(resolutionCustomPanel, BoxLayout.X_AXIS));	
				
				resolutionXField	= new RTNumberField ("Width", Data.getInstance().resolutionX);					
				resolutionCustomPanel.add(resolutionXField);					
				resolutionCustomPanel.add(Box.createRigidArea(STANDARD_SPACER_DIMENSION));				
				
				resolutionYField	= new RTNumberField ("Height", Data.getInstance().resolutionY);			
				resolutionCustomPanel.add(resolutionYField);
					
				
				resolutionPanel.add(resolutionCustomPanel);
			}
			
			
			{
				JPanel resolutionRatioPanel = new JPanel ();
				resolutionRatioPanel.setLayout(new BoxLayout(resolutionRatioPanel, BoxLayout.X_AXIS));
				
				// The double cast keeps the division from truncating if the resolutions are
				// integers. For example, 1280 and 720 give about 1.778 rather than 1, and a height
				// of 0 gives Infinity instead of throwing.
				resolutionRatioField			= new RTNumberField ("Ratio", (double) Data.getInstance().resolutionX / Data.getInstance().resolutionY);
				
				resolutionRatioPanel.add(resolutionRatioField);
				resolutionRatioPanel.add(Box.createRigidArea(STANDARD_SPACER_DIMENSION));
				
				// Checked when built, and no listener is attached to it in this class.
				resolutionRatioLockCheckbox	= new JCheckBox ("Lock Image Ratio", true);
				resolutionRatioLockCheckbox.setHorizontalTextPosition(SwingConstants.LEFT);
				
				resolutionRatioPanel.add(resolutionRatioLockCheckbox);
				
				resolutionPanel.add(resolutionRatioPanel);
			}
			
			
			tabOutput.add(resolutionPanel);
		}
		
		tabOutput.add(Box.createVerticalGlue());
		
		tabbedPane.addTab("Output", tabOutput);
		
		
		
		// ================================= //
		// CAMERA TAB
		// ================================= //
		
		JPanel tabCamera		= new JPanel ();
		tabCamera.setLayout(new BoxLayout(tabCamera, BoxLayout.Y_AXIS));
		tabCamera.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		
		// A single listener instance is shared by all seven camera controls below.
		RTMainframe_Listener camChangeListener = new RTMainframe_Listener (RTMainframe_Listener.CAM_CHANGED);
		// The initial slider values come from this camera, so the scene must already have one
		// (main sets it).
		Camera c = Data.getInstance().scene.getCamera();
		

		
		
		{
			JPanel camPosPanel	= new JPanel ();
			camPosPanel.setBorder(BorderFactory.createTitledBorder("Position"));
			camPosPanel.setLayout(new BoxLayout(camPosPanel, BoxLayout.Y_AXIS));
			
			// Each axis starts at the camera's current coordinate within an initial span of -10 to
			// 10.
			camPosXSlider = new RTSlider ("X", -10.0, 10.0, c.pos.getX(), RTSlider.ADAPTIVE_RANGE);
			camPosYSlider = new RTSlider ("Y", -10.0, 10.0, c.pos.getY(), RTSlider.ADAPTIVE_RANGE);
			camPosZSlider = new RTSlider ("Z", -10.0, 10.0, c.pos.getZ(), RTSlider.ADAPTIVE_RANGE);
			
			camPosXSlider.addChangeListener(camChangeListener);
			camPosYSlider.addChangeListener(camChangeListener);
			camPosZSlider.addChangeListener(camChangeListener);
			
			camPosPanel.add(camPosXSlider);
			camPosPanel.add(camPosYSlider);
			camPosPanel.add(camPosZSlider);
			
			tabCamera.add(camPosPanel);
		}
		
		{
			JPanel camLookAtPanel		= new JPanel ();
			camLookAtPanel.setBorder(BorderFactory.createTitledBorder("LookAt"));
			camLookAtPanel.setLayout(new BoxLayout(camLookAtPanel, BoxLayout.Y_AXIS));
			
			camLookAtXSlider = new RTSlider ("X", -10.0, 10.0, c.lookAt.getX(), RTSlider.ADAPTIVE_RANGE);
			camLookAtYSlider = new RTSlider ("Y", -10.0, 10.0, c.lookAt.getY(), RTSlider.ADAPTIVE_RANGE);
			camLookAtZSlider = new RTSlider ("Z", -10.0, 10.0, c.lookAt.getZ(), RTSlider.ADAPTIVE_RANGE);

			camLookAtXSlider.addChangeListener(camChangeListener);
			camLookAtYSlider.addChangeListener(camChangeListener);
			camLookAtZSlider.addChangeListener(camChangeListener);
			
			camLookAtPanel.add(camLookAtXSlider);
			camLookAtPanel.add(camLookAtYSlider);
			camLookAtPanel.add(camLookAtZSlider);
			
			tabCamera.add(camLookAtPanel);
		}
		
		{
			// Converts radians to degrees. For example, main's default PI/3 gives 180 * (PI/3) /
			// PI = 60. Unlike the position sliders, no ADAPTIVE_RANGE flag is passed here.
			camFOVSlider = new RTSlider ("fov", 20.0, 180.0, 180.0 * c.getFovy() / Math.PI);
			camFOVSlider.addChangeListener(camChangeListener);
			tabCamera.add(camFOVSlider);
		}
		
		
		tabCamera.add(Box.createVerticalGlue());
		
		tabbedPane.addTab("Camera", tabCamera);
		
		
		
		
		// ================================= //
		// MATERIAL TAB
		// ================================= //
		
		JPanel tabMaterial				= new JPanel ();
		tabMaterial.setLayout(new BoxLayout(tabMaterial, BoxLayout.Y_AXIS));
		tabMaterial.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		
		
		materialTreeRoot				= new DefaultMutableTreeNode("Materials");
		// The model is stored in Data rather than only in the JTree, so updateMaterialList and
		// other code that reaches Data work on the same model that the tree displays.
		Data.getInstance().matTreeModel = new DefaultTreeModel (materialTreeRoot);
		Data.getInstance().matTreeModel.addTreeModelListener(new RTMainframe_TreeListener());
		materialTree					= new JTree (Data.getInstance().matTreeModel);
		materialTree.setLayout(new BoxLayout(materialTree, BoxLayout.X_AXIS));
		// The model listener and this selection listener are two separate RTMainframe_TreeListener
		// instances.
		materialTree.addTreeSelectionListener(new RTMainframe_TreeListener());
		
		// The scroll pane lets a long, fully expanded material tree scroll inside the tab.
		final JScrollPane treePane		= new JScrollPane(materialTree);

		tabMaterial.add(treePane);
		
		
		
		editParPanel	= new JPanel ();
		editParPanel.setLayout(new BoxLayout (editParPanel, BoxLayout.Y_AXIS));
		editParPanel.setBorder(BorderFactory.createTitledBorder("Node Propertys"));
		
		tabMaterial.add(editParPanel);
		
		tabbedPane.addTab("Material", tabMaterial);
		
		
		
		
		

		// ================================= //
		// RENDER SETTINGS TAB
		// ================================= //
		
		JPanel tabRenderSettings = new JPanel();
		tabRenderSettings.setLayout(new BoxLayout (tabRenderSettings, BoxLayout.Y_AXIS));
		tabRenderSettings.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

		
		{
			/* Sampling Panel */
			
			JPanel samplingPanel		= new JPanel ();
			samplingPanel.setLayout(new BoxLayout (samplingPanel, BoxLayout.Y_AXIS));
			samplingPanel.setBorder(BorderFactory.createTitledBorder("Sampling"));
	
			// Takes its initial state from Data. Its change listener is added at the end of
			// initUI.
			samplingEnableCheckbox		= new JCheckBox ("Enable", Data.getInstance().samplingEnable);
			samplingEnableCheckbox.setHorizontalTextPosition(SwingConstants.LEFT);
			samplingPanel.add(samplingEnableCheckbox);
			
			samplingPanel.add(Box.createRigidArea(STANDARD_SPACER_DIMENSION));
			
			// Like the other sampling sliders, it is created already holding its Data value,
			// before any listener is attached.
			samplingPreviewSlider = new RTSlider("Preview", -6, 0, Data.getInstance().samplingPreview);	
			samplingPanel.add(samplingPreviewSlider);
	
			samplingPanel.add(Box.createRigidArea(STANDARD_SPACER_DIMENSION));
			
			samplingMinSlider = new RTSlider("Min", -6, 1, Data.getInstance().samplingMin);	
			samplingPanel.add(samplingMinSlider);
	
			samplingPanel.add(Box.createRigidArea(STANDARD_SPACER_DIMENSION));
			
			samplingMaxSlider = new RTSlider("Max", -6, 2, Data.getInstance().samplingMax);	
			samplingPanel.add(samplingMaxSlider);
	
			samplingPanel.add(Box.createRigidArea(STANDARD_SPACER_DIMENSION));
	
			samplingContrastPicker = new RTColorPicker ("Contrast", Data.getInstance().samplingContrast, true);
			samplingPanel.add(samplingContrastPicker);
			

			tabRenderSettings.add(samplingPanel);
		}
		
		
		{
			/* Octree Panel */
			
			JPanel octreePanel = new JPanel ();
			octreePanel.setLayout(new BoxLayout(octreePanel, BoxLayout.Y_AXIS));
			octreePanel.setBorder(BorderFactory.createTitledBorder("Octree"));
			
			octreeEnableCheckbox = new JCheckBox ("Enable", Data.getInstance().octreeEnable);
			octreeEnableCheckbox.setHorizontalTextPosition(SwingConstants.LEFT);
			octreePanel.add(octreeEnableCheckbox);
			
			octreePanel.add(Box.createRigidArea(STANDARD_SPACER_DIMENSION));
			
			// Spans 1..30. The Polycount Threshold slider below spans 10..200.
			octreeDepthSlider = new RTSlider ("Max Depth", 1, 30, Data.getInstance().octreeDepth,  RTSlider.ADAPTIVE_RANGE);
			octreePanel.add(octreeDepthSlider);
			
			octreePanel.add(Box.createRigidArea(STANDARD_SPACER_DIMENSION));
			
			octreeTriangleThresholdSlider = new RTSlider ("Polycount Threshold", 10, 200, Data.getInstance().octreeTriangleThreshold,  RTSlider.ADAPTIVE_RANGE);
			octreePanel.add(octreeTriangleThresholdSlider);
			
			tabRenderSettings.add(octreePanel);			
		}	
		
		
		// ================================= //
		// TRACE DEPTH PANEL
		// ================================= //
		{
			JPanel traceDepthPanel = new JPanel ();
			traceDepthPanel.setLayout(new BoxLayout(traceDepthPanel, BoxLayout.X_AXIS));
			traceDepthPanel.setBorder(BorderFactory.createTitledBorder("Trace Depth"));
			
			traceDepthReflField			= new RTNumberField ("Reflection", Data.getInstance().traceDepthReflection);
			// Disabled here and never re-enabled in this class.
			traceDepthReflField.setEnabled(false);
			
			traceDepthPanel.add(traceDepthReflField);
			traceDepthPanel.add(Box.createRigidArea(STANDARD_SPACER_DIMENSION));
			
			traceDepthRefrField			= new RTNumberField ("Refraction", Data.getInstance().traceDepthRefraction);
			traceDepthRefrField.setEnabled(false);
			
			traceDepthPanel.add(traceDepthRefrField);
			traceDepthPanel.add(Box.createRigidArea(STANDARD_SPACER_DIMENSION));
			
			traceDepthOvrlField			= new RTNumberField ("Overall", Data.getInstance().traceDepthOverall);
			traceDepthPanel.add(traceDepthOvrlField);
			
			
			tabRenderSettings.add(traceDepthPanel);
		}
		
		
		// ================================= //
		// BUCKET SETTINGS PANEL 
		// ================================= //
		
		{
			JPanel bucketPanel = new JPanel ();
			bucketPanel.setLayout(new BoxLayout(bucketPanel, BoxLayout.Y_AXIS));
			bucketPanel.setBorder(BorderFactory.createTitledBorder("Buckets"));
			
			
			bucketOrderChooser = new JComboBox ();
			bucketOrderChooser.setMaximumSize(STANDARD_LINE_DIMENSION);
			bucketOrderChooser.addItem("Lines");
			bucketOrderChooser.addItem("Hilbert");
			
			// Index 0 is "Lines" and 1 is "Hilbert". JComboBox throws IllegalArgumentException for
			// an index outside -1..1 here. This selection fires no BUCKET_ORDER_CHANGED because
			// that listener is attached later.
			bucketOrderChooser.setSelectedIndex(Data.getInstance().bucketOrder);
			bucketPanel.add(bucketOrderChooser);
			
			bucketPanel.add(Box.createRigidArea(STANDARD_SPACER_DIMENSION));
			
			// Spans 20..200 and starts at Data's bucket size.
			bucketSizeSlider = new RTSlider("Size", 20, 200, Data.getInstance().bucketSize, RTSlider.ADAPTIVE_RANGE);
			bucketPanel.add(bucketSizeSlider);
			
			tabRenderSettings.add(bucketPanel);
		}

		
		// Spans 1..16 threads and sits directly in the tab with no titled panel around it.
		nrOfThreadsSlider = new RTSlider ("Number of Threads", 1, 16, Data.getInstance().nrOfThreads);
		tabRenderSettings.add(nrOfThreadsSlider);
					

		
		{
			JPanel bgPanel = new JPanel ();
			bgPanel.setLayout(new BoxLayout(bgPanel, BoxLayout.Y_AXIS));
			bgPanel.setBorder(BorderFactory.createTitledBorder("Background"));	
			
			// The initial colour is read from the scene's source geometry, and changes are
			// reported as BGCOLOR_CHANGED.
			bgColorPicker = new RTColorPicker ("Background Color", Data.getInstance().scene.getSourceGeometry().getBackgroundColor(), true);
			bgColorPicker.addChangeListener(new RTMainframe_Listener (RTMainframe_Listener.BGCOLOR_CHANGED));
			bgPanel.add(bgColorPicker);
			
			
			JPanel bgTexPanel = new JPanel ();
			bgTexPanel.setLayout(new BoxLayout(bgTexPanel, BoxLayout.Y_AXIS));
			bgTexPanel.setBorder(BorderFactory.createTitledBorder("Background Texture"));
			
			
			JPanel bgTexFilePanel = new JPanel ();
			bgTexFilePanel.setLayout(new BoxLayout(bgTexFilePanel, BoxLayout.X_AXIS));
			
			// Starts as an empty label. The "Clr" and "..." buttons beside it report BGTEXTURE_CLR
			// and BGTEXTURE_LOAD.
			backgroundTexturePath = new JLabel ("");
			backgroundTexturePath.setMaximumSize(STANDARD_LINE_DIMENSION);
			JButton bgTexBrowse = new JButton ("...");
			bgTexBrowse.addActionListener(new RTMainframe_Listener (RTMainframe_Listener.BGTEXTURE_LOAD));
			
			
			JButton bgTexClear = new JButton ("Clr");
			bgTexClear.addActionListener(new RTMainframe_Listener (RTMainframe_Listener.BGTEXTURE_CLR));
			
			
			bgTexFilePanel.add(backgroundTexturePath);
			// The clear button is added before the browse button, so the row reads path, Clr,
			// "...".
			bgTexFilePanel.add(bgTexClear);
			bgTexFilePanel.add(bgTexBrowse);
			
			bgTexPanel.add(bgTexFilePanel);
			
			
			final JCheckBox bgTexInterpolate = new JCheckBox ("Texture Interpolation");
			// With no background texture the checkbox stays unchecked, because only an existing
			// texture supplies its state.
			if ( Data.getInstance().scene.getSourceGeometry().getBackgroundTexture() != null )
				bgTexInterpolate.setSelected(Data.getInstance().scene.getSourceGeometry().getBackgroundTexture().getLinearInterpolation());
			bgTexInterpolate.addActionListener(new ActionListener() {

				// Writes the checkbox state straight into the current texture. With no texture,
				// nothing is stored, so the box can show a state that a texture loaded later does
				// not get.
				@Override
				public void actionPerformed (ActionEvent e)
				{
					if ( Data.getInstance().scene.getSourceGeometry().getBackgroundTexture() != null )
						Data.getInstance().scene.getSourceGeometry().getBackgroundTexture().setLinearInterpolation(((JCheckBox)e.getSource()).isSelected());
				}
				
			});
			bgTexInterpolate.setHorizontalTextPosition(SwingConstants.LEFT);
			bgTexPanel.add(bgTexInterpolate);
			
			bgPanel.add(bgTexPanel);
			
			
			tabRenderSettings.add(bgPanel);
		}
		
		tabRenderSettings.add(Box.createVerticalGlue());
		
		
		tabbedPane.addTab("Render Settings", tabRenderSettings);
		
		
		
		
		// ================================= //
		// BOTTOM BUTTONS
		// ================================= //
		
		mainframe.add(tabbedPane);
		
		JPanel bottomButtonPanel = new JPanel ();
		bottomButtonPanel.setLayout(new BoxLayout(bottomButtonPanel, BoxLayout.X_AXIS));
		// Horizontal bar: Quit sits on the left, and the glue pushes Auto-Refresh and Render to
		// the right.
		bottomButtonPanel.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
		
		quitButton	= new JButton ("Quit");
		bottomButtonPanel.add(quitButton);
		
		bottomButtonPanel.add(Box.createHorizontalGlue());
		
		// Starts unchecked and has no listener attached in this class.
		autoRefreshCheckbox = new JCheckBox ("Auto-Refresh", false);
		bottomButtonPanel.add(autoRefreshCheckbox);
		
		renderButton = new JButton ("Render");
		// Whether the red background shows depends on the look and feel in use.
		renderButton.setBackground(Color.RED);
		
		bottomButtonPanel.add(renderButton);
		
		mainframe.add(bottomButtonPanel);
				
		
		
		this.getContentPane().add(mainframe);
		
		
		
		// ================================= //
		// REGISTER EVERYTHING
		// ================================= //
		
		resolutionPresetChooser	.addActionListener(new RTMainframe_Listener (RTMainframe_Listener.RESOLUTION_PRESET_CHANGED));		
		// Listeners are attached only after every widget is built and filled, so the setup steps
		// above report no change events.
		resolutionXField		.addActionListener(new RTMainframe_Listener (RTMainframe_Listener.RESOLUTION_X_CHANGED));
		resolutionYField		.addActionListener(new RTMainframe_Listener (RTMainframe_Listener.RESOLUTION_Y_CHANGED));
		resolutionRatioField	.addActionListener(new RTMainframe_Listener (RTMainframe_Listener.RESOLUTION_RATIO_CHANGED));	
		
		quitButton.addActionListener(new RTMainframe_Listener (RTMainframe_Listener.QUIT_PRESSED));
		
		renderButton.addActionListener(new RTMainframe_Listener (RTMainframe_Listener.RENDER_PRESSED));
		
		// A change listener on a checkbox fires for every button model change (pressed, armed,
		// rollover), not only for selection toggles, unlike the action listener used on
		// octreeEnableCheckbox.
		samplingEnableCheckbox		.addChangeListener(new RTMainframe_Listener (RTMainframe_Listener.SAMPLING_ENABLE_CHANGED));
		samplingPreviewSlider		.addChangeListener(new RTMainframe_Listener (RTMainframe_Listener.SAMPLING_PREVIEW_CHANGED));
		samplingMinSlider			.addChangeListener(new RTMainframe_Listener (RTMainframe_Listener.SAMPLING_MIN_CHANGED));
		samplingMaxSlider			.addChangeListener(new RTMainframe_Listener (RTMainframe_Listener.SAMPLING_MAX_CHANGED));		
		samplingContrastPicker		.addChangeListener(new RTMainframe_Listener (RTMainframe_Listener.SAMPLING_CONTRAST_CHANGED));
		
		octreeEnableCheckbox		.addActionListener(new RTMainframe_Listener (RTMainframe_Listener.OCTREE_SETTINGS_CHANGED));
		octreeDepthSlider			.addChangeListener(new RTMainframe_Listener (RTMainframe_Listener.OCTREE_SETTINGS_CHANGED));
		octreeTriangleThresholdSlider.addChangeListener(new RTMainframe_Listener (RTMainframe_Listener.OCTREE_SETTINGS_CHANGED));

		// Registered even though the reflection and refraction fields are disabled, so only the
		// overall field can actually fire.
		traceDepthReflField			.addActionListener(new RTMainframe_Listener (RTMainframe_Listener.TRACE_DEPTH_REFL_CHANGED));
		traceDepthRefrField			.addActionListener(new RTMainframe_Listener (RTMainframe_Listener.TRACE_DEPTH_REFR_CHANGED));
		traceDepthOvrlField			.addActionListener(new RTMainframe_Listener (RTMainframe_Listener.TRACE_DEPTH_OVRL_CHANGED));

		bucketOrderChooser			.addActionListener(new RTMainframe_Listener (RTMainframe_Listener.BUCKET_ORDER_CHANGED));
		bucketSizeSlider			.addChangeListener(new RTMainframe_Listener (RTMainframe_Listener.BUCKET_SIZE_CHANGED));
		
		
		nrOfThreadsSlider			.addChangeListener(new RTMainframe_Listener (RTMainframe_Listener.NR_OF_THREADS_CHANGED));
				
		
		// pack lays out the components first, and setSize then replaces the packed size with a
		// fixed 450 by 800 window.
		this.pack();
		this.setTitle("JavaRT - Alex Sample, Robin Example");	
		this.setSize(450, 800);
		// Closing the window ends the whole JVM.
		this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);		
		// A null argument centres the window on the screen. setVisible comes last, so the window
		// appears fully built.
		this.setLocationRelativeTo(null);
		this.setVisible(true);
	}
	
	
	/**
	 * Returns early when no frame exists, because materialTreeRoot and materialTree are created
	 * only in initUI.
	 */
	public static void updateMaterialList ()
	{
		if ( instance == null )
			return;
		
		// removeAllChildren acts on the node directly and sends no model event, which is why
		// nodeStructureChanged is called after the loop.
		materialTreeRoot.removeAllChildren();
		
		Iterator<RTShaderTreeNode> matIt = Data.getInstance().matList.iterator();
		while ( matIt.hasNext() )
		{
			RTShaderTreeNode m = matIt.next();
			// Using getChildCount as the index appends each node, so the tree keeps the order of
			// matList.
			Data.getInstance().matTreeModel.insertNodeInto(m.getNode(), materialTreeRoot, materialTreeRoot.getChildCount());
		}
		
		// Tells the JTree the whole subtree under the root changed, which covers the silent
		// removal above.
		Data.getInstance().matTreeModel.nodeStructureChanged(materialTreeRoot);
		
		// getRowCount is re-read on every pass, and expanding row i inserts its children right
		// after it. Nested rows are therefore reached and expanded in the same loop, until no
		// collapsed rows remain.
		for ( int i = 0; i < materialTree.getRowCount(); i++ )		
			materialTree.expandRow(i);	
		
	}
	
		
	/**
	 * Builds a scene only if Data has none. An argument names a class in package scenes, so "Foo"
	 * loads scenes.Foo through its no-argument constructor. A missing class or a non-Scene class
	 * throws out of main.
	 */
	public static void main(String[] args) throws Exception
	{		
		if ( Data.getInstance().scene == null )
		{
			if ( args.length > 0 )
				Data.getInstance().scene = (Scene) Class.forName("scenes." + args[0]).newInstance();
			else
				Data.getInstance().scene = new EmptyScene ();			
			// Every scene built here gets a new camera with PI/3 radians (60 degrees), which
			// replaces any camera the scene class set itself.
			Camera cam = new Camera ( Math.PI / 3.0 );
			Data.getInstance().scene.setCamera(cam);
			// Only the default empty scene gets a black background. A named scene keeps its own
			// background.
			if ( args.length == 0 )
				Data.getInstance().scene.getSourceGeometry().setBackgroundColor(Color.BLACK);
		}
		
		// The frame must exist before updateMaterialList runs, because that method returns at once
		// while instance is null.
		new RTMainframe ();		
		
		updateMaterialList ();
	}	
}
