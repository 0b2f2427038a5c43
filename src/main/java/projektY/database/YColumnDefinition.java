package projektY.database;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

import projektY.base.YException;
import projektY.base.YLookUpDomain;
import projektY.base.YUserException;

/**
 * One column of a row: its name, type, label and flags. Values are held as display strings
 * (numbers in the session locale, dates as dd.MM.yyyy, booleans as true/false); this class turns
 * them into JDBC values and back.
 */
public class YColumnDefinition {

	public static enum FieldType {
		STRING, INT, SHORT, LONG, FLOAT, DOUBLE, DATE, BOOLEAN
	}

	/** What a column is in its row; it decides whether and where the column is written. */
	enum Kind {
		PK, DB, RO, ROW_OBJECT_FK, MASTER_FK, POS, LINK, DETAIL_FK, DETAIL, DETAIL_RO
	}

	private final String name;
	private final FieldType fieldType;
	final Kind kind;
	private final Locale locale;
	private String label;
	private boolean notNull;
	private String defaultValue;
	private String numFormat;
	private boolean readOnly;
	/** The column comes from a join of the select and is never written. */
	boolean fromJoin;
	YLookUpDomain lookUpDomain;
	int index;

	YColumnDefinition(String name, FieldType fieldType, Kind kind, Locale locale) {
		this.name = name;
		this.fieldType = fieldType;
		this.kind = kind;
		this.locale = locale;
		this.label = name;
	}

	public String getName() {
		return name;
	}

	public FieldType getFieldType() {
		return fieldType;
	}

	public String getLabel() {
		return label;
	}

	public YColumnDefinition setLabel(String label) {
		this.label = label;
		return this;
	}

	public YColumnDefinition setNotNull(boolean notNull) {
		this.notNull = notNull;
		return this;
	}

	public YColumnDefinition setDefault(String defaultValue) {
		this.defaultValue = defaultValue;
		return this;
	}

	public YColumnDefinition setNumFormat(String numFormat) {
		this.numFormat = numFormat;
		return this;
	}

	public YColumnDefinition setReadOnly() {
		this.readOnly = true;
		return this;
	}

	public boolean isReadOnly() {
		return readOnly || kind == Kind.RO || kind == Kind.DETAIL || kind == Kind.DETAIL_RO;
	}

	/** The index of the column's value in a YRowValues. */
	public int getFieldValueIndex() {
		return index;
	}

	String getDefault() {
		return defaultValue;
	}

	boolean isNotNull() {
		return notNull;
	}

	/** Key-like columns, which do not make a row worth storing. */
	boolean isKey() {
		return kind == Kind.PK || kind == Kind.ROW_OBJECT_FK || kind == Kind.MASTER_FK
				|| kind == Kind.DETAIL_FK || kind == Kind.POS;
	}

	/** Written to the list's or row object's own table. */
	boolean isStored() {
		return !isReadOnly() && !fromJoin;
	}

	// ---------------------------------------------------------------- conversions

	private DecimalFormatSymbols symbols() {
		return DecimalFormatSymbols.getInstance(locale);
	}

	static SimpleDateFormat dateFormat() {
		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
		format.setLenient(false);
		return format;
	}

	private boolean isNumber() {
		return fieldType != FieldType.STRING && fieldType != FieldType.DATE && fieldType != FieldType.BOOLEAN;
	}

	/** A value read from the database as display string; null stays null. */
	String fromJdbc(Object value) {
		if (value == null)
			return null;
		if (value instanceof java.sql.Time)
			return new SimpleDateFormat("HH:mm").format((java.sql.Time) value);
		if (value instanceof java.util.Date)
			return dateFormat().format((java.util.Date) value);
		if (value instanceof Boolean)
			return value.toString();
		if (value instanceof Number) {
			if (fieldType == FieldType.BOOLEAN)
				return Boolean.toString(((Number) value).intValue() != 0);
			return formatNumber(new BigDecimal(value.toString()));
		}
		String text = value.toString();
		if (fieldType == FieldType.BOOLEAN && (text.equals("t") || text.equals("f")))
			return Boolean.toString(text.equals("t"));
		return text;
	}

