package calc;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet shell. It builds the canvas and routes its commands to the function-layer toggle and to
 * konec().
 */
public class Kalkulator extends MIDlet implements CommandListener{
	/**
	 * Шаблон для МИДЛета, пишем сюда только то, что относится к структуре MIDL
	 */

	Display display;
	/**
	 * Despite the EXIT type, this command only switches key layers.
	 */
	Command FNC2X = new Command("2.FNC", Command.EXIT, 1);
	Command KONEC = new Command("Exit", Command.EXIT, 2);
	MyCanvas mc;

	public void startApp() {
		// The canvas and its Compute are made on the first start only, so a resume keeps the entry,
		// the stack and the mode. Adding a command twice has no effect.
		display = Display.getDisplay(this);
		if(mc == null) mc = new MyCanvas(this);
		mc.addCommand(FNC2X);
		mc.addCommand(KONEC);
		mc.repaint();
		display.setCurrent(mc);
	}


	public void konec(){
		display.setCurrent(null);
		destroyApp(true);
		notifyDestroyed();
	}


	public void pauseApp() {
	}


	protected void destroyApp(boolean unconditional) {

	}



	public void commandAction(Command c, Displayable d) {
		if(c == FNC2X)mc.toggle();
		if(c == KONEC)konec();
	}

}
