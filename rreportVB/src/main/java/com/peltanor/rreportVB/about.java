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

class about extends JDialog implements ActionListener {
  JPanel panel = new JPanel();
  JLabel lblTitle = new JLabel();
  JLabel lblRights = new JLabel();
  JLabel lblCopyright = new JLabel();
  TitledBorder titledBorder1;
  TitledBorder titledBorder2;
  JButton btnOK = new JButton();
  JLabel lblWeb = new JLabel();
  JLabel lblEmail = new JLabel();

  /**
   * Any exception from jbInit is printed and dropped, so the dialog still gets its size, position,
   * modality and listener even if layout stopped part way.
   */
  public about() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    setSize(330,240);
    setLocation(100, 100);
    // Being modal, a caller's setVisible(true) blocks until the OK handler hides the dialog.
    setModal(true);

    btnOK.addActionListener(this);
  }
  //Component initialization
  private void jbInit() throws Exception  {
    titledBorder1 = new TitledBorder("");
    titledBorder2 = new TitledBorder("");

    // With a null layout nothing is placed automatically; each component appears only where its
    // setBounds puts it, relative to its parent.
    getContentPane().setLayout(null);
    panel.setBorder(BorderFactory.createRaisedBevelBorder());
    // The panel spans x 7 to 315, inside the dialog's 330 pixel width.
    panel.setBounds(new Rectangle(7, 10, 308, 193));
    panel.setLayout(null);
    lblTitle.setFont(new java.awt.Font("SansSerif", Font.BOLD, 18));
    lblTitle.setForeground(new java.awt.Color(0,110,190));
    lblTitle.setToolTipText("");
    lblTitle.setText("RReport Visual Builder 2.6");
    lblTitle.setBounds(new Rectangle(9, 3, 294, 50));
    lblRights.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
    lblRights.setForeground(new java.awt.Color(0,110,190));
    lblRights.setToolTipText("");
    lblRights.setText("All rights reserved. ");
    lblRights.setBounds(new Rectangle(11, 77, 294, 17));
    lblCopyright.setBounds(new Rectangle(10, 53, 294, 17));
    lblCopyright.setText("Copyright (c) 2002. Example Components");
    lblCopyright.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
    lblCopyright.setForeground(new java.awt.Color(0,110,190));
    lblCopyright.setToolTipText("");
    this.setTitle("About RReport Visual Builder");
    btnOK.setBorder(BorderFactory.createEtchedBorder());
    btnOK.setText("OK");
    btnOK.setBounds(new Rectangle(113, 156, 70, 27));
    lblWeb.setBounds(new Rectangle(11, 99, 294, 17));
    lblWeb.setText("web: http://www.vendor.example");
    lblWeb.setToolTipText("");
    lblWeb.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
    lblWeb.setForeground(Color.black);
    lblEmail.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
    lblEmail.setToolTipText("");
    lblEmail.setText("email: info@vendor.example");
    lblEmail.setBounds(new Rectangle(12, 121, 294, 17));
    lblEmail.setForeground(Color.black);
    // Labels and button get their bounds relative to the panel, so they must be added to it rather
    // than to the content pane.
    this.getContentPane().add(panel, null);
    panel.add(lblTitle, null);
    panel.add(lblRights, null);
    panel.add(lblCopyright, null);
    panel.add(btnOK, null);
    panel.add(lblEmail, null);
    panel.add(lblWeb, null);
  }
  public void actionPerformed (ActionEvent e) {
    String ac = e.getActionCommand();
    // A JButton's action command defaults to its text, so this matches only while the button text
    // set in jbInit stays "OK".
    if(ac.compareTo("OK")==0){
      // Hidden rather than disposed, so its components are kept for the next showing.
      this.setVisible(false);
    }

  }

}
