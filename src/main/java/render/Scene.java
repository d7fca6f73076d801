package render;

import data.Data;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;

import lights.IlluminationDescriptor;
import lights.Light;

import misc.Matrix;

import primitives.BoundingBox;
import primitives.Intersectable;
import primitives.Intersection;

import raytracer.Camera;

/**
 * This class represents a scene where the objects can be added and edited
 */
public abstract class Scene implements Serializable{
	
	private static final long serialVersionUID = -2917950460653089921L;

	/**
	 * The source geometry of the scene. 
	 */
	protected Geometry sourceGeometry = new Geometry();

	/**
	 * The render geometry of the scene. Copy of source geometry, but can be altered by the renderer
	 * to generate octrees etc.
	 */
	protected transient Geometry renderGeometry = sourceGeometry;


	/**
	 * The camera inside this scene
	 */
	protected Camera camera;

	/**
	 * list of the illuminating objects in the scene
	 */
	protected LinkedList<Light> lights = new LinkedList<Light>();

	/**
	 * @return Render geometry object of this scene.
	 */
	public Geometry getRenderGeometry() {
		// This is null right after deserialization, because the field is transient. It stays null
		// until generateRenderGeo runs.
		return renderGeometry;
	}
	
	/**
	 * @return Source geometry object of this scene.
	 */
	public Geometry getSourceGeometry() {
		return sourceGeometry;
	}

	// ## Light ##

	/**
	 * Adds a light source
	 * 
	 * @param l
	 *            The light source
	 */
	public void add(Light l) {
		lights.add(l);
	}

	/**
	 * Returns an array with the available illumination data by asking every light
	 * source how it illuminates the given point
	 * 
	 * @param i
	 *            The intersection to illuminate
	 * @return illumination array
	 */
	public IlluminationDescriptor[] illuminate(Intersection i) {
		// Entries follow the order in which lights were added. An empty light list yields an empty
		// array.
		IlluminationDescriptor[] illum = new IlluminationDescriptor[lights.size()];

		Iterator<Light> lightIt = lights.iterator();
		int idx = 0;
		while (lightIt.hasNext()) {
			Light l = lightIt.next();
			// Lights test occlusion against the render geometry, not the source geometry.
			illum[idx++] = l.illuminate(i, renderGeometry);
		}
		return illum;
	}
	
	/**
	 * Defines the camera position and view direction
	 * 
	 * @param cam
	 */
	public abstract void setCamera(Camera cam);

	

	/**
	 * Returns this scene's camera
	 * 
	 * @return the camera
	 */
	public Camera getCamera() {
		return this.camera;
	}
	
	/**
	 * Transforms the source geometry into the render geometry of this scene.
	 */
	public void generateRenderGeo() {
		

		// Build the global transformation matrix
		Matrix globalMat = Matrix.rotation(0, 0, 0);

		// Get geometry
		Geometry transformedGeometry = sourceGeometry.transform(globalMat);
		
		// Rebuild the octree if it is enabled and a refresh is requested or none is built yet (a loaded scene).
		if(Data.getInstance().octreeEnable && (Data.getInstance().refreshOcctree || renderGeometry == null)) {
		
			// calculate occtree
			BoundingBox bb = new BoundingBox();
			
			// The transformed components are regrouped into a fresh box, so the subdivision sees
			// every component in one flat list.
			LinkedList<Intersectable> componentList = transformedGeometry.getContent().getComponentList();
			
			System.out.println("Found " + componentList.size() + " components");
			
			for(Intersectable t : componentList) {
				bb.add(t);
			}
			
			// build an Occtree
			bb.subdivide(Data.getInstance().octreeDepth,Data.getInstance().octreeTriangleThreshold);
			
			// Set geometry to generated results
			renderGeometry = new Geometry();
			renderGeometry.setContent(bb);
			
			// Clearing the flag makes later calls keep this octree until a refresh is requested
			// again.
			Data.getInstance().refreshOcctree = false; // the octree is up to date now
			
		} else if(!Data.getInstance().octreeEnable) {
			renderGeometry = transformedGeometry;
		}
		
		// transform does not carry backgrounds, so they are copied here. With the octree enabled
		// and no refresh pending, the earlier render geometry is kept and the transformed result
		// goes unused.
		renderGeometry.setBackgroundColor(sourceGeometry.getBackgroundColor());
		renderGeometry.setBackgroundTexture(sourceGeometry.getBackgroundTexture());
		
	}
	

}
