package material.connectors;

import gui.RTMainframe;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import material.DefaultProvider;
import material.Texture;

import misc.ColorMath;
import misc.Util;

import primitives.Intersection;
import primitives.Vector3d;

/**
 * Return texture from bitmap If u or v < 0 or > 1 the UV is capped
 *
 *
 */
public class BitmappedTexture implements Texture {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -5378831431115869302L;
	/**
	 * The Image loaded to be used as texture
	 */
	private transient BufferedImage texImage;
	/**
	 * Path to the loaded file
	 */
	private File srcFile;

	/**
	 * Determines whether a smoother but slower bi-linear interpolation
	 * should be used when looking up colors.
	 */
	private boolean linearInterpolation = false;

	public void setLinearInterpolation(final boolean linInt) {
		this.linearInterpolation = linInt;
	}

	public boolean getLinearInterpolation() {
		return this.linearInterpolation;
	}

	/**
	 * Constructor. Loads image from given file-path.
	 *
	 * @param imagePath
	 */
	public BitmappedTexture(final String imagePath) {
		// Only the relativized path is kept, and that is what gets serialized.
		this.srcFile = new File(Util.relativize(imagePath));
		System.out.println("Create Texture from " + this.srcFile.getPath());

		try {
			// ImageIO.read can also return null for an unsupported format, so both failure cases
			// leave texImage null. getColor then returns black.
			this.texImage = ImageIO.read(this.srcFile);
		} catch (final IOException e) {
			this.texImage = null;
		}
		// No message is printed for an empty path.
		if (this.texImage == null && !imagePath.isEmpty()) {
			System.out.println("Texture file " + this.srcFile.getPath() + " cannot be loaded!");
		}
	}

	@Override
	public Color getColor(final Intersection i, double u, double v) {

		// Check for validity of UV
		if (u < 0 || u > 1 || v < 0 || v > 1) {
			System.out.println("Invalid UV specified: (" + u + "," + v
					+ "). UVs capped...");
			u = Math.min(1, Math.max(0, u));
			v = Math.min(1, Math.max(0, v));
		}

		if (this.texImage == null) {
			return Color.black;
		}

		// Return pixel from UV (PixU and PixV are floats to allow for
		// linear interpolation
		final double calcu = (this.texImage.getWidth() - 1) * u;
		final double calcv = (this.texImage.getHeight() - 1) * v;

		if (!this.linearInterpolation) {
			// Return nearest Neighbor interpolation
			return new Color(this.texImage.getRGB((int) calcu, (int) calcv));
		}
		// Return bilinear interpolation
		final double wu = calcu - Math.floor(calcu);
		final double wv = calcv - Math.floor(calcv);

		// Neighbour pixels, kept inside the image at the right and bottom edge
		final int nextu = Math.min((int) calcu + 1, this.texImage.getWidth() - 1);
		final int nextv = Math.min((int) calcv + 1, this.texImage.getHeight() - 1);

		// lo is (x, y), lu is (x, y+1), ro is (x+1, y) and ru is (x+1, y+1).
		final Color lo = new Color(this.texImage.getRGB((int) calcu, (int) calcv));
		final Color lu = new Color(this.texImage.getRGB((int) calcu,
				nextv));
		final Color ro = new Color(this.texImage.getRGB(nextu,
				(int) calcv));
		final Color ru = new Color(this.texImage.getRGB(nextu,
				nextv));

		// The four weights sum to 1, so each channel stays within 0..255. Alpha is not carried
		// over.
		final double componentR = (1 - wu) * (1 - wv) * lo.getRed() + wu
				* (1 - wv) * ro.getRed() + (1 - wu) * wv * lu.getRed() + wu * wv
					* ru.getRed();
		final double componentG = (1 - wu) * (1 - wv) * lo.getGreen() + wu
				* (1 - wv) * ro.getGreen() + (1 - wu) * wv * lu.getGreen() + wu
					* wv * ru.getGreen();
		final double componentB = (1 - wu) * (1 - wv) * lo.getBlue() + wu
				* (1 - wv) * ro.getBlue() + (1 - wu) * wv * lu.getBlue() + wu * wv
					* ru.getBlue();

		return new Color((int) componentR, (int) componentG, (int) componentB);
	}

