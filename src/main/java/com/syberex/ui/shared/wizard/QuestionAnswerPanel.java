/*
 * Builds a Swing panel that shows one catalog question as a titled border around a scrolling
 * column of radio buttons, one per answer. The constructor only stores its inputs; construct must
 * run next, setting the border, nesting a content panel in a scroll pane and filling it with
 * buttons that are also registered in the shared RadioButtonGroup. Later sizing and scrolling read
 * the buttons back from that group. setPanelSize then fixes sizes from text widths and an 18-pixel
 * row height, and scrolls the selected answer into view.
 */
package com.syberex.ui.shared.wizard;

import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.ui.shared.SharedConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class QuestionAnswerPanel extends JPanel {
	
	/**
	 * Used for both the two-pixel line and the title text of the required-question border.
	 */
	private static final Color REQ_ATTR_BORDER_COLOR = new Color(117, 0, 0);
	/* maximum number of answer rows shown before scrolling */
	private static final int MAX_VISIBLED_ROW = 8;

	public static java.awt.Font QUESTION_TITLE_FONT = SharedConstants.LABEL_BOLD_FONT;

	private IGQuestion	question;
	private RadioButtonGroup	buttonGroup;
	protected CatalogApplicationsData catalogAppsData;
	/**
	 * The scroll pane never shows a horizontal bar, so width must come from setPanelSize rather
	 * than scrolling.
	 */
	private JScrollPane scrollPane = new JScrollPane();
	
	private JPanel content = new JPanel();

	public QuestionAnswerPanel(IGQuestion q, RadioButtonGroup rbg, CatalogApplicationsData catalogAppsData) {
		question   = q;
		buttonGroup = rbg;
		this.catalogAppsData = catalogAppsData;		
	}

	/**
	 * Must be called once before setPanelSize, since sizing and scrolling read the buttons that
	 * constructRadioButtons registers in the group.
	 */
	public void construct() {
		setBorderPreference(false);
		setLayout( new MigLayout( "insets 0 0 0 0, fill"));
		scrollPane.setBorder(null);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		add(scrollPane,"dock center");
		
		content.setLayout( new MigLayout( "insets 0 0 0 0"));
		content.setBorder(null);
		// The answers sit in the viewport while the titled border stays on this panel, so
		// scrolling moves only the answers under a fixed title.
		scrollPane.getViewport().setView(content);
		constructRadioButtons();

	}
	
	public void setBorder( Border border ) 
	{
		super.setBorder( border );
	} 
	
	
	public void removeRadioButtons() 
	{
		content.removeAll();
	}
	
	public void addRadioButtonAnswer( CatalogRadioButton radio ) 
	{
		content.add(radio, "wrap 0, aligny top");
	}
	
	private IGAnswer[] getQuestionAnswers() 
	{
		IGAnswer answers[] = null;
		if( question.isRange() ) 
		{
			// Range questions keep the order of the valid date answer array as returned, with no
			// sorting.
			answers = question.getValidDateAnswerArray();
		}
		else 
		{
			// Other questions take the map's values and sort them by IGAnswer's natural ordering,
			// which Arrays.sort requires to be Comparable.
			answers = question.getAnswersMap().values().toArray(new IGAnswer[0]);
			Arrays.sort(  answers );
		}
		return answers;
	}	
	
	public void constructRadioButtons() 
	{
		String id = question.getID();
		IGAnswer[] answerArray	  = getQuestionAnswers();
		
		for ( int i = 0; i < answerArray.length; i++ ) 
		{
			IGAnswer answer = answerArray[i];
			/* rename "Other" to "Unknown" */
			if ( answer.getDescription().equals("Other") ) 
			{
				// This changes the IGAnswer object itself, so the new description is seen anywhere
				// else that answer is used.
				answer.setDescription("Unknown");
			}
			CatalogRadioButton radioButton = new CatalogRadioButton(buttonGroup, answer, id, catalogAppsData);
			// The last answer in the array starts selected; with five answers, index 4 is chosen.
			if( i == (answerArray.length-1)) radioButton.setSelected(true);
			radioButton.setEnabled(true);
			buttonGroup.add(radioButton);
			addRadioButtonAnswer(radioButton);
		}
		// A question with no answers hides the whole panel.
		if( answerArray.length < 1 ) 
			setVisible(false);
	}
	
	public final IGQuestion getIGQuestion() 
	{
		return question;
	}
	
	public final RadioButtonGroup getIGButtonGroup() 
	{
		return buttonGroup;
	}

	public void setBorderPreference( boolean is_required ) 
	{
		String desc = question.getDescription();
		Border border = createQuestionBorder( desc );
		if( is_required ) 
		{
			border = createRequiredQuestionBorder( desc );
		}
		setBorder( border );
	}	

    private Border createQuestionBorder( 
    	String desc )
    {
		Border border = BorderFactory.createLineBorder(SharedConstants.BORDER_FOCUS_COLOR);
		Border title = new TitledBorder( border, desc );				
        ( (TitledBorder)title ).setTitleFont(QUESTION_TITLE_FONT);			
		/* add extra 10 pixels below the border */
		border =  BorderFactory.createEmptyBorder(0, 0, 10, 0);
		// The empty border is the outer one, so the 10 pixels of space fall below the titled
		// frame.
		border = BorderFactory.createCompoundBorder( border, title );
        return border;
    }	
	
	private Border createRequiredQuestionBorder( 
		String desc ) 
	{
        Border border = BorderFactory.createLineBorder(REQ_ATTR_BORDER_COLOR,2);
        Border title = new TitledBorder( border, desc, 
                TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, 
                SharedConstants.BORDER_FONT, REQ_ATTR_BORDER_COLOR);
        ( (TitledBorder)title ).setTitleFont(QUESTION_TITLE_FONT);			
		/* add extra 10 pixels below the border */
		border =  BorderFactory.createEmptyBorder(0, 0, 10, 0);
        return BorderFactory.createCompoundBorder( border, title );
	}

	/**
	 * this question title width
	 */
	private int getQuestionTitleWidth() 
	{
		FontMetrics fm = getFontMetrics( QUESTION_TITLE_FONT );
		return fm.stringWidth( question.getDescription() );
	}

	/**
	 * the larger of the title width and the widest radio button width
	 */
	public int getQuestionWidth() 
	{
		/*+ 20, this add some extra space*/
		return Math.max(getQuestionTitleWidth() + 20, getWidestRadionButonWidth() );
	}

	private int getWidestRadionButonWidth() 
	{
		int widest = 0;
		// The list is raw and is iterated as CatalogRadioButton; an empty group yields 0.
		List radios = buttonGroup.getRadioButtons();
		for( Iterator<CatalogRadioButton> iter = radios.iterator(); iter.hasNext(); ) 
		{
			int width = iter.next().getAnswerTextWidth();
			if( width > widest ) 
			{
				widest = width;
			}
		}	
		return widest;
	}
	/**
	 * set the preferred, minimum and maximum size for a radio button
	 */
	private void setRadioButtonSizes()
	{
		int width = getWidestRadionButonWidth();		
		List radios = buttonGroup.getRadioButtons();		
		for( Iterator iter = radios.iterator(); iter.hasNext(); )
		{
			// Every button gets the same fixed 18-pixel height and the widest answer width, with
			// minimum, preferred and maximum all equal.
			setRadioButtonSize( (CatalogRadioButton)iter.next(), 18, width );
		}		
	}
	/**
	 * set size 
	 */
	private void setRadioButtonSize( CatalogRadioButton radioButton, int height, int width )
	{
		Dimension dim = new Dimension( width, height );
		radioButton.setPreferredSize( dim );
		radioButton.setMinimumSize( dim );			
		radioButton.setMaximumSize( dim );				
	}	

	/**
	 * set size of jpanel according to number of items in it
	 */
	public void setPanelSize( int rowCount )
	{
		setRadioButtonSizes();
		/**
		 * hard coded number of rows to show. The rest rows has scroll
		 */
		int noOfRows = Math.min( rowCount, MAX_VISIBLED_ROW );
		// At most eight rows count toward height plus 40 for the border and title: 12 answers give
		// 8*18+40 = 184, and 3 answers give 94.
		int height =  noOfRows  * 18 + 40; 
		int width  = getQuestionWidth() + 15;
		Dimension size = new Dimension( width, height );
		setPreferredSize( size );
		setMinimumSize( size );
		setMaximumSize( size );		
		
		// Runs after the sizes are set so the view position applies to the final layout.
		scrollToSelectedAnswer();
	}	
	
	public List<CatalogRadioButton> getRadioButtonList()
	{
		return buttonGroup.getRadioButtons();		
	}
	
	/**
	 * index of the selected radio button, or -1 if none is selected
	 */
	private int getSelectRadioIndex()
	{
		List btnlList = buttonGroup.getRadioButtons();		
		for( int i = 0; i < btnlList.size(); i++ )
		{
			CatalogRadioButton btn = (CatalogRadioButton)btnlList.get(i);
			if( btn.isSelected() )
				return i;
		}
		return -1;
	}

	private boolean isShowingScroll(){
		// Scrolling is only needed once the group holds more than eight buttons.
		return buttonGroup.getRadioButtonsSize() > MAX_VISIBLED_ROW;
	}
	
	private void scrollToSelectedAnswer() {
		if(!isShowingScroll())
			return;
		
		// Places the selected row about three rows from the top, clamped to the last full page and
		// to zero. For 20 buttons, selection 15 gives min(12, 12) = 12 and position 216. Selection
		// 2 gives -1, which becomes 0, and no selection (-1) also gives 0.
		int index = Math.max(0, Math.min(getSelectRadioIndex() - 3, buttonGroup.getRadioButtonsSize() - MAX_VISIBLED_ROW));
		int position = index * 18;
		Point p = new Point(0, position);
		scrollPane.getViewport().setViewPosition(p);
	}

	public void setEnableQuestion( boolean enable )
	{
		setEnabled( enable );
		// The group also enables or disables every radio button, not just this panel.
		buttonGroup.setEnableAllRadio( enable );
	}	
}
