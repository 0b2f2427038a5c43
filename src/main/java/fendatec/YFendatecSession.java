package fendatec;

import fendatec.dbobjects.YDLMitarbgrp;
import fendatec.dbobjects.YPRLMengeneinheiten;
import fendatec.dbobjects.YRLMwstarten;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.GregorianCalendar;

import projektY.base.YException;
import projektY.base.YUserException;
import projektY.database.YSession;

/**
 * The session of an employee: the login role must be the dbuser of an employee. Permissions are
 * the group roles (YDLMitarbgrp.Gruppe) the login belongs to.
 */
public class YFendatecSession extends YSession {
	private final int mitarbId;
	private YPRLMengeneinheiten mengeneinheiten;
	private YRLMwstarten mwstarten;

	public YFendatecSession(String host, int port, String dbName, String user, char[] password) throws YException {
		super(host, port, dbName, user, password);
		Integer id = null;
		try (PreparedStatement statement = getDatabase().getConnection().prepareStatement(
				"SELECT mitarb_id FROM mitarbeiter WHERE dbuser = ?")) {
			statement.setString(1, user);
			try (ResultSet resultSet = statement.executeQuery()) {
				if (resultSet.next())
					id = resultSet.getInt(1);
			}
		} catch (SQLException e) {
			close();
			throw new YException("Datenbankfehler: " + e.getMessage());
		}
		if (id == null) {
			close();
			throw new YUserException("Der Benutzer " + user + " ist kein Mitarbeiter.");
		}
		mitarbId = id;
	}

	/** The employee whose dbuser is the login. */
	public int getMitarbId() {
		return mitarbId;
	}

	/** The login belongs to the group role. */
	public boolean hasPermission(YDLMitarbgrp.Gruppe gruppe) throws YException {
		try (PreparedStatement statement = getDatabase().getConnection().prepareStatement(
				"SELECT pg_has_role(?, 'MEMBER')")) {
			statement.setString(1, gruppe.toString());
			try (ResultSet resultSet = statement.executeQuery()) {
				resultSet.next();
				return resultSet.getBoolean(1);
			}
		} catch (SQLException e) {
			throw new YException("Datenbankfehler: " + e.getMessage());
		}
	}

	public boolean isAdmin() throws YException {
		return hasPermission(YDLMitarbgrp.Gruppe.am_administrator);
	}

	/** The units, loaded once per session. */
	public YPRLMengeneinheiten getMengeneinheiten() throws YException {
		if (mengeneinheiten == null) {
			mengeneinheiten = new YPRLMengeneinheiten(this);
			mengeneinheiten.fetch();
		}
		return mengeneinheiten;
	}

	/** The VAT types, loaded once per session. */
	public YRLMwstarten getMwstarten() throws YException {
		if (mwstarten == null) {
			mwstarten = new YRLMwstarten(this);
			mwstarten.fetch();
		}
		return mwstarten;
	}

	/** A new calendar set to now, in the session locale. */
	public GregorianCalendar getCal() {
		return new GregorianCalendar(getLocale());
	}
}
