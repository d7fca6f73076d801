/*
 * Sets up a test scene with three lights, a 10 by 10 checkerboard of boxes, two coloured spheres
 * and a glass sphere. The constructor puts every object into sourceGeometry, and setCamera places
 * the given camera above the board.
 */
package scenes;

import java.awt.Color;

import lights.AmbientLight;
import lights.DirectionalLight;
import lights.PointLight;

import material.Material;

import primitives.Box;
import primitives.BoxedGroup;
import primitives.Sphere;
import primitives.Vector3d;
import primitives.Vertex;

import raytracer.Camera;

import render.Geometry;
import render.Scene;

public class CheckerBoardTransparent extends Scene {

	private static final long serialVersionUID = -6217948766225308332L;

	public CheckerBoardTransparent() {

		sourceGeometry = new Geometry();

		AmbientLight al = new AmbientLight(0.1);
		DirectionalLight dl = new DirectionalLight(0.6, new Vector3d(-1, -1, 0));
		PointLight pl = new PointLight(0.8, new Vertex(1, 4, -1));
		add(al);
		add(dl);
		add(pl);
		
		Material white = new Material(new Color(255, 255, 255), 0.3);
		Material dark = new Material(new Color(25, 25, 25), 0.3);
		
		Material yellowRefl = new Material(new Color(255, 255, 0), 0.4);
		Material blueRefl = new Material(new Color(0, 0, 255), 0.4);
		
		// Transparent material, not used in the scene
		new Material(new Color(100,200,100), 0.25, 0.65 , 1.0);
		
		Material glass = new Material(new Color(180, 180, 255), 0.0, 0.85,1.0);
		
		// Build a large checkerboard consisting of boxes
		for (int x = 0; x < 10; x++) {
			BoxedGroup line = new BoxedGroup();
			for (int z = 0; z < 10; z++) {
				// Each box is one unit wide in x and z and 0.2 deep, with its top face at y = 0,
				// so the board covers x and z from 0 to 10.
				Vertex min = new Vertex(x, -0.2, z);
				Vertex max = new Vertex(x + 1, 0, z + 1);

				// Alternating material
				Material mat;
				// Adjacent cells differ in parity, so the colours alternate: for example, (0,0) is
				// white and (0,1) is dark.
				if ((x + z) % 2 == 0) {
					mat = white;
				} else {
					mat = dark;
				}

				// Instantiate a new Box with current values
				line.add(new Box(min, max, mat));
			}
			// The ten boxes of each x row go in as a single group.
			sourceGeometry.add(line);
		}
		

		// Build spheres:
		sourceGeometry.add(new Sphere(new Vertex(2.33, 0.75, 4.75), 0.75, yellowRefl));
		sourceGeometry.add(new Sphere(new Vertex(3.23, 0.75, 2.88), 0.75, blueRefl));
		
		// The glass sphere reaches down to y = 0.55, above the board, and overlaps the yellow
		// sphere because their centres are about 1.04 apart against a radius sum of 1.7.
		Sphere sph2 = new Sphere(new Vertex(3, 1.5, 5), 0.95, glass);
		sourceGeometry.add(sph2);
		
		
	
	}


	/**
	 * Sets camera to the predefined test camera position
	 */
	@Override
	public void setCamera(Camera cam) {
		// Define and apply camera position
		Vertex camPos = new Vertex(-1, 5, 5);
		// The camera looks along (4, -5, 0), down onto the board, with +x as its up direction.
		Vertex lookAt = new Vertex(3, 0, 5);
		Vector3d upDir = new Vector3d(1, 0, 0);
		cam.setPositionAndLookAt(camPos, lookAt, upDir);
		camera = cam;
	}

}
