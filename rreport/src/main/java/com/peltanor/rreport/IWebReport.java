package com.peltanor.rreport;

import javax.servlet.http.HttpServletRequest;

/** A report served on the web: built from a request, then run */
public interface IWebReport {
  public RReport createReport(HttpServletRequest request) throws Exception;

  public void runReport() throws Exception;
}
