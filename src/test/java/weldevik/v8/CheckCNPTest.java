/*
 * Checks what CheckCNP's three checks return: 0 when a code is accepted and -1 when it is
 * rejected. Most rejected samples differ from an accepted one by a digit or a character.
 */
package weldevik.v8;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CheckCNPTest {
	@Test
	void cnpNifAndCui() {
		CheckCNP check = new CheckCNP();
		assertEquals(0, check.checkCNP("1850729401232"));
		assertEquals(-1, check.checkCNP("1850729401233"));
		assertEquals(-1, check.checkCNP("1851329401232"));
		// 29 February only in a year divisible by 4
		assertEquals(-1, check.checkCNP("1850229401234"));
		assertEquals(0, check.checkCNP("1840229401236"));
		assertEquals(-1, check.checkCNP("9850729401237"));
		assertEquals(-1, check.checkCNP("185072940123"));
		assertEquals(-1, check.checkCNP("18507294012a2"));
		// An empty string passes checkCNP, so callers must catch absence themselves.
		assertEquals(0, check.checkCNP(""));

		// A code that checkCNP rejects can still pass checkNIF, and checkNIF also accepts a valid
		// CNP.
		assertEquals(0, check.checkNIF("9850729401237"));
		assertEquals(-1, check.checkNIF("9850729401230"));
		assertEquals(0, check.checkNIF("1850729401232"));
		assertEquals(-1, check.checkNIF("1850729401233"));

		assertEquals(0, check.checkCUI("18547290"));
		assertEquals(0, check.checkCUI("19"));
		assertEquals(-1, check.checkCUI("18547291"));
		assertEquals(-1, check.checkCUI("0123"));
		assertEquals(-1, check.checkCUI("12345678901"));
		assertEquals(-1, check.checkCUI("1854729A"));
	}
}
