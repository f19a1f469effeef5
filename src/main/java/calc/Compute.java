package calc;

/**
 * Infix calculator on an operand/operator stack: Oper folds any pending operators of equal or
 * higher priority before pushing, and Equiv folds everything that is left. A bracket waits on the
 * stack with priority 0, and addKet folds back to it.
 */
public class Compute {
	/**
	 * Класс-вычислитель, сам знает что ему делать с нажатиями и как этим управлять
	 */

	public Compute()
	{
		numMode = false; // Ожидание ввода числа
		degrees = false; // Градусы или радианы
		sTmp = new StringBuffer(MAXNUM); // Вводимое в данный момент число (строка)
		sDeg = new StringBuffer(MAXNUM); // Строка с состоянием (DEG/RAD)(<скобки>).
		tIndex = 0;
		Code = 0;
		Sp = 0;
		dTmp = new Real(0); // Число в строке вычислений
		dAcc = new Real(0); // Вывод вычислений - вычисленное действие и число Num (или накопление вычислений)
		
		int j;
		// opPush copies into these slots with assign, so every slot must hold a Real before the
		// first push.
		for(j=0;j<MAXDEP;j++) nrStack[j] = new Real(0); // Core dump - numbers,
		nBraKet = 0; // number of left brackets
		refDeg();
	}

	private boolean numMode; 	// Mode
	private boolean expMode; 	// Mode
	private boolean degrees; 	// Rad or deg
	private Real dTmp;      // Корень строки, заданной пользователем
	private Real dAcc;      // Вычисляемый для вывода накопитель
	private StringBuffer sTmp;    // Строка редактирования вводимого числа
	private StringBuffer sDeg;    // Строка состояния (DEG/RAD)(<скобки>).
	private int tIndex;
	private int Code;
	private int nBraKet;
	public static final int MAXNUM = 15;  // Макс. кол-во символов в числе
	public static final int MAXDEP = 10;  // Макс. глубина стека

	public static final int CADD = 1,     // Binary operations
	CSUB=2,     //
	CMUL=3,     //
	CDIV=4,     //
	OEXP=5,     //
	OSQR=6,     //
	OBRA=7;     // Bracket, only held on the stack

	/**
	 * These codes overlap the binary ones, which is fine because they only go through Unary. 1 to
	 * 6 match keys 1 to 6 on the function layer, and 7 and 8 match keys 8 and 9.
	 */
	public static final int CSIN=1, // Unary operations
	CCOS=2, //
	CTAN=3, //
	ASIN=4, //
	ACOS=5, //
	ATAN=6, //
	CLOG=7, //
	CEXP=8; //

	private Real nrStack[]  = new Real[MAXDEP]; // Core dump - numbers,
	private int opStack[] = new int[MAXDEP];  //             and operations
	private int Sp; 	// Stack pointer

	public String toDisplay()
	{
		// A leading zero is never stored, so an empty entry shows as "0".
		if (tIndex == 0)
			return "0";
		return sTmp.toString();
	}

	public String getDeg(){
		return sDeg.toString();
	}

	private void setString()
	{
		tIndex = sTmp.length();
		sTmp.delete(0, tIndex);
		String s = dTmp.toString();
		sTmp.append(s);
		tIndex = sTmp.length();
	}

	private void clearTmp()
	{
		dTmp.assign(0);
		tIndex = sTmp.length();
		sTmp.delete(0, tIndex);
		tIndex = 0;
		expMode = false;
	}

	public void addNum(int num)
	{
		// The first digit after an operator, a unary function or equals starts a new number.
		if (!numMode) clearTmp();
		numMode = true;
		if (tIndex >= MAXNUM) return;
		if (tIndex == 0 && num == 0) {
			return; // Leading 0
		}
		sTmp.insert(tIndex++, num);
	}

	public void addDp()
	{
		if (!numMode) clearTmp();
		numMode = true;
		if (tIndex >= MAXNUM) return;
		// A point on an empty entry becomes "0." so the string stays parseable. The check below
		// then finds the point and adds no second one.
		if (tIndex == 0) 
		{
			sTmp.append("0.");
			tIndex += 2;
		}

		if(sTmp.toString().indexOf(".") < 0)
			sTmp.insert(tIndex++, ".");
	}

	public void addBra(){
		if(nBraKet == MAXDEP || Sp == MAXDEP) return;
		nBraKet++;
		refDeg();
		opPush(dTmp, OBRA);
	}

	public void addKet(){
		if(nBraKet == 0) return;
		nBraKet--;
		refDeg();
		numMode = false;
		if (tIndex > 0) dTmp.assign(sTmp.toString());
		else dTmp.assign(0);
		while(Sp!=0)
		{
			opPop();
			Exec(Code);
			if(Code == OBRA) break;
		}
		setString();
	}

	public void addEe()
	{
		if (!numMode) return;
		if (tIndex >= MAXNUM) return;
		if (tIndex == 0) return;

		if(sTmp.toString().indexOf("e") < 0)
			sTmp.insert(tIndex++, "e");

		expMode = true;
	}

