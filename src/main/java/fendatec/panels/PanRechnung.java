/*
 * Edits one invoice record and its child lists in a tabbed form: header fields, recipient, company
 * and address choices, priced positions, service records and payments, plus printing to PDF. The
 * constructor builds combo box editors for the position table from lookup lists. loadFields then
 * copies the record's values into the widgets, and storeFields copies them back and reloads.
 * Nearly every button handler runs storeFields, changes the record or opens a dialog, then calls
 * loadFields, so typed edits survive and derived values reappear. The field iPosRow names the
 * position whose long text sits in the shared memo dialog; that text is written back on each
 * selection change and in storeFields.
 */
package fendatec.panels;

import fendatec.LaTeXReport.LaTeXReport;
import fendatec.dbobjects.YDLRechnleist;
import fendatec.dbobjects.YDLZahleing;
import fendatec.dbobjects.YPDLRechnpos;
import fendatec.dbobjects.YPRLMengeneinheiten;
import fendatec.dbobjects.YQLMwstAktuell;
import fendatec.dbobjects.YRLLeistkat;
import fendatec.dbobjects.YROAngebot;
import fendatec.dbobjects.YROAnschrift;
import fendatec.dbobjects.YROAuftrag;
import fendatec.dbobjects.YROFirma;
import fendatec.dbobjects.YROLeistung;
import fendatec.dbobjects.YROPerson;
import fendatec.dbobjects.YRORechnung;
import fendatec.forms.DlgAnschrift;
import fendatec.forms.DlgAuftrag;
import fendatec.forms.DlgFirma;
import fendatec.forms.DlgMemo;
import fendatec.forms.DlgPerson;
import fendatec.forms.DlgZahleing;
import fendatec.forms.SDlgAuftraege;
import fendatec.forms.SDlgFirmen;
import fendatec.forms.SDlgLeistungen;
import fendatec.forms.SDlgPersonen;
import fendatec.swing.PanCommand;
import fendatec.swing.YJRowPanel;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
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
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import projektY.base.YException;
import projektY.base.YProgramException;
import projektY.base.YStringObject;
import projektY.database.YFieldValue;
import projektY.database.YRowObject;
import projektY.database.YRowValues;
import projektY.latex.YLaTeXParser;
import projektY.swing.ChooseListener;
import projektY.swing.YJTableManager;

/**
 * Panel for a single invoice row, titled by the prefix passed to super. It receives service picks
 * from the service search dialog through ChooseListener.objChosen. Subclasses can add tabs through
 * addExtensions and insertPanel, and printing fills a LaTeX template and runs xelatex twice in the
 * folder the user chooses.
 */
public class PanRechnung extends YJRowPanel implements ChooseListener {

    //--------------------------------------------------------------------------
    //-----   Konstruktoren   --------------------------------------------------
    //--------------------------------------------------------------------------
    /** Erzeugt eine neue Instanz. */
    public PanRechnung(Frame parent, YRORechnung o) throws YException {
        super(parent, o, "Rechnung: "); //NOI18N
        // initComponents must run first: it creates every widget and installs the position table's
        // model, which the following lines cast and extend with cell editors.
        initComponents();
        // The memo dialog edits the long text of one position at a time. It belongs to this panel
        // and is disposed in panClosing. dlgMemoShown stays false until the dialog is first
        // opened, so cmdTextActionPerformed positions it only once.
        dlgMemo = new DlgMemo(parent);
        dlgMemoShown = false;
        rechnung = o;
        // Payment totals are recalculated before the first loadFields, so the payment sum field
        // starts from the record's payments; the payment button handler repeats this after its
        // dialog.
        rechnung.calcZahleing();
        // The cast holds because initComponents sets an anonymous DefaultTableModel subclass on
        // the table. loadFields, storeFields and the row buttons all edit rows through this model.
        tmRechnpos = (DefaultTableModel) tblRechnpos.getModel();
        // Runs after the widgets exist, so an override can already call insertPanel. Because
        // insertPanel rejects position 0, nothing added here can move ahead of the recipient tab.
        addExtensions(o);
        // The order of these ten fields must match the ten table columns built in initComponents,
        // because loadFields and storeFields copy values by column index. Column 0 is the position
        // number, 2 the unit, 7 the tax rate and 9 the category. The last field is handled as a
        // category object rather than as a string.
        final String[] cols = {
            "pos_nr", "menge", "mengeneinheit", "kurztext", "preiseinheit",
            "pn_einzel", "pn_gesamt", "mwstsatz", "mwst", "leistkat"};
        final YPDLRechnpos rechnpos = rechnung.getRechnpos();
        // setDispFields fixes the display column count and the index mapping that the copy loops
        // in loadFields and storeFields rely on.
        rechnpos.setDispFields(cols);
        // COMBOBOX    PosList: Mengeneinheit
        cmbMengeneh  = new JComboBox();
        cmMengeneh = new DefaultComboBoxModel();
        mengeneinheiten = new YPRLMengeneinheiten(session);
        mengeneinheiten.fetch();
        // Each unit's display string from lookup column 0 becomes a combo entry, so the unit
        // column holds plain strings, which storeFields casts to String.
        for (int iRow = 0; iRow < mengeneinheiten.getRowCount(); iRow++) {
            cmMengeneh.addElement(mengeneinheiten.getDispString(iRow, 0));
        }
        cmbMengeneh.setModel(cmMengeneh);
        // Column 2 is the unit column, mengeneinheit in cols.
        tblRechnpos.getColumnModel().getColumn(2).setCellEditor(
            new DefaultCellEditor(cmbMengeneh));
        // COMBOBOX    PosList: Mwst
        cmbMwstAktuell  = new JComboBox();
        cmMwstAktuell = new DefaultComboBoxModel();
        mwstAktuell = new YQLMwstAktuell(session);
        // Tax rates are offered as their percentage strings in lookup order. The same lookup
        // object later supplies the rate for a service added in objChosen.
        for (int iRow = 0; iRow < mwstAktuell.getRowCount(); iRow++) {
            cmMwstAktuell.addElement(mwstAktuell.getAsString(iRow, "prozente"));
        }
        cmbMwstAktuell.setModel(cmMwstAktuell);
        // Column 7 is the tax rate column, mwstsatz in cols.
        tblRechnpos.getColumnModel().getColumn(7).setCellEditor(
            new DefaultCellEditor(cmbMwstAktuell));
        // COMBOBOX    PosList: Leistkat
        cmbLeistkat  = new JComboBox();
        cmLeistkat = new DefaultComboBoxModel();
        leistkat = new YRLLeistkat(session);
        leistkat.fetch();
        YStringObject soLeistkat;
        // The first category entry has id 0 and empty text and stands for no category. storeFields
        // turns it into a null leistkat_id, and loadFields builds it when the id is null.
        soLeistkat = new YStringObject(0, "");
        cmLeistkat.addElement(soLeistkat);
        for (int iRow = 0; iRow < leistkat.getRowCount(); iRow++) {
            // Each further entry pairs leistkat_id with its text, so the table cell keeps the id
            // alongside the label the editor displays.
            soLeistkat = new YStringObject(
                leistkat.getAsInt(iRow, "leistkat_id"), //NOI18N
                leistkat.getAsString(iRow, "text"));
            cmLeistkat.addElement(soLeistkat);
        }
        cmbLeistkat.setModel(cmLeistkat);
        // Column 9 is the category column. Its model class is Object because it holds these
        // YStringObject entries, not strings.
        tblRechnpos.getColumnModel().getColumn(9).setCellEditor(
            new DefaultCellEditor(cmbLeistkat));
        // LOAD
        loadFields();
        // Service records are bound to their table through YJTableManager, unlike positions, which
        // this panel copies by hand in both directions.
        final YDLRechnleist rechnleist = rechnung.getRechnleist();
        final String[] cols2 = {"pos_nr", "menge", "mengeneinheit", "leistung", //NOI18N
            "datum", "bemerkungen", "name"}; //NOI18N
        rechnleist.setDispFields(cols2);
        YJTableManager.createTableManager(tabRechnleist, rechnleist);
        // Until here the field holds Java's default 0, so the loadFields call above treats row 0
        // as the memo row when positions exist. From now on -1 means that no position is bound to
        // the memo dialog.
        iPosRow = -1;
    }

    //--------------------------------------------------------------------------
    //-----   Erweiterungen   --------------------------------------------------
    //--------------------------------------------------------------------------
    /** Kann von abgeleiteten Klassen überschrieben werden, um zusätzliche
     *  Panels einzuhängen. */
    protected void addExtensions(YRORechnung row) throws YException {}

    /**
     * Inserts an extra tab at index pos of the detail tabs. Position 0 is refused so the recipient
     * tab stays first. For example, pos 1 puts the panel ahead of the position list, and pos 3
     * appends it after the three built-in tabs when nothing else was inserted.
     */
    protected void insertPanel(JPanel panel, int pos, String titel)
        throws YProgramException {
        if (pos <= 0) {
            throw new YProgramException(this,
                "Die Position des neuen Panels (" + titel + ") muß > 0 sein.");
        }
        // JTabbedPane.insertTab throws IndexOutOfBoundsException when pos exceeds the current tab
        // count; the tab gets no icon and no tooltip.
        tabDetails.insertTab(titel, null, panel, null, pos);
    }

