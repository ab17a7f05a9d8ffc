package com.peltanor.rreport;

/** Print setup of the PrinterJob API */
public class RPrintSetupJDK13 {
  /** Show the print dialog */
  public boolean showDialog = true;
  /** In dpi */
  public int printerResolution = 72;
}
