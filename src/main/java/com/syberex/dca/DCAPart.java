/*
 * Represents a part-type entry in a category tree: a heading, a replacement or performance part, a
 * "no part found" placeholder, or a child built from a Product. Server entries are parsed from
 * fixed-width text. Children copy the category ID and type from their parent. The type decides
 * whether selection can be toggled. Selection, pricing, quantity and per-position state are held
 * alongside for the option screen and can be copied between parts with setState or cleared with
 * reset.
 */
package com.syberex.dca;

import java.awt.Image;
import java.util.HashMap;
import java.util.Vector;

/**
 * This object holds the part name, category id, and children records.
 * The category id is the record id from a wizard search.
 *

 */

public class DCAPart 
{
	public static final int CATEGORY_HEADING = 0;


	public static final int REPLACEMENT_PART  = 6;		  	
    public static final int PERFORMANCE_PART = 7;				
	public static final int NO_PART_FOUND = 8;    


    // Fields from server
    public String sPart;
    public String sCatID;
    public String sCatDesc = "";
    protected String sCatIDPrefix = "";
	public String sPrice = "";
	public String sAddDesc = "";
	public String sProdID = "";
	public String sBrandID = "";
	public int productCount;
	
	protected int type;			
	public Product product;			  	
	public boolean bChild;					// Is this a child as oposed to a parent (headings are parents)
	public boolean bLast;				
	public Vector vecChildren;
	public Vector vecRelatedParts = new Vector(8);
	public Image imagePart; 
    public Image thumbnailImage;
	public DCAPart parent;

    protected CategoryTreeNode catNode;
	protected String catSourceID = "";
    protected boolean isGeneralPurpose = false; 

	// Client parts state on option screen selection
	private boolean hasInfo;			
	private boolean bSelected;			
	private boolean priced;



	private HashMap<String,PartPosition> partPositions;	
	
	private boolean selectedForPricing;			
	private int selectedQty = 1;						// Selected quantity per car
	private boolean userInputQuantity;
	
	public DCAPart(Product product, DCAPart parent) {
		this(product);
		this.parent = parent;
		// Needs a non-null parent. The category ID and type are copied once, so later changes to
		// the parent do not reach this child.
		sCatID = parent.sCatID;
		type = parent.type;
	}

    public DCAPart(Product product) {
		this.product = product;
		productCount = 1;
		// Uses the secondary description when it is not empty, otherwise the plain description.
		// secondaryDescriptionWithSpaces must not be null.
		sPart = !product.secondaryDescriptionWithSpaces.equals("")?product.secondaryDescriptionWithSpaces:product.description;
		bChild = true;
	}

	public DCAPart(String sPart) {
		this(sPart, REPLACEMENT_PART);
	}
	
	public DCAPart(String sPart, String prefix, int type) {
		this(sPart, type);
		this.sCatIDPrefix = prefix;
	}

	public DCAPart(String sPart, int type) {
        // Headings keep the text as given and placeholders get fixed text, so only the other types
        // are parsed as fixed-width records.
        switch(type) {
            case CATEGORY_HEADING :
                this.sPart = sPart;
                break;
            case NO_PART_FOUND :
            	this.sPart = "<No Part Types Found>";
            	productCount = 0;
            	break;
            default :
                initData(sPart, type);
                break;
        }
        
        // Set after the switch so every branch, including the heading and placeholder branches
        // that skip initData, ends up with the type.
        this.type = type;
	}

	public DCAPart() {
	}

	protected void initData(String sPart, int type) {
		// Fixed layout: name in columns 0-34, a three-digit count in 35-37, and the category ID
		// from 38 on. For example, the name padded to 35 characters, then "012", then "4567" gives
		// count 12 and sCatID "4567". Input shorter than 38 characters, or a non-numeric count,
		// throws.
		productCount = Integer.parseInt(sPart.substring(35, 38));
		this.sPart = sPart.substring(0, 35).trim();
		sCatID = sPart.substring(38).trim();
		
		// The children vector is only created when more than one product is present; otherwise
		// vecChildren stays null.
		if( productCount > 1 ) {
			vecChildren = new Vector(productCount);	
		}			
        
       	this.type = type;
	}	

	public final void setCategoryTreeNode(CategoryTreeNode catNode) {
		this.catNode = catNode;
        // catNode must be non-null. The source ID is copied when the node is set and is not
        // refreshed afterward.
        catSourceID = catNode.getCategory().categorySourceID;
	}
	
	public final CategoryTreeNode getCategoryTreeNode() {
		return catNode;
	}
	
	public final void setSelectedQty( int newQty ) {
		selectedQty = newQty;
	}

	public final int getSelectedQty() {
		return selectedQty;
	}

