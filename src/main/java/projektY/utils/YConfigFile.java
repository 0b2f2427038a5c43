/*
 * Keeps a file's key=value entries in a sorted map. The constructor reads them once, findValue and
 * setEntry then work on the map only, and write replaces the whole file with the map's contents. A
 * change made by setEntry is therefore lost unless write is called afterwards.
 */
package projektY.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import projektY.base.YException;

/**
 * A plain key=value file. A missing file reads as empty and is created by write().
 */
public class YConfigFile {
	private final File file;
	/**
	 * TreeMap keeps the keys sorted, so write puts them out in key order, for example a=1 before
	 * b=2, whatever order the file had.
	 */
	private final Map<String, String> entries = new TreeMap<String, String>();

	public YConfigFile(String path) throws YException {
		file = new File(path);
		if (!file.exists())
			return;
		Properties properties = new Properties();
		// Properties reads through a UTF-8 Reader here rather than its own ISO-8859-1 stream form,
		// which matches the UTF-8 that write produces.
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			properties.load(reader);
		} catch (IOException e) {
			throw new YException("Die Konfigurationsdatei " + path + " kann nicht gelesen werden: " + e.getMessage());
		}
		// Values are trimmed as they are read, so a value written with spaces around it comes back
		// without them.
		for (String key : properties.stringPropertyNames())
			entries.put(key, properties.getProperty(key).trim());
	}

	/**
	 * The value of key, or "" when the file has none.
	 */
	public String findValue(String key) {
		String value = entries.get(key);
		return value == null ? "" : value;
	}

	public void setEntry(String key, String value) throws YException {
		entries.put(key, value);
	}

	public void write() throws YException {
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			// Backslashes in key and value are doubled because Properties.load reads a backslash
			// as an escape: C:\temp is written as C:\\temp and loads back as C:\temp.
			for (Map.Entry<String, String> entry : entries.entrySet())
				writer.write(entry.getKey().replace("\\", "\\\\") + "=" + entry.getValue().replace("\\", "\\\\") + "\n");
		} catch (IOException e) {
			throw new YException("Die Konfigurationsdatei " + file + " kann nicht geschrieben werden: " + e.getMessage());
		}
	}
}
