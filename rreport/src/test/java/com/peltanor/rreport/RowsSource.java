package com.peltanor.rreport;

/** Test source: rows of values, the first row naming the fields */
public class RowsSource extends RSource {
  private String[][] rows;
  private int current;

  public RowsSource(String[][] rows) {
    this.rows = rows;
  }

  public void open() {
    current = 0;
  }

  public boolean next() {
    return ++current < rows.length;
  }

  public Object getValue(String field) {
    for (int i = 0; i < rows[0].length; i++)
      if (rows[0][i].equals(field) && current < rows.length) return rows[current][i];
    return null;
  }
}
