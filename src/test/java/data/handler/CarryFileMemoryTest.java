/*
 * Checks that CarryFileMemory gives back every line of a file of 10,241 bytes, one byte more than
 * its first chunk holds. Unix line ends go through carryCompleteFile, and CRLF ends through
 * carryCompleteFileWindows, which must drop the carriage returns.
 */
package data.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CarryFileMemoryTest {

    @TempDir
    Path dir;

    // Lines that fill 10,241 bytes with the given line end, the last line without one, so the
    // second chunk is its last byte alone.
    static List<String> lines(String end) {
        List<String> lines = new ArrayList<>();
        int size = 0;
        for (int i = 0; size < 10200; i++) {
            lines.add("row" + i + ",x");
            // Each line counts with its end, so "row0,x" adds 7 with "\n" and 8 with "\r\n"; the
            // loop stops once size reaches 10,200.
            size += lines.get(i).length() + end.length();
        }
        // The last line gets no line end, so it takes exactly the bytes left to reach 10,241.
        lines.add("y".repeat(10241 - size));
        return lines;
    }

    CarryFileMemory memory(String end) throws IOException {
        // String.join puts no end after the last line, and writeString returns the path that the
        // reader opens.
        return new CarryFileMemory(Files.writeString(dir.resolve("f.csv"), String.join(end, lines(end))).toString());
    }

    @Test
    void carryCompleteFileKeepsEveryLine() throws IOException {
        assertEquals(lines("\n"), Arrays.asList(memory("\n").carryCompleteFile()));
    }

    @Test
    void carryCompleteFileWindowsKeepsEveryLineWithoutCarriageReturns() throws IOException {
        assertEquals(lines("\r\n"), Arrays.asList(memory("\r\n").carryCompleteFileWindows()));
    }
}
