/*
 * Reports device memory on a form: allocated heap, record store capacity and free memory, then
 * fills the heap until it runs out and reports the same figures again. startApp shows the form and
 * runs the measurement directly; the exit command ends the MIDlet.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class HeapSize extends MIDlet implements CommandListener {
	
	private Form mMainForm=new Form("HeapSize");
	
	private Command mExitCommand=new Command("Выход",Command.EXIT,0);
	private Command mStartCommand;
	
      
	
	public HeapSize() {
		mMainForm.addCommand(mExitCommand);
		mMainForm.setCommandListener(this);
	}
	
	public void startApp() {
         Display.getDisplay(this).setCurrent(mMainForm);
         calculateHeap();

	}
       
    public void calculateHeap(){
    	
    	Runtime rt= Runtime.getRuntime();
    	
    	mMainForm.append("Выделено Heap:"+rt.totalMemory()+" байт");
    	mMainForm.append("RMS:"+getRMSMemorySize()+" байт");
    	mMainForm.append("Свободная память:"+rt.freeMemory()+" байт");
    	
    	
    	
    	mMainForm.append("\nПроверка макс. Heap, ожидайте!");
    	
    	// Fill up memory
    	Vector v = new Vector();
    	
    	try{
    		// Wasting memory...
    		while ( true ) {
    			// Each array holds 200000 Byte references, not bytes, so each step uses 200000
    			// times the reference size.
    			v.addElement( new Byte[200000] );
    			}
    	} catch(OutOfMemoryError e) {
    		
    		// These figures are read while v still holds every array, so free memory reflects the
    		// filled heap.
    		mMainForm.append("\nМакс. Heap:"+rt.totalMemory()+" байт");
        	mMainForm.append("RMS:"+getRMSMemorySize()+" байт");
    		
        	mMainForm.append("Свободная память:"+rt.freeMemory()+" байт");
    	} catch(Exception e) {
    		mMainForm.append("caught exception" + e);
    	}
    	
    	// Releases the arrays so the collector can reclaim them.
    	v.removeAllElements();
    	v = null;
    	
    }
    
    public long getRMSMemorySize(){
    	long sizeRMS=0;
    	try{
    		RecordStore rs= RecordStore.openRecordStore("test",true);
    		// Used plus available space gives the store's total capacity; any exception leaves the
    		// result at 0.
    		sizeRMS=rs.getSizeAvailable()+rs.getSize();
    		rs.closeRecordStore();
    		
    	}catch(Exception e){}
    		return sizeRMS;
    }

	public void pauseApp() {

	}

	public void destroyApp(boolean unconditional){	

	}

	public void commandAction(Command c, Displayable d) {
       if (c==mExitCommand) {
    	   notifyDestroyed();
       }
		
	}

}
