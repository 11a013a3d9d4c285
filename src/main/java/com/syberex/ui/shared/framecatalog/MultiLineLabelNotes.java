/*
 * Shows notes text as a read-only multi-line label: a wrapping JTextArea styled with the
 * look-and-feel's label font and background sits inside a JScrollPane whose scroll bars are both
 * off, and that pane fills the width of this MigLayout panel. setNotes and getNotes pass text
 * straight to and from the text area. addSelectionListener attaches one mouse listener to the
 * panel, text area and scroll pane, and dispose detaches them before releasing the text area and
 * emptying the viewport.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.util.Utilities;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

/**
 * Panel showing notes as a wrapping, read-only multi-line label.
 * 
 */
public class MultiLineLabelNotes extends JPanel {


	private JTextArea notesArea;
	protected JScrollPane scrollPane;

	/**
	 * Constructor for this object.
	 */
	public MultiLineLabelNotes() {
		super();
		construct();
	}

	/**
	 * Create and set up the components in this panel
	 * 
	 * 
	 */
	private void construct() {
		setBackground( UIManager.getDefaults().getColor("Label.background") );
		super.setBorder( null );

		// The text area is created first because the scroll pane is built around it.
		notesArea = getMultiLineLabel();
		scrollPane = constructNotesScrollPane( notesArea );

		// set the layout manager for this panel
		setLayout( new MigLayout("insets 0 0 0 0") );
		// growx with pushx gives the scroll pane the panel's full width, and with its scroll bars
		// off the text wraps to that width.
		add( scrollPane, "growx, pushx" );

	}
	
	public void dispose() {
		// Listeners are removed while notesArea and scrollPane are still set, since
		// removeSelectionListener reads both and they are nulled just after.
		removeSelectionListener();
		notesArea = null;

		if( scrollPane != null ) {
			// Remove the View compnent from the scroll pane and release it
			scrollPane.getViewport().removeAll();
			scrollPane = null;
		}
	}

	private JScrollPane constructNotesScrollPane( JTextArea _notesArea ) {
		JScrollPane notesScrollPane = new JScrollPane( _notesArea );

		notesScrollPane.setBorder( null );
		notesScrollPane.setBackground( UIManager.getDefaults().getColor("Label.background") );
		notesScrollPane.setVerticalScrollBarPolicy( javax.swing.JScrollPane.VERTICAL_SCROLLBAR_NEVER );
		notesScrollPane.setHorizontalScrollBarPolicy( javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );

		return notesScrollPane;
	}

	private JTextArea getMultiLineLabel() {
		JTextArea textArea = new JTextArea();
		textArea.setEditable( false );
		textArea.setLineWrap( true );
		textArea.setWrapStyleWord( true );
		// With no highlighter, selected text is not painted as selected, so the area keeps looking
		// like a label.
		textArea.setHighlighter( null );
		textArea.setFont( UIManager.getDefaults().getFont("Label.font") );
		textArea.setBackground( UIManager.getDefaults().getColor("Label.background") );
		textArea.setBorder( BorderFactory.createEmptyBorder(0, 0, 0, 0) );
		textArea.setOpaque( true );
		// A 1x1 minimum lets the layout shrink the area below the size its text asks for.
		textArea.setMinimumSize( new Dimension(1, 1) );

		return textArea;
	}

	public void setNotes( String notes ) {
		notesArea.setText( notes );
	}

	public void addSelectionListener( MouseListener listener ) {
		// The same listener goes on all three layers so a click lands on it whichever component is
		// under the mouse.
		this.addMouseListener( listener );
		notesArea.addMouseListener( listener );
		scrollPane.addMouseListener( listener );
	}

	public void removeSelectionListener() {
		Utilities.disposeComponentListeners( this );
		Utilities.disposeComponentListeners( notesArea );
		Utilities.disposeComponentListeners( scrollPane );
	}
	
	/**
	 * @return the notes
	 */
	public String getNotes()
	{
		return notesArea.getText();
	}

	
	public void setTextFont(Font font)
	{
		notesArea.setFont(font);
	}

}