	@Override
	public Vector3d differentiateU(final Intersection i, double u, double v) {

		// Check for validity of UV
		if (u < 0 || u > 1 || v < 0 || v > 1) {
			System.out.println("Invalid UV specified: (" + u + "," + v
					+ "). UVs capped...");
			u = Math.min(1, Math.max(0, u));
			v = Math.min(1, Math.max(0, v));
		}

		if (this.texImage == null) {
			return new Vector3d(0, 0, 0);
		}

		// Return difference to neighbour pixel
		final int calcu = Math.min((int) (this.texImage.getWidth() * u), this.texImage.getWidth() - 1);
		final int calcv = Math.min((int) (this.texImage.getHeight() * v), this.texImage.getHeight() - 1);

		// Get pixels to the left and right
		final Color left = new Color(this.texImage.getRGB(Math.max(calcu - 1, 0),
				calcv));
		final Color right = new Color(this.texImage.getRGB(
				Math.min(calcu + 1, this.texImage.getWidth() - 1), calcv));

		// Calculate difference between pixels
		return ColorMath.sub(right, left);
	}

	@Override
	public Vector3d differentiateV(final Intersection i, double u, double v) {
		// Check for validity of UV
		if (u < 0 || u > 1 || v < 0 || v > 1) {
			System.out.println("Invalid UV specified: (" + u + "," + v
					+ "). UVs capped...");
			u = Math.min(1, Math.max(0, u));
			v = Math.min(1, Math.max(0, v));
		}

		if (this.texImage == null) {
			return new Vector3d(0, 0, 0);
		}

		// Return difference to neighbour pixel
		final int calcu = Math.min((int) (this.texImage.getWidth() * u), this.texImage.getWidth() - 1);
		final int calcv = Math.min((int) (this.texImage.getHeight() * v), this.texImage.getHeight() - 1);

		// Get pixels on top and on the bottom
		final Color left = new Color(this.texImage.getRGB(calcu,
				Math.max(calcv - 1, 0)));
		final Color right = new Color(this.texImage.getRGB(calcu,
				Math.min(calcv + 1, this.texImage.getHeight() - 1)));

		// Calculate difference between pixels
		return ColorMath.sub(right, left);
	}

	/**
	 * Returns a {@link String}, which explains the purpose of the provider
	 */
	@Override
	public String toString() {
		return "Bitmapped Texture: " + this.srcFile;
	}

	/**
	 * Returns a {@link DefaultMutableTreeNode}, which can be added to the
	 * tree model in order to establish the link to this
	 * {@link BitmappedTexture}
	 */
	@Override
	public DefaultMutableTreeNode getNode() {
		return new DefaultMutableTreeNode(this);
	}

