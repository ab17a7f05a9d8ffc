package com.peltanor.rreport;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** AWT preview window: attached to the report before its run, it shows the pages */
public class RReportWindow extends Dialog {
  public RPreviewPanel preview;

  public RReportWindow(RReport report, Frame frame) {
    super(frame, "Preview " + report.getTitle(), false);
    report.previewWindow = this;
    preview = new RPreviewPanel(report);
    add(preview);
    setSize(report.getPageWidthPixels() + 40, Math.min(report.getPageHeightPixels() + 80, 800));
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        dispose();
      }
    });
  }
}
