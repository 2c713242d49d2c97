package org.linphone.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the SIP SDK (served by no registry here): its ini-style configuration file
 * ([section] lines, then key=value lines), read when made and written by sync().
 */
public class LpConfig {
	private final String path;
	private final Map<String, Map<String, String>> sections = new LinkedHashMap<>();

	LpConfig(String path) {
		this.path = path;
		File file = new File(path);
		if (file.exists()) {
			try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
				Map<String, String> section = null;
				for (String line; (line = reader.readLine()) != null;) {
					line = line.trim();
					if (line.startsWith("[") && line.endsWith("]")) {
						section = section(line.substring(1, line.length() - 1));
					} else if (section != null && line.contains("=") && !line.startsWith("#")) {
						section.put(line.substring(0, line.indexOf('=')).trim(),
								line.substring(line.indexOf('=') + 1).trim());
					}
				}
			} catch (IOException e) {
				org.linphone.mediastream.Log.e("Cannot read ", path, ": ", e);
			}
		}
	}

	private Map<String, String> section(String name) {
		return sections.computeIfAbsent(name, key -> new LinkedHashMap<>());
	}

	public String getString(String section, String key, String defaultValue) {
		Map<String, String> values = sections.get(section);
		return values != null && values.containsKey(key) ? values.get(key) : defaultValue;
	}

	public void setString(String section, String key, String value) {
		if (value == null) {
			section(section).remove(key);
		} else {
			section(section).put(key, value);
		}
	}

	public boolean getBool(String section, String key, boolean defaultValue) {
		String value = getString(section, key, null);
		// Only the exact text 1 reads as true here. The SDK reads the value as a number, so any
		// nonzero value is true there.
		return value == null ? defaultValue : value.equals("1");
	}

	public void setBool(String section, String key, boolean value) {
		setString(section, key, value ? "1" : "0");
	}

	public int getInt(String section, String key, int defaultValue) {
		String value = getString(section, key, null);
		// A value that is not a decimal number throws NumberFormatException here, whereas the
		// SDK's parsing does not throw.
		return value == null ? defaultValue : Integer.parseInt(value);
	}

	public boolean hasSection(String section) {
		return sections.containsKey(section);
	}

	public void cleanSection(String section) {
		sections.remove(section);
	}

	public void sync() {
		try (Writer writer = new FileWriter(path)) {
			for (Map.Entry<String, Map<String, String>> section : sections.entrySet()) {
				writer.write("[" + section.getKey() + "]\n");
				for (Map.Entry<String, String> value : section.getValue().entrySet()) {
					writer.write(value.getKey() + "=" + value.getValue() + "\n");
				}
				writer.write("\n");
			}
		} catch (IOException e) {
			org.linphone.mediastream.Log.e("Cannot write ", path, ": ", e);
		}
	}
}
