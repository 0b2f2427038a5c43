/*
 * Shows the billed work entries of one order, held in a YDLAuftrleist list, in a table with a
 * detail area for remarks, order position, batch and price data. A filter bar offers a date range,
 * an own-entries checkbox, a billed/open choice, one chosen service and a row limit; requery turns
 * these into filter values on the list and fetches it. loadFields copies the list into the table
 * model, and storeFields copies table and detail edits back, so adding and rebooking call
 * storeFields before changing the list and loadFields after. Rows are added through a service
 * search dialog with batch and stock checks, and a selected row can be rebooked to another order.
 * The surrounding framework drives the panel through the overridden hooks such as post, revert,
 * panActivated and panClosing.
 */
package fendatec.panels;

import fendatec.YFendatecSession;
import fendatec.dbobjects.YDLAuftrleist;
import fendatec.dbobjects.YDLLagerchargen;
import fendatec.dbobjects.YPDLAuftrpos;
import fendatec.dbobjects.YROAuftrag;
import fendatec.dbobjects.YROCharge;
import fendatec.dbobjects.YROLeistung;
import fendatec.forms.ADlgLagerchargen;
import fendatec.forms.SDlgAuftraege;
import fendatec.forms.SDlgLeistungen;
import fendatec.swing.YJRowPanel;

import com.toedter.calendar.JDateChooser;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

import projektY.base.YException;
import projektY.base.YUserException;
import projektY.database.YColumnDefinition;
import projektY.database.YFieldValue;
import projektY.database.YRowValues;
import projektY.swing.ChooseListener;
import projektY.swing.Utils;
import projektY.swing.VisibleChangeListener;

/**
 * Panel for one order's billing rows, kept in step with its data list through loadFields and
 * storeFields and with the services dialog through the activation hooks.
 */
@SuppressWarnings({"serial", "rawtypes"})
public class PanAuftrleist extends YJRowPanel {

    // Services search dialog used to add rows; it is created on the first click of cmdLeistungen
    // and disposed and set to null in panClosing.
    private SDlgLeistungen sdlgLeistungen;
    // A second services dialog that is used only to pick the service for the filter; once created,
    // it is reused on every later click.
    private SDlgLeistungen sdlgFilterLeistungen;

	// Records whether the services dialog was open when the panel was last deactivated, so that
	// panActivated reopens it only in that case.
	private boolean sdlgLeistungenWasVisible;
    // Order search dialog for rebooking; it is created on the first rebooking click, and its
    // choose listener calls umbuchenAuf.
    private SDlgAuftraege sdlgAuftraege;
	// The order whose entries are shown; its id selects the list, its "auftrpos" detail list fills
	// the position combo box, and its toString appears in dialog titles and messages.
	private YROAuftrag auftrag;
	// Data list behind the table; loadFields reads from it, and storeFields, leistungChosen and
	// umbuchenAuf write to it.
	private YDLAuftrleist auftrleist;
	// Model of tblAuftrleist, cast once in the constructor so values can be read and written by
	// row and column index.
	private DefaultTableModel tmAuftrleist;
    // Id of the service used as a filter; 0 means no service filter, and only values above 0 are
    // passed to the list by requery.
    int filter_leist_id;

