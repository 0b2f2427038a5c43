package fendatec;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Main application window. A toolbar runs across the top, a footer label sits at the bottom, and a
 * main split pane fills the middle. The left side of that split holds a stack of navigation trees
 * above the section buttons. The right side holds two tab panes side by side. A set of popup menus
 * is built here as well, but none of them is attached to a component.
 */
public class FrmNavigator extends JFrame
{
   private JToggleButton cmdAngebote;
   private JPanel cmdButtons;
   private JToggleButton cmdKontakte;
   private JToggleButton cmdLeistungen;
   private JToggleButton cmdProjekte;
   private JToggleButton cmdRechnungen;
   private JButton cmdTbMove;
   private JButton cmdTbPost;
   private JButton cmdTbRequery;
   private JButton cmdTbRevert;
   private JPanel jPanel1;
   private JPanel jPanel2;
   private JPanel jPanel3;
   private JSeparator jSeparator1;
   private JSeparator jSeparator10;
   private JSeparator jSeparator11;
   private JToolBar.Separator jSeparator12;
   private JSeparator jSeparator13;
   private JSeparator jSeparator2;
   private JSeparator jSeparator3;
   private JSeparator jSeparator4;
   private JSeparator jSeparator5;
   private JSeparator jSeparator6;
   private JSeparator jSeparator7;
   private JSeparator jSeparator8;
   private JSeparator jSeparator9;
   private JLabel lblCopyright;
   private JLabel lblInfo;
   private JMenuItem mniAbrechnung;
   private JMenuItem mniAngebotEntfernen;
   private JMenuItem mniAngebotLoeschen;
   private JMenuItem mniAngebotOeffnen;
   private JMenuItem mniAngeboteDuplizieren;
   private JMenuItem mniAngeboteHinzufuegen;
   private JMenuItem mniAngeboteLoeschen;
   private JMenuItem mniAngeboteNeu;
   private JMenuItem mniAngeboteOeffnen;
   private JMenuItem mniAnsprechpartnerOeffnen;
   private JMenuItem mniAuftragAbrechnen;
   private JMenuItem mniAuftragEntfernen;
   private JMenuItem mniAuftragLoeschen;
   private JMenuItem mniAuftragOeffnen;
   private JMenuItem mniAuswertungen;
   private JMenuItem mniBeenden;
   private JMenuItem mniChargeEntfernen;
   private JMenuItem mniChargeLoeschen;
   private JMenuItem mniChargeOeffnen;
   private JMenuItem mniClear;
   private JMenuItem mniClose;
   private JMenuItem mniCloseAll;
   private JMenuItem mniDelete;
   private JMenuItem mniEigenschaftsleisten;
   private JMenuItem mniEinteilungen;
   private JMenuItem mniFirmaAnsprechpartnerHinzufuegen;
   private JMenuItem mniFirmaAnsprechpartnerNeu;
   private JMenuItem mniFirmaEntfernen;
   private JMenuItem mniFirmaLoeschen;
   private JMenuItem mniFirmaOeffnen;
   private JMenuItem mniFirmenHinzufuegen;
   private JMenuItem mniFirmenLoeschen;
   private JMenuItem mniFirmenNeu;
   private JMenuItem mniFirmenOeffnen;
   private JMenuItem mniInfo;
   private JMenuItem mniKodierungen;
   private JMenuItem mniLeistungChargeHinzufuegen;
   private JMenuItem mniLeistungChargeLoeschen;
   private JMenuItem mniLeistungChargeNeu;
   private JMenuItem mniLeistungChargeOeffnen;
   private JMenuItem mniLeistungEntfernen;
   private JMenuItem mniLeistungLoeschen;
   private JMenuItem mniLeistungOeffnen;
   private JMenuItem mniLeistungenHinzufuegen;
   private JMenuItem mniLeistungenLoeschen;
   private JMenuItem mniLeistungenNeu;
   private JMenuItem mniLeistungenOeffnen;
   private JMenuItem mniMehrwertsteuer;
   private JMenuItem mniMengeneinheiten;
   private JMenuItem mniMitarbeiterBearbeiten;
   private JMenuItem mniMitarbeiterLoeschen;
   private JMenuItem mniMitarbeiterNeu;
   private JMenuItem mniMitarbeiterRollen;
   private JMenuItem mniMove;
   private JMenuItem mniPasswort;
   private JMenuItem mniPersonEntfernen;
   private JMenuItem mniPersonLoeschen;
   private JMenuItem mniPersonOeffnen;
   private JMenuItem mniPersonenHinzufuegen;
   private JMenuItem mniPersonenLoeschen;
   private JMenuItem mniPersonenNeu;
   private JMenuItem mniPersonenOeffnen;
   private JMenuItem mniPost;
   private JMenuItem mniProjektAuftragAusAngebot;
   private JMenuItem mniProjektAuftragHinzufuegen;
   private JMenuItem mniProjektAuftragLoeschen;
   private JMenuItem mniProjektAuftragNeu;
   private JMenuItem mniProjektAuftragOeffnen;
   private JMenuItem mniProjektEntfernen;
   private JMenuItem mniProjektLoeschen;
   private JMenuItem mniProjektOeffnen;
   private JMenuItem mniProjekteHinzufuegen;
   private JMenuItem mniProjekteLoeschen;
   private JMenuItem mniProjekteNeu;
   private JMenuItem mniProjekteOeffnen;

