/*
 * Serves a LaTeX template by running its SQL and storing the filled text. query rewrites each
 * parameter into a JDBC "?" bound with the value stored by addPreparedParam. It then returns every
 * result row as a map from column label to formatted text. write stores the finished text as
 * UTF-8. A parameter must be set before any query that names it runs.
 */
package fendatec.LaTeXReport;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import projektY.base.YException;
import projektY.database.YSession;
import projektY.latex.YLaTeXReport;

/**
 * Daten eines Drucks über LaTeX: führt die Abfragen der Vorlage in der Sitzung aus und schreibt die
 * gefüllte Vorlage in die Datei texOutputPath. Die Abfragen bekommen die Parameter, die mit
 * addPreparedParam gesetzt wurden (":tabelle.spalte" in der Abfrage), als JDBC-Parameter.
 */
public class LaTeXReport implements YLaTeXReport {
	/**
	 * The lookbehind skips a colon that follows another colon or a word character, so only a
	 * free-standing ":table.column" matches; e.g. "WHERE auftr_id = :auftraege.auftr_id" becomes
	 * "WHERE auftr_id = ?".
	 */
	private static final Pattern PARAM = Pattern.compile("(?<![:\\w]):(\\w+)\\.(\\w+)");

	private final String texOutputPath;
	private final YSession session;
	/**
	 * Keys are "table.column"; setting the same key again replaces the value.
	 */
	private final Map<String, String> params = new HashMap<>();
	/**
	 * Separators come from the session locale: with a German locale, 1234.5 formats as "1.234,50".
	 */
	private final DecimalFormat numFormat;
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

	public LaTeXReport(String texOutputPath, YSession session) {
		this.texOutputPath = texOutputPath;
		this.session = session;
		numFormat = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(session.getLocale()));
	}

	/** Setzt den Wert des Parameters ":table.column" der Abfragen. */
	public void addPreparedParam(String table, String column, String value) {
		params.put(table + "." + column, value);
	}

	@Override
	public List<Map<String, String>> query(String sql) throws YException {
		// Holds one value per occurrence in order, so a parameter used twice in the SQL is bound
		// twice.
		List<String> values = new ArrayList<>();
		Matcher matcher = PARAM.matcher(sql);
		StringBuilder jdbcSql = new StringBuilder();
		while (matcher.find()) {
			String name = matcher.group(1) + "." + matcher.group(2);
			// Throws before any database access if a placeholder has no value.
			if (!params.containsKey(name)) {
				throw new YException("Druckvorlage: der Parameter " + name + " ist nicht gesetzt.");
			}
			values.add(params.get(name));
			// appendReplacement copies the SQL up to the match and then "?"; appendTail adds the
			// text after the last match.
			matcher.appendReplacement(jdbcSql, "?");
		}
		matcher.appendTail(jdbcSql);
		List<Map<String, String>> rows = new ArrayList<>();
		try (PreparedStatement statement = session.getDatabase().getConnection().prepareStatement(jdbcSql.toString())) {
			for (int i = 0; i < values.size(); i++) {
				// Every value is bound as a string, with JDBC parameters counting from 1.
				statement.setString(i + 1, values.get(i));
			}
			try (ResultSet resultSet = statement.executeQuery()) {
				ResultSetMetaData metaData = resultSet.getMetaData();
				while (resultSet.next()) {
					Map<String, String> row = new HashMap<>();
					for (int i = 1; i <= metaData.getColumnCount(); i++) {
						// Keyed by column label, so an alias in the SQL names the template field;
						// two columns with the same label leave only the last one.
						row.put(metaData.getColumnLabel(i), format(resultSet.getObject(i)));
					}
					rows.add(row);
				}
			}
		} catch (SQLException e) {
			// The message quotes the template's SQL with its placeholders, not the rewritten
			// statement.
			throw new YException("Datenbankfehler: " + e.getMessage() + "\nSQL: " + sql);
		}
		return rows;
	}

	private String format(Object value) {
		// null becomes an empty string; java.sql.Date uses dd.MM.yyyy; Float, Double and
		// BigDecimal get two decimals; all else, including integers and timestamps, uses toString.
		if (value == null) {
			return "";
		} else if (value instanceof java.sql.Date) {
			return dateFormat.format(value);
		} else if (value instanceof Float || value instanceof Double || value instanceof BigDecimal) {
			return numFormat.format(value);
		}
		return value.toString();
	}

	@Override
	public void write(String text) throws YException {
		try {
			// Creates the file or overwrites an existing one.
			Files.write(Paths.get(texOutputPath), text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new YException("Die Datei " + texOutputPath + " kann nicht geschrieben werden: " + e.getMessage());
		}
	}
}
