/*
 * Builds one HTML document in a StringBuffer. The constructor writes the head, each newPage closes
 * any open page div and opens a relatively positioned div of the page size, and print appends
 * absolutely placed elements measured in cm. close ends the last page and the body; before close,
 * getOutput returns text that is not yet terminated. Text becomes divs, lines and rectangles
 * become inline SVG, and check boxes become img tags. Each check picture is written once per file
 * name into the export directory.
 */
package com.peltanor.rreport;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Hashtable;

import javax.imageio.ImageIO;

/** Writes the pages as HTML: every object at its place, lengths in cm */
public class HtmlLayer implements ExportLayer {
  private RReport report;
  private StringBuffer out = new StringBuffer();
  /**
   * True while a page div is open and still needs its closing tag.
   */
  private boolean pageOpen = false;
  /**
   * Names of the check pictures already written by this layer; each name is both key and value.
   */
  private Hashtable imagesWritten = new Hashtable();

  public HtmlLayer(RReport report) {
    this.report = report;
    out.append("<html><head><meta charset=\"UTF-8\"><title>" + escape(report.getTitle()) + "</title></head><body>\n");
  }

  public String getName() { return "HTML"; }

  public void newPage() {
    closePage();
    // With getHTMLPages set, page-break-after makes each page div print on a sheet of its own.
    out.append("<div style=\"position:relative;overflow:hidden;width:" + report.getPageWidthCM() + "cm;height:"
        + report.getPageHeightCM() + "cm;background:" + color(report.getPageBackground())
        + (report.getHTMLPages() ? ";page-break-after:always" : "") + "\">\n");
    pageOpen = true;
  }

  private void closePage() {
    if (pageOpen) out.append("</div>\n");
    pageOpen = false;
  }

  public void close() {
    closePage();
    out.append("</body></html>\n");
  }

  public String getOutput() {
    return out.toString();
  }

  public void print(RObject o, double x, double y, Object value) {
    // An area with HTML text replaces all its objects. Only its first item writes the text, and
    // the other items return without output.
    if (o.area != null && o.area.getHTML() != null) {
      if (o.area.items.indexOf(o) == 0)
        out.append("<div style=\"position:absolute;" + box(x - o.x, y - o.y, 0, 0) + "\">" + o.area.getHTML() + "</div>\n");
      return;
    }
    if (o instanceof RField)
      text(((RField) o).lines, ((RField) o).FontType, ((RField) o).Align, o, x, y);
    if (o instanceof RCombo) {
      String t = ((RCombo) o).getText(value);
      if (t != null) text(new String[] {t}, ((RCombo) o).FontType, ((RCombo) o).Align, o, x, y);
    }
    if (o instanceof RCheck) {
      boolean checked = RCheck.isChecked(value);
      // The file name follows the state and the format; for example, "check.jpg" when the format
      // is JPG.
      String name = (checked ? "check." : "uncheck.") + report.exportImagesFormat.toLowerCase();
      writeImage(name, checked);
      double size = Math.min(o.width, o.height);
      // imagesHTMLPrefix is put in front of the file name, so the src resolves wherever the prefix
      // points.
      out.append("<img src=\"" + report.imagesHTMLPrefix + name + "\" style=\"position:absolute;" + box(x, y, size, size) + "\">\n");
    }
    if (o instanceof RLine) {
      RLine l = (RLine) o;
      svg("<line x1=\"" + x + "cm\" y1=\"" + y + "cm\" x2=\"" + (x + l.getDeltaX()) + "cm\" y2=\"" + (y + l.getDeltaY())
          + "cm\"", l.style);
    }
    if (o instanceof RRectangle)
      svg("<rect x=\"" + x + "cm\" y=\"" + y + "cm\" width=\"" + o.width + "cm\" height=\"" + o.height + "cm\" fill=\"none\"",
          ((RRectangle) o).style);
  }

