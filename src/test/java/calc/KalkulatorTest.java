/*
 * Starts the calculator MIDlet once in the headless emulator and resets its canvas before each
 * test, so each test begins from a fresh Compute. Keys reach the emulator through press, which
 * sends a press and a release and lets the event thread catch up after each. The result is then
 * read back from the canvas's Compute. fnc sends the 2.FNC command, which switches the keypad to
 * its second layer and, on the next call, back again.
 */
package calc;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Command;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * The calculator's functions, pressed through the headless emulator as a user presses them.
 * Digits, '*' and '#' are the keys KEY_NUM0..9, KEY_STAR and KEY_POUND.
 */
public class KalkulatorTest {
	/**
	 * Negative codes for the keys that are not digits. The expected results below show UP adding,
	 * DOWN subtracting and LEFT multiplying on the first layer.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, EQ = -10;

	/**
	 * Shared by every test and set once in startOnce.
	 */
	static Kalkulator midlet;

	/**
	 * Starts the MIDlet as the emulator does; its classes come from the test's own class loader.
	 */
	static Kalkulator start() throws InterruptedException
	{
		Headless.main(new String[]{"--appclassloader", "system", "calc.Kalkulator"});
		settle();
		// settle has already run, so the launched Kalkulator is the current MIDlet by the time
		// this reads it.
		return (Kalkulator) MIDletBridge.getCurrentMIDlet();
	}

	static DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/**
	 * Key events go through the emulator's event thread; this waits until it has handled those put
	 * so far, then until the repaint they asked for has run.
	 */
	static void settle() throws InterruptedException
	{
		CountDownLatch done = new CountDownLatch(1);
		// callSerially queues the countdown behind the key events queued so far, so await returns
		// only after they have been handled.
		display().getDisplay().callSerially(done::countDown);
		done.await();
		display().serviceRepaints();
	}

	static void press(int... keys) throws InterruptedException
	{
		// Settling after both the press and the release keeps later keys from overtaking earlier
		// ones.
		for(int k : keys){
			display().keyPressed(k);
			settle();
			display().keyReleased(k);
			settle();
		}
	}

	static void command(Command c)
	{
		// Runs on the test thread at once, not through the event queue.
		display().commandAction(c, display().getCurrent());
	}

	static void fnc()
	{
		command(midlet.FNC2X);
	}

	static Compute comp()
	{
		// The current screen must be the calculator's canvas; its Compute holds the entry line and
		// state that the tests check.
		return ((MyCanvas) display().getCurrent()).myComp;
	}

	@BeforeClass
	public static void startOnce() throws InterruptedException
	{
		midlet = start();
	}

	@Before
	public void fresh() throws InterruptedException
	{
		// Without a canvas, startApp builds a new one with a new Compute, as on the first start.
		midlet.mc = null;
		// Called directly on the test thread, and settled so the new canvas is current before the
		// test runs.
		midlet.startApp();
		settle();
	}

	@Test
	public void startShowsZeroRadAndFnc()
	{
		assertEquals("0", comp().toDisplay());
		assertEquals("RAD (0)", comp().getDeg());
		assertEquals("2.FNC", ((CommandUI) display().getCurrentUI().getCommandsUI().elementAt(0)).getCommand().getLabel());
	}

	@Test
	public void eachPressCountsOnce() throws InterruptedException
	{
		// Released before the canvas is painted
		display().keyPressed('5');
		display().keyReleased('5');
		settle();
		assertEquals("5", comp().toDisplay());
		// Painted again while held
		display().keyPressed('6');
		settle();
		display().repaint();
		settle();
		display().keyReleased('6');
		settle();
		assertEquals("56", comp().toDisplay());
	}

	@Test
	public void numberEntry() throws InterruptedException
	{
		press('0');
		assertEquals("0", comp().toDisplay());
		// '*' is the decimal point on the first layer, so 12.5 is typed as 1 2 * 5, and a second
		// point is ignored.
		press('1', '2', '*', '5', '*');
		assertEquals("12.5", comp().toDisplay());
		// '#' removes the last character, turning "12.5" into "12.".
		press('#');
		assertEquals("12.", comp().toDisplay());
	}

