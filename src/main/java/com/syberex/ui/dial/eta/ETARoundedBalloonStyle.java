package com.syberex.ui.dial.eta;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import net.java.balloontip.styles.RoundedBalloonStyle;

/**
 * This is the style of the estimated arrival balloon tips.
 * It is a rounded balloon whose callout point (the little arrow
 * indicating which item the tip is for) at the bottom can be hidden.
 * When hidden, we simply display a full rounded border without a
 * callout point.
 */
public class ETARoundedBalloonStyle extends RoundedBalloonStyle
{
    // cache of the parent's corner arc values and colors
    private final int arcWidth;
    private final int arcHeight;
    private final Color fillColor;
    private final Color borderColor;
    
    // whether to display the callout point or not (when true, callout point IS displayed)
    private boolean displayCalloutPoint = true;
    

    /**
     * @param arcWidth the width of the arc for the corners
     * @param arcHeight the height of the arc for the corners
     * @param fillColor the color used for filling the balloon
     * @param borderColor the color used for the balloon border
     */
    public ETARoundedBalloonStyle(int arcWidth, int arcHeight, Color fillColor,
                                  Color borderColor)
    {
        super(arcWidth, arcHeight, fillColor, borderColor);
        this.arcWidth = arcWidth;
        this.arcHeight = arcHeight;
        this.fillColor = fillColor;
        this.borderColor = borderColor;
    }


    /**
     * Draws the balloon as one closed path, clockwise from the top-left, so the arrow is part of
     * the shape and is filled with it. Example: a height of 50 with a verticalOffset of 10 leaves
     * a body 39 pixels tall, with the arrow tip on the last row at y + 49.
     */
    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width,
                            int height)
    {
        final Graphics2D g2 = (Graphics2D)g;
        
        //Adjust for 0-based pixel counting
        width -= 1;
        height -= 1;
        
        int topY;
        // When flipped vertically, the arrow points up, so the body starts verticalOffset lower
        // and the top strip is left free for the arrow.
        if (flipY) {
            y += verticalOffset;
            topY = y;
            height -= verticalOffset;
        } else {
            topY = y;
            height -= verticalOffset;
        }
        final int bottomY = y + height;
        
        final GeneralPath path = new GeneralPath();
        
        //Start at the top-left
        path.moveTo(x + arcWidth, topY);
        
        //Top-left arc
        path.quadTo(x, topY, x, topY + arcHeight);
        
        //Left
        path.lineTo(x, bottomY - arcHeight);
        
        //Bottom-left arc
        path.quadTo(x, bottomY, x + arcWidth, bottomY);

        //draw the callout point (the little arrow) if the local boolean
        // displayCalloutPoint allows for it
        if (displayCalloutPoint) {

            // Only the bottom arrows follow displayCalloutPoint. When it is false, the bottom edge
            // runs straight into the bottom-right arc.
            if (!flipX && !flipY) {
                //Bottom part with arrow to the bottom-left
                path.lineTo(x + horizontalOffset, bottomY);
                path.lineTo(x + horizontalOffset, bottomY + verticalOffset);
                path.lineTo(x + horizontalOffset + verticalOffset, bottomY);
            } else if (flipX && !flipY) {
                //Bottom part with arrow to the bottom-right
                path.lineTo(x + width - horizontalOffset - verticalOffset, bottomY);
                path.lineTo(x + width - horizontalOffset, bottomY + verticalOffset);
                path.lineTo(x + width - horizontalOffset, bottomY);
            }

        }

        //Bottom-right arc
        path.lineTo(x + width - arcWidth, bottomY);
        path.quadTo(x + width, bottomY, x + width, bottomY - arcHeight);
        
        //Right
        path.lineTo(x + width, topY + arcHeight);
        
        //Top-right arc
        path.quadTo(x + width, topY, x + width - arcWidth, topY);
        
        // The top arrows are drawn whenever flipY is set, regardless of displayCalloutPoint.
        if (!flipX && flipY) {
            //Top part with arrow to the top-left
            path.lineTo(x + horizontalOffset + verticalOffset, topY);
            path.lineTo(x + horizontalOffset, topY - verticalOffset);
            path.lineTo(x + horizontalOffset, topY);
        } else if (flipX && flipY) {
            //Top part with arrow to the top-right
            path.lineTo(x + width - horizontalOffset, topY);
            path.lineTo(x + width - horizontalOffset, topY - verticalOffset);
            path.lineTo(x + width - horizontalOffset - verticalOffset, topY);
        }
        
        path.closePath();
        
//Fill the balloon
        g2.setPaint(fillColor);
        // The fill is painted first and the stroke second, so the border sits on top of the fill.
        g2.fill(path);

//Draw the border
        g2.setPaint(borderColor);
        g2.draw(path);
    }


    /**
     * Determines whether to show the callout point or not.
     *
     * @param displayCalloutPoint when true, the point will be displayed
     */
    public void showCalloutPoint(boolean displayCalloutPoint)
    {
        // Takes effect on the next paintBorder call, which is the only place this field is read.
        this.displayCalloutPoint = displayCalloutPoint;
    }
}
