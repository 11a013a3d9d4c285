package com.syberex.ui.fw.wizard;

/**
 * Exception that carries whether its message should be shown to the user.
 */
public class InvalidStateException extends Exception
{
    ///////////////////////////////////////////////////////////////
    // Members
    ///////////////////////////////////////////////////////////////
    private boolean showUser = true;

    ///////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////
    public InvalidStateException()
    {
        // With no message there is nothing to show, so this form is never shown to the user.
        showUser = false;
    }

    /**
     * Constructs an <code>InvalidStateException</code>
     * @param s the detailed message to show to the user
     */
    public InvalidStateException(String s)
    {
        // Constructors that take a message show it to the user unless told otherwise.
        this(s, true);
    }

    /**
     * Constructs an <code>InvalidStateException</code>
     * @param s the detailed message to show to the user
     * @param throwable the causing <code>Throwable</code>
     */
    public InvalidStateException(String s, Throwable throwable)
    {
        this(s, throwable, true);
    }

    /**
     * Constructs an <code>InvalidStateException</code>
     * @param s the detailed message
     * @param showUser true to show the message to the user, otherwise false
     */
    public InvalidStateException(String s, boolean showUser)
    {
        super(s);
        this.showUser = showUser;
    }

    /**
     * Constructs an <code>InvalidStateException</code>
     * @param s the message a detailed text describing this exception
     * @param throwable the causing <code>Throwable</code>
     * @param showUser true to show the message to the user, otherwise false
     */
    public InvalidStateException(String s, Throwable throwable, boolean showUser)
    {
        super(s, throwable);
        this.showUser = showUser;

    }

    ///////////////////////////////////////////////////////////////
    // Properties
    ///////////////////////////////////////////////////////////////
    public boolean isShowUser()
    {
        return showUser;
    }

    /**
     * Lets a handler change the decision after the exception is built.
     */
    public void setShowUser(boolean showUser)
    {
        this.showUser = showUser;
    }
}
