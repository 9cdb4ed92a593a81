/*
 * Checks TxtReader's helpers. saveData2File creates a nested folder that does not yet exist and
 * appends to the file. getString of a path reads the text back and gives "" for a missing file.
 * getString of a stream decodes GBK and turns CRLF into LF. Non-ASCII text is used so a wrong
 * charset would show.
 */
package com.cysavex.olc.uint;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TxtReaderTest {
    @Test
    public void savedTextIsAppendedInANewNestedFolderAndReadBack() {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logs/2026/12");
        String path = new File(dir, "temperature.txt").getPath();
        TxtReader.saveData2File("温度 36.5\n", path, dir.getPath());
        // The second save appends to the first rather than replacing it, so both lines come back
        // in order.
        TxtReader.saveData2File("體溫 37.1\n", path, dir.getPath());
        assertEquals("温度 36.5\n體溫 37.1\n", TxtReader.getString(path));
        assertEquals("", TxtReader.getString(new File(dir, "missing.txt").getPath()));
    }

    @Test
    public void streamIsReadAsGBKWithLFLineEnds() throws Exception {
        byte[] gbk = "耳标\r\nA01\r\n".getBytes("GBK");
        assertEquals("耳标\nA01\n", TxtReader.getString(new ByteArrayInputStream(gbk)));
    }
}
