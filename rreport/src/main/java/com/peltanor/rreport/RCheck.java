package com.peltanor.rreport;

/** A check box: its value is a Boolean; a null value counts as checked */
public class RCheck extends RObject {

  public static boolean isChecked(Object value) {
    return value == null || Boolean.TRUE.equals(value);
  }
}
