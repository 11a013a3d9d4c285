/*
 * Abstract DIALPart that carries a source code, a group number and a group name. The constructor
 * passes groupName and uiText to DIALPart, and initData stores the text and position straight into
 * sPart and type. toString joins the trimmed source code, group number and name. getDebugID adds
 * the source code and group number only in test or development environments. VILPartComparator
 * orders parts by getDisplayDesc.
 */
package com.syberex.ui.shared.framecatalog.summary;

import com.syberex.dca.PartPosition;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.util.StringUtil;

import java.text.MessageFormat;
import java.util.Comparator;

public abstract class VILPart extends DIALPart{
	protected String wpSourceCode;
	protected String groupNo;
	protected String groupName;
	
	public VILPart(DIALPartKey dialPartKey,String uiText,String wpSourceCode,String groupNo,String groupName){
		super(dialPartKey, groupName, 0, uiText, 6, PartPosition.POSITION_NONE);
		
		this.wpSourceCode = wpSourceCode;
		this.groupNo = groupNo;
		this.groupName = groupName;
	}

	@Override
	protected void initData(String uiText, int position) {
	    this.sPart = uiText;
	    this.type = position;
	}
	
	
    public String getToolTipText() {
        return super.getToolTipText();
    }
    @Override
    public String getDebugID() {
        StringBuffer buf = new StringBuffer();
        // Outside test and development environments the debug ID is an empty string. For example,
        // source code A1 and group 07 give " ( A1 - 07 )".
        if (ApplLog.isTestEnv() || ApplLog.isDevEnv()) {
            MessageFormat format = new MessageFormat(" ( {0} - {1} )");
         String positionID="";
            if(StringUtil.isEmpty(getPositionID())){
                positionID="";
            }
            buf.append(format.format(new Object[] {wpSourceCode,this.groupNo }));
        }
        return buf.toString();
    }
    
    @Override
    public String getPositionDesc() {
    	return "";
    }
    
    public String getWPSourceCode(){
    	return this.wpSourceCode;
    }
    
    public String getGroupNo(){
    	return this.groupNo;
    }
    
    public String getGroupName(){
    	return this.groupName;
    }

    @Override
    public String toString() {
       StringBuffer buf = new StringBuffer(50);
       // A blank source code is skipped, so the result then begins with a space, as in " 07
       // Brakes". A null group number or name is appended as the text null.
       if(StringUtil.isNotEmpty(StringUtil.safeTrim(this.wpSourceCode))){
           buf.append(StringUtil.safeTrim(this.wpSourceCode));
       }      
       buf.append(" ").append(this.groupNo).append(" ");
       buf.append(this.groupName);
       
       return buf.toString();
    }
    
    @Override
    public boolean isGeneralPurpose() {
        return false;
    }
    
    /**
     * @return always return true
     */
    public boolean isAllowedLaunchViewer(){
    	return true;
    }
    
    public final static class VILPartComparator implements Comparator{
		public int compare(Object o1, Object o2) {
			VILPart left = (VILPart)o1;
			VILPart right = (VILPart)o2;
			// Both arguments must be VILPart instances, or the cast throws ClassCastException. A
			// null display description on the left side throws NullPointerException.
			return left.getDisplayDesc().compareTo(right.getDisplayDesc());
		}
	}
}
