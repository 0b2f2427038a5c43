/*
 * Shows the Mengeneinheiten rows in a table dialog where the user can add, clear, reorder, save or
 * discard them. The constructor builds the Swing widgets first, then creates the
 * YPRLMengeneinheiten object for the given session, fetches it and passes it with the table to
 * YJTableManager.createTableManager. The table and every button handler act on that one shared
 * object. Each handler reads the table's single selected row, calls one method on the object and,
 * after an add or a move, sets the selection to the resulting index. A YException or
 * AssertionError raised by those calls is caught and shown in a message box, so it never leaves
 * the handler.
 */
package fendatec.forms;

import fendatec.dbobjects.YPRLMengeneinheiten;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.TableCellEditor;

import projektY.base.YException;
import projektY.database.YSession;
import projektY.swing.Utils;
import projektY.swing.YJTableManager;

public class DlgMengeneinheiten extends JDialog {

	//PREDEFINED VARIABLES ==========================================================================
	private YPRLMengeneinheiten mengeneinheiten;                                                    

	//CONSTRUCTOR ===================================================================================
	public DlgMengeneinheiten(java.awt.Frame parent, YSession session, boolean modal) throws YException {
		super(parent, "Mengeneinheiten", modal);
		// initComponents must run first because it creates tblMengeneinheiten, which
		// createTableManager receives below; in the other order that call would get null.
		initComponents();
		mengeneinheiten = new YPRLMengeneinheiten(session);
		// The object is fetched before it is handed to the table manager; a YException from either
		// call leaves the constructor, so the caller gets no dialog.
		mengeneinheiten.fetch();
		YJTableManager.createTableManager(tblMengeneinheiten, mengeneinheiten);
		// Runs after pack() at the end of initComponents, when the dialog already has its packed
		// size.
		Utils.centerWindow(this);
	}

