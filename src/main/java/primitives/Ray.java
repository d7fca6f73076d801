/*
 * Holds an immutable ray: its origin, unit direction, a type tag from the constants below, a
 * recursion counter and a maximum length.
 */
package primitives;

public class Ray {
    public static final int CAMERA_RAY  = 0;    // Original camera ray
    public static final int SHADOW_RAY  = 1;    // Shadow ray
    public static final int PHOTON_RAY  = 2;    // Shooting photon ray
    public static final int REFLECTION_RAY  = 3; // Secondary ray reflected
    public static final int REFRACTION_RAY  = 4; // Secondary ray refracted

    /**
     * The value is stored exactly as passed, and nothing in this class changes it.
     */
    public final int recursionsLeft;
    public final double maxLength;
    public final Vertex origin;
    public final Vector3d direction;
    public final int type;

    /**
     * Every constructor normalizes the direction, so callers may pass vectors of any length; this
     * one tags the ray as CAMERA_RAY.
     */
    public Ray(Vertex rayOrigin, Vector3d rayDir, int recursionsLeft) {
        this.origin = rayOrigin;
        this.direction = rayDir.getNormalized();
        this.type = CAMERA_RAY;
        this.recursionsLeft = recursionsLeft;
        // Without an explicit maxLength, the reach defaults to 1e11 units.
        maxLength = 100000000000.0;
    }

    public Ray(Vertex rayOrigin, Vector3d rayDir, int rayType, int recursionsLeft) {
        this.origin = rayOrigin;
        this.direction = rayDir.getNormalized();
        this.type = rayType;
        this.recursionsLeft = recursionsLeft;
        maxLength = 100000000000.0;
    }

    public Ray(Vertex rayOrigin, Vector3d rayDir, int rayType, int recursionsLeft, double maxLength) {
        this.origin = rayOrigin;
        this.direction = rayDir.getNormalized();
        this.type = rayType;
        this.recursionsLeft = recursionsLeft;
        this.maxLength = maxLength;
    }
}
