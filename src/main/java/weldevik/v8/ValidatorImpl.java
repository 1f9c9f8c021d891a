package weldevik.v8;

import weldevik.Parameters;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Validator of one declaration file. The root element carries Identificare's attributes; each sect
 * and benef child is checked and aggregated as it is read, and the header's totals are
 * cross-checked at the root's end.
 */
public class ValidatorImpl extends DefaultHandler {
	/** The attribute just read as a whole number, also outside its interval; 0 when absent or not a number. */
	public long _integerValue;
	/** Whether the attribute just read passed its checks. */
	public boolean _attributeOK;
	/** 1: only the period is read, parsing stops there and no error is reported. */
	public int _extractValuesFlag;
	/** Errors in order: code, short text, message. */
	public List<String[]> _errors = new ArrayList<>();

	Parameters _params = new Parameters();
	// One object per tag, reused for every record of that tag.
	Identificare _ident = new Identificare(this, null);
	Sect _sect = new Sect(this, _ident);
	Benef _benef = new Benef(this, _ident);
	/** Loads the declaration while it is read, when a database is given. */
	DbAccessImpl _db;

	private Attributes _attributes;
	private String _element;
	private int _depth;
	private boolean _number;
	private List<String> _read;
	private Object _kept;

	/** Ends the parse with no error. */
	private static class Stop extends SAXException {
	}

	public Parameters getParams() {
		return _params;
	}

	/** Returns false when the document can't be read. */
	public boolean validate(InputSource source) {
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(source, this);
		} catch (Stop e) {
			// period read, or not a declaration
		} catch (SAXParseException e) {
			addError(1, "E10", "ERR - fisier XML incorect", fillParams("Fisierul nu este un XML corect la linia @0@: @1@",
					new Object[] {e.getLineNumber(), e.getMessage()}));
		} catch (IOException e) {
			return false;
		} catch (SAXException | ParserConfigurationException e) {
			// the parser itself failed, not the file
			throw new IllegalStateException(e);
		}
		return true;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		_attributes = attributes;
		_element = qName;
		if (_depth++ == 0 && qName.equals("declaratie205")) {
			startRoot();
			if (_extractValuesFlag == 1) throw new Stop();
		} else if (_depth == 2 && qName.equals("sect")) startSect();
		else if (_depth == 2 && qName.equals("benef")) startBenef();
		else {
			addError(1, "E09", "ERR - element neprevazut", fillParams("Elementul @0@ nu este prevazut aici", new Object[] {qName}));
			if (_depth == 1) throw new Stop();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (--_depth == 0) endRoot();
	}

	protected void startRoot() {
		_ident.initialization();
		_ident.checkTag(0);
		if (_db != null) print(_db.insertIdentificare(_ident));
	}

	protected void startSect() {
		_sect.initialization();
		_sect.checkTag(0);
		_sect.aggregation(0);
		if (_db != null) print(_db.insertSect(_sect));
	}

	protected void startBenef() {
		_benef.initialization();
		_benef.checkTag(0);
		_benef.aggregation(0);
		// d_rec = 1: corrective declaration
		if (_db != null) print(_ident.d_rec_f == 1 ? _db.insertBenef_c(_benef) : _db.insertBenef(_benef));
	}

	protected void endRoot() {
		_ident.aggregation(0);
	}

	private void print(String message) {
		if (message != null) System.out.println(message);
	}

	/** Starts one record's reads; list is the one kept from the tag's previous record. */
	public void initializeAtribList(Object list) {
		_kept = list;
		_read = new ArrayList<>();
	}

	/** Reports the attributes no read asked for; returns the names read, or null when the kept list still holds. */
	public Object finalizeAttribCheck() {
		for (int i = 0; i < _attributes.getLength(); i++)
			if (!_read.contains(_attributes.getQName(i)))
				addError(1, "E08", "ERR - atribut neprevazut", fillParams("Atributul @0@ nu este prevazut pentru elementul @1@",
						new Object[] {_attributes.getQName(i), _element}));
		return _read.equals(_kept) ? null : _read;
	}

	/** An empty attribute reads as absent. */
	private String read(String name, int mandatory) {
		_read.add(name);
		String value = _attributes.getValue(name);
		_attributeOK = true;
		_integerValue = 0;
		_number = false;
		if (value == null || value.isEmpty()) {
			if (mandatory == 1) fail("E01", "ERR - atribut obligatoriu", "Atributul @0@ este obligatoriu", name);
			return null;
		}
		try {
			_integerValue = Long.parseLong(value);
			_number = true;
		} catch (NumberFormatException e) {
			// not a whole number: 0
		}
		return value;
	}

