/*
 * Checks digit-only identifier strings by length, allowed digits and a weighted check digit. Each
 * public check returns 0 when the input is accepted, which includes the empty string, and -1
 * otherwise. checkNIF applies its own checksum when the first digit is 9 and hands every other
 * string of 13 digits to checkCNP. checkCUI right-aligns up to ten digits before weighting. All
 * three checks share getBinaryValues.
 */
package weldevik.v8;

public class CheckCNP {
    private static final int[] _monthLen={31,29,31,30,31,30,31,31,30,31,30,31};

    /**
     * Replaces each character with its digit value. It returns null as soon as a character is
     * outside 0-9, and callers treat that null as invalid.
     */
    private char[] getBinaryValues(String s) {
	int stringLength=s.length();
	char[] astr=new char[stringLength];
	char c;
	s.getChars(0,stringLength,astr,0);
	for (int i=0;i<stringLength;i++) {
	    c=astr[i];
	    if (c<'0' || c>'9') return null;
	    astr[i]=(char)(c-'0');
	}
	return astr;
    }

    public int checkCNP(String cnpStr) {
	char[] achrCNP;
	int iYear,iMonth,iDay,iCod,iSum;
	if (cnpStr.length()==0) return 0;
	if (cnpStr.length()!=13) return -1;
	achrCNP=getBinaryValues(cnpStr);
	if (achrCNP==null) return -1;
	iCod=achrCNP[0];
	if (iCod!=1&&iCod!=2&&iCod!=5&&iCod!=6&&iCod!=7&&iCod!=8&&
	    iCod!=3&&iCod!=4) return -1;
	iYear=achrCNP[1]*10+achrCNP[2];
	iMonth=achrCNP[3]*10+achrCNP[4];
	iDay=achrCNP[5]*10+achrCNP[6];
	if (iMonth==0||iMonth>12) return -1;
	if (iDay==0||iDay>_monthLen[iMonth-1]) return -1;
	// The month table allows 29 February, so this line rejects that day when the two-digit year is
	// not divisible by 4.
	if (iMonth==2&&iDay==29&&(iYear%4)!=0) return -1;
	iSum=((achrCNP[0]*2+achrCNP[1]*7+achrCNP[2]*9+achrCNP[3]*1+
	      achrCNP[4]*4+achrCNP[5]*6+achrCNP[6]*3+achrCNP[7]*5+
	      achrCNP[8]*8+achrCNP[9]*2+achrCNP[10]*7+achrCNP[11]*9)%11);
	// A remainder of 10 cannot fit in one digit, so it is compared as 1.
	if (iSum==10) iSum=1;
	if (iSum!=achrCNP[12]) return -1;
	return 0;
    }

    public int checkNIF(String cnpStr) {
	char[] achrCNP;
	int iCod,iSum;
	if (cnpStr.length()==0) return 0;
	if (cnpStr.length()!=13) return -1;
	achrCNP=getBinaryValues(cnpStr);
	if (achrCNP==null) return -1;
	iCod=achrCNP[0];
	if (iCod==9) {
	  iSum = ((achrCNP[0]*2+achrCNP[1]*7+achrCNP[2]*9+achrCNP[3]*1+
		  achrCNP[4]*4+achrCNP[5]*6+achrCNP[6]*3+achrCNP[7]*5+
		  achrCNP[8]*8+achrCNP[9]*2+achrCNP[10]*7+achrCNP[11]*9)%11);
	  if (iSum==10) iSum=1;
	  if (iSum==achrCNP[12]) return 0;
	  else return -1;
	}
	else   
	  return checkCNP(cnpStr);
      }

    int checkCUI(String cuiStr) {
	char[] achrCUI;
	char[] aux=new char[10];
	int i,iLen,iSum;
	iLen=cuiStr.length();
	if (iLen==0) return 0;
	if (iLen > 10 || cuiStr.startsWith("0")) return -1;
	achrCUI=getBinaryValues(cuiStr);
	if (achrCUI==null) return -1;
	// Pads on the left with zeros, so "123" becomes 0000000123 and aux[9] (here 3) is the check
	// digit.
	for (i=0;i<(10-iLen);i++) aux[i]=0;
	for (i=0;i<iLen;i++) aux[i+10-iLen]=achrCUI[i];
	iSum=((aux[0]*7+aux[1]*5+aux[2]*3+aux[3]*2+aux[4]*1+
		aux[5]*7+aux[6]*5+aux[7]*3+aux[8]*2)*10)%11;
	// Here a remainder of 10 is compared as 0, not 1 as in checkCNP.
	if (iSum==10) iSum=0;
	if (iSum!=aux[9]) return -1;
	return 0;
    }
}
