/*
 * Shows a split window for booking catalogue services into rlAuftrleist. The left side lists the
 * rows of rlAuftrleist, filtered by period, own staff id, one chosen service and billed state. The
 * right side searches the service catalogue into qlLeistungen. The constructor fills the lookup
 * combos, binds both tables to their lists through the managers, puts today into the from-date and
 * runs the first fetch. Choosing a catalogue row appends it to rlAuftrleist after batch or stock
 * checks, and save, refresh, discard and remove then act on that same list. The date buttons and
 * the service filter only change inputs, and they take effect on the next refresh.
 */
package fendatec.forms;

import fendatec.Main;
import fendatec.YFendatecSession;
import fendatec.dbobjects.YDLLagerchargen;
import fendatec.dbobjects.YQLEigleisten;
import fendatec.dbobjects.YQLLeistungen;
import fendatec.dbobjects.YRLAuftrleist;
import fendatec.dbobjects.YRLLeistarten;
import fendatec.dbobjects.YRLLeistkat;
import fendatec.dbobjects.YRLLeiststati;
import fendatec.dbobjects.YROCharge;
import fendatec.dbobjects.YROLeistung;

import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;

import org.jdesktop.layout.GroupLayout;

import projektY.base.YException;
import projektY.base.YUserException;
import projektY.database.YFieldValue;
import projektY.database.YLookUpDBColumnDefinition;
import projektY.database.YRowValues;
import projektY.swing.Utils;
import projektY.swing.YComboBoxModel;
import projektY.swing.YJPanelManager;
import projektY.swing.YJTableManager;

/**
 * The frame owns all its list objects. The constructor and fetchAuftrleist declare YException.
 * Each event handler that calls into a list catches YException and shows it in a dialog, so a
 * failed query or save leaves the window open and usable.
 */
public class FrmAbrechnung extends javax.swing.JFrame {

    /**
     * Escape action stored in cmdClose's action map under "schliessen". It runs the same handler
     * as the Schließen button, so the unsaved-change question also applies to Escape.
     */
    AbstractAction actClose;
    /**
     * Gives every list its database access and supplies the date helpers (stringToday, getCal,
     * getLocale) used by the period buttons. It is assigned after initComponents and before any
     * list is built.
     */
    private YFendatecSession session;
    /**
     * Catalogue search results behind tblLeistungen. Only cmdFetchLeistungenActionPerformed
     * refills it, and cmdChooseActionPerformed uses its row index to find the service id to load.
     */
    private YQLLeistungen qlLeistungen;
    /**
     * Editable list behind tblAuftrleist and the remarks panel. fetchAuftrleist fetches it,
     * cmdChooseActionPerformed appends to it, and post writes it while revert discards its
     * changes.
     */
    private YRLAuftrleist rlAuftrleist;
    /**
     * One service record reused for every choose: it is refetched by id before each use, so its
     * values describe the most recently chosen catalogue row.
     */
    private YROLeistung roLeistung;
    /**
     * Created on the first filter click and then kept, so later clicks reopen the same dialog
     * instead of building a new one.
     */
    private SDlgLeistungen sdlgFilterLeistungen;           // Filter der Leistungsanzeige
    /**
     * 0 means no restriction: fetchAuftrleist adds a leist_id filter only for values above 0, and
     * the clear button resets it to 0.
     */
    int filterLeistId;                                     // Filter -> genau diese Leistung abrechnen
    /**
     * Set to -1 in the constructor. The close and revert handlers clear the table selection only
     * when it holds 0 or more.
     */
    private int iAbrLeistRow;

    /**
     * Creates new form FrmAbrechnung
     * @param owner
     * @param session
     * @throws projektY.base.YException
     */
    public FrmAbrechnung(java.awt.Frame owner, YFendatecSession session)
            throws YException {
        // Must run first, because it creates every component the following lines configure. Its
        // pack() call also sets the frame size that the divider position below is computed from.
        initComponents();
        setIconImage(Main.getImage());
        this.session = session;

        // Each combo gets a model over a freshly fetched lookup list.
        // cmdFetchLeistungenActionPerformed treats index 0 as "no filter", so real rows appear
        // from index 1 on.
        cmbLeistkat.setModel(new YComboBoxModel(new YRLLeistkat(session).fetch(), false));
        cmbLeistart.setModel(new YComboBoxModel(new YRLLeistarten(session).fetch(), false));
        // The status list is kept in a local variable so that one of its rows can be found for the
        // default selection below.
        YRLLeiststati rlLeiststati = new YRLLeiststati(session);
        rlLeiststati.fetch();
        cmbLeiststat.setModel(new YComboBoxModel(rlLeiststati, false));
        int iRow;
        // findIRow gives a negative value when no row matches "1", and the combo then keeps its
        // initial selection. Example: a match at list row 2 selects combo index 3, because index 0
        // is the extra no-filter entry.
        if ((iRow = rlLeiststati.findIRow("1")) >= 0) {
            cmbLeiststat.setSelectedIndex(iRow + 1);  // der erste n. explizites 0. Eintrag
        }
        cmbEigleisten.setModel(new YComboBoxModel(new YQLEigleisten(session).fetch(), false));

        qlLeistungen = new YQLLeistungen(session);
        // Only bez and text are displayed. The table manager binds tblLeistungen to the list, so a
        // fetch on qlLeistungen is what fills the right-hand table.
        qlLeistungen.setDispFields(new String[]{"bez", "text"});
        YJTableManager.createTableManager(tblLeistungen, qlLeistungen);

        rlAuftrleist = new YRLAuftrleist(session);
        // The first array lists the table columns in display order. The second array holds only
        // "bemerkungen", which the panel manager created below shows in panBemerkungen rather than
        // in the table.
        rlAuftrleist.setDispFields(new String[]{"datum", "zeit_ab", "zeit_bis", "auftr_id",
                    "menge", "mengeneinheit", "bez", "name", "abgerechnet",}, new String[]{"bemerkungen",});
        YJTableManager.createTableManager(tblAuftrleist, rlAuftrleist);
        YJPanelManager.createPanelManager(panBemerkungen, rlAuftrleist);

        // Called with a null event; this works because the handler never reads evt. It leaves a
        // datum_ab value and an empty datum_bis field, so the first fetch gets only a lower date
        // bound.
        cmdHeuteActionPerformed(null);
        // Runs before roLeistung and filterLeistId are assigned. filterLeistId still holds the int
        // default 0, so no leist_id filter is set, and cbMitarbId starts selected, so the first
        // fetch is limited to the session's staff id.
        fetchAuftrleist();
        roLeistung = new YROLeistung(session);
        filterLeistId = 0;
        iAbrLeistRow = -1;

        // Aktion ESC closes this Form
        actClose = new AbstractAction() {

            public void actionPerformed(ActionEvent evt) {
                cmdCloseActionPerformed(evt);
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes Escape fire wherever focus is inside this frame, not only
        // while the close button itself has focus.
        cmdClose.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0),
                "schliessen");
        cmdClose.getActionMap().put("schliessen", actClose);

        // Integer arithmetic divides before it multiplies. A packed width of 901 gives 901 / 3 =
        // 300, times 2 = 600 pixels for the left pane.
        spltMain.setDividerLocation((getSize().width / 3) * 2);
        // Centering comes after pack and the divider setting, so the final frame size is the one
        // placed on screen.
        Utils.centerWindow(this);
    }