    //--------------------------------------------------------------------------
    //-----   (Overridden) Öffentliche Methoden   ------------------------------
    //--------------------------------------------------------------------------
    @Override
    public void loadFields() throws YException {
        // Copies the invoice record into the widgets and rebuilds the position table from the
        // record's position list. Dates arrive as strings and are parsed as day.month.four-digit
        // year, and sums are shown as the record formats them. Handlers call it after each change
        // to show derived values such as sums, labels of linked objects and payment totals.
        String Lieferdatum, Datum, Zahlziel, Einzugsdatum;
        YFieldValue fVal;
        fldNummer         .setText(rechnung.getAsString("nummer"));
        lblAuftrag        .setText(rechnung.getAsString("auftrag")); //NOI18N
        fldWaehrung       .setText(rechnung.getAsString("waehrung")); //NOI18N
        lblSummeNetto     .setText(rechnung.getAsString("summe_netto")); //NOI18N
        // A null mwstsatz yields the caption "Summe MwSt."; a stored value such as 19 yields "+
        // 19% MwSt.".
        fVal = rechnung.getFieldValue("mwstsatz");
        if (fVal.isNull()) {
            lblMwstsatz.setText("Summe MwSt."); //NOI18N
        } else {
            lblMwstsatz.setText("+ " + fVal.getValue() + "% MwSt."); //NOI18N
        }
        lblMwst           .setText(rechnung.getAsString("mwst")); //NOI18N
        lblSummeBrutto    .setText(rechnung.getAsString("summe_brutto")); //NOI18N
        // The pattern must match the one storeFields formats with, or saved dates would not parse
        // back here.
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
        Lieferdatum = rechnung.getAsString("lieferdatum"); //NOI18N
        Zahlziel = rechnung.getAsString("zahlziel"); //NOI18N
        Einzugsdatum = rechnung.getAsString("einzugsdatum"); //NOI18N
        Datum = rechnung.getAsString("datum"); //NOI18N
        Date date = null;
        // An empty or unparseable string throws ParseException, which is only logged. The chooser
        // then keeps whatever date it showed before instead of being cleared.
        try {
            date = formatter.parse(Lieferdatum);
        } catch (ParseException ex) {
            Logger.getLogger(PanRechnung.class.getName()).log(Level.SEVERE, null, ex);
        }
        if(date != null)
            fldLieferdatum.setDate(date); //NOI18N
        // Resetting date before each parse keeps a date from the previous field out of the next
        // chooser when that parse fails.
        date = null;
        try {
            date = formatter.parse(Zahlziel);
        } catch (ParseException ex) {
            Logger.getLogger(PanRechnung.class.getName()).log(Level.SEVERE, null, ex);
        }
        if(date != null)        
            fldZahlziel.setDate(date); //NOI18N
        date = null;
        try {
            date = formatter.parse(Einzugsdatum);
        } catch (ParseException ex) {
            Logger.getLogger(PanRechnung.class.getName()).log(Level.SEVERE, null, ex);
        }
        if(date != null)        
            fldEinzugsdatum.setDate(date); //NOI18N
        date = null;
        try {
            date = formatter.parse(Datum);
        } catch (ParseException ex) {
            Logger.getLogger(PanRechnung.class.getName()).log(Level.SEVERE, null, ex);
        }
        if(date != null)        
            fldDatum.setDate(date); //NOI18N
        fldSummeZahlungen .setText(rechnung.getAsString("summe_zahlungen")); //NOI18N
        // Maps the stored status to the combo index: -1 becomes 3 (storniert), 1 and 2 keep their
        // index, and null, 0 or any other value select the blank entry 0. storeFields applies the
        // inverse, so 0 and null both come back as "0".
        int iStatus = 0;
        YFieldValue fvStatus;
        fvStatus = rechnung.getFieldValue("status");
        if (!fvStatus.isNull()) {
            switch (rechnung.getAsInt("status")) { //NOI18N
                case -1: iStatus = 3; break;
                case  1: iStatus = 1; break;
                case  2: iStatus = 2; break;
                default: break;
            }
        }
        // The status combo's action listener enables the payment button and the payment sum field
        // for every index but 0.
        cmbStatus.setSelectedIndex(iStatus);
        fldText.setText(rechnung.getAsString("text")); //NOI18N
        // The recipient label comes from the linked person object rather than from a field of the
        // invoice row.
        lblEmpfaenger.setText(rechnung.getPerson().getAsEmpfaenger());
        lblFirma.setText(rechnung.getAsString("firma")); //NOI18N
        // A null empf_art defaults to 0, the blank entry. storeFields writes index 0 back as an
        // empty string, so the round trip is stable.
        cmbEmpfArt.setSelectedIndex(rechnung.getAsInt("empf_art", 0)); //NOI18N 
        fVal = rechnung.getFieldValue("anschr_art");
        // Null and values from 5 upward select the blank entry, since the combo has only the five
        // entries 0 to 4. For example, a stored 3 selects the company address entry.
        if (fVal.isNull()) cmbAnschrArt.setSelectedIndex(0);
        else {
            int anschrArt = fVal.getValueAsInt();
            if (anschrArt < 5) {
                cmbAnschrArt.setSelectedIndex(anschrArt);
            } else {
                cmbAnschrArt.setSelectedIndex(0);
            }
        }
        txtHinweise       .setText(rechnung.getAsString("hinweise")); //NOI18N
        txtNotizen        .setText(rechnung.getAsString("notizen")); //NOI18N
        //....................................................................//
        final YPDLRechnpos rechnpos = rechnung.getRechnpos();
        // If the list shrank below the bound memo row, the binding is dropped and the memo dialog
        // hidden without saving its text. Example: iPosRow 3 with only 3 rows left, whose indexes
        // are 0 to 2.
        int nRows = rechnpos.getRowCount();
        if (nRows <= iPosRow) {
            iPosRow = -1;
            dlgMemo.setVisible(false);  //... ohne Rückfrage ...
        }
        // setRowCount grows or truncates the model to exactly the list's row count. This keeps
        // table rows and list rows index-aligned, which storeFields depends on.
        tmRechnpos.setRowCount(nRows);
        // Columns 0 to nCols-2 are copied as display strings. The last column is set separately
        // after the inner loop, where iCol ends equal to nCols-1.
        final int nCols = rechnpos.getDispColCount();
        for (int iRow = 0; iRow < nRows; iRow++) {
            int iCol;
            for (iCol = 0; iCol < nCols - 1; iCol++) {
                tmRechnpos.setValueAt(rechnpos.getDispString(iRow, iCol), iRow, iCol);
            }
            // The long text is not a display column, so it is pushed into the memo dialog only for
            // the bound row.
            if (iRow == iPosRow) {
                dlgMemo.setText(rechnpos.getAsString(iRow, "text")); //NOI18N
            }
            // A null leistkat_id reads as 0 and builds the same empty entry the category editor
            // offers first.
            YStringObject soLeistkat = new YStringObject(
                rechnpos.getAsInt(iRow, "leistkat_id", 0),
                rechnpos.getAsString(iRow, "leistkat"));
            tmRechnpos.setValueAt(soLeistkat, iRow, iCol);
        }
    }

    @Override
    protected void afterPost() throws YException {
        // After the record is posted, the widgets are reloaded so values set during saving appear;
        // the hint label under the number states that the number is filled in at that point.
        loadFields();
    }

    @Override
    public void storeFields() throws YException {
        // Writes the widgets back into the invoice record and the table rows into the position
        // list, then reloads so the display shows the values as the record now holds them.
        // Handlers call it before changing the record; otherwise their own loadFields would
        // overwrite what the user typed since the last reload.
        String Lieferdatum, Datum, Zahlziel, Einzugsdatum;
        int status;
        // An open cell editor still holds the typed text; stopping it commits the text to the
        // model.
        TableCellEditor tableCellEditor = tblRechnpos.getCellEditor();
        if (tableCellEditor != null) {
            tableCellEditor.stopCellEditing();
        }
        rechnung.setAsString("nummer", fldNummer.getText()); //NOI18N
        rechnung.setAsString("waehrung", fldWaehrung.getText()); //NOI18N
        // Uses the same pattern as loadFields so a stored string parses back there.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        // Leere Datumsfelder werden als leerer String gespeichert
        Lieferdatum = fldLieferdatum.getDate() == null ? "" : dateFormat.format(fldLieferdatum.getDate());
        Datum = fldDatum.getDate() == null ? "" : dateFormat.format(fldDatum.getDate());
        Zahlziel = fldZahlziel.getDate() == null ? "" : dateFormat.format(fldZahlziel.getDate());
        Einzugsdatum = fldEinzugsdatum.getDate() == null ? "" : dateFormat.format(fldEinzugsdatum.getDate());
        rechnung.setAsString("lieferdatum", Lieferdatum); //NOI18N
        rechnung.setAsString("datum", Datum); //NOI18N
        rechnung.setAsString("zahlziel", Zahlziel); //NOI18N
        rechnung.setAsString("einzugsdatum", Einzugsdatum); //NOI18N
        rechnung.setAsString("summe_zahlungen", fldSummeZahlungen.getText()); //NOI18N
        // Inverse of the loadFields mapping: index 3 stores -1, indexes 1 and 2 store themselves,
        // and index 0 stores 0.
        status = 0;
        switch (cmbStatus.getSelectedIndex()) {
            case 1: status =  1; break;
            case 2: status =  2; break;
            case 3: status = -1; break;
            default: break;
        }
        rechnung.setAsString("status", String.valueOf(status)); //NOI18N
        rechnung.setAsString("text", fldText.getText()); //NOI18N
        // Index 0 is stored as an empty string, as is anschr_art below. This matches the null
        // handling in loadFields.
        int empfArt = cmbEmpfArt.getSelectedIndex();
        rechnung.setAsString("empf_art", empfArt == 0 ? "" : String.valueOf(empfArt)); //NOI18N
        int anschrArt = cmbAnschrArt.getSelectedIndex();
        rechnung.setAsString("anschr_art", anschrArt == 0 ? "" : String.valueOf(anschrArt)); //NOI18N
        rechnung.setAsString("hinweise", txtHinweise.getText()); //NOI18N
        rechnung.setAsString("notizen", txtNotizen.getText()); //NOI18N
        //.....................................................................//
        final YPDLRechnpos rechnpos = rechnung.getRechnpos();
        // Iterates the table model's rows and relies on the position list having the same count.
        // cmdPosHinzufuegen adds to both, and loadFields sizes the model from the list.
        int nRows = tmRechnpos.getRowCount();
        final int nCols = rechnpos.getDispColCount();
        for (int iRow = 0; iRow < nRows; iRow++) {
            int iCol;
            for (iCol = 0; iCol < nCols - 1; iCol++) {
                // Cells of columns 0 to nCols-2 must hold strings. loadFields writes display
                // strings, the unit and tax rate editors hold strings, and blanked rows hold "".
                rechnpos.setDispString(iRow, iCol,
                    (String) tmRechnpos.getValueAt(iRow, iCol));
            }
            // Every row must hold a YStringObject in the last column, or getId below fails on
            // null. loadFields, cmdPosHinzufuegen and cmdPosLoeschen each put one there.
            YStringObject soLeistkat = (YStringObject)
                tmRechnpos.getValueAt(iRow, nCols - 1);
            YFieldValue fvLeistkatId = rechnpos.getFieldValue(iRow, "leistkat_id"); //NOI18N
            YFieldValue fvLeistkat = rechnpos.getFieldValue(iRow, "leistkat"); //NOI18N
            // Id 0 clears the category: leistkat_id becomes null and the read-only label empty.
            // Otherwise, for an entry with id 7 and text T, leistkat_id becomes "7" and the label
            // becomes T.
            if (soLeistkat.getId() == 0) {
                fvLeistkatId.modifyToNull();
                fvLeistkat.setROValue("");
            } else {
                fvLeistkatId.modifyValue(String.valueOf(soLeistkat.getId()));
                fvLeistkat.setROValue(soLeistkat.toString());
            }
        }
        // The memo dialog's text goes into the bound row's long text. Without this, text typed
        // there since the last selection change would be replaced by the old text when loadFields
        // refreshes the dialog.
        if (iPosRow >= 0) {
            rechnpos.setAsString(iPosRow, "text", dlgMemo.getText()); //NOI18N
        }
        // Reloading shows the values as the record stored them and refreshes the memo text for the
        // bound row.
        loadFields();
    }

