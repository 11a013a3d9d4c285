/*
 * Models a catalog diagram, identified by vehicle, asset and category, that can hold child
 * diagrams in a tree. constructKey must run after the vehicle, asset, category and qualifier are
 * set; until then getId returns null and getDiagramCategorykey returns "Diagram:null". addDiagram
 * links a child back to its parent, and getDiagramTitle uses that link to put the parent's
 * category name first. Equality looks at category and asset name only.
 */
package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.logging.ApplLog;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class Diagram {
    public static final String HEADING_DIAGRAM = "Diagram:";

    /**
     * Back link set by addDiagram; transient, so serialization leaves it out.
     */
    private transient Diagram parentDiagram;
    private String diagramKey;

    private String categoryName;
    private String categoryNameQualifier;
    private String baseVehicleId;
    private String assetName;
    private List<Diagram> children = new ArrayList<Diagram>();

    private Restrictions restrictions;

    private String assetBrand;
    private String assetSource;

    /*
     * Key built by constructKey from the base vehicle, asset name, category name
     * and optional category qualifier.
     */
    public String getId() {
        return diagramKey;
    }

    /**
     * Joins the fields with hyphens: vehicle "100", asset "alt", category "Alternator" and
     * qualifier "Power" give "100-alt-Alternator-Power". An empty or null qualifier drops the last
     * part, and a null field is appended as the text "null". Run it again after any of these
     * fields changes, because the key is not recomputed on its own.
     */
    public void constructKey() {
        StringBuffer sb = new StringBuffer();
        sb.append(baseVehicleId).append("-");
        sb.append(assetName).append("-");
        sb.append(categoryName);
        if (StringUtil.isNotEmpty(categoryNameQualifier)) {
            sb.append("-").append(categoryNameQualifier);
        }
        diagramKey = sb.toString();
    }

    /**
     * Uses the same two fields as equals, so equal diagrams share a hash code.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((categoryName == null) ? 0 : categoryName.hashCode());
        result = prime * result + ((assetName == null) ? 0 : assetName.hashCode());
        return result;
    }

    /**
     * Diagrams with the same category and asset name are equal even when their vehicle or
     * qualifier differs, so a hash set keeps only one of them.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Diagram other = (Diagram) obj;
        if (categoryName == null) {
            if (other.categoryName != null) {
                return false;
            }
        } else if (!categoryName.equals(other.categoryName)) {
            return false;
        }
        if (assetName == null) {
            if (other.assetName != null) {
                return false;
            }
        } else if (!assetName.equals(other.assetName)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "Diagram [categoryName=" + categoryName + ", svgFileName=" + assetName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getAssetName() {
        return assetName;
    }

    /**
     * Setting the parent first lets the child's title include this diagram's category name.
     */
    public void addDiagram(Diagram diagram) {
        // Set the parent diagram to self.
        diagram.setParentDiagram(this);
        this.children.add(diagram);
    }

    /**
     * Returns a new array, so changing it leaves the child list unchanged.
     */
    public Diagram[] getChildren() {
        return children.toArray(new Diagram[0]);
    }

    public void setBaseVehicleId(String baseVehicleId) {
        this.baseVehicleId = baseVehicleId;
    }

    public String getBaseVehicleId() {
        return baseVehicleId;
    }

    public void setCategoryQualifier(String qualifer) {
        this.categoryNameQualifier = qualifer;
    }

    public String getCategoryQualifier() {
        return categoryNameQualifier;
    }

    public void setParentDiagram(Diagram parent) {
        this.parentDiagram = parent;
    }

    /**
     * For a child of "Engine" with category "Alternator" this gives "Engine - Alternator". In a
     * test environment the asset name is added, as in "Engine - Alternator (alt)".
     */
    public String getDiagramTitle() {
        StringBuffer sb = new StringBuffer();

        if (parentDiagram != null) {
            sb.append(parentDiagram.getCategoryName());
            sb.append(" - ");
        }

        sb.append(getCategoryName());
        if (ApplLog.isTestEnv()) {
            String asset = getAssetName();
            sb.append(" (");
            sb.append(asset);
            sb.append(")");
        }

        return sb.toString();
    }

    /**
     * Puts "Diagram:" before the stored key, giving for example "Diagram:100-alt-Alternator".
     */
    public String getDiagramCategorykey() {
        String diagramKey = getId();
        return HEADING_DIAGRAM + diagramKey;
    }

    /*
     * builds a display string from the category name and optional qualifier
     * needed to uniquely identify diagrams by category
     * example: "Alternator Power"
     */
    public String getDisplayCatgoryName() {
        // append the category qualifier
        String qualifier = getCategoryQualifier();
        StringBuffer sb =  new StringBuffer();
        sb.append(getCategoryName());
        if (StringUtil.isNotEmpty(qualifier)) {
            sb.append(" ").append(qualifier);
        }
        return sb.toString();
    }

    public void setRestrictions(Restrictions restrictions) {
        this.restrictions = restrictions;
    }

    public Restrictions getRestrictions() {
        return restrictions;
    }

    public void setAssetBrand(String assetBrandCode) {
        this.assetBrand = assetBrandCode;
    }

    public void setAssetSource(String assetSourceCode) {
        this.assetSource = assetSourceCode;
    }

    public String getAssetBrand() {
        return assetBrand;
    }

    public String getAssetSource() {
        return assetSource;
    }
}
