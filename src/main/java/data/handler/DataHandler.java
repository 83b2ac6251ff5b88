/*
 * Reads a text file in two independent ways: as comma-split lines through a BufferedReader,
 * grouped into parts of partsize lines that open() can replay through mark and reset, and as 10 KB
 * byte chunks read by absolute position and decoded to characters. The line path keeps its state
 * in reader, counter and locked; the chunk path keeps its state only in linha.
 */
package data.handler;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.Vector;

public class DataHandler {
	
	String filename;
	BufferedReader reader;
	int samplesize;
	int partsize;
	/**
	 * Lines read since the last mark. It is incremented before being compared with partsize, so a
	 * partsize of 0 never locks.
	 */
	int counter;
	boolean locked;
        int offset;
        int linha;
	
	public DataHandler() {
		this(null);
	}
	
	public DataHandler(String filename) {
		this.filename = filename;
		this.samplesize = 1;
		this.partsize = 0;
		this.counter = 0;
		this.locked = false;
                // Chunk size in bytes for lerParticaoArquivo.
                this.offset = 1024 * 10;
                // Byte position where the next chunk starts.
                this.linha = 0;
	}
	
	public void open() throws IOException {
		if (!locked) {
		      try 
		      {
		        this.reader = new BufferedReader(new FileReader(this.filename)); 
		        // The read-ahead limit allows about 1000 chars per line of a part, so that reset()
		        // can still return here.
		        this.reader.mark(1000*this.partsize);
		      }
		      catch( IOException e ) {
		        e.printStackTrace();
		      }
		}
		else {
			if (this.partsize>0) {
				// Rewinds to the start of the current part so its lines can be read again.
				this.reader.reset();
				this.counter=0;
				this.locked=false;
			}
			else {
				this.locked=false;
			}
		}
		
	}
	
	public void close() throws IOException {
		this.reader.close();
	}
	
	public Vector read() throws IOException {
		String line;
		Vector items = new Vector();
		for (int i = 0; i < this.samplesize && !locked; i++) {
			if ((line=reader.readLine()) != null) {
				items.add(line.trim().split(","));
				this.counter++;
                                
			}
                        else {
                            System.out.println("oi");
                        }
			if (counter == this.partsize)
				this.locked=true;
			if (line == null)
				break;
		}
		return items;
	}
	
	public void setSample(int size) {
		this.samplesize = size;
	}
	
	public void setPartsize(int size) {
		this.partsize = size;
	}
	
	public void nextPart() throws IOException {
		// Moves the replay point to the current position; it does not clear locked.
		this.reader.mark(1000*this.partsize);
		this.counter=0;
	}
	
	public Vector seekLine(int linha) throws IOException {
		Vector items = new Vector();
		for(int i=0; i<linha; i++)
			this.reader.readLine();
		items.add(this.reader.readLine().trim().split(","));
		return items;
	}
        
        // Reads the next chunk of the file, continuing from the last read position
        public CharBuffer lerParticaoArquivo() throws FileNotFoundException, IOException {
            try (FileChannel fc = new FileInputStream(filename).getChannel()) {
                ByteBuffer buff = ByteBuffer.allocate(offset);
                
                // For example, the first call reads 10240 bytes and linha becomes 10240; if 2
                // bytes of a split character stay undecoded, linha drops to 10238 and the next
                // read starts there.
                if(linha > 0)
                    linha += Math.max(0, fc.read(buff, linha));
                else 
                    linha = fc.read(buff);
                
                buff.flip();
                
                // Decodes with the platform default charset. The bytes of a character cut at the
                // chunk's end are left for the next chunk.
                String encoding = System.getProperty("file.encoding");
                CharBuffer chars = CharBuffer.allocate(offset);
                Charset.forName( encoding ).newDecoder().onMalformedInput(CodingErrorAction.REPLACE)
                        .onUnmappableCharacter(CodingErrorAction.REPLACE).decode(buff, chars, false);
                linha -= buff.remaining();
                return chars.flip();
            }
        }
        
        public void setFileName(String file){
            filename = file;
            // Makes the next chunk read start again at byte 0.
            linha = 0;
        }
}
