/*
 * Contract for scene objects: ray hits, bounding corners, a list of components, transformed
 * versions, and a settable transformation matrix.
 */
package primitives;

import java.io.Serializable;
import java.util.LinkedList;

import misc.Matrix;

public interface Intersectable extends Serializable{
	public abstract Intersection intersect(Ray r);
	public abstract Vertex getMin();
	public abstract Vertex getMax();
	public abstract LinkedList<Intersectable> getComponentList();
	public abstract Intersectable transform(Matrix m);
	public abstract void setTransformation(Matrix m);
	public abstract Matrix getTransformation();
}
