/*
 * Round-trips strings through Real: read feeds a string to assign and writes the value back with
 * toString. The first test checks that assign reads leading numbers, and the second that results
 * print without a trailing ".0" and rounded.
 */
package calc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The two string members that Compute leans on: reading the entry line and writing results back.
 */
public class RealTest {
	static String read(String s)
	{
		// Starts from 7, so "-" reading as 0 shows that assign clears the old value.
		Real r = new Real(7);
		r.assign(s);
		return r.toString();
	}

	@Test
	public void assignReadsTheLongestLeadingNumber()
	{
		assertEquals("-12", read("-12"));
		assertEquals("1500", read("1.5e3"));
		assertEquals("0.0015", read("1.5e-3"));
		assertEquals("0", read("-"));
		assertEquals("1", read("1e"));
		assertEquals("1", read("1e-"));
		assertEquals("100000", read("1e5."));
		assertEquals("Infinity", read("Infinity"));
		assertEquals("NaN", read("NaN"));
	}

	@Test
	public void toStringWritesWholeNumbersAndRounds()
	{
		Real r = new Real(2);
		r.mul(new Real(60));
		// 2 × 60 prints as "120", not "1.2E+2".
		assertEquals("120", r.toString());
		r.assign(1);
		r.div(10);
		Real s = new Real(2);
		s.div(10);
		r.add(s);
		assertEquals("0.3", r.toString());
		r.assign(1);
		r.div(3);
		// 1/3 comes out rounded to fifteen significant digits.
		assertEquals("0.333333333333333", r.toString());
	}
}
