/*
 * Draws a ruler strip along one edge of a component, with a tick and number for each whole
 * centimetre or inch in screen pixels. paintComponent repaints only the clip area: it widens the
 * clip to whole units, draws a longer unlabelled tick at the origin when the clip starts at zero,
 * then a numbered tick at each unit. size fixes the thickness across the strip, and setHeight or
 * setWidth set its length.
 */
package com.peltanor.rreportVB;

import com.peltanor.rreport.RReport;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

public class Rule extends JComponent {

  /**
   * Truncated to an int, so each drawn centimetre can be up to a pixel shorter than a true one.
   */
  static public int pixelsCM = (int) (Toolkit.getDefaultToolkit().getScreenResolution()/RReport.CmDPI);
  static public int pixelsInch = Toolkit.getDefaultToolkit().getScreenResolution();
  /**
   * Picks which of the two pixel scales paintComponent steps by.
   */
  public boolean unitsCM = true;


  public static final int HORIZONTAL = 0;
  public static final int VERTICAL = 1;

  /**
   * Thickness of the strip in pixels; ticks are drawn from size - 1 inward toward the labels.
   */
  int size = 30;
  public int orientation;

  public Rule(int orientation) {
    this.orientation = orientation;
    this.setBorder(BorderFactory.createEtchedBorder());
  }
  /**
   * For a vertical rule, the width stays at size and only the length changes.
   */
  public void setHeight(int h)
  {
      setPreferredSize(new Dimension(size, h));

  }
  public void setWidth(int w)
  {
      setPreferredSize(new Dimension(w, size));

  }

  public void paintComponent(Graphics g) {
    Rectangle rect = g.getClipBounds();
    int pixelsUnit = pixelsCM;

    if(!unitsCM) pixelsUnit = pixelsInch;

    g.setColor(Color.lightGray);
    g.fillRect(rect.x, rect.y, rect.width, rect.height);
    g.setFont( new Font( "Arial", Font.PLAIN, 10 ) );

    g.setColor(Color.black);

    // Starting and end points for the loop
    int end   = 0;
    int start = 0;
    // Height or width of the ticks
    int tickLength = 0;
    // The label drawn next to a tick
    String text = null;


    // Starting and end points for the loop
    if (orientation == HORIZONTAL) {
      // Start is rounded down and end rounded up past the clip, e.g. with 37 pixels per unit and a
      // clip at x 50 and width 100, start is 37 and end is (150 / 37 + 1) * 37 = 185.
      start   = (rect.x / pixelsUnit) * pixelsUnit;
      end     = (((rect.x + rect.width) / pixelsUnit) + 1) * pixelsUnit;
    }else {
      start   = (rect.y / pixelsUnit) * pixelsUnit;
      end     = (((rect.y + rect.height) / pixelsUnit) + 1) * pixelsUnit;
    }

    // Only a clip that starts at zero draws the origin tick; moving start to one unit keeps the
    // loop from labelling it "0".
    if(start==0){
        tickLength = 10;
        // The 0 point gets a longer tick and no label
        if (orientation == HORIZONTAL) {
          g.drawLine(0, size - 1, 0, size - tickLength - 1);
        }else {
          g.drawLine(size - 1, 0, size - tickLength - 1, 0);
        }
        start = pixelsUnit;
    }

    int textH = g.getFontMetrics().getHeight();
    // Width of two characters, halved below to roughly centre a label on its tick.
    int textW = g.getFontMetrics().stringWidth("XX");
    for(int i=start; i < end; i+=pixelsUnit) {
      if ((i % pixelsUnit) == 0) {
        tickLength = 8;
        // Every unit tick is labelled with its unit number
        text = Integer.toString(i / pixelsUnit);
      }
      else {
        tickLength = 6;
        text = null;
      }

      if (tickLength != 0) {
        if (orientation == HORIZONTAL) {
          g.drawLine(i, size - 1, i, size - tickLength - 1);
          if (text != null){
            // The baseline sits 2 pixels plus one text height from the top, above the ticks that
            // rise from the bottom edge.
            g.drawString(text, i - textW/2, 2 + textH);
          }
        }
        else {
          g.drawLine(size - 1, i, size - tickLength - 1, i);
          if (text != null){
            // Vertical labels start 8 pixels in, with the baseline 3 pixels below their tick.
            g.drawString(text, 8, i + 3);
          }
        }
      }
    }
  }
}
