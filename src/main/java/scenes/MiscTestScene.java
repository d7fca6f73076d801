/*
 * Builds a test scene with a checkerboard floor, a bent strip of triangles shaped like a sine
 * wave, and three spheres. Its materials use textures, a bump map, a Blinn-Phong shader and
 * transparency driven by brightness. The constructor adds the lights, then sets up the materials
 * and their ports, then builds the geometry. At the end it replaces the shared material list in
 * Data with a new list that holds only this scene's seven materials. setCamera looks from above
 * one corner of the floor toward its center.
 */
package scenes;

import data.Data;

import gui.RTShaderTreeNode;

import java.awt.Color;
import java.util.LinkedList;

import lights.AmbientLight;
import lights.DirectionalLight;
import lights.PointLight;

import material.ColorProvider;
import material.Material;
import material.Texture;
import material.connectors.BitmappedTexture;
import material.connectors.BlinnPhong;
import material.connectors.Brightness;
import material.connectors.BumpMap;
import material.connectors.Image;

import misc.Matrix;

import primitives.Box;
import primitives.BoxedGroup;
import primitives.Sphere;
import primitives.Triangle;
import primitives.Vector2d;
import primitives.Vector3d;
import primitives.Vertex;

import raytracer.Camera;

import render.Geometry;
import render.Scene;

public class MiscTestScene extends Scene {

	private static final long	serialVersionUID	= -6917299879246081462L;

