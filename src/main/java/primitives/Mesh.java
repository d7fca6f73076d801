/*
 * Groups triangles under one material and keeps an axis-aligned box that grows with each added
 * triangle. A ray is answered with the nearest hit among all triangles, and transform rebuilds the
 * mesh triangle by triangle.
 */
package primitives;

import java.util.LinkedList;

import material.Material;

import misc.Matrix;

public class Mesh implements Intersectable {

    private static final long serialVersionUID = 6373335844990700850L;

    private String name;
    private LinkedList<Intersectable> trilist = new LinkedList<Intersectable>();
    private Material mat;
    /**
     * The bounds start at opposite extremes so the first triangle sets the box; an empty mesh
     * reports min above max.
     */
    private Vector3d min = new Vector3d(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
    private Vector3d max = new Vector3d(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
    private Matrix transformation;

    public Mesh(String name) {
        this.name = name;
        this.transformation = new Matrix();
    }

    @Override
    public Matrix getTransformation() {
        return this.transformation;
    }

    @Override
    public void setTransformation(Matrix m) {
        this.transformation = m;
    }

    /**
     * The mesh's material overwrites the triangle's own, and it is still null if setMat has not
     * been called yet.
     */
    public void addTri(Triangle t) {
        min = min.min(t.getMin().getPos());
        max = max.max(t.getMax().getPos());
        t.setMat(mat);
        trilist.add(t);
    }

    public void setMat(Material mat) {
        this.mat = mat;
        // Each component is cast to Triangle, so the list may hold only triangles.
        for (Intersectable t : trilist) {
            ((Triangle) t).setMat(mat);
        }
    }

    @Override
    public Intersection intersect(Ray r) {
        Intersection i = null;

        for (Intersectable t : trilist) {
            Intersection itmp = t.intersect(r);

            // The nearest hit by getDistance wins and null results are skipped, so the result is
            // null only when no triangle is hit.
            if (i == null) {
                i = itmp;
                continue;
            }

            if (itmp == null)
                continue;

            if (itmp.getDistance() < i.getDistance())
                i = itmp;
        }

        return i;
    }

    @Override
    public LinkedList<Intersectable> getComponentList() {
        // The live list is returned, so anything added through it bypasses addTri and leaves the
        // box unchanged.
        return trilist;
    }

    @Override
    public Vertex getMin() {
        return new Vertex(min);
    }

    @Override
    public Vertex getMax() {
        return new Vertex(max);
    }

    @Override
    public Intersectable transform(Matrix m) {
        Mesh r = new Mesh(name);
        r.setMat(mat);
        for (Intersectable t : trilist) {
            Matrix localMat = t.getTransformation();
            // A triangle's own matrix is combined as m.mult(localMat); triangles without one use m
            // alone.
            Matrix combinedMat = (localMat == null) ? m : m.mult(localMat);
            r.addTri((Triangle) t.transform(combinedMat));
        }
        return r;
    }

}
