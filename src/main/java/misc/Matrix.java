/*
 * Stores a 4x4 row-major double matrix for affine transforms, with translation in column 3.
 * Identity, axis rotations, translation and scale matrices are combined with mult. transform maps
 * Vector3d directions through the 3x3 part only and Vertex points with translation added.
 */
package misc;

import java.io.Serializable;

import primitives.Vector3d;
import primitives.Vertex;

public class Matrix implements Serializable {

	private static final long serialVersionUID = -8553036071036901557L;
	private double[][] d = new double[4][];
	
	public Matrix() {
		for(int i = 0; i < 4; i++) {
			d[i]=new double[4];
			d[i][i]=1;
		}
	}
	
	/**
	 * Shorter arrays leave the identity. Otherwise the first 16 values are read row by row.
	 */
	public Matrix(double[] data) {
		this();
		if(data.length<16) {
		}
		else {
			for(int i = 0; i < 4; i++) {
				d[i]=new double[4];
				d[i][i]=1;
			}
			for(int i = 0; i<16; i++) {
				d[i/4][i%4] = data[i];
			}
		}
	}
	
	public static Matrix rotation(double angle, Vector3d v) {
		double c=Math.cos(angle);
		double s=Math.sin(angle);
		double x=v.x;
		double y=v.y;
		double z=v.z;
		// Applies the axis-angle formula, which needs a unit-length axis. Angle π about (1,0,0)
		// gives diag(1,-1,-1,1).
		double[] d = new double[]{
				(x*x*(1-c)+c),			(x*y*(1-c) - z*s),		(x*z*(1-c) + y*s),		0,
				(y*x*(1-c) + z*s), 		(y*y*(1-c) + c),		(y*z*(1-c) - x*s),		0,
				(x*z*(1-c) - y*s),		(y*z*(1-c) + x*s),		(z*z*(1-c) + c),		0,
				0,						0,						0,						1	};
		return new Matrix(d);
	}
	
	public static Matrix rotation(double rx, double ry, double rz) {
		// Since a.mult(b) yields b·a, the result is Rz·Ry·Rx, which rotates a vector about x
		// first, then y, then z.
		return rotation(rx, new Vector3d(1,0,0)).mult(
				rotation(ry, new Vector3d(0,1,0))).mult(
						rotation(rz, new Vector3d(0,0,1)));
	}
	
	public static Matrix translation(Vector3d v) {
		Matrix m = new Matrix();
		m.d[0][3]=v.x;
		m.d[1][3]=v.y;
		m.d[2][3]=v.z;
		return m;
	}
	
	public static Matrix scale(double sx,double sy,double sz) {
		Matrix m = new Matrix();
		m.d[0][0]=sx;
		m.d[1][1]=sy;
		m.d[2][2]=sz;
		return m;
	}
	
	/**
	 * r[i][j] sums m[i][x]·this[x][j], so the result is m times this, with m on the left.
	 */
	public Matrix mult(Matrix m) {
		Matrix r = new Matrix();
		for(int i = 0; i<4; i++) {
			for(int j = 0; j<4; j++) {
				double t = 0;
				for(int x = 0; x<4; x++) {
					t+=(m.d[i][x] * d[x][j]);
				}
				r.d[i][j] = t;
			}
		}
		return r;
	}
	
	/**
	 * The bottom row and column 3 are never read here.
	 */
	public Vector3d transform(Vector3d v) {
		Vector3d r = new Vector3d();
		// Ignore translation
		r.x = (v.getX()*d[0][0] + v.getY()*d[0][1] + v.getZ()*d[0][2]);
		r.y = (v.getX()*d[1][0] + v.getY()*d[1][1] + v.getZ()*d[1][2]);
		r.z = (v.getX()*d[2][0] + v.getY()*d[2][1] + v.getZ()*d[2][2]);
		return r;
	}
	
	public Vertex transform(Vertex v) {
		Vector3d r = new Vector3d();
		// Column 3 adds translation. No division by a w component is done, so the bottom row has
		// no effect.
		r.x = (v.getX()*d[0][0] + v.getY()*d[0][1] + v.getZ()*d[0][2] + d[0][3]);
		r.y = (v.getX()*d[1][0] + v.getY()*d[1][1] + v.getZ()*d[1][2] + d[1][3]);
		r.z = (v.getX()*d[2][0] + v.getY()*d[2][1] + v.getZ()*d[2][2] + d[2][3]);
		return new Vertex(r);
	}
	
	public Vector3d getColumn(int c) {
		// An out-of-range index returns null, and the fourth row of the column is left out.
		if(c<0 || c >= 4)
			return null;
		else
			return new Vector3d(d[0][c], d[1][c], d[2][c]);
	}
	
	public void setColumn(int c, Vector3d v) {
		// An out-of-range index is ignored. Row 3 of the column is never written.
		if(c<0 || c >= 4)
			return;
		else {
			d[0][c] = v.x;
			d[1][c] = v.y;
			d[2][c] = v.z;
		}
	}
	
	@Override
	public String toString() {
		return String.format(""+
				"%2.3f, %2.3f, %2.3f, %2.3f\n"+
				"%2.3f, %2.3f, %2.3f, %2.3f\n"+
				"%2.3f, %2.3f, %2.3f, %2.3f\n"+
				"%2.3f, %2.3f, %2.3f, %2.3f\n", 
				d[0][0],d[0][1],d[0][2],d[0][3],
				d[1][0],d[1][1],d[1][2],d[1][3],
				d[2][0],d[2][1],d[2][2],d[2][3],
				d[3][0],d[3][1],d[3][2],d[3][3]);
	}
	
	/**
	 * Scaling (0,1.5,0) gives (0,4.5,0). The translation leaves it unchanged, because the Vector3d
	 * transform drops column 3. The rotation by π gives about (0,-1.5,0).
	 */
	public static void main(String[] args) {
		double[] d = {1,1,1,1,0,0,1,0,1,0,1,0,0,1,1,3};
		Matrix m = new Matrix(d);
		double[] data = {1,2,3,0,2,1,3,0,3,3,1,0,0,0,0,1};
		Matrix m2 = new Matrix(data);
		System.out.println(m);
		System.out.println(m2);
		Matrix r = m.mult(m2);
		System.out.println(r);
		
		Vector3d v = new Vector3d(0,1.5,0);
		Matrix s = Matrix.scale(1,3,-23);
		Matrix t = Matrix.translation(new Vector3d(2,3,1));
		Matrix ro = Matrix.rotation(Math.PI, new Vector3d(1,0,0));
		System.out.println("Scale:\n"+s + "Translate:\n" + t + "Rotate:\n" + ro);
		System.out.println("Scale:\n"+s.transform(v) + "Translate:\n" + t.transform(v) + "Rotate:\n" + ro.transform(v));
	}
}
