/*
 * Drives the v8 and v7 validators over test files and inline XML and compares the error codes in
 * the order reported. The helpers build a header whose mandatory attributes all pass, and records
 * with defaults. benef() removes the header-total codes, so each rule test sees only the codes its
 * records cause. Each helper call uses a new validator, so errors and key sets do not carry over.
 */
package weldevik.v8;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

class ValidatorImplTest {
	static final String DIR = "src/test/resources/";

	/**
	 * validate must return true here, so input that can't be read fails the test instead of giving
	 * an empty list.
	 */
	static List<String> codes(ValidatorImpl validator, InputSource source) {
		assertTrue(validator.validate(source));
		return validator._errors.stream().map(error -> error[0]).collect(Collectors.toList());
	}

	static List<String> file(ValidatorImpl validator, String name) {
		return codes(validator, new InputSource(new File(DIR + name).toURI().toString()));
	}

	static List<String> xml(String text) {
		return codes(new ValidatorImpl(), new InputSource(new StringReader(text)));
	}

	static String header(String attributes) {
		return "<declaratie205 luna='12' an='2024' d_rec='0' nume_declar='P' prenume_declar='I' functie_declar='A' den='D'"
				+ " cui='18547290' adresa='X' " + attributes + ">";
	}

	/** A benef record; id_inreg, cifR, tip_plata and Rezid have defaults. */
	static String rec(String attributes) {
		// A default is added only when the caller has not given that name followed by '='. Passing
		// tip_plata='1', for example, replaces the default 0.
		StringBuilder record = new StringBuilder("<benef den1='N' " + attributes);
		for (String given : new String[] {"id_inreg='1'", "cifR='18547290'", "tip_plata='0'", "Rezid='1'"})
			if (!attributes.contains(given.substring(0, given.indexOf('=') + 1))) record.append(' ').append(given);
		return record.append("/>").toString();
	}

	/** The codes for these records, leaving out the header's totals. */
	static List<String> benef(String... records) {
		// The pattern matches whole codes: R15, R19 and every code from R20 to R23, including R23a
		// and R23b.
		return xml(header("totalPlata_A='0'") + String.join("", records) + "</declaratie205>").stream()
				.filter(code -> !code.matches("R15|R19|R2[0-3].*")).collect(Collectors.toList());
	}

	@Test
	void correctDeclaration() {
		assertEquals(List.of(), file(new ValidatorImpl(), "d205_ok.xml"));
	}

	@Test
	void faultyDeclaration() {
		// R19 and R15 come last because the header totals are checked at the root's end.
		assertEquals(List.of("R4b", "R29", "R33", "R37", "R19", "R15"), file(new ValidatorImpl(), "d205_erori.xml"));
	}

	@Test
	void v7Declaration() {
		// sect passed over; R32 of v7 does not admit 29
		assertEquals(List.of("R32", "R29"), file(new weldevik.v7.ValidatorImpl(), "d205_v7.xml"));
		// R37 still applies in v7: 25 is outside r30_1, which holds 01 to 24.
		assertEquals(List.of("R37"), codes(new weldevik.v7.ValidatorImpl(),
				new InputSource(new StringReader(header("") + rec("tip_venit1='25' tip_plata='1'") + "</declaratie205>"))));
	}

	@Test
	void extraction() {
		ValidatorImpl validator = new ValidatorImpl();
		validator._extractValuesFlag = 1;
		// With the flag at 1, parsing stops after the root, so no errors are kept. Only the period
		// is read, which leaves den null, and benef is never reached.
		assertEquals(List.of(), file(validator, "d205_v7.xml"));
		assertEquals("12", validator._ident.luna);
		assertEquals(2023, validator._ident.an_f);
		assertNull(validator._ident.den);
		assertNull(validator._benef.tip_venit1);
	}

