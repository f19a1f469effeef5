package calc;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Mutable number for Compute: every operation changes the object it is called on, so dAcc.add(dTmp)
 * leaves the sum in dAcc. A double holds the value and java.lang.Math does the work.
 */
public class Real {
	public static final Real PI = new Real(0);
	static {
		PI.d = Math.PI;
	}

	private double d;

	public Real(int num)
	{
		d = num;
	}

	public void assign(int num)
	{
		d = num;
	}

	public void assign(Real num)
	{
		d = num.d;
	}

	/**
	 * Reads the longest number that the string begins with, so unfinished entries such as "1e-" or
	 * "1e5." read as 1 and 1e5, and a string with no number, such as "-", reads as 0.
	 */
	public void assign(String s)
	{
		d = 0;
		for(int n = s.length(); n > 0; n--)
		{
			try {
				d = Double.parseDouble(s.substring(0, n));
				return;
			} catch(NumberFormatException e) {
			}
		}
	}

	public void add(Real num)
	{
		d += num.d;
	}

	public void sub(Real num)
	{
		d -= num.d;
	}

	public void mul(Real num)
	{
		d *= num.d;
	}

	public void div(Real num)
	{
		d /= num.d;
	}

	public void mul(int num)
	{
		d *= num;
	}

	public void div(int num)
	{
		d /= num;
	}

	public void pow(Real num)
	{
		d = Math.pow(d, num.d);
	}

	/**
	 * The num-th root of this, e.g. 27 nroot 3 is 3.
	 */
	public void nroot(Real num)
	{
		d = Math.pow(d, 1/num.d);
	}

	public void sin()
	{
		d = Math.sin(d);
	}

	public void cos()
	{
		d = Math.cos(d);
	}

	public void tan()
	{
		d = Math.tan(d);
	}

	public void asin()
	{
		d = Math.asin(d);
	}

	public void acos()
	{
		d = Math.acos(d);
	}

	public void atan()
	{
		d = Math.atan(d);
	}

	public void log10()
	{
		d = Math.log10(d);
	}

	public void exp()
	{
		d = Math.exp(d);
	}

	/**
	 * Rounds to Compute.MAXNUM significant digits, so 0.1+0.2 shows "0.3", and writes a whole
	 * number without a fraction: "12", not "12.0". Infinity and NaN are written as Java writes them,
	 * which assign(String) reads back.
	 */
	public String toString()
	{
		if(Double.isNaN(d) || Double.isInfinite(d)) return String.valueOf(d);
		BigDecimal b = new BigDecimal(d).round(new MathContext(Compute.MAXNUM)).stripTrailingZeros();
		// Stripping the zeros of 120 leaves 1.2E+2, which the plain form writes out again.
		return b.scale() < 0 ? b.toPlainString() : b.toString();
	}
}