	@Test
	public void arithmeticWithPrecedence() throws InterruptedException
	{
		// 2 + 3 × 4 gives 14, not 20, so multiplication binds tighter.
		press('2', UP, '3', LEFT, '4', EQ);
		assertEquals("14", comp().toDisplay());
		// 8 − 3 − 2 gives 3, so equal operators group from the left.
		press('8', DOWN, '3', DOWN, '2', EQ);
		assertEquals("3", comp().toDisplay());
		// Pressing + after 2 × 6 already shows the product, 12.
		press('2', LEFT, '6', UP);
		assertEquals("12", comp().toDisplay());
	}

	@Test
	public void fncSwitchesLayers() throws InterruptedException
	{
		fnc();
		press('*');
		assertEquals("DEG (0)", comp().getDeg());
		fnc();
		press('*');
		assertEquals("0.", comp().toDisplay());
		assertEquals("DEG (0)", comp().getDeg());
	}

	@Test
	public void powerAndRoot() throws InterruptedException
	{
		press('2');
		fnc();
		press(UP);
		fnc();
		press('1', '0', EQ);
		assertEquals("1024", comp().toDisplay());
		press('2', '7');
		fnc();
		press(DOWN);
		fnc();
		press('3', EQ);
		assertEquals("3", comp().toDisplay());
	}

	@Test
	public void brackets() throws InterruptedException
	{
		// The number in getDeg counts open brackets. 2 × (3 + 4): closing the bracket shows 7 and
		// the count returns to 0.
		press('2', LEFT);
		fnc();
		press(LEFT);
		assertEquals("RAD (1)", comp().getDeg());
		fnc();
		press('3', UP, '4');
		fnc();
		press(RIGHT, RIGHT);
		assertEquals("7", comp().toDisplay());
		assertEquals("RAD (0)", comp().getDeg());
		fnc();
		press(EQ);
		assertEquals("14", comp().toDisplay());
		// Equals closes a bracket left open.
		fnc();
		press(LEFT);
		fnc();
		press('1', UP, '2', EQ);
		assertEquals("3", comp().toDisplay());
		assertEquals("RAD (0)", comp().getDeg());
	}

	@Test
	public void exponentAndSign() throws InterruptedException
	{
		// Second-layer '7' starts the exponent and second-layer EQ flips its sign. First-layer EQ
		// then evaluates 1.5e3 as 1500.
		press('1', '*', '5');
		fnc();
		press('7');
		fnc();
		press('3');
		fnc();
		press(EQ);
		assertEquals("1.5e-3", comp().toDisplay());
		press(EQ);
		assertEquals("1.5e3", comp().toDisplay());
		fnc();
		press(EQ);
		assertEquals("1500", comp().toDisplay());
	}

	@Test
	public void trigInDegrees() throws InterruptedException
	{
		// Second-layer '*' selects degrees. Second-layer '1' gives sin 30 = 0.5 and second-layer
		// '4' gives asin 0.5 = 30.
		fnc();
		press('*');
		fnc();
		press('3', '0');
		fnc();
		press('1');
		assertEquals("0.5", comp().toDisplay());
		fnc();
		press('*', '5');
		fnc();
		press('4');
		assertEquals("30", comp().toDisplay());
	}

	@Test
	public void logAndExp() throws InterruptedException
	{
		// Second-layer '8' gives log10 100 = 2 and second-layer '9' gives exp 0 = 1.
		press('1', '0', '0');
		fnc();
		press('8');
		assertEquals("2", comp().toDisplay());
		fnc();
		press('0');
		fnc();
		press('9');
		assertEquals("1", comp().toDisplay());
	}

	@Test
	public void clearDropsPendingOperation() throws InterruptedException
	{
		// Second-layer '#' clears to 0 and drops the pending 2 +, so 4 = shows 4, not 6.
		press('2', UP, '3');
		fnc();
		press('#');
		assertEquals("0", comp().toDisplay());
		fnc();
		press('4', EQ);
		assertEquals("4", comp().toDisplay());
	}
}
