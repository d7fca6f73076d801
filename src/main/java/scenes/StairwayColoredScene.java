/*
 * Builds a square shaft with a staircase spiralling up inside it: twelve flights of eight colored
 * steps, each flight ending in a black landing with a point light above it. The stairs rest on a
 * white floor and are enclosed by four tall walls, one of them glossy. The constructor keeps a
 * running position (x, y, z) and four size and offset vectors, and it turns these vectors a
 * quarter turn after each landing. It stores the step depth and the final height in fields that
 * setCamera uses to place the camera above the shaft.
 */
package scenes;

import data.Data;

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

public class StairwayColoredScene extends Scene {

	private static final long	serialVersionUID	= 4194869804794571567L;
	private double depth;
	private double height;

	/**
	 * This is the main constructor to create a scene.
	 * 
	 */
	public StairwayColoredScene() {
		sourceGeometry = new Geometry();
		
		// create lights
		AmbientLight	 al  = new AmbientLight(0.1);
		
		// add light to the scene
		add(al);
		
		// create materials
		double stairRefl = 0.0;
		Material white 	    = new Material( new Color(255, 255, 255), 0.0 );
		white.name 	    = "White";
		Material black 	    = new Material( new Color(0, 0,   0), stairRefl + 0.3 );
		black.name 	    = "Black";
		Material red		= new Material( new Color(200, 0,   0), stairRefl );
		red.name  		= "Red";
		Material green      = new Material( new Color(0, 200,   0), stairRefl );
		green.name      = "Green";
		Material blue		= new Material( new Color(0, 0,   200), stairRefl );
		blue.name	    = "Blue";
		
		Material[] cols = new Material[3];
		cols[0] = red;
		cols[1] = green;
		cols[2] = blue;
		

		Material whitegloss = new Material( new Color(255, 255, 255), 0.8 );
		whitegloss.name = "White Glossy";
		

		Data.getInstance().matList.add(white);
		Data.getInstance().matList.add(black);		
		Data.getInstance().matList.add(red);		
		Data.getInstance().matList.add(green);		
		Data.getInstance().matList.add(blue);		
		Data.getInstance().matList.add(whitegloss);		
		
		double tiefe = 2.9;
		double breite = 7;
		double hoehe = 1.7;
		double overlap = 0.8;

		Vector3d stepSize = new Vector3d(breite, hoehe, tiefe + overlap);
		Vector3d	stepOffset	= new Vector3d(0, hoehe, tiefe);
		
		Vector3d baseSize = new Vector3d(2 * breite, hoehe, 2 * breite);
		Vector3d baseOffset = new Vector3d(2 * breite - overlap, hoehe, 2 * breite);
		
		double x = 0;
		double y = 0;
		double z = 0;

		sourceGeometry.add(new Box(new Vertex(0, 0, 0), new Vertex(50.4, hoehe, 50.4), white));

		// Each step is 7 wide, 1.7 high and 3.7 deep but advances only 2.9, so consecutive steps
		// overlap by 0.8. The first flight starts on the floor's top at y = 1.7, z = 13.2.
		z += 2 * breite - overlap;
		y += hoehe;
		for (int t = 0; t < 12; t++) {
			for (int i = 0; i < 8; i++) {
				Vertex min = new Vertex(x, y, z);
				Vertex max = min.plus(stepSize);
				
				sourceGeometry.add(new Box(min, max, cols[t % 3]));
				
				z += stepOffset.getZ();
				y += stepOffset.getY();
				x += stepOffset.getX();
			}
			Vertex baseMin = new Vertex( x,              y,                  z );
			// Half of baseSize plus (x, y + 10.5, z) puts the light over the landing's center: for
			// a 14 by 1.7 by 14 landing the offset is (7, 11.35, 7).
			Vertex baseCtr = new Vertex( baseSize.times(0.5).plus(new Vector3d(x, y + 10.5, z)) );
			Vertex baseMax = new Vertex( baseSize.plus(  new Vector3d(x, y,               z)) );
			
			sourceGeometry.add(new Box(baseMin, baseMax, black));
			add(new PointLight( 0.25, baseCtr));
			
			x += baseOffset.getX();
			y += baseOffset.getY();
			z += baseOffset.getZ();

			// turn the stair direction by 90 degrees for the next flight
			Vector3d newStepSize = new Vector3d(stepSize.getZ(),   stepSize.getY(),     -stepSize.getX());
			// (a, b, c) becomes (c, b, -a), a quarter turn about y. stepOffset goes (0,1.7,2.9),
			// (2.9,1.7,0), (0,1.7,-2.9), (-2.9,1.7,0) and repeats every four flights.
			Vector3d newStepOffset = new Vector3d(stepOffset.getZ(), stepOffset.getY(),   -stepOffset.getX());
			Vector3d newBaseSize = new Vector3d(baseSize.getZ(),   baseSize.getY(),    -baseSize.getX());
			Vector3d newBaseOffset = new Vector3d(baseOffset.getZ(), baseOffset.getY(),  -baseOffset.getX());

			stepSize = newStepSize;
			stepOffset = newStepOffset;
			baseSize = newBaseSize;
			baseOffset = newBaseOffset;
		}
		// left glossy white cube
		sourceGeometry.add(new Box(new Vertex(-1,                   0, 0), new Vertex( 0, y + 20,   50.4), whitegloss));
		// back white cube
		sourceGeometry.add(new Box(new Vertex( 0,                   0,-1), new Vertex( 50.4,  y + 20,   0), white));
		// right white cube
		sourceGeometry.add(new Box(new Vertex( 50.4, 0, 0), new Vertex( 51.4, y + 20,   50.4), white));
		// front white cube
		sourceGeometry.add(new Box(new Vertex( 0,                   0,50.4), new Vertex( 50.4,  y + 20,   51.4), white));

		this.depth = tiefe;
		// Each flight raises y by 8 × 1.7 plus 1.7 past the landing, so height ends at 1.7 + 12 ×
		// 15.3 = 185.3 and the walls reach 205.3.
		this.height = y;
	}

	@Override
	public void setCamera(Camera cam) {
		// With depth 2.9 and height 185.3, the camera sits at (23.2, 225.3, 14.5), above the
		// walls, looking down toward (23.2, 0, 29).
		Vertex   camPos = new Vertex( 8 * depth, 40 + height, 5 * depth );
		Vertex   lookAt = new Vertex( 8 * depth,     0   , 10 * depth );
		Vector3d upDir  = new Vector3d( -1,  0,  1 );
		
		cam.setPositionAndLookAt(camPos, lookAt, upDir);
		camera = cam;
	}

}
