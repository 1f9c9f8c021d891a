/*
 * Checksum validators for three kinds of numeric identifier: checkCNP for 13-digit personal codes,
 * checkNIF for 13-digit numbers, and checkCUI for codes of up to 10 digits. Each returns 0 for
 * empty input or a passing check, and -1 otherwise. All three use getBinaryValues to turn digit
 * characters into numeric values.
 */
package weldevik.v7;

public class CheckCNP
{
  /**
   * February is listed with 29 days. checkCNP rejects 29 February separately when the two-digit
   * year is not a multiple of 4.
   */
  private static final int[] _monthLen = { 31, 29, 31, 30, 31, 30, 31, 31, 30,
      31, 30, 31 };
  /* -------------------------------------------------------------------------- */
  /* null=string contains bad characters */
  /* -------------------------------------------------------------------------- */
  private char[] getBinaryValues(String text)
  {
    int len = text.length();
    char[] chr = new char[len];
    text.getChars(0, len, chr, 0);
    for (int i = 0; i < len; i++)
    {
      char val = chr[i];
      if ((val < '0') || (val > '9'))
        return null;
      // Stores each digit's numeric value, so '7' becomes 7. This lets the weighted sums multiply
      // actual digits.
      chr[i] = (char)(val - '0');
    }
    return chr;
  }

  /* -------------------------------------------------------------------------- */
  /* -1=CNP eronat */
  /* -------------------------------------------------------------------------- */
  public int checkCNP(String cnp)
  {
    // Empty input counts as valid; otherwise exactly 13 digits are required.
    if (cnp.length() == 0)
      return 0;
    
    if (cnp.length() != 13)
      return -1;
    
    char[] cnp1;
    if ((cnp1 = getBinaryValues(cnp)) == null)
      return -1;
    
    char chr = cnp1[0];
    if ((chr != 1) && (chr != 2) && (chr != 5) && (chr != 6) && (chr != 7)
        && (chr != 8) && (chr != 3) && (chr != 4))
      return -1;
    
    // Digits 2 to 7 are read as YYMMDD. Month 00 or above 12 is rejected, and so is day 00 or a
    // day beyond the month's length; for example, MMDD 0431 fails because April has 30 days.
    int year = cnp1[1] * 10 + cnp1[2];
    int month = cnp1[3] * 10 + cnp1[4];
    int day = cnp1[5] * 10 + cnp1[6];
    
    if ((month == 0) || (month > 12) || (day == 0) || (day > _monthLen[month - 1])
        || (month == 2) && (day == 29) && (year % 4 != 0))
      return -1;
    
    // The first 12 digits are weighted 2,7,9,1,4,6,3,5,8,2,7,9 and summed, then taken mod 11. A
    // remainder of 10 becomes 1, and the result must equal the 13th digit.
    int sum = (cnp1[0] * 2 + cnp1[1] * 7 + cnp1[2] * 9 + cnp1[3] * 1 + cnp1[4] * 4
        + cnp1[5] * 6 + cnp1[6] * 3 + cnp1[7] * 5 + cnp1[8] * 8 + cnp1[9] * 2 + cnp1[10] * 7
        + cnp1[11] * 9);
    sum %= 11;
    if (sum == 10)
      sum = 1;
    if (sum != cnp1[12])
      return -1;

    return 0;
  }
  
  /* Verifica un NIF: daca incepe cu 9 se verifica doar cifra de control,
   * altfel este validat ca CNP.
   */
  
  public int checkNIF (String cnp){
      if (cnp.length() == 0)
          return 0;
      
      if (cnp.length() != 13)
          return -1;
        
        char[] cnp1;
        if ((cnp1 = getBinaryValues(cnp)) == null)
          return -1;
        
        char chr = cnp1[0];
        // A leading 9 skips the first-digit and date checks and applies only the checksum. Any
        // other leading digit goes through the full checkCNP.
        if (chr == 9)
        {
          int sum = (cnp1[0] * 2 + cnp1[1] * 7 + cnp1[2] * 9 + cnp1[3] * 1 + cnp1[4] * 4
                  + cnp1[5] * 6 + cnp1[6] * 3 + cnp1[7] * 5 + cnp1[8] * 8 + cnp1[9] * 2 + cnp1[10] * 7
                  + cnp1[11] * 9);
          sum %= 11;
          if (sum == 10)
            sum = 1;
          if (sum != cnp1[12])
            return -1;
          else 
              return 0;
        }
        
    return checkCNP(cnp);    
  }
  
  int checkCUI(String cui)
  {
    char[] cui2 = new char[10];
    int len = cui.length();
    
    if (len == 0)
      return 0;
    
    // A leading zero or more than 10 characters is rejected before the digits are scanned.
    if ((len > 10) || cui.startsWith("0"))
      return -1;
    
    char[] cui1;
    if ((cui1 = getBinaryValues(cui)) == null)
      return -1;
    
    // The digits are right-aligned in 10 slots with leading zeros, so the control digit always
    // sits in the last slot. Example: "19" becomes 0000000019. The weighted sum is 1×2=2, times 10
    // is 20, and mod 11 gives 9. That matches the last digit, so it passes, while "18" fails.
    for (int i = 0; i < 10 - len; i++)
      cui2[i] = 0;
    
    for (int i = 0; i < len; i++)
      cui2[i + 10 - len] = cui1[i];
    
    int sum = (cui2[0] * 7 + cui2[1] * 5 + cui2[2] * 3 + cui2[3] * 2 + cui2[4] * 1
        + cui2[5] * 7 + cui2[6] * 5 + cui2[7] * 3 + cui2[8] * 2) * 10;
    sum %= 11;
    // A remainder of 10 maps to control digit 0.
    if (sum == 10)
      sum = 0;
    
    if (sum != cui2[9])
      return -1;
    
    return 0;
  }
}
