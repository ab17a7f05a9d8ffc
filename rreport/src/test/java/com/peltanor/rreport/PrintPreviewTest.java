/*
 * Checks page painting, when endReport prints, and both preview windows (AWT and Swing), each on
 * the two-page report that twoPages builds. That report's print only counts calls in printed. Its
 * object listener stores the last clicked page and instance, so the tests can see both without a
 * printer or a user.
 */
package com.peltanor.rreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class PrintPreviewTest {
  int printed = 0;
  RObjectInstance clicked = null;
  RPage clickedPage = null;

  /**
   * A detail field bound to "name", followed by a page break, over the rows "one" and "two", gives
   * one page per row. prepare and printArea have already run, but endReport has not; each test
   * calls it.
   */
  RReport twoPages(Frame frame) throws Exception {
    RReport r = new RReport(frame) {
      public void print() {
        printed++;
      }
    };
    r.setObjectListener(new RObjectListener() {
      public void objectClicked(RPage page, RObjectInstance instance) {
        clickedPage = page;
        clicked = instance;
      }
    });
    RArea d = new RArea("Detail");
    d.add(RReportTest.field("title", "name", "", 1, 1));
    d.add(new RPageBreak());
    d.setDataSource(new RowsSource(new String[][] {{"name"}, {"one"}, {"two"}}));
    r.addArea(d);
    r.prepare();
    r.printArea(d);
    return r;
  }

  @Test
  public void painterDrawsBackgroundFrameAndObjects() throws Exception {
    RReport r = twoPages(null);
    r.setPageBackground(Color.yellow);
    r.setPageFrameStyle(new RLineStyle(1, Color.blue, RLineStyle.LINE_NORMAL));
    RRectangle box = new RRectangle();
    box.width = box.height = 2;
    ((RPage) r.pages.elementAt(0)).instances.addElement(new RObjectInstance(box, 5, 5, null));
    // At resolution 10 the expected pixels put 1 cm at pixel 10. The blue frame is at column 10
    // and the box's left edge, 5 cm in, is black at column 50. Column 60, inside the box, keeps
    // the yellow background.
    BufferedImage im = new BufferedImage(210, 297, BufferedImage.TYPE_INT_RGB);
    r.paintPage(im.getGraphics(), (RPage) r.pages.elementAt(0), 10);
    assertEquals(Color.yellow.getRGB(), im.getRGB(3, 3));
    assertEquals(Color.blue.getRGB(), im.getRGB(10, 100));
    assertEquals(Color.black.getRGB(), im.getRGB(50, 60));
    assertEquals(Color.yellow.getRGB(), im.getRGB(60, 60));
  }

  @Test
  public void endReportPrintsUnlessDisabledOrPreviewed() throws Exception {
    // printed must stay at 1 after the first report, because disabling printing and attaching an
    // RReportWindow preview each keep endReport from printing.
    Frame frame = new Frame();
    RReport r = twoPages(frame);
    r.showProgressWindow = false;
    r.endReport();
    assertEquals(1, printed);
    r = twoPages(frame);
    r.disablePrinting(true);
    r.endReport();
    assertEquals(1, printed);
    new RReportWindow(r = twoPages(frame), frame);
    r.endReport();
    assertEquals(1, printed);
    frame.dispose();
  }

  void previewShowsPagesAndClicks(boolean swing) throws Exception {
    Frame frame = new Frame();
    RReport r = twoPages(frame);
    Dialog w = swing ? new RReportJWindow(r, frame) : new RReportWindow(r, frame);
    r.endReport();
    RPreviewPanel p = swing ? ((RReportJWindow) w).preview : ((RReportWindow) w).preview;
    // addNotify creates the native peer, so the dialog lays out its panel without being shown.
    w.addNotify();
    assertSame(r.pages.elementAt(0), p.getPage());
    p.actionPerformed(new ActionEvent(p, 0, ">"));
    assertSame(r.pages.elementAt(1), p.getPage());
    // The click lands 5 pixels inside the 2 cm mark on both axes. That is where the title field at
    // 1, 1 cm sits after the same 1 cm offset the other tests show, and on page two its value is
    // "two".
    p.click(2 * r.getResolution() + 5, 2 * r.getResolution() + 5);
    assertSame(p.getPage(), clickedPage);
    assertEquals("two", clicked.value);
    // Previewing and clicking must not print.
    assertEquals(0, printed);
    frame.dispose();
  }

  @Test
  public void swingPreviewShowsPagesAndClicks() throws Exception {
    previewShowsPagesAndClicks(true);
  }

  @Test
  public void awtPreviewShowsPagesAndClicks() throws Exception {
    previewShowsPagesAndClicks(false);
  }
}
