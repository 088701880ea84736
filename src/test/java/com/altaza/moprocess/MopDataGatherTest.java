/*
 * Checks that only today's router failure count survives. init reads the key moRouterFailCount
 * followed by today's yyyyMMdd from the properties file. destroy writes back a file holding just
 * that key, clear sets the count to 0, and a file with only an older date's key gives 0.
 */
package com.altaza.moprocess;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MopDataGatherTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MopDataGather init(File file) {
        MopDataGather dataGather = new MopDataGather();
        dataGather.setPath(file.getPath());
        dataGather.init();
        return dataGather;
    }

    @Test
    public void restoresSavesAndClearsOnlyTodaysFailureCount() throws Exception {
        String today = "moRouterFailCount" + new SimpleDateFormat("yyyyMMdd").format(new Date());
        File file = new File(tmp.getRoot(), "mop.properties");
        // ISO-8859-1 matches what Properties.load reads from a byte stream.
        Files.write(file.toPath(), ("moRouterFailCount20000101=5\n" + today + "=7\n").getBytes("ISO-8859-1"));
        MopDataGather dataGather = init(file);
        assertEquals(7, dataGather.getRouterFailCount());

        // The restored 7 plus one gives the 8 that destroy writes; the 20000101 entry is dropped,
        // so the size is 1.
        dataGather.incrementAndGet();
        dataGather.destroy();
        Properties saved = new Properties();
        InputStream is = new FileInputStream(file);
        saved.load(is);
        is.close();
        assertEquals(1, saved.size());
        assertEquals("8", saved.getProperty(today));
        dataGather.clear();
        assertEquals(0, dataGather.getRouterFailCount());

        File yesterday = new File(tmp.getRoot(), "yesterday.properties");
        Files.write(yesterday.toPath(), "moRouterFailCount20000101=5\n".getBytes("ISO-8859-1"));
        assertEquals(0, init(yesterday).getRouterFailCount());
    }
}
