package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.dca.DisplayCodes;
import com.syberex.ui.shared.diagram.CallOutAppPart;
import com.syberex.util.StringUtil;

import java.util.Comparator;

public class DIALPartComparators {
    /**
     * Orders parts only by their category ID prefix.
     */
    public static final class DIALPartCategpryComparator implements Comparator<DIALPart> {
        public DIALPartCategpryComparator() {
        }

        public int compare(DIALPart part1, DIALPart part2) {
            return part1.getCatIDPrefix().compareTo(part2.getCatIDPrefix());
        }
    }

    /**
     * Sort on description; headings are not compared
     */
    public static class DIALPartComparator implements Comparator {
        public DIALPartComparator() {
        }

        public int compare(Object obj1, Object obj2) {
            DIALPart part1 = (DIALPart)obj1;
            DIALPart part2 = (DIALPart)obj2;
            // Headings sort before other parts; two headings compare as equal.
            if (part1.isHeading() || part2.isHeading()) { // no compare on headings
                return part1.isHeading() ? (part2.isHeading() ? 0 : -1) : 1;
            } else {
                // DisplayCodes switches the sort key between the category source ID and the
                // description.
                if (DisplayCodes.isEnabled()) {
                    return compareCodes(part1, part2);
                } else {
                    return compareDescription(part1, part2);
                }
            }
        }

        /**
         * compare under each category on description
         *
         * @param part1
         * @param part2
         * @return int
         */
        protected int compareDescription(DIALPart part1, DIALPart part2) {
            return (part1.getDescription().compareTo(part2.getDescription()));
        }

        protected int compareCodes(DIALPart part1, DIALPart part2) {
            return part1.getCategorySourceID().compareTo(part2.getCategorySourceID());
        }
    }

    /**
     * compare based on category's position or rank
     *
     */
    public static class DIALPartRankComparator extends DIALPartComparator {
        public DIALPartRankComparator() {
        }

        @Override
        public int compare(Object obj1, Object obj2) {
            DIALPart part1 = (DIALPart)obj1;
            DIALPart part2 = (DIALPart)obj2;
            // Parts with equal rank fall back to the heading, code or description rules of the
            // parent class.
            if (part1.getRank() == part2.getRank()) // compare using alphabetical case
            {
                return super.compare(obj1, obj2);
            } else {
                // A lower rank sorts first; for ranks 2 and 5 this returns -3.
                return (part1.getRank() - part2.getRank());
            }
        }
    }

    /**
     * This comparator puts headings first, then the items that are not general purpose,
     * then the general purpose items, each group sorted by description (or code).
     * DIAL Spec: "The GENERAL PURPOSE items are identified by their description instead of a DIAL
     * generated part number. These items are only sorted within their own group.
     */
    public static class SubcategoryPartComparator extends DIALPartComparator {
        public SubcategoryPartComparator() {
        }

        /**
         * @see java.util.Comparator#compare(Object, Object)
         */
        @Override
        public int compare(Object obj1, Object obj2) {
            DIALPart part1 = (DIALPart)obj1;
            DIALPart part2 = (DIALPart)obj2;

            // Headings sort first; two headings compare as equal.
            if (part1.isHeading()) {
                return part2.isHeading() ? 0 : (-1);
            } else if (part2.isHeading()) {
                return 1;
            } else {
                if (DisplayCodes.isEnabled()) {
                    return compareCodes(part1, part2);
                } else {
                    return compareDescription(part1, part2);
                }
            }
        }

        @Override
        protected int compareDescription(DIALPart part1, DIALPart part2) {
            // Parts in the same group are ordered by description. Otherwise a general purpose part
            // sorts after a part that is not general purpose.
            if (part1.isGeneralPurpose() && part2.isGeneralPurpose()) {
                return part1.getDescription().compareTo(part2.getDescription());
            }
            if ((!part1.isGeneralPurpose()) && (!part2.isGeneralPurpose())) {
                return part1.getDescription().compareTo(part2.getDescription());
            }
            if (part1.isGeneralPurpose() && !part2.isGeneralPurpose()) {
                return 1;
            } else if (!part1.isGeneralPurpose() && part2.isGeneralPurpose()) {
                return -1;
            }
            return 1;
        }

        @Override
        protected int compareCodes(DIALPart part1, DIALPart part2) {
            // Same grouping as compareDescription, with the category source ID as the key within
            // each group.
            if (part1.isGeneralPurpose() && part2.isGeneralPurpose()) {
                return part1.getCategorySourceID().compareTo(part2.getCategorySourceID());
            }
            if ((!part1.isGeneralPurpose()) && (!part2.isGeneralPurpose())) {
                return part1.getCategorySourceID().compareTo(part2.getCategorySourceID());
            }
            if (part1.isGeneralPurpose() && !part2.isGeneralPurpose()) {
                return 1;
            } else if (!part1.isGeneralPurpose() && part2.isGeneralPurpose()) {
                return -1;
            }
            return (0);
        }
    }

    /**
     * CallOutAppPart (rbox) comparator
     * compares on the related layer, then on category source ID or description
     *
     */
    public static final class DiagramLayerComparator implements Comparator {
        public int compare(Object obj1, Object obj2) {
            CallOutAppPart o1 = (CallOutAppPart) obj1;
            CallOutAppPart o2 = (CallOutAppPart) obj2;

            // compare using layer
            int layerCmp = o1.getRelatedToLayer().compareTo(o2.getRelatedToLayer());
            if (layerCmp == 0) // these items are on the same layer
            {
                // A SybeRex layer item sorts after a part that is not one; otherwise the
                // relation flags are looked at.
                if (o1.isWPLayerId() != o2.isWPLayerId()) {
                    return o2.isWPLayerId() ? -1 : 1; // SybeRex layer items sort after these items
                } else if (o1.isRelatedLayer() && !o2.isRelatedLayer()) {
                    return 1; // put relations at the end
                } else if (o2.isRelatedLayer() && !o1.isRelatedLayer()) {
                    return -1;
                } else {
                    if (DisplayCodes.isEnabled()) {
                        return StringUtil.safeCompareTo(o1.getCategorySourceID(), o2.getCategorySourceID());
                    } else {
                        return StringUtil.safeCompareTo(o1.getDescription(), o2.getDescription());
                    }
                }
            } else {
                return layerCmp;
            }
        }
    }

    /**
     * CallOutAppPart (rbox) comparator
     * compares on the layer
     */
    public static final class PositionLayerComparator implements Comparator {
        /**
         * Orders by getLayer, not by the related layer used in DiagramLayerComparator.
         */
        public int compare(Object obj1, Object obj2) {
            CallOutAppPart o1 = (CallOutAppPart) obj1;
            CallOutAppPart o2 = (CallOutAppPart) obj2;
            return o1.getLayer().compareTo(o2.getLayer());
        }
    }
}
