package projektY.latex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import projektY.base.YException;

/**
 * Fills a LaTeX template (UTF-8) with data. The template knows three things besides LaTeX:
 * <ul>
 * <li>{@code %%SQL name} ... {@code %%ENDSQL}: the lines between are a query; ":table.column" in
 * it is a prepared parameter of the report. Nothing of it is written.</li>
 * <li>{@code %%ROWS name} ... {@code %%ENDROWS}: the lines between are written once for each row
 * of the query name.</li>
 * <li>{@code <<name.column>>}: the value of the column of query name, escaped for LaTeX; inside a
 * ROWS block of that query the current row, elsewhere the first row ("" if there is none).</li>
 * </ul>
 */
public class YLaTeXParser {
	private static final Pattern FIELD = Pattern.compile("<<(\\w+)\\.(\\w+)>>");

	private final String template;

	public YLaTeXParser(InputStream template) throws YException {
		if (template == null) {
			throw new YException("Die Druckvorlage wurde nicht gefunden.");
		}
		try (InputStream in = template) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			in.transferTo(bytes);
			this.template = bytes.toString(StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new YException("Die Druckvorlage kann nicht gelesen werden: " + e.getMessage());
		}
	}

	/** Runs the queries of the template through the report and writes the filled text to it. */
	public void run(YLaTeXReport report) throws YException {
		String[] lines = template.split("\r?\n", -1);
		Map<String, List<Map<String, String>>> results = new HashMap<>();
		StringBuilder out = new StringBuilder();
		String sqlName = null;
		StringBuilder sql = null;
		String rowsName = null;
		List<String> rowsLines = null;
		for (String line : lines) {
			String command = line.trim();
			if (sqlName != null) {
				if (command.equals("%%ENDSQL")) {
					results.put(sqlName, report.query(sql.toString()));
					sqlName = null;
				} else {
					sql.append(line).append('\n');
				}
			} else if (rowsName != null) {
				if (command.equals("%%ENDROWS")) {
					List<Map<String, String>> rows = rows(results, rowsName);
					for (Map<String, String> row : rows) {
						for (String rowsLine : rowsLines) {
							out.append(fill(rowsLine, results, rowsName, row)).append('\n');
						}
					}
					rowsName = null;
				} else {
					rowsLines.add(line);
				}
			} else if (command.startsWith("%%SQL ")) {
				sqlName = command.substring(6).trim();
				sql = new StringBuilder();
			} else if (command.startsWith("%%ROWS ")) {
				rowsName = command.substring(7).trim();
				rowsLines = new ArrayList<>();
			} else {
				out.append(fill(line, results, null, null)).append('\n');
			}
		}
		if (sqlName != null || rowsName != null) {
			throw new YException("Druckvorlage: %%ENDSQL oder %%ENDROWS fehlt.");
		}
		report.write(out.toString());
	}

	private static List<Map<String, String>> rows(Map<String, List<Map<String, String>>> results, String name)
			throws YException {
		List<Map<String, String>> rows = results.get(name);
		if (rows == null) {
			throw new YException("Druckvorlage: die Abfrage " + name + " ist nicht (vorher) definiert.");
		}
		return rows;
	}

	private static String fill(String line, Map<String, List<Map<String, String>>> results, String rowsName,
			Map<String, String> row) throws YException {
		Matcher matcher = FIELD.matcher(line);
		StringBuilder filled = new StringBuilder();
		while (matcher.find()) {
			String name = matcher.group(1);
			String column = matcher.group(2);
			Map<String, String> values;
			if (name.equals(rowsName)) {
				values = row;
			} else {
				List<Map<String, String>> rows = rows(results, name);
				values = rows.isEmpty() ? null : rows.get(0);
			}
			String value = "";
			if (values != null) {
				if (!values.containsKey(column)) {
					throw new YException("Druckvorlage: die Abfrage " + name + " hat keine Spalte " + column + ".");
				}
				value = values.get(column);
			}
			matcher.appendReplacement(filled, Matcher.quoteReplacement(escape(value)));
		}
		matcher.appendTail(filled);
		return filled.toString();
	}

	/** Escapes the special characters of LaTeX; line breaks become \newline. */
	private static String escape(String value) {
		StringBuilder escaped = new StringBuilder();
		String text = value.replace("\r\n", "\n").replace('\r', '\n').strip();
		for (char c : text.toCharArray()) {
			switch (c) {
			case '&':
			case '%':
			case '$':
			case '#':
			case '_':
			case '{':
			case '}':
				escaped.append('\\').append(c);
				break;
			case '~':
				escaped.append("\\textasciitilde{}");
				break;
			case '^':
				escaped.append("\\textasciicircum{}");
				break;
			case '\\':
				escaped.append("\\textbackslash{}");
				break;
			case '\n':
				escaped.append("\\newline{}");
				break;
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}
}
