/*
 * Lets the user search services by designation, short text, category and type, then pick one from
 * a read-only result list. The constructor fills the category and type combo boxes from two lookup
 * lists, each led by an id-0 entry that means no filter. Suchen rebuilds the filter values of a
 * single YQLLeistungen query list from the criteria, fetches, copies the display strings into the
 * table and reports further or no results in a red label. Auswaehlen stores the id and text of the
 * selected row; a modal dialog then hides, while a non-modal one passes the id to fireObjChosen
 * and stays open. Every setVisible call, including closing by the window frame, is passed on to
 * the registered visible change listeners.
 */
package fendatec.forms;

import fendatec.dbobjects.YQLLeistungen;
import fendatec.dbobjects.YRLLeistarten;
import fendatec.dbobjects.YRLLeistkat;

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
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import projektY.base.YException;
import projektY.base.YStringObject;
import projektY.base.YUserException;
import projektY.database.YSession;
import projektY.swing.Utils;
import projektY.swing.VisibleChangeListener;
import projektY.swing.YSuchdialog;

/**
 * Dialog zum Suchen und Auswaehlen von Leistungen (nach Bezeichnung, Kurztext, Kategorie und
 * Art). Modal: nach 'Auswaehlen' liefert getSelected() die Leistung. Nicht modal: jede gewaehlte
 * Leistung wird den ChooseListeners gemeldet, der Dialog bleibt offen.
 */
public class SDlgLeistungen extends YSuchdialog {
    /**
     * Holds the current filter values and, after fetch, the found rows. Row i here is row i of
     * tblListe, which the selection handler relies on.
     */
    private YQLLeistungen qlLeistungen;
    /**
     * The model installed by initComponents, kept already cast so loadFields can resize it and set
     * its cells directly.
     */
    private DefaultTableModel tmListe;
    /**
     * 0 means no service chosen. Only a successful Auswaehlen changes it.
     */
    private int leistIdSelected;
    /**
     * The text of the chosen service; null until a service has been chosen.
     */
    private String textSelected;
    /**
     * Routes the Escape binding to the close handler, so it behaves like the Schließen button and
     * only hides the dialog.
     */
    private AbstractAction actClose;
    /**
     * Told about every call to setVisible, showing and hiding.
     */
    private Vector<VisibleChangeListener> visibleChangeListeners = new Vector<VisibleChangeListener>();

    /**
     * Order matters: initComponents creates every component used below. Both lookup lists are
     * fetched here, so a database YException aborts construction before the caller gets a dialog.
     */
    public SDlgLeistungen(Frame parent, YSession session, boolean modal) throws YException {
        super(parent, session, "Leistungen suchen ...", modal);
        initComponents();
        // Enter in any criteria field starts a search.
        getRootPane().setDefaultButton(cmdFetch);

        actClose = new AbstractAction() {
           public void actionPerformed(ActionEvent evt) {
                cmdCloseActionPerformed(evt);
           }
        };

        // 'Escape' fuer cmdClose registrieren
        cmdClose.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "schliessen");
        // WHEN_IN_FOCUSED_WINDOW lets Escape fire from whichever component has the focus, not only
        // when the button itself is focused.
        cmdClose.getActionMap().put("schliessen", actClose);

        // Centering comes after initComponents, whose pack() sets the final size.
        Utils.centerWindow(this);

        // Kategorien und Arten; the entry with id 0 means no filter.
        YRLLeistkat leistkat = new YRLLeistkat(session);
        // The category rows are read once, here. The combo box is filled nowhere else, so it shows
        // the state at construction time for the whole life of the dialog.
        leistkat.fetch();
        DefaultComboBoxModel cmLeistkat = new DefaultComboBoxModel();
        // As the first element added, this entry becomes the model's selected item, so the box
        // starts on no filter.
        cmLeistkat.addElement(new YStringObject(0, ""));
        for (int iRow = 0; iRow < leistkat.getRowCount(); iRow++) {
            // Each entry pairs the row's id with its text. The id is what cmdFetchActionPerformed
            // later sends as the category filter value.
            cmLeistkat.addElement(new YStringObject(leistkat.getAsInt(iRow, "leistkat_id"),
                    leistkat.getAsString(iRow, "text")));
        }
        cmbLeistkat.setModel(cmLeistkat);

        YRLLeistarten leistarten = new YRLLeistarten(session);
        leistarten.fetch();
        DefaultComboBoxModel cmLeistart = new DefaultComboBoxModel();
        // The same leading no-filter entry as for the categories, and likewise selected by
        // default.
        cmLeistart.addElement(new YStringObject(0, ""));
        for (int iRow = 0; iRow < leistarten.getRowCount(); iRow++) {
            cmLeistart.addElement(new YStringObject(leistarten.getAsInt(iRow, "leistart_id"),
                    leistarten.getAsString(iRow, "text")));
        }
        cmbLeistart.setModel(cmLeistart);

