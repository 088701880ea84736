// Stands in for the platform's PropertyFileReader: one reader a properties file.
package com.techcenter.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PropertyFileReader {

    private static final Map<String, PropertyFileReader> readers = new HashMap<String, PropertyFileReader>();

    private final File file;
    private final Properties properties = new Properties();

    private PropertyFileReader(File file) throws IOException {
        this.file = file;
        file.createNewFile();
        InputStream is = new FileInputStream(file);
        try {
            properties.load(is);
        } finally {
            is.close();
        }
    }

    /**
     * Loads the file, creating it empty where it is missing.
     */
    public static synchronized PropertyFileReader getInstance(String path) throws IOException {
        PropertyFileReader reader = readers.get(path);
        if (reader == null) {
            reader = new PropertyFileReader(new File(path));
            readers.put(path, reader);
        }
        return reader;
    }

    public Properties getProperties() {
        return properties;
    }

    public long getPropertyLongValues(String key) {
        return Long.parseLong(properties.getProperty(key).trim());
    }

    public void setPropertyValues(String key, String value) {
        properties.setProperty(key, value);
    }

    public void saveProperty() {
        try {
            OutputStream os = new FileOutputStream(file);
            try {
                properties.store(os, null);
            } finally {
                os.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