	/** Zeilennummer der Zeile der Liste, deren Bemerkungen im Detailbereich angezeigt werden */
	private int iLeistRow;
    private JDateChooser DateChooserAb;
    private JDateChooser DateChooserBis;
    private ButtonGroup bgAbgerechnet;
    private JCheckBox cbMitarbId;
    private JComboBox cmbAuftrpos;
    private JButton cmdBemerkungen;
    private JButton cmdFilterLeistung;
    private JButton cmdFilterLeistungLoeschen;
    private JButton cmdLeistungen;
    private JButton cmdRemove;
    private JButton cmdRequery;
    private JButton cmdStundenliste;
    private JButton cmdUmbuchen;
    private JTextField fldCharge;
    private JTextField fldKosten;
    private JTextField fldMaxResults;
    private JTextField fldPreisDatum;
    private JTextField fldPreiseinheit;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JToolBar jToolBar2;
    private JLabel lblBis1;
    private JLabel lblDatumAb1;
    private JLabel lblFilterLeistung;
    private JLabel lblMaxAnz;
    private JLabel lblMengeneinheit;
    private JLabel lblMoreRows;
    private JLabel lblNurDieseLeistung;
    private JPanel panAuftrleist;
    private JPanel panAuftrleistDetails;
    private JPanel panAuswahlKriterien;
    private JPanel panControl;
    private JPanel panDatumsfelder;
    private JPanel panFilter;
    private JPanel panKosten;
    private JPanel panLeistungsWahl;
    private JPanel panMoreResults;
    private JRadioButton rbAbgerechnet;
    private JRadioButton rbAlle;
    private JRadioButton rbOffen;
    private JScrollPane scrlAuftrleist;
    private JScrollPane scrlBemerkungen;
    private JToolBar tbLeistungen;
    private JTable tblAuftrleist;
    private JTextArea txtBemerkungen;

    
	/** Creates new form PanAuftrleist
	 * @throws YException */
    public PanAuftrleist(Frame frame, YROAuftrag auftrag) throws YException {
        // The superclass receives the order as its row object and a title prefix; the frame and
        // session used throughout this class are inherited from it.
        super(frame, auftrag, "Abrechnung: ");
        // initComponents must run first, because everything below reads the components it creates.
        initComponents();

        this.auftrag = auftrag;
        // The list is bound to this order by its auftr_id.
        auftrleist = new YDLAuftrleist(session, auftrag.getAsInt("auftr_id"));
        
        // The display field order must match the eight table columns built in initComponents
        // (Datum, Beginn, Ende, Menge, MEh, Leistung, Mitarbeiter, Erl.), because loadFields and
        // storeFields map display column i of the list to table column i.
        auftrleist.setDispFields(new String[]   {"datum", "zeit_ab", "zeit_bis", "menge", "mengeneinheit",
                                                 "bez", "name", "abgerechnet"});
        // The cast holds because initComponents installs an anonymous DefaultTableModel subclass.
        tmAuftrleist = (DefaultTableModel)tblAuftrleist.getModel();

        // Own entries are preselected, so the first requery already filters by the session's
        // employee id.
        cbMitarbId.setSelected(true);

        // Both date choosers start at today: the session's date string is parsed with the same
        // dd.MM.yyyy pattern that requery later uses to format the chosen dates back into filter
        // values.
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
        Date date = null;
	    String DatumAb = session.stringToday();
	    String DatumBis = session.stringToday();
        
	    // A string that does not parse is only logged; date then stays null, and this code does
	    // not set the chooser.
	    try {
            date = formatter.parse(DatumAb);
		} catch (ParseException ex) {
			Logger.getLogger(PanRechnung.class.getName()).log(Level.SEVERE, null, ex);
		}
        if (date != null) {
        	DateChooserAb.setDate(date);
        }
         
	    try {
            date = formatter.parse(DatumBis);
		} catch (ParseException ex) {
			Logger.getLogger(PanRechnung.class.getName()).log(Level.SEVERE, null, ex);
		}
        if (date != null) {
        	DateChooserBis.setDate(date);
        }

        // The first fetch and table fill run here; at this point iLeistRow and filter_leist_id
        // still hold the Java default 0 and sdlgLeistungenWasVisible holds false.
        requery();
        loadFields();

        // Preferred pixel widths per column index, in the same order as the headers; for example,
        // the date column gets 90 and the Erl. checkbox column gets 30.
        TableColumnModel columnModel = tblAuftrleist.getColumnModel();
        columnModel.getColumn(0).setPreferredWidth(90);
        columnModel.getColumn(1).setPreferredWidth(60);
        columnModel.getColumn(2).setPreferredWidth(60);
        columnModel.getColumn(3).setPreferredWidth(60);
        columnModel.getColumn(4).setPreferredWidth(30);
        columnModel.getColumn(5).setPreferredWidth(120);
        columnModel.getColumn(6).setPreferredWidth(120);
        columnModel.getColumn(7).setPreferredWidth(30);

        // These values are assigned only after the first requery and loadFields, so from here on
        // no detail row is tracked and no service filter is set.
        sdlgLeistungenWasVisible = false;
        filter_leist_id = 0;
        iLeistRow = -1;
    }
    

    
    /** Lädt die Combobox der Auftragsposition für die aktuell ausgewählte Zeile der Tabelle.
     * Wenn keine Position eingetragen ist, wird das leere Feld angezeigt. Wenn die eingetragene
     * Position nicht in der Combobox steht, wird die Anzeige der Combobox nicht geändert.
     * 
     * @param iRow Zeilennummer der Abrechnungszeile, deren Auftragsposition geladen werden soll.
     * @throws YException */
    private void loadAuftrpos(int iRow) throws YException {
        // The 0 passed as the third argument is handled as no position and leads to the else
        // branch, which selects the empty entry.
        int auftrposId = auftrleist.getAsInt(iRow, "auftrpos_id", 0);
        if (auftrposId != 0) {
            // The search starts at index 1 because index 0 holds the empty string that loadFields
            // adds, which is not a YRowValues and would fail the cast.
            for (int i = 1; i < cmbAuftrpos.getItemCount(); i++) {
                YRowValues rowValues = (YRowValues)cmbAuftrpos.getItemAt(i);
                if (rowValues.getAsInt("auftrpos_id") == auftrposId) {
                    cmbAuftrpos.setSelectedIndex(i);
                    break;
                }
            }
        }
        else {
            // Wenn nichts ausgewählt ist, das leere Feld anzeigen
            cmbAuftrpos.setSelectedIndex(0);
        }
    }
    

    
	// Rebuilds the position combo box from the order, then writes every display value of the list
	// into the table model and refreshes the detail area for the tracked row.
	@Override
	public void loadFields() throws YException {
		// The row count comes from the list and the column count from the table model; both sides
		// have eight columns as set in the constructor.
		int nRows = auftrleist.getRowCount();
		int nCols = tmAuftrleist.getColumnCount();
		
		// Kombobox für Aufragsposition neu laden
		cmbAuftrpos.removeAllItems();
        YPDLAuftrpos auftrpos = (YPDLAuftrpos)auftrag.getDetailList("auftrpos");
        cmbAuftrpos.addItem("");
        int iRow;
        for (iRow = 0; iRow < auftrpos.getRowCount(); iRow++) {
            cmbAuftrpos.addItem(auftrpos.getRowValues(iRow));
        }
        
		// Wenn die aktuelle Zeile verschwindet, keine Zeile auswählen
		if (nRows <= iLeistRow) {
			iLeistRow = -1;
		}

		// The model is resized to the list's row count before any value is written, which drops
		// surplus rows or adds empty ones.
		tmAuftrleist.setRowCount(nRows);
		for (iRow = 0; iRow < nRows; iRow++) {

			for (int iCol = 0; iCol < nCols; iCol++) {
				YFieldValue fv = auftrleist.getDispValue(iRow, iCol);
				// BOOLEAN fields are stored as a Boolean or as null because the model declares
				// column 7 as Boolean, which the table shows as a checkbox; all other fields go in
				// as their plain value.
				if (fv.getColumnDefinition().getFieldType() == YColumnDefinition.FieldType.valueOf("BOOLEAN")) {
					if (fv.isNull()) {
						tmAuftrleist.setValueAt(null, iRow, iCol);
					}
					else {
						tmAuftrleist.setValueAt(fv.getValueAsBool(), iRow, iCol);
					}
				}
				else {
					tmAuftrleist.setValueAt(fv.getValue(), iRow, iCol);
				}
            }

			// The tracked row's remarks and position are reloaded here because the combo box has
			// just been rebuilt.
			if (iRow == iLeistRow) {
                txtBemerkungen.setText(auftrleist.getAsString(iRow, "bemerkungen"));
                loadAuftrpos(iRow);
			}

		}
		
		// The hint below the table is shown only when the list reports more rows than it fetched.
		lblMoreRows.setVisible(auftrleist.hasMoreRows());
	}
	

