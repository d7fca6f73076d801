/*
 * Acts as a Swing file chooser filter that passes every directory and any file whose lower-cased
 * extension equals one of the given formats. The description is either supplied or built from the
 * formats.
 */
package misc;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class GenericFileFilter extends FileFilter {
	
	String[] acceptedFormats;
	String description;
	
	public GenericFileFilter(String[] format, String description) {
		acceptedFormats = format;
		this.description = description;
	}
	
	/**
	 * Formats {"png","jpg"} produce the description "*.png, *.jpg".
	 */
	public GenericFileFilter(String[] format) {
		String description = "";
		boolean first=true;
		for(String d : format ) {
			if(!first)
				description+=", ";
			description+="*."+d;
			first=false;
		}
		acceptedFormats = format;
		this.description = description;
	}
	
    //Get the extension of a file.  
    public static String getExtension(File f) {
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');
 
        // A dot at the start, as in ".bashrc", or at the very end yields null, so such files are
        // rejected.
        if (i > 0 &&  i < s.length() - 1) {
            ext = s.substring(i+1).toLowerCase();
        }
        return ext;
    }
	
    @Override
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
 
        String extension = getExtension(f);
        if (extension != null) {
            for(int i = 0; i < acceptedFormats.length; i++) {
            	// Only the file's extension is lower-cased, so the accepted formats must be given
            	// in lower case to match.
            	if(extension.equals(acceptedFormats[i]))
            		return true;
            }
            return false;
        }
 
        return false;
    }
    
    //The description of this filter
    @Override
    public String getDescription() {
		return description;
	}
}
