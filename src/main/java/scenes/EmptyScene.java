package scenes;

import java.awt.Color;

import lights.AmbientLight;
import lights.DirectionalLight;
import lights.PointLight;

import material.Material;

import primitives.Vector3d;
import primitives.Vertex;

import raytracer.Camera;

import render.Geometry;
import render.Scene;

/**
 * This class builds an empty test scene and setup a camera.<br>
 * It only contains lights, no geometry.
 * 
 *
 */
public class EmptyScene extends Scene {

	private static final long	serialVersionUID	= 3408559163806495470L;

	/**
	 * This is the main constructor to create a scene.
	 * 
	 */
	public EmptyScene() {
		// The geometry stays empty, so the scene holds only the three lights added below.
		sourceGeometry = new Geometry();
		
		// create lights
		AmbientLight	 al  = new AmbientLight(0.1);
		// Light along (-1, -1, 0) is not normalized here; the vector is passed as given.
		DirectionalLight dl  = new DirectionalLight(0.6, new Vector3d(-1.0,-1.0,0.0) );
		PointLight 		 pl  = new PointLight(0.8, new Vertex(1.0,4,-1.0));
		
		// add light to the scene
		add(al);
		add(dl);
		add(pl);
		
		// create materials
		@SuppressWarnings("unused")
		Material white = new Material( new Color(255, 255, 255), 0.3 );
		@SuppressWarnings("unused")
		Material dark = new Material( new Color(25, 25, 25), 0.3 );
		@SuppressWarnings("unused")
		Material yellowRefl = new Material( new Color(255, 255, 0), 0.6 );
		@SuppressWarnings("unused")
		Material greenRefl = new Material( new Color(0, 255, 0), 0.6 );
		@SuppressWarnings("unused")
		Material blueRefl = new Material( new Color(0, 0, 255), 0.0 );
		@SuppressWarnings("unused")
		Material redRefl = new Material( new Color(255, 0, 0), 0.0 );

	}

	/**
	 * Aims the given camera and keeps a reference to it, so the caller's Camera object is changed
	 * in place.
	 */
	@Override
	public void setCamera(Camera cam) {
		// The camera sits on the +x axis, 2 units up, looking at the origin with +y as up.
		Vertex   camPos = new Vertex( 10, 2, 0 );
		Vertex  lookAt = new Vertex( 0.0,   0,     0 );
		
		Vector3d  upDir     = new Vector3d( 0, 1, 0 );
		cam.setPositionAndLookAt(camPos, lookAt, upDir);
		camera = cam;
		
	}

}