  /**
   * Width and height are written only when positive, so a zero size lets the element take its
   * natural size.
   */
  private String box(double x, double y, double w, double h) {
    return "left:" + x + "cm;top:" + y + "cm;" + (w > 0 ? "width:" + w + "cm;" : "") + (h > 0 ? "height:" + h + "cm;" : "");
  }

  private void text(String[] lines, Font f, int align, RObject o, double x, double y) {
    if (lines == null) return;
    String s = "";
    for (int i = 0; i < lines.length; i++)
      s += (i > 0 ? "<br>" : "") + escape(lines[i]);
    // nowrap keeps each printed line on one row. The size is written in pt as the font gives it,
    // and generic adds a CSS fallback family.
    out.append("<div style=\"position:absolute;white-space:nowrap;" + box(x, y, o.width, o.height) + "font-family:'"
        + f.getName() + "'," + generic(f.getName().toLowerCase()) + ";font-size:" + f.getSize() + "pt;font-weight:" + (f.isBold() ? "bold" : "normal")
        + ";font-style:" + (f.isItalic() ? "italic" : "normal") + ";text-align:"
        + (align == RField.ALIGN_RIGHT ? "right" : align == RField.ALIGN_CENTER ? "center" : "left") + "\">" + s + "</div>\n");
  }

  /**
   * Substring tests on the lowercased name: "courier new" gives monospace, "times new roman" or
   * exactly "serif" gives serif, and anything else, such as "arial", gives sans-serif.
   */
  private static String generic(String name) {
    return name.indexOf("courier") >= 0 || name.indexOf("mono") >= 0 ? "monospace"
        : name.indexOf("times") >= 0 || name.compareTo("serif") == 0 ? "serif" : "sans-serif";
  }

  private void svg(String shape, RLineStyle s) {
    String dash = s.getType() == RLineStyle.LINE_DASHED ? " stroke-dasharray=\"6,3\""
        : s.getType() == RLineStyle.LINE_DOTS ? " stroke-dasharray=\"1,2\"" : "";
    // A 1×1 SVG at the page div's corner with visible overflow, so the shape's cm coordinates are
    // measured from the page's top-left. The dash pattern is fixed and does not scale with the
    // line width.
    out.append("<svg style=\"position:absolute;left:0;top:0;overflow:visible\" width=\"1\" height=\"1\">" + shape
        + " stroke=\"" + color(s.getColor()) + "\" stroke-width=\"" + s.getWidth() + "pt\"" + dash + "/></svg>\n");
  }

  /** Writes a check picture once to the export directory */
  private void writeImage(String name, boolean checked) {
    // Checked once per layer, so each picture is written at most once per export.
    if (imagesWritten.containsKey(name)) return;
    imagesWritten.put(name, name);
    // A 16×16 white picture with a one-pixel black border, crossed by two diagonals when checked.
    BufferedImage im = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
    Graphics g = im.getGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, 16, 16);
    g.setColor(Color.black);
    g.drawRect(0, 0, 15, 15);
    if (checked) {
      g.drawLine(3, 3, 12, 12);
      g.drawLine(3, 12, 12, 3);
    }
    try {
      // ImageIO wants "jpeg" for JPG; other formats are lowercased, so "PNG" gives "png". The path
      // is exportDirectory joined straight to the name, so the directory string must end with its
      // own separator.
      String format = report.exportImagesFormat.compareTo("JPG") == 0 ? "jpeg" : report.exportImagesFormat.toLowerCase();
      ImageIO.write(im, format, new File(report.exportDirectory + name));
    }
    catch (Exception e) {
      // A write failure is only printed; the img tag is still written.
      System.out.println("Error writing image " + name + ": " + e.getMessage());
    }
  }

  private static String color(Color c) {
    // OR-ing 0x1000000 forces seven hex digits, so substring(1) keeps six digits with their
    // leading zeros, and alpha is dropped. For example, 0x00ff00 gives "#00ff00".
    return "#" + Integer.toHexString(0x1000000 | (c.getRGB() & 0xffffff)).substring(1);
  }

  private static String escape(String s) {
    // & is replaced first, so the entities added by the later replacements are not escaped again.
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