   /**
    * Builds and wires every component of the frame and finally sizes it with pack. It must run
    * once, before the frame is shown, because every field used by the listeners is assigned here.
    */
   private void initComponents()
   {
      // All components are created first and configured afterwards. This way each later step that
      // nests one component inside another finds the field already set.
      pupTabpanel = new JPopupMenu();
      mniPost = new javax.swing.JMenuItem();
      mniRevert = new JMenuItem();
      mniClear = new JMenuItem();
      mniRequery = new JMenuItem();
      mniDelete = new JMenuItem();
      jSeparator1 = new JSeparator();
      mniClose = new JMenuItem();
      mniCloseAll = new JMenuItem();
      jSeparator6 = new JSeparator();
      mniMove = new JMenuItem();
      pupAngebote = new JPopupMenu();
      mniAngeboteNeu = new JMenuItem();
      mniAngeboteDuplizieren = new JMenuItem();
      mniAngeboteHinzufuegen = new JMenuItem();
      mniAngeboteOeffnen = new JMenuItem();
      mniAngeboteLoeschen = new JMenuItem();
      pupAngebot = new JPopupMenu();
      mniAngebotOeffnen = new JMenuItem();
      mniAngebotEntfernen = new JMenuItem();
      mniAngebotLoeschen = new JMenuItem();
      pupProjekte = new JPopupMenu();
      mniProjekteNeu = new JMenuItem();
      mniProjekteHinzufuegen = new JMenuItem();
      mniProjekteOeffnen = new JMenuItem();
      mniProjekteLoeschen = new JMenuItem();
      pupProjekt = new JPopupMenu();
      mniProjektOeffnen = new JMenuItem();
      mniProjektEntfernen = new JMenuItem();
      mniProjektLoeschen = new JMenuItem();
      jSeparator3 = new JSeparator();
      mniProjektAuftragNeu = new JMenuItem();
      mniProjektAuftragAusAngebot = new JMenuItem();
      mniProjektAuftragHinzufuegen = new JMenuItem();
      mniProjektAuftragOeffnen = new JMenuItem();
      mniProjektAuftragLoeschen = new JMenuItem();
      pupAuftrag = new JPopupMenu();
      mniAuftragOeffnen = new JMenuItem();
      mniAuftragEntfernen = new JMenuItem();
      mniAuftragLoeschen = new JMenuItem();
      jSeparator9 = new JSeparator();
      mniAuftragAbrechnen = new JMenuItem();
      pupRechnungen = new JPopupMenu();
      mniRechnungenOeffnen = new JMenuItem();
      jSeparator13 = new JSeparator();
      mniRechnungenNeu = new JMenuItem();
      mniRechnungenNeuAusAuftrag = new JMenuItem();
      mniRechnungenNeuAusAbrechnung = new JMenuItem();
      mniRechnungenNeuAusRechnung = new JMenuItem();
      jSeparator2 = new JSeparator();
      mniRechnungenHinzufuegen = new JMenuItem();
      mniRechnungenLoeschen = new JMenuItem();
      pupRechnung = new JPopupMenu();
      mniRechnungOeffnen = new JMenuItem();
      mniRechnungEntfernen = new JMenuItem();
      mniRechnungLoeschen = new JMenuItem();
      pupFirmen = new JPopupMenu();
      mniFirmenNeu = new JMenuItem();
      mniFirmenHinzufuegen = new JMenuItem();
      mniFirmenOeffnen = new JMenuItem();
      mniFirmenLoeschen = new JMenuItem();
      pupFirma = new JPopupMenu();
      mniFirmaOeffnen = new JMenuItem();
      mniFirmaEntfernen = new JMenuItem();
      mniFirmaLoeschen = new JMenuItem();
      jSeparator7 = new JSeparator();
      mniFirmaAnsprechpartnerNeu = new JMenuItem();
      mniFirmaAnsprechpartnerHinzufuegen = new JMenuItem();
      pupAnsprechpartner = new JPopupMenu();
      mniAnsprechpartnerOeffnen = new JMenuItem();
      pupPersonen = new JPopupMenu();
      mniPersonenNeu = new JMenuItem();
      mniPersonenHinzufuegen = new JMenuItem();
      mniPersonenOeffnen = new JMenuItem();
      mniPersonenLoeschen = new JMenuItem();
      pupPerson = new JPopupMenu();
      mniPersonOeffnen = new JMenuItem();
      mniPersonEntfernen = new JMenuItem();
      mniPersonLoeschen = new JMenuItem();
      pupLeistungen = new JPopupMenu();
      mniLeistungenNeu = new JMenuItem();
      mniLeistungenHinzufuegen = new JMenuItem();
      mniLeistungenOeffnen = new JMenuItem();
      mniLeistungenLoeschen = new JMenuItem();
      pupLeistung = new JPopupMenu();
      mniLeistungOeffnen = new JMenuItem();
      mniLeistungEntfernen = new JMenuItem();
      mniLeistungLoeschen = new JMenuItem();
      jSeparator8 = new JSeparator();
      mniLeistungChargeNeu = new JMenuItem();
      mniLeistungChargeHinzufuegen = new JMenuItem();
      mniLeistungChargeOeffnen = new JMenuItem();
      mniLeistungChargeLoeschen = new JMenuItem();
      pupCharge = new JPopupMenu();
      mniChargeOeffnen = new JMenuItem();
      mniChargeEntfernen = new JMenuItem();
      mniChargeLoeschen = new JMenuItem();
      jPanel3 = new JPanel();
      lblCopyright = new JLabel();
      jPanel2 = new JPanel();
      tbControl = new JToolBar();
      cmdTbPost = new JButton();
      cmdTbRevert = new JButton();
      cmdTbRequery = new JButton();
      jSeparator12 = new javax.swing.JToolBar.Separator();
      cmdTbMove = new JButton();
      jPanel1 = new JPanel();
      lblInfo = new JLabel();
      spltMain = new JSplitPane();
      panNavigation = new JPanel();
      spltNavigation = new JSplitPane();
      cmdButtons = new JPanel();
      cmdAngebote = new JToggleButton();
      cmdProjekte = new JToggleButton();
      cmdRechnungen = new JToggleButton();
      cmdKontakte = new JToggleButton();
      cmdLeistungen = new JToggleButton();
      panNavTree = new JPanel();
      scrPanProjekte = new JScrollPane();
      treeProjekte = new JTree();
      scrPanBestellungen = new JScrollPane();
      treeBestellungen = new JTree();
      scrPanRechnungen = new JScrollPane();
      treeRechnungen = new JTree();
      scrPanKontakte = new JScrollPane();
      treeKontakte = new JTree();
      scrPanMarketing = new JScrollPane();
      treeMarketing = new JTree();
      scrPanLeistungen = new JScrollPane();
      treeLeistungen = new JTree();
      scrPanAngebote = new JScrollPane();
      treeAngebote = new JTree();
      spltData = new JSplitPane();
      tabpanLeft = new JTabbedPane();
      tabpanRight = new JTabbedPane();
      mnuMain = new JMenuBar();
      mnuDatei = new JMenu();
      mniBeenden = new JMenuItem();
      mnuBetrieb = new JMenu();
      mniAbrechnung = new JMenuItem();
      mniAuswertungen = new JMenuItem();
      mnuEinrichten = new JMenu();
      mniPasswort = new JMenuItem();
      jSeparator11 = new JSeparator();
      mnuMitarbeiter = new JMenu();
      mniMitarbeiterBearbeiten = new JMenuItem();
      mniMitarbeiterNeu = new JMenuItem();
      mniMitarbeiterLoeschen = new JMenuItem();
      jSeparator10 = new JSeparator();
      mniMitarbeiterRollen = new JMenuItem();
      jSeparator4 = new JSeparator();
      mnuLeistungen = new JMenu();
      mniEinteilungen = new JMenuItem();
      mniKodierungen = new JMenuItem();
      mniEigenschaftsleisten = new JMenuItem();
      jSeparator5 = new JSeparator();
      mniTkomarten = new JMenuItem();
      mniMehrwertsteuer = new JMenuItem();
      mniMengeneinheiten = new JMenuItem();
      mnuHilfe = new JMenu();
      mniInfo = new JMenuItem();


      // Menü-Komponenten definieren
      pupTabpanel.setFont(new java.awt.Font("Dialog", 0, 12));

      // Font style 0 is Font.PLAIN. Menu items take their font from the look and feel, not from
      // their parent menu, so each item sets Dialog, plain, 12 point on its own.
      mniPost.setFont(new java.awt.Font("Dialog", 0, 12));
      mniPost.setMnemonic('S');
      mniPost.setText("Speichern");
      // Each listener only forwards to a handler method of this frame. Swing calls it on the event
      // dispatch thread.
      mniPost.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniPostActionPerformed(evt);
         }
      });

      // Items appear in the popup in the order they are added.
      pupTabpanel.add(mniPost);

      mniRevert.setFont(new java.awt.Font("Dialog", 0, 12));
      mniRevert.setMnemonic('V');
      mniRevert.setText("Verwerfen");
      mniRevert.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniRevertActionPerformed(evt);
         }
      });

      pupTabpanel.add(mniRevert);

      mniClear.setFont(new java.awt.Font("Dialog", 0, 12));
      mniClear.setMnemonic('N');
      mniClear.setText("Neu");
      mniClear.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniClearActionPerformed(evt);
         }
      });

      pupTabpanel.add(mniClear);

      mniRequery.setFont(new Font("Dialog", 0, 12));
      mniRequery.setMnemonic('A');
      mniRequery.setText("Aktualisieren");
      mniRequery.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniRequeryActionPerformed(evt);
         }
      });

      pupTabpanel.add(mniRequery);

      mniDelete.setFont(new Font("Dialog", 0, 12));
      mniDelete.setMnemonic('L');
      mniDelete.setText("Löschen ...");
      mniDelete.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniDeleteActionPerformed(evt);
         }
      });

      pupTabpanel.add(mniDelete);

      pupTabpanel.add(jSeparator1);

      mniClose.setFont(new Font("Dialog", 0, 12));
      mniClose.setText("Schließen");
      mniClose.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniCloseActionPerformed(evt);
         }
      });

      pupTabpanel.add(mniClose);

      mniCloseAll.setFont(new Font("Dialog", 0, 12));
      mniCloseAll.setText("Alle schließen");
      mniCloseAll.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniCloseAllActionPerformed(evt);
         }
      });

      pupTabpanel.add(mniCloseAll);

      pupTabpanel.add(jSeparator6);

      mniMove.setFont(new Font("Dialog", 0, 12));
      // setMnemonic(char) maps a lowercase letter to the key code of its uppercase form, so 'e'
      // and 'E' select the same key. Mnemonics in a popup work only while it is open.
      mniMove.setMnemonic('e');
      mniMove.setText("Andere Seite");
      mniMove.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniMoveActionPerformed(evt);
         }
      });

      pupTabpanel.add(mniMove);

      pupAngebote.setFont(new java.awt.Font("Dialog", 0, 12));

      mniAngeboteNeu.setFont(new Font("Dialog", 0, 12));
      mniAngeboteNeu.setText("Neues Angebot ...");
      // Disabled items stay visible in the popup, greyed out, and ignore clicks and mnemonics. No
      // step in this method enables them.
      mniAngeboteNeu.setEnabled(false);
      mniAngeboteNeu.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniAngeboteNeuActionPerformed(evt);
         }
      });

      pupAngebote.add(mniAngeboteNeu);

      mniAngeboteDuplizieren.setFont(new Font("Dialog", 0, 12));
      mniAngeboteDuplizieren.setText("Vorhandenes Angebot duplizieren ...");
      mniAngeboteDuplizieren.setEnabled(false);
      mniAngeboteDuplizieren.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniAngeboteDuplizierenActionPerformed(evt);
         }
      });

      pupAngebote.add(mniAngeboteDuplizieren);

      mniAngeboteHinzufuegen.setFont(new Font("Dialog", 0, 12));
      mniAngeboteHinzufuegen.setText("Angebot hinzufügen ...");
      mniAngeboteHinzufuegen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniAngeboteHinzufuegenActionPerformed(evt);
         }
      });

      pupAngebote.add(mniAngeboteHinzufuegen);

      mniAngeboteOeffnen.setFont(new Font("Dialog", 0, 12));
      mniAngeboteOeffnen.setText("Angebot öffnen ...");
      mniAngeboteOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniAngeboteOeffnenActionPerformed(evt);
         }
      });

      pupAngebote.add(mniAngeboteOeffnen);

      mniAngeboteLoeschen.setFont(new Font("Dialog", 0, 12));
      mniAngeboteLoeschen.setText("Angebot löschen ...");
      mniAngeboteLoeschen.setEnabled(false);
      mniAngeboteLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniAngeboteLoeschenActionPerformed(evt);
         }
      });

      pupAngebote.add(mniAngeboteLoeschen);

      pupAngebot.setFont(new java.awt.Font("Dialog", 0, 12));

      mniAngebotOeffnen.setFont(new Font("Dialog", 0, 12));
      mniAngebotOeffnen.setText("Öffnen");
      mniAngebotOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniAngebotOeffnenActionPerformed(evt);
         }
      });

      pupAngebot.add(mniAngebotOeffnen);

      mniAngebotEntfernen.setFont(new Font("Dialog", 0, 12));
      mniAngebotEntfernen.setText("Aus der Liste entfernen");
      mniAngebotEntfernen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniAngebotEntfernenActionPerformed(evt);
         }
      });

      pupAngebot.add(mniAngebotEntfernen);

      mniAngebotLoeschen.setFont(new Font("Dialog", 0, 12));
      mniAngebotLoeschen.setText("Löschen ...");
      mniAngebotLoeschen.setEnabled(false);
      mniAngebotLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniAngebotLoeschenActionPerformed(evt);
         }
      });

      pupAngebot.add(mniAngebotLoeschen);

      pupProjekte.setFont(new java.awt.Font("Dialog", 0, 12));


      mniProjekteNeu.setFont(new Font("Dialog", 0, 12));
      mniProjekteNeu.setMnemonic('N');
      mniProjekteNeu.setText("Neues Projekt ...");
      mniProjekteNeu.setEnabled(false);
      mniProjekteNeu.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniProjekteNeuActionPerformed(evt);
         }
      });

      pupProjekte.add(mniProjekteNeu);

      mniProjekteHinzufuegen.setFont(new Font("Dialog", 0, 12));
      mniProjekteHinzufuegen.setMnemonic('H');
      mniProjekteHinzufuegen.setText("Projekt hinzufügen ...");
      mniProjekteHinzufuegen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniProjekteHinzufuegenActionPerformed(evt);
         }
      });

      pupProjekte.add(mniProjekteHinzufuegen);

      mniProjekteOeffnen.setFont(new Font("Dialog", 0, 12));
      mniProjekteOeffnen.setMnemonic('B');
      mniProjekteOeffnen.setText("Projekt öffnen ...");
      mniProjekteOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniProjekteOeffnenActionPerformed(evt);
         }
      });

      pupProjekte.add(mniProjekteOeffnen);

      mniProjekteLoeschen.setFont(new Font("Dialog", 0, 12));
      mniProjekteLoeschen.setMnemonic('L');
      mniProjekteLoeschen.setText("Projekt löschen ...");
      mniProjekteLoeschen.setEnabled(false);
      mniProjekteLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniProjekteLoeschenActionPerformed(evt);
         }
      });

      pupProjekte.add(mniProjekteLoeschen);

      pupProjekt.setFont(new java.awt.Font("Dialog", 0, 12));


      mniProjektOeffnen.setFont(new Font("Dialog", 0, 12));
      mniProjektOeffnen.setMnemonic('B');
      mniProjektOeffnen.setText("Öffnen");
      mniProjektOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniProjektOeffnenActionPerformed(evt);
         }
      });

      pupProjekt.add(mniProjektOeffnen);

      mniProjektEntfernen.setFont(new Font("Dialog", 0, 12));
      mniProjektEntfernen.setMnemonic('E');
      mniProjektEntfernen.setText("Aus der Liste entfernen");
      mniProjektEntfernen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniProjektEntfernenActionPerformed(evt);
         }
      });

      pupProjekt.add(mniProjektEntfernen);

      mniProjektLoeschen.setFont(new Font("Dialog", 0, 12));
      mniProjektLoeschen.setText("Löschen ...");
      mniProjektLoeschen.setEnabled(false);
      mniProjektLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniProjektLoeschenActionPerformed(evt);
         }
      });

      pupProjekt.add(mniProjektLoeschen);

      pupProjekt.add(jSeparator3);

      mniProjektAuftragNeu.setFont(new Font("Dialog", 0, 12));
      mniProjektAuftragNeu.setMnemonic('e');
      mniProjektAuftragNeu.setText("Neuer Auftrag ...");
      mniProjektAuftragNeu.setEnabled(false);
      mniProjektAuftragNeu.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniProjektAuftragNeuActionPerformed(evt);
         }
      });

      pupProjekt.add(mniProjektAuftragNeu);

      mniProjektAuftragAusAngebot.setFont(new Font("Dialog", 0, 12));
      mniProjektAuftragAusAngebot.setMnemonic('b');
      mniProjektAuftragAusAngebot.setText("Neuer Auftrag aus Angebot ...");
      mniProjektAuftragAusAngebot.setEnabled(false);
      mniProjektAuftragAusAngebot.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniProjektAuftragAusAngebotActionPerformed(evt);
         }
      });

      pupProjekt.add(mniProjektAuftragAusAngebot);

      mniProjektAuftragHinzufuegen.setFont(new Font("Dialog", 0, 12));
      mniProjektAuftragHinzufuegen.setMnemonic('c');
      mniProjektAuftragHinzufuegen.setText("Auftrag hinzufügen ...");
      mniProjektAuftragHinzufuegen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniProjektAuftragHinzufuegenActionPerformed(evt);
         }
      });

      pupProjekt.add(mniProjektAuftragHinzufuegen);

      mniProjektAuftragOeffnen.setFont(new Font("Dialog", 0, 12));
      mniProjektAuftragOeffnen.setMnemonic('A');
      mniProjektAuftragOeffnen.setText("Auftrag öffnen ...");
      mniProjektAuftragOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniProjektAuftragOeffnenActionPerformed(evt);
         }
      });

      pupProjekt.add(mniProjektAuftragOeffnen);

      mniProjektAuftragLoeschen.setFont(new Font("Dialog", 0, 12));
      mniProjektAuftragLoeschen.setText("Auftrag löschen ...");
      mniProjektAuftragLoeschen.setEnabled(false);
      mniProjektAuftragLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniProjektAuftragLoeschenActionPerformed(evt);
         }
      });

      pupProjekt.add(mniProjektAuftragLoeschen);


      pupAuftrag.setFont(new java.awt.Font("Dialog", 0, 12));

      mniAuftragOeffnen.setFont(new Font("Dialog", 0, 12));
      mniAuftragOeffnen.setMnemonic('B');
      mniAuftragOeffnen.setText("Öffnen");
      mniAuftragOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniAuftragOeffnenActionPerformed(evt);
         }
      });

      pupAuftrag.add(mniAuftragOeffnen);

      mniAuftragEntfernen.setFont(new Font("Dialog", 0, 12));
      mniAuftragEntfernen.setMnemonic('E');
      mniAuftragEntfernen.setText("Aus der Liste entfernen");
      mniAuftragEntfernen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniAuftragEntfernenActionPerformed(evt);
         }
      });

      pupAuftrag.add(mniAuftragEntfernen);

      mniAuftragLoeschen.setFont(new Font("Dialog", 0, 12));
      mniAuftragLoeschen.setText("Löschen ...");
      mniAuftragLoeschen.setEnabled(false);
      mniAuftragLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniAuftragLoeschenActionPerformed(evt);
         }
      });

      pupAuftrag.add(mniAuftragLoeschen);

      pupAuftrag.add(jSeparator9);

      mniAuftragAbrechnen.setFont(new Font("Dialog", 0, 12));
      mniAuftragAbrechnen.setMnemonic('L');
      mniAuftragAbrechnen.setText("Leistungen abrechnen ...");
      mniAuftragAbrechnen.setEnabled(false);
      mniAuftragAbrechnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniAuftragAbrechnenActionPerformed(evt);
         }
      });

      pupAuftrag.add(mniAuftragAbrechnen);


      pupRechnungen.setFont(new java.awt.Font("Dialog", 0, 12));


      mniRechnungenOeffnen.setFont(new Font("Dialog", 0, 12));
      mniRechnungenOeffnen.setText("Rechnung öffnen ...");
      mniRechnungenOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniRechnungenOeffnenActionPerformed(evt);
         }
      });

      pupRechnungen.add(mniRechnungenOeffnen);

      pupRechnungen.add(jSeparator13);

      mniRechnungenNeu.setFont(new Font("Dialog", 0, 12));
      mniRechnungenNeu.setText("Neue Rechnung ...");
      mniRechnungenNeu.setEnabled(false);
      mniRechnungenNeu.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniRechnungenNeuActionPerformed(evt);
         }
      });

      pupRechnungen.add(mniRechnungenNeu);

      mniRechnungenNeuAusAuftrag.setFont(new Font("Dialog", 0, 12));
      mniRechnungenNeuAusAuftrag.setText("... aus Auftrag ...");
      mniRechnungenNeuAusAuftrag.setEnabled(false);
      mniRechnungenNeuAusAuftrag.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniRechnungenNeuAusAuftragActionPerformed(evt);
         }
      });

      pupRechnungen.add(mniRechnungenNeuAusAuftrag);

      mniRechnungenNeuAusAbrechnung.setFont(new Font("Dialog", 0, 12));
      mniRechnungenNeuAusAbrechnung.setText("... aus Abrechnung ...");
      mniRechnungenNeuAusAbrechnung.setEnabled(false);
      mniRechnungenNeuAusAbrechnung.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniRechnungenNeuAusAbrechnungActionPerformed(evt);
         }
      });

      pupRechnungen.add(mniRechnungenNeuAusAbrechnung);

      mniRechnungenNeuAusRechnung.setFont(new Font("Dialog", 0, 12));
      mniRechnungenNeuAusRechnung.setText("... aus Rechnung ...");
      mniRechnungenNeuAusRechnung.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniRechnungenNeuAusRechnungActionPerformed(evt);
         }
      });

      pupRechnungen.add(mniRechnungenNeuAusRechnung);

      pupRechnungen.add(jSeparator2);

      mniRechnungenHinzufuegen.setFont(new Font("Dialog", 0, 12));
      mniRechnungenHinzufuegen.setText("Rechnung hinzufügen ...");
      mniRechnungenHinzufuegen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniRechnungenHinzufuegenActionPerformed(evt);
         }
      });

      pupRechnungen.add(mniRechnungenHinzufuegen);

      mniRechnungenLoeschen.setFont(new Font("Dialog", 0, 12));
      mniRechnungenLoeschen.setText("Rechnung löschen ...");
      mniRechnungenLoeschen.setEnabled(false);
      mniRechnungenLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniRechnungenLoeschenActionPerformed(evt);
         }
      });

      pupRechnungen.add(mniRechnungenLoeschen);


      pupRechnung.setFont(new java.awt.Font("Dialog", 0, 12));


      mniRechnungOeffnen.setFont(new Font("Dialog", 0, 12));
      mniRechnungOeffnen.setText("Öffnen");
      mniRechnungOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniRechnungOeffnenActionPerformed(evt);
         }
      });

      pupRechnung.add(mniRechnungOeffnen);

      mniRechnungEntfernen.setFont(new Font("Dialog", 0, 12));
      mniRechnungEntfernen.setText("Aus der Liste entfernen");
      mniRechnungEntfernen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniRechnungEntfernenActionPerformed(evt);
         }
      });

      pupRechnung.add(mniRechnungEntfernen);

      mniRechnungLoeschen.setFont(new Font("Dialog", 0, 12));
      mniRechnungLoeschen.setText("Löschen ...");
      mniRechnungLoeschen.setEnabled(false);
      mniRechnungLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniRechnungLoeschenActionPerformed(evt);
         }
      });

      pupRechnung.add(mniRechnungLoeschen);


      pupFirmen.setFont(new java.awt.Font("Dialog", 0, 12));


      mniFirmenNeu.setFont(new Font("Dialog", 0, 12));
      mniFirmenNeu.setMnemonic('A');
      mniFirmenNeu.setText("Neue Firma ...");
      mniFirmenNeu.setEnabled(false);
      mniFirmenNeu.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniFirmenNeuActionPerformed(evt);
         }
      });

      pupFirmen.add(mniFirmenNeu);

      mniFirmenHinzufuegen.setFont(new Font("Dialog", 0, 12));
      mniFirmenHinzufuegen.setMnemonic('S');
      mniFirmenHinzufuegen.setText("Firma hinzufügen ...");
      mniFirmenHinzufuegen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniFirmenHinzufuegenActionPerformed(evt);
         }
      });

      pupFirmen.add(mniFirmenHinzufuegen);

      mniFirmenOeffnen.setFont(new Font("Dialog", 0, 12));
      mniFirmenOeffnen.setMnemonic('B');
      mniFirmenOeffnen.setText("Firma öffnen ...");
      mniFirmenOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniFirmenOeffnenActionPerformed(evt);
         }
      });

      pupFirmen.add(mniFirmenOeffnen);

      mniFirmenLoeschen.setFont(new Font("Dialog", 0, 12));
      mniFirmenLoeschen.setText("Firma löschen ...");
      mniFirmenLoeschen.setEnabled(false);
      mniFirmenLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniFirmenLoeschenActionPerformed(evt);
         }
      });

      pupFirmen.add(mniFirmenLoeschen);


      pupFirma.setFont(new java.awt.Font("Dialog", 0, 12));


      mniFirmaOeffnen.setFont(new Font("Dialog", 0, 12));
      mniFirmaOeffnen.setMnemonic('B');
      mniFirmaOeffnen.setText("Öffnen");
      mniFirmaOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniFirmaOeffnenActionPerformed(evt);
         }
      });

      pupFirma.add(mniFirmaOeffnen);

      mniFirmaEntfernen.setFont(new Font("Dialog", 0, 12));
      mniFirmaEntfernen.setMnemonic('E');
      mniFirmaEntfernen.setText("Aus der Liste entfernen");
      mniFirmaEntfernen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniFirmaEntfernenActionPerformed(evt);
         }
      });

      pupFirma.add(mniFirmaEntfernen);

      mniFirmaLoeschen.setFont(new Font("Dialog", 0, 12));
      mniFirmaLoeschen.setText("Löschen ...");
      mniFirmaLoeschen.setEnabled(false);
      mniFirmaLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniFirmaLoeschenActionPerformed(evt);
         }
      });

      pupFirma.add(mniFirmaLoeschen);

      pupFirma.add(jSeparator7);

      mniFirmaAnsprechpartnerNeu.setFont(new Font("Dialog", 0, 12));
      mniFirmaAnsprechpartnerNeu.setMnemonic('N');
      mniFirmaAnsprechpartnerNeu.setText("Neuen Ansprechpartner anlegen ...");
      mniFirmaAnsprechpartnerNeu.setEnabled(false);
      mniFirmaAnsprechpartnerNeu.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniFirmaAnsprechpartnerNeuActionPerformed(evt);
         }
      });

      pupFirma.add(mniFirmaAnsprechpartnerNeu);

      mniFirmaAnsprechpartnerHinzufuegen.setFont(new Font("Dialog", 0, 12));
      mniFirmaAnsprechpartnerHinzufuegen.setMnemonic('H');
      mniFirmaAnsprechpartnerHinzufuegen.setText("Ansprechpartner hinzufügen ...");
      mniFirmaAnsprechpartnerHinzufuegen.setEnabled(false);
      mniFirmaAnsprechpartnerHinzufuegen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniFirmaAnsprechpartnerHinzufuegenActionPerformed(evt);
         }
      });

      pupFirma.add(mniFirmaAnsprechpartnerHinzufuegen);


      pupAnsprechpartner.setFont(new java.awt.Font("Dialog", 0, 12));


      mniAnsprechpartnerOeffnen.setFont(new Font("Dialog", 0, 12));
      mniAnsprechpartnerOeffnen.setMnemonic('B');
      mniAnsprechpartnerOeffnen.setText("Öffnen");
      mniAnsprechpartnerOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniAnsprechpartnerOeffnenActionPerformed(evt);
         }
      });

      pupAnsprechpartner.add(mniAnsprechpartnerOeffnen);


      pupPersonen.setFont(new java.awt.Font("Dialog", 0, 12));


      mniPersonenNeu.setFont(new Font("Dialog", 0, 12));
      mniPersonenNeu.setMnemonic('N');
      mniPersonenNeu.setText("Neue Person ..");
      mniPersonenNeu.setEnabled(false);
      mniPersonenNeu.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniPersonenNeuActionPerformed(evt);
         }
      });

      pupPersonen.add(mniPersonenNeu);

      mniPersonenHinzufuegen.setFont(new Font("Dialog", 0, 12));
      mniPersonenHinzufuegen.setText("Person hinzufügen ...");
      mniPersonenHinzufuegen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniPersonenHinzufuegenActionPerformed(evt);
         }
      });

      pupPersonen.add(mniPersonenHinzufuegen);

      mniPersonenOeffnen.setFont(new Font("Dialog", 0, 12));
      mniPersonenOeffnen.setMnemonic('B');
      mniPersonenOeffnen.setText("Person öffnen ...");
      mniPersonenOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniPersonenOeffnenActionPerformed(evt);
         }
      });

      pupPersonen.add(mniPersonenOeffnen);

      mniPersonenLoeschen.setFont(new Font("Dialog", 0, 12));
      mniPersonenLoeschen.setText("Person löschen ...");
      mniPersonenLoeschen.setEnabled(false);
      mniPersonenLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniPersonenLoeschenActionPerformed(evt);
         }
      });

      pupPersonen.add(mniPersonenLoeschen);


      pupPerson.setFont(new java.awt.Font("Dialog", 0, 12));

      mniPersonOeffnen.setFont(new Font("Dialog", 0, 12));
      mniPersonOeffnen.setMnemonic('B');
      mniPersonOeffnen.setText("Öffnen");
      mniPersonOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniPersonOeffnenActionPerformed(evt);
         }
      });

      pupPerson.add(mniPersonOeffnen);

      mniPersonEntfernen.setFont(new Font("Dialog", 0, 12));
      mniPersonEntfernen.setMnemonic('E');
      mniPersonEntfernen.setText("Aus der Liste entfernen");
      mniPersonEntfernen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniPersonEntfernenActionPerformed(evt);
         }
      });

      pupPerson.add(mniPersonEntfernen);

      mniPersonLoeschen.setFont(new Font("Dialog", 0, 12));
      mniPersonLoeschen.setText("Löschen ...");
      mniPersonLoeschen.setEnabled(false);
      mniPersonLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniPersonLoeschenActionPerformed(evt);
         }
      });

      pupPerson.add(mniPersonLoeschen);


      pupLeistungen.setFont(new java.awt.Font("Dialog", 0, 12));

      mniLeistungenNeu.setFont(new Font("Dialog", 0, 12));
      mniLeistungenNeu.setMnemonic('N');
      mniLeistungenNeu.setText("Neue Leistung ...");
      mniLeistungenNeu.setEnabled(false);
      mniLeistungenNeu.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniLeistungenNeuActionPerformed(evt);
         }
      });

      pupLeistungen.add(mniLeistungenNeu);

      mniLeistungenHinzufuegen.setFont(new Font("Dialog", 0, 12));
      mniLeistungenHinzufuegen.setMnemonic('S');
      mniLeistungenHinzufuegen.setText("Leistung hinzufuegen ...");
      mniLeistungenHinzufuegen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniLeistungenHinzufuegenActionPerformed(evt);
         }
      });

      pupLeistungen.add(mniLeistungenHinzufuegen);

      mniLeistungenOeffnen.setFont(new Font("Dialog", 0, 12));
      mniLeistungenOeffnen.setMnemonic('B');
      mniLeistungenOeffnen.setText("Leistung öffnen ...");
      mniLeistungenOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniLeistungenOeffnenActionPerformed(evt);
         }
      });

      pupLeistungen.add(mniLeistungenOeffnen);

      mniLeistungenLoeschen.setFont(new Font("Dialog", 0, 12));
      mniLeistungenLoeschen.setText("Leistung löschen ...");
      mniLeistungenLoeschen.setEnabled(false);
      mniLeistungenLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniLeistungenLoeschenActionPerformed(evt);
         }
      });

      pupLeistungen.add(mniLeistungenLoeschen);


      pupLeistung.setFont(new java.awt.Font("Dialog", 0, 12));

      mniLeistungOeffnen.setFont(new Font("Dialog", 0, 12));
      mniLeistungOeffnen.setMnemonic('B');
      mniLeistungOeffnen.setText("Öffnen");
      mniLeistungOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniLeistungOeffnenActionPerformed(evt);
         }
      });

      pupLeistung.add(mniLeistungOeffnen);

      mniLeistungEntfernen.setFont(new Font("Dialog", 0, 12));
      mniLeistungEntfernen.setMnemonic('E');
      mniLeistungEntfernen.setText("Entfernen");
      mniLeistungEntfernen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniLeistungEntfernenActionPerformed(evt);
         }
      });

      pupLeistung.add(mniLeistungEntfernen);

      mniLeistungLoeschen.setFont(new Font("Dialog", 0, 12));
      mniLeistungLoeschen.setText("Löschen ...");
      mniLeistungLoeschen.setEnabled(false);
      mniLeistungLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniLeistungLoeschenActionPerformed(evt);
         }
      });

      pupLeistung.add(mniLeistungLoeschen);

      pupLeistung.add(jSeparator8);

      mniLeistungChargeNeu.setFont(new Font("Dialog", 0, 12));
      mniLeistungChargeNeu.setText("Neue Charge ...");
      mniLeistungChargeNeu.setEnabled(false);
      mniLeistungChargeNeu.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniLeistungChargeNeuActionPerformed(evt);
         }
      });

      pupLeistung.add(mniLeistungChargeNeu);

      mniLeistungChargeHinzufuegen.setFont(new Font("Dialog", 0, 12));
      mniLeistungChargeHinzufuegen.setText("Charge hinzufügen ...");
      mniLeistungChargeHinzufuegen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniLeistungChargeHinzufuegenActionPerformed(evt);
         }
      });

      pupLeistung.add(mniLeistungChargeHinzufuegen);

      mniLeistungChargeOeffnen.setFont(new Font("Dialog", 0, 12));
      mniLeistungChargeOeffnen.setText("Charge öffnen ...");
      mniLeistungChargeOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniLeistungChargeOeffnenActionPerformed(evt);
         }
      });

      pupLeistung.add(mniLeistungChargeOeffnen);

      mniLeistungChargeLoeschen.setFont(new Font("Dialog", 0, 12));
      mniLeistungChargeLoeschen.setText("Charge löschen ...");
      mniLeistungChargeLoeschen.setEnabled(false);
      mniLeistungChargeLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniLeistungChargeLoeschenActionPerformed(evt);
         }
      });

      pupLeistung.add(mniLeistungChargeLoeschen);


      pupCharge.setFont(new java.awt.Font("Dialog", 0, 12));

      mniChargeOeffnen.setFont(new Font("Dialog", 0, 12));
      mniChargeOeffnen.setMnemonic('B');
      mniChargeOeffnen.setText("Öffnen");
      mniChargeOeffnen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniChargeOeffnenActionPerformed(evt);
         }
      });

      pupCharge.add(mniChargeOeffnen);

      mniChargeEntfernen.setFont(new Font("Dialog", 0, 12));
      mniChargeEntfernen.setMnemonic('e');
      mniChargeEntfernen.setText("Aus der Liste entfernen");
      mniChargeEntfernen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniChargeEntfernenActionPerformed(evt);
         }
      });

      pupCharge.add(mniChargeEntfernen);

      mniChargeLoeschen.setFont(new Font("Dialog", 0, 12));
      mniChargeLoeschen.setMnemonic('L');
      mniChargeLoeschen.setText("Löschen ...");
      mniChargeLoeschen.setEnabled(false);
      mniChargeLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniChargeLoeschenActionPerformed(evt);
         }
      });

      pupCharge.add(mniChargeLoeschen);

      // Closing the window through its title bar does nothing on its own. Only formWindowClosing,
      // registered just below, reacts to it. With the default close operation the frame would be
      // hidden no matter what that handler does.
      setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      setTitle("fendatec");
      // This lower bound also holds against pack. The frame is kept at no less than 800 × 600,
      // even if the preferred sizes below add up to less, such as 780 × 580 for the main split.
      setMinimumSize(new java.awt.Dimension(800, 600));
      addWindowListener(new java.awt.event.WindowAdapter() {
         public void windowClosing(java.awt.event.WindowEvent evt) {
            formWindowClosing(evt);
         }
      });

      jPanel3.setLayout(new GridBagLayout());

      // The footer uses 10 point, smaller than the 12 point used everywhere else.
      lblCopyright.setFont(new java.awt.Font("Dialog", 0, 10));
      lblCopyright.setText("http://www.vendor-site.example");
      // A default GridBagConstraints centres the single label in the footer panel.
      jPanel3.add(lblCopyright, new GridBagConstraints());

      // A JFrame content pane uses BorderLayout, so footer, toolbar and main split go to SOUTH,
      // NORTH and CENTER. On resize, CENTER takes all the space left over.
      getContentPane().add(jPanel3, BorderLayout.SOUTH);

      jPanel2.setLayout(new BorderLayout());

      // A non-floatable toolbar cannot be dragged out of the NORTH slot of jPanel2. Rollover draws
      // button borders only while the mouse is over a button.
      tbControl.setFloatable(false);
      tbControl.setRollover(true);
      // Five pixels of space on the left edge only.
      tbControl.setMargin(new Insets(0, 5, 0, 0));

      // Buttons  definieren
      cmdTbPost.setFont(new java.awt.Font("Dialog", 0, 12));
      // The leading slash resolves the image from the classpath root, not relative to the fendatec
      // package. getResource returns null when the file is not on the classpath, and ImageIcon
      // does not accept a null URL. So a missing image stops the frame from being built. The same
      // holds for every icon below.
      cmdTbPost.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/save.png")));
      cmdTbPost.setToolTipText("Speichern");
      cmdTbPost.setEnabled(false);
      // Clicking an unfocusable button leaves keyboard focus where it was. The tab pane that last
      // gained focus keeps it while the toolbar buttons are used.
      cmdTbPost.setFocusable(false);
      cmdTbPost.setHorizontalTextPosition(SwingConstants.CENTER);
      cmdTbPost.setPreferredSize(new java.awt.Dimension(28, 28));
      cmdTbPost.setVerticalTextPosition(SwingConstants.BOTTOM);
      cmdTbPost.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            cmdTbPostActionPerformed(evt);
         }
      });

      tbControl.add(cmdTbPost);

      cmdTbRevert.setFont(new java.awt.Font("Dialog", 0, 12));
      cmdTbRevert.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/delete.png")));
      cmdTbRevert.setToolTipText("Verwerfen");
      cmdTbRevert.setEnabled(false);
      cmdTbRevert.setFocusable(false);
      cmdTbRevert.setHorizontalTextPosition(SwingConstants.CENTER);
      cmdTbRevert.setPreferredSize(new java.awt.Dimension(28, 28));
      cmdTbRevert.setVerticalTextPosition(SwingConstants.BOTTOM);
      cmdTbRevert.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            cmdTbRevertActionPerformed(evt);
         }
      });

      tbControl.add(cmdTbRevert);

      cmdTbRequery.setFont(new java.awt.Font("Dialog", 0, 12));
      cmdTbRequery.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/reload.png")));
      cmdTbRequery.setToolTipText("Aktualisieren");
      cmdTbRequery.setEnabled(false);
      cmdTbRequery.setFocusable(false);
      cmdTbRequery.setHorizontalTextPosition(SwingConstants.CENTER);
      cmdTbRequery.setPreferredSize(new java.awt.Dimension(28, 28));
      cmdTbRequery.setVerticalTextPosition(SwingConstants.BOTTOM);
      cmdTbRequery.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            cmdTbRequeryActionPerformed(evt);
         }
      });

      tbControl.add(cmdTbRequery);

      // Separates the three editing buttons from Move. A JToolBar.Separator is sized by the
      // toolbar rather than drawn as a menu line.
      tbControl.add(jSeparator12);

      cmdTbMove.setFont(new java.awt.Font("Dialog", 0, 12));
      cmdTbMove.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/inverse.png")));
      cmdTbMove.setToolTipText("Tab auf andere Seite");
      cmdTbMove.setEnabled(false);
      cmdTbMove.setFocusable(false);
      cmdTbMove.setHorizontalTextPosition(SwingConstants.CENTER);
      // Move also fixes its minimum and maximum size at 28 × 28, so the toolbar's box layout can
      // neither squeeze nor stretch it.
      cmdTbMove.setMaximumSize(new java.awt.Dimension(28, 28));
      cmdTbMove.setMinimumSize(new java.awt.Dimension(28, 28));
      cmdTbMove.setPreferredSize(new java.awt.Dimension(28, 28));
      cmdTbMove.setVerticalTextPosition(SwingConstants.BOTTOM);
      cmdTbMove.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            cmdTbMoveActionPerformed(evt);
         }
      });

      tbControl.add(cmdTbMove);

      jPanel1.setLayout(new GridBagLayout());
      lblInfo.setText("Willkommen bei fendatec !");
      // With weights of 1.0 the label's cell takes all spare room of jPanel1. The default CENTER
      // anchor then keeps the welcome text in the middle of that room.
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      jPanel1.add(lblInfo, gridBagConstraints);
      // The info panel comes after the buttons and has no fixed maximum size, so it fills the rest
      // of the toolbar row to their right.
      tbControl.add(jPanel1);

      jPanel2.add(tbControl, BorderLayout.CENTER);

      getContentPane().add(jPanel2, BorderLayout.NORTH);

      // Initial width of the navigation column in pixels. The data area gets the rest.
      spltMain.setDividerLocation(160);
      spltMain.setDividerSize(4);
      spltMain.setPreferredSize(new java.awt.Dimension(780, 580));
      // Called after a resize has given the main split its new size.
      spltMain.addComponentListener(new java.awt.event.ComponentAdapter() {
         public void componentResized(java.awt.event.ComponentEvent evt) {
            spltMainComponentResized(evt);
         }
      });

      panNavigation.setLayout(new java.awt.BorderLayout());

      // Initial height of the tree area in pixels. The section buttons get whatever remains below
      // the 4 pixel divider.
      spltNavigation.setDividerLocation(380);
      spltNavigation.setDividerSize(4);
      // In a vertical split the "left" component is the top one. setLeftComponent below therefore
      // puts the tree cards above the buttons set as the bottom component.
      spltNavigation.setOrientation(JSplitPane.VERTICAL_SPLIT);
      spltNavigation.setPreferredSize(new java.awt.Dimension(113, 420));
      // Called after a resize has given the navigation split its new size.
      spltNavigation.addComponentListener(new java.awt.event.ComponentAdapter() {
         public void componentResized(java.awt.event.ComponentEvent evt) {
            spltNavigationComponentResized(evt);
         }
      });

      // GridLayout(0, 1) allows any number of rows in a single column. Every cell gets the largest
      // preferred size among the buttons, so the 110 × 25 set on cmdAngebote is a floor for all
      // five. The five buttons need at least 5 × 25 = 125 pixels of height.
      cmdButtons.setLayout(new java.awt.GridLayout(0, 1));

      cmdAngebote.setFont(new java.awt.Font("Dialog", 0, 12));
      cmdAngebote.setMnemonic('A');
      cmdAngebote.setText("Angebote");
      // A disabled toggle button can be selected neither by click nor by its Alt+A mnemonic.
      // cmdRechnungen below starts the same way.
      cmdAngebote.setEnabled(false);
      cmdAngebote.setPreferredSize(new java.awt.Dimension(110, 25));
      cmdAngebote.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            cmdAngeboteActionPerformed(evt);
         }
      });

      // The order of the add calls is the top-to-bottom order of the buttons in the grid.
      cmdButtons.add(cmdAngebote);

      cmdProjekte.setFont(new java.awt.Font("Dialog", 0, 12));
      cmdProjekte.setMnemonic('P');
      cmdProjekte.setText("Projekte");
      cmdProjekte.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            cmdProjekteActionPerformed(evt);
         }
      });

      cmdButtons.add(cmdProjekte);

      cmdRechnungen.setFont(new java.awt.Font("Dialog", 0, 12));
      cmdRechnungen.setMnemonic('R');
      cmdRechnungen.setText("Rechnungen");
      cmdRechnungen.setEnabled(false);
      cmdRechnungen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            cmdRechnungenActionPerformed(evt);
         }
      });

      cmdButtons.add(cmdRechnungen);

      cmdKontakte.setFont(new java.awt.Font("Dialog", 0, 12));
      cmdKontakte.setMnemonic('K');
      cmdKontakte.setText("Kontaktdaten");
      cmdKontakte.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            cmdKontakteActionPerformed(evt);
         }
      });

      cmdButtons.add(cmdKontakte);

      cmdLeistungen.setFont(new java.awt.Font("Dialog", 0, 12));
      cmdLeistungen.setMnemonic('L');
      cmdLeistungen.setText("Leistungen");
      cmdLeistungen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            cmdLeistungenActionPerformed(evt);
         }
      });

      cmdButtons.add(cmdLeistungen);

      spltNavigation.setBottomComponent(cmdButtons);

      // The tree area is a card stack, so only one scroll pane is visible at a time. CardLayout
      // shows the first card added, cardProjekte, until another key is requested.
      panNavTree.setLayout(new CardLayout());

      // Each tree sends mouse clicks, and in most cases typed keys, to a handler of this frame.
      // Trees without a key listener ignore typed keys apart from the JTree defaults.
      treeProjekte.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(java.awt.event.MouseEvent evt) {
            treeProjekteMouseClicked(evt);
         }
      });
      treeProjekte.addKeyListener(new KeyAdapter() {
         public void keyTyped(KeyEvent evt) {
            treeProjekteKeyTyped(evt);
         }
      });
      scrPanProjekte.setViewportView(treeProjekte);

      panNavTree.add(scrPanProjekte, "cardProjekte");

      scrPanBestellungen.setName("cardAngebote");

      treeBestellungen.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(java.awt.event.MouseEvent evt) {
            treeBestellungenMouseClicked(evt);
         }
      });

      scrPanBestellungen.setViewportView(treeBestellungen);

      panNavTree.add(scrPanBestellungen, "cardBestellungen");

      // setName only labels the component. CardLayout finds a card by the string passed to add, so
      // code that switches cards must use exactly those strings.
      scrPanRechnungen.setName("cardRechnungen");

      treeRechnungen.addKeyListener(new KeyAdapter() {
         public void keyTyped(KeyEvent evt) {
            treeRechnungenKeyTyped(evt);
         }
      });
      treeRechnungen.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(java.awt.event.MouseEvent evt) {
            treeRechnungenMouseClicked(evt);
         }
      });

      scrPanRechnungen.setViewportView(treeRechnungen);

      panNavTree.add(scrPanRechnungen, "cardRechnungen");

      treeKontakte.addKeyListener(new KeyAdapter() {
         public void keyTyped(KeyEvent evt) {
            treeKontakteKeyTyped(evt);
         }
      });
      treeKontakte.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(java.awt.event.MouseEvent evt) {
            treeKontakteMouseClicked(evt);
         }
      });
      scrPanKontakte.setViewportView(treeKontakte);

      panNavTree.add(scrPanKontakte, "cardKontakte");

      scrPanMarketing.setName("cardMarketing");

      treeMarketing.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(java.awt.event.MouseEvent evt) {
            treeMarketingMouseClicked(evt);
         }
      });
      scrPanMarketing.setViewportView(treeMarketing);

      panNavTree.add(scrPanMarketing, "cardMarketing");

      scrPanLeistungen.setName("cardLeistungen");

      treeLeistungen.addKeyListener(new KeyAdapter() {
         public void keyTyped(KeyEvent evt) {
            treeLeistungenKeyTyped(evt);
         }
      });
      treeLeistungen.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(java.awt.event.MouseEvent evt) {
            treeLeistungenMouseClicked(evt);
         }
      });
      scrPanLeistungen.setViewportView(treeLeistungen);

      panNavTree.add(scrPanLeistungen, "cardLeistungen");

      scrPanAngebote.setName("cardAngebote");

      treeAngebote.addKeyListener(new KeyAdapter() {
         public void keyTyped(KeyEvent evt) {
            treeAngeboteKeyTyped(evt);
         }
      });
      treeAngebote.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(java.awt.event.MouseEvent evt) {
            treeAngeboteMouseClicked(evt);
         }
      });
      scrPanAngebote.setViewportView(treeAngebote);

      panNavTree.add(scrPanAngebote, "cardAngebote");

      spltNavigation.setLeftComponent(panNavTree);

      panNavigation.add(spltNavigation, BorderLayout.CENTER);

      spltMain.setLeftComponent(panNavigation);

      // Initial divider position in pixels from the left edge of spltData, so the left tab pane
      // starts 500 pixels wide.
      spltData.setDividerLocation(500);
      spltData.setDividerSize(5);
      // A resize weight of 0.5 splits any change in width evenly. Widening the area by 200 pixels
      // moves the divider by 100, so both tab panes grow by 100.
      spltData.setResizeWeight(0.5);
      // Adds arrow buttons on the divider that collapse one side with a single click.
      spltData.setOneTouchExpandable(true);
      spltData.setPreferredSize(new java.awt.Dimension(500, 340));

      tabpanLeft.setFont(new java.awt.Font("Dialog", 0, 12));
      // Both tab panes report clicks, tab switches and focus gain to their own left or right
      // handler, so each side is tracked separately.
      tabpanLeft.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(java.awt.event.MouseEvent evt) {
            tabpanLeftMouseClicked(evt);
         }
      });
      tabpanLeft.addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent evt) {
            tabpanLeftStateChanged(evt);
         }
      });
      tabpanLeft.addFocusListener(new FocusAdapter() {
         public void focusGained(FocusEvent evt) {
            tabpanLeftFocusGained(evt);
         }
      });

      spltData.setLeftComponent(tabpanLeft);

      tabpanRight.setFont(new java.awt.Font("Dialog", 0, 12));
      tabpanRight.addFocusListener(new FocusAdapter() {
         public void focusGained(FocusEvent evt) {
            tabpanRightFocusGained(evt);
         }
      });
      tabpanRight.addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent evt) {
            tabpanRightStateChanged(evt);
         }
      });
      tabpanRight.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mouseClicked(java.awt.event.MouseEvent evt) {
            tabpanRightMouseClicked(evt);
         }
      });

      spltData.setRightComponent(tabpanRight);

      spltMain.setRightComponent(spltData);

      getContentPane().add(spltMain, BorderLayout.CENTER);

      mnuDatei.setMnemonic('D');
      mnuDatei.setText("Datei");
      mnuDatei.setFont(new java.awt.Font("Dialog", 0, 12));

      // Alt+B triggers Beenden from anywhere in the frame, while the mnemonic 'B' works only with
      // the Datei menu open. ActionEvent.ALT_MASK has the same value as InputEvent.ALT_MASK, so it
      // is a valid modifier here.
      mniBeenden.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, ActionEvent.ALT_MASK));
      mniBeenden.setFont(new java.awt.Font("Dialog", 0, 12));
      mniBeenden.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/exit.png")));
      mniBeenden.setMnemonic('B');
      mniBeenden.setText("Beenden");

      mniBeenden.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniBeendenActionPerformed(evt);
         }
      });

      mnuDatei.add(mniBeenden);

      mnuMain.add(mnuDatei);

      mnuBetrieb.setMnemonic('b');
      mnuBetrieb.setText("Betrieb");
      mnuBetrieb.setFont(new java.awt.Font("Dialog", 0, 12));

      mniAbrechnung.setFont(new java.awt.Font("Dialog", 0, 12));
      mniAbrechnung.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/calculator.png")));
      mniAbrechnung.setMnemonic('r');
      mniAbrechnung.setText("Abrechnung");
      mniAbrechnung.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniAbrechnungActionPerformed(evt);
         }
      });

      mnuBetrieb.add(mniAbrechnung);

      mniAuswertungen.setFont(new java.awt.Font("Dialog", 0, 12));
      mniAuswertungen.setMnemonic('w');
      mniAuswertungen.setText("Auswertungen");
      mniAuswertungen.setEnabled(false);
      mniAuswertungen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniAuswertungenActionPerformed(evt);
         }
      });

      mnuBetrieb.add(mniAuswertungen);

      mnuMain.add(mnuBetrieb);

      mnuEinrichten.setMnemonic('E');
      mnuEinrichten.setText("Einrichten");
      mnuEinrichten.setFont(new java.awt.Font("Dialog", 0, 12));

      mniPasswort.setFont(new java.awt.Font("Dialog", 0, 12));
      mniPasswort.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/key.png")));
      mniPasswort.setMnemonic('P');
      mniPasswort.setText("Eigenes Paßwort ändern ...");
      mniPasswort.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniPasswortActionPerformed(evt);
         }
      });

      mnuEinrichten.add(mniPasswort);

      mnuEinrichten.add(jSeparator11);

      mnuMitarbeiter.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/personen.png")));
      mnuMitarbeiter.setMnemonic('M');
      mnuMitarbeiter.setText("Mitarbeiter");
      // A disabled menu cannot be opened. This blocks all four items under it, including those
      // that are enabled themselves.
      mnuMitarbeiter.setEnabled(false);
      mnuMitarbeiter.setFont(new java.awt.Font("Dialog", 0, 12));

      mniMitarbeiterBearbeiten.setFont(new java.awt.Font("Dialog", 0, 12));
      mniMitarbeiterBearbeiten.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/person.png")));
      mniMitarbeiterBearbeiten.setMnemonic('B');
      mniMitarbeiterBearbeiten.setText("Bearbeiten ...");
      mniMitarbeiterBearbeiten.setEnabled(false);
      mniMitarbeiterBearbeiten.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniMitarbeiterBearbeitenActionPerformed(evt);
         }
      });

      mnuMitarbeiter.add(mniMitarbeiterBearbeiten);

      mniMitarbeiterNeu.setFont(new java.awt.Font("Dialog", 0, 12));
      mniMitarbeiterNeu.setMnemonic('N');
      mniMitarbeiterNeu.setText("Neu ...");
      mniMitarbeiterNeu.setEnabled(false);
      mniMitarbeiterNeu.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniMitarbeiterNeuActionPerformed(evt);
         }
      });

      mnuMitarbeiter.add(mniMitarbeiterNeu);

      mniMitarbeiterLoeschen.setFont(new java.awt.Font("Dialog", 0, 12));
      mniMitarbeiterLoeschen.setMnemonic('L');
      mniMitarbeiterLoeschen.setText("Löschen ...");
      mniMitarbeiterLoeschen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniMitarbeiterLoeschenActionPerformed(evt);
         }
      });

      mnuMitarbeiter.add(mniMitarbeiterLoeschen);

      mnuMitarbeiter.add(jSeparator10);

      mniMitarbeiterRollen.setFont(new java.awt.Font("Dialog", 0, 12));
      mniMitarbeiterRollen.setMnemonic('R');
      mniMitarbeiterRollen.setText("Rollen ...");
      mniMitarbeiterRollen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniMitarbeiterRollenActionPerformed(evt);
         }
      });

      mnuMitarbeiter.add(mniMitarbeiterRollen);

      mnuEinrichten.add(mnuMitarbeiter);

      mnuEinrichten.add(jSeparator4);

      mnuLeistungen.setMnemonic('L');
      mnuLeistungen.setText("Leistungen");
      // As with mnuMitarbeiter, disabling the submenu makes all three items below unreachable.
      mnuLeistungen.setEnabled(false);
      mnuLeistungen.setFont(new java.awt.Font("Dialog", 0, 12));

      mniEinteilungen.setFont(new java.awt.Font("Dialog", 0, 12));
      mniEinteilungen.setMnemonic('E');
      mniEinteilungen.setText("Einteilungen ...");
      mniEinteilungen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniEinteilungenActionPerformed(evt);
         }
      });

      mnuLeistungen.add(mniEinteilungen);

      mniKodierungen.setFont(new java.awt.Font("Dialog", 0, 12));
      mniKodierungen.setMnemonic('K');
      mniKodierungen.setText("Kodierte Eigenschaften ...");
      mniKodierungen.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniKodierungenActionPerformed(evt);
         }
      });

      mnuLeistungen.add(mniKodierungen);

      mniEigenschaftsleisten.setFont(new java.awt.Font("Dialog", 0, 12));
      mniEigenschaftsleisten.setMnemonic('l');
      mniEigenschaftsleisten.setText("Eigenschaftsleisten ...");
      mniEigenschaftsleisten.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniEigenschaftsleistenActionPerformed(evt);
         }
      });

      mnuLeistungen.add(mniEigenschaftsleisten);

      mnuEinrichten.add(mnuLeistungen);

      mnuEinrichten.add(jSeparator5);

      mniTkomarten.setFont(new java.awt.Font("Dialog", 0, 12));
      mniTkomarten.setMnemonic('T');

      mniTkomarten.setText("Verbindungssarten ...");
      mniTkomarten.setEnabled(false);
      mniTkomarten.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniTkomartenActionPerformed(evt);
         }
      });

      mnuEinrichten.add(mniTkomarten);

      mniMehrwertsteuer.setFont(new java.awt.Font("Dialog", 0, 12));
      mniMehrwertsteuer.setMnemonic('s');
      mniMehrwertsteuer.setText("Mehrwertsteuer ...");
      mniMehrwertsteuer.setEnabled(false);
      mniMehrwertsteuer.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniMehrwertsteuerActionPerformed(evt);
         }
      });

      mnuEinrichten.add(mniMehrwertsteuer);

      mniMengeneinheiten.setFont(new java.awt.Font("Dialog", 0, 12));
      mniMengeneinheiten.setMnemonic('e');
      mniMengeneinheiten.setText("Mengeneinheiten ...");
      mniMengeneinheiten.setEnabled(false);
      mniMengeneinheiten.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniMengeneinheitenActionPerformed(evt);
         }
      });

      mnuEinrichten.add(mniMengeneinheiten);

      mnuMain.add(mnuEinrichten);

      mnuHilfe.setMnemonic('H');
      mnuHilfe.setText("Hilfe");
      mnuHilfe.setFont(new java.awt.Font("Dialog", 0, 12));

      mniInfo.setFont(new java.awt.Font("Dialog", 0, 12));
      mniInfo.setMnemonic('I');
      mniInfo.setText("Info ...");
      mniInfo.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            mniInfoActionPerformed(evt);
         }
      });

      mnuHilfe.add(mniInfo);

      mnuMain.add(mnuHilfe);

      // The menu bar is set before pack so that its height is counted when the frame is sized.
      setJMenuBar(mnuMain);

      // pack runs last so that it sees every child and the menu bar set just before it. The frame
      // is then sized from their preferred sizes, but never below the 800 × 600 minimum.
      pack();
   }
}
