/*
 * Draws the pages into a PDF through iText's direct content. The constructor sizes the document in
 * points from the report page and ties a PdfWriter to the stream. newPage opens the document on
 * its first call and starts a new page on later calls, print draws each object, and close finishes
 * the document. Positions arrive in cm from the page's top-left; px and py turn them into points
 * with the origin at the bottom-left, as PDF uses. Base fonts are created once per name and style
 * and kept in fonts.
 */
package com.peltanor.rreport;

import java.awt.Font;
import java.io.File;
import java.io.OutputStream;
import java.util.Hashtable;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

/** Writes the pages as PDF through iText */
public class PDFLayer implements ExportLayer {
  /**
   * Points per cm, about 28.35; so the 21 cm width of an A4 page gives about 595.3 pt.
   */
  private static final float PT = (float) (72 / RReport.CmDPI);
  private RReport report;
  private Document document;
  private PdfWriter writer;
  /**
   * Taken again from the writer on every newPage, so print must come after the first newPage.
   */
  private PdfContentByte cb;
  private float pageHeight;
  private Hashtable fonts = new Hashtable();

  public PDFLayer(RReport report, OutputStream os) throws Exception {
    this.report = report;
    pageHeight = (float) report.getPageHeightCM() * PT;
    // Document margins are zero because the report already adds its own margins to every position.
    document = new Document(new Rectangle((float) report.getPageWidthCM() * PT, pageHeight), 0, 0, 0, 0);
    writer = PdfWriter.getInstance(document, os);
  }

  public String getName() { return "PDF"; }

  /** Starts a page with the page background */
  public void newPage() {
    // The first call must open the document; later calls end the current page and start the next.
    if (!document.isOpen()) document.open();
    else document.newPage();
    cb = writer.getDirectContent();
    cb.setColorFill(report.getPageBackground());
    cb.rectangle(0, 0, (float) report.getPageWidthCM() * PT, pageHeight);
    cb.fill();
  }

  public void close() {
    document.close();
  }

  private float px(double x) { return (float) x * PT; }
  /**
   * Flips the axis: on a 29.7 cm page, y = 1 cm gives 841.9 − 28.35 ≈ 813.5 pt.
   */
  private float py(double y) { return pageHeight - (float) y * PT; }

  public void print(RObject o, double x, double y, Object value) {
    // A failure on one object is printed, and the rest of the page is still drawn.
    try {
      if (o instanceof RField)
        text(((RField) o).lines, ((RField) o).FontType, ((RField) o).Align, o, x, y);
      if (o instanceof RCombo) {
        String t = ((RCombo) o).getText(value);
        if (t != null) text(new String[] {t}, ((RCombo) o).FontType, ((RCombo) o).Align, o, x, y);
      }
      if (o instanceof RCheck) {
        float s = px(Math.min(o.width, o.height));
        cb.setLineWidth(0.5f);
        cb.setColorStroke(java.awt.Color.black);
        // Clears any dash pattern left by an earlier line style, so the box is solid.
        cb.setLineDash(0);
        // PDF rectangles grow upward, so the lower-left corner is one side below the top at py(y).
        cb.rectangle(px(x), py(y) - s, s, s);
        if (RCheck.isChecked(value)) {
          cb.moveTo(px(x), py(y));
          cb.lineTo(px(x) + s, py(y) - s);
          cb.moveTo(px(x), py(y) - s);
          cb.lineTo(px(x) + s, py(y));
        }
        cb.stroke();
      }
      if (o instanceof RLine) {
        setStyle(((RLine) o).style);
        cb.moveTo(px(x), py(y));
        cb.lineTo(px(x + ((RLine) o).getDeltaX()), py(y + ((RLine) o).getDeltaY()));
        cb.stroke();
      }
      if (o instanceof RRectangle) {
        setStyle(((RRectangle) o).style);
        // The lower-left corner is at the bottom edge, py(y + height), since the height is drawn
        // upward.
        cb.rectangle(px(x), py(y + o.height), px(o.width), px(o.height));
        cb.stroke();
      }
    }
    catch (Exception e) {
      System.out.println("Error adding PDF object " + o.name + ": " + e.getMessage());
    }
  }