    /** Für die aktuelle auftrleist-Zeile wird die ausgewählte Auftragsposition auf den Wert gesetzt,
     * der in der Combobox cmbAuftrpos steht.
     * @param iRow Zeilennummer der auftrleist-Zeile, deren Auftragsposition gespeichert werden soll.
     * @throws YException */
    private void storeAuftrpos(int iRow) throws YException {
        // Index 0 is the empty entry and stores null; any other index is a YRowValues whose
        // auftrpos_id is written to the row.
        int iAuftrpos = cmbAuftrpos.getSelectedIndex();
        if (iAuftrpos == 0) {
            auftrleist.getFieldValue(iRow, "auftrpos_id").modifyToNull();
        }
        else {
            auftrleist.setAsInt(iRow, "auftrpos_id",
                                ((YRowValues)cmbAuftrpos.getItemAt(iAuftrpos)).getAsInt("auftrpos_id"));
        }
    }

    
	// Copies the editable table cells and the detail area back into the list, so that hasChanged,
	// post and appends work on the current input.
	@Override
	public void storeFields() throws YException {
		int nRows = auftrleist.getRowCount();
        int nCols = auftrleist.getDispColCount();

        // An open cell editor holds typed text that the model does not have yet; stopping the edit
        // commits it before the cells are read, otherwise the last entry would be lost.
        TableCellEditor tableCellEditor = tblAuftrleist.getCellEditor();
        if (tableCellEditor != null) {
            // Wenn der eingetragene Text noch nicht übernommen wurde,
            // stoppe den Eintrag, damit der Text übernommen wird.
            tableCellEditor.stopCellEditing();
        }
		
		// The model is resized to the list's row count so the loop below reads exactly one table
		// row per list row.
		tmAuftrleist.setRowCount(nRows);
		int iRow;
		for (iRow = 0; iRow < nRows; iRow++) {
			for (int iCol = 0; iCol < nCols; iCol++) {
				YFieldValue fv = auftrleist.getDispValue(iRow, iCol);

				// Read-only columns are skipped, so values shown there, such as MEh, Leistung and
				// Mitarbeiter from the service and employee, are never written back.
				if (!fv.getColumnDefinition().isReadOnly()) {
					// For the Boolean column, an empty cell becomes a null field, and a checked or
					// unchecked box becomes true or false; the cast depends on column 7 being
					// declared Boolean in the model.
					if (fv.getColumnDefinition().getFieldType() == YColumnDefinition.FieldType.valueOf("BOOLEAN")) {
						Object value = tmAuftrleist.getValueAt(iRow, iCol);
						if (value == null) {
							fv.modifyToNull();
						}
						else {
						    fv.modifyValue(((Boolean)tmAuftrleist.getValueAt(iRow, iCol)).booleanValue());
						}
					}
					else {
						// Every other editable column is written as text, for example "1.5" typed
						// into Menge.
						fv.modifyValue(tmAuftrleist.getValueAt(iRow, iCol).toString());
					}
				}
            }
			// Only the tracked row takes its remarks and position from the detail area; the
			// remarks and position of other rows were already stored when the selection left them.
			if (iRow == iLeistRow) {
				auftrleist.setAsString(iRow, "bemerkungen", txtBemerkungen.getText());
				storeAuftrpos(iRow);
			}
		}
        for (; iRow < nRows; iRow++) {
            auftrleist.clearDispValues(iRow);
        }
	}

	
	@Override
	public void panClosing() {
		// Only the services dialog is closed here; it is hidden, disposed and dropped, so the next
		// click on cmdLeistungen builds a new one.
		if (sdlgLeistungen != null) {
        	sdlgLeistungen.setVisible(false);
        	sdlgLeistungen.dispose();
        	sdlgLeistungen = null;
        }
	}


	@Override
	public void panActivated() {
		// A dialog that panDeactivated hid is shown again, but only if it was open when the panel
		// lost activation.
		if (sdlgLeistungen != null) {
			if (sdlgLeistungenWasVisible && !sdlgLeistungen.isVisible()) {
				sdlgLeistungen.setVisible(true);
			}
		}
        
        // Gives keyboard focus back to this panel when it becomes active.
        requestFocusInWindow();
	}

	
	@Override
	public void panDeactivated() {
		// The flag is set after setVisible(false), so it stays true even if the listener added in
		// cmdLeistungenActionPerformed, which clears the flag whenever the dialog is hidden,
		// reacts to this call.
		if (sdlgLeistungen != null) {
			if (sdlgLeistungen.isVisible()) {
				sdlgLeistungen.setVisible(false);
				sdlgLeistungenWasVisible = true;
			}
			else {
				sdlgLeistungenWasVisible = false;
			}
		}
	}

	
	@Override
	public boolean hasChanged() throws YException {
		// The list alone decides; table edits count only once storeFields has copied them into it.
		return auftrleist.hasChanged();
	}

	@Override
	public void post() throws YException {
		// Before saving, every row with values to store must have a quantity. The first row
		// without one is selected in the table and raises a user error, so nothing is posted; for
		// example, a new row 2 without Menge selects row 2. The checks read the list, so they see
		// only values that storeFields has already copied.
		int nRows = auftrleist.getRowCount();
		for (int iRow = 0; iRow < nRows; iRow++) {
			if (auftrleist.hasValuesToStore(iRow)) {
				// Wenn Menge leer, dann Fehler
				if (auftrleist.getFieldValue(iRow, "menge").isNull()) {
					tblAuftrleist.getSelectionModel().setSelectionInterval(iRow, iRow);
					throw new YUserException("Die Menge ist nicht eingetragen.");
				}
			}
		}
		auftrleist.post();
		// After saving, the table is refilled so that it shows the stored state.
		loadFields();
	}


	@Override
	public void delete() throws YException {
		// Nicht notwendig
	}


	@Override
	public void clear() throws YException {
		// Delegates to the list; the table is not refilled here.
		auftrleist.clear();
	}


	@Override
	public void revert() throws YException {
		// Delegates to the list; the table is not refilled here.
		auftrleist.revert();
	}


