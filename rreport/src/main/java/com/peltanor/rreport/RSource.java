package com.peltanor.rreport;

/**
 * A data source: rows read in order, each giving values by field name. A linked source yields only
 * the rows whose to-fields equal the link source's current from-fields (compared as text).
 */
public abstract class RSource {
  protected RSource linkSource = null;
  protected String[] fromFields = null;
  protected String[] toFields = null;

  /** Goes back before the first row */
  public abstract void open() throws Exception;

  /** Moves to the next row; false when there is none */
  public abstract boolean next() throws Exception;

  /** The current row's value of a field */
  public abstract Object getValue(String field);

  /** Moves to the next row that matches the link source's current row */
  public boolean nextRow() throws Exception {
    while (next()) {
      if (linkSource == null || fromFields == null || toFields == null) return true;
      boolean match = true;
      for (int i = 0; i < fromFields.length && i < toFields.length; i++)
        if (String.valueOf(linkSource.getValue(fromFields[i])).compareTo(String.valueOf(getValue(toFields[i]))) != 0)
          match = false;
      if (match) return true;
    }
    return false;
  }

  public void setLinkSource(RSource s) { linkSource = s; }
  /** Fields of the link source */
  public void setFromFields(String[] f) { fromFields = f; }
  /** Fields of this source */
  public void setToFields(String[] f) { toFields = f; }
}
