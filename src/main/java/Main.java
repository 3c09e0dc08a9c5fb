/*
 * Shows a frame with a generated 100 by 30 demo table and a preview and a print button, and builds
 * a separate TabelPrintable from nine header strings with 35 text values each. Both buttons use
 * that one TabelPrintable in myPrin. Preview wraps it in a PrintableWrapper with a PageFormatDinA4
 * and opens a PreviewDialog. Print re-initialises it with a PageFormatDinA4, puts its pages into a
 * Book and sends them through the system print dialog.
 */
import de.tortalin.print.PageFormatDinA4;
import de.tortalin.print.PreviewDialog;
import de.tortalin.print.PrintableWrapper;
import de.tortalin.print.TabelPrintable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Book;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class Main extends JFrame implements ActionListener{

	private JButton print,preview;
	private JTable table;
	/**
	 * Built once in the constructor and reused by every preview and print click, so any state one
	 * of them leaves in it is seen by the next.
	 */
	private TabelPrintable myPrin;
	
	public Main() {
		getContentPane().setLayout(new BorderLayout());
		
		print = new JButton("print");
		print.addActionListener(this);
		
		preview = new JButton("preview");
		preview.addActionListener(this);
		
		JPanel pan = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pan.add(preview);
		pan.add(print);
		
		getContentPane().add(pan,BorderLayout.SOUTH);
		
		// Values are computed on each request, not stored. Column 0 and the last column (index 29)
		// show the row number, every other cell shows row*col; for example row 3, column 4 shows
		// 12 and row 3, column 29 shows 3.
		TableModel dataModel = new AbstractTableModel() {
			public int getColumnCount() { return 30; }
	        public int getRowCount() { return 100;}
	        public Object getValueAt(int row, int col) {
	        	if(col == 0){
	        		return new Integer(row);
	        	}
	        	if(col == getColumnCount()-1){
	        		return new Integer(row);
	        	}
	            return new Integer(row*col);
	        }
	    };
	    

		
		// This on-screen table only feeds the window; the printed data comes from the header and
		// data vectors built below.
		table = new JTable(dataModel);
		table.getTableHeader().setVisible(true);
		JScrollPane span = new JScrollPane(table);
		
		getContentPane().add(span,BorderLayout.CENTER);
		
		
		// Number of values put into each header entry's vector.
		int werte = 35;
		Vector<String> header = new Vector<String>();
		
		header.add("eins tertertertdfdfgdfgdfgdfgdfe");
		header.add("zwei fdgfgfdgfdgdgdfgfgdfgdf");
		header.add("drei fdgfgfdgfdgdgdfgfgdfgdf");
		header.add("vier erterterter");
		header.add("fünf erterterter");
		header.add("sechs erterterter");
		header.add("sieben ertertertertr");
		header.add("acht erterterter");
		header.add("neun ertertertertr");
		
		// One vector per header entry, so nine vectors of 35 strings each; data[2] holds "Reihe 2
		// - 0" up to "Reihe 2 - 34".
		Vector[]  data = new Vector[header.size()];
		
		for (int i = 0; i < data.length; i++) {
			Vector vec = new Vector();
			for (int j = 0; j < werte; j++) {
				String d ="Reihe "+i+" - "+j;
				
				if(j > werte){
					vec.add( new Integer(j+i) );
				}else{
					vec.add( d );
				}			
			}
			
			data[i] = vec;
		}
		
		
		// The printable is built from the data and header vectors here; the frame's JTable is not
		// passed in.
		myPrin = new TabelPrintable(data,header,"Testbericht","Seite");
		
		
		setSize(300,600);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setVisible(true);
	}
	
	public void actionPerformed(ActionEvent e){
		
		if(e.getSource() == preview){
			// A new wrapper is made on each click; its page count is asked from myPrin with this
			// format whenever the preview needs it.
			PrintableWrapper wrap = new PrintableWrapper(myPrin,new PageFormatDinA4());
			
			  PreviewDialog di = new PreviewDialog("Test mit Wrapper",null,wrap);
			  di.setVisible(true);
		}
		
		if(e.getSource() == print){
		      // Get a PrinterJob  
		      PrinterJob printerJob = PrinterJob.getPrinterJob();  
		        
		      // Create a Book to contain the table pages  
		      Book book = new Book();  
		   
		      // A preview in another format leaves its column split behind
		      myPrin.initPrintable(new PageFormatDinA4());
		        
		      // Append the table pages to the book  
		      book.append(myPrin, new PageFormatDinA4() , myPrin.getPageCount(new PageFormatDinA4()));  
		        
		      // The Book keeps the page count taken at append time, so it must be computed after
		      // initPrintable with the same format.
		      printerJob.setPageable(book);  
		        
		      // Returns false when the user cancels, and then nothing is printed.
		      boolean doPrint = printerJob.printDialog();  
		        
		      // If ok was pressed, perform the print.  
		      if (doPrint) {  
		        try {  
		          printerJob.print();  
		          
		          
		        } catch (PrinterException exception) {  
		          // Print failures are only written to standard error; no dialog is shown.
		          System.err.println("Printing error: " + exception);  
		        }  
		      }    
		}		
		
		
	}
	
	public static void main(String[] args) {
		new Main();

	}
}