	@Override
	public void requery() throws YException {

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        // Today is only a starting value; both dates are replaced by the choosers' dates below.
        String DatumAb = session.stringToday();
        String DatumBis = session.stringToday();
        
        // An empty chooser returns a null date, and SimpleDateFormat.format throws on null; the
        // catch turns this into a message that names the empty field.
        try {
            if (dateFormat.format(DateChooserAb.getDate()) != null) {
            	DatumAb = dateFormat.format(DateChooserAb.getDate());
            }
        }
        catch (Exception e) {
    		throw new YUserException("Datumsfeld \"Datum ab\" bitte ausfüllen!");
        }
         
        try {
            if (dateFormat.format(DateChooserBis.getDate()) != null) {
            	DatumBis = dateFormat.format(DateChooserBis.getDate());
            }
        }
        catch (Exception e) {
    		throw new YUserException("Datumsfeld \"bis\" bitte ausfüllen!");
        }

        // Filters from the previous requery are cleared first, so that a service filter or
        // employee filter that was removed does not stay active.
        auftrleist.clearFilterValues();
        if (cbMitarbId.isSelected()) {
        	// The session is cast to YFendatecSession to get the logged-in employee's id as the
        	// filter value.
        	auftrleist.setFilterValue("mitarb_id", String.valueOf(((YFendatecSession)session).getMitarbId()));
        }
        auftrleist.setFilterValue("datum_ab", DatumAb);
        auftrleist.setFilterValue("datum_bis", DatumBis);
        // A service filter is set only for ids above 0; 0 means all services.
        if (filter_leist_id > 0) {
        		auftrleist.setFilterValue("leist_id", String.valueOf(filter_leist_id));
        	}
        // The three radio buttons share one group: "Alle" sets no billed filter, "Abgerechnet"
        // sets "true", and "Offen" sets "false".
        if (!rbAlle.isSelected()) {
        	if (rbAbgerechnet.isSelected()) {
        		auftrleist.setFilterValue("abgerechnet", "true");
        	}
        	else {
        		auftrleist.setFilterValue("abgerechnet", "false");
        	}
        }

        // An empty field passes 0 to setMaxRows, while a number is parsed as it stands, for
        // example "200" gives 200. Text such as "20a" stops requery with a user error before any
        // other change is made.
        if (fldMaxResults.getText().length() == 0) {
        	auftrleist.setMaxRows(0);
        }
        else {
            try {
                auftrleist.setMaxRows(Integer.parseInt(fldMaxResults.getText()));
            }
            catch (NumberFormatException e) {
                throw new YUserException("Ungültiges Zahlenformat bei 'Max. Anzahl Zeilen'"); 
            }

        }

        // Table edits are copied into the list first so that hasChanged also sees changes not yet
        // stored.
        storeFields();

		// YES stops here so the user can save first; the new filter values are already set and are
		// used by the next fetch. NO goes on to fetch, which the message warns will lose the
		// changes.
		if (auftrleist.hasChanged()) {
			int answer = JOptionPane.showConfirmDialog(frame,
									"Ihre Änderungen an der Abrechnung für '" + auftrag.toString() + "'"
								  	+ " gehen beim Aktualisieren verloren.\n"
									+ "Möchten Sie jetzt abbrechen um zu speichern ?\n"
									+ "(Danach können Sie das Aktualisieren wiederholen.)",
									"Aktualisieren abbrechen ?",
									JOptionPane.YES_NO_OPTION);
			if (answer == JOptionPane.YES_OPTION) {
				return;
			}
		}

        auftrleist.fetch();
	}


