/*
 * Holds the width, colour and type of a stroke used for lines, rectangles and the page frame. The
 * setters change the object in place, so every report object sharing one instance changes with it.
 */
package com.peltanor.rreport;

import java.awt.Color;

/** Style of lines and rectangles: width (points), colour and type (1 normal, 2 dashed, 3 dots) */
public class RLineStyle {
  /**
   * The export layers draw any type other than dashed or dots as a solid line.
   */
  public static final int LINE_NORMAL = 1;
  public static final int LINE_DASHED = 2;
  public static final int LINE_DOTS = 3;

  private float width;
  private Color color;
  private int type;

  public RLineStyle(float width, Color color, int type) {
    this.width = width;
    this.color = color;
    this.type = type;
  }

  public float getWidth() { return width; }
  public void setWidth(float w) { width = w; }
  public Color getColor() { return color; }
  public void setColor(Color c) { color = c; }
  public int getType() { return type; }
  public void setType(int t) { type = t; }
}
