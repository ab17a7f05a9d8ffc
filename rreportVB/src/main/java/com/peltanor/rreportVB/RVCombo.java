package com.peltanor.rreportVB;

import com.peltanor.rreport.RCombo;
import com.peltanor.rreport.RObject;

/** Prints the value, or key and value, of the key that its data field gives */
public class RVCombo extends RVTextObject {

  public RVCombo() {
    super(new RCombo());
  }

  RCombo combo() {
    return (RCombo) robject;
  }

  /** Comma-separated */
  public String getPropKeys() { return String.join(",", combo().Keys); }
  public void setPropKeys(String k) { combo().Keys = RObject.convertList(k); repaint(); }
  /** Comma-separated */
  public String getPropValues() {
    String s = "";
    for (int i = 0; i < combo().Values.length; i++) s += (i > 0 ? "," : "") + combo().Values[i];
    return s;
  }
  public void setPropValues(String v) { combo().Values = RObject.convertList(v); repaint(); }
  /** Key used when the value is null */
  public String getPropDefault() { return combo().defaultValue == null ? "" : combo().defaultValue; }
  public void setPropDefault(String d) { combo().defaultValue = d.length() == 0 ? null : d; repaint(); }
  public boolean getPropPrint_key() { return combo().printKey; }
  public void setPropPrint_key(boolean b) { combo().printKey = b; repaint(); }
}