    @Override
    public void panClosing() {
        // The service search dialog exists only after its button was used, so it may still be null
        // here.
        if (sdlgLeistungen != null) {
            sdlgLeistungen.setVisible(false);
            sdlgLeistungen.dispose();
            sdlgLeistungen = null;
        }
        // dlgMemo is null after this, so no memo action may run on this panel afterwards.
        dlgMemo.setVisible(false);
        dlgMemo.dispose();
        dlgMemo = null;
    }

    @Override
    public void objChosen(int objId, Component source) {
        // Called when the user picks a service in the service search dialog. storeFields runs
        // first so table edits reach the list before the append and the reload. The service row is
        // appended as a new position. If the service names a tax type, the position's rate becomes
        // that type's current percentage, and the new row gets the invoice key as rechn_id.
        try {
            storeFields();
            YRowObject leistung = new YROLeistung(session).fetch(objId);
            YPDLRechnpos rechnpos = rechnung.getRechnpos();
            YRowValues rowValues = rechnpos.append(leistung);
            YFieldValue fvMwstartId = leistung.getFieldValue("mwstart_id");
            if (!fvMwstartId.isNull()) {
                // getRowCount()-1 is the index of the row just appended.
                rechnpos.setAsFloat(rechnpos.getRowCount() - 1, "mwstsatz",
                    mwstAktuell.getProzente(fvMwstartId.getValueAsInt()));
            }
            rowValues.setAsString("rechn_id", rechnung.getPkFieldValue().getValue());
            // This local shadows the iPosRow field. The field itself changes only through the
            // selection listener.
            int iPosRow = rechnung.getRechnpos().getRowCount() - 1;
            // Clearing first makes the later setSelectionInterval a real change, so the selection
            // listener runs and binds the memo to the new row. The clear itself only unbinds
            // without saving the memo text, which storeFields above has already saved.
            tblRechnpos.getSelectionModel().clearSelection();
            loadFields();
            tblRechnpos.getSelectionModel().setSelectionInterval(iPosRow, iPosRow);
        } catch (YException e) {
            // YException and AssertionError are both reported in an error dialog; most handlers
            // below repeat this pattern.
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        }
    }

