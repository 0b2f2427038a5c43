/*
 * Prints an invoice from end to end. The test stores an invoice with one position in the test
 * database, then fills the invoice template into temp.tex through YLaTeXParser and LaTeXReport. It
 * runs xelatex on that file and reads the resulting PDF back with pdftotext. Both programs are
 * started by bare name, so they must be on the path, and the test database must be reachable.
 */
package fendatec.LaTeXReport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import fendatec.TestDb;
import fendatec.dbobjects.YPDLRechnpos;
import fendatec.dbobjects.YRORechnung;
import projektY.database.YSession;
import projektY.latex.YLaTeXParser;

class LaTeXReportTest {

	@TempDir
	File dir;

	/** Druckt eine Rechnung so wie PanRechnung: Vorlage füllen, xelatex zweimal, PDF lesen. */
	@Test
	void rechnungWirdAlsPdfGedruckt() throws Exception {
		YSession session = TestDb.admin();
		YRORechnung rechnung = new YRORechnung(session);
		rechnung.setAsString("datum", "15.03.2024");
		YPDLRechnpos positionen = rechnung.getRechnpos();
		// The text holds &, _ and %, which LaTeX treats as special characters, so finding the text
		// unchanged in the PDF shows that the report writes them to print literally.
		positionen.setAsString(0, "kurztext", "Laufrad & Nabe_100%");
		positionen.setAsString(0, "menge", "2");
		positionen.setAsString(0, "preiseinheit", "1");
		positionen.setAsString(0, "pn_einzel", "50,00");
		positionen.setAsString(0, "mwstsatz", "19");
		rechnung.post();
		String nummer = rechnung.getAsString("nummer");

		YLaTeXParser parser = new YLaTeXParser(
				getClass().getResourceAsStream("/fendatec/druckvorlagen/velometrik-rechnung.tex"));
		LaTeXReport report = new LaTeXReport(new File(dir, "temp.tex").getAbsolutePath(), session);
		// The include file and logo the template needs are copied next to temp.tex, where xelatex,
		// running in dir, looks for them.
		for (String name : new String[] { "velometrik-include.tex", "logo.pdf" })
			Files.copy(getClass().getResourceAsStream("/fendatec/druckvorlagen/" + name), new File(dir, name).toPath());
		report.addPreparedParam("rechnung", "nummer", nummer);
		parser.run(report);
		// Two xelatex passes, as is usual for LaTeX, let values written to auxiliary files in the
		// first pass appear in the second; -jobname makes the output nummer.pdf, the file
		// pdftotext reads.
		for (int i = 0; i < 2; i++)
			run("xelatex", "-jobname=" + nummer, "-output-directory=" + dir, "temp.tex");

		String text = run("pdftotext", nummer + ".pdf", "-");
		assertTrue(text.contains(nummer), text);
		assertTrue(text.contains("Laufrad & Nabe_100%"), text);
		// 2 × 50,00 at 19 percent gives 100,00 plus 19,00, which is the 119,00 expected as the
		// gross total.
		assertTrue(text.contains("119,00"), text);
	}

	/** Runs a program in dir without input and returns its output; it must end without error. */
	private String run(String... command) throws Exception {
		ProcessBuilder processBuilder = new ProcessBuilder(command).directory(dir).redirectErrorStream(true);
		Process process = processBuilder.start();
		// With stdin closed, a program that stops to ask for input, as xelatex does on an error,
		// gets end of input instead of waiting forever.
		process.getOutputStream().close();
		// All output is read before waitFor, so a program that writes more than the pipe holds
		// cannot block; because stderr is merged in, a failure message shows both streams.
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, process.waitFor(), output);
		return output;
	}
}
