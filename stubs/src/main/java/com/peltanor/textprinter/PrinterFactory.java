package com.peltanor.textprinter;

/** Stand-in for the text printer factory: every type gives a printer that writes to a file. */
public class PrinterFactory {
  private static final String[] PRINTERS = {"GENERIC", "EPSON", "IBM"};

  public static String[] getSupportedPrinters() {
    return PRINTERS;
  }

  public static TextPrinter getPrinter(String type, String name) {
    return new TextPrinter(type, name);
  }
}