	public void setHasInfo(boolean hasInfo) {
		this.hasInfo = hasInfo;
	}

	public boolean hasInfo() {
		return( hasInfo );
	}

	public final void setSelectedForPricing( boolean selected ) {
		selectedForPricing = selected;				
	}

    /**
     * Clears selection, pricing selection and the info flag; the quantity, priced flag and
     * positions are left unchanged.
     */
    public void reset() {
        setSelected( false );
        setSelectedForPricing( false );
        setHasInfo( false );
    }
    
	public final boolean isSelectedForPricing() {
		return( selectedForPricing );			
	}
	
	public void setState(DCAPart part) {
		setSelected(part.isSelected());
		setSelectedQty(part.getSelectedQty());
		setSelectedForPricing(part.isSelectedForPricing());
		setHasInfo(part.hasInfo());
		// The product count is copied from the field directly, not through a setter.
		productCount = part.getProductCount();
		setPriced(part.isPriced());
		setUserInputQuantity(part.getUserInputQuantity());	
	}
	
	public int getProductCount() {
		return productCount;
	}

	public final String getCategorySourceID() {
		return catSourceID;
	}

	public final HashMap<String,PartPosition> getPositionsMap() {
		return( partPositions );
	}
	
	public final void setPositionMapToNull() {
		partPositions = null;
	}
	
	public final void setPartPosition( String lookupKey, PartPosition partPosition ) {
		if ( partPositions == null )
			partPositions = new HashMap<String,PartPosition>(); 
		partPositions.put( lookupKey, partPosition );
	}

	public final PartPosition getPartPosition( String lookupKey ) {
		// Throws NullPointerException if no position has been stored or the map was set to null.
		return( partPositions.get( lookupKey ) );			
	}	

	public boolean hasPositions() {		
		if( partPositions == null )
			return( false );
				
		return( true );
	}

    public final void setIsGeneralPurpose(boolean isGeneralPurpose) {
        this.isGeneralPurpose = isGeneralPurpose;
    }

    public boolean isGeneralPurpose() {
        return isGeneralPurpose;
    }

    public String getName() {
		return sPart;
	}			

	public boolean isSelected() {
		return bSelected;
	}

	public void setSelected(boolean bSelected) {
		this.bSelected = bSelected;
	}
	
	public void invertSelected() {
		// Only replacement and performance parts toggle; headings and "no part found" entries keep
		// their selection unchanged.
		switch(type) {	
			case DCAPart.PERFORMANCE_PART:						
			case REPLACEMENT_PART:
				setSelected(!bSelected);
				break;

		}
	}

	public void invertSelected(boolean responsePartProcess) {
		// Toggles exactly as invertSelected() does.
		switch(type) {	

			case PERFORMANCE_PART:						
			case REPLACEMENT_PART:
				setSelected(!bSelected);
				break;

		}
	}

	public void setPriced(boolean priced) {
		this.priced = priced;
	}

	public boolean isPriced() {
		return priced;
	}

    @Override
    public String toString() {
		return sPart;
	}

    public void setUserInputQuantity(boolean userInputQuantity) {
		this.userInputQuantity = userInputQuantity;
	}

	public boolean getUserInputQuantity() {
		return userInputQuantity;
	}

	public final int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}

    public String getDescription() {
		return sPart;
    }

    public String getCatIDPrefix() {
        return sCatIDPrefix;
    }
    
    public void setCatIDPrefix(String sCatIDPrefix) {
        this.sCatIDPrefix = sCatIDPrefix;
    }

    public Category getCategory() {
    	Category cat = null;
       	CategoryTreeNode ctn = getCategoryTreeNode();  
       	// Returns null when no tree node has been set.
       	if ( ctn != null )
       		cat = ctn.getCategory();
       	return( cat );
    }

    public String getCategoryDesc() {
    	String catDesc = null;
       	CategoryTreeNode ctn = getCategoryTreeNode();  
       	if ( ctn != null )
       		catDesc = ctn.getCategoryDesc();
       	return( catDesc );
    }

    public boolean hasQtyPerCar() {
    	boolean hasQtyPerCar = false;
    	
    	Category category = getCategory();
    	// False when the part has no category.
    	if ( category != null )
    		hasQtyPerCar = category.hasQtyFlag();
    	
    	return( hasQtyPerCar );
    }
    
    public String getWizardPartName() {
    	String wizardPartName = getDescription();
    	
    	// Prefixes the parent's description, so a parent "Brakes" with child "Pads" gives
    	// "Brakes-Pads".
    	if ( parent != null )
    		wizardPartName = parent.getDescription() + "-" + wizardPartName;
    	
    	return( wizardPartName );
    }
    
    public String getPositionDesc() {
    	return( null );
    }
}
