/*
 * Holds one wizard question and its answers. Answering selects the matching answer, clears the
 * rest, and passes the choice back to the owning Wizard.
 */
package com.syberex.igcatalog.client;

/** DCA IG Question
*/
public class Question
{
  private Wizard wizard;
  private String id;
  private String description;
  private Answer[] answers;
  private boolean isDynamic;

  Question(Wizard wizard, String id, String description,
           Answer[] answers, boolean isDynamic)
  {
    this.wizard = wizard;
    this.id = id;
    this.description = description;
    this.answers = answers;
    this.isDynamic = isDynamic;
  }

  public String getID()
  {
    return id;
  }

  public boolean isDynamic()
  {
    return isDynamic;
  }

  public String getDescription()
  {
    return description;
  }

  public Answer[] getAnswers()
  {
    return answers;
  }

  /**
   * Every answer whose id equals aid is selected and all others are cleared; when none match, all
   * are cleared and the wizard receives null; when several match, the last one is passed on.
   */
  public void answer(int aid) throws IGCatalogClientException
  {
    Answer selectedAnswer = null;
    int len = answers.length;
    for(int i = 0; i < len; i++)
    {
      Answer a = answers[i];
      if(a.getID() == aid)
      {
        a.setSelected(true);
        selectedAnswer = a;
      }
      else
      {
        a.setSelected(false);
      }
    }
    wizard.enableAnswers(this, selectedAnswer);
  }
}
