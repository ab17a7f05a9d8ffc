package com.peltanor.rreport;

import java.awt.Font;

/** Prints the value (or key and value) that matches its data-source value among its keys */
public class RCombo extends RObject {
  public String[] Keys = new String[0];
  public Object[] Values = new Object[0];
  public boolean printKey = false;
  public int Align = RField.ALIGN_LEFT;
  public Font FontType = new Font("Arial", Font.PLAIN, 10);
  /** Key used when the value is null */
  public String defaultValue = null;

  public Object getdefaultValue() {
    return defaultValue;
  }

  /** The text printed for a value (the default key when it is null), or null when no key matches */
  public String getText(Object value) {
    if (value == null) value = getdefaultValue();
    if (value == null) return null;
    for (int i = 0; i < Keys.length && i < Values.length; i++)
      if (value.toString().compareTo(Keys[i]) == 0 && Values[i] instanceof String)
        return printKey ? Keys[i] + " " + Values[i] : (String) Values[i];
    return null;
  }
}
