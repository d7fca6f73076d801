/*
 * Sets up one yellow unit sphere at the origin on a white background under a half-strength ambient
 * light, viewed from four units along the z axis with y up.
 */
package scenes;

import java.awt.Color;

import lights.AmbientLight;
import lights.Light;
import lights.PointLight;
import lights.SpotLight;

import material.Material;

import primitives.Sphere;
import primitives.Vector3d;
import primitives.Vertex;

import raytracer.Camera;

import render.Geometry;
import render.Scene;

public class TestLightsScene extends Scene
{
	private static final long serialVersionUID = -8082244489681666783L;
	
	public TestLightsScene()
	{
		sourceGeometry=new Geometry();
		
		Light light=new AmbientLight(0.5);
		this.add(light);
		
		Material mat=new Material(new Color(255,255,0));
		Sphere sph1=new Sphere(new Vertex(0,0,0),1,mat);
		sourceGeometry.add(sph1);
		
		//Markierung an der Lichtposition
		if(light instanceof PointLight||light instanceof SpotLight)
		{
			Material mat2=new Material(new Color(0,0,0));
			Sphere sph2=new Sphere(new Vertex(1.25,1.25,1.25),0.02f,mat2);
			sourceGeometry.add(sph2);
		}
		sourceGeometry.setBackgroundColor(new Color(255,255,255));
	}
	
	@Override
	public void setCamera(Camera cam)
	{
		Vertex camPos=new Vertex(0,0,4);
		Vertex lookAt=new Vertex(0,0,0);
		Vector3d upDir=new Vector3d(0,1,0);
		cam.setPositionAndLookAt(camPos,lookAt,upDir);
		this.camera=cam;
	}
}
