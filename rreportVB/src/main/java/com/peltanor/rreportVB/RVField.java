package com.peltanor.rreportVB;

import com.peltanor.rreport.RField;

/** A text field: constant text, or the value of a data field */
public class RVField extends RVTextObject {

  public RVField() {
    super(new RField());
    ((RField) robject).text = "Text";
  }

  public String getPropText() { return ((RField) robject).text; }
  public void setPropText(String t) { ((RField) robject).text = t; repaint(); }

  protected Object designValue() {
    return robject.field.length() > 0 ? "[" + robject.field + "]" : ((RField) robject).text;
  }
}
