package com.syberex.ui.shared.diagram.util;

import com.syberex.resourceBundle.UIMessages;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Shows a save dialog limited to PDF files. Returns null if the user cancels or declines to
 * replace an existing file. Otherwise returns an absolute path that ends in a PDF extension.
 */
public class SVGFileUtil {
   /*
    * Gets the PDF filename and path from user
    */
	public static String getPDFFilename(JDialog diagramDialog, String filename){
    String destFile = null;
    // flag: true = file selected and replace existing file dialogs not cancelled
    boolean useSelectedFile = true; 
    
    JFileChooser fileSelector = new JFileChooser();
    
    fileSelector.addChoosableFileFilter( new PDFFilter() );
    fileSelector.setAcceptAllFileFilterUsed(false);

    File file = new File(filename);
    fileSelector.setSelectedFile(file);

    int status = fileSelector.showDialog(
           diagramDialog, UIMessages.getString("Diagram.Button.Save.name") );

    if ( status == JFileChooser.APPROVE_OPTION ) {
      file = fileSelector.getSelectedFile();
      if ( file != null && !"pdf".equals( SVGFileUtil.getFileExtension( file ) ) )
        file = new File( file.getAbsolutePath() + ".pdf" );

      // Only an explicit YES counts as consent; closing the dialog declines. The existing
      // file is then deleted before the path is returned.
      if ( file != null && file.exists() ) {
        String message = file.getName() + " " +
              UIMessages.getString("File.Replace.Existing");
        String title = UIMessages.getString("File.Save.Confirm");

        int replaceStatus = JOptionPane.showConfirmDialog(
             diagramDialog,
             message,
             title,
             JOptionPane.YES_NO_OPTION);

        if ( replaceStatus != JOptionPane.YES_OPTION ) {
          useSelectedFile = false;
        } else {
          file.delete();
        }
      }

      if (useSelectedFile) {
        destFile = file.getAbsolutePath();
        // Appends ".pdf" only when missing. "report" becomes "report.pdf", while "report.PDF" is
        // kept as is.
        String ext = SVGFileUtil.getFileExtension( new File(destFile) );
        if ( ext == null || !ext.equalsIgnoreCase("pdf") )
          destFile = destFile + ".pdf";
      }
    }
    
    fileSelector.setSelectedFile(null);
    return destFile;

  } // end getPDFFilename


  /**
   * Returns the lower-cased text after the last dot, or null. "a.Pdf" gives "pdf". ".bashrc" gives
   * null because the dot is at index 0, and "name." gives null because nothing follows the dot.
   */
  public static String getFileExtension(File file) {
    String ext = null;
    String filename = file.getName();
    int i= filename.lastIndexOf('.');

    if ( i > 0 &&  i < filename.length() - 1)
      ext = filename.substring(i + 1).toLowerCase();

    return ext;

  } // end getFileExtension

}
