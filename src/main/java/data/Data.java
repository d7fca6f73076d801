package data;

import gui.RTImageBufferFrame;
import gui.RTShaderTreeNode;

import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.swing.tree.DefaultTreeModel;

import raytracer.Bucket;
import raytracer.BucketStackGenerator;

import render.Scene;

/**
 * Singleton holding the render settings and live render state; it is saved and loaded by Java
 * serialization. Transient fields are not saved and are null after loading, except the three that
 * loadFromFile rebuilds.
 */
public class Data implements Serializable {
	/**
	 * Changing this makes previously saved files fail to load with an InvalidClassException, which
	 * loadFromFile reports as a loading error.
	 */
	private static final long serialVersionUID = 10002L;

// ---------------
// Fields
// ---------------
	private static Data instance;

// File paths
	/**
	 * Location to save the output image.
	 */
	public File outputPath;
	
	/**
	 * Format of the output image.
	 */
	public int outputFormat;
	
	/**
	 * Location to load the input .obj files. 
	 */
	public File objPath;
	
// Resolution
	/**
	 * Image width in pixels.
	 */
	public int resolutionX = 768;
	
	/**
	 * Image height in pixels.
	 */
	public int resolutionY = 576;
	
// Sampling
	/**
	 * Enable adaptive sampling.
	 */
	public boolean samplingEnable = true;
	
	/**
	 * The lowest sampling level, used for the preview. Sampling levels are stored relative to this one.
	 */
	public int samplingPreview = -2;
	
	/**
	 * Sampling level up to which samples are subdivided unconditionally instead of adaptively.
	 */
	public int samplingMin = 0;
	
	/**
	 * The maximum sampling level, 2^max x 2^max samples per pixel.
	 */
	public int samplingMax = 1;
	
	/**
	 * The threshold for when an additional sample is to be taken.
	 * If the current sample differs by more than this value. An additional sample is calculated.
	 */
	public Color samplingContrast = new Color(0.1f, 0.1f, 0.1f, 0.1f);
	
	public boolean octreeEnable = true;
	
	public int octreeDepth = 1000;
	public int octreeTriangleThreshold = 20;
	
	/**
	 * Maximum number of reflections.
	 */
	public int traceDepthReflection = 5;
	
	/**
	 * Maximum number of refractions.
	 */
	public int traceDepthRefraction = 5;
	
	/**
	 * Maximum number of reflection and refraction combined. 
	 */
	public int traceDepthOverall = 5;
	
	/**
	 * The bucket size in pixels. The image is divided into small square buckets that are rendered one by one.
	 */
	public int bucketSize = 100;
	
	/**
	 * How the buckets are ordered.
	 */
	public int bucketOrder = BucketStackGenerator.HILBERT;
	
	/**
	 * How many threads to use for rendering.
	 */
	public int nrOfThreads = 4;
	
	/**
	 * Instead of calculating a new image or loading a saved image, recalculate the image buffer only. 
	 */
	public boolean refreshImageBuffer;
	
	/**
	 * Refresh Occtree lists when rebuilding geometry. 
	 */
	public boolean refreshOcctree = true;
	
// Internal
	public transient ImageBuffer imageBuffer;
	/**
	 * Its arrays are sized from resolution and sampling settings when it is constructed, so
	 * changing those settings needs a new one.
	 */
	public transient SampledImage sampledImage;
	public transient RTImageBufferFrame imageBufferFrame;
	
	public transient LinkedList<Bucket> bucketList;
	public transient ListIterator<Bucket> bucketListIterator;
	
	public Scene scene;
	public transient LinkedList<Thread> threadList = new LinkedList<Thread>();
	public transient Thread postProcThread;
	
	public LinkedList<RTShaderTreeNode> matList = new LinkedList<RTShaderTreeNode>();
	public DefaultTreeModel matTreeModel;
	
	public long overallStart;
	public long renderTimeStart;
	public long renderTimeEnd;
	
// ---------------
// Methods
// ---------------
	public Data() {
		System.out.println("Data instantiated!");
		// Every new Data replaces the singleton. Deserialization does not run this constructor, so
		// loadFromFile registers the loaded object itself.
		instance = this;
	}
	
	public static Data getInstance() {
		if (instance == null) {
			new Data();
		}
		return instance;
	}
	
	public static void saveToFile(String file) {
		try (ObjectOutputStream objOut = new ObjectOutputStream (new BufferedOutputStream (new FileOutputStream(file)))) {
			// Every non-transient field, including scene, matList and matTreeModel, must be
			// serializable, or writeObject throws a NotSerializableException, caught below as an
			// IOException.
			objOut.writeObject(getInstance());
			
		} catch (IOException err) {
			System.out.println("Error Saving Data!");
			err.printStackTrace();
		}
	}
	
	public static void loadFromFile(String file) {
		Data loaded;
		
		try (FileInputStream fileIn = new FileInputStream(file);
				ObjectInputStream objIn = new ObjectInputStream(new BufferedInputStream(fileIn))) {
			loaded = (Data) objIn.readObject();
			// Must run before the ImageBuffer and SampledImage constructors, which read resolution
			// and sampling settings from getInstance() and register themselves on it.
			instance = loaded;
			// Field initializers do not run on deserialization, so without this the transient list
			// would be null.
			loaded.threadList = new LinkedList<Thread>();
			loaded.imageBuffer = new ImageBuffer();
			loaded.sampledImage = new SampledImage();
		} catch (IOException err) {
			// On failure the previous instance stays active.
			System.out.println("Error loading Data!");
			err.printStackTrace();
		} catch (ClassNotFoundException err) {
			System.out.println("Class not found!");
			err.printStackTrace();
		}
	}
}
