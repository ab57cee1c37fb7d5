/*
 * Starts the HeapSize MIDlet once in a headless emulator and shares it, its display and its form
 * with both tests through static fields. Tests run in name order because the second one ends the
 * MIDlet that the first inspects.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/** Runs HeapSize in MicroEmulator's headless host: the report first, then "Выход". */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HeapSizeTest {

	static MIDlet midlet;
	static DisplayAccess display;
	static Form form;

	@BeforeClass
	public static void start() throws Exception {
		Headless.main(new String[] {"HeapSize"});
		midlet = MIDletBridge.getCurrentMIDlet();
		display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		// Polls up to 100 times at 100 ms, about ten seconds; if no Form appears, the cast below
		// fails or leaves form null.
		for (int i = 0; i < 100 && !(display.getCurrent() instanceof Form); i++) {
			Thread.sleep(100);
		}
		form = (Form) display.getCurrent();
	}

	/**
	 * Checks the label prefix and the five-character " байт" suffix before cutting both off, so
	 * "RMS:1024 байт" yields 1024.
	 */
	static long number(int i, String label) {
		String s = ((StringItem) form.get(i)).getText();
		assertTrue(s, s.startsWith(label) && s.endsWith(" байт"));
		return Long.parseLong(s.substring(label.length(), s.length() - 5));
	}

	@Test
	public void a_reportShowsHeapRmsAndFreeMemoryBeforeAndAfterFill() {
		assertEquals("HeapSize", form.getTitle());
		assertEquals(7, form.size());
		number(0, "Выделено Heap:");
		number(1, "RMS:");
		long freeBefore = number(2, "Свободная память:");
		assertEquals("\nПроверка макс. Heap, ожидайте!", ((StringItem) form.get(3)).getText());
		number(4, "\nМакс. Heap:");
		number(5, "RMS:");
		// Free memory after the heap fill must be strictly below the earlier reading.
		assertTrue(number(6, "Свободная память:") < freeBefore);
	}

	@Test
	public void b_exitCommandLeavesHeapSize() throws Exception {
		CommandUI exit = (CommandUI) display.getCurrentUI().getCommandsUI().get(0);
		assertEquals("Выход", exit.getCommand().getLabel());
		display.commandAction(exit.getCommand(), form);
		// Waits up to about ten seconds for the bridge to report a different current MIDlet.
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
			Thread.sleep(100);
		}
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
