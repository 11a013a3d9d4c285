package com.syberex.ui.dial.pna;

/**
 * An EmptySeparator is not a real item in the part number text
 * comboboard list model, it is there just to let the comboboard
 * UI devide a visual seperation bar between different parts of
 * text items..
 */
public class EmptySeparator
{

   /**
    *  Returns a string representation of this object.
    */
   public String toString()
   {
	   // Empty so a separator row shows no text.
	   return ("");
   }

}