  private void setStyle(RLineStyle s) {
    // PDF units are points, so the style width is used unchanged. Dash lengths are multiples of
    // it, as in GraphicsLayer.
    cb.setLineWidth(s.getWidth());
    cb.setColorStroke(s.getColor());
    if (s.getType() == RLineStyle.LINE_DASHED) cb.setLineDash(6 * s.getWidth(), 3 * s.getWidth(), 0);
    else if (s.getType() == RLineStyle.LINE_DOTS) cb.setLineDash(s.getWidth(), 2 * s.getWidth(), 0);
    else cb.setLineDash(0);
  }

  private void text(String[] lines, Font f, int align, RObject o, double x, double y) throws Exception {
    if (lines == null) return;
    BaseFont bf = baseFont(f);
    float size = f.getSize2D();
    // The first baseline is one ascent below the top. Later lines step down 1.2 times the size, so
    // for a 10 pt font the second line is 12 pt lower.
    float ascent = bf.getFontDescriptor(BaseFont.ASCENT, size);
    cb.setColorFill(java.awt.Color.black);
    cb.beginText();
    cb.setFontAndSize(bf, size);
    for (int i = 0; i < lines.length; i++) {
      float ty = py(y) - ascent - i * size * 1.2f;
      // Right text is anchored at the box's right edge, centred text at its middle, and left text
      // at x.
      if (align == RField.ALIGN_RIGHT) cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, lines[i], px(x + o.width), ty, 0);
      else if (align == RField.ALIGN_CENTER) cb.showTextAligned(PdfContentByte.ALIGN_CENTER, lines[i], px(x + o.width / 2), ty, 0);
      else cb.showTextAligned(PdfContentByte.ALIGN_LEFT, lines[i], px(x), ty, 0);
    }
    cb.endText();
  }

  /** A TrueType font from the fonts directory when it holds the font, else a base font */
  private BaseFont baseFont(Font f) throws Exception {
    // The name plus the style number; for example, "Arial1" for bold Arial.
    String key = f.getName() + f.getStyle();
    BaseFont bf = (BaseFont) fonts.get(key);
    if (bf != null) return bf;
    File ttf = new File(report.pdfFontsDirectory, f.getName() + ".ttf");
    // A TrueType file "<name>.ttf" is used only when the fonts directory is set and holds it; it
    // is embedded with Identity-H encoding.
    if (report.pdfFontsDirectory.length() > 0 && ttf.exists())
      bf = BaseFont.createFont(ttf.getPath(), BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
    else {
      String n = f.getName().toLowerCase();
      // Bold adds 1 and italic adds 2, giving an index 0–3 into the four variants of a family. The
      // family is chosen by the same name tests as in HtmlLayer.generic.
      int style = (f.isBold() ? 1 : 0) + (f.isItalic() ? 2 : 0);
      String[] names = n.indexOf("courier") >= 0 || n.indexOf("mono") >= 0
          ? new String[] {BaseFont.COURIER, BaseFont.COURIER_BOLD, BaseFont.COURIER_OBLIQUE, BaseFont.COURIER_BOLDOBLIQUE}
          : n.indexOf("times") >= 0 || n.compareTo("serif") == 0
          ? new String[] {BaseFont.TIMES_ROMAN, BaseFont.TIMES_BOLD, BaseFont.TIMES_ITALIC, BaseFont.TIMES_BOLDITALIC}
          : new String[] {BaseFont.HELVETICA, BaseFont.HELVETICA_BOLD, BaseFont.HELVETICA_OBLIQUE, BaseFont.HELVETICA_BOLDOBLIQUE};
      // A standard PDF font with Windows-1252 encoding, not embedded.
      bf = BaseFont.createFont(names[style], BaseFont.CP1252, BaseFont.NOT_EMBEDDED);
    }
    fonts.put(key, bf);
    return bf;
  }
}
