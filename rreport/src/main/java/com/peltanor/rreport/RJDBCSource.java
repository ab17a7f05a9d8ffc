package com.peltanor.rreport;

import java.awt.Frame;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JOptionPane;

/** Rows of a table, or of a SELECT, read through JDBC */
public class RJDBCSource extends RSource {
  /** Ask each ? of the SELECT from the user, once, and bind it as a parameter */
  public boolean promptForParameters = false;
  /** The frame of the parameter dialogs */
  public Frame parentFrame = null;

  private Statement st;
  private String sel;
  private ResultSet rs = null;
  private Vector parameters = null;

  /** sel is a table name or a SELECT */
  public RJDBCSource(Statement st, String sel) {
    this.st = st;
    this.sel = sel.trim();
  }

  public void open() throws Exception {
    if (rs != null) rs.close();
    String query = sel;
    if (!sel.toUpperCase().matches("(?s)SELECT\\b.*"))
      query = "SELECT * FROM " + sel;
    int count = query.length() - query.replace("?", "").length();
    if (promptForParameters && count > 0) {
      if (parameters == null) {
        parameters = new Vector();
        for (int i = 1; i <= count; i++) {
          String v = JOptionPane.showInputDialog(parentFrame, query + "\nParameter " + i + ":");
          parameters.addElement(v == null ? "" : v);
        }
      }
      PreparedStatement ps = st.getConnection().prepareStatement(query);
      for (int i = 0; i < count; i++)
        ps.setString(i + 1, (String) parameters.elementAt(i));
      rs = ps.executeQuery();
    }
    else
      rs = st.executeQuery(query);
  }

  public boolean next() throws Exception {
    return rs != null && rs.next();
  }

  /** The columns, once open */
  public java.sql.ResultSetMetaData getMetaData() throws java.sql.SQLException {
    return rs.getMetaData();
  }

  public Object getValue(String field) {
    try {
      return rs.getObject(field);
    }
    catch (Exception e) {
      return null;
    }
  }
}
