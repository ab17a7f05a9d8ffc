package com.peltanor.rreport;

/** Names a user's RObject class */
public class RUserObject extends RObject {
  public String className = "";

  /** An instance of the user's class with the same name, position and size, or null */
  public RObject getUserObject() {
    try {
      RObject o = (RObject) Class.forName(className).newInstance();
      o.name = name;
      o.x = x;
      o.y = y;
      o.width = width;
      o.height = height;
      o.field = field;
      return o;
    }
    catch (Exception e) {
      System.out.println("Error loading user object " + className + ": " + e.getMessage());
      return null;
    }
  }
}
