package com.peltanor.rreport;

import java.awt.Font;

/** A text field: the value of its data-source field, or its constant text when it has none */
public class RField extends RObject {
  public static final int ALIGN_RIGHT = 0;
  public static final int ALIGN_LEFT = 1;
  public static final int ALIGN_CENTER = 2;

  /** The text to print, split at line breaks; set from the value before each print */
  public String[] lines = null;
  public int Align = ALIGN_LEFT;
  public Font FontType = new Font("Arial", Font.PLAIN, 10);
  /** Constant text used when the field has no data-source field */
  public String text = "";
}
