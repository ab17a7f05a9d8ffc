package com.peltanor.textprinter;

import java.awt.Font;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Stand-in for a text printer (a device): it keeps the printed pages as grids of characters and,
 * at the end of the job, writes them to the file named by the printer name, pages separated by a
 * form feed.
 */
public class TextPrinter {
  protected String name;
  protected String type;
  private Vector pages = new Vector();
  private Vector page = null;

  public TextPrinter(String type, String name) {
    this.type = type;
    this.name = name;
  }

  public TextProperties getDefaultTextProperties() {
    return new TextProperties();
  }

  public void printString(String s, int row, int col, TextProperties p) {
    for (int i = 0; i < s.length(); i++)
      put(row, col + i, s.charAt(i));
  }

  public void printString(String s, int row, int col, Font f) {
    printString(s, row, col, (TextProperties) null);
  }

  public void printHorizontalLine(int row, int col1, int col2) {
    for (int c = Math.min(col1, col2); c <= Math.max(col1, col2); c++)
      put(row, c, '-');
  }

  public void printVerticalLine(int col, int row1, int row2) {
    for (int r = Math.min(row1, row2); r <= Math.max(row1, row2); r++)
      put(r, col, '|');
  }

  public void printRectangle(int col1, int row1, int col2, int row2) {
    printHorizontalLine(row1, col1, col2);
    printHorizontalLine(row2, col1, col2);
    printVerticalLine(col1, row1, row2);
    printVerticalLine(col2, row1, row2);
    put(row1, col1, '+');
    put(row1, col2, '+');
    put(row2, col1, '+');
    put(row2, col2, '+');
  }

  public void newPage() {
    if (page == null) pages.addElement(new Vector());
    page = null;
  }

  /** Ends the job: writes the pages to the file named by the printer name. */
  public void endJob() throws IOException {
    FileOutputStream os = new FileOutputStream(name);
    for (int p = 0; p < pages.size(); p++) {
      if (p > 0) os.write('\f');
      Vector rows = (Vector) pages.elementAt(p);
      for (int r = 0; r < rows.size(); r++)
        os.write((rows.elementAt(r).toString().replaceAll(" +$", "") + "\n").getBytes());
    }
    os.close();
  }

  private void put(int row, int col, char ch) {
    if (row < 0 || col < 0) return;
    if (page == null) {
      page = new Vector();
      pages.addElement(page);
    }
    while (page.size() <= row) page.addElement(new StringBuffer());
    StringBuffer line = (StringBuffer) page.elementAt(row);
    while (line.length() <= col) line.append(' ');
    line.setCharAt(col, ch);
  }
}
