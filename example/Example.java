/*
 * Prints the CSV file named by the first argument in parts of two rows, calling nextPart and open
 * after each part until one comes back short, then prints the lines CarryFileMemory gives for the
 * whole file.
 */
import data.handler.CarryFileMemory;
import data.handler.DataHandler;
import java.util.Arrays;
import java.util.Vector;

public class Example {
	public static void main(String[] args) throws Exception {
		DataHandler handler = new DataHandler(args[0]);
		handler.setPartsize(2);
		handler.open();
		int count = 2;
		// A part of fewer than two rows is the last one.
		for (int part = 1; count == 2; part++) {
			System.out.println("part " + part + ":");
			count = 0;
			// count++ runs only after a non-empty read, so it ends as the number of rows this part
			// gave.
			for (Vector rows = handler.read(); !rows.isEmpty(); rows = handler.read(), count++)
				System.out.println("  " + Arrays.toString((String[]) rows.get(0)));
			handler.nextPart();
			handler.open();
		}
		handler.close();
		for (String line : new CarryFileMemory(args[0]).carryCompleteFile())
			System.out.println(line);
	}
}
