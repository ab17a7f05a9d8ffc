/*
 * Exposes the font and alignment of a field or combo through the property sheet; the model object
 * is an RField or otherwise treated as an RCombo.
 */
package com.peltanor.rreportVB;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

import com.peltanor.rreport.RCombo;
import com.peltanor.rreport.RField;
import com.peltanor.rreport.RObject;

/** A field or combo: its font and alignment */
public abstract class RVTextObject extends RVObject {

  protected RVTextObject(RObject o) {
    super(o);
  }

  Font font() {
    // Any model object that is not an RField is cast to RCombo.
    return robject instanceof RField ? ((RField) robject).FontType : ((RCombo) robject).FontType;
  }

  void setTextFont(Font f) {
    if (robject instanceof RField) ((RField) robject).FontType = f;
    else ((RCombo) robject).FontType = f;
    repaint();
  }

  public String getPropFont_name() { return font().getName(); }
  /**
   * Only the family changes; the current style and size are kept.
   */
  public void setPropFont_name(String n) { setTextFont(new Font(n, font().getStyle(), font().getSize())); }
  public String[] getListFont_name() { return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(); }
  public int getPropFont_size() { return font().getSize(); }
  /**
   * The cast to float selects deriveFont's size overload; an int argument would call the style
   * overload instead.
   */
  public void setPropFont_size(int s) { setTextFont(font().deriveFont((float) s)); }
  public boolean getPropBold() { return font().isBold(); }
  /**
   * Clears the bold bit and sets it again if wanted: BOLD|ITALIC (3) with false gives 3 & ~1 = 2,
   * italic alone.
   */
  public void setPropBold(boolean b) { setTextFont(font().deriveFont(font().getStyle() & ~Font.BOLD | (b ? Font.BOLD : 0))); }
  public boolean getPropItalic() { return font().isItalic(); }
  public void setPropItalic(boolean b) { setTextFont(font().deriveFont(font().getStyle() & ~Font.ITALIC | (b ? Font.ITALIC : 0))); }

  /** 0 right, 1 left, 2 centre */
  public int getPropAlign() { return robject instanceof RField ? ((RField) robject).Align : ((RCombo) robject).Align; }
  public void setPropAlign(int a) {
    if (robject instanceof RField) ((RField) robject).Align = a;
    else ((RCombo) robject).Align = a;
  }
  /**
   * The list index is stored as Align, so "RIGHT" is 0, "LEFT" 1 and "CENTER" 2.
   */
  public String[] getListAlign() { return new String[] {"RIGHT", "LEFT", "CENTER"}; }
}