	/** A number as display string, with the column's number format. */
	String formatNumber(BigDecimal number) {
		if (fieldType == FieldType.STRING || fieldType == FieldType.BOOLEAN || fieldType == FieldType.DATE)
			return number.stripTrailingZeros().toPlainString();
		if (fieldType != FieldType.FLOAT && fieldType != FieldType.DOUBLE)
			return number.toBigInteger().toString();
		DecimalFormat format = new DecimalFormat(numFormat != null ? numFormat : "#0.##########", symbols());
		return format.format(number);
	}

	/** A display string parsed as number in the session locale, e.g. "1.200,50". */
	BigDecimal parseNumber(String text) throws YUserException {
		DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(locale);
		format.setParseBigDecimal(true);
		String trimmed = text.trim();
		ParsePosition position = new ParsePosition(0);
		Object number = format.parse(trimmed, position);
		if (number == null || position.getIndex() != trimmed.length())
			throw new YUserException("Ungültige Zahl in '" + label + "': " + text);
		return (BigDecimal) number;
	}

	java.sql.Date parseDate(String text) throws YUserException {
		try {
			return new java.sql.Date(dateFormat().parse(text.trim()).getTime());
		} catch (ParseException e) {
			throw new YUserException("Ungültiges Datum in '" + label + "': " + text);
		}
	}

	boolean parseBoolean(String text) throws YUserException {
		String t = text.trim().toLowerCase();
		if (t.equals("true") || t.equals("t") || t.equals("1") || t.equals("ja"))
			return true;
		if (t.equals("false") || t.equals("f") || t.equals("0") || t.equals("nein"))
			return false;
		throw new YUserException("Ungültiger Wahrheitswert in '" + label + "': " + text);
	}

	/** Binds a display string as the typed parameter of a statement; null binds SQL NULL. */
	void bind(PreparedStatement statement, int parameter, String value) throws SQLException, YException {
		if (value == null) {
			statement.setNull(parameter, sqlType());
			return;
		}
		if (lookUpDomain != null && !lookUpDomain.contains(value))
			throw new YUserException("Ungültiger Wert für '" + label + "': " + value);
		try {
			switch (fieldType) {
			case STRING:
				statement.setString(parameter, value);
				break;
			case INT:
				statement.setInt(parameter, parseNumber(value).intValueExact());
				break;
			case SHORT:
				statement.setShort(parameter, parseNumber(value).shortValueExact());
				break;
			case LONG:
				statement.setLong(parameter, parseNumber(value).longValueExact());
				break;
			case FLOAT:
				statement.setFloat(parameter, parseNumber(value).floatValue());
				break;
			case DOUBLE:
				statement.setDouble(parameter, parseNumber(value).doubleValue());
				break;
			case DATE:
				statement.setDate(parameter, parseDate(value));
				break;
			case BOOLEAN:
				statement.setBoolean(parameter, parseBoolean(value));
				break;
			}
		} catch (ArithmeticException e) {
			throw new YUserException("Ungültige ganze Zahl in '" + label + "': " + value);
		}
	}

	private int sqlType() {
		switch (fieldType) {
		case INT:
			return Types.INTEGER;
		case SHORT:
			return Types.SMALLINT;
		case LONG:
			return Types.BIGINT;
		case FLOAT:
			return Types.REAL;
		case DOUBLE:
			return Types.DOUBLE;
		case DATE:
			return Types.DATE;
		case BOOLEAN:
			return Types.BOOLEAN;
		default:
			return Types.VARCHAR;
		}
	}

	/**
	 * The value as SQL literal text: numbers with a decimal point, dates as 'yyyy-MM-dd'. Text that
	 * does not parse is returned as a quoted string literal.
	 */
	String sqlValue(String value) {
		if (value == null)
			return "NULL";
		try {
			if (isNumber())
				return parseNumber(value).toPlainString();
			if (fieldType == FieldType.DATE)
				return "'" + parseDate(value) + "'";
			if (fieldType == FieldType.BOOLEAN)
				return Boolean.toString(parseBoolean(value));
		} catch (YUserException e) {
			// text that does not parse is quoted below
		}
		return "'" + value.replace("'", "''") + "'";
	}

	/** A float as display string with the column's number format. */
	String format(float number) {
		return formatNumber(new BigDecimal(Float.toString(number)));
	}
}
