/*
 * Builds an undecorated window holding one centred, bold blue label on a raised bevel. It sizes
 * the window to 320 by 140, centres it on the screen and shows it from the constructor, so
 * creating it is enough to display it until it is hidden.
 */
package com.peltanor.rreportVB;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/** Start-up window, shown from its creation until hidden */
public class Splash extends JWindow {

  public Splash() {
    JLabel label = new JLabel("<html><center>RReport Visual Builder 2.6<br><small>Loading...</small></center></html>",
        SwingConstants.CENTER);
    label.setFont(new Font("SansSerif", Font.BOLD, 18));
    label.setForeground(new Color(0, 110, 190));
    label.setBorder(BorderFactory.createRaisedBevelBorder());
    getContentPane().add(label);
    setSize(320, 140);
    setLocationRelativeTo(null);
    setVisible(true);
  }
}
