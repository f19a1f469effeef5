package calc;

import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Exit ends the MIDlet, so it runs in a JVM of its own, away from the other tests.
 */
public class ExitTest {
	@Test
	public void exitEndsTheMidlet() throws InterruptedException
	{
		Kalkulator midlet = KalkulatorTest.start();
		KalkulatorTest.command(midlet.KONEC);
		// The emulator goes back to its launcher.
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
