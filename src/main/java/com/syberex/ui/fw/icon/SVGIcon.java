package com.syberex.ui.fw.icon;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.ImageTranscoder;

/**
 * Icon drawn from an SVG document with Batik. The document is rendered once, when the icon is
 * made, at the given size; a width or height of 0 or less takes the document's own size, or
 * keeps its aspect ratio when the other side is given.
 */
public class SVGIcon implements Icon {

    private final BufferedImage image;

    /**
     * @param uri the address of the SVG document.
     * @param width the width of the icon in pixels, or 0.
     * @param height the height of the icon in pixels, or 0.
     * @throws TranscoderException when the document cannot be read or drawn.
     */
    public SVGIcon(String uri, int width, int height) throws TranscoderException {
        BufferedImageTranscoder transcoder = new BufferedImageTranscoder();
        if (width > 0) {
            transcoder.addTranscodingHint(ImageTranscoder.KEY_WIDTH, Float.valueOf(width));
        }
        if (height > 0) {
            transcoder.addTranscodingHint(ImageTranscoder.KEY_HEIGHT, Float.valueOf(height));
        }
        transcoder.transcode(new TranscoderInput(uri), null);
        image = transcoder.getImage();
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        g.drawImage(image, x, y, null);
    }

    public int getIconWidth() {
        return image.getWidth();
    }

    public int getIconHeight() {
        return image.getHeight();
    }

    /**
     * Keeps the rendered image instead of writing it out.
     */
    private static class BufferedImageTranscoder extends ImageTranscoder {

        private BufferedImage image;

        @Override
        public BufferedImage createImage(int width, int height) {
            return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        }

        @Override
        public void writeImage(BufferedImage img, TranscoderOutput output) {
            this.image = img;
        }

        BufferedImage getImage() {
            return image;
        }
    }
}