	/**
	 * Returns the {@link JPanel}, which contains the configuration for this
	 * connector
	 */
	@Override
	public JPanel getPanel() {
		final JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBorder(BorderFactory.createTitledBorder("Bitmapped Texture"));

		// Texture-File
		final JPanel texPanel = new JPanel();
		texPanel.setLayout(new BoxLayout(texPanel, BoxLayout.X_AXIS));
		texPanel.setBorder(BorderFactory.createTitledBorder("Texture file"));
		final JLabel filename = new JLabel(this.srcFile.getName());
		filename.setMaximumSize(RTMainframe.STANDARD_LINE_DIMENSION);
		texPanel.add(filename);
		final JButton texBrowse = new JButton("...");
		texBrowse.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent event) {
				final int retval = RTMainframe.imageFileChooser.showDialog(
						RTMainframe.getInstance(),
						"Choose Background Texture file...");
				if (retval == JFileChooser.APPROVE_OPTION) {
					try {
						// The image is read before srcFile is set, so a thrown IOException leaves
						// both fields unchanged.
						BitmappedTexture.this.texImage = ImageIO
								.read(RTMainframe.imageFileChooser.getSelectedFile());
						BitmappedTexture.this.srcFile = RTMainframe.imageFileChooser
								.getSelectedFile();
					} catch (final IOException e) {
						JOptionPane.showMessageDialog(RTMainframe.getInstance(),
								"Texture cannot be loaded:\n" + e.getMessage());
					}
				}

			}
		});
		texPanel.add(texBrowse);

		// Add a checkbox to use bilinear interpolation if/if not wanted
		final JCheckBox bilinInter = new JCheckBox(
		"Bilinear Interpolation (Smoother Image)");
		bilinInter.setSelected(this.linearInterpolation);
		bilinInter.setHorizontalTextPosition(JCheckBox.LEFT);
		bilinInter.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				BitmappedTexture.this.linearInterpolation = ((JCheckBox) e.getSource())
				.isSelected();

			}
		});
		panel.add(bilinInter);

		panel.add(texPanel);

		return panel;
	}

	/**
	 * Show, which {@link ColorProvider}, {@link DoubleProvider} or
	 * {@link VectorProvider} can be plugged in here
	 */
	@Override
	public boolean accepts(final Object o) {
		// Nothing can be plugged into a bitmapped texture.
		return false;
	}

	@Override
	public DefaultProvider createInstance() {
		// Returns null when the dialog is cancelled.
		final int imgRet = RTMainframe.imageFileChooser.showDialog(
				RTMainframe.getInstance(), "Choose a Texture file");
		if (imgRet == JFileChooser.APPROVE_OPTION) {
			return new BitmappedTexture(Util.relativize(
					RTMainframe.imageFileChooser.getSelectedFile().getPath()));
		} else {
			return null;
		}
	}

	/**
	 * Writes whole {@link BitmappedTexture} object with relative path
	 *
	 * @param out
	 * @throws IOException
	 * @see #srcFile
	 */
	private void writeObject(final ObjectOutputStream out) throws IOException {
		// Only the relative path and the interpolation flag are written, and readObject must read
		// them in the same order. The image is transient and is reloaded.
		final File pt = new File(Util.relativize(this.srcFile.getPath()));
		System.out.println("Saving path " + pt.getPath());
		out.writeObject(pt);
		out.writeBoolean(this.linearInterpolation);
	}

	/**
	 * Loads whole {@link BitmappedTexture} object from relative path
	 *
	 * @param in
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @see #texImage
	 */
	private void readObject(final ObjectInputStream in) throws IOException,
	ClassNotFoundException {

		this.texImage = null;

		this.srcFile = (File) in.readObject();
		this.linearInterpolation = in.readBoolean();
		// Keeps prompting for the file until an image loads or the user cancels. This blocks
		// deserialization on a modal dialog.
		while (this.texImage == null) {
			try {
				System.out.println(this.srcFile.getPath());
				this.texImage = ImageIO.read(this.srcFile);
				if (this.texImage == null) {
					// A null result is turned into an exception so both failure kinds reach the
					// same prompt.
					throw new IOException("unsupported image format");
				}
			} catch (final IOException e) {
				System.out.println("Texture file " + this.srcFile.getPath()
						+ " cannot be loaded!");
				final int retVal = RTMainframe.imageFileChooser.showDialog(
						RTMainframe.getInstance(), "Find " + this.srcFile.getName());
				if (retVal == JFileChooser.APPROVE_OPTION) {
					this.srcFile = new File(Util
							.relativize(RTMainframe.imageFileChooser
									.getSelectedFile().getPath()));
				} else {
					// cancelled: the texture stays without an image
					break;
				}
			}
		}

	}
}