	// Callback of the services dialog: it turns the chosen service into a new list row, after a
	// batch choice or a stock check where needed, and selects that row.
	private void leistungChosen(int leistId) {
		try {
			YROLeistung leistung = new YROLeistung(session);
			leistung.fetch(leistId);
			
			int chargeId = 0;
			
			// Edits are stored first because the loadFields call at the end rewrites every table
			// cell from the list, which would overwrite any edit not yet stored.
			storeFields();

			// A service with the chargen flag "true" needs a batch: with no batches in stock the
			// method stops, otherwise the user picks one in ADlgLagerchargen.
			if (leistung.getAsString("chargen").equals("true")) {
				YDLLagerchargen lagerchargen = new YDLLagerchargen(session, leistung.getPkFieldValueAsInt());
				if (lagerchargen.getRowCount() == 0) {
					JOptionPane.showMessageDialog(frame, "Es befinden sich keine Chargen am Lager.", "Info", JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				else {
					ADlgLagerchargen adlgLagerchargen = new ADlgLagerchargen(frame, lagerchargen, true);
					adlgLagerchargen.setVisible(true);
					chargeId = adlgLagerchargen.getSelected();
					// A selection of 0 means no batch was picked, so no row is added.
					if (chargeId == 0) {
						return;
					}
				}
			}
			else if (!leistung.getFieldValue("lager_id").isNull()) {
				YFieldValue fvBestand = leistung.getFieldValue("bestand");
				if (fvBestand.isNull() == true) {
					JOptionPane.showMessageDialog(frame, "Der Lagerbestand ist nicht bekannt.\n",
												    "Abrechnen nicht möglich", JOptionPane.INFORMATION_MESSAGE);
					return;
	            }
			    String bestand = leistung.getAsString("bestand"); 
			    String mengeneinheit = leistung.getAsString("mengeneinheit");
			    // The stock is parsed as an int; for example, "0" refuses the row, while "12" with
			    // unit "Stk" shows "Es befinden sich 12 Stk am Lager." and goes on.
			    if (Integer.parseInt(bestand) == 0) {
					JOptionPane.showMessageDialog(frame, "Es befinden sich 0 " + mengeneinheit + " am Lager.\n",
												  	"Abrechnen nicht möglich", JOptionPane.INFORMATION_MESSAGE);
					return;
			    }
                JOptionPane.showMessageDialog(frame,
                								"Es befinden sich " + bestand + " " + mengeneinheit + " am Lager.\n"
                								  + "Beim Speichern wird die Menge entsprechend reduziert.",
                								"Info", JOptionPane.INFORMATION_MESSAGE);
			}

			// The new row is filled from the service; for a batch, its id is stored and its bez is
			// set as the read-only display value of the charge field.
			YRowValues rvalAuftrleist = auftrleist.append(leistung);
			if (chargeId > 0) {
				YROCharge charge = new YROCharge(session);
				charge.fetch(chargeId);
				rvalAuftrleist.setAsString("charge_id", String.valueOf(chargeId));
				rvalAuftrleist.getFieldValue("charge").setROValue(charge.getAsString("bez"));
			}
			// After refilling, the last row, which is the new one, is selected; the selection
			// change runs tblAuftrleistSelectionChanged, which stores the previously tracked row's
			// details and loads the new row's.
			loadFields();
			// Neue Zeile auswählen
			int iRow = auftrleist.getRowCount() - 1;
			tblAuftrleist.getSelectionModel().setSelectionInterval(iRow, iRow);
            // Column 0 is made the selected column, so the new row's date cell is the lead cell.
            tblAuftrleist.getColumnModel().getSelectionModel().setSelectionInterval(0, 0);
		}
		catch (YException e) {
        	JOptionPane.showMessageDialog(frame, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
        catch (AssertionError e) {
        	JOptionPane.showMessageDialog(frame, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
	}


	// Callback of the order search dialog: it moves the selected row to the chosen order through
	// the list and then refills the table.
	private void umbuchenAuf(int auftragId) {
		try {
			// The row is read when the order is chosen, not when the search dialog was opened.
			int iAuftrleist = tblAuftrleist.getSelectedRow();
			// Choosing the order that is already shown only gives a hint and changes nothing.
			if (auftragId == auftrag.getPkFieldValueAsInt()) {
				JOptionPane.showMessageDialog(frame, "Sie haben den ursprünglichen Auftrag gewählt.", "Hinweis", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			// Edits are stored first so that hasChanged also counts edits still in the table.
			storeFields();
			if (auftrleist.hasChanged()) {
				int answer = JOptionPane.showConfirmDialog(frame,
															"Vor dem Umbuchen müssen alle Änderungen gespeichert werden.",
															"Speicher bestätigen",
															JOptionPane.YES_NO_OPTION,
															JOptionPane.INFORMATION_MESSAGE);
				// Only YES goes on to the rebooking; NO or closing the dialog stops here.
				if (answer != JOptionPane.YES_OPTION) {
					return;
				}
				
			}
			// The rebooking acts on the list only; because other open panels are not updated, the
			// message tells the user to refresh the target order.
			auftrleist.umbuchenAuf(auftragId, iAuftrleist);
			loadFields();
			JOptionPane.showMessageDialog(frame,
											"Die Umbuchung ist erfolgt.\n"
										  + "Falls der Auftrag, auf den umgebucht wurde, geöffnet ist,\n"
										  + "können Sie ihn jetzt aktualisieren.",
										  	"Hinweis", JOptionPane.INFORMATION_MESSAGE);
		}
	  	catch (YException e) {
			JOptionPane.showMessageDialog(frame, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	  	catch (AssertionError e) {
			JOptionPane.showMessageDialog(frame, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}


	// Keeps the detail area in step with the single selected row by saving the old row's remarks
	// and position before loading those of the new row.
	private void tblAuftrleistSelectionChanged(ListSelectionEvent evt) {
		int iRow = tblAuftrleist.getSelectedRow();
		// The same row gives no action, so a repeated event for one selection does not store and
		// reload the detail area.
		if (iRow == iLeistRow) {
			return;
		}
		
		try {
			// With a tracked row, the detail area is written into that row before it is
			// overwritten, otherwise remarks or a position entered there would be lost when the
			// selection changes.
			if (iLeistRow >= 0) {
				auftrleist.setAsString(iLeistRow, "bemerkungen", txtBemerkungen.getText());
                storeAuftrpos(iLeistRow);
			}
            loadAuftrpos(iRow);
			txtBemerkungen.setText(auftrleist.getAsString(iRow, "bemerkungen"));
			
            // Batch, price unit, quantity unit, cost and price date are shown read-only from the
            // row.
            fldCharge.setText(auftrleist.getAsString(iRow, "charge"));
            fldPreiseinheit.setText(auftrleist.getAsString(iRow, "preiseinheit"));
            lblMengeneinheit.setText(auftrleist.getAsString(iRow, "mengeneinheit"));
            fldKosten.setText(auftrleist.getAsString(iRow, "kosten"));
            fldPreisDatum.setText(auftrleist.getAsString(iRow, "preis_datum"));
				
			// The tracked row changes only after all loads succeed; after an error the old row
			// stays tracked.
			iLeistRow = iRow;
		}
		catch (YException e) {
			// Errors are shown without a parent frame.
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
		catch (AssertionError e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}
	

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bgAbgerechnet = new javax.swing.ButtonGroup();
        panControl = new javax.swing.JPanel();
        panFilter = new javax.swing.JPanel();
        panLeistungsWahl = new javax.swing.JPanel();
        lblFilterLeistung = new javax.swing.JLabel();
        lblNurDieseLeistung = new javax.swing.JLabel();
        jToolBar2 = new javax.swing.JToolBar();
        cmdFilterLeistung = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        cmdRequery = new javax.swing.JButton();
        cmdFilterLeistungLoeschen = new javax.swing.JButton();
        jPanel6 = new javax.swing.JPanel();
        panAuswahlKriterien = new javax.swing.JPanel();
        lblMaxAnz = new javax.swing.JLabel();
        jPanel7 = new javax.swing.JPanel();
        fldMaxResults = new javax.swing.JTextField();
        cbMitarbId = new javax.swing.JCheckBox();
        rbAbgerechnet = new javax.swing.JRadioButton();
        rbOffen = new javax.swing.JRadioButton();
        rbAlle = new javax.swing.JRadioButton();
        panDatumsfelder = new javax.swing.JPanel();
        lblDatumAb1 = new javax.swing.JLabel();
        DateChooserAb = new com.toedter.calendar.JDateChooser();
        lblBis1 = new javax.swing.JLabel();
        DateChooserBis = new com.toedter.calendar.JDateChooser();
        tbLeistungen = new javax.swing.JToolBar();
        cmdLeistungen = new javax.swing.JButton();
        cmdRemove = new javax.swing.JButton();
        cmdBemerkungen = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        cmdUmbuchen = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        cmdStundenliste = new javax.swing.JButton();
        panAuftrleist = new javax.swing.JPanel();
        scrlAuftrleist = new javax.swing.JScrollPane();
        tblAuftrleist = new javax.swing.JTable();
        // With single selection, getSelectedRow and getSelectedRows refer to at most one row.
        tblAuftrleist.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Every selection event goes to tblAuftrleistSelectionChanged, which ignores events that
        // do not change the row.
        tblAuftrleist.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                tblAuftrleistSelectionChanged(evt);
            }
        });
        panAuftrleistDetails = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        scrlBemerkungen = new javax.swing.JScrollPane();
        txtBemerkungen = new javax.swing.JTextArea();
        cmbAuftrpos = new javax.swing.JComboBox();
        jLabel2 = new javax.swing.JLabel();
        fldCharge = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        panKosten = new javax.swing.JPanel();
        fldPreiseinheit = new javax.swing.JTextField();
        lblMengeneinheit = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        fldKosten = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        fldPreisDatum = new javax.swing.JTextField();
        panMoreResults = new javax.swing.JPanel();
        lblMoreRows = new javax.swing.JLabel();

        setLayout(new java.awt.GridBagLayout());

        panControl.setLayout(new java.awt.GridBagLayout());

        panFilter.setLayout(new java.awt.GridBagLayout());

        panLeistungsWahl.setLayout(new java.awt.GridBagLayout());

        lblFilterLeistung.setFont(new java.awt.Font("SansSerif", 1, 12)); // NOI18N
        // This default text is the same one that cmdFilterLeistungLoeschenActionPerformed
        // restores.
        lblFilterLeistung.setText("(Alle Leistungen anzeigen.)");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        panLeistungsWahl.add(lblFilterLeistung, gridBagConstraints);

        lblNurDieseLeistung.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        lblNurDieseLeistung.setText("Nur diese Leistung anzeigen:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        panLeistungsWahl.add(lblNurDieseLeistung, gridBagConstraints);

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);
        jToolBar2.setBorderPainted(false);
        jToolBar2.setMargin(new java.awt.Insets(5, 5, 5, 0));
        jToolBar2.setOpaque(false);

        cmdFilterLeistung.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        cmdFilterLeistung.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/find.png"))); // NOI18N
        cmdFilterLeistung.setToolTipText("Leistung für Filter suchen");
        cmdFilterLeistung.setFocusable(false);
        cmdFilterLeistung.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdFilterLeistung.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdFilterLeistung.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdFilterLeistung.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdFilterLeistung.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdFilterLeistung.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdFilterLeistungActionPerformed(evt);
            }
        });
        jToolBar2.add(cmdFilterLeistung);

        // jPanel4, like jPanel2 and jPanel3, is a fixed 14-pixel spacer between toolbar buttons.
        jPanel4.setMaximumSize(new java.awt.Dimension(14, 0));
        jPanel4.setMinimumSize(new java.awt.Dimension(14, 0));
        jPanel4.setPreferredSize(new java.awt.Dimension(14, 0));
        jToolBar2.add(jPanel4);

        cmdRequery.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/reload.png"))); // NOI18N
        cmdRequery.setToolTipText("Aktualisieren");
        cmdRequery.setFocusable(false);
        cmdRequery.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdRequery.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdRequery.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdRequery.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdRequery.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdRequery.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdRequeryActionPerformed(evt);
            }
        });
        jToolBar2.add(cmdRequery);

        cmdFilterLeistungLoeschen.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        cmdFilterLeistungLoeschen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/delete.png"))); // NOI18N
        cmdFilterLeistungLoeschen.setToolTipText("Alle Leistungen anzeigen");
        cmdFilterLeistungLoeschen.setFocusable(false);
        cmdFilterLeistungLoeschen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdFilterLeistungLoeschen.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdFilterLeistungLoeschen.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdFilterLeistungLoeschen.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdFilterLeistungLoeschen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdFilterLeistungLoeschen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdFilterLeistungLoeschenActionPerformed(evt);
            }
        });
        jToolBar2.add(cmdFilterLeistungLoeschen);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
        panLeistungsWahl.add(jToolBar2, gridBagConstraints);

        // jPanel6 is empty; with weightx 1.0 in column 2 it takes up the spare width ahead of the
        // toolbar in column 3.
        org.jdesktop.layout.GroupLayout jPanel6Layout = new org.jdesktop.layout.GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        panLeistungsWahl.add(jPanel6, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // Rows of panFilter: the date fields are in row 1, the service filter in row 2 and the
        // remaining criteria in row 3.
        panFilter.add(panLeistungsWahl, gridBagConstraints);

        panAuswahlKriterien.setLayout(new java.awt.GridBagLayout());

        lblMaxAnz.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        lblMaxAnz.setText("Max. Anzahl Zeilen:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        panAuswahlKriterien.add(lblMaxAnz, gridBagConstraints);

        // jPanel7 is empty; with weightx 1.0 in column 2 it takes up the spare width of the
        // criteria row.
        org.jdesktop.layout.GroupLayout jPanel7Layout = new org.jdesktop.layout.GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        panAuswahlKriterien.add(jPanel7, gridBagConstraints);

        // The row limit used by the first requery unless the user changes it.
        fldMaxResults.setText("200");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        panAuswahlKriterien.add(fldMaxResults, gridBagConstraints);

        cbMitarbId.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        cbMitarbId.setText("Nur eigene Leistungen");
        cbMitarbId.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        cbMitarbId.setFocusPainted(false);
        cbMitarbId.setFocusable(false);
        cbMitarbId.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        cbMitarbId.setMargin(new java.awt.Insets(0, 0, 0, 0));
        cbMitarbId.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        panAuswahlKriterien.add(cbMitarbId, gridBagConstraints);

        // The three billing radio buttons share bgAbgerechnet, so only one can be selected;
        // requery reads which one it is.
        bgAbgerechnet.add(rbAbgerechnet);
        rbAbgerechnet.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        rbAbgerechnet.setText("Nur abgerechnete");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        panAuswahlKriterien.add(rbAbgerechnet, gridBagConstraints);

        bgAbgerechnet.add(rbOffen);
        rbOffen.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        rbOffen.setText("Nur offene Leistungen");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        panAuswahlKriterien.add(rbOffen, gridBagConstraints);

        bgAbgerechnet.add(rbAlle);
        rbAlle.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        // "Alle" is preselected, so by default requery sets no billed filter.
        rbAlle.setSelected(true);
        rbAlle.setText("sowohl als auch");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        panAuswahlKriterien.add(rbAlle, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        panFilter.add(panAuswahlKriterien, gridBagConstraints);

        lblDatumAb1.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        lblDatumAb1.setText("Datum ab:");
        panDatumsfelder.add(lblDatumAb1);

        DateChooserAb.setMaximumSize(new java.awt.Dimension(124, 24));
        DateChooserAb.setMinimumSize(new java.awt.Dimension(124, 24));
        DateChooserAb.setPreferredSize(new java.awt.Dimension(124, 24));
        panDatumsfelder.add(DateChooserAb);

        lblBis1.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        lblBis1.setText("bis:");
        panDatumsfelder.add(lblBis1);

        DateChooserBis.setMaximumSize(new java.awt.Dimension(124, 24));
        DateChooserBis.setMinimumSize(new java.awt.Dimension(124, 24));
        DateChooserBis.setPreferredSize(new java.awt.Dimension(124, 24));
        panDatumsfelder.add(DateChooserBis);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        panFilter.add(panDatumsfelder, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        panControl.add(panFilter, gridBagConstraints);

        tbLeistungen.setFloatable(false);

        cmdLeistungen.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        cmdLeistungen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/zoom-in.png"))); // NOI18N
        cmdLeistungen.setToolTipText("Leistungen hinzufügen");
        cmdLeistungen.setFocusable(false);
        cmdLeistungen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdLeistungen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdLeistungen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdLeistungenActionPerformed(evt);
            }
        });
        tbLeistungen.add(cmdLeistungen);

        cmdRemove.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        cmdRemove.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/zoom-out.png"))); // NOI18N
        cmdRemove.setToolTipText("Leistungen löschen");
        cmdRemove.setFocusable(false);
        cmdRemove.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdRemove.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdRemoveActionPerformed(evt);
            }
        });
        tbLeistungen.add(cmdRemove);

