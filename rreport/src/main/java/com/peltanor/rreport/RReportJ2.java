/*
 * Prints an RReport's laid-out pages through java.awt.print, carrying the report's page size,
 * orientation and resolution into the printer job. The constructor and importLine keep the
 * RPrintSetupJDK13 settings in step with the report: the resolution follows getResolution() and
 * the dialog flag follows showPrintDialog, so values imported later replace the defaults. print()
 * builds a full-paper PageFormat and lets the user edit it when showPageDialog is set. It then
 * hands a Printable callback the stored pages and sends the job with resolution and orientation
 * attributes.
 */
package com.peltanor.rreport;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PrinterResolution;

/** A report that prints through the PrinterJob API */
public class RReportJ2 extends RReport {
  private RPrintSetupJDK13 printSetup = new RPrintSetupJDK13();

  public RReportJ2(Frame frame) {
    super(frame);
    printSetup.printerResolution = (int) (getResolution() * CmDPI);
  }

  public Object getPrintSetup() {
    return printSetup;
  }

  public void importLine(String key, String value) {
    super.importLine(key, value);
    printSetup.showDialog = showPrintDialog;
    printSetup.printerResolution = (int) (getResolution() * CmDPI);
  }

  public void print() throws Exception {
    PrinterJob job = PrinterJob.getPrinterJob();
    job.setJobName(getTitle());
    PageFormat format = job.defaultPage();
    Paper paper = new Paper();
    // Paper works in 1/72-inch points, so the centimetre page size is scaled by 72 / CmDPI, the
    // same factor paintPage receives below.
    paper.setSize(mPageWidthCM * 72 / CmDPI, mPageHeightCM * 72 / CmDPI);
    // The imageable area is the whole sheet, so the report's own margins are the only ones
    // applied.
    paper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());
    format.setPaper(paper);
    format.setOrientation(getOrientation() == 1 ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
    if (showPageDialog) format = job.pageDialog(format);
    final Dialog progress = openProgress();
    job.setPrintable(new Printable() {
      public int print(Graphics g, PageFormat f, int index) {
        if (index >= pages.size()) return NO_SUCH_PAGE;
        showProgress(progress, index);
        paintPage(g, (RPage) pages.elementAt(index), 72 / CmDPI);
        return PAGE_EXISTS;
      }
    }, format);
    HashPrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
    attributes.add(new PrinterResolution(printSetup.printerResolution, printSetup.printerResolution, PrinterResolution.DPI));
    attributes.add(format.getOrientation() == PageFormat.LANDSCAPE ? OrientationRequested.LANDSCAPE : OrientationRequested.PORTRAIT);
    if (!printSetup.showDialog || job.printDialog(attributes)) {
      attributes.remove(MediaPrintableArea.class); // the dialog's borders would replace the full-paper format
      job.print(attributes);
    }
    if (progress != null) progress.dispose();
  }
}
