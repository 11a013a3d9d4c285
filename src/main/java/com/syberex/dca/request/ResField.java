/*
 * Describes one response field by its id, length and start and end index. Equality and hashing use
 * the id and both indexes, while ordering uses only the start index, so fields can be sorted by
 * position.
 */
package com.syberex.dca.request;

public class ResField extends DataField {
  protected int startIndex;
  protected int endIndex;

  public ResField(String fieldID, int length, int startIndex, int endIndex) {
    super(fieldID, length);
    this.startIndex = startIndex;
    this.endIndex = endIndex;
  }

  public int getStartIndex() {
    return this.startIndex;
  }

  public int getEndIndex() {
    return this.endIndex;
  }

  /**
   * Mixes the same three members that equals compares, so equal fields get equal hashes. Length
   * and value are left out of both.
   */
  public int hashCode() {
    int prime = 31;
    int result = prime * 1 + (this.Id == null? 0 : this.Id.hashCode());
    result = prime * result + this.endIndex;
    result = prime * result + this.startIndex;
    return result;
  }

  /**
   * The getClass check means an instance of a subclass never equals a plain ResField, even when
   * its id and indexes match.
   */
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (this.getClass() != obj.getClass()) {
      return false;
    }
    ResField other = (ResField)obj;
    if (this.Id == null) {
      if (other.Id != null) {
        return false;
      }
    } else if (!this.Id.equals(other.Id)) {
      return false;
    }

    if (this.endIndex != other.endIndex) {
      return false;
    }
    if (this.startIndex != other.startIndex) {
      return false;
    }
    return true;
  }

  /**
   * Fields that start at the same index compare as 0 even when equals is false. An argument that
   * is not a ResField raises ClassCastException at the cast.
   */
  public int compareTo(Object obj) {
    ResField rf = (ResField)obj;
    return Integer.valueOf(getStartIndex()).compareTo(Integer.valueOf(rf.getStartIndex()));
  }

  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append(this.Id).append(" ");
    buf.append(this.length).append(" ");
    buf.append(this.startIndex).append(" ");
    buf.append(this.endIndex).append(" ");
    buf.append(this.value);
    return buf.toString();
  }
}
