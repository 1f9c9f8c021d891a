/*
 * Runs the validator end to end against PostgreSQL and checks the rows the loader writes. The two
 * runs load a declaration with errors and then a corrective copy of the valid file. The schema
 * script runs first on the same connection, and ids 1 and 2 are expected only when the tables
 * start out empty.
 */
package weldevik.v8;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Needs PostgreSQL: settings d205.db.url and d205.db.user. */
class DbAccessImplTest {
	static final String URL = System.getProperty("d205.db.url", "jdbc:postgresql://localhost:5432/test");
	static final String USER = System.getProperty("d205.db.user", "postgres");

	/**
	 * Joins each row's columns with single spaces, and an SQL NULL comes out as "null", so whole
	 * tables can be compared as lists of strings.
	 */
	static List<String> rows(Statement statement, String query) throws Exception {
		List<String> rows = new ArrayList<>();
		try (ResultSet result = statement.executeQuery(query)) {
			while (result.next()) {
				List<String> row = new ArrayList<>();
				for (int i = 1; i <= result.getMetaData().getColumnCount(); i++) row.add(result.getString(i));
				rows.add(String.join(" ", row));
			}
		}
		return rows;
	}

	@Test
	void loadsDeclarationAndCorrective(@TempDir Path dir) throws Exception {
		Path corrective = dir.resolve("rectificativa.xml");
		// Only d_rec changes, so startBenef sends these records to insertBenef_c, and the benef
		// rows of declaration 2 carry corectiva t.
		Files.writeString(corrective, Files.readString(Path.of("src/test/resources/d205_ok.xml")).replace("d_rec=\"0\"", "d_rec=\"1\""));
		try (Connection connection = DriverManager.getConnection(URL, USER, null); Statement statement = connection.createStatement()) {
			statement.execute(Files.readString(Path.of("stubs/d205_loader.sql")));
			// Exit code 1 means the file was loaded but has errors: err 6 is the error count
			// handed to endDeclaratie.
			assertEquals(1, ValidatorImpl.run(new String[] {"src/test/resources/d205_erori.xml", URL, USER}));
			// Exit code 0 means no errors, so err is 0 for declaration 2.
			assertEquals(0, ValidatorImpl.run(new String[] {corrective.toString(), URL, USER}));

			assertEquals(List.of("1 0 31223568 1 6", "2 1 null 6043 0"),
					rows(statement, "select id, d_rec, cifSS, totalPlata_A, err from D205_loader.declaratie order by id"));
			assertEquals(List.of("1 01 2 1000", "2 08 2 3000", "2 29 1 1000"),
					rows(statement, "select id_declaratie, tip_venit, nrben, Tbaza from D205_loader.sect order by id"));
			assertEquals(List.of("1 f 123 DE null", "2 t 2901113400171 null 2000", "2 t 31223568 null 1000", "2 t 1850729401232 null null"),
					rows(statement, "select id_declaratie, corectiva, cifR, Stat_R, divid_D from D205_loader.benef order by id"));
		}
	}
}
