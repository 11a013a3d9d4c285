package com.syberex.igcatalog.client;

/** DCA IG Answer: one choice of a wizard question. An answer is valid when it
 * still fits the answers given so far, and selected when it is the chosen one.
*/
public class Answer
{
  private int id;
  private String description;
  private boolean valid;
  private boolean selected;

  Answer(int id, String description)
  {
    this.id = id;
    this.description = description;
  }

  public int getID()
  {
    return id;
  }

  public String getDescription()
  {
    return description;
  }

  public boolean isValid()
  {
    return valid;
  }

  void setValid(boolean valid)
  {
    this.valid = valid;
  }

  public boolean isSelected()
  {
    return selected;
  }

  void setSelected(boolean selected)
  {
    this.selected = selected;
  }
}
