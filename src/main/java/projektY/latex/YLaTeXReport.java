package projektY.latex;

import java.util.List;
import java.util.Map;

import projektY.base.YException;

/**
 * The data side of a LaTeX print: YLaTeXParser.run hands it the queries of the template and the
 * filled text.
 */
public interface YLaTeXReport {

	/**
	 * Runs a query of the template. ":table.column" in sql stands for a prepared parameter of the
	 * report. The rows come back as column name -> value shown as text ("" for NULL).
	 */
	public List<Map<String, String>> query(String sql) throws YException;

	/** Writes the filled template. */
	public void write(String text) throws YException;
}
