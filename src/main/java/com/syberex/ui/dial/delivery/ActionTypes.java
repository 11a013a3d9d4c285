/*
 * Maps one-letter stop action codes to display text. toString returns that text, and getAction
 * turns a code into a constant, falling back to U (empty text).
 */
package com.syberex.ui.dial.delivery;

import com.syberex.logging.ApplLog;

import org.apache.commons.logging.Log;

public enum ActionTypes
{
    F("Full"),
    P("Partial"),
    L("Later"),
    T("Tomorrow"),
    C("Cancel"),
    U("");

    protected static Log logger = ApplLog.getLogger(ActionTypes.class);

    private String actionType;

    ActionTypes(String type)
    {
        actionType = type;
    }

    public @Override String toString()
    {
        return actionType;
    }

    /**
     * valueOf needs the exact constant name, so "F" gives Full, while "f" or "Full" throw and are
     * logged, then map to U. Null maps to U without logging.
     */
    public static ActionTypes getAction(final String actionTyp)
    {
        ActionTypes retVal = null;
        try
        {
            if (actionTyp == null)
            {
                retVal = U;
            }
            else
            {
                retVal = ActionTypes.valueOf(actionTyp);
            }
        }
        catch (Exception ex)
        {
            logger.error("Unknown stop action: " + actionTyp, ex);
            retVal = U;
        }
        return retVal;
    }
}