    /**
     * Rebuilds every filter of rlAuftrleist from the current inputs, refetches it and then updates
     * the red hint label. The constructor and the refresh button call it. A non-numeric row limit
     * raises YUserException after the filters were already reset but before any fetch, so the
     * displayed rows stay as they were.
     */
    private void fetchAuftrleist() throws YException {
        // Only YES stops here. NO and closing the question box (CLOSED_OPTION) both go on to the
        // refetch that the message warns will lose the changes.
        if (rlAuftrleist.hasChanged()) {
            int answer = JOptionPane.showConfirmDialog(this,
                    "Ihre Änderungen gehen beim Aktualisieren verloren.\n" +
                    "Möchten Sie jetzt abbrechen um zu speichern ?\n" +
                    "(Danach können Sie das Aktualisieren wiederholen.)",
                    "Aktualisieren abbrechen ?",
                    JOptionPane.YES_NO_OPTION);
            if (answer == JOptionPane.YES_OPTION) {
                return;
            }
        }
        // Clearing first means that an emptied field, an unchecked box or a cleared service filter
        // removes its earlier filter instead of leaving it in force.
        rlAuftrleist.clearFilterValues();
        // An unchecked box sets no mitarb_id filter at all; it does not switch to another staff
        // id.
        if (cbMitarbId.isSelected()) {
            rlAuftrleist.setFilterValue("mitarb_id", String.valueOf(session.getMitarbId()));
        }
        // Dates are passed on as typed text, and any parsing is left to the list. An empty field
        // sets no bound on that side.
        if (fldDatumAb.getText().length() > 0) {
            rlAuftrleist.setFilterValue("datum_ab", fldDatumAb.getText());
        }
        if (fldDatumBis.getText().length() > 0) {
            rlAuftrleist.setFilterValue("datum_bis", fldDatumBis.getText());
        }
        if (filterLeistId > 0) {
            rlAuftrleist.setFilterValue("leist_id", String.valueOf(filterLeistId));
        }
        // Three-way choice from the button group: rbAlle sets no abgerechnet filter, rbAbgerechnet
        // sets "true", and the remaining case, rbOffen, sets "false".
        if (!rbAlle.isSelected()) { //rbOffn und rbAbgerechnet
            if (rbAbgerechnet.isSelected()) {
                rlAuftrleist.setFilterValue("abgerechnet", "true");
            } else {
                rlAuftrleist.setFilterValue("abgerechnet", "false");
            }
        }
        // An empty limit passes 0 to setMaxRows, and text such as "50" passes 50. Text such as
        // "5x" raises a YUserException that names the field. parseInt also accepts a leading minus
        // sign, so "-3" reaches setMaxRows unchanged.
        if (fldMaxResults1.getText().length() == 0) {
            rlAuftrleist.setMaxRows(0);
        } else {
            try {
                rlAuftrleist.setMaxRows(Integer.parseInt(fldMaxResults1.getText()));
            } catch (NumberFormatException e) {
                throw new YUserException("Ungültiges Zahlenformat bei 'Max. Anzahl Zeilen'");
            }
        }
        // Hidden before the fetch, so a hint left over from the previous query never stays on
        // screen for a result that needs none.
        lblMehrAbgerechnet.setVisible(false);
        rlAuftrleist.fetch();
        // hasMoreRows is checked before the empty case. When both are false, for example 12 rows
        // under a limit of 50, the label stays hidden.
        if (rlAuftrleist.hasMoreRows()) {
            lblMehrAbgerechnet.setText(" Es wurden weitere  Leistungen abgerechnet. ");
            lblMehrAbgerechnet.setVisible(true);
        } else if (rlAuftrleist.getRowCount() == 0) {
            lblMehrAbgerechnet.setText(" In diesem Zeitraum wurde nichts abgerechnet. ");
            lblMehrAbgerechnet.setVisible(true);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        // A single constraints variable is reassigned to a fresh instance before each add, so
        // settings from one component never carry over to the next.
        java.awt.GridBagConstraints gridBagConstraints;

        // Groups the three billed-state radios so that only one can be selected. With rbAlle
        // preselected, fetchAuftrleist always finds exactly one of them selected.
        bgAbgerechnet = new javax.swing.ButtonGroup();
        spltMain = new javax.swing.JSplitPane();
        panAbrechnung = new javax.swing.JPanel();
        panControl = new javax.swing.JPanel();
        panFilter = new javax.swing.JPanel();
        panZeitraum = new javax.swing.JPanel();
        lblDatumAb = new javax.swing.JLabel();
        fldDatumAb = new javax.swing.JTextField();
        lblBis = new javax.swing.JLabel();
        fldDatumBis = new javax.swing.JTextField();
        tbZeitraum = new javax.swing.JToolBar();
        cmdHeute = new javax.swing.JButton();
        cmdWoche = new javax.swing.JButton();
        cmdMonat = new javax.swing.JButton();
        cmdAlles = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        panLeistungsWahl = new javax.swing.JPanel();
        lblNurDieseLeistung = new javax.swing.JLabel();
        lblFilterLeistung = new javax.swing.JLabel();
        tbFilterLeistung = new javax.swing.JToolBar();
        cmdFilterLeistung = new javax.swing.JButton();
        cmdFilterLeistungLoeschen = new javax.swing.JButton();
        panAuswahlKriterien = new javax.swing.JPanel();
        lblMaxAnz = new javax.swing.JLabel();
        jPanel7 = new javax.swing.JPanel();
        fldMaxResults1 = new javax.swing.JTextField();
        cbMitarbId = new javax.swing.JCheckBox();
        rbAbgerechnet = new javax.swing.JRadioButton();
        rbOffen = new javax.swing.JRadioButton();
        rbAlle = new javax.swing.JRadioButton();
        jToolBar1 = new javax.swing.JToolBar();
        cmdPost = new javax.swing.JButton();
        cmdRequery = new javax.swing.JButton();
        cmdRevert = new javax.swing.JButton();
        cmdRemove = new javax.swing.JButton();
        scrlAuftrleist = new javax.swing.JScrollPane();
        tblAuftrleist = new javax.swing.JTable();
        // Single selection restricts the left table to one selected row at a time, which is the
        // one cmdChooseActionPerformed selects after appending.
        tblAuftrleist.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        panBemerkungen = new javax.swing.JPanel();
        lblMehrAbgerechnet = new javax.swing.JLabel();
        // Hidden until fetchAuftrleist decides a hint is needed. The text set further down is
        // replaced there before the label is shown.
        lblMehrAbgerechnet.setVisible(false);
        scrlBemerkungen = new javax.swing.JScrollPane();
        txtBemerkungen = new javax.swing.JTextArea();
        panSuche = new javax.swing.JPanel();
        panKriterien = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        fldBez = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        cmbLeistkat = new javax.swing.JComboBox<>();
        jLabel3 = new javax.swing.JLabel();
        cmbLeistart = new javax.swing.JComboBox<>();
        jLabel4 = new javax.swing.JLabel();
        cmbLeiststat = new javax.swing.JComboBox<>();
        jLabel5 = new javax.swing.JLabel();
        cmbEigleisten = new javax.swing.JComboBox<>();
        cmdFetchLeistungen = new javax.swing.JButton();
        jLabel6 = new javax.swing.JLabel();
        fldMaxResults = new javax.swing.JTextField();
        panGefunden = new javax.swing.JPanel();
        panControl1 = new javax.swing.JPanel();
        cmdChoose = new javax.swing.JButton();
        panMoreResults = new javax.swing.JPanel();
        lblMehrLeistungen = new javax.swing.JLabel();
        // Hidden until cmdFetchLeistungenActionPerformed shows it for a truncated or empty search
        // result.
        lblMehrLeistungen.setVisible(false);
        cmdClose = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        tblLeistungen = new javax.swing.JTable();

        // The close box disposes the frame, while the Schließen button and Escape only hide it.
        // formWindowClosing runs first but can only warn.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("fendatec - Leistungen abrechnen");
        // windowActivated refreshes the auftr_id lookup each time the frame gains focus.
        // windowClosing gives the unsaved-change warning before disposal.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        spltMain.setDividerSize(8);
        // A resize weight of 0.5 shares any extra width equally between the booking pane and the
        // search pane when the frame grows.
        spltMain.setResizeWeight(0.5);

        panAbrechnung.setLayout(new java.awt.BorderLayout());

        panControl.setLayout(new java.awt.GridBagLayout());

        panFilter.setBorder(javax.swing.BorderFactory.createTitledBorder("Filter"));
        panFilter.setLayout(new java.awt.GridBagLayout());

        panZeitraum.setLayout(new java.awt.GridBagLayout());

        lblDatumAb.setFont(new java.awt.Font("Dialog", 0, 12));
        lblDatumAb.setText("Datum ab:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(3, 5, 0, 5);
        panZeitraum.add(lblDatumAb, gridBagConstraints);

        fldDatumAb.setMaximumSize(new java.awt.Dimension(100, 20));
        fldDatumAb.setMinimumSize(new java.awt.Dimension(100, 20));
        fldDatumAb.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(3, 0, 0, 5);
        panZeitraum.add(fldDatumAb, gridBagConstraints);

        lblBis.setFont(new java.awt.Font("Dialog", 0, 12));
        lblBis.setText("bis:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(3, 0, 0, 5);
        panZeitraum.add(lblBis, gridBagConstraints);

        fldDatumBis.setMaximumSize(new java.awt.Dimension(100, 20));
        fldDatumBis.setMinimumSize(new java.awt.Dimension(100, 20));
        fldDatumBis.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(3, 0, 0, 5);
        panZeitraum.add(fldDatumBis, gridBagConstraints);

        tbZeitraum.setFloatable(false);
        tbZeitraum.setRollover(true);
        tbZeitraum.setBorderPainted(false);
        tbZeitraum.setOpaque(false);

        cmdHeute.setFont(new java.awt.Font("Dialog", 0, 12));
        // getResource returns null when the image is not on the classpath. Each icon line in this
        // method depends on its picture being packaged under /fendatec/pictures.
        cmdHeute.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/heute.gif"))); // NOI18N
        cmdHeute.setToolTipText("Heute");
        cmdHeute.setFocusPainted(false);
        cmdHeute.setFocusable(false);
        cmdHeute.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdHeute.setMargin(new java.awt.Insets(2, 8, 2, 8));
        cmdHeute.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdHeute.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdHeute.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdHeute.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // The period buttons only rewrite the two date fields. Nothing is fetched until the
        // refresh button runs fetchAuftrleist.
        cmdHeute.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdHeuteActionPerformed(evt);
            }
        });
        tbZeitraum.add(cmdHeute);

        cmdWoche.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/dieWoche.gif"))); // NOI18N
        cmdWoche.setToolTipText("Diese Woche");
        cmdWoche.setFocusable(false);
        cmdWoche.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdWoche.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdWoche.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdWocheActionPerformed(evt);
            }
        });
        tbZeitraum.add(cmdWoche);

        cmdMonat.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdMonat.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/derMonat.gif"))); // NOI18N
        cmdMonat.setToolTipText("Dieser Monat");
        cmdMonat.setFocusPainted(false);
        cmdMonat.setFocusable(false);
        cmdMonat.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdMonat.setMargin(new java.awt.Insets(2, 8, 2, 8));
        cmdMonat.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdMonat.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdMonat.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdMonat.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdMonat.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdMonatActionPerformed(evt);
            }
        });
        tbZeitraum.add(cmdMonat);

        cmdAlles.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdAlles.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/alleTage.gif"))); // NOI18N
        cmdAlles.setToolTipText("Alle Tage");
        cmdAlles.setFocusPainted(false);
        cmdAlles.setFocusable(false);
        cmdAlles.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdAlles.setMargin(new java.awt.Insets(2, 8, 2, 8));
        cmdAlles.setMaximumSize(new java.awt.Dimension(28, 28));
        cmdAlles.setMinimumSize(new java.awt.Dimension(28, 28));
        cmdAlles.setPreferredSize(new java.awt.Dimension(28, 28));
        cmdAlles.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdAlles.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAllesActionPerformed(evt);
            }
        });
        tbZeitraum.add(cmdAlles);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        panZeitraum.add(tbZeitraum, gridBagConstraints);

        // Empty filler with a zero size. Placed in column 4 with weightx 1.0, it takes up the
        // spare width and pushes the period toolbar to the right.
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 0, 0, 0);
        panZeitraum.add(jPanel5, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        panFilter.add(panZeitraum, gridBagConstraints);

        panLeistungsWahl.setLayout(new java.awt.GridBagLayout());

        lblNurDieseLeistung.setFont(new java.awt.Font("Dialog", 0, 12));
        lblNurDieseLeistung.setText("Nur diese Leistung anzeigen:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        panLeistungsWahl.add(lblNurDieseLeistung, gridBagConstraints);

        // Shows either the chosen filter service or this default text.
        // cmdFilterLeistungLoeschenActionPerformed restores exactly this string when the filter is
        // cleared.
        lblFilterLeistung.setFont(new java.awt.Font("SansSerif", 1, 12));
        lblFilterLeistung.setText("(Alle Leistungen anzeigen.)");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        panLeistungsWahl.add(lblFilterLeistung, gridBagConstraints);

        tbFilterLeistung.setFloatable(false);
        tbFilterLeistung.setRollover(true);
        tbFilterLeistung.setBorderPainted(false);
        tbFilterLeistung.setMargin(new java.awt.Insets(0, 5, 0, 0));
        tbFilterLeistung.setOpaque(false);

        cmdFilterLeistung.setFont(new java.awt.Font("Dialog", 0, 12));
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
        tbFilterLeistung.add(cmdFilterLeistung);

        cmdFilterLeistungLoeschen.setFont(new java.awt.Font("Dialog", 0, 12));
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
        tbFilterLeistung.add(cmdFilterLeistungLoeschen);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        panLeistungsWahl.add(tbFilterLeistung, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        panFilter.add(panLeistungsWahl, gridBagConstraints);

        panAuswahlKriterien.setLayout(new java.awt.GridBagLayout());

        lblMaxAnz.setFont(new java.awt.Font("Dialog", 0, 12));
        lblMaxAnz.setText("Max. Anzahl Zeilen:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        panAuswahlKriterien.add(lblMaxAnz, gridBagConstraints);

        // A second empty filler, in column 2 of the criteria panel, that absorbs the spare width
        // of that row.
        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        panAuswahlKriterien.add(jPanel7, gridBagConstraints);

        // The default of 50 is the row limit that the constructor's first fetch already uses.
        fldMaxResults1.setText("50");
        fldMaxResults1.setPreferredSize(new java.awt.Dimension(40, 23));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        panAuswahlKriterien.add(fldMaxResults1, gridBagConstraints);

        cbMitarbId.setFont(new java.awt.Font("Dialog", 0, 12));
        // Preselected, so the list opens restricted to session.getMitarbId() until the box is
        // unchecked and the list refreshed.
        cbMitarbId.setSelected(true);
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
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        panAuswahlKriterien.add(cbMitarbId, gridBagConstraints);

        bgAbgerechnet.add(rbAbgerechnet);
        rbAbgerechnet.setFont(new java.awt.Font("Dialog", 0, 12));
        rbAbgerechnet.setText("Nur abgerechnete");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        panAuswahlKriterien.add(rbAbgerechnet, gridBagConstraints);

        bgAbgerechnet.add(rbOffen);
        rbOffen.setFont(new java.awt.Font("Dialog", 0, 12));
        rbOffen.setText("Nur offene Leistungen");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        panAuswahlKriterien.add(rbOffen, gridBagConstraints);

        bgAbgerechnet.add(rbAlle);
        rbAlle.setFont(new java.awt.Font("Dialog", 0, 12));
        // rbAlle starts selected, so no abgerechnet filter applies until one of the other two
        // radios is picked.
        rbAlle.setSelected(true);
        rbAlle.setText("sowohl als auch");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        panAuswahlKriterien.add(rbAlle, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        panFilter.add(panAuswahlKriterien, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        panControl.add(panFilter, gridBagConstraints);

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setMargin(new java.awt.Insets(5, 5, 5, 0));
        jToolBar1.setOpaque(false);

        // Save, refresh, discard and remove all act on rlAuftrleist, the left table, not on the
        // catalogue results.
        cmdPost.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/save.png"))); // NOI18N
        cmdPost.setToolTipText("Speichern");
        cmdPost.setFocusable(false);
        cmdPost.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdPost.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdPost.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdPostActionPerformed(evt);
            }
        });
        jToolBar1.add(cmdPost);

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
        jToolBar1.add(cmdRequery);

        cmdRevert.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/delete.png"))); // NOI18N
        cmdRevert.setToolTipText("Verwerfen");
        cmdRevert.setFocusable(false);
        cmdRevert.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cmdRevert.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cmdRevert.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdRevertActionPerformed(evt);
            }
        });
        jToolBar1.add(cmdRevert);

        cmdRemove.setFont(new java.awt.Font("Dialog", 0, 12));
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
        jToolBar1.add(cmdRemove);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        panControl.add(jToolBar1, gridBagConstraints);

        panAbrechnung.add(panControl, java.awt.BorderLayout.NORTH);

        scrlAuftrleist.setViewportView(tblAuftrleist);

        panAbrechnung.add(scrlAuftrleist, java.awt.BorderLayout.CENTER);

        panBemerkungen.setLayout(new java.awt.BorderLayout());

        lblMehrAbgerechnet.setFont(new java.awt.Font("Dialog", 0, 12));
        lblMehrAbgerechnet.setForeground(java.awt.Color.red);
        lblMehrAbgerechnet.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblMehrAbgerechnet.setText(" Es wurden weitere  Leistungen abgerechnet. ");
        // The hint is placed at the line start of the remarks panel, beside the remarks box, under
        // the left table.
        panBemerkungen.add(lblMehrAbgerechnet, java.awt.BorderLayout.LINE_START);

        scrlBemerkungen.setBorder(javax.swing.BorderFactory.createTitledBorder("Bemerkungen:"));

        txtBemerkungen.setColumns(20);
        txtBemerkungen.setRows(5);
        // Created disabled. Its name "bemerkungen" is the same string the constructor passes as
        // the list's second display field for the panel manager.
        txtBemerkungen.setEnabled(false);
        txtBemerkungen.setName("bemerkungen"); // NOI18N
        scrlBemerkungen.setViewportView(txtBemerkungen);

        panBemerkungen.add(scrlBemerkungen, java.awt.BorderLayout.CENTER);

        panAbrechnung.add(panBemerkungen, java.awt.BorderLayout.SOUTH);

        spltMain.setLeftComponent(panAbrechnung);

        panSuche.setLayout(new java.awt.BorderLayout());

        panKriterien.setLayout(new java.awt.GridBagLayout());

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel1.setText("Bezeichnung: ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 3, 2, 0);
        panKriterien.add(jLabel1, gridBagConstraints);

        fldBez.setMaximumSize(new java.awt.Dimension(40, 23));
        fldBez.setMinimumSize(new java.awt.Dimension(40, 23));
        fldBez.setPreferredSize(new java.awt.Dimension(40, 23));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 8, 2, 0);
        panKriterien.add(fldBez, gridBagConstraints);

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Kategorie:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 2, 0);
        panKriterien.add(jLabel2, gridBagConstraints);

        cmbLeistkat.setMaximumSize(new java.awt.Dimension(40, 23));
        cmbLeistkat.setMinimumSize(new java.awt.Dimension(40, 23));
        cmbLeistkat.setPreferredSize(new java.awt.Dimension(40, 23));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 0);
        panKriterien.add(cmbLeistkat, gridBagConstraints);

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel3.setText("Art:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 2, 0);
        panKriterien.add(jLabel3, gridBagConstraints);

        cmbLeistart.setMaximumSize(new java.awt.Dimension(40, 23));
        cmbLeistart.setMinimumSize(new java.awt.Dimension(40, 23));
        cmbLeistart.setPreferredSize(new java.awt.Dimension(40, 23));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 0);
        panKriterien.add(cmbLeistart, gridBagConstraints);

        jLabel4.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel4.setText("Status:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 2, 0);
        panKriterien.add(jLabel4, gridBagConstraints);

        cmbLeiststat.setMaximumSize(new java.awt.Dimension(40, 23));
        cmbLeiststat.setMinimumSize(new java.awt.Dimension(40, 23));
        cmbLeiststat.setPreferredSize(new java.awt.Dimension(40, 23));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 0);
        panKriterien.add(cmbLeiststat, gridBagConstraints);

        jLabel5.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel5.setText("Eigenschaftsleiste:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 2, 0);
        panKriterien.add(jLabel5, gridBagConstraints);

        cmbEigleisten.setMaximumSize(new java.awt.Dimension(40, 23));
        cmbEigleisten.setMinimumSize(new java.awt.Dimension(40, 23));
        cmbEigleisten.setPreferredSize(new java.awt.Dimension(40, 23));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 0);
        panKriterien.add(cmbEigleisten, gridBagConstraints);

        cmdFetchLeistungen.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdFetchLeistungen.setText("Suchen !");
        cmdFetchLeistungen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdFetchLeistungenActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 0, 2, 0);
        panKriterien.add(cmdFetchLeistungen, gridBagConstraints);

        jLabel6.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel6.setText("Max. Ergebnissse:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 2, 0);
        panKriterien.add(jLabel6, gridBagConstraints);

        fldMaxResults.setFont(new java.awt.Font("SansSerif", 0, 12));
        // Default limit of 30 for catalogue searches. The left table has its own limit field,
        // fldMaxResults1.
        fldMaxResults.setText("30");
        fldMaxResults.setMaximumSize(new java.awt.Dimension(40, 23));
        fldMaxResults.setMinimumSize(new java.awt.Dimension(40, 23));
        fldMaxResults.setPreferredSize(new java.awt.Dimension(40, 23));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 0);
        panKriterien.add(fldMaxResults, gridBagConstraints);

        panSuche.add(panKriterien, java.awt.BorderLayout.NORTH);

        panGefunden.setLayout(new java.awt.BorderLayout());

        panControl1.setLayout(new java.awt.GridBagLayout());

        cmdChoose.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdChoose.setText("Auswählen");
        cmdChoose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdChooseActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        panControl1.add(cmdChoose, gridBagConstraints);

        panMoreResults.setLayout(new java.awt.BorderLayout());

        lblMehrLeistungen.setFont(new java.awt.Font("Dialog", 0, 12));
        lblMehrLeistungen.setForeground(java.awt.Color.red);
        lblMehrLeistungen.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblMehrLeistungen.setText("Es gibt weitere Leistungen.");
        panMoreResults.add(lblMehrLeistungen, java.awt.BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        panControl1.add(panMoreResults, gridBagConstraints);

        cmdClose.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdClose.setText("Schließen");
        cmdClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCloseActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 4);
        panControl1.add(cmdClose, gridBagConstraints);

        panGefunden.add(panControl1, java.awt.BorderLayout.SOUTH);

        // This preferred size feeds into pack(), and so into the frame width that the constructor
        // uses for the divider.
        jScrollPane2.setPreferredSize(new java.awt.Dimension(453, 180));

        jScrollPane2.setViewportView(tblLeistungen);

        panGefunden.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        panSuche.add(panGefunden, java.awt.BorderLayout.CENTER);

        spltMain.setRightComponent(panSuche);

        getContentPane().add(spltMain, java.awt.BorderLayout.CENTER);

        // pack sizes the frame from preferred sizes. The constructor reads the resulting size for
        // the divider position and for centering.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Builds the catalogue query from the search fields and refetches qlLeistungen. It follows the
     * same steps as fetchAuftrleist but has no unsaved-change check.
     */
    private void cmdFetchLeistungenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdFetchLeistungenActionPerformed
        try {
            // Clearing first drops filters from fields that were emptied or reset to index 0 since
            // the last search.
            qlLeistungen.clearFilterValues();
            if (fldBez.getText().length() != 0) {
                // The name text goes to the "match" filter exactly as typed. An empty field sets
                // no name filter.
                qlLeistungen.setFilterValue("match", fldBez.getText());
            }
            // Index 0 is the no-filter entry. For any other index the key comes from the combo's
            // selected row values, e.g. the leistkat_id of the chosen category.
            if (cmbLeistkat.getSelectedIndex() > 0) {
                qlLeistungen.setFilterValue("leistkat_id",
                        ((YComboBoxModel) cmbLeistkat.getModel()).getSelectedRowValues().getAsString("leistkat_id"));
            }
            if (cmbLeistart.getSelectedIndex() > 0) {
                qlLeistungen.setFilterValue("leistart_id",
                        ((YComboBoxModel) cmbLeistart.getModel()).getSelectedRowValues().getAsString("leistart_id"));
            }
            // This combo may start on the row matching "1" chosen in the constructor, so a first
            // search can already filter by that status without the user touching it.
            if (cmbLeiststat.getSelectedIndex() > 0) {
                qlLeistungen.setFilterValue("leiststat_id",
                        ((YComboBoxModel) cmbLeiststat.getModel()).getSelectedRowValues().getAsString("leiststat_id"));
            }
            if (cmbEigleisten.getSelectedIndex() > 0) {
                qlLeistungen.setFilterValue("eleiste_id",
                        ((YComboBoxModel) cmbEigleisten.getModel()).getSelectedRowValues().getAsString("eleiste_id"));
            }
            // Same limit rule as the left side: empty gives 0, digits give that number, and other
            // text gives a YUserException that is shown as "Fehler".
            if (fldMaxResults.getText().length() == 0) {
                qlLeistungen.setMaxRows(0);
            } else {
                try {
                    qlLeistungen.setMaxRows(Integer.parseInt(fldMaxResults.getText()));
                } catch (NumberFormatException e) {
                    throw new YUserException("Ungültiges Zahlenformat bei 'Max. Ergebnisse'");
                }
            }
            lblMehrLeistungen.setVisible(false);
            qlLeistungen.fetch();
            // The hint shows either that there are more rows than the limit or that nothing was
            // found. For a partial page below the limit it stays hidden.
            if (qlLeistungen.hasMoreRows()) {
                lblMehrLeistungen.setText("Es gibt weitere Leistungen.");
                lblMehrLeistungen.setVisible(true);
            } else if (qlLeistungen.getRowCount() == 0) {
                lblMehrLeistungen.setText("Die Suche war ergebnislos.");
                lblMehrLeistungen.setVisible(true);
            }
        } catch (YException e) {
            // The null parent means the error box is not tied to this frame.
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            // An AssertionError is shown as its top stack frame instead of escaping to the event
            // thread.
            JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError",
                    JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdFetchLeistungenActionPerformed

    /**
     * Adds the service selected in tblLeistungen as a new row of rlAuftrleist. Batch-managed
     * services first need a batch picked, and stocked services need a known, non-zero stock. Every
     * early return happens before append, so rlAuftrleist stays unchanged on those paths.
     */
    private void cmdChooseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdChooseActionPerformed
        // Translate: hinzufügen
        try {
            // Selected view row, or -1 when nothing is selected. It is used as is for the row
            // index into qlLeistungen.
            int iRow = tblLeistungen.getSelectedRow();
            // 0 means no batch. Only the batch branch can raise it above 0.
            int chargeId = 0;
            if (iRow >= 0) {
                // Loads the full service record by its id, so chargen, lager_id and bestand are
                // read from the record rather than from the results table.
                roLeistung.fetch(qlLeistungen.getObjIdAsInt(iRow));
                // The batch check comes first, so a batch-managed service skips the stock checks
                // even if it also has a lager_id.
                if (roLeistung.getAsBool("chargen")) { // Leistungen mit Chargenverwaltung
                    // Loads the stock batches for this service's primary key. An empty result ends
                    // the choose with an info message.
                    YDLLagerchargen lagerchargen = new YDLLagerchargen(session, roLeistung.getPkFieldValueAsInt());
                    if (lagerchargen.getRowCount() == 0) {
                        JOptionPane.showMessageDialog(this, "Es befinden sich keine Chargen am Lager.",
                                "Info", JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                    ADlgLagerchargen adlgLagerchargen = new ADlgLagerchargen(this, lagerchargen, true);
                    adlgLagerchargen.setVisible(true);
                    // getSelected is read right after setVisible. A result of 0 ends the choose
                    // without adding a row.
                    chargeId = adlgLagerchargen.getSelected();
                    if (chargeId == 0) {
                        return;
                    }
                } else if (!roLeistung.getFieldValue("lager_id").isNull()) { // Lagerverwaltung
                    YFieldValue fvBestand = roLeistung.getFieldValue("bestand");
                    // An unknown stock (null bestand) blocks the choose completely.
                    if (fvBestand.isNull()) {
                        JOptionPane.showMessageDialog(this, "Der Lagerbestand ist nicht bekannt.\n",
                                "Abrechnen nicht möglich", JOptionPane.INFORMATION_MESSAGE);
                        return;
                    } else {
                        // The default 0 only applies to a null value, and that case has already
                        // returned. Example: bestand 0 with unit "Stk" shows "Es befinden sich 0
                        // Stk am Lager." and adds nothing, while bestand 7 shows the amount and
                        // continues.
                        int bestand = roLeistung.getAsInt("bestand", 0);
                        String mengeneinheit = roLeistung.getAsString("mengeneinheit");
                        if (bestand == 0) {
                            JOptionPane.showMessageDialog(this, "Es befinden sich 0 " + mengeneinheit + " am Lager.\n",
                                    "Abrechnen nicht möglich", JOptionPane.INFORMATION_MESSAGE);
                            return;
                        } else {
                            JOptionPane.showMessageDialog(this, "Es befinden sich " + bestand + " " + mengeneinheit + " am Lager.\n"
                                    + "Beim Speichern wird die Menge entsprechend reduziert.",
                                    "Info", JOptionPane.INFORMATION_MESSAGE);
                        }
                    }
                }
                // append builds a new row from roLeistung and returns its values, so the batch
                // fields can be filled in on that row.
                YRowValues rvalAuftrleist = rlAuftrleist.append(roLeistung);
                // For a batch, charge_id gets the id picked in the dialog, and the display field
                // "charge" gets the batch's bez through setROValue.
                if (chargeId > 0) {
                    YROCharge charge = new YROCharge(session);
                    charge.fetch(chargeId);
                    rvalAuftrleist.setAsString("charge_id", String.valueOf(chargeId));
                    rvalAuftrleist.getFieldValue("charge").setROValue(charge.getAsString("bez"));
                }
                // Selects the last row, which is the new one when append adds at the end, together
                // with the first column. It then moves focus to the table so editing can start.
                iRow = rlAuftrleist.getRowCount() - 1;
                tblAuftrleist.getSelectionModel().setSelectionInterval(iRow, iRow);
                tblAuftrleist.getColumnModel().getSelectionModel().setSelectionInterval(0, 0);
                tblAuftrleist.requestFocusInWindow();
            } else {
                // With no row selected only an info box appears, again with a null parent.
                JOptionPane.showMessageDialog(null, "Sie haben keine Leistung ausgewählt.", "", JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (YException e) {
            // Only YException is caught here. Unlike the other list handlers, this one has no
            // AssertionError branch.
            JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdChooseActionPerformed

    /**
     * Only OK_OPTION goes on. Closing the question box returns CLOSED_OPTION, which stops here
     * and keeps the changes just like cancel. setVisible(false) comes after the catch
     * blocks, so the form is hidden even when revert throws. This button only hides the frame; the
     * window's close box disposes it.
     */
    private void cmdCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCloseActionPerformed
        try {
            // With no unsaved changes the question is skipped and revert runs straight away.
            if (rlAuftrleist.hasChanged()) {
                int answer = JOptionPane.showConfirmDialog(this, "Änderungen verwerfen ?", "Rückfrage", JOptionPane.OK_CANCEL_OPTION);
                if (answer != JOptionPane.OK_OPTION) {
                    return;
                }                
            }
            if(iAbrLeistRow >= 0){
                tblAuftrleist.getSelectionModel().clearSelection();
            }
            rlAuftrleist.revert();
        } catch (YException e) {
            JOptionPane.showMessageDialog(this, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            JOptionPane.showMessageDialog(this, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
        setVisible(false);
    }//GEN-LAST:event_cmdCloseActionPerformed

    /**
     * Sets the from-date to the session's formatted today and empties the to-date, leaving the
     * range open at the top.
     */
    private void cmdHeuteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdHeuteActionPerformed
        fldDatumAb.setText(session.stringToday());
        fldDatumBis.setText("");
    }//GEN-LAST:event_cmdHeuteActionPerformed

    /**
     * Sets the from-date to the first day of the current month and empties the to-date. The date
     * is formatted in the session locale's MEDIUM date style, so only the date part appears; for
     * example, the 17th becomes the 1st of the same month.
     */
    private void cmdMonatActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdMonatActionPerformed
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, session.getLocale());
        GregorianCalendar cal = session.getCal();
        cal.set(GregorianCalendar.DAY_OF_MONTH, 1);
        Date date = cal.getTime();
        fldDatumAb.setText(dateFormat.format(date));
        fldDatumBis.setText("");
    }//GEN-LAST:event_cmdMonatActionPerformed

    /**
     * Opens the service picker and, when a service is picked, stores its id and shows its text.
     * The table is not refetched, so the filter applies on the next refresh.
     */
    private void cmdFilterLeistungActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdFilterLeistungActionPerformed
        try {
            if (sdlgFilterLeistungen == null) {
                sdlgFilterLeistungen = new SDlgLeistungen(this, session, true);
                sdlgFilterLeistungen.setTitle("Filter für abgerechnenet Leistungen");
            }
            sdlgFilterLeistungen.setVisible(true);
            int leistId = sdlgFilterLeistungen.getSelected();
            // A result of 0 or less, for example when nothing was picked, leaves the previous
            // filter id and label in place.
            if (leistId > 0) {
                filterLeistId = leistId;
                lblFilterLeistung.setText(sdlgFilterLeistungen.getSelectedAsString());
            }
        } catch (YException e) {
            JOptionPane.showMessageDialog(this, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            JOptionPane.showMessageDialog(this, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdFilterLeistungActionPerformed

    /**
     * Refresh button: runs fetchAuftrleist and turns a thrown YException or AssertionError into an
     * error box.
     */
    private void cmdRequeryActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdRequeryActionPerformed
        try {
            fetchAuftrleist();
        } catch (YException e) {
            JOptionPane.showMessageDialog(this, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            JOptionPane.showMessageDialog(this, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdRequeryActionPerformed

    /**
     * Resets filterLeistId to 0, which fetchAuftrleist reads as no leist_id filter. Like the other
     * filter inputs, it takes effect on the next refresh.
     */
    private void cmdFilterLeistungLoeschenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdFilterLeistungLoeschenActionPerformed
        filterLeistId = 0;
        lblFilterLeistung.setText("(Alle Leistungen anzeigen.)");
    }//GEN-LAST:event_cmdFilterLeistungLoeschenActionPerformed

    /**
     * Calls clearActiveDispValues on rlAuftrleist and reports any error in a box. The button's
     * tooltip labels this as deleting services.
     */
    private void cmdRemoveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdRemoveActionPerformed
        try {
            rlAuftrleist.clearActiveDispValues();
        } catch (YException e) {
            JOptionPane.showMessageDialog(this, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            JOptionPane.showMessageDialog(this, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_cmdRemoveActionPerformed

    /**
     * DAY_OF_WEEK 2 is Calendar.MONDAY, so the from-date becomes the Monday of the calendar's
     * current week, and the to-date is emptied.
     */
    private void cmdWocheActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdWocheActionPerformed
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, session.getLocale());
        GregorianCalendar cal = session.getCal();
        // Which Monday is meant depends on the calendar's first day of week. With Monday first,
        // Sunday the 14th resolves to Monday the 8th; with Sunday first, it resolves to Monday the
        // 15th.
        cal.set(GregorianCalendar.DAY_OF_WEEK, 2);
        Date date = cal.getTime();
        fldDatumAb.setText(dateFormat.format(date));
        fldDatumBis.setText("");
    }//GEN-LAST:event_cmdWocheActionPerformed

    /**
     * Same rule as in cmdCloseActionPerformed: only OK_OPTION discards the changes, and closing
     * the question box keeps them. The frame stays open.
     */
    private void cmdRevertActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdRevertActionPerformed
        try {
            if (rlAuftrleist.hasChanged()) {
                int answer = JOptionPane.showConfirmDialog(this, "Änderungen verwerfen ?", "Rückfrage", JOptionPane.OK_CANCEL_OPTION);
                if (answer != JOptionPane.OK_OPTION) {
                    return;
                }
            }
            if(iAbrLeistRow >= 0){
                tblAuftrleist.getSelectionModel().clearSelection();
            }
            rlAuftrleist.revert();
        } catch (YException e) {
            JOptionPane.showMessageDialog(this, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            JOptionPane.showMessageDialog(this, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_revertActionPerformed

    /**
     * Commits any open cell edit and then writes rlAuftrleist through post. Errors are shown in a
     * box instead of being thrown.
     */
    private void cmdPostActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveActionPerformed
        try {
            // An open cell editor still holds the typed text; stopping it commits the text to the
            // list.
            TableCellEditor tableCellEditor = tblAuftrleist.getCellEditor();
            if (tableCellEditor != null) {
                tableCellEditor.stopCellEditing();
            }
            // post runs only after the editor is stopped, so the last cell the user typed into is
            // part of what is written.
            rlAuftrleist.post();
        } catch (YException e) {
            JOptionPane.showMessageDialog(this, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            JOptionPane.showMessageDialog(this, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_saveActionPerformed

    /**
     * Only warns. The default close operation still disposes the frame after this handler returns,
     * whatever is unsaved.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        try {
            if (rlAuftrleist.hasChanged()) {
                JOptionPane.showMessageDialog(this, "Es gibt ungespeicherte Änderungen.", "Hinweis", JOptionPane.WARNING_MESSAGE);
            }
        } catch (YException e) {
            JOptionPane.showMessageDialog(this, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_formWindowClosing

    /**
     * Refetches the lookup list of the auftr_id column on every activation, so entries added while
     * another window had focus show up in the table. The cast requires auftr_id to be defined as a
     * lookup column.
     */
    private void formWindowActivated(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowActivated
        try {
            ((YLookUpDBColumnDefinition) rlAuftrleist.getColumnDefinition("auftr_id")).getLookUpList().fetch();
        } catch (YException e) {
            JOptionPane.showMessageDialog(this, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        } catch (java.lang.AssertionError e) {
            JOptionPane.showMessageDialog(this, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_formWindowActivated

    /**
     * Empties both date fields. fetchAuftrleist then sets neither datum_ab nor datum_bis.
     */
    private void cmdAllesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdAllesActionPerformed
        fldDatumAb.setText("");
        fldDatumBis.setText("");
    }//GEN-LAST:event_cmdAllesActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup bgAbgerechnet;
    /**
     * Read by fetchAuftrleist: when checked, it adds the session's staff id as the mitarb_id
     * filter.
     */
    private javax.swing.JCheckBox cbMitarbId;
    private javax.swing.JComboBox cmbEigleisten;
    private javax.swing.JComboBox cmbLeistart;
    private javax.swing.JComboBox cmbLeistkat;
    /**
     * Status combo that the constructor may preselect on the row matching "1".
     */
    private javax.swing.JComboBox cmbLeiststat;
    private javax.swing.JButton cmdAlles;
    private javax.swing.JButton cmdChoose;
    private javax.swing.JButton cmdClose;
    private javax.swing.JButton cmdFetchLeistungen;
    private javax.swing.JButton cmdFilterLeistung;
    private javax.swing.JButton cmdFilterLeistungLoeschen;
    private javax.swing.JButton cmdHeute;
    private javax.swing.JButton cmdMonat;
    private javax.swing.JButton cmdPost;
    private javax.swing.JButton cmdRemove;
    private javax.swing.JButton cmdRequery;
    private javax.swing.JButton cmdRevert;
    private javax.swing.JButton cmdWoche;
    private javax.swing.JTextField fldBez;
    /**
     * From-date as free text, filled by the period buttons. Empty means no lower bound.
     */
    private javax.swing.JTextField fldDatumAb;
    /**
     * To-date as free text. Every period button empties it.
     */
    private javax.swing.JTextField fldDatumBis;
    /**
     * Catalogue row limit text, default 30, parsed by cmdFetchLeistungenActionPerformed.
     */
    private javax.swing.JTextField fldMaxResults;
    /**
     * Left-table row limit text, default 50, parsed by fetchAuftrleist.
     */
    private javax.swing.JTextField fldMaxResults1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JLabel lblBis;
    private javax.swing.JLabel lblDatumAb;
    /**
     * Shows the active service filter or the default text.
     */
    private javax.swing.JLabel lblFilterLeistung;
    private javax.swing.JLabel lblMaxAnz;
    /**
     * Red hint under the left table, set and shown only by fetchAuftrleist.
     */
    private javax.swing.JLabel lblMehrAbgerechnet;
    /**
     * Red hint under the catalogue results, set and shown only by the search handler.
     */
    private javax.swing.JLabel lblMehrLeistungen;
    private javax.swing.JLabel lblNurDieseLeistung;
    private javax.swing.JPanel panAbrechnung;
    private javax.swing.JPanel panAuswahlKriterien;
    private javax.swing.JPanel panBemerkungen;
    private javax.swing.JPanel panControl;
    private javax.swing.JPanel panControl1;
    private javax.swing.JPanel panFilter;
    private javax.swing.JPanel panGefunden;
    private javax.swing.JPanel panKriterien;
    private javax.swing.JPanel panLeistungsWahl;
    private javax.swing.JPanel panMoreResults;
    private javax.swing.JPanel panSuche;
    private javax.swing.JPanel panZeitraum;
    private javax.swing.JRadioButton rbAbgerechnet;
    /**
     * Preselected "both" option; when it is selected, no abgerechnet filter is set.
     */
    private javax.swing.JRadioButton rbAlle;
    private javax.swing.JRadioButton rbOffen;
    private javax.swing.JScrollPane scrlAuftrleist;
    private javax.swing.JScrollPane scrlBemerkungen;
    /**
     * Holds the booking pane on the left and the search pane on the right; the constructor sets
     * its divider to two thirds of the packed width.
     */
    private javax.swing.JSplitPane spltMain;
    private javax.swing.JToolBar tbFilterLeistung;
    private javax.swing.JToolBar tbZeitraum;
    /**
     * Bound to rlAuftrleist in the constructor. It selects the new row after each choose.
     */
    private javax.swing.JTable tblAuftrleist;
    /**
     * Bound to qlLeistungen. Its selected row is what cmdChooseActionPerformed loads.
     */
    private javax.swing.JTable tblLeistungen;
    /**
     * Remarks area inside panBemerkungen, created disabled and named "bemerkungen".
     */
    private javax.swing.JTextArea txtBemerkungen;
    // End of variables declaration//GEN-END:variables
}
