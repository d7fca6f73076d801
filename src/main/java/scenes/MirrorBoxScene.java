/*
 * Builds a scene with three spheres inside one large reflective box, lit by a point light and a
 * spot light, and sets a camera inside that box. The constructor fills sourceGeometry and appends
 * its four materials to the shared material list in Data without clearing it, so entries already
 * in that list stay. setCamera only places the view.
 */
package scenes;

import data.Data;

import java.awt.Color;

import lights.PointLight;
import lights.SpotLight;

import material.Material;

import primitives.Box;
import primitives.Sphere;
import primitives.Vector3d;
import primitives.Vertex;

import raytracer.Camera;

import render.Geometry;
import render.Scene;

public class MirrorBoxScene extends Scene {

	private static final long	serialVersionUID	= -313566433280094783L;

	public MirrorBoxScene() {
		sourceGeometry = new Geometry();
		PointLight pl = new PointLight(0.8, new Vertex(0, 1.5, -3) );
		SpotLight sl = new SpotLight(0.8, new Vertex(-1.8, 1.8,  0.0), new Vector3d( 0.5, -2, -5), Math.PI / 10);
		
		Material whiteRefl  = new Material( new Color(255, 255, 255), 0.8 );
		whiteRefl.name  = "White Reflective";
		Material redRefl    = new Material( new Color(255,   0,   0), 0.3 );
		redRefl.name    = "Red Reflective";
		Material greenRefl  = new Material( new Color(  0, 255,   0), 0.5 );
		greenRefl.name  = "Breen Reflective";
		Material blueRefl   = new Material( new Color(  0,   0, 255), 0.15);
		blueRefl.name   = "Blue Reflective";
		
		Data.getInstance().matList.add(whiteRefl);
		Data.getInstance().matList.add(redRefl);
		Data.getInstance().matList.add(greenRefl);
		Data.getInstance().matList.add(blueRefl);

		add(pl);
		add(sl);

		Sphere sph1 = new Sphere(new Vertex(0.75, -1, -4.75), 1, redRefl);
		Sphere sph2 = new Sphere(new Vertex(-.75, -1.25, -3.5), 0.75, greenRefl);
		Sphere sph3 = new Sphere(new Vertex(0.5, -1.6, -3.5), 0.4, blueRefl);

		// The box spans z from -6 to 0.1, so the camera at the origin set in setCamera and the
		// point light at z = -3 are both inside it, and every sphere lies within its x and y
		// range.
		Box box2 = new Box(new Vertex(-2, -2, -6), new Vertex(2, 2, 0.1), whiteRefl);
		
		sourceGeometry.add(sph1);
		sourceGeometry.add(sph2);
		sourceGeometry.add(sph3);
		sourceGeometry.add(box2);
	}

	@Override
	public void setCamera(Camera cam) {
		Vertex camPos  = new Vertex( 0,   0,  0 );
		Vertex lookAt  = new Vertex( 0.0, 0, -1 );
		Vector3d upDir = new Vector3d( 0, 1, 0 );

		cam.setPositionAndLookAt(camPos, lookAt, upDir);
		camera = cam;
	}
}
