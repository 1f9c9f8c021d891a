// Stand-in for the dec framework's database access base: keeps the connection and reads the
// message and type code that each loader procedure returns.
package dec;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

public class DECDbAccessRoot {
	protected Connection _connection;

	/** Returns null when the connection is kept. */
	public String connectDB(Connection connection) {
		_connection = connection;
		return null;
	}

	/** Out parameter 1 is the message, out parameter 2 the type code. */
	protected String establishResults(CallableStatement cstmt, String type) throws SQLException {
		return establishResults(cstmt.getString(1), cstmt.getInt(2), type);
	}

	/** Codes above 1 are logged at level 2; the message is returned. */
	protected String establishResults(String message, int typeErr, String type) {
		if (typeErr > 1)
			LogTrace.log("eroare " + type + ": " + message, 2);
		return message;
	}
}
