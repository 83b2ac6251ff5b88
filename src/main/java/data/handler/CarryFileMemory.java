package data.handler;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.CharBuffer;

public class CarryFileMemory {
    private DataHandler file;
    // Partial last line of the previous chunk, stored in reverse order
    StringBuffer strBuffer;
    
    public CarryFileMemory(String fileName) {
        file = new DataHandler(fileName);
        strBuffer = new StringBuffer();
    }
    
    /**
     * Joins all chunks into one text and splits it on '\n'. The trailing partial line of each
     * chunk is held back and put before the next chunk; the last one is added at the end.
     */
    public String[] carryCompleteFile() throws FileNotFoundException, IOException {
        CharBuffer buffer;
        StringBuffer previouslyData = new StringBuffer();
        
        while ((buffer = file.lerParticaoArquivo()) != null && buffer.length() > 0) {
            int contador = 1;
            
            if(strBuffer.length() > 0) {
                previouslyData.append(strBuffer.reverse());
                strBuffer = new StringBuffer();
            }
            // Walks back from the chunk end to its last newline. For example, "ab\ncd" stores "dc"
            // and stops with contador 3.
            while(buffer.length() > contador && buffer.get(buffer.length()-contador) != '\n') {
                strBuffer.append(buffer.get(buffer.length()-contador));
                ++contador;
            }
            
            // Keeps the chunk up to and including that newline, which is "ab\n" in the example.
            previouslyData.append(buffer.subSequence(0, buffer.length() - contador + 1));    
        }
        previouslyData.append(strBuffer.reverse());
        // Drops the handler, so this instance reads the file only once.
        file = null;  
        return previouslyData.toString().split("\n");
    }
    
    public String[] carryCompleteFileWindows() throws FileNotFoundException, IOException {
        CharBuffer buffer;
        StringBuffer previouslyData = new StringBuffer();
        
        while ((buffer = file.lerParticaoArquivo()) != null && buffer.length() > 0) {
            int contador = 1;
            
            if(strBuffer.length() > 0) {
                previouslyData.append(strBuffer.reverse());
                strBuffer = new StringBuffer();
            }
                 
            while(buffer.length() > contador && buffer.get(buffer.length()-contador) != '\n') {
                strBuffer.append(buffer.get(buffer.length()-contador));
                ++contador;
            }
            
            previouslyData.append(buffer.subSequence(0, buffer.length() - contador + 1 ));    
        }  
        previouslyData.append(strBuffer.reverse());

        return previouslyData.toString().split("\r\n");
    }
}
