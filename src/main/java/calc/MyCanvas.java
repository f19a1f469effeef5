/*
 * Draws a 128x96 calculator face and turns key codes into calls on one Compute. keyPressed only
 * records the key and sets pressed; the next paint applies it through one of two key layers,
 * chosen by normal, which toggle flips from the MIDlet's command handler. Paint then draws the
 * keypad image for that layer, then the entry and status strings read back from Compute, so a
 * key's effect shows in the same frame. lastKey, pressed and normal are the state shared between
 * the key callbacks and paint.
 */
package calc;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MyCanvas extends Canvas {
	/**
	 * Code of the most recent press; paint reads it only while pressed is true.
	 */
	int lastKey=0;
	/**
	 * True selects the arithmetic layer (bacg, base1, + - * / =, digits); false selects the
	 * function layer (bacy, base2).
	 */
	boolean normal;     //Флаг переключения режима F
	boolean pressed;    // The key waits to be applied
	/**
	 * One Compute per canvas, so the entry, stack and angle mode outlive every repaint and layer
	 * switch.
	 */
	Compute myComp;

	Image base1, base2;
	Image bacg, bacy;
	Image kpup, kpdown, kpleft, kpright;
	/**
	 * paint uses tn by index: 0 to 9 for digits, 10 for the decimal point, 11 for equals, 12 to 17
	 * for sin through atan, 18 and 19 for log and exp.
	 */
	Image tplus, tminus, tmul, tdiv, tbra, tket,
	texp, tsqr, teee, tclr,
	tsig, tfmt, tdeg, tn[] = new Image[20], tmp;

	public MyCanvas(Kalkulator km)
	{
		setCommandListener(km);
		normal = true;
		pressed = false;
		// The Compute is made before any image loads, so it exists even when an image load throws
		// and the catch below only prints the trace.
		myComp = new Compute();
		try{
			base1	= Image.createImage("/calc/res/klav.png");
			base2 = Image.createImage("/calc/res/2fce.png");
			bacg  = Image.createImage("/calc/res/bacg.png");
			bacy  = Image.createImage("/calc/res/bacy.png");
			kpup   = Image.createImage("/calc/res/nup.png");
			kpdown  = Image.createImage("/calc/res/ndown.png");
			kpleft   = Image.createImage("/calc/res/nleft.png");
			kpright = Image.createImage("/calc/res/nright.png");
			tplus = Image.createImage("/calc/res/tplus.png");
			tminus = Image.createImage("/calc/res/tminus.png");
			tmul = Image.createImage("/calc/res/tmul.png");
			tdiv = Image.createImage("/calc/res/tdiv.png");
			tbra = Image.createImage("/calc/res/bra.png");
			tket = Image.createImage("/calc/res/ket.png");
			texp = Image.createImage("/calc/res/xexp.png");
			tsqr = Image.createImage("/calc/res/sqrt.png");
			teee = Image.createImage("/calc/res/eee.png");
			tclr = Image.createImage("/calc/res/clear.png");
			tsig = Image.createImage("/calc/res/sign.png");
			tfmt = Image.createImage("/calc/res/ifmt.png");
			tdeg = Image.createImage("/calc/res/deg.png");
			tn[0] = Image.createImage("/calc/res/t0.png");
			tn[1] = Image.createImage("/calc/res/t1.png");
			tn[2] = Image.createImage("/calc/res/t2.png");
			tn[3] = Image.createImage("/calc/res/t3.png");
			tn[4] = Image.createImage("/calc/res/t4.png");
			tn[5] = Image.createImage("/calc/res/t5.png");
			tn[6] = Image.createImage("/calc/res/t6.png");
			tn[7] = Image.createImage("/calc/res/t7.png");
			tn[8] = Image.createImage("/calc/res/t8.png");
			tn[9] = Image.createImage("/calc/res/t9.png");
			tn[10] = Image.createImage("/calc/res/tpt.png");
			tn[11] = Image.createImage("/calc/res/teq.png");
			tn[12] = Image.createImage("/calc/res/sin.png");
			tn[13] = Image.createImage("/calc/res/cos.png");
			tn[14] = Image.createImage("/calc/res/tg.png");
			tn[15] = Image.createImage("/calc/res/asin.png");
			tn[16] = Image.createImage("/calc/res/acos.png");
			tn[17] = Image.createImage("/calc/res/atan.png");
			tn[18] = Image.createImage("/calc/res/log.png");
			tn[19] = Image.createImage("/calc/res/exp.png");
			tmp = Image.createImage("/calc/res/tmp.png");
		} catch(IOException io){
			io.printStackTrace();
		}
	}

	public void toggle()
	{
		// Only the layer changes; a press still waiting is applied in whichever layer is current
		// when paint runs.
		normal =! normal;
		repaint();
	}

	/**
	 * Key actions run here rather than in keyPressed: the first paint after a press applies the key
	 * once and clears pressed, so a later paint only draws the keypad. They run before the text at
	 * the end is drawn, so the display already shows their effect.
	 */
	public void paint(Graphics g)
	{
		int x = g.getClipX(), y = g.getClipY();
		int w=128, h=96;
		g.setColor(255, 255, 255);
		g.fillRect(x, y, x+w, y+h);
		// Both backgrounds are anchored by their bottom-left corner at (0, 96).
		if(normal) g.drawImage(bacg, 0, h, Graphics.BOTTOM|Graphics.LEFT);
		else       g.drawImage(bacy, 0, h, Graphics.BOTTOM|Graphics.LEFT);
		if(pressed){
			// The pad highlight is anchored bottom-left at (14, 56), and each key image is centred
			// at (96, 64).
			int kpx = 14, kpy = h-40;
			if(normal){
				// The negative codes are device-specific and are drawn here as the up, down, left and
				// right pad.
				switch(lastKey){
				case -1:
					g.drawImage(kpup, kpx, kpy, Graphics.BOTTOM|Graphics.LEFT);
					g.drawImage(tplus, w-32, h-32, Graphics.HCENTER|Graphics.VCENTER);
					myComp.Oper(myComp.CADD);
					break;
				case -2:
					g.drawImage(kpdown, kpx, kpy, Graphics.BOTTOM|Graphics.LEFT);
					g.drawImage(tminus, w-32, h-32, Graphics.HCENTER|Graphics.VCENTER);
					myComp.Oper(myComp.CSUB);
					break;
				case -3:
					g.drawImage(kpleft, kpx, kpy, Graphics.BOTTOM|Graphics.LEFT);
					g.drawImage(tmul, w-32, h-32, Graphics.HCENTER|Graphics.VCENTER);
					myComp.Oper(myComp.CMUL);
					break;
				case -4:
					g.drawImage(kpright, kpx, kpy, Graphics.BOTTOM|Graphics.LEFT);
					g.drawImage(tdiv, w-32, h-32, Graphics.HCENTER|Graphics.VCENTER);
					myComp.Oper(myComp.CDIV);
					break;
				case -10: g.drawImage(tn[11], w-32, h-32, Graphics.HCENTER|Graphics.VCENTER);
				myComp.Equiv(); break;
				// KEY_NUM0 to KEY_NUM9 are the consecutive codes 48 to 57, so key 7 gives 55-48 =
				// 7, which is both the digit and its image index.
				case KEY_NUM0: case KEY_NUM1: case KEY_NUM2: case KEY_NUM3: case KEY_NUM4:
				case KEY_NUM5: case KEY_NUM6: case KEY_NUM7: case KEY_NUM8: case KEY_NUM9:
					g.drawImage(tn[lastKey-KEY_NUM0], w-32, h-32, Graphics.HCENTER|Graphics.VCENTER);
					myComp.addNum(lastKey-KEY_NUM0); break;
				// The pound key deletes the last entered character and draws no key image.
				case KEY_POUND: myComp.delChar(); break;
				case KEY_STAR: g.drawImage(tn[10], w-32, h-32, Graphics.HCENTER|Graphics.VCENTER);
				myComp.addDp(); break;
				}
			} else {
				switch(lastKey){
				case -1:
					myComp.Oper(myComp.OEXP);
					g.drawImage(kpup, kpx, kpy, Graphics.BOTTOM|Graphics.LEFT);
					g.drawImage(texp, w-32, h-32, Graphics.HCENTER|Graphics.VCENTER); //exp
					break;
				case -2:
					myComp.Oper(myComp.OSQR);
					g.drawImage(kpdown, kpx, kpy, Graphics.BOTTOM|Graphics.LEFT);
					g.drawImage(tsqr, w-32, h-32, Graphics.HCENTER|Graphics.VCENTER); //sqrt
					break;
				case -3:
					myComp.addBra();
					g.drawImage(kpleft, kpx, kpy, Graphics.BOTTOM|Graphics.LEFT);
					g.drawImage(tbra, w-32, h-32, Graphics.HCENTER|Graphics.VCENTER); //bra
					break;
				case -4:
					myComp.addKet();
					g.drawImage(kpright, kpx, kpy, Graphics.BOTTOM|Graphics.LEFT);
					g.drawImage(tket, w-32, h-32, Graphics.HCENTER|Graphics.VCENTER); //ket
					break;
				// The code that gives equals in the first layer toggles the sign in this layer.
				case -10: myComp.chSign(); g.drawImage(tsig, w-32, h-32, Graphics.HCENTER|Graphics.VCENTER); break;	//sgn
				// Key 0 in this layer only draws its image and calls nothing on Compute.
				case KEY_NUM0: g.drawImage(tfmt, w-32, h-32, Graphics.HCENTER|Graphics.VCENTER); break;	//fmt
				case KEY_NUM1: case KEY_NUM2: case KEY_NUM3: case KEY_NUM4: case KEY_NUM5: case KEY_NUM6:
					// For example, key 1 gives Unary(1), which is CSIN, with image tn[12]. Keys 1
					// to 6 use images 12 to 17.
					myComp.Unary(lastKey-KEY_NUM0);//12-17
					g.drawImage(tn[lastKey-37], w-32, h-32, Graphics.HCENTER|Graphics.VCENTER); //sin..atan
					break;
				case KEY_NUM7: myComp.addEe(); g.drawImage(teee, w-32, h-32, Graphics.HCENTER|Graphics.VCENTER); //eee
				break;
				case KEY_NUM8: case KEY_NUM9:
					// Keys 8 and 9 subtract KEY_NUM1: 56-49 = 7 is CLOG and 57-49 = 8 is CEXP,
					// with images 56-38 = 18 and 57-38 = 19.
					myComp.Unary(lastKey-KEY_NUM1);
					g.drawImage(tn[lastKey-38], w-32, h-32, Graphics.HCENTER|Graphics.VCENTER); //log, exp
					break;
				case KEY_POUND: g.drawImage(tclr, w-32, h-32, Graphics.HCENTER|Graphics.VCENTER); //clr
				myComp.clearAll();
				break;
				case KEY_STAR: myComp.chDeg(); g.drawImage(tdeg, w-32, h-32, Graphics.HCENTER|Graphics.VCENTER); //deg
				break;
				// Any other code shows the tmp image; the first layer has no default, so an
				// unknown key there draws no key image.
				default: g.drawImage(tmp, w-32, h-32, Graphics.HCENTER|Graphics.VCENTER); //tmp
				}
			}
			// Cleared even when no case matched, so each press is applied at most once.
			pressed = false;
		}
		// The keypad image is drawn after the background and highlights, at the same anchor.
		if(normal)g.drawImage(base1, 0, h, Graphics.BOTTOM|Graphics.LEFT);
		else      g.drawImage(base2, 0, h, Graphics.BOTTOM|Graphics.LEFT);

		g.setColor(0,0,0);
		// The entry shows "0" when no character has been typed, as toDisplay returns it.
		g.drawString(myComp.toDisplay(), x+2, y+2, Graphics.LEFT|Graphics.TOP);
		// The status, such as "RAD (0)", is right-aligned in the bottom corner.
		g.drawString(myComp.getDeg(), x+w-2, y+h-2, Graphics.RIGHT|Graphics.BOTTOM);
	}

	//По нажатию клавиши
	protected void keyPressed(int keyCode){
		// If two presses come before one paint, only the second stays in lastKey, so only it is
		// applied.
		pressed = true;
		lastKey = keyCode;
		repaint();
	}

	//По отпусканию клавиши
	protected void keyReleased(int keyCode) {
		// This repaint drops the highlight, or applies a key released before its paint.
		repaint();
	}
}
