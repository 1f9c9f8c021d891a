/*
 * Writes a validated declaration into the database through stored functions of the D205_loader
 * package. connectDB prepares one callable statement per function. Each insert method then reuses
 * its statement: it binds the record's text fields, executes, and turns the outcome into a result
 * string through establishResults. endDeclaratie closes the load by passing the caller's err value
 * and logging a bad outcome. connectDB has to succeed before the insert methods or endDeclaratie
 * are called, because they depend on the statements it prepares.
 */
package weldevik.v8;

import dec.DECDbAccessRoot;
import dec.LogTrace;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Types;

public class DbAccessImpl extends DECDbAccessRoot {

  private CallableStatement cstmtIdentificare;
  private CallableStatement cstmtSect;
  private CallableStatement cstmtBenef;
  private CallableStatement cstmtBenef_c;
  private CallableStatement cstmtEndDeclaratie;
  private CallableStatement cstmtValidariFinale;

  private String data_inregistrare;
  private String numar_inregistrare;
  private String judet;
  private long id;

  /**
   * @return the data_inregistrare
   */
  public String getData_inregistrare() {
    return data_inregistrare;
  }

  /**
   * @return the numar_inregistrare
   */
  public String getNumar_inregistrare() {
    return numar_inregistrare;
  }

  /**
   * @return the id
   */
  public long getId() {
    return id;
  }

  /**
   * @return the judet
   */
  public String getJudet() {
    return judet;
  }

  @Override
  public String connectDB(Connection connection) {
    try {
      // The base connect runs first, and its result is what a successful call returns. The
      // statements below are prepared on _connection only after that base connect.
      String ret = super.connectDB(connection);

      // In each JDBC escape the leading ? is the function result at index 1. The first function
      // argument is therefore index 2, which the callers register as an INTEGER out value, and
      // record fields start at index 3.
      cstmtEndDeclaratie = _connection.prepareCall("{? = call D205_loader.end_declaratie(?, ?)}");
      // Takes 15 arguments: the out value at index 2 plus 14 Identificare fields bound at indexes
      // 3 to 16.
      cstmtIdentificare = _connection.prepareCall(
          "{? = call D205_loader.insert_identificare_2017(  ?, ?," +
          "?, ?, ?, ?, ?, " +
          "?, ?, ?, ?, ?, " +
          "?, ?, ?)}");
      // Takes 9 arguments: the out value plus 8 section fields bound at indexes 3 to 10.
      cstmtSect = _connection.prepareCall(
          "{? = call D205_loader.insert_sect_2024(?, ?," +
          "?, ?, ?, ?, ?, " +
          "?, ?)}");
      // Takes 16 arguments: the out value plus 15 Benef fields bound at indexes 3 to 17.
      // insert_benef_2024_c below uses the same layout.
      cstmtBenef = _connection.prepareCall(
          "{? = call D205_loader.insert_benef_2024( ?, ?," +
          "?, ?, ?, ?, ?, ?, " +
          "?, ?, ?, ?, ?, ?, " +
          "?, ?)}");
      cstmtBenef_c = _connection.prepareCall(
          "{? = call D205_loader.insert_benef_2024_c(?, ?, " +
          "?, ?, ?, ?, ?, ?, " +
          "?, ?, ?, ?, ?, " +
          "?, ?, ?)}");
      return ret;
    }
    catch (Throwable ex) {
      // A failure at any step, including the base connect, comes back as the exception message
      // instead of being thrown. A statement left unprepared makes its later calls end in their
      // own catch branch.
      return ex.getMessage();
    }
  }

  public String insertIdentificare(Identificare identificare) {
    String type = "identificare";
    try {
      // The out parameters and every input are set again on each call because the same statement
      // object is reused for every record of this type.
      cstmtIdentificare.registerOutParameter(1, Types.VARCHAR);
      cstmtIdentificare.registerOutParameter(2, Types.INTEGER);
      cstmtIdentificare.setString(3, identificare.an);
      cstmtIdentificare.setString(4, identificare.d_rec);
      cstmtIdentificare.setString(5, identificare.d_succ);
      cstmtIdentificare.setString(6, identificare.cifSS);
      cstmtIdentificare.setString(7, identificare.nume_declar);
      cstmtIdentificare.setString(8, identificare.prenume_declar);
      cstmtIdentificare.setString(9, identificare.functie_declar);
      cstmtIdentificare.setString(10, identificare.cui);
      cstmtIdentificare.setString(11, identificare.den);
      cstmtIdentificare.setString(12, identificare.adresa);
      cstmtIdentificare.setString(13, identificare.telefon);
      cstmtIdentificare.setString(14, identificare.fax);
      cstmtIdentificare.setString(15, identificare.mail);
      cstmtIdentificare.setString(16, identificare.totalPlata_A);
      cstmtIdentificare.execute();
      // establishResults reads the outcome from the executed statement and labels it with type.
      return establishResults(cstmtIdentificare, type);
    } catch (Throwable ex) {
      // A failed bind or execute goes through the same helper with code 4 and the exception
      // message, so it does not propagate to the caller.
      return establishResults(ex.getMessage(), 4, type);
    }
  }

