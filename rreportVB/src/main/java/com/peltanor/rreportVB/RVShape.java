/*
 * Adds a line style to lines and rectangles; each shape has its own style object, which the
 * subclass constructor gives to its model object.
 */
package com.peltanor.rreportVB;

import java.awt.Color;

import com.peltanor.rreport.RLineStyle;
import com.peltanor.rreport.RObject;

/** A line or rectangle: its line style */
public abstract class RVShape extends RVObject {
  /**
   * Each shape gets its own style, 1 wide, black and normal; the model object holds this same
   * reference, so edits here change what is printed.
   */
  protected RLineStyle style = new RLineStyle(1, Color.black, RLineStyle.LINE_NORMAL);

  protected RVShape(RObject o) {
    super(o);
  }

  public double getPropLine_width() { return style.getWidth(); }
  public void setPropLine_width(double w) { style.setWidth((float) w); repaint(); }
  public Color getPropLine_color() { return style.getColor(); }
  public void setPropLine_color(Color c) { style.setColor(c); repaint(); }
  /**
   * The list index is one less than the style type: choosing "DASHED" (index 1) stores type 2.
   */
  public int getPropLine_style() { return style.getType() - 1; }
  public void setPropLine_style(int t) { style.setType(t + 1); repaint(); }
  public String[] getListLine_style() { return new String[] {"NORMAL", "DASHED", "DOTS"}; }
}
