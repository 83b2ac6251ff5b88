/*
 * Tests DataHandler on files written to a temporary directory. It covers reading one row at a time
 * with trimmed, comma-split fields, parts that hold reading to a set number of rows until
 * nextPart, seeking, sample batches, and raw chunk reads by lerParticaoArquivo. Each read returns
 * a Vector of String arrays, and rows() turns one into a single string so a whole result is
 * checked in one assertion.
 */
package data.handler;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataHandlerTest {

	/**
	 * Five rows; the second has spaces around its fields, which read must trim.
	 */
	static final String ROWS = "a,b\n c,d \ne,f\ng,h\ni,j\n";

	@TempDir
	Path dir;

	String file(String name, String text) throws IOException {
		return Files.writeString(dir.resolve(name), text).toString();
	}

	// Each row's fields joined by "|", each row ended by ";".
	static String rows(Vector items) {
		StringBuilder text = new StringBuilder();
		for (Object row : items)
			text.append(String.join("|", (String[]) row)).append(';');
		return text.toString();
	}

	@Test
	void readGivesOneTrimmedSplitRowEachCallThenEmpty() throws IOException {
		DataHandler handler = new DataHandler(file("f.csv", "a,b\n c,d \n"));
		handler.open();
		assertEquals("a|b;", rows(handler.read()));
		assertEquals("c|d;", rows(handler.read()));
		assertEquals("", rows(handler.read()));
		handler.close();
		// A missing file prints its stack trace and goes on.
		assertDoesNotThrow(() -> new DataHandler(dir.resolve("none.csv").toString()).open());
	}

	@Test
	void partsLockRereadAndMoveOn() throws IOException {
		DataHandler handler = new DataHandler(file("f.csv", ROWS));
		handler.setPartsize(2);
		handler.open();
		assertEquals("a|b;c|d;", rows(handler.read()) + rows(handler.read()));
		// With part size 2 the third read is empty though three rows remain.
		assertEquals("", rows(handler.read()));
		// Calling open again restarts the same part at its first row; only nextPart before open
		// moves on to rows three and four.
		handler.open();
		assertEquals("a|b;c|d;", rows(handler.read()) + rows(handler.read()));
		handler.nextPart();
		handler.open();
		assertEquals("e|f;g|h;", rows(handler.read()) + rows(handler.read()));
		assertEquals("", rows(handler.read()));

		// Without setPartsize, five reads give all five rows.
		handler = new DataHandler(file("f.csv", ROWS));
		handler.open();
		String all = "";
		for (int i = 0; i < 5; i++)
			all += rows(handler.read());
		assertEquals("a|b;c|d;e|f;g|h;i|j;", all);
	}

	@Test
	void seekLineCountsFromTheCurrentPosition() throws IOException {
		DataHandler handler = new DataHandler(file("f.csv", ROWS));
		handler.open();
		// From the start, skipping two rows gives the third; seekLine(0) then gives the very next
		// row, so counting starts where the last call stopped.
		assertEquals("e|f;", rows(handler.seekLine(2)));
		assertEquals("g|h;", rows(handler.seekLine(0)));
	}

	@Test
	void samplesGatherUpToSampleRowsWithinThePart() throws IOException {
		DataHandler handler = new DataHandler(file("f.csv", ROWS));
		handler.setSample(2);
		handler.open();
		// With sample 2 each read gives up to two rows, and the third gives one because only i,j
		// is left.
		assertEquals("a|b;c|d;", rows(handler.read()));
		assertEquals("e|f;g|h;", rows(handler.read()));
		assertEquals("i|j;", rows(handler.read()));

		handler = new DataHandler(file("f.csv", ROWS));
		handler.setSample(2);
		handler.setPartsize(3);
		handler.open();
		assertEquals("a|b;c|d;", rows(handler.read()));
		// The part ends after three rows, so the second sample holds only the one row left in it.
		assertEquals("e|f;", rows(handler.read()));
	}

	@Test
	void chunksComeInOrderThenOnlyNewBytes() throws IOException {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 1500; i++)
			text.append("row").append(i).append(",x\n");
		String name = file("big.csv", text.toString());
		DataHandler handler = new DataHandler(name);
		String chunks = "";
		// Chunks are read until one comes back empty, and joined they must equal the file.
		for (String chunk = handler.lerParticaoArquivo().toString(); !chunk.isEmpty(); chunk = handler.lerParticaoArquivo().toString())
			chunks += chunk;
		assertEquals(text.toString(), chunks);
		assertEquals("", handler.lerParticaoArquivo().toString());
		Files.writeString(Path.of(name), "more\n", StandardOpenOption.APPEND);
		// After the end, the next call picks up an append and gives only the new bytes.
		assertEquals("more\n", handler.lerParticaoArquivo().toString());
		// A character cut at a chunk's end comes whole with the next chunk.
		System.setProperty("file.encoding", "UTF-8");
		// In UTF-8 é takes two bytes, so the file is 10,241 bytes and the first chunk's last byte
		// is half of é; that chunk must hold just the 10,239 a's.
		handler = new DataHandler(file("cut.csv", "a".repeat(10239) + "é"));
		assertEquals(10239, handler.lerParticaoArquivo().length());
		assertEquals("é", handler.lerParticaoArquivo().toString());
	}

	@Test
	void fileNamedLaterReadsFromTheNewFilesStart() throws IOException {
		DataHandler handler = new DataHandler();
		handler.setFileName(file("a.csv", "a,b\n"));
		assertEquals("a,b\n", handler.lerParticaoArquivo().toString());
		// Naming a second file makes the next chunk start at that file's first byte, and open then
		// reads rows from it.
		handler.setFileName(file("b.csv", "c,d\n"));
		assertEquals("c,d\n", handler.lerParticaoArquivo().toString());
		handler.open();
		assertEquals("c|d;", rows(handler.read()));
	}
}