	//PREDEFINED FUNCTIONS ==========================================================================
	private void initComponents(){
		scrlMengeneinheiten = new JScrollPane();
		tblMengeneinheiten = new JTable();
		// With single selection, getSelectedRow in the handlers names the only row that a move or
		// clear acts on.
		tblMengeneinheiten.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		jToolBar1 = new JToolBar();
		cmdHinzufuegen = new JButton();
		cmdLoeschen = new JButton();
		jPanel4 = new JPanel();
		cmdUp = new JButton();
		cmdDown = new JButton();
		jPanel1 = new javax.swing.JPanel();
		cmdPost = new javax.swing.JButton();
		cmdRequery = new javax.swing.JButton();
		cmdRevert = new javax.swing.JButton();
		cmdClose = new javax.swing.JButton();

		// Swing runs the windowClosing listeners before this default operation disposes the
		// dialog, so formWindowClosing cannot keep the window open; it can only revert.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				formWindowClosing(evt);
			}
		});

		scrlMengeneinheiten.setViewportView(tblMengeneinheiten);

		getContentPane().add(scrlMengeneinheiten, java.awt.BorderLayout.CENTER);

		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);
		// Insets are top, left, bottom, right, so the buttons get 5 pixels of padding on every
		// side except the right; the toolbar is not opaque, so the dialog background shows
		// through.
		jToolBar1.setMargin(new java.awt.Insets(5, 5, 5, 0));
		jToolBar1.setOpaque(false);

		// getResource returns null for an image that is not on the classpath, and the ImageIcon
		// URL constructor then throws, so each icon path must exist for the dialog to be built at
		// all.
		cmdHinzufuegen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/zoom-in.png")));
		cmdHinzufuegen.setToolTipText("Hinzufügen");
		cmdHinzufuegen.setFocusable(false);
		cmdHinzufuegen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		cmdHinzufuegen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		cmdHinzufuegen.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdHinzufuegenActionPerformed(evt);
			}
		});

		jToolBar1.add(cmdHinzufuegen);

		cmdLoeschen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/zoom-out.png")));
		cmdLoeschen.setToolTipText("Löschen");
		cmdLoeschen.setFocusable(false);
		cmdLoeschen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		cmdLoeschen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		cmdLoeschen.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdLoeschenActionPerformed(evt);
			}
		});

		jToolBar1.add(cmdLoeschen);

		// A 14-pixel-wide empty panel with equal minimum, preferred and maximum sizes, used as a
		// fixed gap between the add/delete pair and the move pair.
		jPanel4.setMaximumSize(new java.awt.Dimension(14, 0));
		jPanel4.setMinimumSize(new java.awt.Dimension(14, 0));
		jPanel4.setPreferredSize(new java.awt.Dimension(14, 0));
		jToolBar1.add(jPanel4);

		cmdUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/up.png")));
		cmdUp.setToolTipText("Zeile nach oben");
		cmdUp.setFocusable(false);
		cmdUp.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		// Minimum, preferred and maximum are all 28 by 28, so the toolbar layout keeps the arrow
		// buttons square.
		cmdUp.setMaximumSize(new java.awt.Dimension(28, 28));
		cmdUp.setMinimumSize(new java.awt.Dimension(28, 28));
		cmdUp.setPreferredSize(new java.awt.Dimension(28, 28));
		cmdUp.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		cmdUp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdUpActionPerformed(evt);
			}
		});
		jToolBar1.add(cmdUp);

		cmdDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fendatec/pictures/down.png")));
		cmdDown.setToolTipText("Zeile nach unten");
		cmdDown.setFocusable(false);
		cmdDown.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		cmdDown.setMaximumSize(new java.awt.Dimension(28, 28));
		cmdDown.setMinimumSize(new java.awt.Dimension(28, 28));
		cmdDown.setPreferredSize(new java.awt.Dimension(28, 28));
		cmdDown.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		cmdDown.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdDownActionPerformed(evt);
			}
		});
		jToolBar1.add(cmdDown);

		getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

		// The mnemonics make Alt+S, Alt+Q and Alt+X fire the same listeners as a click; Abbruch
		// has none.
		cmdPost.setMnemonic('S');
		cmdPost.setText("Speichern");
		cmdPost.setToolTipText("Speichern [ALT+S]");
		cmdPost.setFocusable(false);
		cmdPost.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		cmdPost.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		cmdPost.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdPostActionPerformed(evt);
			}
		});

		// jPanel1 keeps JPanel's default FlowLayout, so the four buttons line up centred in the
		// order they are added.
		jPanel1.add(cmdPost);

		cmdRequery.setMnemonic('Q');
		cmdRequery.setText("Verwerfen");
		cmdRequery.setToolTipText("Verwerfen");
		cmdRequery.setFocusable(false);
		cmdRequery.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		cmdRequery.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		cmdRequery.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdRequeryActionPerformed(evt);
			}
		});

		jPanel1.add(cmdRequery);

		cmdRevert.setText("Abbruch");
		cmdRevert.setToolTipText("Abbruch");
		cmdRevert.setFocusable(false);
		cmdRevert.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		cmdRevert.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		cmdRevert.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdRevertActionPerformed(evt);
			}
		});

		jPanel1.add(cmdRevert);

		cmdClose.setMnemonic('X');
		cmdClose.setText("Fenster schließen");
		cmdClose.setToolTipText("Fenster schließen [Alt+X]");
		cmdClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdCloseActionPerformed(evt);
			}
		});

		jPanel1.add(cmdClose);

		getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

		// pack sizes the dialog from the preferred sizes of everything added above, so it has to
		// stay the last step.
		pack();
	}

	// USER DECLARATIONS ============================================================================
	private JButton cmdDown;
	private JButton cmdHinzufuegen;
	private JButton cmdLoeschen;
	private JButton cmdPost;
	private JButton cmdRequery;
	private JButton cmdRevert;
	private JButton cmdUp;
	private JButton cmdClose;
	private JPanel jPanel1;
	private JPanel jPanel4;
	private JToolBar jToolBar1;
	private JScrollPane scrlMengeneinheiten;
	private JTable tblMengeneinheiten;
	// End of variables declaration                  

	//USER FUNCTIONS ================================================================================

	/**
	 * cmdRevertActionPerformed.<br>
	 * 
	 * @param evt
	 ***/
	private void cmdRevertActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			// Makes the same call as cmdRequeryActionPerformed; the difference is that an
			// AssertionError is shown with its full toString text here.
			mengeneinheiten.revert();
		} catch (YException e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch (AssertionError e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}//EOM 

	/**
	 * cmdRequeryActionPerformed.<br>
	 *
	 * Die aktuellen Änderungen werden verworfen.
	 * 
	 * @param evt
	 ***/
	private void cmdRequeryActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			mengeneinheiten.revert();
		} catch (YException e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch (AssertionError e) {
			// Only the top stack frame of the AssertionError is shown, which tells where it was
			// thrown but not its message.
			JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
		}
	}//EOM 

	/**
	 * cmdPostActionPerformed.<br>
	 * 
	 * @param evt
	 ***/
	private void cmdPostActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			// An open cell editor still holds the typed text; stopping it commits the text to the
			// list.
			TableCellEditor tableCellEditor = tblMengeneinheiten.getCellEditor();
			if (tableCellEditor != null) {
				tableCellEditor.stopCellEditing();
			}
			// If stopCellEditing returned false (the editor rejected its value), the editor stays
			// open and post still runs without that cell's pending text.
			mengeneinheiten.post();
		} catch (YException e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch (AssertionError e) {
			JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
		}
	}//EOM 

	/**
	 * cmdDownActionPerformed.<br>
	 * 
	 * @param evt
	 ***/
	private void cmdDownActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			int iRow = tblMengeneinheiten.getSelectedRow();
			// -1 means nothing is selected; the move is skipped silently, unlike delete, which
			// shows a hint.
			if (iRow < 0) {
				return;
			}
			// The selection follows the index that moveDown returns, so if row 2 comes back as 3,
			// row 3 is selected and a second click moves the same entry again.
			iRow = mengeneinheiten.moveDown(iRow);
			tblMengeneinheiten.getSelectionModel().setSelectionInterval(iRow, iRow);
		} catch (YException e) {
			javax.swing.JOptionPane.showMessageDialog(null, e.toString(), "Fehler", javax.swing.JOptionPane.ERROR_MESSAGE);
		} catch (AssertionError e) {
			JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
		}
	}//EOM 

	/**
	 * cmdUpActionPerformed.<br>
	 * 
	 * @param evt
	 ***/
	private void cmdUpActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			int iRow = tblMengeneinheiten.getSelectedRow();
			if (iRow < 0) {
				return;
			}
			// Same pattern as the down move: the index returned by moveUp becomes the new
			// selection, so the moved entry stays selected across repeated clicks.
			iRow = mengeneinheiten.moveUp(iRow);
			tblMengeneinheiten.getSelectionModel().setSelectionInterval(iRow, iRow);
		} catch (YException e) {
			javax.swing.JOptionPane.showMessageDialog(null, e.toString(), "Fehler", javax.swing.JOptionPane.ERROR_MESSAGE);
		} catch (AssertionError e) {
			JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
		}
	}//EOM 

	/**
	 * cmdLoeschenActionPerformed.<br>
	 * 
	 * @param evt
	 ***/
	private void cmdLoeschenActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			int iRow = tblMengeneinheiten.getSelectedRow();
			if (iRow < 0) {
				// Unlike the move handlers, an empty selection gets an information box here,
				// parented to this dialog rather than to null.
				JOptionPane.showMessageDialog(this, "Bitte erst eine Zeile auswählen !", "Hinweis", JOptionPane.INFORMATION_MESSAGE);
			} else {
				// The view row index is passed unconverted, which relies on the table showing the
				// object's rows in their own order; no row sorter is set in this dialog.
				mengeneinheiten.clearDispValues(iRow);
			}
		} catch (YException e) {
			JOptionPane.showMessageDialog(this, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch (AssertionError e) {
			JOptionPane.showMessageDialog(this, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}//EOM 

	/**
	 * cmdHinzufuegenActionPerformed.<br>
	 * 
	 * @param evt
	 ***/
	private void cmdHinzufuegenActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			// The count is read before appendRow, so it equals the new row's index: with 4 rows,
			// the appended row is index 4 and that row becomes selected.
			int iRow = mengeneinheiten.getRowCount();
			mengeneinheiten.appendRow();
			tblMengeneinheiten.getSelectionModel().setSelectionInterval(iRow, iRow);
		} catch (YException e) {
			JOptionPane.showMessageDialog(this, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch (AssertionError e) {
			JOptionPane.showMessageDialog(this, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}//EOM 

	/**
	 * formWindowClosing.<br>
	 * 
	 * @param evt
	 ***/
	private void formWindowClosing(java.awt.event.WindowEvent evt) {
		try {
			// Unsaved changes are always thrown away after the warning, because the close box
			// offers no way to keep or save them.
			if (mengeneinheiten.hasChanged()) {
				JOptionPane.showMessageDialog(null, "Alle Änderungen werden verworfen", "Warnung", JOptionPane.WARNING_MESSAGE);
				mengeneinheiten.revert();
			}
		} catch (YException e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch (AssertionError e) {
			JOptionPane.showMessageDialog(null, e.getStackTrace()[0].toString(), "AssertionError", JOptionPane.ERROR_MESSAGE);
		}
	}//EOM 

	/**
	 * cmdCloseActionPerformed.<br>
	 * 
	 * @param evt
	 ***/
	private void cmdCloseActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			if (mengeneinheiten.hasChanged()) {
				// Only OK_OPTION discards the changes; Cancel or dismissing the confirm box
				// (CLOSED_OPTION) keeps the dialog open.
				int answer = JOptionPane.showConfirmDialog(this, "Änderungen verwerfen ?", "Änderungen", JOptionPane.OK_CANCEL_OPTION);
				// Only OK_OPTION goes on to revert and hide; any other answer returns with the
				// dialog still open and the changes kept.
				if (answer != JOptionPane.OK_OPTION) {
					return;
				}
			}
			// revert runs even when nothing changed, and setVisible(false) only hides the dialog
			// without disposing it, so the same instance can be shown again.
			mengeneinheiten.revert();
			setVisible(false);
		} catch (YException e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		} catch (AssertionError e) {
			JOptionPane.showMessageDialog(null, e.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}//EOM 

}//EOC
