package com.peltanor.textprinter;

/** Stand-in for the text printer's character properties (the real text printer is a device). */
public class TextProperties {
  public boolean bold = false;
  public boolean italic = false;
  public String fontName = "Courier";
}
