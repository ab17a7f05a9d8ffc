package com.peltanor.rreport;

import java.awt.Frame;

import javax.swing.JDialog;

/** Swing preview window: attached to the report before its run, it shows the pages */
public class RReportJWindow extends JDialog {
  public RPreviewPanel preview;

  public RReportJWindow(RReport report, Frame frame) {
    super(frame, "Preview " + report.getTitle(), false);
    report.previewWindow = this;
    preview = new RPreviewPanel(report);
    getContentPane().add(preview);
    setSize(report.getPageWidthPixels() + 40, Math.min(report.getPageHeightPixels() + 80, 800));
  }
}
