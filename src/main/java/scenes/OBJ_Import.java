package scenes;

import data.Data;

import gui.RTMainframe;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

import material.Material;
import material.connectors.BlinnPhong;

import misc.Matrix;

import primitives.BoundingBox;
import primitives.Intersectable;
import primitives.Polygon;
import primitives.UVVertex;
import primitives.Vector3d;
import primitives.Vertex;

/**
 * This class is responsible for importing .obj files and to add their content
 * to the current scene.
 * 
 * 
 */
public class OBJ_Import {

	/**
	 * This function reads content of given .obj file. Then it adds the found
	 * meshes and materials to the current scene.
	 * 
	 * @param f .obj file
	 * @throws IOException
	 */
	public static void importOBJ(File f) throws IOException {
		// temporary storing of meshes, vertices, normals, uvs, materials
		LinkedList<BoundingBox> mlist = new LinkedList<BoundingBox>();
		// OBJ indices count from 1 across the whole file, so these lists are shared by every mesh
		// and are never reset on "g".
		ArrayList<Vertex> vlist    = new ArrayList<Vertex>();
		ArrayList<UVVertex> uvlist = new ArrayList<UVVertex>();
		ArrayList<Vector3d> nlist  = new ArrayList<Vector3d>();
		ArrayList<Material> matList = new ArrayList<Material>();

		FileReader     filereader     = new FileReader(f);
		BufferedReader bufferedreader = new BufferedReader(filereader);

		// init data storage
		String currentLine;
		Material defMat = new Material("OBJ Import Material");
		Material mat = null; // current material
		BlinnPhong bf = new BlinnPhong(Color.BLUE, Color.WHITE, 70);
		defMat.colorPort.setPort(bf);
		// The matrix is read once, before parsing, and every mesh of this file gets the same one.
		Matrix importTransform = RTMainframe.objImportMatrix.getMatrix();

		int lineCnt = 0;					// line counter to print out progress
		int mCnt = 0, vCnt = 0, nCnt = 0;	// need to count vertices, normals, ...
		int fCnt = 0, tCnt = 0;				// ... faces and triangles
		int matCnt = 1;


		long importStartTime = System.currentTimeMillis();

		// parse through given file line by line
		try {
			// A parse error in any line propagates out of this method. Meshes and materials read
			// before it are not added to the scene.
			while ((currentLine = bufferedreader.readLine()) != null) {
				lineCnt++;// increase line counter so we can show line position

				// write current progress
				if (lineCnt % 500 == 0)
					System.out.println(lineCnt + " Lines processed.");

				// remove leading and trailing spaces
				currentLine = currentLine.trim();

				// Each "g" line starts a new mesh. The group name is stripped but not kept, and
				// all following faces go into this mesh.
				if (currentLine.startsWith("g ")) { // new mesh
					// truncate line
					currentLine = currentLine.replaceFirst("g ", "");

					BoundingBox bbox = new BoundingBox();
					bbox.setTransformation(importTransform);
					mlist.add(bbox);
					mCnt++;
				} else if (currentLine.startsWith("v ")) { // add vertex
					// remove unneeded spaces
					currentLine = currentLine.replaceAll(" +", " ");

					// remove leading string ("v ")
					currentLine = currentLine.replaceFirst("v ", "");

					// At least three numbers are required; fewer throw
					// ArrayIndexOutOfBoundsException, and any extra values are ignored. A
					// non-numeric value throws NumberFormatException.
					String   coordStrings[] = currentLine.split(" ");
					double   coords[]       = new double[3];

					for (int i = 0; i < 3; i++) {
						coords[i] = Double.parseDouble(coordStrings[i]);
					}

					// every read vertex is "ready to use"
					vlist.add( new Vertex(coords[0], coords[1], coords[2]) );
					vCnt++;
				} else if (currentLine.startsWith("vn ")) { // add normal vector
					// remove unneeded spaces
					currentLine = currentLine.replaceAll(" +", " ");
					// remove leading string ("vn ")
					currentLine = currentLine.replaceFirst("vn ", "");

					String   coordStrings[] = currentLine.split(" ");
					double   coords[]       = new double[3];

					for (int i = 0; i < 3; i++) {
						coords[i] = Double.parseDouble(coordStrings[i]);
					}

					nlist.add(new Vector3d(coords[0], coords[1], coords[2]));
					nCnt++;
				} else if (currentLine.startsWith("vt ")) { // add uv vertex
					// remove unneeded spaces
					currentLine = currentLine.replaceAll(" +", " ");
					// remove leading string ("vt ")
					currentLine = currentLine.replaceFirst("vt ", "");

					// Needs at least two numbers, for u and v.
					String   coordStrings[] = currentLine.split(" ");
					double   coords[]       = new double[3];

					// only u and v are used, the optional w is ignored
					for (int i = 0; i < 2; i++) {
						coords[i] = Double.parseDouble(coordStrings[i]);
					}
					uvlist.add(new UVVertex(coords[0], coords[1]));
				} else if (currentLine.startsWith("f ")) { // add polygon
					// remove unneeded spaces
					currentLine = currentLine.replaceAll(" +", " ");
					// remove leading string ("f ")
					currentLine = currentLine.replaceFirst("f ", "");
					Polygon p = new Polygon();

					// if we have no material, yet
					if (mat == null) {
						// assign default material to face
						mat = defMat;
						// The default material joins the list only once, at the first face that
						// has no "usemtl" before it.
						matList.add(mat);
					}
					p.setMat(mat);
					// Format is one of v, v/vt, v/vt/vn, v//vn

					// split vertex groups. 
					String   vertexgroups[] = currentLine.split(" ");

					for (String vertexgroupMerged : vertexgroups) {
						// "3//5" splits into "3", "" and "5", and "3" alone gives one part.
						// Negative relative indices or indices out of range throw
						// IndexOutOfBoundsException.
						String vertexgroup[] = vertexgroupMerged.split("/");

						if (!vertexgroup[0].isEmpty()) 
							p.addVertex(vlist.get(Integer.parseInt(vertexgroup[0]) - 1));
						if (vertexgroup.length > 1 && !vertexgroup[1].isEmpty())
							p.addUVVertex(uvlist.get(Integer.parseInt(vertexgroup[1]) - 1));
						if (vertexgroup.length > 2 && !vertexgroup[2].isEmpty())
							p.addNormal(nlist.get(Integer.parseInt(vertexgroup[2]) - 1));
					}
					fCnt++;
					// faces before the first group line start a mesh of their own
					if (mlist.isEmpty()) {
						BoundingBox bbox = new BoundingBox();
						bbox.setTransformation(importTransform);
						mlist.add(bbox);
						mCnt++;
					}
					// add triangles to the last mesh
					LinkedList<Intersectable> trilist = p.getComponentList();
					// The polygon is split into triangle components; only these go into the mesh
					// and are counted.
					for (Intersectable t : trilist) {
						mlist.getLast().add(t);
						tCnt++;
					}
				} else if (currentLine.startsWith("usemtl ")) { // search material
					// remove leading string ("usemtl ")
					currentLine = currentLine.replaceFirst("usemtl ", "");
					// check if we've seen this material
					mat = null;
					// Names must match exactly. A repeated "usemtl" reuses the Material already
					// created for that name.
					for (Material m : matList) {
						if (m.name.equals(currentLine)) {
							mat = m;
							break;
						}
					}

					// create new material, if not found
					if (mat == null) {
						// No .mtl file is read. Every new name gets a blue Blinn-Phong placeholder
						// shader.
						mat = new Material(currentLine);
						BlinnPhong bftmp = new BlinnPhong(Color.blue, Color.white, 100);
						mat.colorPort.setPort(bftmp);
						matList.add(mat);
						matCnt++;
					}

				}
			}
		} finally {
			// This also runs when parsing fails; the scene and the material list are changed only
			// after the whole file was read.
			bufferedreader.close();
		}


		// after parsing, add found meshes to scene
		for (BoundingBox m : mlist)
			Data.getInstance().scene.getSourceGeometry().add(m);

		for (Material m : matList)
			Data.getInstance().matList.add(m);

		RTMainframe.updateMaterialList();
		// write current state
		System.out.println("Import finished in " + (System.currentTimeMillis() - importStartTime)/1000.0 + " seconds.");
		System.out.println("\t" + mCnt + " Meshes");
		System.out.println("\t" + matCnt + " Materials");
		System.out.println("\t" + vCnt + " Vertices");
		System.out.println("\t" + nCnt + " Normals");
		System.out.println("\t" + fCnt + " Faces");
		System.out.println("\t" + tCnt + " Triangles");
		// The flag is set only after the new meshes are in the scene geometry.
		Data.getInstance().refreshOcctree = true;
	}

}
