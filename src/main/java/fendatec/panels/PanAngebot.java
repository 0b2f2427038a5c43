/*
 * A Swing panel for editing one offer record: its header, recipient person and firm, address
 * choice, notes, a table of offer positions, and the cost calculation rows of whichever position
 * is selected. It can also print the offer to PDF through a LaTeX template and xelatex. loadFields
 * copies the record into the widgets and the two table models, and storeFields copies them back.
 * Most actions follow the same pattern: they call storeFields, then change the record through its
 * own methods, then call loadFields to redisplay it. The field iPosRow, the memo dialog and the
 * record's current position must all point at the same position row, and the selection handler
 * keeps them in step. The VAT combo is tied to database keys through the parallel array
 * mwstartIds.
 */
package fendatec.panels;

import fendatec.LaTeXReport.LaTeXReport;
import fendatec.dbobjects.YLDLTeilleistungen;
import fendatec.dbobjects.YPDLAngebpos;
import fendatec.dbobjects.YPRLMengeneinheiten;
import fendatec.dbobjects.YRLMwstarten;
import fendatec.dbobjects.YROAngebot;
import fendatec.dbobjects.YROAnschrift;
import fendatec.dbobjects.YROFirma;
import fendatec.dbobjects.YROLeistung;
import fendatec.dbobjects.YROPerson;
import fendatec.dbobjects.YSPDLAngebleist;
import fendatec.forms.DlgAnschrift;
import fendatec.forms.DlgFirma;
import fendatec.forms.DlgLeistung;
import fendatec.forms.DlgMemo;
import fendatec.forms.DlgPerson;
import fendatec.forms.SDlgFirmen;
import fendatec.forms.SDlgLeistungen;
import fendatec.forms.SDlgPersonen;
import fendatec.swing.PanCommand;
import fendatec.swing.YJRowPanel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

import projektY.base.YException;
import projektY.database.YFieldValue;
import projektY.database.YRowValues;
import projektY.latex.YLaTeXParser;
import projektY.swing.ChooseListener;

/**
 * The record passed to the superclass is kept again in angebot. Edits made in the tables live only
 * in the table models until storeFields writes them into that record, so every step that reads the
 * record from code has to call storeFields (or storeAngebleist) first.
 */
public class PanAngebot extends YJRowPanel {
    /**
     * The offer being edited. Its positions come from getAngebpos(). The calculation rows of the
     * record's current position come from getAngebpos().getAngebleist(), and setPosition chooses
     * which position that is.
     */
    YROAngebot angebot;

    /**
     * Created on the first click of either search button and reused afterwards. Its choose
     * listener passes each chosen service key to leistungChosen. panClosing hides and disposes it.
     */
    private SDlgLeistungen sdlgLeistungen;

    /**
     * Model of the positions table. Column i of this model holds display field i of the position
     * list, in the order given by setDispFields in the constructor. loadFields and storeFields
     * both copy by that shared index.
     */
    private DefaultTableModel tmAngebpos;
    /**
     * Model of the calculation table. Like the positions table, it is mapped column by column to
     * the display fields of the calculation rows.
     */
    private DefaultTableModel tmAngebleist;

    /**
     * Editor for the VAT type column (model index 11) of the positions table. Its action events
     * write the chosen key into the selected position row.
     */
    private JComboBox cmbMwstart;
    /**
     * Holds the VAT type texts in fetch order, so combo index i names the type whose key is
     * mwstartIds[i].
     */
    private DefaultComboBoxModel cmMwstart;
    private YRLMwstarten mwstarten;
    /**
     * Parallel to cmMwstart. For example, if the fetch returns key 7 first and key 3 second, then
     * index 0 maps to 7 and index 1 to 3. The selection handler searches this array to turn a key
     * back into an index.
     */
    private int[] mwstartIds;

    /**
     * Editable combo used as the editor of the unit column (model index 2). Whatever text it ends
     * with is copied into the row by storeFields like any other cell.
     */
    private JComboBox cmbMengeneh;
    private DefaultComboBoxModel cmMengeneh;

    private YPRLMengeneinheiten mengeneinheiten;

    /**
     * Holds the long text of position iPosRow. Its text is written back into that row when the
     * selection changes and in storeFields. Hiding the dialog does not lose the text.
     */
    private DlgMemo dlgMemo;
    /**
     * False until the memo dialog is first opened. It lets the dialog be placed next to the text
     * button only once; after that it keeps wherever the user moved it.
     */
    private boolean dlgMemoShown;

    /**
     * Recipient name parts. loadFields fills them only when a person is set, and they then keep
     * their last values when the person is removed.
     */
    String geschlecht;
    String a_anrede;
    String vorname;
    String name;

