/*
 * Swing file-chooser filter that lists directories, so the user can navigate, and files whose
 * extension from SVGFileUtil.getFileExtension equals pdf in any case.
 */
package com.syberex.ui.shared.diagram.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class PDFFilter extends FileFilter {
    
	public PDFFilter() {
  }
 
  public boolean accept(File file) {
    if (file.isDirectory())
      return true; 
    String str = SVGFileUtil.getFileExtension(file);
    if (str != null)
      if (str.equalsIgnoreCase("pdf")) {
        return true;
      } else {
        return false;
      }  
    return false;
  }

  public String getDescription() {
    return "PDF Files";
  }
}
