package misc;

/**
 * File filter for the image formats ImageIO reads.
 */
public class ImageFileFilter extends GenericFileFilter {

	public ImageFileFilter() {
		super(new String[] { "png", "jpg", "jpeg", "gif", "bmp" });
	}
}