    /** Creates a new instance of panel */
    public PanAngebot(Frame frame, YROAngebot angebot) throws YException {
        // initComponents must run before anything below, because the table models, columns and
        // widgets used here are all created there.
        super(frame, angebot, "Angebot: ");
        initComponents();

        // Resets the mouse cursor on the date chooser to the default arrow.
        fldDatum.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        dlgMemo = new DlgMemo(frame);
        dlgMemoShown = false;

        this.angebot = angebot;

        tmAngebpos = (DefaultTableModel) tblAngebpos.getModel();
        // These 13 names must match the 13 columns of the positions model in number and order. For
        // instance, "mwstart" at index 11 and "mengeneinheit" at index 2 are the columns that get
        // the combo editors below.
        angebot.getAngebpos().setDispFields(new String[] 
            {"pos_nr", "menge", "mengeneinheit", "kurztext", "preiseinheit",
             "kosten_ppe", "kosten", "richtpreis", "aufschlag_proz", "pn_einzel", "pn_gesamt", "mwstart", "mwst"});

        tmAngebleist = (DefaultTableModel) tblAngebleist.getModel();
        // Ten display fields for the ten columns of the calculation model. "leist_bez" lands in
        // column 3, which the model marks as not editable.
        angebot.getAngebpos().getAngebleist().setDispFields(new String[] 
            {"pos_nr", "menge", "mengeneinheit", "leist_bez", "text", "preiseinheit",
             "preis_ek", "kosten", "richtpreis", "kosten_gesamt"});

        cmbMwstart = new JComboBox();
        cmMwstart = new DefaultComboBoxModel();
        // The VAT types are fetched once, here. The combo, mwstartIds and the VAT label lookup in
        // loadFields all use this one snapshot for the life of the panel.
        mwstarten = new YRLMwstarten(session);
        mwstarten.fetch();
        mwstartIds = new int[mwstarten.getRowCount()];
        // Fills the key array and the text model in the same loop, so that an index means the same
        // VAT type in both.
        for (int iRow = 0; iRow < mwstarten.getRowCount(); iRow++) {
            mwstartIds[iRow] = mwstarten.getAsInt(iRow, "mwstart_id");
            cmMwstart.addElement(mwstarten.getAsString(iRow, "text"));
        }
        cmbMwstart.setModel(cmMwstart);

        // Puts the combo in the VAT type column (model index 11, "mwstart"). A choice goes through
        // cmbMwstartActionPerformed, which also sets mwstart_id, a field that has no column of its
        // own.
        tblAngebpos.getColumnModel().getColumn(11).setCellEditor(new DefaultCellEditor(cmbMwstart));
        cmbMwstart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbMwstartActionPerformed(evt);
            }
        });


        cmbMengeneh = new JComboBox();
        // Editable, so a unit missing from the fetched list can still be typed in. The typed text
        // reaches the record unchecked through storeFields.
        cmbMengeneh.setEditable(true);
        cmMengeneh = new DefaultComboBoxModel();
        mengeneinheiten = new YPRLMengeneinheiten(session);
        mengeneinheiten.fetch();
        for (int iRow = 0; iRow < mengeneinheiten.getRowCount(); iRow++) {
            // Only the first display column of each unit row is offered as a choice.
            cmMengeneh.addElement(mengeneinheiten.getDispString(iRow, 0));
        }
        cmbMengeneh.setModel(cmMengeneh);

        tblAngebpos.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(cmbMengeneh));
        cmbMengeneh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbMengenehActionPerformed(evt);
            }
        });


        // Runs after both combo setups, because loadFields looks up the VAT label in mwstarten. At
        // this point iPosRow still has its default 0, so row 0's text is loaded into the memo
        // dialog if that row exists.
        loadFields();


        // Widths of model columns 0, 1 and 3 (plus 4 in the calculation table). The other columns
        // keep the table's default width.
        TableColumnModel columnModel = tblAngebpos.getColumnModel();
        columnModel.getColumn(0).setPreferredWidth(30);
        columnModel.getColumn(1).setPreferredWidth(60);
        columnModel.getColumn(3).setPreferredWidth(120);

        columnModel = tblAngebleist.getColumnModel();
        columnModel.getColumn(0).setPreferredWidth(30);
        columnModel.getColumn(1).setPreferredWidth(60);
        columnModel.getColumn(3).setPreferredWidth(120);
        columnModel.getColumn(4).setPreferredWidth(120);


        // Resets the shown position after the first loadFields. With -1, the first real selection,
        // even of row 0, no longer matches iPosRow, so the selection handler processes it instead
        // of returning early.
        iPosRow = -1;
    }

    /**
     * Refills the calculation table for one position. -1 means no position, and the table is
     * emptied. setPosition is called before anything is read, so the row count and values come
     * from that position's calculation rows. Rows with nothing to store show blank cells, which is
     * how rows blanked by cmdKalkLoeschen look after a reload.
     */
    private void loadAngebleist(int iPosRow) throws YException {
        if (iPosRow == -1) {
            tmAngebleist.setRowCount(0);
            return;
        }


        YPDLAngebpos angebpos = angebot.getAngebpos();
        YSPDLAngebleist angebleist = angebpos.getAngebleist();

        // An index at or past the record's row count triggers storeFields first, so pending table
        // edits are written before the record is repositioned.
        if (iPosRow >= angebpos.getRowCount()) {
            storeFields();
        }

        angebot.setPosition(iPosRow);

        int nRows = angebleist.getRowCount();
        // Resizes the table to exactly the record's row count. Extra table rows from an earlier
        // position are dropped, and missing ones are added before the loop fills them.
        tmAngebleist.setRowCount(nRows);
        int nCols = angebleist.getDispColCount();
        for (int iRow = 0; iRow < nRows; iRow++) {
            boolean allBlank = !angebleist.hasValuesToStore(iRow);
            for (int iCol = 0; iCol < nCols; iCol++) {
                // The column's class in the model decides the handling. In the calculation model
                // only column 8 ("Richtprs.") is Boolean, so only that column gets Boolean
                // objects.
                if (tmAngebleist.getColumnClass(iCol).getName().equals("java.lang.Boolean")) {
                    YFieldValue dispValue = angebleist.getDispValue(iRow, iCol);
                    // A Boolean cell gets null, not false, when the value is null or the whole row
                    // is blank.
                    if (dispValue.isNull() || allBlank) {
                        tmAngebleist.setValueAt(null, iRow, iCol);
                    } else {
                        // The Boolean(String) constructor is true only for "true" in any letter
                        // case. For example, "true" gives true, while "1" or "yes" give false.
                        tmAngebleist.setValueAt(new Boolean(dispValue.toString()), iRow, iCol);
                    }
                } else {
                    if (allBlank) {
                        tmAngebleist.setValueAt("", iRow, iCol);
                    } else {
                        tmAngebleist.setValueAt(angebleist.getDispString(iRow, iCol), iRow, iCol);
                    }
                }
            }
        }
    }

    /**
     * Copies every value of the offer into the widgets. That covers the header fields, sums, VAT
     * label, recipient, firm, address choice, the positions table, the memo text of the shown
     * position, and finally the calculation table of the selected row. Anything typed but not yet
     * stored is overwritten, so callers run storeFields first when edits must survive.
     */
    public void loadFields() throws YException {
        // Same day.month.four-digit-year pattern that storeFields uses to write the date, so a
        // stored date reads back unchanged.
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
        String datum = angebot.getAsString("datum");
        Date date = null;
        // A text that does not parse is logged and leaves date null. The chooser is then set to
        // null below, so an old date from an earlier load is not left showing.
        try {
            date = formatter.parse(datum);
            fldDatum.setDate(date);
        } catch (ParseException ex) {
            Logger.getLogger(PanAngebot.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (date == null) {
            fldDatum.setDate(date);
        }

        // Plain text fields take the record's string form directly.
        fldNummer.setText(angebot.getAsString("nummer"));
        fldText.setText(angebot.getAsString("text"));
        txtHinweise.setText(angebot.getAsString("hinweise"));
        txtNotizen.setText(angebot.getAsString("notizen"));

        fldWaehrung.setText(angebot.getAsString("waehrung"));
        fldKurs.setText(angebot.getAsString("kurs"));

        // The sums are shown as label text. storeFields writes these same labels back into the
        // record, so they carry the last calculated values through every store and load cycle.
        lblSummeNetto.setText(angebot.getAsString("summe_netto"));
        lblGewinn.setText(angebot.getAsString("gewinn"));
        lblMwst.setText(angebot.getAsString("mwst"));
        lblSummeBrutto.setText(angebot.getAsString("summe_brutto"));

        // The VAT label is found by a linear search of the fetched VAT types for the offer's key.
        // If no row matches, the label keeps whatever text it had before.
        YFieldValue fieldValue = angebot.getFieldValue("mwstart_id");
        if (fieldValue.isNull()) {
            lblMwstart.setText("");
        } else {
            int mwstartId = fieldValue.getValueAsInt();
            for (int iRow = 0; iRow < mwstarten.getRowCount(); iRow++) {
                if (mwstartId == mwstarten.getAsInt(iRow, "mwstart_id")) {
                    lblMwstart.setText(mwstarten.getAsString(iRow, "text"));
                }
            }
        }

        // The warning label is visible only when the flag is set. The second argument is the value
        // used when the flag cannot be read as true or false.
        lblRichtpreis.setVisible(angebot.getAsBool("richtpreis", false));

        // No person key means an empty recipient label. Otherwise the four name parts are cached
        // in the fields and passed to YROPerson.empfaenger, with the surname before the first name
        // in its argument order.
        if (angebot.getPerson().getMasterKeyValue().isNull()) {
            lblEmpfaenger.setText("");
        } else {
            geschlecht = angebot.getAsString("geschlecht");
            a_anrede   = angebot.getAsString("a_anrede");
            vorname    = angebot.getAsString("vorname");
            name       = angebot.getAsString("name");
            lblEmpfaenger.setText(YROPerson.empfaenger(geschlecht, a_anrede, name, vorname));
        }

        // The firm label shows the offer's "firma" text only while the firm object has a key.
        if (angebot.getFirma().getMasterKeyValue().isNull()) {
            lblFirma.setText("");
        } else {
            lblFirma.setText(angebot.getAsString("firma"));
        }
        // The stored number is used directly as the combo index. Index 0 is the empty entry, and
        // values above the "abweichend" index fall back to it. The combo entries in initComponents
        // must therefore stay in the order of those numbers.
        fieldValue = angebot.getFieldValue("anschr_art");
        if (fieldValue.isNull()) {
            cmbAnschrArt.setSelectedIndex(0);
        } else {
            int anschrArt = fieldValue.getValueAsInt();
            if (anschrArt <= YROAngebot.AnschrArt.abweichend.toInt()) {
                cmbAnschrArt.setSelectedIndex(anschrArt);
            } else {
                cmbAnschrArt.setSelectedIndex(0);
            }
        }
        fldEmail.setText(angebot.getAsString("email"));
        // Compared with exactly "true", the string storeFields writes for a checked box.
        cbOhneMwst.setSelected(angebot.getAsString("ohne_mwst").equals("true"));

        YPDLAngebpos angebpos = angebot.getAngebpos();
        int nRows = angebpos.getRowCount();
        // If rows were removed and the shown position no longer exists, nothing is shown any more.
        // For example, with 3 rows left and iPosRow 3, iPosRow becomes -1 and the memo dialog is
        // hidden.
        if (nRows <= iPosRow) {
            iPosRow = -1;
            dlgMemo.setVisible(false);
        }
        // Resizes the positions table to the record's row count before the cell loop fills every
        // cell of every row.
        tmAngebpos.setRowCount(nRows);
        for (int iRow = 0; iRow < nRows; iRow++) {
            for (int iCol = 0; iCol < angebpos.getDispColCount(); iCol++) {
                // Only column 7 ("Richtprs.") is Boolean in the positions model. A null value
                // stays null, and any other value is turned into a Boolean from its text.
                if (tmAngebpos.getColumnClass(iCol).getName().equals("java.lang.Boolean")) {
                    YFieldValue dispValue = angebpos.getDispValue(iRow, iCol);
                    if (dispValue.isNull()) {
                        tmAngebpos.setValueAt(null, iRow, iCol);
                    } else {
                        tmAngebpos.setValueAt(new Boolean(dispValue.toString()), iRow, iCol);
                    }
                } else {
                    tmAngebpos.setValueAt(angebpos.getDispString(iRow, iCol), iRow, iCol);
                }
            }
            // Reloads the memo with the record's text for the shown position, so the dialog
            // reflects changes made while the record was being recalculated or moved.
            if (iRow == iPosRow) {
                dlgMemo.setText(angebpos.getAsString(iRow, "text"));
            }
        }

        // Loads the calculation rows of whatever row the table has selected. With no selection, -1
        // clears the table.
        loadAngebleist(tblAngebpos.getSelectedRow());
    }

    /**
     * Writes the calculation table into the calculation rows of the record's current position.
     * Every display column is copied, with "" for a null cell, so the table and the record must
     * have the same row count.
     */
    private void storeAngebleist() throws YException {
        YSPDLAngebleist angebleist = angebot.getAngebpos().getAngebleist();

        int nRows = tmAngebleist.getRowCount();
        for (int iRow = 0; iRow < nRows; iRow++) {
            for (int iCol = 0; iCol < angebleist.getDispColCount(); iCol++) {
                Object value = tmAngebleist.getValueAt(iRow, iCol);
                angebleist.setDispString(iRow, iCol, value == null ? "" : value.toString());
            }
            // When a row's description is null after the copy, its service key is set to null too.
            // This breaks the row's link to a service, as happens after the row was blanked.
            if (angebleist.getFieldValue(iRow, "leist_bez").isNull()) {
                angebleist.modifyToNull(iRow, "leist_id");
            }
        }
    }

    /**
     * Copies all widgets and both tables back into the offer record. Read-only position columns
     * are skipped, and the memo text goes into row iPosRow. The calculation table is written last,
     * into the record's current position.
     */
    public void storeFields() throws YException {
        // An open cell editor still holds the typed text; stopping it commits the text to the
        // model.
        TableCellEditor tableCellEditor = tblAngebpos.getCellEditor();
        if (tableCellEditor != null) {
            tableCellEditor.stopCellEditing();
        }
        tableCellEditor = tblAngebleist.getCellEditor();
        if (tableCellEditor != null) {
            tableCellEditor.stopCellEditing();
        }
        // An empty markup field is stored as "0". Any other text is passed as typed, for example
        // "5,0" with a decimal comma.
        if (fldAufschlag.getText().length() > 0) {
            angebot.setStdAufschlagProz(fldAufschlag.getText());
        } else {
            angebot.setStdAufschlagProz("0");
        }

        angebot.setAsString("nummer", fldNummer.getText());

        // The date is written as dd.MM.yyyy, the format loadFields parses; an empty one as "".
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        String startDateString = fldDatum.getDate() == null ? "" : dateFormat.format(fldDatum.getDate());
        angebot.setAsString("datum", startDateString);
        angebot.setAsString("text", fldText.getText());
        angebot.setAsString("hinweise", txtHinweise.getText());
        angebot.setAsString("notizen", txtNotizen.getText());

        angebot.setAsString("waehrung", fldWaehrung.getText());
        angebot.setAsString("kurs", fldKurs.getText());

        // The sums go back from the labels, which loadFields last filled from the record.
        angebot.setAsString("summe_netto", lblSummeNetto.getText());
        angebot.setAsString("gewinn", lblGewinn.getText());
        angebot.setAsString("mwst", lblMwst.getText());
        angebot.setAsString("summe_brutto", lblSummeBrutto.getText());
        // Index 0, the empty entry, is stored as an empty string. Any other index is stored as its
        // number, matching how loadFields reads it back.
        int anschrArt = cmbAnschrArt.getSelectedIndex();
        angebot.setAsString("anschr_art", anschrArt == 0 ? "" : String.valueOf(anschrArt));
        angebot.setAsString("email", fldEmail.getText());
        // Writes "true" or "false", the only strings loadFields compares against.
        angebot.setAsString("ohne_mwst", cbOhneMwst.isSelected() ? "true" : "false");

        YPDLAngebpos angebpos = angebot.getAngebpos();
        int nRows = tmAngebpos.getRowCount();
        // Columns whose definition is read-only are not overwritten from the table, so values the
        // record derives itself are kept whatever text the table shows.
        for (int iRow = 0; iRow < nRows; iRow++) {
            for (int iCol = 0; iCol < angebpos.getDispColCount(); iCol++) {
                Object value = tmAngebpos.getValueAt(iRow, iCol);
                YFieldValue fieldValue = angebpos.getDispValue(iRow, iCol);
                if (!fieldValue.getColumnDefinition().isReadOnly()) {
                    fieldValue.modifyValue(value == null ? "" : value.toString());
                }
            }
        }
        // The memo dialog holds the text of the shown position only. With iPosRow -1 there is no
        // position to write to.
        if (iPosRow >= 0) {
            angebpos.setAsString(iPosRow, "text", dlgMemo.getText());
        }

        // Runs last, so the record's current position is the one whose calculation rows the table
        // shows.
        storeAngebleist();
    }

    /**
     * Hides and disposes the search dialog, if one was created, and then the memo dialog. After
     * this dlgMemo is null, so loadFields, the selection handler and the text button must not run
     * again on this panel.
     */
    public void panClosing() {
        if (sdlgLeistungen != null) {
            sdlgLeistungen.setVisible(false);
            sdlgLeistungen.dispose();
            sdlgLeistungen = null;
        }

        dlgMemo.setVisible(false);
        dlgMemo.dispose();
        dlgMemo = null;
    }

    /**
     * After the superclass posts the record, the widgets are reloaded so they show the record as
     * it stands after the post.
     */
    public void post() throws YException {
        super.post();
        loadFields();
    }

    /**
     * Adds an empty position. Edits are stored first, then a row is appended to the record and to
     * the table, and the new last row is selected. Selecting it fires the selection handler, which
     * loads that row's calculation rows and memo text. Returns the new row index, for example 3
     * when there were 3 rows before.
     */
    private int appendAngebpos() throws YException {
        storeFields();
        angebot.getAngebpos().append();
        tmAngebpos.setRowCount(tmAngebpos.getRowCount() + 1);
        int iRow = tmAngebpos.getRowCount() - 1;
        tblAngebpos.getSelectionModel().setSelectionInterval(iRow, iRow);
        return iRow;
    }

    /**
     * Adds a chosen service to the offer. With no position selected, a new position is created
     * from the service. If the selected position already has values, the user decides between a
     * new position and adding to it. An empty selected position is filled from the service. Then
     * either the service itself or, if the user agrees, each of its sub-services is appended as a
     * calculation row of that position. Errors are shown in a message box, not thrown.
     */
    private void leistungChosen(int leistId) {
        try {
            YROLeistung leistung = new YROLeistung(session);
            leistung.fetch(leistId);
            YLDLTeilleistungen teilleistungen = leistung.getTeilleistungen();

            YPDLAngebpos angebpos = angebot.getAngebpos();
            YSPDLAngebleist angebleist = angebpos.getAngebleist();
            boolean createAngebpos = false;
            boolean getTeilleistungen = false;

            // Table edits are stored before any record change, because loadFields below rebuilds
            // both tables from the record.
            storeFields();

            // This local variable hides the field of the same name. The field changes only through
            // the selection handler, which fires when the row is selected below.
            int iPosRow = tblAngebpos.getSelectedRow();
            if (iPosRow >= 0) {
                YRowValues rowValues = angebpos.getRowValues(iPosRow);
                    // A position with any non-key value is treated as in use. If the user answers
                    // No, nothing new is created, and the service goes as a calculation row into
                    // the selected position.
                    if (rowValues.hasNonPkValues()) {
                        int answer = JOptionPane.showConfirmDialog(null, "Neue Angebotspostion erstellen ?", "", JOptionPane.YES_NO_OPTION);
                        createAngebpos = answer == JOptionPane.YES_OPTION;
                    } else {
                        // An empty position is filled from the service in place, and no question
                        // is asked.
                        angebpos.assign(rowValues, leistung);
                    }
            } else {
                createAngebpos = true;
            }

            if (createAngebpos) {
                // The new position takes the markup typed in the panel. createAngebpos returns its
                // row index, which replaces the selected index for the steps below.
                iPosRow = angebot.createAngebpos(leistung, parseFloat(fldAufschlag.getText()));
                // The question about sub-services is asked only for a newly created position whose
                // service has sub-services. In every other case the service itself becomes the
                // calculation row.
                if (teilleistungen.getRowCount() > 0) {
                    int answer = JOptionPane.showConfirmDialog(null, "Teilleistungen als Kalkulation übernehmen ?", "", JOptionPane.YES_NO_OPTION);
                    getTeilleistungen = answer == JOptionPane.YES_OPTION;
                }
            }

            // Rebuilds the positions table so that it includes a newly created row before that row
            // is selected.
            loadFields();


            // Selecting the row updates iPosRow and the memo dialog through the handler.
            // setPosition then makes sure the calculation rows being appended belong to this
            // position, even if the handler returned early.
            tblAngebpos.getSelectionModel().setSelectionInterval(iPosRow, iPosRow);
            angebot.setPosition(iPosRow);
            if (getTeilleistungen) {
                int nRows = teilleistungen.getRowCount();
                YROLeistung teilleistung = new YROLeistung(session);
                // One service object is refetched for each sub-service key and appended as its own
                // calculation row. With three sub-services, the position gets three new rows in
                // their list order.
                for (int iRow = 0; iRow < nRows; iRow++) {
                    teilleistung.fetch(teilleistungen.getPkAsInt(iRow));
                    angebleist.appendInSubWindow(teilleistung);
                }
            } else {
                angebleist.appendInSubWindow(leistung);
            }
            // Redisplays the calculation table, which now includes the appended rows.
            loadAngebleist(iPosRow);



        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Index of the position whose calculation rows and memo text are shown, or -1 for none. It is
     * kept apart from the table's selection so that the handler can still write data back to the
     * position that was shown before a change.
     */
    private int iPosRow;

    /**
     * Switches the shown position when the selection changes. It returns early if the row is
     * unchanged, for instance on repeated events for one click. It acts only when the new row lies
     * within the event's changed range, and sets iPosRow to the new row, including -1 when the
     * selection is cleared.
     */
    private void tblAngebposSelectionChanged(ListSelectionEvent evt) {
        int iRow = tblAngebpos.getSelectedRow();
        if (iRow == iPosRow) {
            return;
        }

        try {
            if (iRow >= 0 && iRow >= evt.getFirstIndex() && iRow <= evt.getLastIndex()) {
                YPDLAngebpos angebpos = angebot.getAngebpos();
                
                // Sets the VAT editor to this row's type. A null key selects the first entry. A
                // key missing from mwstartIds leaves the combo as it was.
                YFieldValue fvMwstartId = angebpos.getFieldValue(iRow, "mwstart_id");
                if (fvMwstartId.isNull()) {
                    cmbMwstart.setSelectedIndex(0);
                } else {
                    int mwstartId = angebpos.getAsInt(iRow, "mwstart_id");
                    int iMwstart;
                    for (iMwstart = 0; iMwstart < mwstartIds.length; iMwstart++) {
                        if (mwstartIds[iMwstart] == mwstartId) break;
                    }
                    if (iMwstart < mwstartIds.length) {
                        cmbMwstart.setSelectedIndex(iMwstart);
                    }
                }

                // The order matters. The calculation table still holds the old position's rows,
                // and the record is still positioned there, so they are stored first. Loading the
                // new row then repositions the record.
                storeAngebleist();
                loadAngebleist(iRow);


                // The memo shows the new row's short text as its title. The old memo text is saved
                // into row iPosRow before the field is updated, so each position keeps its own
                // long text.
                dlgMemo.setTitle(angebpos.getAsString(iRow, "kurztext"));
                if (iPosRow >= 0) {
                    angebpos.setAsString(iPosRow, "text", dlgMemo.getText());
                }
                dlgMemo.setText(angebpos.getAsString(iRow, "text"));
            }
            iPosRow = iRow;
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Writes the chosen VAT type into the selected position row. It sets the key from mwstartIds
     * and the row's VAT text from the combo's entry. For example, choosing index 1 with mwstartIds
     * {7, 3} stores key 3. It does nothing while no entry or no row is selected.
     */
    private void cmbMwstartActionPerformed(ActionEvent evt) {
        try {
            YPDLAngebpos angebpos = angebot.getAngebpos();
            int iSelected = cmbMwstart.getSelectedIndex();
            int iRow = tblAngebpos.getSelectedRow();
            if (iSelected < 0 || iRow < 0) return;
            int mwstartId = mwstartIds[iSelected];
            angebpos.setAsString(iRow, "mwstart_id", String.valueOf(mwstartId));
            angebpos.getFieldValue(iRow, "mwstart").setROValue(cmMwstart.getSelectedItem().toString());
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            // For assertion failures, only the first stack frame is shown, which is where the
            // assertion was raised.
            JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(),
                    "AssertionError", JOptionPane.ERROR_MESSAGE);
        }

    }

    private void cmbMengenehActionPerformed(ActionEvent evt) {
    }

    /**
     * Builds the widget tree. The top area holds the header panel, the details panel with sums and
     * markup, and a tabbed pane with the recipient/notes tab and the positions tab. The position
     * tables get models whose column counts and editability must match the display field lists set
     * in the constructor.
     */
    private void initComponents() {
        jPanel9 = new javax.swing.JPanel();
        fldText = new javax.swing.JTextField();
        lblText = new javax.swing.JLabel();
        lblVom = new javax.swing.JLabel();
        lblNummer = new javax.swing.JLabel();
        fldNummer = new javax.swing.JTextField();
        fldDatum = new com.toedter.calendar.JDateChooser();
        jPanel8 = new javax.swing.JPanel();
        lblSummeNettoText = new javax.swing.JLabel();
        lblRichtpreis = new javax.swing.JLabel();
        lblMwstart = new javax.swing.JLabel();
        lblKurs = new javax.swing.JLabel();
        fldWaehrung = new javax.swing.JTextField();
        lblGewinn = new javax.swing.JLabel();
        lblMwstText = new javax.swing.JLabel();
        lblSummeBruttoText = new javax.swing.JLabel();
        lblGewinnText = new javax.swing.JLabel();
        lblSummeNetto = new javax.swing.JLabel();
        fldAufschlag = new javax.swing.JTextField();
        lblStandardKalkulationsaufschlag = new javax.swing.JLabel();
        lblMwst = new javax.swing.JLabel();
        lblSummeBrutto = new javax.swing.JLabel();
        fldKurs = new javax.swing.JTextField();
        lblIn = new javax.swing.JLabel();
        cmdKalkulieren = new javax.swing.JButton();
        cmdKostenAktualisieren = new javax.swing.JButton();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel1 = new javax.swing.JPanel();
        lblEmpfaengerTitel = new javax.swing.JLabel();
        lblEmpfaenger = new javax.swing.JLabel();
        cmdPersonSuchen = new javax.swing.JButton();
        cmdPerson = new javax.swing.JButton();
        cmdPersonLoeschen = new javax.swing.JButton();
        cmdFirmaSuchen = new javax.swing.JButton();
        cmdFirma = new javax.swing.JButton();
        cmdFirmaLoeschen = new javax.swing.JButton();
        lblFirmaTitel = new javax.swing.JLabel();
        lblFirma = new javax.swing.JLabel();
        lblGehtAn = new javax.swing.JLabel();
        cmbAnschrArt = new javax.swing.JComboBox();
        lblEmail = new javax.swing.JLabel();
        fldEmail = new javax.swing.JTextField();
        spltLangtexte = new javax.swing.JSplitPane();
        scrlHinweise = new javax.swing.JScrollPane();
        txtHinweise = new javax.swing.JTextArea();
        scrlNotizen = new javax.swing.JScrollPane();
        txtNotizen = new javax.swing.JTextArea();
        lblDruckvorlage = new javax.swing.JLabel();
        cmbDruckvorlage = new javax.swing.JComboBox();
        cbOhneMwst = new javax.swing.JCheckBox();
        cmdAnschrift = new javax.swing.JButton();
        cmdBriefDrucken = new javax.swing.JButton();
        spltPositionen = new javax.swing.JSplitPane();
        PanPositionen = new javax.swing.JPanel();
        scrlAngebpos = new javax.swing.JScrollPane();
        tblAngebpos = new javax.swing.JTable();
        // Single selection, so getSelectedRow is the only selected row, and the handler and
        // buttons work on exactly one position.
        tblAngebpos.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jToolBar1 = new javax.swing.JToolBar();
        cmdPosNeu = new javax.swing.JButton();
        cmdPosLoeschen = new javax.swing.JButton();
        jPanel10 = new javax.swing.JPanel();
        cmdLeistungNeu = new javax.swing.JButton();
        cmdLeistung4PosSuchen = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        cmdText = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        cmdPosKalkulieren = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        cmdPosUp = new javax.swing.JButton();
        cmdPosDn = new javax.swing.JButton();
        panKalkulation = new javax.swing.JPanel();
        scrlAngebleist = new javax.swing.JScrollPane();
        tblAngebleist = new javax.swing.JTable();
        tblAngebleist.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jToolBar2 = new javax.swing.JToolBar();
        cmdLeistung4PosSuchen2 = new javax.swing.JButton();
        jPanel6 = new javax.swing.JPanel();
        cmdLeistungBearbeiten = new javax.swing.JButton();
        cmdSaveAsLeistung = new javax.swing.JButton();
        cmdSaveKosten = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        cmdKalkLoeschen = new javax.swing.JButton();
        jPanel7 = new javax.swing.JPanel();
        cmdKalkUp = new javax.swing.JButton();
        cmdKalkDn = new javax.swing.JButton();

        setLayout(new java.awt.GridBagLayout());

        jPanel9.setBorder(javax.swing.BorderFactory.createTitledBorder("Überschrift"));
        jPanel9.setLayout(new java.awt.GridBagLayout());

        fldText.setMaximumSize(new java.awt.Dimension(100, 23));
        fldText.setMinimumSize(new java.awt.Dimension(100, 23));
        fldText.setPreferredSize(new java.awt.Dimension(100, 23));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 5);
        jPanel9.add(fldText, gridBagConstraints);

        lblText.setFont(new java.awt.Font("Dialog", 0, 12));
        lblText.setText("Text:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 2, 5);
        jPanel9.add(lblText, gridBagConstraints);

        lblVom.setFont(new java.awt.Font("Dialog", 0, 12));
        lblVom.setText("vom");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 2, 5);
        jPanel9.add(lblVom, gridBagConstraints);

        lblNummer.setFont(new java.awt.Font("Dialog", 0, 12));
        lblNummer.setText("Nummer:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 2, 5);
        jPanel9.add(lblNummer, gridBagConstraints);

        fldNummer.setMaximumSize(new java.awt.Dimension(150, 23));
        fldNummer.setMinimumSize(new java.awt.Dimension(150, 23));
        fldNummer.setPreferredSize(new java.awt.Dimension(150, 23));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 0);
        jPanel9.add(fldNummer, gridBagConstraints);

        fldDatum.setMaximumSize(new java.awt.Dimension(150, 23));
        fldDatum.setMinimumSize(new java.awt.Dimension(150, 23));
        fldDatum.setPreferredSize(new java.awt.Dimension(150, 23));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 0);
        jPanel9.add(fldDatum, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        add(jPanel9, gridBagConstraints);

        jPanel8.setBorder(javax.swing.BorderFactory.createTitledBorder("Details"));
        jPanel8.setLayout(new java.awt.GridBagLayout());

        lblSummeNettoText.setFont(new java.awt.Font("Dialog", 0, 12));
        lblSummeNettoText.setText("Summe, netto:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 2, 5);
        jPanel8.add(lblSummeNettoText, gridBagConstraints);

        lblRichtpreis.setFont(new java.awt.Font("Dialog", 0, 10));
        // Uses the look and feel's color for warning dialog titles, so the hint stands out from
        // the other labels.
        lblRichtpreis.setForeground(javax.swing.UIManager.getDefaults().getColor("OptionPane.warningDialog.titlePane.foreground"));
        lblRichtpreis.setText("Richtpreis !");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 5);
        jPanel8.add(lblRichtpreis, gridBagConstraints);

        lblMwstart.setFont(new java.awt.Font("Dialog", 0, 10));
        lblMwstart.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblMwstart.setText("Mehrwertsteuerart");
        lblMwstart.setMinimumSize(new java.awt.Dimension(10, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 0);
        jPanel8.add(lblMwstart, gridBagConstraints);

        lblKurs.setFont(new java.awt.Font("Dialog", 0, 12));
        lblKurs.setText("Kurs");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 3);
        jPanel8.add(lblKurs, gridBagConstraints);

        fldWaehrung.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        fldWaehrung.setText("€");
        fldWaehrung.setMaximumSize(new java.awt.Dimension(28, 28));
        fldWaehrung.setMinimumSize(new java.awt.Dimension(28, 28));
        fldWaehrung.setPreferredSize(new java.awt.Dimension(28, 28));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 5);
        jPanel8.add(fldWaehrung, gridBagConstraints);

        lblGewinn.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblGewinn.setText("<gewinn>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 0);
        jPanel8.add(lblGewinn, gridBagConstraints);

        lblMwstText.setFont(new java.awt.Font("Dialog", 0, 12));
        lblMwstText.setText("Mehrwertsteuer:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        jPanel8.add(lblMwstText, gridBagConstraints);

        lblSummeBruttoText.setFont(new java.awt.Font("Dialog", 0, 12));
        lblSummeBruttoText.setText("Summe, brutto:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        jPanel8.add(lblSummeBruttoText, gridBagConstraints);

        lblGewinnText.setText("Gewinn:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 2, 5);
        jPanel8.add(lblGewinnText, gridBagConstraints);

        lblSummeNetto.setFont(new java.awt.Font("Dialog", 0, 12));
        lblSummeNetto.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblSummeNetto.setText("<netto>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 0);
        jPanel8.add(lblSummeNetto, gridBagConstraints);

        fldAufschlag.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // Default markup written with a decimal comma. leistungChosen hands this text to
        // parseFloat, and storeFields hands it to setStdAufschlagProz.
        fldAufschlag.setText("5,0");
        fldAufschlag.setMaximumSize(new java.awt.Dimension(50, 28));
        fldAufschlag.setMinimumSize(new java.awt.Dimension(50, 28));
        fldAufschlag.setPreferredSize(new java.awt.Dimension(50, 28));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 5);
        jPanel8.add(fldAufschlag, gridBagConstraints);

        lblStandardKalkulationsaufschlag.setFont(new java.awt.Font("Dialog", 0, 12));
        lblStandardKalkulationsaufschlag.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        lblStandardKalkulationsaufschlag.setText("Standard-Kalkulationsaufschlag [%]:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
        jPanel8.add(lblStandardKalkulationsaufschlag, gridBagConstraints);

        lblMwst.setFont(new java.awt.Font("Dialog", 0, 12));
        lblMwst.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblMwst.setText("<mwst>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel8.add(lblMwst, gridBagConstraints);

        lblSummeBrutto.setFont(new java.awt.Font("Dialog", 0, 12));
        lblSummeBrutto.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblSummeBrutto.setText("<brutto>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel8.add(lblSummeBrutto, gridBagConstraints);

        fldKurs.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // Default exchange rate shown until loadFields replaces it with the record's value.
        fldKurs.setText("1");
        fldKurs.setMaximumSize(new java.awt.Dimension(50, 28));
        fldKurs.setMinimumSize(new java.awt.Dimension(50, 28));
        fldKurs.setPreferredSize(new java.awt.Dimension(50, 28));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 2, 5);
        jPanel8.add(fldKurs, gridBagConstraints);

        lblIn.setFont(new java.awt.Font("Dialog", 0, 12));
        lblIn.setText("in");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 5);
        jPanel8.add(lblIn, gridBagConstraints);

        cmdKalkulieren.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/calculator.png")));
        cmdKalkulieren.setToolTipText("Gesamtes Angebot kalkulieren");
        cmdKalkulieren.setFocusable(false);
        cmdKalkulieren.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdKalkulieren.setMargin(new java.awt.Insets(2, 4, 2, 4));
        cmdKalkulieren.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdKalkulieren.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdKalkulieren.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdKalkulieren.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdKalkulieren.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdKalkulierenActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 2);
        jPanel8.add(cmdKalkulieren, gridBagConstraints);

        cmdKostenAktualisieren.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdKostenAktualisieren.setText("@");
        cmdKostenAktualisieren.setToolTipText("Kosten aus den Stammdaten neu übernehmen und neu kalkulieren");
        cmdKostenAktualisieren.setFocusable(false);
        cmdKostenAktualisieren.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdKostenAktualisieren.setMargin(new java.awt.Insets(2, 4, 2, 4));
        cmdKostenAktualisieren.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdKostenAktualisieren.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdKostenAktualisieren.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdKostenAktualisieren.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdKostenAktualisieren.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdKostenAktualisierenActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 3;
        jPanel8.add(cmdKostenAktualisieren, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        add(jPanel8, gridBagConstraints);

        jTabbedPane1.setFont(new java.awt.Font("Dialog", 0, 12));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        lblEmpfaengerTitel.setFont(new java.awt.Font("Dialog", 0, 12));
        lblEmpfaengerTitel.setText("Empfänger");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(9, 5, 5, 5);
        jPanel1.add(lblEmpfaengerTitel, gridBagConstraints);

        lblEmpfaenger.setText("<empfaenger>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(9, 0, 5, 0);
        jPanel1.add(lblEmpfaenger, gridBagConstraints);

        cmdPersonSuchen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/find.png")));
        cmdPersonSuchen.setToolTipText("Empfänger suchen ...");
        cmdPersonSuchen.setFocusable(false);
        cmdPersonSuchen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdPersonSuchen.setMargin(new java.awt.Insets(2, 8, 2, 8));
        cmdPersonSuchen.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdPersonSuchen.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdPersonSuchen.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdPersonSuchen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdPersonSuchen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdPersonSuchenActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 0);
        jPanel1.add(cmdPersonSuchen, gridBagConstraints);

        cmdPerson.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/edit.png")));
        cmdPerson.setToolTipText("Empfänger bearbeiten/anlegen ...");
        cmdPerson.setFocusable(false);
        cmdPerson.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdPerson.setMargin(new java.awt.Insets(2, 8, 2, 8));
        cmdPerson.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdPerson.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdPerson.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdPerson.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdPerson.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdPersonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(5, 3, 5, 0);
        jPanel1.add(cmdPerson, gridBagConstraints);

        cmdPersonLoeschen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/delete.png")));
        cmdPersonLoeschen.setToolTipText("Empfänger löschen");
        cmdPersonLoeschen.setFocusable(false);
        cmdPersonLoeschen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdPersonLoeschen.setMargin(new java.awt.Insets(2, 8, 2, 8));
        cmdPersonLoeschen.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdPersonLoeschen.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdPersonLoeschen.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdPersonLoeschen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdPersonLoeschen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdPersonLoeschenActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(5, 3, 5, 5);
        jPanel1.add(cmdPersonLoeschen, gridBagConstraints);

        cmdFirmaSuchen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/find.png")));
        cmdFirmaSuchen.setToolTipText("Firma suchen ...");
        cmdFirmaSuchen.setFocusable(false);
        cmdFirmaSuchen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdFirmaSuchen.setMargin(new java.awt.Insets(2, 8, 2, 8));
        cmdFirmaSuchen.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdFirmaSuchen.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdFirmaSuchen.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdFirmaSuchen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdFirmaSuchen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdFirmaSuchenActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 0);
        jPanel1.add(cmdFirmaSuchen, gridBagConstraints);

        cmdFirma.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/edit.png")));
        cmdFirma.setToolTipText("Firma bearbeiten/anlegen ...");
        cmdFirma.setFocusable(false);
        cmdFirma.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdFirma.setMargin(new java.awt.Insets(2, 8, 2, 8));
        cmdFirma.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdFirma.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdFirma.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdFirma.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdFirma.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdFirmaActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 5, 0);
        jPanel1.add(cmdFirma, gridBagConstraints);

        cmdFirmaLoeschen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/delete.png")));
        cmdFirmaLoeschen.setToolTipText("Firma löschen");
        cmdFirmaLoeschen.setFocusable(false);
        cmdFirmaLoeschen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdFirmaLoeschen.setMargin(new java.awt.Insets(2, 8, 2, 8));
        cmdFirmaLoeschen.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdFirmaLoeschen.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdFirmaLoeschen.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdFirmaLoeschen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdFirmaLoeschen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdFirmaLoeschenActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 5, 5);
        jPanel1.add(cmdFirmaLoeschen, gridBagConstraints);

        lblFirmaTitel.setFont(new java.awt.Font("Dialog", 0, 12));
        lblFirmaTitel.setText("Firma");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        jPanel1.add(lblFirmaTitel, gridBagConstraints);

        lblFirma.setText("<firma>");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        jPanel1.add(lblFirma, gridBagConstraints);

        lblGehtAn.setFont(new java.awt.Font("Dialog", 0, 12));
        lblGehtAn.setText("Geht an");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanel1.add(lblGehtAn, gridBagConstraints);

        cmbAnschrArt.setFont(new java.awt.Font("Dialog", 0, 12));
        // The index of each entry is the address type number stored in anschr_art. Index 0 means
        // no choice, and the last entry is the one that enables the address button.
        cmbAnschrArt.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "", "Privatanschrift des Empfängers", "Dienstanschrift des Empfängers", "Firmenanschrift", "Abweichende Anschrift --->" }));
        cmbAnschrArt.setMaximumSize(new java.awt.Dimension(28, 28));
        cmbAnschrArt.setMinimumSize(new java.awt.Dimension(28, 28));
        cmbAnschrArt.setPreferredSize(new java.awt.Dimension(28, 28));
        cmbAnschrArt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbAnschrArtActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel1.add(cmbAnschrArt, gridBagConstraints);

        lblEmail.setFont(new java.awt.Font("Dialog", 0, 12));
        lblEmail.setText("email:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 3, 5);
        jPanel1.add(lblEmail, gridBagConstraints);

        fldEmail.setMaximumSize(new java.awt.Dimension(28, 28));
        fldEmail.setMinimumSize(new java.awt.Dimension(28, 28));
        fldEmail.setPreferredSize(new java.awt.Dimension(28, 28));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 3, 0);
        jPanel1.add(fldEmail, gridBagConstraints);

        spltLangtexte.setBorder(null);
        spltLangtexte.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        spltLangtexte.setResizeWeight(0.5);
        scrlHinweise.setBorder(javax.swing.BorderFactory.createTitledBorder("Hinweise für den Empfänger"));
        txtHinweise.setColumns(20);
        txtHinweise.setLineWrap(true);
        txtHinweise.setRows(5);
        txtHinweise.setWrapStyleWord(true);
        scrlHinweise.setViewportView(txtHinweise);

        spltLangtexte.setTopComponent(scrlHinweise);

        scrlNotizen.setBorder(javax.swing.BorderFactory.createTitledBorder("Notizen (intern)"));
        txtNotizen.setColumns(20);
        txtNotizen.setLineWrap(true);
        txtNotizen.setRows(5);
        txtNotizen.setWrapStyleWord(true);
        scrlNotizen.setViewportView(txtNotizen);

        spltLangtexte.setRightComponent(scrlNotizen);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        jPanel1.add(spltLangtexte, gridBagConstraints);

        lblDruckvorlage.setFont(new java.awt.Font("Dialog", 0, 12));
        lblDruckvorlage.setText("Druckvorlage");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        jPanel1.add(lblDruckvorlage, gridBagConstraints);

        cmbDruckvorlage.setFont(new java.awt.Font("Dialog", 0, 12));
        // The entry order must match the index switch in cmdBriefDruckenActionPerformed,
        // which picks the template file by index.
        cmbDruckvorlage.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Angebot", "Auftragsbestätigung", "ProDaM-Angebot" }));
        cmbDruckvorlage.setMaximumSize(new java.awt.Dimension(119, 24));
        cmbDruckvorlage.setMinimumSize(new java.awt.Dimension(119, 24));
        cmbDruckvorlage.setPreferredSize(new java.awt.Dimension(119, 24));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel1.add(cmbDruckvorlage, gridBagConstraints);

        cbOhneMwst.setFont(new java.awt.Font("Dialog", 0, 12));
        cbOhneMwst.setText("Ohne MwSt.");
        cbOhneMwst.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        cbOhneMwst.setMargin(new java.awt.Insets(0, 0, 0, 0));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel1.add(cbOhneMwst, gridBagConstraints);

        cmdAnschrift.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/find.png")));
        cmdAnschrift.setToolTipText("Abweichende Anschrift bearbeiten/anlegen ...");
        cmdAnschrift.setFocusable(false);
        cmdAnschrift.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdAnschrift.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdAnschrift.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdAnschrift.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdAnschrift.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdAnschrift.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAnschriftActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanel1.add(cmdAnschrift, gridBagConstraints);

        cmdBriefDrucken.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/AdobeReader.png")));
        cmdBriefDrucken.setToolTipText("Rechnung drucken");
        cmdBriefDrucken.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdBriefDrucken.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdBriefDrucken.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdBriefDrucken.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdBriefDruckenActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanel1.add(cmdBriefDrucken, gridBagConstraints);

        jTabbedPane1.addTab("Empfänger/Hinweise", jPanel1);

        spltPositionen.setDividerSize(5);
        spltPositionen.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        spltPositionen.setResizeWeight(0.5);
        PanPositionen.setBorder(javax.swing.BorderFactory.createTitledBorder("Angebotspositionen"));
        PanPositionen.setLayout(new java.awt.GridBagLayout());

        // Four empty starting rows. loadFields sets the row count to the record's count before
        // anything is shown from the record.
        tblAngebpos.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null, null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null, null, null, null, null, null}
            },
            new String [] {
                "Pos.", "Menge", "Mengeneh.", "Kurztext", "PreisEh.", "Kosten pPE", "Kosten ges.", "Richtprs.", "Aufschlag [%]", "Preis pPE", "Preis ges.", "MwStArt.", "MwSt."
            }
        ) {
            // Column classes: only index 7 is Boolean and index 11 is Object for the VAT combo.
            // The load and store loops read these classes to choose null or "" for blank cells.
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.Boolean.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.Object.class, java.lang.String.class
            };
            // Column 0, the position number, is the only one not editable in place. Positions are
            // reordered with the up and down buttons instead.
            boolean[] canEdit = new boolean [] {
                false, true, true, true, true, true, true, true, true, true, true, true, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tblAngebpos.getColumnModel().getColumn(0).setCellRenderer(alignRightCellRenderer);
        tblAngebpos.getColumnModel().getColumn(1).setCellRenderer(alignRightCellRenderer);
        tblAngebpos.getColumnModel().getColumn(4).setCellRenderer(alignRightCellRenderer);
        tblAngebpos.getColumnModel().getColumn(5).setCellRenderer(alignRightCellRenderer);
        tblAngebpos.getColumnModel().getColumn(6).setCellRenderer(alignRightCellRenderer);
        tblAngebpos.getColumnModel().getColumn(8).setCellRenderer(alignRightCellRenderer);
        tblAngebpos.getColumnModel().getColumn(9).setCellRenderer(alignRightCellRenderer);
        tblAngebpos.getColumnModel().getColumn(10).setCellRenderer(alignRightCellRenderer);
        tblAngebpos.getColumnModel().getColumn(12).setCellRenderer(alignRightCellRenderer);
        // Every selection change goes through tblAngebposSelectionChanged, including changes made
        // from code by setSelectionInterval.
        tblAngebpos.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                tblAngebposSelectionChanged(evt);
            }
        });

        scrlAngebpos.setViewportView(tblAngebpos);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 2);
        PanPositionen.add(scrlAngebpos, gridBagConstraints);

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setMargin(new java.awt.Insets(5, 0, 5, 0));
        jToolBar1.setOpaque(false);
        cmdPosNeu.setFont(new java.awt.Font("Dialog", 1, 14));
        cmdPosNeu.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/zoom-in.png")));
        cmdPosNeu.setToolTipText("Neue Position hinzufügen");
        cmdPosNeu.setFocusable(false);
        cmdPosNeu.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdPosNeu.setMargin(new java.awt.Insets(2, 4, 0, 4));
        cmdPosNeu.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdPosNeu.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdPosNeu.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdPosNeu.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdPosNeu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdPosNeuActionPerformed(evt);
            }
        });

        jToolBar1.add(cmdPosNeu);

        cmdPosLoeschen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/zoom-out.png")));
        cmdPosLoeschen.setToolTipText("Angebotsposition löschen");
        cmdPosLoeschen.setFocusable(false);
        cmdPosLoeschen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdPosLoeschen.setMargin(new java.awt.Insets(2, 4, 2, 4));
        cmdPosLoeschen.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdPosLoeschen.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdPosLoeschen.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdPosLoeschen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdPosLoeschen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdPosLoeschenActionPerformed(evt);
            }
        });

        jToolBar1.add(cmdPosLoeschen);

        jPanel10.setMaximumSize(new java.awt.Dimension(14, 0));
        jPanel10.setMinimumSize(new java.awt.Dimension(0, 0));

        org.jdesktop.layout.GroupLayout jPanel10Layout = new org.jdesktop.layout.GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
            jPanel10Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 14, Short.MAX_VALUE)
        );
        jPanel10Layout.setVerticalGroup(
            jPanel10Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );

        jToolBar1.add(jPanel10);

        cmdLeistungNeu.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/new.png")));
        cmdLeistungNeu.setToolTipText("Neue Leistung anlegen ...");
        cmdLeistungNeu.setFocusable(false);
        cmdLeistungNeu.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdLeistungNeu.setMargin(new java.awt.Insets(2, 4, 2, 4));
        cmdLeistungNeu.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdLeistungNeu.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdLeistungNeu.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdLeistungNeu.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdLeistungNeu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdLeistungNeuActionPerformed(evt);
            }
        });

        jToolBar1.add(cmdLeistungNeu);

        cmdLeistung4PosSuchen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/find.png")));
        cmdLeistung4PosSuchen.setToolTipText("Leistungen hinzufügen ...");
        cmdLeistung4PosSuchen.setFocusable(false);
        cmdLeistung4PosSuchen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdLeistung4PosSuchen.setMargin(new java.awt.Insets(2, 4, 2, 4));
        cmdLeistung4PosSuchen.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdLeistung4PosSuchen.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdLeistung4PosSuchen.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdLeistung4PosSuchen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdLeistung4PosSuchen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdLeistung4PosSuchenActionPerformed(evt);
            }
        });

        jToolBar1.add(cmdLeistung4PosSuchen);

        jPanel2.setMaximumSize(new java.awt.Dimension(14, 0));
        jPanel2.setMinimumSize(new java.awt.Dimension(14, 0));
        jPanel2.setPreferredSize(new java.awt.Dimension(14, 0));

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 14, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );

        jToolBar1.add(jPanel2);

        cmdText.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/edit.png")));
        cmdText.setToolTipText("Ausführlich ...");
        cmdText.setFocusable(false);
        cmdText.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdText.setMargin(new java.awt.Insets(2, 4, 2, 4));
        cmdText.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdText.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdText.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdText.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdText.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdTextActionPerformed(evt);
            }
        });

        jToolBar1.add(cmdText);

        jPanel4.setMaximumSize(new java.awt.Dimension(14, 0));
        jPanel4.setMinimumSize(new java.awt.Dimension(14, 0));

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 14, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );

        jToolBar1.add(jPanel4);

        cmdPosKalkulieren.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/calculator.png")));
        cmdPosKalkulieren.setToolTipText("Ausgewählte Position kalkulieren");
        cmdPosKalkulieren.setFocusable(false);
        cmdPosKalkulieren.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdPosKalkulieren.setMargin(new java.awt.Insets(2, 4, 2, 4));
        cmdPosKalkulieren.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdPosKalkulieren.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdPosKalkulieren.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdPosKalkulieren.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdPosKalkulieren.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdPosKalkulierenActionPerformed(evt);
            }
        });

        jToolBar1.add(cmdPosKalkulieren);

        jPanel3.setMaximumSize(new java.awt.Dimension(14, 0));
        jPanel3.setMinimumSize(new java.awt.Dimension(14, 0));

        org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 14, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );

        jToolBar1.add(jPanel3);

        cmdPosUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/up.png")));
        cmdPosUp.setToolTipText("Angebotsposition nach oben schieben");
        cmdPosUp.setFocusable(false);
        cmdPosUp.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdPosUp.setMargin(new java.awt.Insets(2, 4, 2, 4));
        cmdPosUp.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdPosUp.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdPosUp.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdPosUp.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdPosUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdPosUpActionPerformed(evt);
            }
        });

        jToolBar1.add(cmdPosUp);

        cmdPosDn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/down.png")));
        cmdPosDn.setToolTipText("Angebotsposition nach unten schieben");
        cmdPosDn.setFocusable(false);
        cmdPosDn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdPosDn.setMargin(new java.awt.Insets(2, 4, 2, 4));
        cmdPosDn.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdPosDn.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdPosDn.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdPosDn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdPosDn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdPosDnActionPerformed(evt);
            }
        });

        jToolBar1.add(cmdPosDn);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        PanPositionen.add(jToolBar1, gridBagConstraints);

        spltPositionen.setTopComponent(PanPositionen);

        panKalkulation.setBorder(javax.swing.BorderFactory.createTitledBorder("Kosten-Kalkulation für eine Preiseinheit"));
        panKalkulation.setLayout(new java.awt.GridBagLayout());

        // Calculation table model with four empty starting rows. loadAngebleist resizes it to the
        // current position's calculation rows.
        tblAngebleist.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null, null, null}
            },
            new String [] {
                "Pos.", "Menge", "Mengeneh.", "Leistung", "Text", "PreisEh.", "EKPreis pPE", "Kosten pPE", "Richtprs.", "Kosten ges."
            }
        ) {
            // Only column 8 ("Richtprs.") is Boolean. loadAngebleist and cmdKalkLoeschen set null
            // there instead of "".
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.Boolean.class, java.lang.String.class
            };
            // Columns 0 and 3 are not editable. The service description in column 3 changes only
            // through leistungChosen and the edit-service button.
            boolean[] canEdit = new boolean [] {
                false, true, true, false, true, true, true, true, true, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tblAngebleist.getColumnModel().getColumn(0).setCellRenderer(alignRightCellRenderer);
        tblAngebleist.getColumnModel().getColumn(1).setCellRenderer(alignRightCellRenderer);
        tblAngebleist.getColumnModel().getColumn(5).setCellRenderer(alignRightCellRenderer);
        tblAngebleist.getColumnModel().getColumn(6).setCellRenderer(alignRightCellRenderer);
        tblAngebleist.getColumnModel().getColumn(7).setCellRenderer(alignRightCellRenderer);
        tblAngebleist.getColumnModel().getColumn(9).setCellRenderer(alignRightCellRenderer);
        scrlAngebleist.setViewportView(tblAngebleist);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 2);
        panKalkulation.add(scrlAngebleist, gridBagConstraints);

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);
        jToolBar2.setBorderPainted(false);
        jToolBar2.setMargin(new java.awt.Insets(5, 0, 5, 0));
        jToolBar2.setOpaque(false);
        cmdLeistung4PosSuchen2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/find.png")));
        cmdLeistung4PosSuchen2.setToolTipText("Leistungen hinzufügen ...");
        cmdLeistung4PosSuchen2.setFocusable(false);
        cmdLeistung4PosSuchen2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdLeistung4PosSuchen2.setMargin(new java.awt.Insets(2, 4, 2, 4));
        cmdLeistung4PosSuchen2.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdLeistung4PosSuchen2.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdLeistung4PosSuchen2.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdLeistung4PosSuchen2.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // The second search button shares the first one's handler, so both add services the same
        // way.
        cmdLeistung4PosSuchen2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdLeistung4PosSuchenActionPerformed(evt);
            }
        });

        jToolBar2.add(cmdLeistung4PosSuchen2);

        jPanel6.setMaximumSize(new java.awt.Dimension(14, 0));
        jPanel6.setMinimumSize(new java.awt.Dimension(14, 0));

        org.jdesktop.layout.GroupLayout jPanel6Layout = new org.jdesktop.layout.GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 14, Short.MAX_VALUE)
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );

        jToolBar2.add(jPanel6);

        cmdLeistungBearbeiten.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/edit.png")));
        cmdLeistungBearbeiten.setToolTipText("Ausgewählte Leistung bearbeiten ...");
        cmdLeistungBearbeiten.setFocusable(false);
        cmdLeistungBearbeiten.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdLeistungBearbeiten.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdLeistungBearbeiten.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdLeistungBearbeitenActionPerformed(evt);
            }
        });

        jToolBar2.add(cmdLeistungBearbeiten);

        cmdSaveAsLeistung.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/save.png")));
        cmdSaveAsLeistung.setToolTipText("Gesamte Kalkulation als neue Leistung speichern ...");
        cmdSaveAsLeistung.setFocusable(false);
        cmdSaveAsLeistung.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdSaveAsLeistung.setMargin(new java.awt.Insets(2, 4, 2, 4));
        cmdSaveAsLeistung.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdSaveAsLeistung.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdSaveAsLeistung.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdSaveAsLeistung.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdSaveAsLeistung.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSaveAsLeistungActionPerformed(evt);
            }
        });

        jToolBar2.add(cmdSaveAsLeistung);

        cmdSaveKosten.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/save-as.png")));
        cmdSaveKosten.setToolTipText("Kosten/Preis der ausgewählten Leistung in die Stammdaten übernehmen");
        cmdSaveKosten.setFocusable(false);
        cmdSaveKosten.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdSaveKosten.setMargin(new java.awt.Insets(2, 4, 2, 4));
        cmdSaveKosten.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdSaveKosten.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdSaveKosten.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdSaveKosten.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdSaveKosten.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSaveKostenActionPerformed(evt);
            }
        });

        jToolBar2.add(cmdSaveKosten);

        jPanel5.setMaximumSize(new java.awt.Dimension(14, 0));
        jPanel5.setMinimumSize(new java.awt.Dimension(14, 0));

        org.jdesktop.layout.GroupLayout jPanel5Layout = new org.jdesktop.layout.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 14, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );

        jToolBar2.add(jPanel5);

        cmdKalkLoeschen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/zoom-out.png")));
        cmdKalkLoeschen.setToolTipText("Kalkulationsposition löschen");
        cmdKalkLoeschen.setFocusable(false);
        cmdKalkLoeschen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdKalkLoeschen.setMargin(new java.awt.Insets(2, 4, 2, 4));
        cmdKalkLoeschen.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdKalkLoeschen.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdKalkLoeschen.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdKalkLoeschen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdKalkLoeschen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdKalkLoeschenActionPerformed(evt);
            }
        });

        jToolBar2.add(cmdKalkLoeschen);

        jPanel7.setMaximumSize(new java.awt.Dimension(14, 0));
        jPanel7.setMinimumSize(new java.awt.Dimension(14, 0));

        org.jdesktop.layout.GroupLayout jPanel7Layout = new org.jdesktop.layout.GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 14, Short.MAX_VALUE)
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );

        jToolBar2.add(jPanel7);

        cmdKalkUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/up.png")));
        cmdKalkUp.setToolTipText("Kalkulationsposition nach oben schieben");
        cmdKalkUp.setFocusable(false);
        cmdKalkUp.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdKalkUp.setMargin(new java.awt.Insets(2, 4, 2, 4));
        cmdKalkUp.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdKalkUp.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdKalkUp.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdKalkUp.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdKalkUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdKalkUpActionPerformed(evt);
            }
        });

        jToolBar2.add(cmdKalkUp);

        cmdKalkDn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/down.png")));
        cmdKalkDn.setToolTipText("Kalkulationsposition nach unten schieben");
        cmdKalkDn.setFocusable(false);
        cmdKalkDn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdKalkDn.setMargin(new java.awt.Insets(2, 4, 2, 4));
        cmdKalkDn.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdKalkDn.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdKalkDn.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdKalkDn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdKalkDn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdKalkDnActionPerformed(evt);
            }
        });

        jToolBar2.add(cmdKalkDn);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        panKalkulation.add(jToolBar2, gridBagConstraints);

        spltPositionen.setRightComponent(panKalkulation);

        jTabbedPane1.addTab("Positionsliste", spltPositionen);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(jTabbedPane1, gridBagConstraints);

    }

    /**
     * Opens the long-text dialog of the shown position. With no position shown it only asks the
     * user to pick one. The first opening places it next to the button; later openings keep its
     * last place.
     */
    private void cmdTextActionPerformed(java.awt.event.ActionEvent evt) {
        if (iPosRow >= 0) {
            if (!dlgMemoShown) {
                dlgMemo.setLocationRelativeTo(cmdText);
            }
            dlgMemoShown = true;
            dlgMemo.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(frame, "Bitte erst eine Position auswählen !");
        }
    }

    /**
     * Opens the service dialog with an empty service. A non-null key after setVisible returns
     * means the service record now exists, and it is then added through leistungChosen just like a
     * searched service.
     */
    private void cmdLeistungNeuActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            YROLeistung leistung = new YROLeistung(session);
            DlgLeistung dlgLeistung = new DlgLeistung(frame, leistung,
                PanCommand.CommandType.EINZELN_BEARBEITEN, true);
            dlgLeistung.setVisible(true);
            if (!leistung.getPkFieldValue().isNull()) {
                int leistId = leistung.getPkFieldValueAsInt();
                leistungChosen(leistId);
            }
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Edits the service linked to the selected calculation row. The row's service key is read
     * first, and the tables are stored before the dialog opens. Afterwards the service's possibly
     * changed "bez" is copied into the row's description, and everything is reloaded.
     */
    private void cmdLeistungBearbeitenActionPerformed(java.awt.event.ActionEvent evt) {
       try {
            int iRow = tblAngebleist.getSelectedRow();
            if (iRow < 0) {
                return;
            }
            
            YSPDLAngebleist angebleist = angebot.getAngebpos().getAngebleist();
            
            int leistId = angebleist.getRowValues(iRow).getAsInt("leist_id");
            YROLeistung leistung = new YROLeistung(session);
            leistung.fetch(leistId);
            storeFields();
            DlgLeistung dlgLeistung = new DlgLeistung(frame, leistung,
                PanCommand.CommandType.EINZELN_BEARBEITEN, true);
            dlgLeistung.setVisible(true);
            
            angebleist.getRowValues(iRow).getFieldValue("leist_bez").setROValue(leistung.getAsString("bez"));
            
            loadFields();

        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Re-reads the costs of the calculation rows from the service records, then recalculates every
     * position and the sums, and reloads. storeFields is not called, so edits still held only in
     * the tables are replaced by the reloaded values.
     */
    private void cmdKostenAktualisierenActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            angebot.getAngebpos().getAngebleist().requeryKosten();
            angebot.calcPositions();
            angebot.calcSums();
            loadFields();

        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Saves the selected position's calculation as a new service. The suggested name is the
     * position's long text. Cancel returns null and stops here, and so does a name that is blank
     * after trimming.
     */
    private void cmdSaveAsLeistungActionPerformed(java.awt.event.ActionEvent evt) {

        try {
            int iPosRow = tblAngebpos.getSelectedRow();
            if (iPosRow < 0) {return;}
            storeFields();
            YPDLAngebpos angebpos = angebot.getAngebpos();
            String bez = angebpos.getAsString(iPosRow, "text");
            bez = JOptionPane.showInputDialog("Bezeichnung der neuen Leistung", bez);
            if (bez == null) {return;}
            if (bez.trim().length() == 0) {return;}
            angebpos.createLeistung(iPosRow, bez);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        }


    }

    /**
     * Writes the costs of the selected calculation row back to its service. Only the calculation
     * table is stored first, since only that row is read. A confirmation is shown only when
     * storeKosten returns without an exception.
     */
    private void cmdSaveKostenActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            int iRow = tblAngebleist.getSelectedRow();
            if (iRow < 0) {
                JOptionPane.showMessageDialog(this, "Bitte erst eine Leistung auswählen !");
                return;
            }

            storeAngebleist();

            angebot.getAngebpos().getAngebleist().storeKosten(iRow);
            JOptionPane.showMessageDialog(this, "Die Änderungen wurden in die Stammdaten übernommen.");

        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        }
        
    }

    /**
     * The address button is enabled only while the selected index equals the number of the
     * "abweichend" address type.
     */
    private void cmbAnschrArtActionPerformed(java.awt.event.ActionEvent evt) {
        cmdAnschrift.setEnabled(cmbAnschrArt.getSelectedIndex() ==
                YROAngebot.AnschrArt.abweichend.toInt());
    }

    /**
     * Stores the panel, opens the address dialog on the offer's own address object, and reloads
     * once the dialog returns.
     */
    private void cmdAnschriftActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            storeFields();
            YROAnschrift anschrift = angebot.getAnschrift();
            YFieldValue fvAnschrift = anschrift.getPkFieldValue();
            fvAnschrift.isNull();
            new DlgAnschrift(frame, anschrift, true).setVisible(true);
            loadFields();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Recalculates only the record's current position, which loadAngebleist set to the selected
     * row. Without a selection nothing happens.
     */
    private void cmdPosKalkulierenActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            int iRow = tblAngebpos.getSelectedRow();
            if (iRow < 0) {return;}
            storeFields();
            angebot.calcPosition();
            loadFields();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        }
        
    }

    /**
     * Moves the selected calculation row down one place. moveDown returns the row's new index,
     * which is selected again after the reload. For example, row 2 becomes row 3 and stays
     * selected. The table is reloaded for the shown position iPosRow.
     */
    private void cmdKalkDnActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            int iRow = tblAngebleist.getSelectedRow();
            if (iRow < 0) {return;}
            storeAngebleist();
            iRow = angebot.getAngebpos().getAngebleist().moveDown(iRow);
            loadAngebleist(iPosRow);
            tblAngebleist.getSelectionModel().setSelectionInterval(iRow, iRow);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Same as moving down, but moveUp is used. The reload uses the positions table's current
     * selection, read into a local variable that hides the field.
     */
    private void cmdKalkUpActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            int iRow = tblAngebleist.getSelectedRow();
            int iPosRow = tblAngebpos.getSelectedRow();
            if (iRow < 0) {return;}
            storeAngebleist();
            iRow = angebot.getAngebpos().getAngebleist().moveUp(iRow);
            loadAngebleist(iPosRow);
            tblAngebleist.getSelectionModel().setSelectionInterval(iRow, iRow);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Clears the selected calculation row's cells in the table only. At the next store the blanks
     * go into the record and the row's service key is dropped; after a reload the row is shown
     * blank because it has nothing to store.
     */
    private void cmdKalkLoeschenActionPerformed(java.awt.event.ActionEvent evt) {
        int iRow = tblAngebleist.getSelectedRow();
        if (iRow < 0) {return;}
        for (int iCol = 0; iCol < tmAngebleist.getColumnCount(); iCol++) {
            if (tmAngebleist.getColumnClass(iCol).getName().equals("java.lang.Boolean")) {
                tmAngebleist.setValueAt(null, iRow, iCol);
            } else {
                tmAngebleist.setValueAt("", iRow, iCol);
            }
        }
    }

    /**
     * Stores the panel, recalculates all positions and then the sums, and reloads. If calculation
     * fails, the error is shown, and the panel is reloaded and the record's current position
     * selected again, so the tables match the record after a partial calculation.
     */
    private void cmdKalkulierenActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            storeFields();
            angebot.calcPositions();
            angebot.calcSums();
            loadFields();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
            try {
                int iRow = angebot.getPosition();
                loadFields();
                tblAngebpos.getSelectionModel().setSelectionInterval(iRow, iRow);
            } catch (YException ex) {
                JOptionPane.showMessageDialog(null, ex.toString(),
                        "Fehler", JOptionPane.ERROR_MESSAGE);
            }
            
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Moves the selected position down one place. moveDown returns its new index, which is
     * selected after the reload, so the same position stays selected at its new place.
     */
    private void cmdPosDnActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            int iRow = tblAngebpos.getSelectedRow();
            if (iRow < 0) {return;}
            storeFields();
            iRow = angebot.getAngebpos().moveDown(iRow);
            loadFields();
            tblAngebpos.getSelectionModel().setSelectionInterval(iRow, iRow);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Moves the selected position up one place and keeps it selected, in the same way as moving
     * down.
     */
    private void cmdPosUpActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            int iRow = tblAngebpos.getSelectedRow();
            if (iRow < 0) {return;}
            storeFields();
            iRow = angebot.getAngebpos().moveUp(iRow);
            loadFields();
            tblAngebpos.getSelectionModel().setSelectionInterval(iRow, iRow);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Clears the selected position in the tables only: all its cells, its memo text and every row
     * of its calculation table. Nothing changes in the record until the next storeFields copies
     * these blanks in.
     */
    private void cmdPosLoeschenActionPerformed(java.awt.event.ActionEvent evt) {
        int iRow = tblAngebpos.getSelectedRow();
        if (iRow < 0) {return;}
        for (int iCol = 0; iCol < tmAngebpos.getColumnCount(); iCol++) {
            if (tmAngebpos.getColumnClass(iCol).getName().equals("java.lang.Boolean")) {
                tmAngebpos.setValueAt(null, iRow, iCol);
            } else {
                tmAngebpos.setValueAt("", iRow, iCol);
            }
        }
        dlgMemo.setText("");

        int nRows = tmAngebleist.getRowCount();
        int nCols = tmAngebleist.getColumnCount();
        for (iRow = 0; iRow < nRows; iRow++) {
            for (int iCol = 0; iCol < nCols; iCol++) {
                if (tmAngebleist.getColumnClass(iCol).getName().equals("java.lang.Boolean")) {
                    tmAngebleist.setValueAt(null, iRow, iCol);
                } else {
                    tmAngebleist.setValueAt("", iRow, iCol);
                }
            }
        }

    }

    private void cmdPosNeuActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            appendAngebpos();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * The search dialog is created on the first use only. It stays open, and each service chosen
     * in it reaches leistungChosen through the listener, so several services can be added one
     * after another.
     */
    private void cmdLeistung4PosSuchenActionPerformed(java.awt.event.ActionEvent evt) {
       try {
            if (sdlgLeistungen == null) {
                sdlgLeistungen = new SDlgLeistungen(frame, session, false);
                sdlgLeistungen.addChooseListener(new ChooseListener() {
                    public void objChosen(int leistId, Component source) {
                        leistungChosen(leistId);
                    }
                });
            }
            sdlgLeistungen.setVisible(true);

        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Stores the panel, clears the offer's firm key and reloads, so the firm label is redrawn from
     * the record.
     */
    private void cmdFirmaLoeschenActionPerformed(java.awt.event.ActionEvent evt) {
       try {
            storeFields();
            angebot.setAsString("firma_id", "");
            loadFields();

        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Lets the user pick a firm in a search dialog; a result of 0 means nothing was chosen. The
     * firm is set on the offer. If a recipient is set and has no firm, the user may make the
     * recipient a contact of this firm. If the recipient belongs to a different firm, a warning is
     * shown.
     */
    private void cmdFirmaSuchenActionPerformed(java.awt.event.ActionEvent evt) {
       try {
            storeFields();

            SDlgFirmen sdlgFirmen = new SDlgFirmen(frame, session, true);
            sdlgFirmen.setVisible(true);
            int firmaId = sdlgFirmen.getSelected();
            if (firmaId == 0) {return;}

            // The firm object is taken before firma_id is set. Its key is what gets linked to the
            // person or compared with the person's firm below.
            YROFirma firma = angebot.getFirma();

            angebot.setAsString("firma_id", String.valueOf(firmaId));
            if (!angebot.getFieldValue("pers_id").isNull()) {
                YFieldValue fvFirmaId = angebot.getPerson().getFieldValue("firma_id");
                if (fvFirmaId.isNull()) {
                    int answer = JOptionPane.showConfirmDialog(null, "Soll der Empfänger als Ansprechpartner für die ausgewählte Firma eingetragen werden ?",
                            "", JOptionPane.YES_NO_OPTION);
                    if (answer == JOptionPane.YES_OPTION) {
                        angebot.getPerson().setAsString("firma_id", firma.getPkFieldValue().getValue());
                    }
                } else if (fvFirmaId.getValueAsInt() != firma.getPkFieldValueAsInt()) {
                    JOptionPane.showMessageDialog(null, "Der Empfänger ist Ansprechpartner für eine andere Firma.", "",
                        JOptionPane.WARNING_MESSAGE);
                }
            }
            loadFields();

        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Opens the firm dialog on the offer's firm, either to edit it or to create one. Only when the
     * firm had no key before and has one afterwards, and a recipient is set, is the link to the
     * recipient checked. A recipient without a firm may be linked; any other recipient gets a
     * warning.
     */
    private void cmdFirmaActionPerformed(java.awt.event.ActionEvent evt) {
       try {
            storeFields();

            YROFirma firma = angebot.getFirma();
            YFieldValue fvFirma = firma.getPkFieldValue();
            // Remembers whether a firm existed before the dialog. The same field value object is
            // checked again afterwards to detect a newly created firm.
            boolean wasNull = fvFirma.isNull();

            YROPerson person = angebot.getPerson();

            new DlgFirma(frame, firma,
                PanCommand.CommandType.EINZELN_BEARBEITEN, true).setVisible(true);

            if (wasNull && !fvFirma.isNull() && !angebot.getFieldValue("pers_id").isNull()) {
                if (person.getFieldValue("firma_id").isNull()) {
                    int answer = JOptionPane.showConfirmDialog(null, "Soll der Empfänger als Ansprechpartner für die ausgewählte Firma eingetragen werden ?",
                            "", JOptionPane.YES_NO_OPTION);
                    if (answer == JOptionPane.YES_OPTION) {
                        person.setAsString("firma_id", firma.getPkFieldValue().getValue());
                    }
                } else {
                    JOptionPane.showMessageDialog(null, "Der Empfänger ist Ansprechpartner für eine andere Firma.", "",
                        JOptionPane.WARNING_MESSAGE);
                }
            }

            loadFields();

        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Stores the panel, clears the offer's person key and reloads, so the recipient label is
     * redrawn from the record.
     */
    private void cmdPersonLoeschenActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            storeFields();
            angebot.setAsString("pers_id", "");
            loadFields();

        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Picks a recipient, with the search narrowed to the offer's firm if one is set; 0 means
     * nothing was chosen. The firm data of the recipient and of the offer are then reconciled. If
     * the recipient has no firm and the offer has one, the recipient may be linked to it. If the
     * offer has no firm, the recipient's firm may be taken over. If both have firms and they
     * differ, a warning is shown.
     */
    private void cmdPersonSuchenActionPerformed(java.awt.event.ActionEvent evt) {
       try {
            storeFields();

            SDlgPersonen sdlgPersonen = new SDlgPersonen(frame, session, true);

            YFieldValue fvFirmaId = angebot.getFieldValue("firma_id");
            if (!fvFirmaId.isNull()) {
                sdlgPersonen.setFirma(fvFirmaId.getValueAsInt(), angebot.getAsString("firma"));
            }

            sdlgPersonen.setVisible(true);
            int persId = sdlgPersonen.getSelected();
            if (persId == 0) {return;}

            angebot.setAsString("pers_id", String.valueOf(persId));

            YROPerson person = angebot.getPerson();
            fvFirmaId = person.getFieldValue("firma_id");
            if (fvFirmaId.isNull()) {
                if (!angebot.getFieldValue("firma_id").isNull()) {
                    int answer = JOptionPane.showConfirmDialog(null, "Soll der Empfänger als Ansprechpartner für die ausgewählte Firma eingetragen werden ?",
                            "", JOptionPane.YES_NO_OPTION);
                    if (answer == JOptionPane.YES_OPTION) {
                        person.setAsString("firma_id", angebot.getFirma().getPkFieldValue().getValue());
                    }
                }
            } else if (angebot.getFieldValue("firma_id").isNull()) {
                int answer = JOptionPane.showConfirmDialog(null, "Soll die Firma des ausgewählten Empfängers eingetragen werden ?",
                        "", JOptionPane.YES_NO_OPTION);
                if (answer == JOptionPane.YES_OPTION) {
                    // Taking over the recipient's firm is done by fetching that firm into the
                    // offer's firm object by its key.
                    angebot.getFirma().fetch(person.getAsInt("firma_id"));
                }
            } else if (angebot.getAsInt("firma_id") != fvFirmaId.getValueAsInt()) {
                JOptionPane.showMessageDialog(null, "Der Empfänger ist Ansprechpartner für eine andere Firma.", "",
                    JOptionPane.WARNING_MESSAGE);
            }
            loadFields();

        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Opens the person dialog on the offer's recipient, either to edit it or to create one. If the
     * recipient was created just now, the offer has a firm and the new recipient has none, the
     * user is asked whether to link the recipient to that firm.
     */
    private void cmdPersonActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            storeFields();

            YROPerson person = angebot.getPerson();
            YFieldValue fvPerson = person.getPkFieldValue();
            boolean wasNull = fvPerson.isNull();

            YROFirma firma = angebot.getFirma();

            DlgPerson dlgPerson = new DlgPerson(frame, angebot.getPerson(),
                PanCommand.CommandType.EINZELN_BEARBEITEN, true);
            dlgPerson.setTitle("Empfänger");
            dlgPerson.setVisible(true);
            
            if (wasNull && !fvPerson.isNull() && !angebot.getFieldValue("firma_id").isNull()
                    && person.getFieldValue("firma_id").isNull()) {
                int answer = JOptionPane.showConfirmDialog(null, "Soll der Empfänger als Ansprechpartner für die ausgewählte Firma eingetragen werden ?",
                        "", JOptionPane.YES_NO_OPTION);
                if (answer == JOptionPane.YES_OPTION) {
                    person.setAsString("firma_id", firma.getPkFieldValue().getValue());
                }
            }
            loadFields();

        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Prints the offer to PDF. The chosen template is parsed into temp.tex in the folder the user
     * picks, and the include file and logo are copied beside it. xelatex runs twice with the
     * chosen file name as job name, and the helper files are deleted. The PDF is then opened with
     * the system viewer.
     */
    private void cmdBriefDruckenActionPerformed(java.awt.event.ActionEvent evt) {

        InputStream inputStream = null;
        FileOutputStream osLogo = null;
        File fileLatex = null;
        int selectedVorlage = cmbDruckvorlage.getSelectedIndex();
        // Combo index 0 to 2 selects the template resource. Any other index, such as -1 when
        // nothing is selected, ends the method before any file is written.
        if (selectedVorlage == 0) {
            inputStream = getClass().getResourceAsStream("/fendatec/druckvorlagen/velometrik-angebot.tex");
        } else if (selectedVorlage == 1) {
            inputStream = getClass().getResourceAsStream("/fendatec/druckvorlagen/velometrik-auftragsbestaetigung.tex");
        } else if (selectedVorlage == 2) {
            inputStream = getClass().getResourceAsStream("/fendatec/druckvorlagen/prodam-angebot.tex");
        } else {
            return;
        }

        try {
            YLaTeXParser laTeXParser = new YLaTeXParser(inputStream);
            JFileChooser fileChooser = new JFileChooser();
            // The save dialog suggests the offer number as the file name. That name without an
            // extension becomes the LaTeX job name, so the PDF ends up as that name plus ".pdf".
            fileChooser.setSelectedFile(new File(angebot.getAsString("nummer")));
            int selectedVal = fileChooser.showSaveDialog(this.frame);
            if (selectedVal == JFileChooser.APPROVE_OPTION) {
                fileLatex = fileChooser.getSelectedFile();
                // The filled template is always written as temp.tex in the chosen folder. A file
                // of that name already there is replaced and later deleted.
                File laTeXFile = new File(fileLatex.getParent() + File.separatorChar + "temp.tex");

                LaTeXReport laTeXReport = new LaTeXReport(laTeXFile.getAbsolutePath(), session);
                try {
                    // Copies the include file the template needs into the output folder, one byte
                    // at a time. A write error is only logged, and the stream is closed in finally
                    // either way.
                    InputStream isInclude = getClass().getResourceAsStream("/fendatec/druckvorlagen/velometrik-include.tex");
                    File fileInclude = new File(fileLatex.getParent(), "velometrik-include.tex");
                    FileOutputStream osInclude = new FileOutputStream(fileInclude);
                    try {
                        int c;
                        while ((c = isInclude.read()) != -1) {
                            osInclude.write(c);
                        }
                    } catch (IOException ex) {
                        Logger.getLogger(PanRechnung.class.getName()).log(Level.SEVERE, null, ex);
                    } finally {
                        osInclude.close();
                        isInclude.close();
                    }
                } catch(FileNotFoundException ex) {
                   Logger.getLogger(PanRechnung.class.getName()).log(Level.SEVERE, null, ex);
                }
                try {
                    // The logo is copied the same way as the include file, and it is deleted again
                    // after both passes.
                    InputStream isLogo = getClass().getResourceAsStream("/fendatec/druckvorlagen/logo.pdf");
                    File fileLogo = new File(fileLatex.getParent(), "logo.pdf");
                    osLogo = new FileOutputStream(fileLogo);
                    try {
                        int c;
                        while ((c = isLogo.read()) != -1) {
                            osLogo.write(c);
                        }
                    } catch (IOException ex) {
                        Logger.getLogger(PanRechnung.class.getName()).log(Level.SEVERE, null, ex);
                    } finally {
                        osLogo.close();
                        isLogo.close();
                    }
                } catch(FileNotFoundException ex) {
                   Logger.getLogger(PanRechnung.class.getName()).log(Level.SEVERE, null, ex);
                }


                String angebotNr = angebot.getAsString("nummer");
                // The offer number is registered as the prepared parameter nummer of group
                // rechnung before the parser runs, since the run fills the report from these
                // parameters.
                laTeXReport.addPreparedParam("rechnung", "nummer", angebotNr);
                laTeXParser.run(laTeXReport);

                // Example: choosing a file N-42 in folder D gives -jobname=N-42 and
                // -output-directory=D. Both passes then write D/N-42.pdf, plus N-42.aux and
                // N-42.log, which are deleted afterwards.
                String jobname = "-jobname=" + fileChooser.getSelectedFile().getName();
                String outputDir = "-output-directory=" + fileChooser.getSelectedFile().getParent();
                ProcessBuilder processBuilder = new ProcessBuilder("xelatex", jobname, outputDir, "temp.tex");
                processBuilder.directory(fileLatex.getParentFile());
                // stderr is merged into stdout, so error lines also arrive in the one stream read
                // below. Reading it fully also keeps the process from blocking on a full output
                // buffer.
                processBuilder.redirectErrorStream(true);
                Process process = processBuilder.start();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                // The output is read line by line while xelatex runs. A line starting with "!" is
                // a LaTeX error. The process is then stopped, the line is shown and printing is
                // aborted.
                while ((line = bufferedReader.readLine()) != null) {
                    if (line.startsWith("!")) {
                        process.destroy();
                        JOptionPane.showMessageDialog(null, line, "Fehler", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                // A second run is needed because LaTeX resolves references, such as page counts,
                // from the .aux file written by the first run.
                process.waitFor();
                ProcessBuilder processBuilderSecondPass = new ProcessBuilder("xelatex", jobname, outputDir, "temp.tex");
                processBuilderSecondPass.directory(fileLatex.getParentFile());
                Process processSecondPass = processBuilderSecondPass.start();
                bufferedReader = new BufferedReader(new InputStreamReader(processSecondPass.getInputStream()));
                // On the second pass an error line is shown, but the loop only breaks. Cleanup and
                // opening the PDF still go ahead.
                while ((line = bufferedReader.readLine()) != null) {
                    if (line.startsWith("!")) {
                        processSecondPass.destroy();
                        JOptionPane.showMessageDialog(null, line, "Fehler", JOptionPane.ERROR_MESSAGE);
                        break;
                    }
                }
                processSecondPass.waitFor();
                // Removes temp.tex, the copied logo and the job's .aux and .log files once both
                // passes have finished.
                laTeXFile.delete();
                File auxFile = new File(fileChooser.getSelectedFile().getAbsolutePath() + ".aux");
                auxFile.delete();
                File logFile = new File(fileChooser.getSelectedFile().getAbsolutePath() + ".log");
                logFile.delete();
                File logoFile = new File(fileLatex.getParent(), "logo.pdf");
                logoFile.delete();

                // PDF öffnen
                String osName = System.getProperty("os.name");
                
                // On Windows the PDF is opened through the shell's default handler. On other
                // systems the Desktop API is used, and only if it supports the open action;
                // otherwise nothing is opened.
                if (osName.indexOf("Windows") != -1) {
                    Runtime.getRuntime().exec("rundll32 SHELL32.DLL,ShellExec_RunDLL \"" + fileChooser.getSelectedFile().getAbsolutePath()
                            + ".pdf\"");
                } else {
                    // mac os, linux ...
                    Desktop.getDesktop();
                if(Desktop.isDesktopSupported())
                {
                   if(Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
                   { 
                      Desktop.getDesktop().open(new File(fileChooser.getSelectedFile().getAbsolutePath() + ".pdf"));
                   }
                }
                }
            }
        } catch(IOException e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch(InterruptedException e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        }catch(YException e) {
            JOptionPane.showMessageDialog(null, e.toString(),
                    "Fehler", JOptionPane.ERROR_MESSAGE);
        }
        
    }

   /**
    * Returns a Locale for the given language code, or Germany when the code is null or empty.
    */
   private Locale getLocale(String loc) {
       if (loc != null && loc.length() > 0) {
           return new Locale(loc);
       }
       return(java.util.Locale.GERMANY);
   }

    private javax.swing.JPanel PanPositionen;
    private javax.swing.JCheckBox cbOhneMwst;
    private javax.swing.JComboBox cmbAnschrArt;
    private javax.swing.JComboBox cmbDruckvorlage;
    private javax.swing.JButton cmdAnschrift;
    private javax.swing.JButton cmdFirma;
    private javax.swing.JButton cmdFirmaLoeschen;
    private javax.swing.JButton cmdFirmaSuchen;
    private javax.swing.JButton cmdKalkDn;
    private javax.swing.JButton cmdKalkLoeschen;
    private javax.swing.JButton cmdKalkUp;
    private javax.swing.JButton cmdKalkulieren;
    private javax.swing.JButton cmdKostenAktualisieren;
    private javax.swing.JButton cmdLeistung4PosSuchen;
    private javax.swing.JButton cmdLeistung4PosSuchen2;
    private javax.swing.JButton cmdLeistungBearbeiten;
    private javax.swing.JButton cmdLeistungNeu;
    private javax.swing.JButton cmdPerson;
    private javax.swing.JButton cmdPersonLoeschen;
    private javax.swing.JButton cmdPersonSuchen;
    private javax.swing.JButton cmdPosDn;
    private javax.swing.JButton cmdPosKalkulieren;
    private javax.swing.JButton cmdPosLoeschen;
    private javax.swing.JButton cmdPosNeu;
    private javax.swing.JButton cmdPosUp;
    private javax.swing.JButton cmdSaveAsLeistung;
    private javax.swing.JButton cmdSaveKosten;
    private javax.swing.JButton cmdText;
    private javax.swing.JTextField fldAufschlag;
    private com.toedter.calendar.JDateChooser fldDatum;
    private javax.swing.JTextField fldEmail;
    private javax.swing.JTextField fldKurs;
    private javax.swing.JTextField fldNummer;
    private javax.swing.JTextField fldText;
    private javax.swing.JTextField fldWaehrung;
    private javax.swing.JButton cmdBriefDrucken;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JLabel lblDruckvorlage;
    private javax.swing.JLabel lblEmail;
    private javax.swing.JLabel lblEmpfaenger;
    private javax.swing.JLabel lblEmpfaengerTitel;
    private javax.swing.JLabel lblFirma;
    private javax.swing.JLabel lblFirmaTitel;
    private javax.swing.JLabel lblGehtAn;
    private javax.swing.JLabel lblGewinn;
    private javax.swing.JLabel lblGewinnText;
    private javax.swing.JLabel lblIn;
    private javax.swing.JLabel lblKurs;
    private javax.swing.JLabel lblMwst;
    private javax.swing.JLabel lblMwstText;
    private javax.swing.JLabel lblMwstart;
    private javax.swing.JLabel lblNummer;
    private javax.swing.JLabel lblRichtpreis;
    private javax.swing.JLabel lblStandardKalkulationsaufschlag;
    private javax.swing.JLabel lblSummeBrutto;
    private javax.swing.JLabel lblSummeBruttoText;
    private javax.swing.JLabel lblSummeNetto;
    private javax.swing.JLabel lblSummeNettoText;
    private javax.swing.JLabel lblText;
    private javax.swing.JLabel lblVom;
    private javax.swing.JPanel panKalkulation;
    private javax.swing.JScrollPane scrlAngebleist;
    private javax.swing.JScrollPane scrlAngebpos;
    private javax.swing.JScrollPane scrlHinweise;
    private javax.swing.JScrollPane scrlNotizen;
    private javax.swing.JSplitPane spltLangtexte;
    private javax.swing.JSplitPane spltPositionen;
    private javax.swing.JTable tblAngebleist;
    private javax.swing.JTable tblAngebpos;
    private javax.swing.JTextArea txtHinweise;
    private javax.swing.JTextArea txtNotizen;

}
