/*
 * Maps an employee row of the mitarbeiter table and attaches person data that shares its primary
 * key, exposing the person's fields as aliases. It also manages a database login account named by
 * dbuser. afterBegin creates, drops or re-passwords that account and saves the employee's current
 * group membership. beforeCommit then compares that saved membership with a fresh one and grants
 * or revokes roles. delete removes the row and drops the account within one transaction. For a new
 * account, setPassword must be called before saving.
 */
package fendatec.dbobjects;

import fendatec.dbobjects.YDLMitarbgrp.Gruppe;
import projektY.base.YException;
import projektY.base.YProgramException;
import projektY.base.YUserException;
import projektY.database.YColumnDefinition;
import projektY.database.YDatabase;
import projektY.database.YFieldValue;
import projektY.database.YRowObject;
import projektY.database.YSession;

public class YROMitarbeiter extends YRowObject {
	private YROPerson person;

	private YCDLMitarbrollen rollen;
	
	/**
	 * Held only until the next afterBegin, which clears it after use; if afterBegin throws, the
	 * password is kept.
	 */
	private char[] password;
	
	/**
	 * Group membership saved by afterBegin when an existing account is kept; null tells
	 * beforeCommit that the account is new or absent, so there is nothing to revoke.
	 */
	private YDLMitarbgrp mitarbgrpAlt;

	public YROMitarbeiter(YSession session) throws YException {
		super(session, 21);
		
		person = new YROPerson(session);
		addPkField("mitarb_id", true);
		addDBField("dbuser", YColumnDefinition.FieldType.STRING );
		
		// The person row shares mitarb_id as its key, and the aliases below make its fields
		// readable and writable here.
		addRowObjectUsingPk(person);
		addAliasField("titel",person.getFieldValue("titel"));
		addAliasField("vorname",person.getFieldValue("vorname"));
		addAliasField("vorname2",person.getFieldValue("vorname2"));
		addAliasField("name",person.getFieldValue("name"));
		addAliasField("zusatz",person.getFieldValue("zusatz"));
		addAliasField("geschlecht",person.getFieldValue("geschlecht"));
		addAliasField("a_anrede",person.getFieldValue("a_anrede"));
		addAliasField("b_anrede",person.getFieldValue("b_anrede"));
		addAliasField("d_anschr_id",person.getFieldValue("d_anschr_id"));
		addAliasField("d_str_nr",person.getFieldValue("d_str_nr"));
		addAliasField("d_plz",person.getFieldValue("d_plz"));
		addAliasField("d_ort",person.getFieldValue("d_ort"));
		addAliasField("p_anschr_id",person.getFieldValue("p_anschr_id"));
		addAliasField("p_str_nr",person.getFieldValue("p_str_nr"));
		addAliasField("p_plz",person.getFieldValue("p_plz"));
		addAliasField("p_ort",person.getFieldValue("p_ort"));
		addAliasField("abteilung",person.getFieldValue("abteilung"));		
		addAliasField("funktion",person.getFieldValue("funktion"));
		addAliasField("bemerkungen",person.getFieldValue("bemerkungen"));		
		
		setToStringFields(new String[] {"vorname", "name" }, true);
		
		setTableName("mitarbeiter");
		
		finalizeDefinition();
	}

	public YROPerson getPerson() {
		return person;
	}

	public YCDLMitarbrollen getRollen() throws YException {
		if (rollen == null) {
			// Created lazily; it is fetched only for a row that was stored already, and it is
			// registered as a detail list once.
			rollen = new YCDLMitarbrollen(session, this);
			if (!getPkFieldValue().wasNull()) {
				rollen.fetch();
			}
			addDetailList(rollen);
		}
		return rollen;
	}
	
	public void setPassword(char[] password) {
		this.password = password;
	}
	