	/**
	 * This is the main constructor to create a scene.
	 * 
	 */
	public MiscTestScene() {
		sourceGeometry = new Geometry();
		
		// create lights
		AmbientLight	 al  = new AmbientLight(0.1);
		DirectionalLight dl  = new DirectionalLight(0.6, new Vector3d(-1.0,-1.0,0.0) );
		PointLight 		 pl  = new PointLight(0.8, new Vertex(1.0,4,-1.0));
		
		// add light to the scene
		add(al);
		add(dl);
		add(pl);
		
		// create materials
		Material redRefl    = new Material( new Color(255,   0,   0), 1.0 );
		redRefl.name    = "Red reflective";
		Material white      = new Material( new Color(255, 255, 255), 0.3 );
		white.name      = "White";
		Material dark       = new Material( new Color( 25,  25,  25), 0.3 );
		dark.name       = "Dark";
		Material yellowRefl = new Material( new Color(255, 255,   0), 0.6 );
		yellowRefl.name = "Yellow reflective";
		Material greenRefl  = new Material( new Color(  0, 255,   0), 0.3, 0, 1.0 );
		greenRefl.name  = "Green reflective";
		Material blueRefl   = new Material( new Color(  0,   0, 255), 0.0 );
		blueRefl.name   = "Blue reflective";
		Material sineMat    = new Material( new Color(123,  70,  75), 0.6);
		sineMat.name    = "Sinus Surface";
		
		BlinnPhong greenBF = new BlinnPhong(new Color(0, 255, 0), Color.white, 150.0);
		// The green material's color port is fed by a Blinn-Phong shader built from green, white
		// and 150; its bump and transparency ports are set further down.
		greenRefl.colorPort.setPort(greenBF);

		final int sizeX = 10;
		final int sizeZ = 10;
		// Ten rows of ten unit boxes cover x and z from 0 to 10. Each box is 0.2 thick with its
		// top at y = 0, and each row goes into its own BoxedGroup.
		for (int x = 0; x < sizeX; x++) {
			BoxedGroup line = new BoxedGroup();
			for (int z = 0; z < sizeZ; z++) {
				Vertex min = new Vertex(     x, -0.2, z );
				Vertex max = new Vertex( 1 + x, 0,    1 + z );
				Material mat;
				
				// alternates the material (basically the color)
				if ((x + z) % 2 == 0)
					mat = white;
				else
					mat = dark;
		
				line.add(new Box(min, max, mat));
			}
			sourceGeometry.add(line);
		}
		
		BoxedGroup sine = new BoxedGroup();
		BoxedGroup sineContainer = new BoxedGroup();
		ColorProvider testTex = new Image(new BitmappedTexture("Textures/testgrid.png"));
		ColorProvider uvtex = new Image(new BitmappedTexture("Textures/UV.jpg"));
		ColorProvider worldTex = new Image(new BitmappedTexture("Textures/earth.png"));
		Texture bumpBitmap = new BitmappedTexture("Textures/bumpmap.png");
		ColorProvider bumpTex = new Image(bumpBitmap);
		// One bump bitmap has three uses: it is the sine material's color, its bump map through
		// BumpMap with factor 0.002, and, through Brightness, the transparency of the red and
		// green materials.
		Brightness b = new Brightness(bumpTex);
		
		blueRefl.colorPort.setPort(worldTex);
		redRefl.colorPort.setPort(testTex);
		redRefl.transparencyPort.setPort(b);
		
		yellowRefl.colorPort.setPort(testTex);

		BumpMap bump = new BumpMap(bumpBitmap, 0.002);
		greenRefl.bumpPort.setPort(bump);
		greenRefl.transparencyPort.setPort(b);
		
	    Matrix  m1 = Matrix.translation(new Vector3d(-3, -0.75, -2));
	    Matrix  m2 = Matrix.scale(0.3, 0.2, 2);
	    Matrix  m3 = Matrix.rotation( (Math.PI/4.0), new Vector3d(1, 0, 0));
	    Matrix  m4 = Matrix.translation(new Vector3d( 3,  0.75,  2));
	    // ma wraps a scale and a 45 degree rotation about x between translations by (-3, -0.75,
	    // -2) and (3, 0.75, 2); (3, 0.75, 2) is where the sine strip's first vertices sit.
	    Matrix  ma = m1.mult(m2).mult(m3).mult(m4);
	    
		sineMat.colorPort.setPort(bumpTex);
		sineMat.bumpPort.setPort(bump);

		// Each step i makes one quad of two triangles, 0.03 wide in x and 0.2 deep in z, at height
		// 0.75 + 0.5 sin(i/10); for i = 10 that is about 1.17. Over the 100 steps x runs from 3
		// down to 0. The v coordinate grows from 0 to 1 along the strip, while u is 0 or 1 across
		// it.
		for (int i = 0; i < 100; i++) {
			double di = i;
			double amp = 0.5;
			Vertex v1 = new Vertex( 3 - 0.03 * (i),   0.75 + amp * Math.sin((di)/10),       2 );
			Vertex v2 = new Vertex( 3 - 0.03 * (i),   0.75 + amp * Math.sin((di)/10),       2.2 );
			Vertex v3 = new Vertex( 3 - 0.03 * (i+1), 0.75 + amp * Math.sin((di+1)/10),     2 );
			Vertex v4 = new Vertex( 3 - 0.03 * (i+1), 0.75 + amp * Math.sin((di+1)/10),     2.2 );
			
			Triangle t1 = new Triangle(v1, new Vector2d(0,    di/100),     v2, new Vector2d(1,    di/100),    
												   v3, new Vector2d(0,    (di+1)/100));
			Triangle t2 = new Triangle(v3, new Vector2d(0,    (di+1)/100), v2, new Vector2d(1,    di/100), 
												   v4, new Vector2d(1,    (di+1)/100));
			
			t1.setMat( sineMat );
			t2.setMat( sineMat );
	
			sine.add(t1);
			sine.add(t2);
			
			// After every tenth step, the current group of 20 triangles moves into sineContainer
			// and a new group starts. Since 100 is a multiple of 10, the last group (i = 99) is
			// added too, which gives ten groups.
			if ((i + 1) % 10 == 0) {
				sineContainer.add(sine);
				sine = new BoxedGroup();
			}
		}
		
		sineContainer.setTransformation(ma);
		
		sourceGeometry.add(sineContainer);

		Sphere sph = new Sphere( new Vertex( 2.33, .75, 4.75 ), 0.75, yellowRefl);
		sourceGeometry.add(sph);

		sph = new Sphere( new Vertex( 3.23, .75, 2.88 ), 0.75, blueRefl );
		sourceGeometry.add(sph);

		sph = new Sphere( new Vertex( 0.75, 1.25, 1.2 ), 0.25, greenRefl);
		sourceGeometry.add(sph);
		
		Vector3d a = new Vector3d(3.23, 1.75, 0.88);
		Vector3d b2 = new Vector3d(3.23, 1.75, 2.75);
		Vector3d c2 = new Vector3d(3.23, 0.45, 1.5);

		Vector3d d2 = new Vector3d(1,  0.1, 0.1).getNormalized();
		Vector3d e2 = new Vector3d(1,  0  , 0.1).getNormalized();
		Vector3d f2 = new Vector3d(1, -0.1, 0  ).getNormalized();	
		
		// A new list is assigned here, so materials appended earlier are dropped and only the
		// seven below remain.
		Data.getInstance().matList = new LinkedList<RTShaderTreeNode>();

		Data.getInstance().matList.add(redRefl);		
		Data.getInstance().matList.add(white);		
		Data.getInstance().matList.add(dark);		
		Data.getInstance().matList.add(yellowRefl);		
		Data.getInstance().matList.add(greenRefl);		
		Data.getInstance().matList.add(blueRefl);		
		Data.getInstance().matList.add(sineMat);
	}

	@Override
	public void setCamera(Camera cam) {
		Vertex   camPos  = new Vertex( 0.0, 2, 0 );
		// (5, 0, 5) is the center of the checkerboard's top face.
		Vertex   lookAt  = new Vertex( 5.0, 0, 5 );
		Vector3d upDir   = new Vector3d( 0, 1, 0 );
		cam.setPositionAndLookAt(camPos, lookAt, upDir);
		camera = cam;
	}

}
