package com.peltanor.rreportVB;

/** Starts the builder and declines the licence prompt */
public class Decline {
  public static void main(String[] args) {
    new Thread(() -> {
      try {
        Gui.click("Do not accept");
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }).start();
    RVReport.main(args);
  }
}