	@Test
	void start() {
		// Captures standard output to check what run prints, and restores it even when an
		// assertion fails.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			assertEquals(0, ValidatorImpl.run(new String[] {DIR + "d205_ok.xml"}));
			assertEquals(1, ValidatorImpl.run(new String[] {DIR + "d205_v7.xml"}));
			// A missing file gives exit 2 on the first, period-only validate.
			assertEquals(2, ValidatorImpl.run(new String[] {"lipsa.xml"}));
		} finally {
			System.setOut(out);
		}
		List<String> lines = buffer.toString().lines().collect(Collectors.toList());
		assertEquals(List.of("luna=12 an=2024", "validare v8", "0 erori", "luna=12 an=2023", "validare v7"), lines.subList(0, 5));
		assertTrue(lines.get(5).startsWith("R32 ErrCampulRezid: Rezid(2)  =2 doar pentru tip_venit1(29) =04"));
		assertEquals(List.of("R29: cif1(18547291) este invalid", "2 erori", "Fisierul lipsa.xml nu poate fi citit"), lines.subList(6, 9));
	}

	@Test
	void residenceRules() {
		// Rezid 1 rejects a Stat_R, and Rezid 2 needs a Stat_R and tip_venit1 04. With 01 the same
		// attributes give R32.
		assertEquals(List.of("R33"), benef(rec("tip_venit1='01' Stat_R='DE'")));
		assertEquals(List.of("R33"), benef(rec("tip_venit1='04' Rezid='2'")));
		assertEquals(List.of(), benef(rec("tip_venit1='04' Rezid='2' Stat_R='DE'")));
		assertEquals(List.of("R32"), benef(rec("tip_venit1='01' Rezid='2' Stat_R='DE'")));
		assertEquals(List.of("R35"), benef(rec("tip_venit1='01' cifS='X1'")));
	}

	@Test
	void paymentTypeRules() {
		// 25 is outside r30_1 (01 to 24), and 01 is outside both r30_2 (25 to 30) and r30_3 (08
		// only). 08 with tip_plata 3 passes once the dividend fields are given.
		assertEquals(List.of("R37"), benef(rec("tip_venit1='25' tip_plata='1'")));
		assertEquals(List.of("R37"), benef(rec("tip_venit1='01' tip_plata='2'")));
		assertEquals(List.of("R37"), benef(rec("tip_venit1='01' tip_plata='3'")));
		assertEquals(List.of(), benef(rec("tip_venit1='08' tip_plata='3' divid_D='1' divid_P='1'")));
	}

	@Test
	void fieldsByIncomeType() {
		// castig1 and pierdere1 are reported for 01 but accepted for 25.
		assertEquals(List.of("R38", "R39"), benef(rec("tip_venit1='01' castig1='5' pierdere1='5'")));
		assertEquals(List.of(), benef(rec("tip_venit1='25' castig1='5' pierdere1='5'")));
		assertEquals(List.of("R39a", "R39b"), benef(rec("tip_venit1='08'")));
		// A negative divid_D keeps R39a but clears R39b.
		assertEquals(List.of("R39a"), benef(rec("tip_venit1='08' divid_D='-1' divid_P='1'")));
		// For 01 the dividend fields are reported even when they are 0.
		assertEquals(List.of("R39a", "R39b"), benef(rec("tip_venit1='01' divid_D='0' divid_P='0'")));
		assertEquals(List.of("R39c", "R39d"), benef(rec("tip_venit1='29'")));
		// VB and GAR are required for 29 and reported for 01, even at 0.
		assertEquals(List.of("R39c", "R39d"), benef(rec("tip_venit1='01' VB='0' GAR='0'")));
		// out of the interval, yet the sign rules see the value
		assertEquals(List.of("E04", "E04", "R44", "R45"), benef(rec("tip_venit1='01' baza1='-5' imp1='-5'")));
		// For 25, baza1 and imp1 of 0 are also reported.
		assertEquals(List.of("R44", "R45"), benef(rec("tip_venit1='25' baza1='0' imp1='0'")));
	}

	@Test
	void fiscalCodesAndUniqueness() {
		// Only the first two cifR values give R29: 123 and the 13-digit code that CheckCNPTest
		// rejects. The code starting with 9 passes checkNIF.
		assertEquals(List.of("R29", "R29"), benef(rec("tip_venit1='01' cifR='123'"),
				rec("id_inreg='2' tip_venit1='01' cifR='1850729401233'"), rec("id_inreg='3' tip_venit1='01' cifR='9850729401237'")));
		// A repeated id_inreg (both default to 1) gives R27, and matching records of type 25 add
		// R41a. Distinct ids with type 01 give R41b alone.
		assertEquals(List.of("R41a", "R27"), benef(rec("tip_venit1='25'"), rec("tip_venit1='25'")));
		assertEquals(List.of("R41b"), benef(rec("tip_venit1='01'"), rec("id_inreg='2' tip_venit1='01'")));
		assertEquals(List.of("R27"), benef(rec("tip_venit1='01'"), rec("tip_venit1='25'")));
	}

	@Test
	void headerTotals() {
		// The sect's figures (nrben 2, totals 5) don't match the single record, so every total
		// check fires. Without the sect and records, and with d_succ 1, nothing is reported.
		assertEquals(List.of("R4b", "R19", "R20", "R21", "R22", "R23", "R23a", "R23b", "R15"),
				xml(header("cifSS='18547290' totalPlata_A='31'")
						+ "<sect tip_venit='25' nrben='2' Tcastig='5' Tpierd='5' Tbaza='5' Timp='5' T_VB='5' T_GAR='5'/>"
						+ rec("tip_venit1='25' castig1='1'") + "</declaratie205>"));
		assertEquals(List.of(), xml(header("d_succ='1' cifSS='18547290' totalPlata_A='0'") + "</declaratie205>"));
	}

	@Test
	void attributeReads() {
		// One code per faulty read, in read order: luna 11 gives E04, den '' gives E01, cui 123
		// gives E06 and the 16-digit telefon gives E02. mail x gives E07, abc gives E03, foo gives
		// E08 when the attributes are finalized, and the sect's tip_venit 99 gives E05.
		assertEquals(List.of("E04", "E01", "E06", "E02", "E07", "E03", "E08", "E09", "E05"),
				xml("<declaratie205 luna='11' an='2024' d_rec='0' nume_declar='P' prenume_declar='I' functie_declar='A' den=''"
						+ " cui='123' adresa='X' telefon='0123456789012345' mail='x' totalPlata_A='abc' foo='1'><altceva/>"
						+ "<sect tip_venit='99' nrben='0' Tcastig='0' Tpierd='0' Tbaza='0' Timp='0' T_VB='0' T_GAR='0'/></declaratie205>"));
		// a NIF as the declarer's cui
		assertEquals(List.of(), xml(header("totalPlata_A='0'").replace("18547290", "9850729401237") + "</declaratie205>"));
		// Malformed XML is reported as E10, while validate still returns true.
		assertEquals(List.of("E10"), xml("<declaratie205"));
		// A wrong root name adds E09 and stops the parse at depth 1, so the benef child is never
		// reported.
		assertEquals(List.of("E09"), xml("<d205><benef/></d205>"));
	}
}
