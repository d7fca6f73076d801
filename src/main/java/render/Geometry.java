package render;

import java.awt.Color;
import java.io.Serializable;

import material.connectors.BitmappedTexture;

import misc.MathHelper;
import misc.Matrix;

import primitives.BoundingBox;
import primitives.Intersectable;
import primitives.Intersection;
import primitives.Ray;
import primitives.Vector3d;

/**
 * This class stores the geometric objects of a scene and is used for raytracing
 */
public class Geometry implements Serializable {

	private static final long serialVersionUID = -5843435306641023153L;

	/**
	 * Assigns a new bounding box as geometry content
	 * 
	 * @param bb
	 *            The bounding box
	 */
	public void setContent(BoundingBox bb) {
		this.content = bb;
	}

	/**
	 * Adds an object to the geometry content
	 * 
	 * @param i
	 *            The object to add
	 */
	public void add(Intersectable i) {
		content.add(i);
	}

	/**
	 * Raytracing-Entry point. Computes the color seen from this ray in this
	 * scene
	 * 
	 * @param ray
	 * @return c The ray color
	 */
	public Color traceRay(Ray ray) {

		// A null result means the ray hit no object, so the background is used instead of a
		// shader.
		Intersection intersect = content.intersect(ray);

		if (intersect == null) {
			if (backgroundTexture == null) {
				return background;
			} else {
				// A ray starting inside this sphere always gets one positive root. An origin
				// outside it can miss and end in the fallback branch below.
				double boundingSquare = 276447232; // Squared radius of the background sphere.

				Vector3d center2origin = ray.origin.getPos(); // The sphere is centered at the origin.

				// Construct quadratic formula:
				double a = ray.direction.scalarproduct(ray.direction);
				double b = 2 * center2origin.scalarproduct(ray.direction);
				double c = center2origin.scalarproduct(center2origin) - boundingSquare;

				// Solve it:
				double[] solutions = MathHelper.solveQuadrEq(a, b, c);

				// Search for the first positive solution
				boolean hasIntersect = false;
				double solution = 0;
				// Takes the first positive root in the order solveQuadrEq returns them. Zero or
				// negative roots lie at or behind the ray origin.
				for (double s : solutions) {
					if (s > 0) {
						// real intersect found!
						solution = s;
						hasIntersect = true;
						break;
					}
				}

				if (hasIntersect) {
					Vector3d intPos = ray.origin.getPos().plus(ray.direction.times(solution));
					Vector3d iNorm = intPos.getNormalized();
					// atan2 gives (-pi, pi]. If x and z are both zero, the division below yields
					// an infinity and atan returns plus or minus pi/2.
					double longitude = Math.atan2(-iNorm.x, iNorm.z);
					double latitude = Math.atan(iNorm.y / Math.sqrt(iNorm.x * iNorm.x + iNorm.z * iNorm.z));

					// normalize result to values [0...1]
					longitude = 1 - (longitude / (2 * Math.PI));
					// Latitude pi/2 at the top gives v = 0, and -pi/2 at the bottom gives v = 1.
					latitude = Math.abs(0.5 - (latitude / Math.PI));

					// Wrap u into [0, 1)
					double u = longitude - Math.floor(longitude);
					double v = latitude;
					// u is mirrored here, so the texture wraps in the opposite sense to the
					// longitude.
					return backgroundTexture.getColor(null, 1 - u, v);
				} else {
					System.out.println("Strange.. no Intersection with world sphere found!");
					return background;
				}
			}
		}
		// The shader receives this geometry, so secondary rays trace against the same content.
		return intersect.material.shader(this, intersect);
	}

	/**
	 * This method returns the nearest intersection of a ray with the geometric
	 * objects
	 * 
	 * @param ray
	 * @return nearest intersection
	 */
	public Intersection getNearestIntersection(Ray ray) {
		return content.intersect(ray);
	}

	/**
	 * @return Returns this geometry's content
	 */
	public BoundingBox getContent() {
		return content;
	}

	/**
	 * Sets a new background color
	 * 
	 * @param c
	 *            The color
	 */
	public void setBackgroundColor(Color c) {
		this.background = c;
	}

	/**
	 * @return The background color
	 */
	public Color getBackgroundColor() {
		return background;
	}

	/**
	 * Sets the background texture to given argument.
	 * 
	 * @param tex
	 *            the BitmappedTexture.
	 */
	public void setBackgroundTexture(BitmappedTexture tex) {
		backgroundTexture = tex;
	}

	/**
	 * @return The background texture.
	 */
	public BitmappedTexture getBackgroundTexture() {
		return backgroundTexture;
	}

	/**
	 * The geometric raytracing objects
	 */
	protected BoundingBox content = new BoundingBox();

	/**
	 * the background
	 */
	protected Color background = new Color(0, 0, 0);

	/**
	 * the background texture or null if none.
	 */
	protected BitmappedTexture backgroundTexture = null;

	/**
	 * Applies the given matrix to this geometry and returns a transformed geometry
	 * 
	 * @param globalMatrix
	 *            Transformation matrix multiplied by the geometry's own
	 *            transformation
	 * @return transformed geometry.
	 */
	public Geometry transform(Matrix globalMatrix) {
		// The new geometry keeps the default black background and no texture. Callers must copy
		// those over themselves.
		Geometry geo = new Geometry();

		Matrix localMat = content.getTransformation();
		// Without a local transformation, the global matrix applies alone. Otherwise global is the
		// left operand of the product.
		Matrix combinedMat = localMat == null ? globalMatrix : globalMatrix.mult(localMat);

		geo.content = (BoundingBox) content.transform(combinedMat);

		return geo;
	}
}
