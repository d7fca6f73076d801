package primitives;

/**
 * A group of scene objects inside their common bounds.
 */
public class BoxedGroup extends BoundingBox {
	private static final long serialVersionUID = 7359806245521830391L;
}
