package com.peltanor.rreportVB;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Uses absolute positioning, so every component needs explicit bounds.
 */
class about extends JDialog implements ActionListener {
  JPanel jPanel1 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  TitledBorder titledBorder1;
  TitledBorder titledBorder2;
  JButton jButton1 = new JButton();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();

  public about() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    // Large enough for the panel at (7, 10), 308 x 193, plus the window frame.
    setSize(330,240);
    setLocation(100, 100);
    // Because the dialog is modal, setVisible(true) blocks the caller until OK hides it.
    setModal(true);

    jButton1.addActionListener(this);
  }
  //Component initialization
  private void jbInit() throws Exception  {
    titledBorder1 = new TitledBorder("");
    titledBorder2 = new TitledBorder("");

    // With a null layout, the bounds below are fixed pixel positions inside the panel.
    getContentPane().setLayout(null);
    jPanel1.setBorder(BorderFactory.createRaisedBevelBorder());
    jPanel1.setBounds(new Rectangle(7, 10, 308, 193));
    jPanel1.setLayout(null);
    // Style 1 is Font.BOLD and 0 is Font.PLAIN.
    jLabel1.setFont(new java.awt.Font("SansSerif", 1, 18));
    jLabel1.setForeground(new java.awt.Color(0,110,190));
    jLabel1.setToolTipText("");
    jLabel1.setText("RReport Visual Builder 2.6");
    jLabel1.setBounds(new Rectangle(9, 3, 294, 50));
    jLabel2.setFont(new java.awt.Font("SansSerif", 0, 12));
    jLabel2.setForeground(new java.awt.Color(0,110,190));
    jLabel2.setToolTipText("");
    jLabel2.setText("All rights reserved. ");
    jLabel2.setBounds(new Rectangle(11, 77, 294, 17));
    jLabel3.setBounds(new Rectangle(10, 53, 294, 17));
    jLabel3.setText("Copyright (c) 2002. Example Components");
    jLabel3.setFont(new java.awt.Font("SansSerif", 0, 12));
    jLabel3.setForeground(new java.awt.Color(0,110,190));
    jLabel3.setToolTipText("");
    this.setTitle("About RReport Visual Builder");
    jButton1.setBorder(BorderFactory.createEtchedBorder());
    jButton1.setText("OK");
    jButton1.setBounds(new Rectangle(113, 156, 70, 27));
    jLabel4.setBounds(new Rectangle(11, 99, 294, 17));
    jLabel4.setText("web: http://www.vendor.example");
    jLabel4.setToolTipText("");
    jLabel4.setFont(new java.awt.Font("SansSerif", 0, 12));
    jLabel4.setForeground(Color.black);
    jLabel5.setFont(new java.awt.Font("SansSerif", 0, 12));
    jLabel5.setToolTipText("");
    jLabel5.setText("email: info@vendor.example");
    jLabel5.setBounds(new Rectangle(12, 121, 294, 17));
    jLabel5.setForeground(Color.black);
    this.getContentPane().add(jPanel1, null);
    jPanel1.add(jLabel1, null);
    jPanel1.add(jLabel2, null);
    jPanel1.add(jLabel3, null);
    jPanel1.add(jButton1, null);
    jPanel1.add(jLabel5, null);
    jPanel1.add(jLabel4, null);
  }
  public void actionPerformed (ActionEvent e) {
    String ac = e.getActionCommand();
    // The button's action command defaults to its text, so renaming the button stops OK from
    // closing the dialog.
    if(ac.compareTo("OK")==0){
      // The dialog is hidden, not disposed, so the same instance can be shown again.
      this.setVisible(false);
    }

  }

}
