/*
 * Records one ray hit: its ray, position, normal, material, texture coordinates, tangents and the
 * object hit. Distance and lighting are filled in lazily on first request.
 */
package primitives;

import data.Data;

import lights.IlluminationDescriptor;

import material.Material;

public class Intersection {
    /**
     * NaN marks the distance as not yet known, and getDistance fills it in.
     */
    private double distanceSave = Double.NaN;

    /**
     * This is the distance-only hit used for shadow rays; position and material are null and
     * normal stays null.
     */
    public Intersection(Ray r, double dist) {
        ray = r;
        distanceSave = dist;
        material = null;
        position = null;
    }

    /**
     * The normal is normalized here, so callers may pass an unscaled one, such as Triangle's
     * interpolated normal.
     */
    public Intersection(Ray r, Vertex intersPosition, Vector3d intersNormal, Material m, double u, double v,
                        Vector3d tangentu, Vector3d tangentv, double dist) {
        ray = r;
        position = intersPosition;
        normal = intersNormal.getNormalized();
        material = m;
        this.u = u;
        this.v = v;
        this.tangentU = tangentu;
        this.tangentV = tangentv;
        distanceSave = dist;
    }

    /**
     * Field values are copied, but the ray, vectors, material and object are shared rather than
     * cloned, and cached lighting is not carried over.
     */
    public Intersection(Intersection i) {
        ray = i.ray;
        position = i.position;
        normal = i.normal;
        material = i.material;
        u = i.u;
        v = i.v;
        tangentU = i.tangentU;
        tangentV = i.tangentV;
        distanceSave = i.distanceSave;
        obj = i.obj;
    }

    public double getDistance() {
        // With no stored distance and no position there is nothing to measure, so the hit counts
        // as infinitely far.
        if (Double.isNaN(distanceSave)) {
            if (ray == null || position == null)
                return Double.MAX_VALUE;
            else {
                distanceSave = ray.origin.minus(position).getLength();
                return distanceSave;
            }
        } else
            return distanceSave;
    }

    public final Ray ray;
    public final Vertex position;
    public Vector3d normal;
    public final Material material;
    public double u, v;
    public Vector3d tangentU;
    public Vector3d tangentV;
    private IlluminationDescriptor[] illumination;
    public Intersectable obj;

    public IlluminationDescriptor[] getIlluminationDescriptors() {
        // Lighting is requested from the scene only once and then cached for later calls.
        if (illumination == null) {
            illumination = Data.getInstance().scene.illuminate(this);
        }
        return illumination;
    }
}