        // Uses the session field inherited from YSuchdialog. It is created after the lookups,
        // which do not depend on it.
        qlLeistungen = new YQLLeistungen(session);
        // The order must match the table columns Bezeichnung, Kurztext.
        qlLeistungen.setDispFields(new String[] { "bez", "text" });

        // The cast holds because initComponents installs an anonymous DefaultTableModel subclass
        // as the table model.
        tmListe = (DefaultTableModel) tblListe.getModel();
        // immer nur eine Zeile auswaehlbar
        tblListe.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        leistIdSelected = 0;
    }

    /**
     * Fuellt die Tabelle mit den gefundenen Leistungen.
     */
    private void loadFields() throws YException {
        // Resizing first drops rows left over from a longer earlier result and appends empty ones
        // for a longer new result. For example, 40 old rows and 5 new ones leave 5, each fully
        // overwritten below.
        int nRows = qlLeistungen.getRowCount();
        tmListe.setRowCount(nRows);

        for (int iRow = 0; iRow < nRows; iRow++) {
            // The display column count follows the two fields set in the constructor, so iCol
            // lands in the matching Bezeichnung or Kurztext column. More display fields than table
            // columns would make setValueAt throw.
            for (int iCol = 0; iCol < qlLeistungen.getDispColCount(); iCol++) {
                tmListe.setValueAt(qlLeistungen.getDispString(iRow, iCol), iRow, iCol);
            }
        }
    }

    /**
     * Returns 0 if no service was chosen.
     */
    public int getSelected() {
        return leistIdSelected;
    }

    /**
     * Returns the text of the chosen service, null if nothing was chosen.
     */
    public String getSelectedAsString() {
        return textSelected;
    }

    /**
     * Listeners are never removed.
     */
    public void addVisibleChangeListener(VisibleChangeListener visibleChangeListener) {
        // Vector accepts duplicates, so a listener added twice is called twice on every change.
        this.visibleChangeListeners.add(visibleChangeListener);
    }

    /**
     * Listeners are called after the window state has changed, in the order they were added, with
     * the new state.
     */
    @Override
    public void setVisible(boolean visible) {
        // For a modal dialog, super.setVisible(true) blocks until the dialog is hidden. Listeners
        // therefore get false from the hiding call first, and true only afterwards, when this call
        // finally returns.
        super.setVisible(visible);
        // The count is read once, so a listener added during notification is first called on the
        // next change.
        int nListeners = visibleChangeListeners.size();
        for (int iListener = 0; iListener < nListeners; iListener++) {
            VisibleChangeListener listener = visibleChangeListeners.get(iListener);
            listener.visibleSet(this, visible);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds two panels on the content pane's GridBagLayout: the criteria grid on top, and
        // below it the table with the button row. Only the lower panel gets vertical weight, so
        // extra height goes to the list.
        panKriterien = new JPanel();
        lblBez = new JLabel();
        fldBez = new JTextField();
        lblKurztext = new JLabel();
        fldKurztext = new JTextField();
        lblLeistkat = new JLabel();
        cmbLeistkat = new JComboBox();
        lblLeistart = new JLabel();
        cmbLeistart = new JComboBox();
        jLabel1 = new JLabel();
        fldMaxResults = new JTextField();
        cmdFetch = new JButton();
        panGefunden = new JPanel();
        scrlListe = new JScrollPane();
        tblListe = new JTable();
        panControl = new JPanel();
        cmdSelect = new JButton();
        panSpace = new JPanel();
        lblResults = new JLabel();
        // Hidden until a search reports either more rows or no rows.
        lblResults.setVisible(false);
        cmdClose = new JButton();

        // Closing by the window frame goes through setVisible(false), so the visible change
        // listeners learn about it too; the dialog is kept for the next use.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setTitle("Leistungen suchen ...");
        setMinimumSize(new Dimension(550, 400));
        setPreferredSize(new Dimension(600, 550));
        getContentPane().setLayout(new GridBagLayout());

        panKriterien.setLayout(new GridBagLayout());

        lblBez.setFont(new Font("Dialog", 0, 12));
        lblBez.setText("Bezeichnung:");
        // Labels sit in column 0 and inputs span columns 1 and 2. A fresh constraints object per
        // component keeps values such as gridwidth from carrying over to the next one.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 2, 0);
        panKriterien.add(lblBez, gridBagConstraints1);

        // Equal minimum and preferred widths of 40 pixels keep the fields from forcing the dialog
        // wider. Their real width comes from fill and weightx.
        fldBez.setMinimumSize(new Dimension(40, 23));
        fldBez.setPreferredSize(new Dimension(40, 23));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(5, 8, 2, 5);
        panKriterien.add(fldBez, gridBagConstraints1);

        lblKurztext.setFont(new Font("Dialog", 0, 12));
        lblKurztext.setText("Kurztext:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 2, 0);
        panKriterien.add(lblKurztext, gridBagConstraints1);

        fldKurztext.setMinimumSize(new Dimension(40, 23));
        fldKurztext.setPreferredSize(new Dimension(40, 23));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 8, 2, 5);
        panKriterien.add(fldKurztext, gridBagConstraints1);

        lblLeistkat.setFont(new Font("Dialog", 0, 12));
        lblLeistkat.setText("Kategorie:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 2, 0);
        panKriterien.add(lblLeistkat, gridBagConstraints1);

        // The combo boxes get no size hints and take their width from fill and weightx. Their
        // empty models are replaced in the constructor after this method returns.
        cmbLeistkat.setFont(new Font("Dialog", 0, 12));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 8, 2, 5);
        panKriterien.add(cmbLeistkat, gridBagConstraints1);

        lblLeistart.setFont(new Font("Dialog", 0, 12));
        lblLeistart.setText("Art:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 2, 0);
        panKriterien.add(lblLeistart, gridBagConstraints1);

        cmbLeistart.setFont(new Font("Dialog", 0, 12));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 8, 2, 5);
        panKriterien.add(cmbLeistart, gridBagConstraints1);

        jLabel1.setFont(new Font("Dialog", 0, 12));
        jLabel1.setText("Max. Ergebnisse: ");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 2, 0);
        panKriterien.add(jLabel1, gridBagConstraints1);

        // By default a search returns at most 100 rows.
        fldMaxResults.setText("100");
        fldMaxResults.setMinimumSize(new Dimension(40, 23));
        fldMaxResults.setPreferredSize(new Dimension(40, 23));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 8, 2, 0);
        // This field has no fill, so it keeps its narrow 40-pixel width instead of stretching like
        // the inputs above.
        panKriterien.add(fldMaxResults, gridBagConstraints1);

        cmdFetch.setFont(new Font("Dialog", 0, 12));
        cmdFetch.setText("Suchen");
        cmdFetch.setFocusPainted(false);
        cmdFetch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdFetchActionPerformed(evt);
            }
        });
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        // Row 5, column 2, anchored east, puts Suchen under the right end of the inputs, one row
        // below the limit field.
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(2, 0, 5, 5);
        panKriterien.add(cmdFetch, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(4, 5, 3, 5);
        getContentPane().add(panKriterien, gridBagConstraints1);

        panGefunden.setLayout(new GridBagLayout());

        // The preferred size only sets the starting size before pack. The fill BOTH with weight 1
        // given below lets the list grow with the dialog.
        scrlListe.setPreferredSize(new Dimension(453, 180));
        tblListe.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Bezeichnung", "Kurztext"
            }
        ) {
            // JTable asks getColumnClass to choose a renderer. Both columns are String, matching
            // the strings that loadFields writes.
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class
            };
            // All cells are read-only, so the table is only used to pick a row.
            boolean[] canEdit = new boolean [] {
                false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        scrlListe.setViewportView(tblListe);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(0, 4, 0, 3);
        panGefunden.add(scrlListe, gridBagConstraints1);

        panControl.setLayout(new GridBagLayout());

        cmdSelect.setFont(new Font("Dialog", 0, 12));
        cmdSelect.setText("Ausw\u00e4hlen");
        cmdSelect.setFocusPainted(false);
        cmdSelect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdSelectActionPerformed(evt);
            }
        });
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 4, 0, 0);
        panControl.add(cmdSelect, gridBagConstraints1);

        panSpace.setLayout(new BorderLayout());

        lblResults.setFont(new Font("Dialog", 0, 12));
        lblResults.setForeground(new Color(255, 0, 51));
        lblResults.setHorizontalAlignment(SwingConstants.CENTER);
        lblResults.setText("Es gibt weitere Ergebnisse.");
        panSpace.add(lblResults, BorderLayout.CENTER);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        // Weight 1 makes the spacer take all the free width. That pushes Auswaehlen left and
        // Schließen right, with the result label centered between them.
        panControl.add(panSpace, gridBagConstraints1);

        cmdClose.setFont(new Font("Dialog", 0, 12));
        cmdClose.setText("Schlie\u00dfen");
        cmdClose.setFocusPainted(false);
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

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(4, 0, 4, 0);
        panGefunden.add(panControl, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        getContentPane().add(panGefunden, gridBagConstraints1);

        // Sizes the dialog from its preferred size of 600 by 550 before the constructor centers
        // it.
        pack();
    }//GEN-END:initComponents

    /**
     * Example: with the second row highlighted, getSelectedRow gives 2 minus 1, that is 1, and the
     * id comes from query row 1. With nothing highlighted it gives -1 and the user only gets a
     * hint.
     */
    private void cmdSelectActionPerformed(ActionEvent evt) {
        try {
            // The table has no sorter, so the selected view row is the row of qlLeistungen.
            int iRow = tblListe.getSelectedRow();

            if (iRow >= 0) {
                leistIdSelected = qlLeistungen.getObjIdAsInt(iRow);
                // If this read throws, the id above has already been updated while the text keeps
                // its previous value. Neither hiding nor fireObjChosen then happens.
                textSelected = qlLeistungen.getAsString(iRow, "text");
                // A modal dialog hides, so the caller's setVisible(true) returns and it reads
                // getSelected; a non-modal one reports the service and stays open for more.
                if (isModal()) {
                    setVisible(false);
                } else {
                    // The id and text stay stored as well, so getSelected and getSelectedAsString
                    // reflect the latest choice while the dialog remains open.
                    fireObjChosen(leistIdSelected);
                }
            } else {
                JOptionPane.showMessageDialog(null, "Sie haben keine Leistung ausgew\u00e4hlt.", "", JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (YException e) {
            // The error box has a null parent, so it is not owned by this dialog, which stays as
            // it was.
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdSelectActionPerformed

    private void cmdFetchActionPerformed(ActionEvent evt) {
        try {
            // A field emptied since the last search must drop its criterion.
            qlLeistungen.clearFilterValues();

            if (fldBez.getText().length() > 0) {
                // The Bezeichnung text is sent under the filter name match and the short text
                // under kurztext. Each is skipped only when empty, so a field holding just spaces
                // still becomes a filter value.
                qlLeistungen.setFilterValue("match", fldBez.getText());
            }

            if (fldKurztext.getText().length() > 0) {
                qlLeistungen.setFilterValue("kurztext", fldKurztext.getText());
            }

            // Id 0 is the leading empty entry and means no filter.
            YStringObject soLeistkat = (YStringObject) cmbLeistkat.getSelectedItem();
            // A null item is skipped as well. Otherwise the id becomes a decimal string, so a
            // category with id 7 is sent as "7".
            if (soLeistkat != null && soLeistkat.getId() > 0) {
                qlLeistungen.setFilterValue("leistkat_id", String.valueOf(soLeistkat.getId()));
            }

            YStringObject soLeistart = (YStringObject) cmbLeistart.getSelectedItem();
            if (soLeistart != null && soLeistart.getId() > 0) {
                qlLeistungen.setFilterValue("leistart_id", String.valueOf(soLeistart.getId()));
            }

            // Integer.parseInt does not trim or accept fractions, so input such as " 100" or "1.5"
            // ends in the user error below. That happens before any fetch.
            if (fldMaxResults.getText().length() == 0) {
                qlLeistungen.setMaxRows(0);
            } else {
                try {
                    qlLeistungen.setMaxRows(Integer.parseInt(fldMaxResults.getText()));
                } catch (NumberFormatException e) {
                    throw new YUserException("Ung\u00fcltiges Zahlenformat bei 'Max. Ergebnisse'");
                }
            }

            // The label is hidden before fetching, so no stale hint remains if fetch or loadFields
            // throws. The table, however, may keep content from the earlier search.
            lblResults.setVisible(false);

            qlLeistungen.fetch();
            loadFields();

            // At most one message is shown. Further rows take precedence, zero rows give the
            // second text, and any other result leaves the label hidden.
            if (qlLeistungen.hasMoreRows()) {
                lblResults.setText("Es gibt weitere Ergebnisse.");
                lblResults.setVisible(true);
            } else if (qlLeistungen.getRowCount() == 0) {
                lblResults.setText("Die Suche war ergebnislos.");
                lblResults.setVisible(true);
            }
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdFetchActionPerformed

    /**
     * Going through the overridden setVisible means the visible change listeners are told about
     * this hiding as well.
     */
    private void cmdCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCloseActionPerformed
        // Only hides the dialog and leaves the stored selection unchanged.
        this.setVisible(false);
    }//GEN-LAST:event_cmdCloseActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JComboBox cmbLeistart;
    private JComboBox cmbLeistkat;
    private JButton cmdClose;
    private JButton cmdFetch;
    private JButton cmdSelect;
    private JTextField fldBez;
    private JTextField fldKurztext;
    private JTextField fldMaxResults;
    private JLabel jLabel1;
    private JLabel lblBez;
    private JLabel lblKurztext;
    private JLabel lblLeistart;
    private JLabel lblLeistkat;
    private JLabel lblResults;
    private JPanel panControl;
    private JPanel panGefunden;
    private JPanel panKriterien;
    private JPanel panSpace;
    private JScrollPane scrlListe;
    private JTable tblListe;
    // End of variables declaration//GEN-END:variables

}
