/*
 * Base stop-table row. At construction it either builds a header caption through parseHeader or
 * fills its fields through parseData, depending on the isHeader flag. Subclasses override those
 * two methods and getValueAt.
 */
package com.syberex.ui.dial.delivery;

import java.awt.Image;

public class BaseStopData implements StopData
{
    protected boolean isHeaderData = false;
    protected boolean isImageAvailable = false;
    protected String header;
    protected Image thumbnailImage;
    protected Image smallImage;

    /**
     * The parse methods run from this constructor, before a subclass's field initializers run. A
     * field a subclass sets in parseData must therefore have no initializer, or the initializer
     * would reset it afterwards.
     */
    public BaseStopData(String data, boolean isHeader)
    {
        this.isHeaderData = isHeader;
        if (this.isHeaderData)
        {
            header = parseHeader(data);
        }
        else
        {
            parseData(data);
        }
    }

    protected String parseHeader(final String data)
    {
        return "Header";
    }

    protected void parseData(final String data)
    {}

    public boolean isHeader()
    {
        return isHeaderData;
    }

    public boolean isImageAvail()
    {
        return isImageAvailable;
    }

    /**
     * The default returns null for every column.
     */
    public Object getValueAt(int column)
    {
        return null;
    }

    public Image getSmallImage()
    {
        return smallImage;
    }
    
    public Image getThumbnailImage()
    {
        return thumbnailImage;
    }
    
}
