/*
 * Builds a square room with a stairway of twelve flights of eight steps, each flight ending on a
 * square landing lit from above, and then four walls taller than the top. The constructor moves a
 * cursor (x, y, z) upward, places boxes at it and advances it by direction vectors. Those vectors
 * turn a quarter turn about y after each flight. The step depth and final height are stored for
 * setCamera.
 */
package scenes;

import java.awt.Color;

import lights.AmbientLight;
import lights.PointLight;

import material.Material;

import primitives.Box;
import primitives.BoxedGroup;
import primitives.Vector3d;
import primitives.Vertex;

import raytracer.Camera;

import render.Geometry;
import render.Scene;

/** Spiralförmige Treppe
 */
public class StairwayScene extends Scene
{
	private static final long serialVersionUID = 331693884119677196L;
	
	/**
	 * Step depth and final top height, written at the end of the constructor and read only by
	 * setCamera.
	 */
	private double depth;
	private double height;
	/**Baut die Szene auf
	 */
	public StairwayScene()
	{
		sourceGeometry=new Geometry();
		AmbientLight al=new AmbientLight(0.1);
		add(al);
		
		Material white=new Material(new Color(255,255,255));
		
		double tiefe=2.9;
		double breite=7;
		double hoehe=1.7;
		double overlap=0.8;
		
		// Each step is longer than the stride by overlap, so neighbouring steps overlap by 0.8:
		// size (7, 1.7, 3.7), stride (0, 1.7, 2.9).
		Vector3d stufeSize=new Vector3d(breite,hoehe,tiefe+overlap);
		Vector3d stufeAbst=new Vector3d(0,hoehe,tiefe);
		
		Vector3d abschlussSize=new Vector3d(2*breite,hoehe,2*breite);
		// Offset from a landing's corner to the next flight's first step, at first (13.2, 1.7,
		// 14).
		Vector3d nextPos=new Vector3d(2*breite-overlap,hoehe,2*breite);
		
		double x=0,y=0,z=0;
		
		sourceGeometry.add(new Box(new Vertex(0,0,0),new Vertex(50.4,hoehe,50.4),white));
		
		// The first flight starts on top of the floor slab at z = 14 - 0.8 = 13.2.
		z+=2*breite-overlap;
		y+=hoehe;
		for(int t=0;t<12;t++)
		{	
			BoxedGroup bg=new BoxedGroup();
			//für jeden Treppensatz 8 Stufen
			for(int i=0;i<8;i++)
			{
				Vertex min=new Vertex(x,y,z);
				Vertex max=min.plus(stufeSize);
				bg.add(new Box(min,max,white));
				z+=stufeAbst.getZ();
				y+=stufeAbst.getY();
				x+=stufeAbst.getX();
			}
			Vertex min=new Vertex(x,y,z);
			// Half of abschlussSize points to the landing's middle, so the light sits over its
			// centre, 11.35 above its underside.
			Vertex light=new Vertex(abschlussSize.times(0.5).plus(new Vector3d(x,y+10.5,z)));
			Vertex max=new Vertex(abschlussSize.plus(new Vector3d(x,y,z)));
			sourceGeometry.add(new Box(min,max,white));
			sourceGeometry.add(bg);
			add(new PointLight(0.1,light));
			
			//Position zum nächsten Treppensatz verschieben
			x+=nextPos.getX();
			y+=nextPos.getY();
			z+=nextPos.getZ();
			
			//Koordinatensystem drehen
			Vector3d stufeSize2=new Vector3d(stufeSize.getZ(),stufeSize.getY(),-stufeSize.getX());
			Vector3d stufeAbst2=new Vector3d(stufeAbst.getZ(),stufeAbst.getY(),-stufeAbst.getX());
			Vector3d abschlussSize2=new Vector3d(abschlussSize.getZ(),abschlussSize.getY(),-abschlussSize.getX());
			Vector3d nextPos2=new Vector3d(nextPos.getZ(),nextPos.getY(),-nextPos.getX());
			stufeSize=stufeSize2;
			stufeAbst=stufeAbst2;
			abschlussSize=abschlussSize2;
			nextPos=nextPos2;
		}
		//Wände
		sourceGeometry.add(new Box(new Vertex(-1,0,0),new Vertex(0,y+20,50.4),white));
		sourceGeometry.add(new Box(new Vertex(0,0,-1),new Vertex(50.4,y+20,0),white));
		sourceGeometry.add(new Box(new Vertex(50.4,0,0),new Vertex(51.4,y+20,50.4),white));
		sourceGeometry.add(new Box(new Vertex(0,0,50.4),new Vertex(50.4,y+20,51.4),white));
		
		this.depth=tiefe;
		this.height=y;
	}
	/**Setzt die Kamera
	 */
	@Override
	public void setCamera(Camera cam)
	{
		// With depth 2.9 the camera is at (23.2, about 225.3, 14.5), looking down towards (23.2,
		// 0, 29).
		Vertex camPos=new Vertex(8*depth,40+height,5*depth);
		Vertex lookAt=new Vertex(8*depth,0,10*depth);
		Vector3d upDir=new Vector3d(-1,0,1);
		cam.setPositionAndLookAt(camPos,lookAt,upDir);
		this.camera=cam;
	}
}
