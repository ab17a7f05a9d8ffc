/*
 * Renders report objects onto an AWT Graphics at a scale given in pixels per cm. newPage paints
 * the page background, and print picks what to draw from the object's class: text, a check box, a
 * line or a rectangle. Every cm coordinate goes through px. Point sizes of fonts and line widths
 * are turned into pixels through CmDPI. close does nothing, so RReport.paintPage can make a fresh
 * layer for each page it draws.
 */
package com.peltanor.rreport;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

/** Draws pages on a Graphics, for printing and the preview windows. Scale: pixels per cm */
public class GraphicsLayer implements ExportLayer {
  private RReport report;
  private Graphics g;
  private double scale;

  public GraphicsLayer(RReport report, Graphics g, double scale) {
    this.report = report;
    this.g = g;
    this.scale = scale;
  }

  public String getName() { return "GRAPHICS"; }

  /** Paints the page background */
  public void newPage() {
    // Fills the whole page in pixels, margins included, before any object is drawn on it.
    g.setColor(report.getPageBackground());
    g.fillRect(0, 0, px(report.getPageWidthCM()), px(report.getPageHeightCM()));
  }

  public void close() {
  }

  /**
   * Rounds to the nearest pixel; for example, 1.5 cm at scale 28 gives 42.
   */
  private int px(double cm) {
    return (int) Math.round(cm * scale);
  }

  public void print(RObject o, double x, double y, Object value) {
    g.setColor(java.awt.Color.black);
    if (o instanceof RField)
      drawText(((RField) o).lines, ((RField) o).FontType, ((RField) o).Align, x, y, o.width);
    if (o instanceof RCombo) {
      String text = ((RCombo) o).getText(value);
      if (text != null) drawText(new String[] {text}, ((RCombo) o).FontType, ((RCombo) o).Align, x, y, o.width);
    }
    if (o instanceof RCheck) {
      // The box side is the smaller of width and height, so it stays square; RCheck.isChecked
      // counts a null value as checked and adds the two diagonals.
      int size = px(Math.min(o.width, o.height));
      setStyle(new RLineStyle(0, java.awt.Color.black, RLineStyle.LINE_NORMAL));
      g.drawRect(px(x), px(y), size, size);
      if (RCheck.isChecked(value)) {
        g.drawLine(px(x), px(y), px(x) + size, px(y) + size);
        g.drawLine(px(x), px(y) + size, px(x) + size, px(y));
      }
    }
    if (o instanceof RLine) {
      RLine l = (RLine) o;
      setStyle(l.style);
      g.drawLine(px(x), px(y), px(x + l.getDeltaX()), px(y + l.getDeltaY()));
    }
    if (o instanceof RRectangle) {
      setStyle(((RRectangle) o).style);
      g.drawRect(px(x), px(y), px(o.width), px(o.height));
    }
  }

  private void setStyle(RLineStyle s) {
    // Converts the width from points to pixels, never thinner than 1. For example, 2 pt at scale
    // 56 gives 2 * 56 * 2.54 / 72 ≈ 3.95.
    float w = (float) Math.max(1, s.getWidth() * scale * RReport.CmDPI / 72);
    // Dash lengths are multiples of the stroke width (6 on, 3 off for dashed; 1 on, 2 off for
    // dots); null gives a solid line.
    float[] dash = s.getType() == RLineStyle.LINE_DASHED ? new float[] {6 * w, 3 * w}
        : s.getType() == RLineStyle.LINE_DOTS ? new float[] {w, 2 * w} : null;
    g.setColor(s.getColor());
    // The PrintJob API's graphics have no strokes
    if (g instanceof Graphics2D)
      ((Graphics2D) g).setStroke(new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, dash, 0));
  }

  private void drawText(String[] lines, Font font, int align, double x, double y, double width) {
    if (lines == null) return;
    // The font's point size becomes pixels by the same rule as line widths: 10 pt at scale 28
    // gives about 9.88 px.
    g.setFont(font.deriveFont((float) (font.getSize2D() * scale * RReport.CmDPI / 72)));
    FontMetrics fm = g.getFontMetrics();
    for (int i = 0; i < lines.length; i++) {
      // Right alignment ends the text at px(x + width); centring adds half the space left over.
      // For example, a 4 cm box at scale 28 is 112 px, so a 40 px string starts 36 px in.
      int tx = px(x), w = fm.stringWidth(lines[i]);
      if (align == RField.ALIGN_RIGHT) tx = px(x + width) - w;
      if (align == RField.ALIGN_CENTER) tx = px(x) + (px(width) - w) / 2;
      // Each baseline sits one ascent below the top, and each further line is one font height
      // lower.
      g.drawString(lines[i], tx, px(y) + fm.getAscent() + i * fm.getHeight());
    }
  }
}