	public void chSign()
	{
		if (!numMode) return;
		int im, ie = 0;
		// In exponent mode the sign goes right after 'e'. For example, "1.5e3" gives ie=4 and
		// becomes "1.5e-3", while "12" becomes "-12".
		if (expMode) ie = sTmp.toString().indexOf("e")+1;
		if((im = sTmp.toString().indexOf("-", ie)) >= 0)
		{
			sTmp.deleteCharAt(im);
			tIndex--;
		}
		else
		{
			sTmp.insert(ie, "-");
			tIndex++;
		}
	}

	public void delChar()
	{
		if (!numMode) return;
		if (tIndex == 0) return;
		tIndex--;
		// Removing the 'e' returns the sign key to the mantissa.
		String s = sTmp.toString().substring(tIndex, tIndex+1);
		if(s.equalsIgnoreCase("e")) expMode = false;
		sTmp.deleteCharAt(tIndex);
	}

	public void clearAll()
	{
		clearTmp();
		dAcc.assign(0);
		Sp = 0;
		nBraKet = 0;
		refDeg();
	}

	/**
	 * The status reads like "DEG (2)", with the count of open brackets.
	 */
	private void refDeg()
	{
		String s = String.valueOf(nBraKet);
		sDeg.delete(0, sDeg.length());

		if (degrees) sDeg.append("DEG ("+s+")");
		else           sDeg.append("RAD ("+s+")");
	}

	public void chDeg()
	{
		degrees = !degrees;
		refDeg();
	}

	/**
	 * Each pop loads the left operand into dAcc, and Exec leaves the result in dTmp as the right
	 * operand for the level below. With 2+3*4 the stack holds [2,+][3,*] and dTmp is 4, so this
	 * gives 3*4=12, then 2+12=14.
	 */
	public void Equiv()
	{
		numMode = false;
		if (tIndex > 0)dTmp.assign(sTmp.toString());
		else dTmp.assign(0);
		while(Sp!=0)
		{
			opPop();
			Exec(Code);
		}
		nBraKet = 0;
		refDeg();
		setString();
	}

	/**
	 * dAcc is the left operand and dTmp the right one. A bracket passes the right operand through,
	 * and an unknown code the left one.
	 */
	private void Exec(int codop)
	{
		switch(codop)
		{
		case CADD: 	dAcc.add(dTmp); break;
		case CSUB: 	dAcc.sub(dTmp); break;
		case CMUL: 	dAcc.mul(dTmp); break;
		case CDIV: 	dAcc.div(dTmp); break;
		case OEXP: 	dAcc.pow(dTmp); break;
		case OSQR: 	dAcc.nroot(dTmp);break;
		case OBRA: 	dAcc.assign(dTmp); break;
		}
		dTmp.assign(dAcc);
	}

	public void Oper(int codop)
	{
		numMode = false;
		if (tIndex > 0)   dTmp.assign(sTmp.toString());
		else dTmp.assign(0);
		if(Sp==0) { opPush(dTmp, codop); return; }
		for(;;)
		{
			// Using >= makes equal priorities left-associative. For 8-3-2, the second '-' first
			// computes 8-3=5 and then pushes [5,-].
			if( Priority(opStack[Sp-1]) >=
			Priority(codop) )
			{
				opPop();
				Exec(Code);
				if( Sp == 0 ) break;
			}
			else break;
		}
		opPush(dTmp, codop);
		// This shows the partly folded value, e.g. 12 after 2*6+.
		setString();
	}

	public void Unary(int codop)
	{
		numMode = false;
		if (tIndex > 0) dTmp.assign(sTmp.toString());
		else dTmp.assign(0);
		switch(codop)
		{
		case CSIN:
			// Trig functions take radians, so in degree mode the input is converted first. The
			// inverse functions below convert their result afterwards.
			if(degrees) toRad();
			dTmp.sin();
			break;
		case CCOS:
			if(degrees) toRad();
			dTmp.cos();
			break;
		case CTAN:
			if(degrees) toRad();
			dTmp.tan();
			break;
		case ASIN:
			dTmp.asin();
			if(degrees) toDeg();
			break;
		case ACOS:
			dTmp.acos();
			if(degrees) toDeg();
			break;
		case ATAN:
			dTmp.atan();
			if(degrees) toDeg();
			break;
		case CLOG:
			dTmp.log10();
			break;
		case CEXP:
			dTmp.exp();
			break;
		}
		setString();
	}

	private void toDeg()
	{
		dTmp.mul(180);
		dTmp.div(Real.PI);
	}

	private void toRad()
	{
		dTmp.mul(Real.PI);
		dTmp.div(180);
	}

	private void opPush(Real Num, int codop)
	{
		if(Sp == MAXDEP) return; // The stack is full
		nrStack[Sp].assign(Num);
		opStack[Sp] = codop;
		Sp++;

	}

	private void opPop()
	{
		// On an empty stack Sp stays 0 and slot 0 is read again.
		if(Sp > 0) Sp--;
		dAcc.assign(nrStack[Sp]);
		Code = opStack[Sp];
	}

	/**
	 * Priority 0 for unknown codes means they never force an earlier fold.
	 */
	private int  Priority(int codop)
	{
		switch(codop)
		{
		case CADD:
		case CSUB:
			return(1);
		case CMUL:
		case CDIV:
			return(2);
		case OEXP:
		case OSQR:
			return(3);
		}
		return(0);
	}
}
