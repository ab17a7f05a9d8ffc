/*
 * Exercises three outputs of one detail area that holds a right-aligned two-line field, a check
 * box, a dashed vertical line and a rectangle. The outputs are HTML text with its exported image,
 * a PDF file read back with PdfReader, and a text-mode printer file. Each test builds the area
 * with allObjects and wraps it with report. It then calls prepare, printArea and endReport in that
 * order before reading the result.
 */
package com.peltanor.rreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;

public class OutputTest {

  /**
   * Printing is disabled so that endReport does not call print, as PrintPreviewTest checks; the
   * pages stay in the report for the assertions.
   */
  static RReport report(RArea d) {
    RReport r = new RReport(null);
    r.disablePrinting(true);
    r.addArea(d);
    return r;
  }

  static RArea allObjects() {
    RArea d = new RArea("Detail");
    // The newline splits the text into two lines: the HTML test expects "Total<br>sum" and the
    // text-mode test expects "Total" and "sum" on two rows.
    RField f = RReportTest.field("f", "", "Total\nsum", 1, 0.5);
    f.Align = RField.ALIGN_RIGHT;
    f.FontType = new Font("Courier", Font.BOLD, 12);
    d.add(f);
    RCheck c = new RCheck();
    c.x = 1;
    c.y = 2;
    c.width = c.height = 0.5;
    d.add(c);
    RLine v = new RLine();
    v.lineDirection = RLine.VERTICAL;
    v.x = 10;
    // Even with a negative height, the HTML test expects a 3 cm line from y 1.0 cm to 4.0 cm.
    v.height = -3;
    v.style = new RLineStyle(2, Color.red, RLineStyle.LINE_DASHED);
    d.add(v);
    RRectangle b = new RRectangle();
    b.x = 0;
    b.y = 4;
    b.width = 8;
    b.height = 2;
    d.add(b);
    return d;
  }

  /**
   * The expected HTML positions are each object's x and y plus 1 cm. The field at 1, 0.5 is
   * asserted at left 2.0cm, top 1.5cm, and the check at 1, 2 at left 2.0cm, top 3.0cm.
   */
  @Test
  public void htmlPlacesEachObjectWithItsLook() throws Exception {
    File dir = Files.createTempDirectory("html").toFile();
    RArea d = allObjects();
    RReport r = report(d);
    r.setHTMLActive(true);
    r.setHTMLPages(true);
    r.exportDirectory = dir.getPath() + "/";
    r.imagesHTMLPrefix = "img/";
    r.exportImagesFormat = "PNG";
    // The Note area's setHTML text stands in for its objects in the HTML: the raw markup must
    // appear and the field's "hidden" text must not.
    RArea note = new RArea("Note");
    note.add(RReportTest.field("n", "", "hidden", 0, 0));
    note.setHTML("<b>raw</b>");
    r.prepare();
    r.printArea(d);
    r.printArea(note);
    r.endReport();
    String html = r.getHTML();
    assertTrue(html, html.indexOf("left:2.0cm;top:1.5cm;width:4.0cm;height:0.5cm;font-family:'Courier',monospace;"
        + "font-size:12pt;font-weight:bold;font-style:normal;text-align:right\">Total<br>sum</div>") > 0);
    assertTrue(html.indexOf("<img src=\"img/check.png\" style=\"position:absolute;left:2.0cm;top:3.0cm;") > 0);
    // The check picture is written as check.png into exportDirectory, while the img tag refers to
    // it through the imagesHTMLPrefix path.
    assertTrue(new File(dir, "check.png").exists());
    assertTrue(html.indexOf("<line x1=\"11.0cm\" y1=\"1.0cm\" x2=\"11.0cm\" y2=\"4.0cm\" stroke=\"#ff0000\" "
        + "stroke-width=\"2.0pt\" stroke-dasharray=\"6,3\"/>") > 0);
    assertTrue(html.indexOf("<rect x=\"1.0cm\" y=\"5.0cm\" width=\"8.0cm\" height=\"2.0cm\"") > 0);
    assertTrue(html.indexOf("page-break-after:always") > 0);
    assertTrue(html.indexOf("<b>raw</b>") > 0 && html.indexOf(">hidden<") < 0);
  }

  @Test
  public void runWritesThePdfFile() throws Exception {
    File pdf = File.createTempFile("report", ".pdf");
    RArea d = allObjects();
    RReport r = report(d);
    r.setPDFFile(pdf.getPath());
    RReportTest.run(r, d);
    PdfReader reader = new PdfReader(pdf.getPath());
    assertEquals(1, reader.getNumberOfPages());
    // The page width is 21 cm in points: 21 × 72 / 2.54 ≈ 595.3, compared within 0.5.
    assertEquals(21 * 72 / 2.54, reader.getPageSize(1).getWidth(), 0.5);
    assertTrue(new PdfTextExtractor(reader).getTextFromPage(1).indexOf("Total") >= 0);
  }

  @Test
  public void printTextModeWritesTextBoxesAndLines() throws Exception {
    File out = File.createTempFile("printer", ".txt");
    RArea d = allObjects();
    RReport r = report(d);
    r.setTextModePrinter(out.getPath());
    r.setTextModeColumns(42);
    r.setTextModeRows(60);
    RReportTest.run(r, d);
    r.printTextMode();
    BufferedReader in = new BufferedReader(new FileReader(out));
    String[] rows = new String[20];
    for (int i = 0; i < rows.length; i++) rows[i] = in.readLine();
    in.close();
    // 2 columns and 2.02 rows a cm: the field ends at column 12, the check on row 6, the line at column 22
    assertEquals("                      |", rows[2]);
    assertEquals("       Total          |", rows[3]);
    assertEquals("         sum          |", rows[4]);
    assertEquals("    X                 |", rows[6]);
    // Row 9 lies between the end of the line (4 cm × 2.02 ≈ row 8) and the top of the rectangle,
    // so it is empty.
    assertEquals("", rows[9]);
    // The rectangle starts at y 4 plus the 1 cm offset, so 5 × 2.02 ≈ 10.1 gives row 10, and it
    // ends at 7 × 2.02 ≈ 14.1, row 14. Its sides fall at 1 cm and 9 cm, columns 2 and 18.
    assertEquals("  +---------------+", rows[10]);
    assertEquals("  |               |", rows[11]);
    assertEquals("  +---------------+", rows[14]);
  }
}