	private void fail(String code, String shortText, String template, Object... params) {
		_attributeOK = false;
		addError(1, code, shortText, fillParams(template, params));
	}

	public String nextAttribute(String name, int maxLength, int type, int mandatory) {
		String value = read(name, mandatory);
		if (value != null && value.length() > maxLength)
			fail("E02", "ERR - lungime depasita", "Atributul @0@(@1@) are mai mult de @2@ caractere", name, value, maxLength);
		return value;
	}

	public String nextAttributeInInterval(long min, long max, String name, int type, int format, int mandatory) {
		String value = read(name, mandatory);
		if (value != null && !_number)
			fail("E03", "ERR - numar invalid", "Atributul @0@(@1@) nu este un numar intreg", name, value);
		else if (value != null && (_integerValue < min || _integerValue > max))
			fail("E04", "ERR - valoare in afara intervalului", "Atributul @0@(@1@) trebuie sa fie intre @2@ si @3@", name, value, min, max);
		return value;
	}

	public String nextAttributeInList(String[] list, String name, int maxLength, int type, int mandatory) {
		String value = read(name, mandatory);
		if (value != null && !Arrays.asList(list).contains(value))
			fail("E05", "ERR - valoare nepermisa", "Atributul @0@(@1@) nu este in nomenclator", name, value);
		return value;
	}

	/** Up to 10 characters a CUI, longer a NIF or CNP. */
	public String nextAttributeAsCif(String name, int mandatory) {
		String value = read(name, mandatory);
		CheckCNP check = new CheckCNP();
		if (value != null && (value.length() <= 10 ? check.checkCUI(value) : check.checkNIF(value)) < 0)
			fail("E06", "ERR - cod fiscal invalid", "Atributul @0@(@1@) nu este un cod fiscal valid", name, value);
		return value;
	}

	public String nextAttributeEmail(String name, int maxLength, int mandatory) {
		String value = nextAttribute(name, maxLength, 4, mandatory);
		if (value != null && !value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
			fail("E07", "ERR - adresa e-mail invalida", "Atributul @0@(@1@) nu este o adresa de e-mail", name, value);
		return value;
	}

	public void addError(int level, String code, String shortText, String message) {
		if (_extractValuesFlag != 1) _errors.add(new String[] {code, shortText, message});
	}

	/** Puts params[i] at every @i@. */
	public String fillParams(String template, Object[] params) {
		for (int i = 0; i < params.length; i++)
			template = template.replace("@" + i + "@", String.valueOf(params[i]));
		return template;
	}

	/** Validates, loads into the database when one is given, prints the errors; returns the exit code. */
	int report(String file) {
		if (!validate(new InputSource(file))) return 2;
		if (_db != null) print(_db.endDeclaratie(_errors.size()));
		for (String[] error : _errors)
			System.out.println(error[0] + (error[1].isEmpty() ? "" : " " + error[1]) + ": " + error[2]);
		System.out.println(_errors.size() + " erori");
		return _errors.isEmpty() ? 0 : 1;
	}

	/** args: FILE.xml [JDBC_URL [USER [PASSWORD]]]; returns the exit code. */
	static int run(String[] args) {
		String file = new File(args[0]).toURI().toString();
		ValidatorImpl validator = new ValidatorImpl();
		validator._extractValuesFlag = 1;
		if (!validator.validate(new InputSource(file))) {
			System.out.println(validator.fillParams("Fisierul @0@ nu poate fi citit", new Object[] {args[0]}));
			return 2;
		}
		Identificare period = validator._ident;
		System.out.println("luna=" + period.luna + " an=" + period.an);
		// v8 takes 2024 on; earlier years get v7, which has no database load
		boolean v8 = period.an_f >= 2024;
		System.out.println(v8 ? "validare v8" : "validare v7");
		validator = v8 ? new ValidatorImpl() : new weldevik.v7.ValidatorImpl();
		if (!v8 || args.length < 2) return validator.report(file);
		try (Connection connection = DriverManager.getConnection(args[1], args.length > 2 ? args[2] : null, args.length > 3 ? args[3] : null)) {
			validator._db = new DbAccessImpl();
			String message = validator._db.connectDB(connection);
			if (message != null) {
				System.out.println(message);
				return 2;
			}
			return validator.report(file);
		} catch (SQLException e) {
			System.out.println(e.getMessage());
			return 2;
		}
	}

	public static void main(String[] args) {
		if (args.length == 0) {
			System.out.println("Utilizare: java -jar d205-validator.jar FISIER.xml [JDBC_URL [UTILIZATOR [PAROLA]]]");
			System.exit(2);
		}
		System.exit(run(args));
	}
}
