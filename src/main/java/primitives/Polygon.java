/*
 * Collects the vertices of one face, with optional per-vertex texture coordinates and normals, and
 * splits the face into triangles. The three lists are matched by index. getComponentList checks
 * them with isValid, then builds a fan of triangles that share the first vertex. The Triangle
 * constructor is chosen by which optional lists are filled.
 */
package primitives;

import java.util.LinkedList;

import material.Material;

public class Polygon {

    Material m;
    private LinkedList<Vertex> vlist = new LinkedList<Vertex>();
    private LinkedList<UVVertex> uvlist = new LinkedList<UVVertex>();
    private LinkedList<Vector3d> nlist = new LinkedList<Vector3d>();

    public void setMat(Material mat) {
        this.m = mat;
    }

    public void addVertex(Vertex v) {
        vlist.add(v);
    }

    public void addUVVertex(UVVertex v) {
        uvlist.add(v);
    }

    public void addNormal(Vector3d v) {
        nlist.add(v);
    }

    public boolean isValid() {
        if (vlist.size() < 3)
            return false;

        // Texture coordinates and normals are each optional, but when given they need exactly one
        // entry per vertex.
        if (uvlist.size() != vlist.size() && uvlist.size() != 0)
            return false;

        if (nlist.size() != vlist.size() && nlist.size() != 0)
            return false;

        return true;
    }

    public LinkedList<Intersectable> getComponentList() {
        // An invalid polygon yields null rather than an empty list.
        if (!isValid())
            return null;

        LinkedList<Intersectable> result = new LinkedList<Intersectable>();

        // The fan works like this: five vertices make (0,1,2), (0,2,3) and (0,3,4), so n vertices
        // give n-2 triangles.
        int v1 = 1;
        for (int v2 = 2; v2 < vlist.size(); v2++) {
            Triangle t;
            if (!uvlist.isEmpty() && !nlist.isEmpty()) {
                t = new Triangle(vlist.get(0), nlist.get(0), uvlist.get(0).getUv(), vlist.get(v1), nlist.get(v1),
                        uvlist.get(v1).getUv(), vlist.get(v2), nlist.get(v2), uvlist.get(v2).getUv());
                t.setMat(this.m);
                result.add(t);
            } else if (!nlist.isEmpty()) {
                // Normals without texture coordinates get the fixed placeholder coordinates (0,0),
                // (1,0) and (0,1) in each triangle.
                t = new Triangle(vlist.get(0), nlist.get(0), new Vector2d(0, 0), vlist.get(v1), nlist.get(v1), new Vector2d(1, 0), vlist.get(v2), nlist.get(v2),
                        new Vector2d(0, 1));
                t.setMat(this.m);
                result.add(t);
            } else if (!uvlist.isEmpty()) {
                t = new Triangle(vlist.get(0), uvlist.get(0).getUv(), vlist.get(v1), uvlist.get(v1).getUv(), vlist.get(v2),
                        uvlist.get(v2).getUv());
                t.setMat(this.m);
                result.add(t);
            } else {
                t = new Triangle(vlist.get(0), vlist.get(v1), vlist.get(v2));
                t.setMat(this.m);
                result.add(t);
            }
            v1++;
        }

        return result;
    }
}