        cmdBemerkungen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/edit.png"))); // NOI18N
        cmdBemerkungen.setToolTipText("Bemerkungen ...");
        // The remarks button starts disabled, and its handler does nothing.
        cmdBemerkungen.setEnabled(false);
        cmdBemerkungen.setFocusable(false);
        cmdBemerkungen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdBemerkungen.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdBemerkungen.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdBemerkungen.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdBemerkungen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdBemerkungen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdBemerkungenActionPerformed(evt);
            }
        });
        tbLeistungen.add(cmdBemerkungen);

        jPanel2.setMaximumSize(new java.awt.Dimension(14, 0));
        jPanel2.setMinimumSize(new java.awt.Dimension(14, 0));
        jPanel2.setPreferredSize(new java.awt.Dimension(14, 0));
        tbLeistungen.add(jPanel2);

        cmdUmbuchen.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        cmdUmbuchen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/folder-copy.png"))); // NOI18N
        cmdUmbuchen.setToolTipText("Umbuchen auf ...");
        cmdUmbuchen.setFocusable(false);
        cmdUmbuchen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdUmbuchen.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdUmbuchen.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdUmbuchen.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdUmbuchen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdUmbuchen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdUmbuchenActionPerformed(evt);
            }
        });
        tbLeistungen.add(cmdUmbuchen);

        jPanel3.setMaximumSize(new java.awt.Dimension(14, 0));
        jPanel3.setMinimumSize(new java.awt.Dimension(14, 0));
        jPanel3.setPreferredSize(new java.awt.Dimension(14, 0));
        tbLeistungen.add(jPanel3);

        cmdStundenliste.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/AdobeReader.png"))); // NOI18N
        cmdStundenliste.setToolTipText("Stundenliste exportieren");
        cmdStundenliste.setFocusable(false);
        cmdStundenliste.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdStundenliste.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdStundenliste.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdStundenlisteActionPerformed(evt);
            }
        });
        tbLeistungen.add(cmdStundenliste);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 0, 0);
        panControl.add(tbLeistungen, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        add(panControl, gridBagConstraints);

        panAuftrleist.setLayout(new java.awt.BorderLayout());

        scrlAuftrleist.setPreferredSize(new java.awt.Dimension(450, 320));

        // The eight headers are in the same order as the display fields set in the constructor,
        // which loadFields and storeFields map by index.
        tblAuftrleist.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Datum", "Beginn", "Ende", "Menge", "MEh", "Leistung", "Mitarbeiter", "Erl."
            }
        ) {
            // Every column is text except column 7, which holds a Boolean and is shown as a
            // checkbox.
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.Boolean.class
            };
            // Date, start, end, quantity and the billed checkbox can be edited; quantity unit,
            // service and employee cannot.
            boolean[] canEdit = new boolean [] {
                true, true, true, true, false, false, false, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tblAuftrleist.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        // The start time column is drawn right-aligned with the inherited alignRightCellRenderer.
        tblAuftrleist.getColumnModel().getColumn(1).setCellRenderer(alignRightCellRenderer);
        scrlAuftrleist.setViewportView(tblAuftrleist);

        panAuftrleist.add(scrlAuftrleist, java.awt.BorderLayout.CENTER);

        panAuftrleistDetails.setLayout(new java.awt.GridBagLayout());

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel1.setText("Auftragsposition:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        panAuftrleistDetails.add(jLabel1, gridBagConstraints);

        scrlBemerkungen.setBorder(javax.swing.BorderFactory.createTitledBorder("Bemerkungen:"));

        txtBemerkungen.setColumns(20);
        txtBemerkungen.setLineWrap(true);
        txtBemerkungen.setRows(5);
        txtBemerkungen.setWrapStyleWord(true);
        scrlBemerkungen.setViewportView(txtBemerkungen);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        panAuftrleistDetails.add(scrlBemerkungen, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        panAuftrleistDetails.add(cmbAuftrpos, gridBagConstraints);

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel2.setText("Charge:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        panAuftrleistDetails.add(jLabel2, gridBagConstraints);

        fldCharge.setEditable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        panAuftrleistDetails.add(fldCharge, gridBagConstraints);

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel3.setText("Kosten pro:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        panAuftrleistDetails.add(jLabel3, gridBagConstraints);

        panKosten.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        fldPreiseinheit.setEditable(false);
        fldPreiseinheit.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        fldPreiseinheit.setPreferredSize(new java.awt.Dimension(80, 24));
        panKosten.add(fldPreiseinheit);

        panKosten.add(lblMengeneinheit);

        jLabel5.setText(":");
        panKosten.add(jLabel5);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        panAuftrleistDetails.add(panKosten, gridBagConstraints);

        fldKosten.setEditable(false);
        fldKosten.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        fldKosten.setPreferredSize(new java.awt.Dimension(80, 24));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 0);
        panAuftrleistDetails.add(fldKosten, gridBagConstraints);

        jLabel4.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel4.setText("Preisdatum:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        panAuftrleistDetails.add(jLabel4, gridBagConstraints);

        fldPreisDatum.setEditable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        panAuftrleistDetails.add(fldPreisDatum, gridBagConstraints);

        // The detail area sits to the right of the table.
        panAuftrleist.add(panAuftrleistDetails, java.awt.BorderLayout.EAST);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(panAuftrleist, gridBagConstraints);

        panMoreResults.setLayout(new java.awt.BorderLayout());

        lblMoreRows.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        lblMoreRows.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // loadFields sets this hint's visibility after each refill.
        lblMoreRows.setText("Es wurden weitere Leistungen abgerechnet.");
        panMoreResults.add(lblMoreRows, java.awt.BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        add(panMoreResults, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

	// Blanks the cells of the selected row in the table model without removing the row from the
	// list; the blanks reach the list through storeFields.
	private void cmdRemoveActionPerformed(ActionEvent evt) {
		int[] srows = tblAuftrleist.getSelectedRows();
		for (int i = 0; i < srows.length; i++) {
			for (int iCol = 0; iCol < tmAuftrleist.getColumnCount(); iCol++) {
				Object value = tmAuftrleist.getValueAt(srows[i], iCol);
				// Text cells become "" and Boolean cells become null, which storeFields writes to
				// the list as an empty text and as a null field; cells of any other type stay
				// unchanged.
				if (value instanceof String) {
					tmAuftrleist.setValueAt("", srows[i], iCol);
				}
				else if (value instanceof Boolean) {
					tmAuftrleist.setValueAt(null, srows[i], iCol);
				}
			}
		}
		// The detail area is cleared as well; its empty remarks and empty position are written to
		// the tracked row by the next store.
		txtBemerkungen.setText("");
        cmbAuftrpos.setSelectedIndex(0);
	}


	private void cmdUmbuchenActionPerformed(ActionEvent evt) {

		// A row must be selected first, because umbuchenAuf moves the row that is selected when an
		// order is chosen.
		if (tblAuftrleist.getSelectedRow() == -1) {
			JOptionPane.showMessageDialog(frame, "Wählen Sie bitte zuerst die umzubuchende Leistung", "Hinweis", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		try {
			// The dialog and its listener are created only once, so reopening it does not add a
			// second listener.
			if (sdlgAuftraege == null) {
				sdlgAuftraege = new SDlgAuftraege(frame, session, false);
				sdlgAuftraege.addChooseListener(new ChooseListener() {
					public void objChosen(int auftragId, Component source) {
						umbuchenAuf(auftragId);
					}
				});
			}
			sdlgAuftraege.setVisible(true);
		}
        catch (YException e) {
        	JOptionPane.showMessageDialog(frame, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
        catch (AssertionError e) {
        	JOptionPane.showMessageDialog(frame, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
		
	}


	private void cmdLeistungenActionPerformed(ActionEvent evt) {
		try {
			// The dialog is created on the first click only; each later click shows the same
			// instance until panClosing disposes it.
			if (sdlgLeistungen == null) {
				sdlgLeistungen = new SDlgLeistungen(frame, session, false);
				sdlgLeistungen.addChooseListener(new ChooseListener() {
					public void objChosen(int leistId, Component source) {
						leistungChosen(leistId);
					}
				});
				// When the dialog is hidden, the flag is cleared, so panActivated does not reopen
				// a dialog that the user has closed.
				sdlgLeistungen.addVisibleChangeListener(new VisibleChangeListener() {
					public void visibleSet(Component component, boolean isVisible) {
						if (!isVisible) {
							sdlgLeistungenWasVisible = false;
						}
					}
				});
				// The title and the centering are set only when the dialog is created.
				sdlgLeistungen.setTitle("Leistungen suchen für " + auftrag.toString());
				Utils.centerWindow(sdlgLeistungen);
			}
			sdlgLeistungen.setVisible(true);
		}
        catch (YException e) {
        	JOptionPane.showMessageDialog(frame, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
        catch (AssertionError e) {
        	JOptionPane.showMessageDialog(frame, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
	}


    private void cmdRequeryActionPerformed(ActionEvent evt) {
	    try {
			// loadFields runs even when requery stopped at the question, and it then refills the
			// table from the list.
			requery();
			loadFields();
        }
        catch (YException e) {
        	JOptionPane.showMessageDialog(frame, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
        catch (AssertionError e) {
        	JOptionPane.showMessageDialog(frame, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }

    
    private void cmdFilterLeistungActionPerformed(java.awt.event.ActionEvent evt) {
	    try {
			// This dialog is a separate instance, created with true as its third argument, and it
			// is used only for the filter.
			if (sdlgFilterLeistungen == null) {
	    		sdlgFilterLeistungen = new SDlgLeistungen(frame, session, true);
	    		sdlgFilterLeistungen.setTitle("Filter für " + auftrag.toString());
	        }
	        sdlgFilterLeistungen.setVisible(true);
	        // The selection is read as soon as setVisible returns; a value of 0 or less keeps the
	        // current filter, and a new filter takes effect only on the next requery.
	        int leist_id = sdlgFilterLeistungen.getSelected();
	        if (leist_id > 0) {
		        filter_leist_id = leist_id;
		        lblFilterLeistung.setText(sdlgFilterLeistungen.getSelectedAsString());
	        }
        }
        catch (YException e) {
        	JOptionPane.showMessageDialog(frame, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
        catch (AssertionError e) {
        	JOptionPane.showMessageDialog(frame, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }


    // No action is carried out for this button.
    private void cmdBemerkungenActionPerformed(java.awt.event.ActionEvent evt) {
    }


    private void cmdFilterLeistungLoeschenActionPerformed(java.awt.event.ActionEvent evt) {
	    // The service filter is removed only from the panel's state; the list is filtered
	    // differently only after the next requery.
	    filter_leist_id = 0;
	    lblFilterLeistung.setText("(Alle Leistungen anzeigen.)");
    }


    // No action is carried out for this button.
    private void cmdStundenlisteActionPerformed(java.awt.event.ActionEvent evt) {
    }
    
}
