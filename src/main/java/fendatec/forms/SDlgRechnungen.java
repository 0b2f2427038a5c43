/*
 * Implements a modal search dialog for invoices. The user sets criteria (number, date range,
 * company, recipient, status, row limit), and cmdFetchActionPerformed copies them into the filter
 * of a YQLRechnungen query, fetches, and copies the display strings into the JTable through
 * loadFields. Company and recipient are chosen in nested picker dialogs and kept only as ids, with
 * 0 meaning no filter. Pressing Auswählen stores the chosen row's object id and number in
 * rechnIdSelected and stringSelected, then hides the dialog. A caller that opened it modally then
 * reads them through getSelected and getSelectedAsString, the same pattern this dialog uses with
 * its own pickers.
 */
package fendatec.forms;

import fendatec.dbobjects.YQLRechnungen;
import fendatec.dbobjects.YROPerson;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import projektY.base.YException;
import projektY.base.YUserException;
import projektY.database.YSession;
import projektY.swing.Utils;

public class SDlgRechnungen extends JDialog
{
  private AbstractAction actClose;
  /**
   * Kept for the nested company and person pickers and for loading the chosen person.
   */
  private YSession session;
  /**
   * Query object shared by search, table fill and selection; its row indices must stay aligned
   * with the table rows.
   */
  private YQLRechnungen qlRechnungen;
  private DefaultTableModel tmRechnungen;
  /**
   * Company filter id; 0 means no company filter, and cmdFetchActionPerformed only adds a filter
   * when it is above 0.
   */
  private int firmaId;
  /**
   * Recipient filter id, with the same 0-means-none rule as firmaId.
   */
  private int persId;
  /**
   * Object id of the chosen invoice, or 0 when nothing is chosen; each new search resets it to 0.
   */
  private int rechnIdSelected;
  /**
   * Number text of the chosen invoice, or null when nothing is chosen; it is reset together with
   * rechnIdSelected.
   */
  private String stringSelected;

  
  /**
   * Builds the widgets, wires keyboard shortcuts, centers the window and prepares the query with
   * its seven display fields.
   */
  public SDlgRechnungen(Frame owner, YSession session, boolean modal) throws YException
  {
    super(owner,
          "Rechnungen suchen ...",
          modal);

    // Must run first: the buttons used for key bindings and the table whose model is cast below
    // are created here.
    initComponents();

    /*
     * Aktivierung-Schliessen-Schaltfläche per <Enter> and <Escape>
     * auf das gesamte Hauptfenster.
     */
    getRootPane().setDefaultButton(cmdFetch);
    // Escape closes the dialog through the same handler as the Schließen button, while Enter
    // triggers the search via the default button.
    actClose = new AbstractAction()
    {
      public void actionPerformed(ActionEvent evt)
      {
        cmdCloseActionPerformed(evt);
      }
    };
    // WHEN_IN_FOCUSED_WINDOW makes Escape work no matter which child component has focus.
    cmdClose.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0), "schliessen");
    cmdClose.getActionMap().put("schliessen", actClose);

    // Runs after initComponents has called pack(), so the window already has its final size when
    // it is centered.
    Utils.centerWindow(this);

    this.session = session;
    this.firmaId = 0;
    this.persId = 0;
    this.rechnIdSelected = 0;
    this.stringSelected = null;

    qlRechnungen = new YQLRechnungen(session);
    // Order matters: these seven fields fill table columns 0 to 6 one-to-one in loadFields, so
    // they must match the column headers set in initComponents.
    qlRechnungen.setDispFields(new String[] { "nummer", "empfaenger", "firma", "text", "datum", "betrag", "status" } );

    // Cast is valid because initComponents installed a DefaultTableModel subclass on the table.
    tmRechnungen = (DefaultTableModel)tblRechnungen.getModel();
  }
  
  
  /**
   * Copies the fetched rows into the table model as display strings, cell by cell.
   */
  private void loadFields() throws YException
  {
    int nRows = qlRechnungen.getRowCount();
    // Resizing the model first drops the rows of a previous search, or adds empty ones, so the
    // model has exactly nRows rows before they are filled.
    tmRechnungen.setRowCount(nRows);
    for(int iRow = 0; iRow < nRows; iRow++)
    {
      // Uses the query's display column count; if it ever exceeded the seven table columns,
      // setValueAt would fail on the missing column.
      for(int iCol = 0; iCol < qlRechnungen.getDispColCount(); iCol++)
      {
        tmRechnungen.setValueAt(qlRechnungen.getDispString(iRow, iCol), iRow, iCol);
      }
    }
  }
  
  
  /**
   * Returns the chosen invoice id, or 0 if the dialog was closed without choosing after the last
   * search.
   */
  public int getSelected()
  {
    return rechnIdSelected;
  }
  
  
  /**
   * Returns the chosen invoice's number as text, or null when nothing is chosen.
   */
  public String getSelectedAsString()
  {
    return(stringSelected);
  }
  
  
  /**
   * Lays out criteria at the top, the result table in the center and the Auswählen/Schließen bar
   * at the bottom, with a fixed 600x600 window.
   */
  private void initComponents()//GEN-BEGIN:initComponents
  {
    panGefunden = new JPanel();
    panControl = new JPanel();
    cmdSelect = new JButton();
    cmdClose = new JButton();
    panSpace = new JPanel();
    lblResults = new JLabel();
    scrlRechnungen = new JScrollPane();
    tblRechnungen = new JTable();
    panKriterien = new JPanel();
    jLabel1 = new JLabel();
    jLabel2 = new JLabel();
    jLabel3 = new JLabel();
    fldNummer = new JTextField();
    fldDatumAb = new JTextField();
    fldDatumBis = new JTextField();
    jLabel4 = new JLabel();
    lblFirma = new JLabel();
    cmdFirma = new JButton();
    jLabel5 = new JLabel();
    lblEmpfaenger = new JLabel();
    cmdEmpfaenger = new JButton();
    cmdFetch = new JButton();
    jLabel6 = new JLabel();
    fldMaxResults = new JTextField();
    cmdFirmaEntfernen = new JButton();
    cmdPersonEntfernen = new JButton();
    jLabel7 = new JLabel();
    cmbStatus = new JComboBox<>();

    // The hint label stays hidden until a search reports more rows or no rows.
    lblResults.setVisible(false);

    // Closing with the window's X disposes the dialog, whereas the Schließen button and Escape
    // only hide it; either way a modal setVisible(true) returns to the caller.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setMaximumSize(new Dimension(600, 600));
    setMinimumSize(new Dimension(600, 600));
    setPreferredSize(new Dimension(600, 600));

    panGefunden.setLayout(new BorderLayout());

    panControl.setLayout(new GridBagLayout());

    cmdSelect.setText("Ausw\u00e4hlen");
    cmdSelect.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdSelectActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.insets = new Insets(0, 4, 0, 0);
    panControl.add(cmdSelect, gridBagConstraints1);

    cmdClose.setText("Schlie\u00dfen");
    cmdClose.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdCloseActionPerformed(evt);
      }
    });

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.insets = new Insets(0, 0, 0, 4);
    panControl.add(cmdClose, gridBagConstraints1);

    panSpace.setLayout(new BorderLayout());

    lblResults.setForeground(new Color(255, 0, 0));
    lblResults.setHorizontalAlignment(SwingConstants.CENTER);
    lblResults.setText("Es gibt weitere Ergebnisse.");
    panSpace.add(lblResults, "Center");

    // The spacer in column 1 takes all extra width (weightx 1.0), which pushes Auswählen to the
    // left edge and Schließen to the right edge.
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.weightx = 1.0;
    panControl.add(panSpace, gridBagConstraints1);

    panGefunden.add(panControl, "South");

    scrlRechnungen.setPreferredSize(new Dimension(600, 160));
    // Every column is a String and no cell is editable, so the table is purely a view of the
    // query's display strings.
    tblRechnungen.setModel(new DefaultTableModel(
                             new Object [][] { },
                             new String[] {"Nummer", "Empf\u00e4nger", "Firma", "Text", "Datum", "Betrag", "Status" }) {
      Class[] types = new Class[] { String.class, String.class, String.class, String.class, String.class, String.class, String.class };
      boolean[] canEdit = new boolean[] { false, false, false, false, false, false, false };

      public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
      }

      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit[columnIndex];
      }
    });

    scrlRechnungen.setViewportView(tblRechnungen);

    panGefunden.add(scrlRechnungen, "Center");

    panKriterien.setLayout(new GridBagLayout());

    jLabel1.setText("Nummer:");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.insets = new Insets(5, 5, 2, 0);
    panKriterien.add(jLabel1, gridBagConstraints1);

    jLabel2.setText("Datum ab:");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.insets = new Insets(0, 5, 2, 0);
    panKriterien.add(jLabel2, gridBagConstraints1);

    jLabel3.setText("bis:");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 2;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.insets = new Insets(0, 5, 2, 5);
    panKriterien.add(jLabel3, gridBagConstraints1);

    fldNummer.setMaximumSize(new Dimension(40, 23));
    fldNummer.setMinimumSize(new Dimension(40, 23));
    fldNummer.setPreferredSize(new Dimension(40, 23));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.gridwidth = 6;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new Insets(5, 5, 2, 5);
    panKriterien.add(fldNummer, gridBagConstraints1);

    fldDatumAb.setMaximumSize(new Dimension(140, 23));
    fldDatumAb.setMinimumSize(new Dimension(140, 23));
    fldDatumAb.setPreferredSize(new Dimension(140, 23));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.insets = new Insets(0, 5, 2, 0);
    panKriterien.add(fldDatumAb, gridBagConstraints1);

    fldDatumBis.setMaximumSize(new Dimension(140, 23));
    fldDatumBis.setMinimumSize(new Dimension(140, 23));
    fldDatumBis.setPreferredSize(new Dimension(140, 23));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 3;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.insets = new Insets(0, 0, 2, 0);
    panKriterien.add(fldDatumBis, gridBagConstraints1);

    jLabel4.setText("Firma:");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.insets = new Insets(0, 5, 2, 0);
    panKriterien.add(jLabel4, gridBagConstraints1);

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.gridwidth = 3;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(0, 4, 0, 0);
    panKriterien.add(lblFirma, gridBagConstraints1);

    // The icon is loaded from the classpath; getResource yields null if the image is absent from
    // the build.
    cmdFirma.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/find.png")));
    cmdFirma.setToolTipText("Firma suchen ...");
    cmdFirma.setMargin(new Insets(2, 4, 2, 4));
    cmdFirma.setMaximumSize(new Dimension(28, 28));
    cmdFirma.setMinimumSize(new Dimension(28, 28));
    cmdFirma.setPreferredSize(new Dimension(28, 28));
    cmdFirma.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdFirmaActionPerformed(evt);
      }
    });

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 5;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.insets = new Insets(0, 0, 2, 0);
    panKriterien.add(cmdFirma, gridBagConstraints1);

    jLabel5.setText("Empfaenger:");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 3;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.insets = new Insets(0, 5, 2, 0);
    panKriterien.add(jLabel5, gridBagConstraints1);

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 3;
    gridBagConstraints1.gridwidth = 3;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.insets = new Insets(0, 4, 0, 0);
    panKriterien.add(lblEmpfaenger, gridBagConstraints1);

    cmdEmpfaenger.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/find.png")));
    cmdEmpfaenger.setToolTipText("Person suchen ...");
    cmdEmpfaenger.setMargin(new Insets(2, 4, 2, 4));
    cmdEmpfaenger.setMaximumSize(new Dimension(28, 28));
    cmdEmpfaenger.setMinimumSize(new Dimension(28, 28));
    cmdEmpfaenger.setPreferredSize(new Dimension(28, 28));
    cmdEmpfaenger.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdEmpfaengerActionPerformed(evt);
      }
    });

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 5;
    gridBagConstraints1.gridy = 3;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.insets = new Insets(0, 0, 2, 0);
    panKriterien.add(cmdEmpfaenger, gridBagConstraints1);

    cmdFetch.setText("Suchen");
    cmdFetch.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdFetchActionPerformed(evt);
      }
    });

    // Row 6 puts the search button below all criteria rows, right-aligned across the last four
    // grid columns.
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 3;
    gridBagConstraints1.gridy = 6;
    gridBagConstraints1.gridwidth = 4;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.insets = new Insets(2, 0, 2, 5);
    panKriterien.add(cmdFetch, gridBagConstraints1);

    jLabel6.setFont(new Font("Dialog", 0, 12));
    jLabel6.setText("Max. Ergebnisse:");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 5;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.insets = new Insets(0, 5, 2, 0);
    panKriterien.add(jLabel6, gridBagConstraints1);

    // Default row limit of 100, passed to setMaxRows when searching.
    fldMaxResults.setText("100");
    fldMaxResults.setMaximumSize(new Dimension(40, 23));
    fldMaxResults.setMinimumSize(new Dimension(40, 23));
    fldMaxResults.setPreferredSize(new Dimension(40, 23));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 5;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.insets = new Insets(0, 5, 2, 0);
    panKriterien.add(fldMaxResults, gridBagConstraints1);

    cmdFirmaEntfernen.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/delete.png")));
    cmdFirmaEntfernen.setMargin(new Insets(2, 4, 2, 4));
    cmdFirmaEntfernen.setMaximumSize(new Dimension(28, 28));
    cmdFirmaEntfernen.setMinimumSize(new Dimension(28, 28));
    cmdFirmaEntfernen.setPreferredSize(new Dimension(28, 28));
    cmdFirmaEntfernen.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdFirmaEntfernenActionPerformed(evt);
      }
    });

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 6;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.insets = new Insets(0, 0, 2, 5);
    panKriterien.add(cmdFirmaEntfernen, gridBagConstraints1);

    cmdPersonEntfernen.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/delete.png")));
    cmdPersonEntfernen.setMargin(new Insets(2, 4, 2, 4));
    cmdPersonEntfernen.setMaximumSize(new Dimension(28, 28));
    cmdPersonEntfernen.setMinimumSize(new Dimension(28, 28));
    cmdPersonEntfernen.setPreferredSize(new Dimension(28, 28));
    cmdPersonEntfernen.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdPersonEntfernenActionPerformed(evt);
      }
    });

    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 6;
    gridBagConstraints1.gridy = 3;
    gridBagConstraints1.anchor = GridBagConstraints.EAST;
    gridBagConstraints1.insets = new Insets(0, 0, 2, 5);
    panKriterien.add(cmdPersonEntfernen, gridBagConstraints1);

    jLabel7.setText("Status:");
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 4;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.insets = new Insets(0, 5, 2, 0);
    panKriterien.add(jLabel7, gridBagConstraints1);

    // The position of each entry matters: cmdFetchActionPerformed maps the selected index, not the
    // text, to the status filter value.
    cmbStatus.setModel(new DefaultComboBoxModel<>(new String[] { "(beliebig)", "erstellt", "abgeschickt", "vollst\u00e4ndig bezahlt", "storniert" }));
    cmbStatus.setMaximumSize(new Dimension(40, 23));
    cmbStatus.setMinimumSize(new Dimension(40, 23));
    cmbStatus.setPreferredSize(new Dimension(40, 23));
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 4;
    gridBagConstraints1.gridwidth = 3;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.insets = new Insets(0, 5, 2, 0);
    panKriterien.add(cmbStatus, gridBagConstraints1);

    panGefunden.add(panKriterien, "North");

    getContentPane().add(panGefunden, "Center");

    // Sizes the window from the layout and the fixed 600x600 size before the constructor centers
    // it.
    pack();
  }//GEN-END:initComponents

  
  /**
   * Records the selected row's invoice and hides the dialog so a modal caller can continue and
   * read the result.
   */
  private void cmdSelectActionPerformed (ActionEvent evt)//GEN-FIRST:event_cmdSelectActionPerformed
  {//GEN-HEADEREND:event_cmdSelectActionPerformed
    try
    {
      // Returns -1 when no row is selected, which leads to the information message instead of a
      // selection.
      int iRow = tblRechnungen.getSelectedRow();
      if (iRow >= 0)
      {
        // The view row index is used directly as the query row index, which holds because
        // loadFields fills the rows in query order and the table sets no sorting.
        rechnIdSelected = qlRechnungen.getObjIdAsInt(iRow);
        stringSelected = qlRechnungen.getAsString(iRow, "nummer");
        // Hides rather than disposes, so the selection fields stay readable by the caller.
        setVisible(false);
      }
      else
      {
        JOptionPane.showMessageDialog(null,
                                      "Sie haben keine Rechnung ausgew\u00e4hlt.",
                                      "",
                                      JOptionPane.INFORMATION_MESSAGE);
      }
    }
    catch(YException e)
    {
      JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
    }
  }//GEN-LAST:event_cmdSelectActionPerformed

  
  /**
   * Rebuilds the query filter from the criteria, fetches, refills the table and updates the hint
   * label.
   */
  private void cmdFetchActionPerformed (ActionEvent evt)//GEN-FIRST:event_cmdFetchActionPerformed
  {//GEN-HEADEREND:event_cmdFetchActionPerformed
    try
    {
      // Clearing first keeps criteria removed since the previous search from staying in the
      // filter.
      qlRechnungen.clearFilterValues();
      // Empty text fields add no filter; the text is passed unparsed, so date and number format
      // checks are left to the query.
      if (fldNummer.getText().length() > 0)
      {
        qlRechnungen.setFilterValue("nummer", fldNummer.getText());
      }
      if (fldDatumAb.getText().length() > 0)
      {
        qlRechnungen.setFilterValue("datum_ab", fldDatumAb.getText());
      }
      if (fldDatumBis.getText().length() > 0)
      {
        qlRechnungen.setFilterValue("datum_bis", fldDatumBis.getText());
      }
      // Ids above 0 come from the picker dialogs; 0 after the Entfernen buttons means the
      // criterion is omitted.
      if (firmaId > 0)
      {
        qlRechnungen.setFilterValue("firma_id", String.valueOf(firmaId));
      }
      if (persId > 0)
      {
        qlRechnungen.setFilterValue("pers_id", String.valueOf(persId));
      }
      
      int status;
      // Maps the combo position to a status filter value, for example index 3 (vollständig
      // bezahlt) gives 2 and index 4 (storniert) gives -1.
      switch (cmbStatus.getSelectedIndex())
      {
        case 1:
          status = 0;
          break;
        case 2:
          status = 1;
          break;
        case 3:
          status = 2;
          break;
        case 4:
          status = -1;
          break;
        default:
          status = -2;
          break;
      }
      // -2 is the sentinel for index 0 (beliebig) and for no selection, so only then is no status
      // filter set.
      if (status > -2)
      {
        qlRechnungen.setFilterValue("status", String.valueOf(status));
      }
      
      // An empty field passes 0 to setMaxRows; a typed number such as 150 is passed as is.
      if (fldMaxResults.getText().length() == 0)
      {
        qlRechnungen.setMaxRows(0);
      }
      else
      {
        // A non-numeric entry such as "abc" turns into a YUserException with a readable message,
        // aborting the search before anything is fetched.
        try
        {
          qlRechnungen.setMaxRows(Integer.parseInt(fldMaxResults.getText()));
        }
        catch(NumberFormatException e)
        {
          throw new YUserException("Ungültiges Zahlenformat bei 'Max. Ergebnisse'");
        }
      }
      
      // Hides any hint from an earlier search before fetching, so a stale message cannot remain if
      // the new result needs none.
      lblResults.setVisible(false);
      qlRechnungen.fetch();
      
      loadFields();
      // Both hints share one label, so its text is set each time before it is shown.
      if (qlRechnungen.hasMoreRows())
      {
        lblResults.setText("Es gibt weitere Ergebnisse.");
        lblResults.setVisible(true);
      }
      else if (qlRechnungen.getRowCount() == 0)
      {
        lblResults.setText("Die Suche war ergebnislos."); 
        lblResults.setVisible(true);
      }
      
      // Row indices now refer to the new result, so an earlier selection is no longer valid and is
      // cleared.
      rechnIdSelected = 0;
      stringSelected = null;
    }
    catch(YException e)
    {
      JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
    }
  }//GEN-LAST:event_cmdFetchActionPerformed

  
  /**
   * Nur Schließen, ohne Auswahl des Eintrags.
   * @param evt
   */
  private void cmdCloseActionPerformed (ActionEvent evt)//GEN-FIRST:event_cmdCloseActionPerformed
  {//GEN-HEADEREND:event_cmdCloseActionPerformed
    // Leaves rechnIdSelected and stringSelected untouched, so the caller sees whatever the last
    // search or selection left there.
    setVisible(false);
  }//GEN-LAST:event_cmdCloseActionPerformed

  
  private void cmdPersonEntfernenActionPerformed (ActionEvent evt)//GEN-FIRST:event_cmdPersonEntfernenActionPerformed
  {//GEN-HEADEREND:event_cmdPersonEntfernenActionPerformed
    // Resetting to 0 makes the next search omit the recipient filter.
    persId = 0;
    lblEmpfaenger.setText("");
  }//GEN-LAST:event_cmdPersonEntfernenActionPerformed

  
  /**
   * Opens the person picker modally; setVisible(true) blocks until that dialog is hidden, after
   * which its selection is read.
   */
  private void cmdEmpfaengerActionPerformed (ActionEvent evt)//GEN-FIRST:event_cmdEmpfaengerActionPerformed
  {//GEN-HEADEREND:event_cmdEmpfaengerActionPerformed
    try
    {
      SDlgPersonen sdlgPersonen = new SDlgPersonen(this, session, true);
      sdlgPersonen.setVisible(true);
      int selectedId = sdlgPersonen.getSelected();
      // A result of 0 means the picker was closed without choosing, so the current recipient
      // filter is kept.
      if (selectedId > 0)
      {
        persId = selectedId;
        // The person is loaded by id only to build the label text; the filter itself uses just
        // persId.
        YROPerson person = new YROPerson(session);
        person.fetch(persId);
        lblEmpfaenger.setText(person.getAsEmpfaenger());
      }
    }
    catch(YException e)
    {
      JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
    }
    catch(AssertionError e)
    {
      JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
    }
  }//GEN-LAST:event_cmdEmpfaengerActionPerformed

  
  /**
   * Resetting to 0 makes the next search omit the company filter.
   */
  private void cmdFirmaEntfernenActionPerformed (ActionEvent evt)//GEN-FIRST:event_cmdFirmaEntfernenActionPerformed
  {//GEN-HEADEREND:event_cmdFirmaEntfernenActionPerformed
    firmaId = 0;
    lblFirma.setText("");
  }//GEN-LAST:event_cmdFirmaEntfernenActionPerformed

  
  /**
   * Opens the company picker modally and, unlike the recipient, takes the label text straight from
   * the picker without loading the record again.
   */
  private void cmdFirmaActionPerformed (ActionEvent evt)//GEN-FIRST:event_cmdFirmaActionPerformed
  {//GEN-HEADEREND:event_cmdFirmaActionPerformed
    try
    {
      SDlgFirmen sdlgFirmen = new SDlgFirmen(this, session, true);
      sdlgFirmen.setVisible(true);
      int selectedId = sdlgFirmen.getSelected();
      if (selectedId > 0)
      {
        firmaId = selectedId;
        // lblFirma and firmaId are set together, so the label always shows the company whose id is
        // filtered on.
        lblFirma.setText(sdlgFirmen.getSelectedAsString());
      }
    }
    catch(YException e)
    {
      JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
    }
    catch(AssertionError e)
    {
      JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
    }
  }//GEN-LAST:event_cmdFirmaActionPerformed


  
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JComboBox cmbStatus;
  private JButton cmdClose;
  private JButton cmdEmpfaenger;
  private JButton cmdFetch;
  private JButton cmdFirma;
  private JButton cmdFirmaEntfernen;
  private JButton cmdPersonEntfernen;
  private JButton cmdSelect;
  private JTextField fldDatumAb;
  private JTextField fldDatumBis;
  private JTextField fldMaxResults;
  private JTextField fldNummer;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JLabel jLabel6;
  private JLabel jLabel7;
  private JLabel lblEmpfaenger;
  private JLabel lblFirma;
  private JLabel lblResults;
  private JPanel panControl;
  private JPanel panGefunden;
  private JPanel panKriterien;
  private JPanel panSpace;
  private JScrollPane scrlRechnungen;
  private JTable tblRechnungen;
  // End of variables declaration//GEN-END:variables

  
}