  public String insertSect(Sect sect) {
    String type = "Sectiune";
    try {
      cstmtSect.registerOutParameter(1, Types.VARCHAR);
      cstmtSect.registerOutParameter(2, Types.INTEGER);
      cstmtSect.setString(3, sect.tip_venit);
      cstmtSect.setString(4, sect.Nrben);
      cstmtSect.setString(5, sect.Tcastig);
      cstmtSect.setString(6, sect.Tpierd);
      cstmtSect.setString(7, sect.Tbaza);
      cstmtSect.setString(8, sect.Timp);
      cstmtSect.setString(9, sect.T_VB);
      cstmtSect.setString(10, sect.T_GAR);
      cstmtSect.execute();
      return establishResults(cstmtSect, type);
    } catch (Throwable ex) {
      return establishResults(ex.getMessage(), 4, type);
    }
  }

  public String insertBenef(Benef benef) {
    String type = "Beneficiari";
    try {
      cstmtBenef.registerOutParameter(1, Types.VARCHAR);
      cstmtBenef.registerOutParameter(2, Types.INTEGER);
      cstmtBenef.setString(3, benef.tip_venit1);
      cstmtBenef.setString(4, benef.den1);
      cstmtBenef.setString(5, benef.Rezid);
      cstmtBenef.setString(6, benef.Stat_R);
      cstmtBenef.setString(7, benef.cifS);
      cstmtBenef.setString(8, benef.cif1);
      cstmtBenef.setString(9, benef.tip_plata);
      cstmtBenef.setString(10, benef.castig1);
      cstmtBenef.setString(11, benef.pierdere1);
      cstmtBenef.setString(12, benef.divid_D);
      cstmtBenef.setString(13, benef.divid_P);
      cstmtBenef.setString(14, benef.baza1);
      cstmtBenef.setString(15, benef.imp1);
      cstmtBenef.setString(16, benef.VB);
      cstmtBenef.setString(17, benef.GAR);
      cstmtBenef.execute();
      return establishResults(cstmtBenef, type);
    } catch (Throwable ex) {
      return establishResults(ex.getMessage(), 4, type);
    }
  }

  /**
   * Binds the same Benef fields at the same indexes as insertBenef, but calls insert_benef_2024_c
   * and labels its results differently.
   */
  public String insertBenef_c(Benef benef) {
    String type = "Beneficiari_c_2018";
    try {
      cstmtBenef_c.registerOutParameter(1, Types.VARCHAR);
      cstmtBenef_c.registerOutParameter(2, Types.INTEGER);
      cstmtBenef_c.setString(3, benef.tip_venit1);
      cstmtBenef_c.setString(4, benef.den1);
      cstmtBenef_c.setString(5, benef.Rezid);
      cstmtBenef_c.setString(6, benef.Stat_R);
      cstmtBenef_c.setString(7, benef.cifS);
      cstmtBenef_c.setString(8, benef.cif1);
      cstmtBenef_c.setString(9, benef.tip_plata);
      cstmtBenef_c.setString(10, benef.castig1);
      cstmtBenef_c.setString(11, benef.pierdere1);
      cstmtBenef_c.setString(12, benef.divid_D);
      cstmtBenef_c.setString(13, benef.divid_P);
      cstmtBenef_c.setString(14, benef.baza1);
      cstmtBenef_c.setString(15, benef.imp1);
      cstmtBenef_c.setString(16, benef.VB);
      cstmtBenef_c.setString(17, benef.GAR);

      cstmtBenef_c.execute();
      return establishResults(cstmtBenef_c, type);
    } catch (Throwable ex) {
      return establishResults(ex.getMessage(), 4, type);
    }
  }

  public String endDeclaratie(int err) {
    String type = "finalizari declaratie";
    String result = null;
    int typeErr = 0;
    try {
      cstmtEndDeclaratie.registerOutParameter(1, Types.VARCHAR);
      cstmtEndDeclaratie.registerOutParameter(2, Types.INTEGER);
      cstmtEndDeclaratie.setInt(3, err);
      cstmtEndDeclaratie.execute();
      // The inner try keeps a failure while reading the out values apart from a failure of the
      // call itself. Both cases end with code 4 and the exception message.
      try {
        result = cstmtEndDeclaratie.getString(1);
        typeErr = cstmtEndDeclaratie.getInt(2);
      } catch (Throwable ex) {
        typeErr = 4;
        result = ex.getMessage();
      }
    } catch (Throwable ex) {
      typeErr = 4;
      result = ex.getMessage();
    }
    // Only codes above 1 are logged, at level 2. For example, a returned 0 or 1 stays silent,
    // while 2, 3 or the failure code 4 is logged. The message is returned either way and may be
    // null.
    if (typeErr > 1)
      LogTrace.log("eroare endDeclaratie: " + result, 2);
    return result;

  }

  public String validariFinale() {
    return null;
  }


}