    //--------------------------------------------------------------------------
    //-----   UI-Events   ------------------------------------------------------
    //--------------------------------------------------------------------------
    private void tblRechnposSelectionChanged(ListSelectionEvent evt) {
        // Binds the memo dialog to the newly selected position. Example: with row 2 bound and row
        // 5 selected, the title becomes row 5's short text and the dialog text is saved into row
        // 2's long text. Then row 5's long text is loaded and iPosRow becomes 5.
        int iRow = tblRechnpos.getSelectedRow();
        // A selection model may fire several events for one change; an event that reports the
        // already bound row does nothing.
        if (iRow == iPosRow) return;
        try {
            // Only a selected row inside the event's changed range is handled. A cleared selection
            // (-1) just sets iPosRow to -1, leaving the dialog text unsaved.
            if (iRow >= 0 && iRow >= evt.getFirstIndex() && iRow <= evt.getLastIndex()) {
                YPDLRechnpos rechnpos = rechnung.getRechnpos();
                dlgMemo.setTitle(rechnpos.getAsString(iRow, "kurztext")); //NOI18N
                if (iPosRow >= 0) {
                    rechnpos.setAsString(iPosRow, "text", dlgMemo.getText()); //NOI18N
                }
                dlgMemo.setText(rechnpos.getAsString(iRow, "text")); //NOI18N
            }
            iPosRow = iRow;
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Builds all widgets and wires each button and combo box to its handler. It also sets up the
     * ten-column position table and lays out the header area and the three detail tabs.
     */
    private void initComponents() {

        jLabel1 = new JLabel();
        fldNummer = new JTextField();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        lblMwstsatz = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        fldWaehrung = new JTextField();
        lblSummeNetto = new JLabel();
        lblMwst = new JLabel();
        lblSummeBrutto = new JLabel();
        cmdBerechnen = new JButton();
        jLabel7 = new JLabel();
        cmdAuftrag = new JButton();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        fldSummeZahlungen = new JTextField();
        cmbStatus = new JComboBox<>();
        tabDetails = new JTabbedPane();
        panEmpfaenger = new JPanel();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        lblEmpfaenger = new JLabel();
        cmdPerson = new JButton();
        cmdPersonSuchen = new JButton();
        cmdPersonLoeschen = new JButton();
        lblFirma = new JLabel();
        cmdFirma = new JButton();
        cmdFirmaSuchen = new JButton();
        cmdFirmaLoeschen = new JButton();
        jLabel14 = new JLabel();
        cmbAnschrArt = new JComboBox<>();
        cmdAnschrift = new JButton();
        jLabel17 = new JLabel();
        cmbDruckvorlage = new JComboBox<>();
        spltLangtexte = new JSplitPane();
        scrlHinweise = new JScrollPane();
        txtHinweise = new JTextArea();
        scrlNotizen = new JScrollPane();
        txtNotizen = new JTextArea();
        jLabel4 = new JLabel();
        cmbEmpfArt = new JComboBox<>();
        cmdBriefDrucken = new JButton();
        cmdMahnungMail = new JButton();
        panPositionen = new JPanel();
        scrlRechnpos = new JScrollPane();
        tblRechnpos = new JTable();
        // Single selection keeps exactly one position bound to the memo dialog.
        tblRechnpos.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The selection listener drives tblRechnposSelectionChanged, which keeps iPosRow and the
        // memo text in step with the selected row.
        tblRechnpos.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                tblRechnposSelectionChanged(evt);
            }
        });
        panPosControl = new JPanel();
        jToolBar1 = new JToolBar();
        cmdLeistungSuchen = new JButton();
        jPanel2 = new JPanel();
        cmdPosHinzufuegen = new JButton();
        cmdPosLoeschen = new JButton();
        jPanel3 = new JPanel();
        cmdText = new JButton();
        jPanel4 = new JPanel();
        cmdPosUp = new JButton();
        cmdPosDown = new JButton();
        panRechnleist = new JPanel();
        scrlRechnleist = new JScrollPane();
        tabRechnleist = new JTable();
        jLabel15 = new JLabel();
        lblAuftrag = new JLabel();
        cmdAuftragSuchen = new JButton();
        cmdAuftragLoeschen = new JButton();
        cmdZahleing = new JButton();
        fldText = new JTextField();
        jLabel8 = new JLabel();
        jLabel16 = new JLabel();
        jLabel18 = new JLabel();
        fldLieferdatum = new JDateChooser();
        fldZahlziel = new JDateChooser();
        fldDatum = new JDateChooser();
        fldEinzugsdatum = new JDateChooser();

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel1.setText("Nummer:");
        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("vom:");
        jLabel3.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Summe, netto");
        lblMwstsatz.setFont(new java.awt.Font("Dialog", 0, 12));
        lblMwstsatz.setHorizontalAlignment(SwingConstants.RIGHT);
        lblMwstsatz.setText("Mehrwertsteuer");
        jLabel5.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Summe, brutto");
        jLabel6.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel6.setText("in");
        fldWaehrung.setText("€");
        lblSummeNetto.setHorizontalAlignment(SwingConstants.RIGHT);
        lblSummeNetto.setText("<netto>");
        lblMwst.setHorizontalAlignment(SwingConstants.RIGHT);
        lblMwst.setText("<mwst>");
        lblSummeBrutto.setHorizontalAlignment(SwingConstants.RIGHT);
        lblSummeBrutto.setText("<brutto>");
        // Each icon is loaded from the class path, so the image must exist under the given
        // resource path.
        cmdBerechnen.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/calculator.png"))); // NOI18N
        cmdBerechnen.setMaximumSize(new Dimension(28, 28));
        cmdBerechnen.setMinimumSize(new Dimension(28, 28));
        cmdBerechnen.setPreferredSize(new Dimension(28, 28));
        cmdBerechnen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdBerechnenActionPerformed(evt);
            }
        });
        jLabel7.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel7.setText("Auftrag:");
        cmdAuftrag.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/edit.png"))); // NOI18N
        cmdAuftrag.setToolTipText("Auftrag bearbeiten ...");
        cmdAuftrag.setMargin(new Insets(2, 8, 2, 8));
        cmdAuftrag.setMaximumSize(new Dimension(28, 28));
        cmdAuftrag.setMinimumSize(new Dimension(28, 28));
        cmdAuftrag.setPreferredSize(new Dimension(28, 28));
        cmdAuftrag.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdAuftragActionPerformed(evt);
            }
        });
        jLabel9.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel9.setText("Status:");
        jLabel10.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel10.setText("Summe:");
        jLabel11.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel11.setText("Zahlungsziel:");
        fldSummeZahlungen.setHorizontalAlignment(SwingConstants.RIGHT);
        // The payment sum field starts disabled; cmbStatusActionPerformed enables it for any
        // status other than blank.
        fldSummeZahlungen.setEnabled(false);
        // The entry order must match the status mapping in loadFields and storeFields: indexes 1
        // and 2 map to stored 1 and 2, and index 3 maps to -1.
        cmbStatus.setModel(new DefaultComboBoxModel<>(new String[] {"", "abgeschickt", "vollständig bezahlt", "storniert" }));
        cmbStatus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbStatusActionPerformed(evt);
            }
        });
        jLabel12.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel12.setText("Empfänger:");
        jLabel13.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel13.setText("Firma:");
        lblEmpfaenger.setText("<empfaenger>");
        cmdPerson.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/edit.png"))); // NOI18N
        cmdPerson.setToolTipText("Empfänger bearbeiten/anlegen ...");
        cmdPerson.setMargin(new Insets(2, 8, 2, 8));
        cmdPerson.setMaximumSize(new Dimension(28, 28));
        cmdPerson.setMinimumSize(new Dimension(28, 28));
        cmdPerson.setPreferredSize(new Dimension(28, 28));
        cmdPerson.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdPersonActionPerformed(evt);
            }
        });
        cmdPersonSuchen.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/find.png"))); // NOI18N
        cmdPersonSuchen.setToolTipText("Empfänger suchen ...");
        cmdPersonSuchen.setMargin(new Insets(2, 8, 2, 8));
        cmdPersonSuchen.setMaximumSize(new Dimension(28, 28));
        cmdPersonSuchen.setMinimumSize(new Dimension(28, 28));
        cmdPersonSuchen.setPreferredSize(new Dimension(28, 28));
        cmdPersonSuchen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdPersonSuchenActionPerformed(evt);
            }
        });
        cmdPersonLoeschen.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/delete.png"))); // NOI18N
        cmdPersonLoeschen.setToolTipText("Empfänger löschen");
        cmdPersonLoeschen.setMargin(new Insets(2, 8, 2, 8));
        cmdPersonLoeschen.setMaximumSize(new Dimension(28, 28));
        cmdPersonLoeschen.setMinimumSize(new Dimension(28, 28));
        cmdPersonLoeschen.setPreferredSize(new Dimension(28, 28));
        cmdPersonLoeschen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdPersonLoeschenActionPerformed(evt);
            }
        });
        lblFirma.setText("<firma>");
        cmdFirma.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/edit.png"))); // NOI18N
        cmdFirma.setToolTipText("Firma bearbeiten/anlegen ...");
        cmdFirma.setMargin(new Insets(2, 8, 2, 8));
        cmdFirma.setMaximumSize(new Dimension(28, 28));
        cmdFirma.setMinimumSize(new Dimension(28, 28));
        cmdFirma.setPreferredSize(new Dimension(28, 28));
        cmdFirma.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdFirmaActionPerformed(evt);
            }
        });
        cmdFirmaSuchen.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/find.png"))); // NOI18N
        cmdFirmaSuchen.setToolTipText("Firma suchen ...");
        cmdFirmaSuchen.setMargin(new Insets(2, 8, 2, 8));
        cmdFirmaSuchen.setMaximumSize(new Dimension(28, 28));
        cmdFirmaSuchen.setMinimumSize(new Dimension(28, 28));
        cmdFirmaSuchen.setPreferredSize(new Dimension(28, 28));
        cmdFirmaSuchen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdFirmaSuchenActionPerformed(evt);
            }
        });
        cmdFirmaLoeschen.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/delete.png"))); // NOI18N
        cmdFirmaLoeschen.setToolTipText("Firma löschen");
        cmdFirmaLoeschen.setMargin(new Insets(2, 8, 2, 8));
        cmdFirmaLoeschen.setMaximumSize(new Dimension(28, 28));
        cmdFirmaLoeschen.setMinimumSize(new Dimension(28, 28));
        cmdFirmaLoeschen.setPreferredSize(new Dimension(28, 28));
        cmdFirmaLoeschen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdFirmaLoeschenActionPerformed(evt);
            }
        });
        jLabel14.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel14.setText("Anschrift:");
        cmbAnschrArt.setFont(new java.awt.Font("Dialog", 0, 12));
        // Five entries, indexes 0 to 4, the range loadFields accepts. cmbAnschrArtActionPerformed
        // enables the separate address button only for the entry whose index equals the abweichend
        // address type.
        cmbAnschrArt.setModel(new DefaultComboBoxModel<>(new String[] {"", "Privatanschrift des Empfängers", "Dienstanschrift des Empfängers", "Firmenanschrift", "Abweichende Anschrift --->" }));
        cmbAnschrArt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbAnschrArtActionPerformed(evt);
            }
        });
        cmdAnschrift.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/edit.png"))); // NOI18N
        cmdAnschrift.setToolTipText("Abweichende Anschrift bearbeiten/anlegen ...");
        cmdAnschrift.setMargin(new Insets(2, 8, 2, 8));
        cmdAnschrift.setMaximumSize(new Dimension(28, 28));
        cmdAnschrift.setMinimumSize(new Dimension(28, 28));
        cmdAnschrift.setPreferredSize(new Dimension(28, 28));
        cmdAnschrift.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdAnschriftActionPerformed(evt);
            }
        });
        jLabel17.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel17.setText("Druckvorlage:");
        // The entry order must match the index chain in cmdBriefDruckenActionPerformed. Indexes 0
        // to 8 each select a template resource. The trailing blank entry at index 9 selects none,
        // so printing returns without output.
        cmbDruckvorlage.setModel(new DefaultComboBoxModel<>(new String[] {"Rechnung", "Rechunng EU Ausland", "Abo", "Lieferschein", "Barrechnung", "Mahnung", "DHL-Paketschein", "ProDaM-Rechnung", "Karls Schwarzgeld-Rechnung", " " }));
        cmbDruckvorlage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbDruckvorlageActionPerformed(evt);
            }
        });
        // Hints for the recipient sit above the internal notes. Resize weight 0.5 splits extra
        // height evenly between them.
        spltLangtexte.setOrientation(JSplitPane.VERTICAL_SPLIT);
        spltLangtexte.setResizeWeight(0.5);
        scrlHinweise.setBorder(BorderFactory.createTitledBorder("Hinweise für den Empfänger"));
        txtHinweise.setColumns(20);
        txtHinweise.setLineWrap(true);
        txtHinweise.setRows(5);
        txtHinweise.setWrapStyleWord(true);
        scrlHinweise.setViewportView(txtHinweise);
        spltLangtexte.setTopComponent(scrlHinweise);
        scrlNotizen.setBorder(BorderFactory.createTitledBorder("Notizen (intern)"));
        txtNotizen.setColumns(20);
        txtNotizen.setLineWrap(true);
        txtNotizen.setRows(5);
        txtNotizen.setWrapStyleWord(true);
        scrlNotizen.setViewportView(txtNotizen);
        spltLangtexte.setRightComponent(scrlNotizen);
        jLabel4.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel4.setText("Adressieren:");
        cmbEmpfArt.setFont(new java.awt.Font("Dialog", 0, 12));
        // Index 0 is blank and is stored as an empty empf_art.
        cmbEmpfArt.setModel(new DefaultComboBoxModel<>(new String[] {"", "Person", "Abteilung", "Firmenzusatz" }));
        cmdBriefDrucken.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/AdobeReader.png"))); // NOI18N
        cmdBriefDrucken.setToolTipText("Rechnung drucken");
        cmdBriefDrucken.setMaximumSize(new Dimension(28, 28));
        cmdBriefDrucken.setMinimumSize(new Dimension(28, 28));
        cmdBriefDrucken.setPreferredSize(new Dimension(28, 28));
        cmdBriefDrucken.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdBriefDruckenActionPerformed(evt);
            }
        });
        cmdMahnungMail.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/mail.png"))); // NOI18N
        cmdMahnungMail.setMaximumSize(new Dimension(28, 28));
        cmdMahnungMail.setMinimumSize(new Dimension(28, 28));
        cmdMahnungMail.setPreferredSize(new Dimension(28, 28));
        cmdMahnungMail.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdMahnungMailActionPerformed(evt);
            }
        });
        // Recipient tab layout: labels in a left column and recipient, address mode, company,
        // address type and template in the middle. The edit, search, delete and print buttons sit
        // on the right, and the two text areas fill the bottom in the split pane.
        GroupLayout panEmpfaengerLayout = new GroupLayout(panEmpfaenger);
        panEmpfaenger.setLayout(panEmpfaengerLayout);
        panEmpfaengerLayout.setHorizontalGroup(
            panEmpfaengerLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, spltLangtexte, GroupLayout.DEFAULT_SIZE, 743, Short.MAX_VALUE)
            .add(panEmpfaengerLayout.createSequentialGroup()
                .addContainerGap()
                .add(panEmpfaengerLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(panEmpfaengerLayout.createSequentialGroup()
                        .add(panEmpfaengerLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel13)
                            .add(jLabel14)
                            .add(jLabel12)
                            .add(jLabel4))
                        .add(14, 14, 14)
                        .add(panEmpfaengerLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, panEmpfaengerLayout.createSequentialGroup()
                                .add(lblEmpfaenger, GroupLayout.DEFAULT_SIZE, 518, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(cmdPerson, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(cmdPersonSuchen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(cmdPersonLoeschen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .add(GroupLayout.TRAILING, panEmpfaengerLayout.createSequentialGroup()
                                .add(panEmpfaengerLayout.createParallelGroup(GroupLayout.TRAILING)
                                    .add(GroupLayout.LEADING, cmbEmpfArt, 0, 518, Short.MAX_VALUE)
                                    .add(GroupLayout.LEADING, lblFirma, GroupLayout.DEFAULT_SIZE, 518, Short.MAX_VALUE)
                                    .add(GroupLayout.LEADING, cmbAnschrArt, 0, 518, Short.MAX_VALUE)
                                    .add(GroupLayout.LEADING, panEmpfaengerLayout.createSequentialGroup()
                                        .add(cmbDruckvorlage, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                                        .add(0, 0, Short.MAX_VALUE)))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(panEmpfaengerLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(panEmpfaengerLayout.createSequentialGroup()
                                        .add(cmdFirma, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(cmdFirmaSuchen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(cmdFirmaLoeschen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .add(cmdAnschrift, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .add(panEmpfaengerLayout.createSequentialGroup()
                                        .add(cmdBriefDrucken, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(cmdMahnungMail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))))
                    .add(panEmpfaengerLayout.createSequentialGroup()
                        .add(jLabel17)
                        .add(0, 633, Short.MAX_VALUE)))
                .addContainerGap())
        );
        panEmpfaengerLayout.setVerticalGroup(panEmpfaengerLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panEmpfaengerLayout.createSequentialGroup()
                .add(panEmpfaengerLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(cmdPersonSuchen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(cmdPerson, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(cmdPersonLoeschen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel12)
                    .add(lblEmpfaenger))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panEmpfaengerLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(cmbEmpfArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panEmpfaengerLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(panEmpfaengerLayout.createSequentialGroup()
                        .add(panEmpfaengerLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel13)
                            .add(cmdFirmaLoeschen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(cmdFirmaSuchen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(cmdFirma, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(lblFirma))
                        .add(panEmpfaengerLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(panEmpfaengerLayout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(panEmpfaengerLayout.createParallelGroup(GroupLayout.BASELINE)
                                    .add(jLabel14)
                                    .add(cmbAnschrArt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .add(cmdAnschrift, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(panEmpfaengerLayout.createParallelGroup(GroupLayout.BASELINE)
                                    .add(jLabel17)
                                    .add(cmbDruckvorlage, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)))
                            .add(panEmpfaengerLayout.createSequentialGroup()
                                .add(42, 42, 42)
                                .add(cmdMahnungMail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                    .add(cmdBriefDrucken, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(spltLangtexte, GroupLayout.DEFAULT_SIZE, 195, Short.MAX_VALUE))
        );
        // Tab 0; insertPanel never places a panel ahead of it.
        tabDetails.addTab("Empfänger/Hinweise", panEmpfaenger);
        panPositionen.setBorder(BorderFactory.createTitledBorder("Positionsliste"));
        panPositionen.setLayout(new BorderLayout());

        // The single row of nulls is replaced once loadFields sizes the model from the position
        // list.
        tblRechnpos.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null, null, null, null, null, null}
            },
            new String [] {
                "Pos.", "Menge", "Mengeneh.", "Text", "Preiseh.", "Preis pPE", "Preis netto", "MwSt [%]", "MwSt.", "Kategorie"
            }
        ) {
            // Column 9 is Object because it holds YStringObject category entries; all other
            // columns hold strings.
            Class[] types = new Class [] {
                String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Object.class
            };
            // Only column 0, the position number, is read-only.
            boolean[] canEdit = new boolean [] {
                false, true, true, true, true, true, true, true, true, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Every column except unit (2) and text (3) is right-aligned with the shared right-align
        // renderer.
        tblRechnpos.getColumnModel().getColumn(0).setCellRenderer(alignRightCellRenderer);
        tblRechnpos.getColumnModel().getColumn(1).setCellRenderer(alignRightCellRenderer);
        tblRechnpos.getColumnModel().getColumn(4).setCellRenderer(alignRightCellRenderer);
        tblRechnpos.getColumnModel().getColumn(5).setCellRenderer(alignRightCellRenderer);
        tblRechnpos.getColumnModel().getColumn(6).setCellRenderer(alignRightCellRenderer);
        tblRechnpos.getColumnModel().getColumn(7).setCellRenderer(alignRightCellRenderer);
        tblRechnpos.getColumnModel().getColumn(8).setCellRenderer(alignRightCellRenderer);
        tblRechnpos.getColumnModel().getColumn(9).setCellRenderer(alignRightCellRenderer);
        scrlRechnpos.setViewportView(tblRechnpos);

        panPositionen.add(scrlRechnpos, BorderLayout.CENTER);

        // This grid panel on the east side receives no components here.
        panPosControl.setLayout(new GridLayout(0, 1));

        panPositionen.add(panPosControl, BorderLayout.EAST);

        // Fixed, non-floating toolbar above the table. It holds service search, add, delete, long
        // text, up and down buttons, with 14-pixel spacer panels between the groups.
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setMargin(new Insets(5, 0, 5, 0));
        jToolBar1.setMaximumSize(new Dimension(47, 40));
        jToolBar1.setMinimumSize(new Dimension(47, 40));
        jToolBar1.setOpaque(false);
        jToolBar1.setPreferredSize(new Dimension(47, 40));
        cmdLeistungSuchen.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/find.png"))); // NOI18N
        cmdLeistungSuchen.setToolTipText("Leistung hinzufügen ...");
        cmdLeistungSuchen.setMargin(new Insets(2, 8, 2, 8));
        cmdLeistungSuchen.setMaximumSize(new Dimension(28, 28));
        cmdLeistungSuchen.setMinimumSize(new Dimension(28, 28));
        cmdLeistungSuchen.setPreferredSize(new Dimension(28, 28));
        cmdLeistungSuchen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdLeistungSuchenActionPerformed(evt);
            }
        });
        jToolBar1.add(cmdLeistungSuchen);
        // A 14-pixel-wide empty panel used as a spacer between toolbar groups; jPanel3 and jPanel4
        // below do the same.
        jPanel2.setMaximumSize(new Dimension(14, 0));
        jPanel2.setMinimumSize(new Dimension(14, 0));
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 14, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );
        jToolBar1.add(jPanel2);
        cmdPosHinzufuegen.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/zoom-in.png"))); // NOI18N
        cmdPosHinzufuegen.setToolTipText("Neue Rechnungsposition");
        cmdPosHinzufuegen.setMargin(new Insets(2, 8, 2, 8));
        cmdPosHinzufuegen.setMaximumSize(new Dimension(28, 28));
        cmdPosHinzufuegen.setMinimumSize(new Dimension(28, 28));
        cmdPosHinzufuegen.setPreferredSize(new Dimension(28, 28));
        cmdPosHinzufuegen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdPosHinzufuegenActionPerformed(evt);
            }
        });
        jToolBar1.add(cmdPosHinzufuegen);
        cmdPosLoeschen.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/zoom-out.png"))); // NOI18N
        cmdPosLoeschen.setToolTipText("Rechnungsposition löschen");
        cmdPosLoeschen.setMargin(new Insets(2, 8, 2, 8));
        cmdPosLoeschen.setMaximumSize(new Dimension(28, 28));
        cmdPosLoeschen.setMinimumSize(new Dimension(28, 28));
        cmdPosLoeschen.setPreferredSize(new Dimension(28, 28));
        cmdPosLoeschen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdPosLoeschenActionPerformed(evt);
            }
        });
        jToolBar1.add(cmdPosLoeschen);
        jPanel3.setMaximumSize(new Dimension(14, 0));
        jPanel3.setMinimumSize(new Dimension(14, 0));
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 14, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );
        jToolBar1.add(jPanel3);
        cmdText.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/edit.png"))); // NOI18N
        cmdText.setToolTipText("Ausführlich ...");
        cmdText.setMargin(new Insets(2, 4, 2, 4));
        cmdText.setMaximumSize(new Dimension(28, 28));
        cmdText.setMinimumSize(new Dimension(28, 28));
        cmdText.setPreferredSize(new Dimension(28, 28));
        cmdText.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdTextActionPerformed(evt);
            }
        });
        jToolBar1.add(cmdText);
        jPanel4.setMaximumSize(new Dimension(14, 0));
        jPanel4.setMinimumSize(new Dimension(14, 0));
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 14, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );
        jToolBar1.add(jPanel4);
        cmdPosUp.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/up.png"))); // NOI18N
        cmdPosUp.setToolTipText("nach oben");
        cmdPosUp.setMargin(new Insets(2, 8, 2, 8));
        cmdPosUp.setMaximumSize(new Dimension(28, 28));
        cmdPosUp.setMinimumSize(new Dimension(28, 28));
        cmdPosUp.setPreferredSize(new Dimension(28, 28));
        cmdPosUp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdPosUpActionPerformed(evt);
            }
        });
        jToolBar1.add(cmdPosUp);
        cmdPosDown.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/down.png"))); // NOI18N
        cmdPosDown.setToolTipText("nach unten");
        cmdPosDown.setMargin(new Insets(2, 8, 2, 8));
        cmdPosDown.setMaximumSize(new Dimension(28, 28));
        cmdPosDown.setMinimumSize(new Dimension(28, 28));
        cmdPosDown.setPreferredSize(new Dimension(28, 28));
        cmdPosDown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdPosDownActionPerformed(evt);
            }
        });
        jToolBar1.add(cmdPosDown);
        panPositionen.add(jToolBar1, BorderLayout.PAGE_START);
        tabDetails.addTab("Positionsliste", panPositionen);

        // The service records tab holds only the table bound in the constructor through
        // YJTableManager.
        panRechnleist.setLayout(new BorderLayout());

        scrlRechnleist.setViewportView(tabRechnleist);

        panRechnleist.add(scrlRechnleist, BorderLayout.CENTER);

        tabDetails.addTab("Leistungsnachweis", panRechnleist);

        jLabel15.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel15.setText("Lieferdatum:");
        lblAuftrag.setText("<auftrag>");
        cmdAuftragSuchen.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/find.png"))); // NOI18N
        cmdAuftragSuchen.setToolTipText("Auftrag suchen ...");
        cmdAuftragSuchen.setMargin(new Insets(2, 8, 2, 8));
        cmdAuftragSuchen.setMaximumSize(new Dimension(28, 28));
        cmdAuftragSuchen.setMinimumSize(new Dimension(28, 28));
        cmdAuftragSuchen.setPreferredSize(new Dimension(28, 28));
        cmdAuftragSuchen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdAuftragSuchenActionPerformed(evt);
            }
        });
        cmdAuftragLoeschen.setIcon(new ImageIcon(getClass().getResource("/fendatec/pictures/delete.png"))); // NOI18N
        cmdAuftragLoeschen.setToolTipText("Auftrag löschen");
        cmdAuftragLoeschen.setMargin(new Insets(2, 8, 2, 8));
        cmdAuftragLoeschen.setMaximumSize(new Dimension(28, 28));
        cmdAuftragLoeschen.setMinimumSize(new Dimension(28, 28));
        cmdAuftragLoeschen.setPreferredSize(new Dimension(28, 28));
        cmdAuftragLoeschen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdAuftragLoeschenActionPerformed(evt);
            }
        });
        // Disabled until a non-blank status is chosen; see cmbStatusActionPerformed.
        cmdZahleing.setText("Zahlungen ...");
        cmdZahleing.setEnabled(false);
        cmdZahleing.setMargin(new Insets(2, 8, 2, 8));
        cmdZahleing.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdZahleingActionPerformed(evt);
            }
        });
        jLabel8.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel8.setText("Rechnungstext:");
        jLabel16.setFont(new java.awt.Font("Lucida Grande", 0, 8)); // NOI18N
        // Small hint font under the number field.
        jLabel16.setText("(Nummer wird beim Speichern automatisch eingesetzt.)");
        jLabel18.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel18.setText("Einzugsdatum:");
        // All four date choosers get a fixed 140 by 23 size, so the layout below does not stretch
        // them.
        fldLieferdatum.setMaximumSize(new Dimension(140, 23));
        fldLieferdatum.setMinimumSize(new Dimension(140, 23));
        fldLieferdatum.setPreferredSize(new Dimension(140, 23));
        fldZahlziel.setMaximumSize(new Dimension(140, 23));
        fldZahlziel.setMinimumSize(new Dimension(140, 23));
        fldZahlziel.setPreferredSize(new Dimension(140, 23));
        fldDatum.setMaximumSize(new Dimension(140, 23));
        fldDatum.setMinimumSize(new Dimension(140, 23));
        fldDatum.setPreferredSize(new Dimension(140, 23));
        fldEinzugsdatum.setMaximumSize(new Dimension(140, 23));
        fldEinzugsdatum.setMinimumSize(new Dimension(140, 23));
        fldEinzugsdatum.setPreferredSize(new Dimension(140, 23));
        // Main layout from top to bottom: number and date, the hint, the order with its buttons,
        // then the sum captions and values with currency and calculate button. Below follow
        // delivery, due and collection dates, payments and status, the invoice text, and the
        // detail tabs filling the rest.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(tabDetails, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .add(8, 8, 8)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(jLabel7)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(lblAuftrag, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(117, 117, 117))
                    .add(layout.createSequentialGroup()
                        .add(jLabel8)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(fldText))
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(jLabel15)
                        .add(3, 3, 3)
                        .add(fldLieferdatum, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(106, 106, 106)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(0, 0, Short.MAX_VALUE)
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                                        .add(cmdAuftrag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                            .add(layout.createSequentialGroup()
                                                .add(cmdAuftragSuchen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(cmdAuftragLoeschen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                            .add(layout.createSequentialGroup()
                                                .add(jLabel6)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(fldWaehrung, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE))))
                                    .add(GroupLayout.TRAILING, cmdBerechnen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                            .add(layout.createSequentialGroup()
                                .add(fldZahlziel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(jLabel18)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(fldEinzugsdatum, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, Short.MAX_VALUE))))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                                    .add(lblSummeNetto, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(jLabel3, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE))
                                .add(18, 18, 18)
                                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                    .add(lblMwstsatz, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                    .add(lblMwst, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                                .add(12, 12, 12)
                                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                    .add(jLabel5, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(lblSummeBrutto, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                                        .add(layout.createSequentialGroup()
                                            .add(49, 49, 49)
                                            .add(jLabel9)))
                                    .add(jLabel11)))
                            .add(layout.createSequentialGroup()
                                .add(cmdZahleing)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel10)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(fldSummeZahlungen, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cmbStatus, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(layout.createSequentialGroup()
                        .add(jLabel1)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(18, 18, 18)
                                .add(jLabel16))
                            .add(layout.createSequentialGroup()
                                .add(8, 8, 8)
                                .add(fldNummer, GroupLayout.PREFERRED_SIZE, 398, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(jLabel2)
                                .add(3, 3, 3)
                                .add(fldDatum, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap())
        );
        // Vertical order of the same rows; the detail tabs take the remaining height, with 390
        // pixels preferred.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                        .add(fldDatum, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(fldNummer, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel16)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(cmdAuftragLoeschen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(cmdAuftragSuchen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(cmdAuftrag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblAuftrag))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblMwstsatz)
                    .add(jLabel3)
                    .add(jLabel5)
                    .add(fldWaehrung, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel6))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(lblSummeNetto)
                            .add(lblMwst)
                            .add(lblSummeBrutto)
                            .add(cmdBerechnen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                                .add(GroupLayout.LEADING, fldLieferdatum, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(GroupLayout.LEADING, fldZahlziel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(GroupLayout.LEADING, jLabel15, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(jLabel11, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)))
                    .add(fldEinzugsdatum, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel18, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(cmdZahleing)
                    .add(jLabel10)
                    .add(fldSummeZahlungen, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel9)
                    .add(cmbStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel8)
                    .add(fldText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(22, 22, 22)
                .add(tabDetails, GroupLayout.DEFAULT_SIZE, 390, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    private void cmbStatusActionPerformed(ActionEvent evt) {
        // Blank status (index 0) disables the payment button and the payment sum field; every
        // other status enables both.
        if(cmbStatus.getSelectedIndex() == 0){
            cmdZahleing.setEnabled(false);
            fldSummeZahlungen.setEnabled(false);
        }   
        else
        {
            cmdZahleing.setEnabled(true);
            fldSummeZahlungen.setEnabled(true);
        }
    }

    private void cmdTextActionPerformed(ActionEvent evt) {
        // The memo dialog needs a bound position; without one the user is asked to select a row
        // first.
        if (iPosRow >= 0) {
            // The dialog is placed next to the button only on first opening, so later openings
            // keep the place the user moved it to.
            if (!dlgMemoShown) {
                dlgMemo.setLocationRelativeTo(cmdText);
            }
            dlgMemoShown = true;
            dlgMemo.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(frame, "Bitte erst eine Position auswählen !");
        }
    }

    private void cmdPosDownActionPerformed(ActionEvent evt) {
        // Moves the selected position one step down. storeFields first writes table edits and memo
        // text into the list. moveDown returns the row's new index, which is reselected after the
        // reload so the selection listener rebinds the memo to the moved row.
        try {
            int iRow = tblRechnpos.getSelectedRow();
            if (iRow < 0) return;
            storeFields();
            iRow = rechnung.getRechnpos().moveDown(iRow);
            loadFields();
            tblRechnpos.getSelectionModel().setSelectionInterval(iRow, iRow);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        }
    }

    private void cmdPosUpActionPerformed(ActionEvent evt) {
        // Mirror of the move-down handler, using moveUp and reselecting the index it returns.
        try {
            int iRow = tblRechnpos.getSelectedRow();
            if (iRow < 0) return;
            storeFields();
            iRow = rechnung.getRechnpos().moveUp(iRow);
            loadFields();
            tblRechnpos.getSelectionModel().setSelectionInterval(iRow, iRow);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        }
    }

    private void cmdPosLoeschenActionPerformed(ActionEvent evt) {
        // Blanks the selected position's cells in the table model instead of removing the row:
        // columns 0 to 8 become "" and the category becomes the empty entry. The memo text is
        // cleared too. With single selection the selected row is normally the bound row, so
        // storeFields later writes the empty text into it.
        try {
            final int iRow = tblRechnpos.getSelectedRow();
            if (iRow < 0) return;
            // The table's ten columns match the display columns used by loadFields and
            // storeFields, so iCol ends on the category column after the loop.
            final int nCols = tblRechnpos.getColumnCount();
            int iCol;
            for (iCol = 0; iCol < nCols - 1; iCol++) {
                tmRechnpos.setValueAt("", iRow, iCol);
            }
            tmRechnpos.setValueAt(new YStringObject(0, ""), iRow, iCol);
            dlgMemo.setText("");
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        }
    }

    private void cmdZahleingActionPerformed(ActionEvent evt) {
        // Saves pending edits and lets the user edit the payments list in its dialog. It then
        // recalculates the payment total and reloads so the sum field shows it.
        try {
            storeFields();
            YDLZahleing zahleing = rechnung.getZahleing();
            new DlgZahleing(frame, zahleing, true).setVisible(true);
            rechnung.calcZahleing();
            loadFields();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        }
    }

    private void cmdAuftragLoeschenActionPerformed(ActionEvent evt) {
        // An empty auftr_id unlinks the order; the reload refreshes the order label.
        try {
            storeFields();
            rechnung.setAsString("auftr_id", ""); //NOI18N
            loadFields();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        }
    }

    private void cmdAuftragActionPerformed(ActionEvent evt) {
        // Saves pending edits and opens the linked order in the edit dialog; the reload afterwards
        // shows the order as the record now names it.
        try {
            storeFields();
            YROAuftrag auftrag = rechnung.getAuftrag();
            YFieldValue fvAuftrag = auftrag.getPkFieldValue();
            fvAuftrag.isNull();
            new DlgAuftrag(frame, auftrag, PanCommand.CommandType.EINZELN_BEARBEITEN, true)
                .setVisible(true);
            loadFields();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        }
    }

    private void cmdAuftragSuchenActionPerformed(ActionEvent evt) {
        // The search dialog runs before storeFields. A result of 0 means nothing was chosen and
        // returns with the record untouched; otherwise the chosen order id is stored and the form
        // reloaded.
        try {
            final SDlgAuftraege sdlgAuftraege =
                new SDlgAuftraege(frame, session, true);
            sdlgAuftraege.setVisible(true);
            int auftrId = sdlgAuftraege.getSelected();
            if (auftrId == 0) return;
            storeFields();
            rechnung.setAsString("auftr_id", String.valueOf(auftrId)); //NOI18N
            loadFields();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        }
    }

    private void cmdBerechnenActionPerformed(ActionEvent evt) {
        // storeFields runs first so calcSums sees the positions as edited in the table. The reload
        // then shows the new net, tax and gross sums.
        try {
            storeFields();
            rechnung.calcSums();
            loadFields();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        }
    }

    private void cmdAnschriftActionPerformed(ActionEvent evt) {
        // Saves pending edits and opens the invoice's separate address in its dialog. The button
        // is enabled only for the matching address type.
        try {
            storeFields();
            YROAnschrift anschrift = rechnung.getAnschrift();
            YFieldValue fvAnschrift = anschrift.getPkFieldValue();
            fvAnschrift.isNull();
            new DlgAnschrift(frame, anschrift, true).setVisible(true);
            loadFields();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        }
    }

    private void cmbAnschrArtActionPerformed(ActionEvent evt) {
        // Enables the address button only when the selected index equals the int value of the
        // abweichend address type.
        cmdAnschrift.setEnabled(cmbAnschrArt.getSelectedIndex() == YROAngebot.AnschrArt.abweichend.toInt());
    }

    private void cmdFirmaLoeschenActionPerformed(ActionEvent evt) {
        // Unlinks the company by storing an empty firma_id, then reloads.
        try {
            storeFields();
            rechnung.setAsString("firma_id", ""); //NOI18N
            loadFields();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        }
    }

    private void cmdFirmaSuchenActionPerformed(ActionEvent evt) {
        // Saves pending edits, then lets the user pick a company; 0 means none and ends the
        // handler. The chosen id becomes the invoice's firma_id. If a recipient is set, its own
        // company link is checked: with none, the user may make it a contact of the company object
        // from getFirma; with a different one, a warning is shown.
        try {
            storeFields();
            final SDlgFirmen sdlgFirmen =
                new SDlgFirmen(frame, session, true);
            sdlgFirmen.setVisible(true);
            int firmaId = sdlgFirmen.getSelected();
            if (firmaId == 0) return;
            YROFirma firma = rechnung.getFirma();
            rechnung.setAsString("firma_id", String.valueOf(firmaId)); //NOI18N
            if (!rechnung.getFieldValue("pers_id").isNull()) { //NOI18N
                YFieldValue fvFirmaId = rechnung.getPerson().getFieldValue("firma_id"); //NOI18N
                rechnung.setAsString("firma_id", String.valueOf(firmaId)); //NOI18N
                if (fvFirmaId.isNull()) {
                    int answer = JOptionPane.showConfirmDialog(null,
                        "Soll der Empfänger als Ansprechpartner für die ausgewählte Firma eingetragen werden ?", //NOI18N
                        "", JOptionPane.YES_NO_OPTION); //NOI18N
                    if (answer == JOptionPane.YES_OPTION) {
                        rechnung.getPerson().setAsString("firma_id", //NOI18N
                            firma.getPkFieldValue().getValue());
                    }
                } else if (fvFirmaId.getValueAsInt() != firma.getPkFieldValueAsInt()) {
                    JOptionPane.showMessageDialog(null,
                        "Der Empfänger ist Ansprechpartner für eine andere Firma.", //NOI18N
                        "", JOptionPane.WARNING_MESSAGE);  //NOI18N
                }
            }
            loadFields();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        }
    }

    private void cmdFirmaActionPerformed(ActionEvent evt) {
        // Saves pending edits and opens the invoice's company in the edit dialog. wasNull records
        // whether the company had no key beforehand. The follow-up runs only when the dialog gave
        // it a key and a recipient is set. A recipient without a company is offered as contact for
        // it; a recipient with any company gets a warning.
        try {
            storeFields();
            YROFirma firma = rechnung.getFirma();
            YFieldValue fvFirma = firma.getPkFieldValue();
            boolean wasNull = fvFirma.isNull();
            YROPerson person = rechnung.getPerson();
            new DlgFirma(frame, firma, PanCommand.CommandType.EINZELN_BEARBEITEN, true)
                .setVisible(true);
            if (wasNull && !fvFirma.isNull() && !rechnung.getFieldValue("pers_id").isNull()) { //NOI18N
                if (person.getFieldValue("firma_id").isNull()) { //NOI18N
                    int answer = JOptionPane.showConfirmDialog(null,
                        "Soll der Empfänger als Ansprechpartner für die ausgewählte Firma eingetragen werden ?", //NOI18N
                        "", JOptionPane.YES_NO_OPTION); //NOI18N
                    if (answer == JOptionPane.YES_OPTION) {
                        person.setAsString("firma_id", //NOI18N
                            firma.getPkFieldValue().getValue());
                    }
                } else {
                    JOptionPane.showMessageDialog(null,
                        "Der Empfänger ist Ansprechpartner für eine andere Firma.", //NOI18N
                        "", JOptionPane.WARNING_MESSAGE);  //NOI18N
                }
            }
            loadFields();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        }
    }

    private void cmdPersonLoeschenActionPerformed(ActionEvent evt) {
        // Unlinks the recipient by storing an empty pers_id, then reloads.
        try {
            storeFields();
            rechnung.setAsString("pers_id", ""); //NOI18N
            loadFields();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        }
    }

    private void cmdPersonActionPerformed(ActionEvent evt) {
        // Saves pending edits and opens the recipient in the person dialog titled "Empfänger". The
        // user is asked whether to make the person a contact of the invoice's company only in one
        // case. The dialog must have created the person (no key before, a key after), the invoice
        // must have a company, and the person must have none.
        try {
            storeFields();
            YROPerson person = rechnung.getPerson();
            YFieldValue fvPerson = person.getPkFieldValue();
            boolean wasNull = fvPerson.isNull();
            YROFirma firma = rechnung.getFirma();
            DlgPerson dlgPerson = new DlgPerson(frame, rechnung.getPerson(),
                PanCommand.CommandType.EINZELN_BEARBEITEN, true);
            dlgPerson.setTitle("Empfänger");
            dlgPerson.setVisible(true);
            if (wasNull && !fvPerson.isNull() && !rechnung.getFieldValue("firma_id").isNull() && person.getFieldValue("firma_id").isNull()) { //NOI18N
                int answer = JOptionPane.showConfirmDialog(null,
                    "Soll der Empfänger als Ansprechpartner für die ausgewählte Firma eingetragen werden ?", //NOI18N
                    "", JOptionPane.YES_NO_OPTION); //NOI18N
                if (answer == JOptionPane.YES_OPTION) {
                    person.setAsString("firma_id", firma.getPkFieldValue().getValue());
                }
            }
            loadFields();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        }
    }

    private void cmdPersonSuchenActionPerformed(ActionEvent evt) {
        // Saves pending edits and opens the person search, narrowed to the invoice's company when
        // one is set. A result of 0 ends the handler. Otherwise the chosen person becomes the
        // recipient, and the form is reloaded before the person's company link is checked.
        try {
            storeFields();
            final SDlgPersonen sdlgPersonen =
                new SDlgPersonen(frame, session, true);
            YFieldValue fvFirmaId = rechnung.getFieldValue("firma_id"); //NOI18N
            if (!fvFirmaId.isNull()) {
                sdlgPersonen.setFirma(fvFirmaId.getValueAsInt(), rechnung.getAsString("firma")); //NOI18N
            }
            sdlgPersonen.setVisible(true);
            int persId = sdlgPersonen.getSelected();
            if (persId == 0) return;
            rechnung.setAsString("pers_id", String.valueOf(persId)); //NOI18N
            loadFields();
            YROPerson person = rechnung.getPerson();
            fvFirmaId = person.getFieldValue("firma_id"); //NOI18N
            // There are three cases. If the person has no company but the invoice does, the user
            // may make the person its contact. If the person has one and the invoice none, the
            // user may load that company into the invoice's company object. If both differ, a
            // warning is shown; matching companies need no action.
            if (fvFirmaId.isNull()) {
                if (!rechnung.getFieldValue("firma_id").isNull()) { //NOI18N
                    int answer = JOptionPane.showConfirmDialog(null,
                        "Soll der Empfänger als Ansprechpartner für die ausgewählte Firma eingetragen werden ?", //NOI18N
                        "", JOptionPane.YES_NO_OPTION); //NOI18N
                    if (answer == JOptionPane.YES_OPTION) {
                        person.setAsString("firma_id", rechnung.getFirma().getPkFieldValue().getValue()); //NOI18N
                    }
                }
            } else {
                if (rechnung.getFieldValue("firma_id").isNull()) { //NOI18N
                    int answer = JOptionPane.showConfirmDialog(null,
                        "Soll die Firma des ausgewählten Empfängers eingetragen werden ?", //NOI18N
                        "", JOptionPane.YES_NO_OPTION); //NOI18N
                    if (answer == JOptionPane.YES_OPTION) {
                        rechnung.getFirma().fetch(person.getAsInt("firma_id")); //NOI18N
                    }
                } else if (rechnung.getAsInt("firma_id") != fvFirmaId.getValueAsInt()) { //NOI18N
                    JOptionPane.showMessageDialog(null,
                        "Der Empfänger ist Ansprechpartner für eine andere Firma.", //NOI18N
                        "", JOptionPane.WARNING_MESSAGE);  //NOI18N
                }
            }
            // The second reload shows any company taken over above.
            loadFields();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        }
    }

    private void cmdLeistungSuchenActionPerformed(ActionEvent evt) {
        // The service search dialog is created once, with this panel registered as ChooseListener
        // so each pick arrives in objChosen. It is reused on later clicks until panClosing
        // disposes it.
        try {
            if (sdlgLeistungen == null) {
                sdlgLeistungen = new SDlgLeistungen(frame, session, false);
                sdlgLeistungen.addChooseListener(this);
            }
            sdlgLeistungen.setVisible(true);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        }
    }

    private void cmdPosHinzufuegenActionPerformed(ActionEvent evt) {
        // Adds an empty row to both the table model and the position list, so their row counts
        // stay equal for storeFields. Example: with 3 rows the new row gets index 3. Its category
        // cell gets the empty entry because storeFields casts that cell to YStringObject.
        try {
            int nRows = tmRechnpos.getRowCount();
            tmRechnpos.setRowCount(nRows + 1);
            tmRechnpos.setValueAt(new YStringObject(0, ""), nRows,
                tmRechnpos.getColumnCount() - 1);
            rechnung.getRechnpos().appendRow();
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        } catch (AssertionError e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", //NOI18N
                JOptionPane.ERROR_MESSAGE);
        }
    }

    private void cmdBriefDruckenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdBriefDruckenActionPerformed
        // Prints the invoice with the template chosen in cmbDruckvorlage. The user picks an output
        // file, and the template is filled into temp.tex beside it, along with copied include and
        // logo files. xelatex then builds the PDF named after the chosen file, helper files are
        // deleted, and the PDF is opened with the system viewer.
        InputStream inputStream = null;
        FileOutputStream osLogo = null;
	File fileLatex = null;
	// Indexes 0 to 8 each pick a template resource, in the same order as the combo entries; any
	// other index, such as the blank entry 9, ends the handler.
	int selectedVorlage = cmbDruckvorlage.getSelectedIndex();
        // Bestimme die gewählte Vorlage
        if (selectedVorlage == 0) 
        {
            inputStream = this.getClass().getResourceAsStream("/fendatec/druckvorlagen/velometrik-rechnung.tex");
        } 
        else if (selectedVorlage == 1) 
        {
            inputStream = this.getClass().getResourceAsStream("/fendatec/druckvorlagen/velometrik-rechnung-EU-Ausland.tex");
        } 
        else if (selectedVorlage == 2) 
        {
            inputStream = this.getClass().getResourceAsStream("/fendatec/druckvorlagen/velometrik-abo.tex");
        }
        else if (selectedVorlage == 3) 
        {
            inputStream = this.getClass().getResourceAsStream("/fendatec/druckvorlagen/velometrik-lieferschein.tex");
        }        
        else if (selectedVorlage == 4) 
        {
            inputStream = this.getClass().getResourceAsStream("/fendatec/druckvorlagen/velometrik-bar.tex");
        }
        else if (selectedVorlage == 5) 
        {
            inputStream = this.getClass().getResourceAsStream("/fendatec/druckvorlagen/velometrik-mahnung.tex");
        }
        else if (selectedVorlage == 6) 
        {
            inputStream = this.getClass().getResourceAsStream("/fendatec/druckvorlagen/dhl-paketschein.tex");
        }
        else if (selectedVorlage == 7) 
        {
            inputStream = this.getClass().getResourceAsStream("/fendatec/druckvorlagen/prodam-rechnung.tex");
        }
        else if (selectedVorlage == 8) 
        {
            inputStream = this.getClass().getResourceAsStream("/fendatec/druckvorlagen/schwarzgeld-rechnung.tex");
        }
        else return; // keine erkannte Vorlage
        try {
            // The parser is built from the chosen template stream before the file dialog opens.
            YLaTeXParser latexParser = new YLaTeXParser(inputStream);

            JFileChooser fileChooser = new JFileChooser();
            // The invoice number is the suggested file name.
            fileChooser.setSelectedFile(new File(rechnung.getAsString("nummer")));
            
            int ret = fileChooser.showSaveDialog(this.frame);
            // Cancelling the save dialog skips everything below.
            if (ret == JFileChooser.APPROVE_OPTION) {
		fileLatex = fileChooser.getSelectedFile();
                
		// Erstelle die temporäre LaTeX-Datei
		File laTeXFile = new File(fileLatex.getParent() + File.separatorChar + "temp.tex");
                LaTeXReport laTeXReport = new LaTeXReport(laTeXFile.getAbsolutePath(), session);
                
                // Lade die Datei velometrik-include.tex aus den Resources
                try {
                    // The include file and the logo are copied from the class path into the output
                    // folder, one byte per read, where xelatex can read them while compiling. A
                    // FileNotFoundException when creating the output file is only logged.
                    InputStream isInclude = this.getClass().getResourceAsStream("/fendatec/druckvorlagen/velometrik-include.tex");
                    File fileInclude = new File(fileLatex.getParent(), "velometrik-include.tex");
                    FileOutputStream osInclude = new FileOutputStream(fileInclude);
                    try {
                        int byteInclude;
                        while ((byteInclude = isInclude.read()) != -1) {
                            osInclude.write(byteInclude);
                        }
                    }catch (IOException ex) {
                        Logger.getLogger(PanRechnung.class.getName()).log(Level.SEVERE, null, ex);
                    } finally {
                        // Both streams are closed in finally, also after a logged read or write
                        // error.
                        osInclude.close();
                        isInclude.close();
                    }
                }catch (FileNotFoundException ex) {
                    Logger.getLogger(PanRechnung.class.getName()).log(Level.SEVERE, null, ex);
                }
                // Lade Logo aus den Resources
                try {
                    InputStream isLogo = this.getClass().getResourceAsStream("/fendatec/druckvorlagen/logo.pdf");
                    File fileLogo = new File(fileLatex.getParent(), "logo.pdf");
                    osLogo = new FileOutputStream(fileLogo);
                    try {
                        int byteLogo;
                        while ((byteLogo = isLogo.read()) != -1) {
                            osLogo.write(byteLogo);
                        }
                    }catch (IOException ex) {
                        Logger.getLogger(PanRechnung.class.getName()).log(Level.SEVERE, null, ex);
                    } finally {
                        osLogo.close();
                        isLogo.close();
                    }
                }catch (FileNotFoundException ex) {
                    Logger.getLogger(PanRechnung.class.getName()).log(Level.SEVERE, null, ex);
                }

                // The invoice number is passed to the template as parameter nummer of the rechnung
                // group.
                String rechnNr = rechnung.getAsString("nummer");

		// Zuweisen von Standard-Parametern zu den LaTeX-Vorlagen
		laTeXReport.addPreparedParam("rechnung", "nummer", rechnNr);

		// The parser must finish running against the report before xelatex starts, since xelatex
		// compiles temp.tex.
		latexParser.run(laTeXReport);
		
		//Erstelle Parameter für den Aufruf von xelatex
		String jobname = "-jobname=" + fileChooser.getSelectedFile().getName();
		String outputDir = "-output-directory=" + fileChooser.getSelectedFile().getParent();
                
		//Starte den Programmaufruf von xelatex zum Erzeugen der PDF
		ProcessBuilder pb = new ProcessBuilder("xelatex", jobname, outputDir, "temp.tex");
		pb.directory(fileLatex.getParentFile());
		// Merging standard error into standard output lets one reader drain both streams.
		pb.redirectErrorStream(true);
		Process p = pb.start();
		//Bei einer Fehlermeldung (Zeile beginnt mit "!") abbrechen
		BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String line = null;
		// The output is read while xelatex runs; an unread, full pipe could block the process. The
		// error line is shown to the user before printing is aborted.
		while ((line = reader.readLine()) != null) {
                    // Lines starting with "!" are TeX error lines. On the first one the process is
                    // killed and the handler returns before the second run, so temp.tex and the
                    // copied files stay in the folder.
                    if (line.startsWith("!")) {
                        p.destroy();
                        JOptionPane.showMessageDialog(null, line, "Fehler", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
		}
		//Warte auf das Ende von xelatex
		p.waitFor();
		
		//Starte xelatex ein zweites Mal
		ProcessBuilder pb2 = new ProcessBuilder("xelatex", jobname, outputDir, "temp.tex");
                pb2.directory(fileLatex.getParentFile());
		Process p2 = pb2.start();
		reader = new BufferedReader(new InputStreamReader(p2.getInputStream()));
		line = null;
		while ((line = reader.readLine()) != null) {
                    if (line.startsWith("!")) {
                        p2.destroy();
                        JOptionPane.showMessageDialog(null, line, "Fehler", JOptionPane.ERROR_MESSAGE);
                        break;
                    }
		}
		p2.waitFor();
		
		// Entferne/Lösche temporäre Dateien, die ausgefertigte PDF-Datei 
                // bleibt erhalten.
                // temp.tex and the .aux, .tex and .log files named after the job are deleted.
                // File.delete() returns false instead of throwing when a file is absent, so
                // missing files are passed over.
                laTeXFile.delete();
                File auxFile = new File(fileChooser.getSelectedFile().getAbsolutePath() + ".aux");
                auxFile.delete();
                File texFile = new File(fileChooser.getSelectedFile().getAbsolutePath() + ".tex");
                texFile.delete();
                File logFile = new File(fileChooser.getSelectedFile().getAbsolutePath() + ".log");
                logFile.delete();
                // The logo copy is deleted too; the copied include file is not in this list and
                // stays in the folder.
                File logoFile = new File(fileChooser.getSelectedFile().getParent(), "logo.pdf");
                logoFile.delete();

		// Öffne die erzeugte PDF
                String osName = System.getProperty("os.name");
                if(osName.indexOf("Windows") != -1)
                {
                    Runtime.getRuntime().exec("rundll32 SHELL32.DLL,ShellExec_RunDLL \"" + fileChooser.getSelectedFile().getAbsolutePath() + ".pdf\"");
                }
                else
                {
                    Desktop.getDesktop();
                    if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
                    {
                        Desktop.getDesktop().open(new File(fileChooser.getSelectedFile().getAbsolutePath()+".pdf"));
                    }
                }
            }
        } catch (IOException e) {
            //.............. Fehler an den Benutzer melden
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (InterruptedException e) {
            // An interrupted wait for xelatex is reported the same way as the I/O errors above,
            // which include a failure to start xelatex at all.
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (YException e) {
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdBriefDruckenActionPerformed
    /**
     * The chosen template takes effect only when printing, which reads the combo index.
     */
    private void cmbDruckvorlageActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmbDruckvorlageActionPerformed
    }//GEN-LAST:event_cmbDruckvorlageActionPerformed

    private void cmdMahnungMailActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdMahnungMailActionPerformed
    }//GEN-LAST:event_cmdMahnungMailActionPerformed

    //--------------------------------------------------------------------------
    //-----   Instanzvariablen   -----------------------------------------------
    //--------------------------------------------------------------------------
    private SDlgLeistungen sdlgLeistungen;
    /**
     * The invoice record edited by this panel. Every handler reads and writes it, and its child
     * lists hold positions, service records and payments.
     */
    private YRORechnung rechnung;
    /**
     * Model of the position table: row i mirrors row i of the position list, with columns 0 to 8
     * as strings and column 9 as a category entry.
     */
    private DefaultTableModel tmRechnpos;
    /**
     * Unit editor for column 2, filled from mengeneinheiten.
     */
    private JComboBox cmbMengeneh;
    private DefaultComboBoxModel cmMengeneh;
    private YPRLMengeneinheiten mengeneinheiten;
    /**
     * Tax rate editor for column 7; mwstAktuell also supplies rates to objChosen.
     */
    private JComboBox cmbMwstAktuell;
    private DefaultComboBoxModel cmMwstAktuell;
    private YQLMwstAktuell mwstAktuell;
    /**
     * Category editor for column 9; entry 0 with id 0 means no category.
     */
    private JComboBox cmbLeistkat;
    private DefaultComboBoxModel cmLeistkat;
    private YRLLeistkat leistkat;
    /**
     * Index of the position whose long text the memo dialog holds, or -1 for none. Set by the
     * selection listener, reset by loadFields when the list shrinks below it, and read by
     * storeFields and cmdTextActionPerformed.
     */
    private int iPosRow;
    /**
     * Shared long-text dialog; null after panClosing.
     */
    private DlgMemo dlgMemo;
    /**
     * Whether the memo dialog was opened before; only the first opening places it beside its
     * button.
     */
    private boolean dlgMemoShown;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JComboBox cmbAnschrArt;
    private JComboBox cmbDruckvorlage;
    private JComboBox cmbEmpfArt;
    private JComboBox cmbStatus;
    private JButton cmdAnschrift;
    private JButton cmdAuftrag;
    private JButton cmdAuftragLoeschen;
    private JButton cmdAuftragSuchen;
    private JButton cmdBerechnen;
    private JButton cmdFirma;
    private JButton cmdFirmaLoeschen;
    private JButton cmdFirmaSuchen;
    private JButton cmdLeistungSuchen;
    private JButton cmdMahnungMail;
    private JButton cmdPerson;
    private JButton cmdPersonLoeschen;
    private JButton cmdPersonSuchen;
    private JButton cmdPosDown;
    private JButton cmdPosHinzufuegen;
    private JButton cmdPosLoeschen;
    private JButton cmdPosUp;
    private JButton cmdText;
    private JButton cmdZahleing;
    private JDateChooser fldDatum;
    private JDateChooser fldEinzugsdatum;
    private JDateChooser fldLieferdatum;
    private JTextField fldNummer;
    private JTextField fldSummeZahlungen;
    private JTextField fldText;
    private JTextField fldWaehrung;
    private JDateChooser fldZahlziel;
    private JButton cmdBriefDrucken;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JToolBar jToolBar1;
    private JLabel lblAuftrag;
    private JLabel lblEmpfaenger;
    private JLabel lblFirma;
    private JLabel lblMwst;
    private JLabel lblMwstsatz;
    private JLabel lblSummeBrutto;
    private JLabel lblSummeNetto;
    private JPanel panEmpfaenger;
    private JPanel panPosControl;
    private JPanel panPositionen;
    private JPanel panRechnleist;
    private JScrollPane scrlHinweise;
    private JScrollPane scrlNotizen;
    private JScrollPane scrlRechnleist;
    private JScrollPane scrlRechnpos;
    private JSplitPane spltLangtexte;
    private JTabbedPane tabDetails;
    private JTable tabRechnleist;
    private JTable tblRechnpos;
    private JTextArea txtHinweise;
    private JTextArea txtNotizen;
    // End of variables declaration//GEN-END:variables
}
