/*
 * Builds an open 6 × 6 well with coloured blocks lying on its floor like settled tetrominoes and
 * one piece hanging above them. A strong light sits high over the centre, with four weak lights
 * near the walls. Each piece is made of one to four axis-aligned boxes on a unit grid, and pieces
 * of one colour share a material. setCamera looks down into the well from above one corner.
 */
package scenes;

import java.awt.Color;

import lights.AmbientLight;
import lights.PointLight;

import material.Material;

import primitives.Box;
import primitives.Vector3d;
import primitives.Vertex;

import raytracer.Camera;

import render.Geometry;
import render.Scene;

/** Dreidimensionales Tetris
 */
public class TetrisScene extends Scene
{
	private static final long serialVersionUID = -5507837813309521563L;
	/**Baut die Szene auf
	 */
	public TetrisScene()
	{
		sourceGeometry=new Geometry();
		
		add(new AmbientLight(0.05));
		// Main light 44 above the floor centre; the four weak lights sit 0.1 inside each wall, one
		// per wall, at height 3.1.
		add(new PointLight(0.8,new Vertex(3,44,3)));
		
		add(new PointLight(0.1,new Vertex(0.1,3.1,3)));
		add(new PointLight(0.1,new Vertex(5.9,3.1,3)));
		add(new PointLight(0.1,new Vertex(3,3.1,5.9)));
		add(new PointLight(0.1,new Vertex(3,3.1,0.1)));
		
		double refl=0;
		// Wall material: white, with 0.2 as the second argument where every piece material gets
		// refl, which is 0.
		Material darkGrey=new Material(new Color(255,255,255),0.2);
		Material grey=new Material(new Color(200,200,200),refl);
		Material blue=new Material(new Color(0,0,255),refl);
		Material red=new Material(new Color(255,0,0),refl);
		Material green=new Material(new Color(0,255,0),refl);
		Material yellow=new Material(new Color(255,255,0),refl);
		Material magenta=new Material(new Color(255,0,255),refl);
		Material cyan=new Material(new Color(0,255,255),refl);
		
		// The floor box has zero height (y from 0 to 0). The walls are one unit thick and 14 high,
		// and they sit outside the 0..6 square so they never cover the floor.
		sourceGeometry.add(new Box(new Vertex(0,0,0),new Vertex(6,0,6),grey));
		sourceGeometry.add(new Box(new Vertex(0,0,-1),new Vertex(6,14,0),darkGrey));
		sourceGeometry.add(new Box(new Vertex(-1,0,0),new Vertex(0,14,6),darkGrey));
		sourceGeometry.add(new Box(new Vertex(0,0,6),new Vertex(6,14,7),darkGrey));
		sourceGeometry.add(new Box(new Vertex(6,0,0),new Vertex(7,14,6),darkGrey));
		
		sourceGeometry.add(new Box(new Vertex(0,0,0),new Vertex(1,1,2),blue));
		sourceGeometry.add(new Box(new Vertex(1,0,0),new Vertex(3,1,1),blue));
		
		sourceGeometry.add(new Box(new Vertex(3,0,0),new Vertex(4,1,2),red));
		sourceGeometry.add(new Box(new Vertex(2,0,1),new Vertex(3,1,3),red));
	
		sourceGeometry.add(new Box(new Vertex(4,0,0),new Vertex(5,1,2),green));
		sourceGeometry.add(new Box(new Vertex(5,0,1),new Vertex(6,1,3),green));
	
		// The magenta boxes form two groups: an upright piece in the corner x 4..6, z 0..1, and a
		// flat piece spanning z 2..4.
		sourceGeometry.add(new Box(new Vertex(5,0,0),new Vertex(6,3,1),magenta));
		sourceGeometry.add(new Box(new Vertex(4,1,0),new Vertex(5,2,1),magenta));
		sourceGeometry.add(new Box(new Vertex(4,0,2),new Vertex(5,1,3),magenta));
		sourceGeometry.add(new Box(new Vertex(3,0,3),new Vertex(6,1,4),magenta));
		
		sourceGeometry.add(new Box(new Vertex(4,0,4),new Vertex(6,2,6),yellow));
		
		sourceGeometry.add(new Box(new Vertex(3,0,5),new Vertex(4,2,6),blue));
		sourceGeometry.add(new Box(new Vertex(3,2,5),new Vertex(5,3,6),blue));
		
		sourceGeometry.add(new Box(new Vertex(0,0,5),new Vertex(1,4,6),cyan));
		sourceGeometry.add(new Box(new Vertex(0,0,3),new Vertex(1,1,5),green));
		sourceGeometry.add(new Box(new Vertex(1,0,4),new Vertex(2,1,6),green));
		
		// Two 2 × 1 boxes, offset by one unit in x and z, at height 8..9 form the piece hanging
		// above the stack.
		sourceGeometry.add(new Box(new Vertex(1,8,3),new Vertex(3,9,4),red));
		sourceGeometry.add(new Box(new Vertex(2,8,4),new Vertex(4,9,5),red));
	}
	/**Setzt die Kamera
	 */
	@Override
	public void setCamera(Camera cam)
	{
		// The camera is above the corner near (6, 0) and looks towards the opposite corner; the up
		// vector (-1, 0, 1) matches the horizontal part of that view direction (-3.5, -13, 3.5).
		Vertex camPos=new Vertex(5,13,1);
		Vertex lookAt=new Vertex(1.5,0,4.5);
		Vector3d upDir=new Vector3d(-1,0,1);
		cam.setPositionAndLookAt(camPos,lookAt,upDir);
		this.camera=cam;
	}
}