	/**
	 * The case depends on dbuser now and as loaded. If it is null now but was set, the original
	 * account (getValue0) is dropped. If it is set now but was null, an account is created with
	 * the password and given the am_user role. If it is set in both, the value may not change:
	 * renaming user1 to user2 throws. The password is altered only if one was given.
	 */
	protected void afterBegin() throws YException {
		YFieldValue dbuser = getFieldValue("dbuser");
		mitarbgrpAlt = null;
		if (dbuser.isNull()) {
			if (! dbuser.wasNull()) {
				session.dropUser(dbuser.getValue0());
			}
		} else {
			if (dbuser.wasNull()) {
				if (password == null) {
					throw new YProgramException(this, "Das Passwort wurde nicht gesetzt.");
				}
				session.createUser(dbuser.toString(), password);
				session.grantRole("am_user", dbuser.toString());
			} else {
				// Saved before the rename check so that beforeCommit can compare it with the
				// membership it reads again.
				mitarbgrpAlt = new YDLMitarbgrp(session, getPkFieldValueAsInt());
				if (!dbuser.getValue().equals(dbuser.getValue0())) {
					throw new YException("Der Benutzer Account kann nicht geändert,\njedoch gelöscht und neu angelegt werden.");
				}
				if (password != null) {
					session.alterPasswd(dbuser.toString(), password);
				}
			}
		}
		password = null;
	}
	
	/**
	 * Skipped when there is no key or no account. For a new account, every group in the current
	 * membership is granted. Otherwise each group is compared between the saved and the current
	 * membership: a group that was lost is revoked, a group that was added is granted, and an
	 * unchanged group is left alone. Administrator rights go through grantAdmin and revokeAdmin,
	 * and other groups go through the role named after the enum constant.
	 */
	protected void beforeCommit() throws YException {
		if (getPkFieldValue().isNull()) return;
		
		YFieldValue dbuser = getFieldValue("dbuser");
		if (dbuser.isNull()) return;
		
		YDLMitarbgrp mitarbgrpNeu = new YDLMitarbgrp(session, getPkFieldValueAsInt());
		if (mitarbgrpAlt == null) {
			if (!dbuser.isNull()) {
				for (Gruppe g : Gruppe.values()) {
					if (mitarbgrpNeu.contains(g)) {
						if (g.equals(Gruppe.am_administrator)) {
							session.grantAdmin(dbuser.getValue());
						} else {
							session.grantRole(g.toString(), dbuser.getValue());
						}
					}
				}
			}
		} else {
			if (mitarbgrpAlt != null) {
				for (Gruppe g : Gruppe.values()) {
					if (mitarbgrpAlt.contains(g)) {
						if (!mitarbgrpNeu.contains(g)) {
							if (g.equals(Gruppe.am_administrator)) {
								// Stops users from removing administrator rights from their own
								// session account.
								if (dbuser.getValue().equals(session.getUser())) {
									throw new YUserException("Die Administratorrechte dürfen höchstens einem anderen Benutzer entzogen werden." );
								}
								session.revokeAdmin(dbuser.getValue());
							} else {
								session.revokeRole(g.toString(), dbuser.getValue());
							}
						}
					} else {
						if (mitarbgrpNeu.contains(g)) {
							if (g.equals(Gruppe.am_administrator)) {
								session.grantAdmin(dbuser.getValue());
							} else {
								session.grantRole(g.toString(), dbuser.getValue());
							}
						}
					}
				}
			}
		}
	}
	
	@Override
	public void delete() throws YException {
		// The account name is read before super.delete so that the account can be dropped after
		// the row is gone.
		YDatabase database = session.getDatabase();
		boolean wasInTransaction = database.isInTransaction();
		String dbuser = null;
		YFieldValue fvDbUser = getFieldValue("dbuser");
		if (!fvDbUser.isNull())
			dbuser = new String(fvDbUser.getValue());

		try {			
			// A transaction is opened, committed and rolled back here only when none was already
			// open; inside an outer transaction the caller decides, and a failure simply
			// propagates.
			if (!wasInTransaction)
				database.startTransaction();
			
			super.delete();
			if (dbuser != null)
				session.dropUser(dbuser);
			
			if (!wasInTransaction)
				database.commit();
		} catch (YException e) {
			if (!wasInTransaction && database.isInTransaction())
				database.rollback();
			throw e;
		}
	}
}
