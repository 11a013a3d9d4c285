package com.syberex.igcatalog.client;

import com.syberex.dca.igcatalog.WizardPart;

/** Part object.
 */
public class Part implements Comparable  {
  private PartType partType;
  private Position position;
  /**
   * A space is lower than any letter, so "Brake Pad A" sorts before "Brake Pad AFront" and "Brake
   * A" before "Brakes A".
   */
  private static final String SORT_STR = " A"; // Space followed by A. Sort prior to B.
  private int applicationCount = 0;

  WizardPart wizardPart;

  public Part(PartType pt, Position ps) {
    partType = pt;
    position = ps;
  }

  void setPosition(Position pos) {
    position = pos;
  }

  /**
   * Returns the part type.
   * @return the part type.
   */
  public PartType getPartType() {
    return partType;
  }

  /**
   * @return Returns the position.
   */
  public Position getPosition() {
    return position;
  }

  void setApplicationCount(int count) {
    applicationCount = count;
  }

  public int getApplicationCount() {
    return applicationCount;
  }

  /**
   * Orders parts by part type description, then by position description.
   * A part without a position sorts before the same part type with a position.
   * @see java.lang.Comparable#compareTo(java.lang.Object)
   */
  public int compareTo(Object other) {
    String as = null;
    if (position == null)
      as = partType.getDescription() + SORT_STR;
    else
      as = partType.getDescription() + SORT_STR + position.getDescription();
    Part ot = (Part)other;
    String bs = null;
    if (ot.position == null)
      bs = ot.partType.getDescription() + SORT_STR;
    else
      bs = ot.partType.getDescription() + SORT_STR + ot.position.getDescription();
    return as.compareTo(bs);
  }

  /*
   * @see java.lang.Object#hashCode()
   */
  public int hashCode() {
      final int prime = 31;
      int result = 1;
      // Hashes the part type ID and position; keep these in step with the fields equals compares.
      result = prime * result + ((partType == null) ? 0 : partType.getID());
      result = prime * result + ((position == null) ? 0 : position.hashCode());
      return result;
  }


  /*
   * @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals(Object obj) {
      // Two parts are equal when their part type IDs match and their position IDs match, or both
      // positions are null.
      if (this == obj)
          return true;
      if (obj == null)
          return false;
      if (getClass() != obj.getClass())
          return false;
      Part other = (Part) obj;
      if (partType == null) {
          if (other.partType != null)
              return false;
      } else if (partType.getID() != other.partType.getID())
          return false;
      if (position == null) {
          if (other.position != null)
              return false;
      } else if (position.getID() != other.position.getID())
          return false;
      return true;
  }

}
