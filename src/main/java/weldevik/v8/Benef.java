package weldevik.v8;

import dec.DECConst;

import java.util.Arrays;

/*
*
* Business rules checked:
 * R29 : cifR trebuie sa fie un CUI valid (max. 10 cifre) sau un NIF/CNP valid
 * R32 : Rezid=2 este permis doar pentru tip_venit1 = 04, 16, 18, 25, 26, 27, 28, 29, 30
 * R33 : Validare conditionata Rezid
 * R35 : Validare conditionata pentru cifS : daca rezid=1 atunci cifS nu trebuie completat
 * R27 : id-ul trebuie sa fie unic
 * R37 : Validare inter-tabele: Maparea tip plata  - tip venit
 * R38 : Validare conditionata - campul castig1 nu se completeaza cand tip_venit1 <> 25 
 * R41a: cheia unica (cifR + id_inreg) trebuie cand tip_venit=25
 * R41b: cheia unica (tip_venit1  -CIFR) trebuie cand tip_venit<>25
 * R39 : Validare conditionata - campul "7. Pierdere" nu se completeaza cand tip_venit1<>25
 * R44 : Validare conditionata - baza de calcul a impozitului >=0 cand tip_venit1<>25, necompletata cand tip_venit1=25
 * R45 : Validare conditionata - impozitul >=0 cand tip_venit1<>25, necompletat cand tip_venit1=25
 * R39a : Validare conditionata dividende distribuite  > cand tip_venit1 = 08. Daca tip_venit<>08 atunci divid_D nu se completeaza 
 * R39b : Validare conditionata dividende platite cand tip_venit1 = 08
 * R39c : Validare  conditionata  totalul venitului brut tip _venit1 = 29 si se completeaza doar la tip_venit1 = 29
 * R39d : Validare conditionata suma garantie tip_venit1 = 29 si se completeaza doar la tip_venit1 = 29
*/
    
public class Benef extends DataObjectRoot {
	String tip_venit1;  // Tipul de venit
	String den1;// denumire beneficiar
	String cif1;// cifR
	long cif1_f;
	String tip_plata; // tip plata
	String castig1; // castig
	long castig1_f;
	String pierdere1;// pierdere
	long pierdere1_f;
	String Rezid;// REZID  =1 sau =2
	long Rezid_f;
	String Stat_R; // stat de rezidenta
	String cifS;// cif din statul de rezidenta
	String baza1;// baza de calcul a impozitului
	long baza1_f;
    String imp1;// impozit
	long imp1_f;
	String cheie_unica;// cifR+id_inreg
	String cheie_unica2;// tip_venit1 + cif1
	boolean flag_venit1_ok;

	String id_inreg;// ID_INREG  cu rol de cheie unica
	long id_inreg_f;
	String divid_D;// dividende distribuite
	long divid_D_f;
	String divid_P;// dividende platite
	long divid_P_f;
	String VB;// total venit brut platit exclusiv in natura
	long VB_f;
	String GAR;// total suma garantie
	long GAR_f;

	

/**
 * The two-argument parent constructor gives one attribute slot, so checkTag must receive id 0.
 */
public Benef(ValidatorImpl v,DataObjectRoot p){
	  super( v, p );
}

public void checkTag(int codTag ){
	  startValidation(codTag);

	  

id_inreg=_validator.nextAttributeInInterval(DECConst.M_LONG_15,DECConst.LONG_15,"id_inreg",0,1,1);
// _integerValue is one shared field on the validator. Each _f copy is taken right after its own
// call, before a later nextAttribute call overwrites it.
id_inreg_f= _validator._integerValue;

//attribute 1  Tipul de venit
tip_venit1  = _validator.nextAttributeInList(_params.nomencl_ven,"tip_venit1",2,4,1);
// _attributeOK is read before the next call resets it. This flag gates every total in aggregation.
flag_venit1_ok=_validator._attributeOK;

den1 = _validator.nextAttribute("den1",100,4,1);
 cif1 = _validator.nextAttribute("cifR",13,4,1);
 if(cif1!=null){
	 // Up to 10 characters is checked as a CUI, longer as NIF/CNP. checkNIF demands exactly 13
	 // digits, so 11 or 12 characters always fail R29.
	 if (cif1.length()<=10 )
		{
		 if (new CheckCNP().checkCUI(cif1)<0)
		   {
		 	     _validator.addError(1,"R29","",_validator.fillParams("cif1(@0@) este invalid",new Object[] { cif1}));
		   }  
	 }
		 else {
			 if(new CheckCNP().checkNIF(cif1)<0)
				 {
				 _validator.addError(1,"R29","",_validator.fillParams("cif1(@0@) este invalid",new Object[] { cif1}));
				 } 				
			}
 }
tip_plata= _validator.nextAttributeInList(_params.tip_plata,"tip_plata",2,4,1);
// castig1 and pierdere1 are parsed from 0 upward, and R38/R39 flag only values above 0. A 0
// therefore passes for any type.
castig1=_validator.nextAttributeInInterval(0,DECConst.LONG_15,"castig1",0,1,0);
castig1_f= _validator._integerValue;

pierdere1=_validator.nextAttributeInInterval(0,DECConst.LONG_15,"pierdere1",0,1,0);
pierdere1_f= _validator._integerValue;

Rezid=_validator.nextAttributeInInterval(1,2,"Rezid",0,1,1);
Rezid_f= _validator._integerValue;
Stat_R= _validator.nextAttributeInList(_params.nomencl_stat_rezid,"Stat_R",2,4,0);

cifS=_validator.nextAttribute("cifS",20,4,0);

baza1=_validator.nextAttributeInInterval(0,DECConst.LONG_15,"baza1",0,1,0);
baza1_f= _validator._integerValue;
imp1=_validator.nextAttributeInInterval(0,DECConst.LONG_15,"imp1",0,1,0);
imp1_f= _validator._integerValue;

// attribute divid_D 
divid_D=_validator.nextAttributeInInterval(DECConst.M_LONG_15,DECConst.LONG_15,"divid_D",0,1,0);
// divid_D and divid_P accept negatives when parsed, so R39a/R39b test the sign in aggregation. For
// types other than 08, any filled value, 0 included, is an error.
divid_D_f= _validator._integerValue;
// attribute divid_P
divid_P=_validator.nextAttributeInInterval(DECConst.M_LONG_15,DECConst.LONG_15,"divid_P",0,1,0);
divid_P_f= _validator._integerValue;

VB = _validator.nextAttributeInInterval(0,DECConst.LONG_15,"VB",0,1,0);
VB_f= _validator._integerValue;

GAR = _validator.nextAttributeInInterval(0,DECConst.LONG_15,"GAR",0,1,0);
GAR_f= _validator._integerValue;

     
endValidation(codTag);

// R33 runs after endValidation on values already parsed. Stat_R must be filled exactly when Rezid
// is 2.
if (Rezid_f == 1 && Stat_R != null ) {
    _validator.addError(1,"R33","",_validator.fillParams("Daca Rezid=1 atunci Stat_R nu trebuie completat",new Object[] { }));
} //  R33 Validare conditionata 

if (Rezid_f == 2 && Stat_R == null ) {
    _validator.addError(1,"R33","",_validator.fillParams("Daca Rezid=2 atunci Stat_R trebuie completat",new Object[] { }));
} //  R33 Validare conditionata - Rezid si Stat_R

}


/**
 * Record-level and cross-record checks. Nearly all of them need tip_venit1 non-null, so a record
 * without a type skips them and adds nothing to the totals or key sets.
 */
public void aggregation(int id ){
	long val=0;
	
	if (Rezid_f == 1 && cifS != null ) {
	    _validator.addError(1,"R35","",_validator.fillParams("Daca Rezid=1 atunci cifS nu trebuie completat",new Object[] { }));
	    
	}   // R35 Validare conditionata  pentru cifS daca rezid 1 atunci nu trebuie completat
	// R32 Validare conditionata 
	if ((tip_venit1 !=null) &&(Rezid_f==2) && (!tip_venit1.equals("04"))&&(!tip_venit1.equals("16"))&&
		(!tip_venit1.equals("18"))&&(!tip_venit1.equals("25"))&&(!tip_venit1.equals("26"))&&(!tip_venit1.equals("27"))&&(!tip_venit1.equals("28"))&&(!tip_venit1.equals("29")) &&(!tip_venit1.equals("30")))
		
	{
		_validator.addError(1,"R32","ErrCampulRezid",
				_validator.fillParams("Rezid(@1@)  =2 doar pentru tip_venit1(@0@) =04 sau tip_venit1(@0@) =16 sau tip_venit1(@0@) =18 sau tip_venit1(@0@) =25 sau tip_venit1(@0@) =26 sau tip_venit1(@0@) =27 sau tip_venit1(@0@) =28 sau tip_venit1(@0@) =29  sau tip_venit1(@0@) =30 la id_inreg=@2@",new Object[]{tip_venit1,Rezid,id_inreg}));
	}
	
   //  37.Validare inter-tabele: Maparea tip plata  - tip venit
    if  ((tip_venit1 !=null)&& (tip_plata !=null)  && (tip_plata.equals("1"))  && Arrays.binarySearch(_params.r30_1,tip_venit1)<0 )  
    			_validator.addError(1,"R37","tip plata eronat",
    		_validator.fillParams("tip_plata(@0@) nu corespunde cu tip_venit(@1@) la id_inreg=@2@",new Object[]{tip_plata,tip_venit1,id_inreg}));
    // Arrays.binarySearch needs _params.r30_3 sorted ascending, as do r30_1 and r30_2. A negative
    // result means tip_venit1 is not allowed for this tip_plata. Other tip_plata values get no
    // mapping check.
    if  ((tip_venit1 !=null)&& (tip_plata !=null)  && (tip_plata.equals("3"))  && Arrays.binarySearch(_params.r30_3,tip_venit1)<0 )  
			_validator.addError(1,"R37","tip plata eronat",
		_validator.fillParams("tip_plata(@0@) nu corespunde cu tip_venit(@1@) la id_inreg=@2@",new Object[]{tip_plata,tip_venit1,id_inreg}));
    if  ((tip_venit1 !=null)&& (tip_plata !=null)  && (tip_plata.equals("2"))  && Arrays.binarySearch(_params.r30_2,tip_venit1)<0 )  
    	_validator.addError(1,"R37","tip plata eronat",
    _validator.fillParams("tip_plata(@0@) nu corespunde cu tip_venit(@1@) la id_inreg=@2@",new Object[]{tip_plata,tip_venit1,id_inreg}));
    // 38. validare conditionata  cand tip_venit1 <> 25 atunci campul 'castig1' trebuie sa fie  =0
    if  ((tip_venit1 !=null)&&(!tip_venit1.equals("25") )&&(castig1_f>0))  
    	  _validator.addError(1,"R38","campul castig nu se completeaza pt. tip_venit1<>25",
    	    	    	_validator.fillParams("pentru tip_venit1(@0@), castig1(@1@)=0 la id_inreg=@2@",new Object[]{tip_venit1,castig1,id_inreg}));
    
    //R39 : Validare conditionata - campul "7. Pierdere" nu se completeaza cand tip_venit1<>25
    
    if  ((tip_venit1 !=null)&&(!tip_venit1.equals("25") )&&(pierdere1_f>0))  
  	  _validator.addError(1,"R39","campul pierdere nu se completeaza pt. tip_venit1<>25",
  	    	    	_validator.fillParams("pentru tip_venit1(@0@), pierdere1(@1@)=0 la id_inreg=@2@",new Object[]{tip_venit1,pierdere1,id_inreg}));
   // R39a dividende distribuite
    if  ((tip_venit1 !=null)&&(tip_venit1.equals("08") )&&((divid_D_f<0 )||(divid_D == null))) // numai pentru tip_venit1=08(dividende) in formularul d205  
    	  _validator.addError(1,"R39a" ,"ErrCampulDividendeDistribuite are valoare negativa sau nu este completat",
  	    	    	_validator.fillParams("pentru tip_venit1(@0@) =08, divid_D(@1@)>=0 la id_inreg=@2@",new Object[]{tip_venit1,divid_D,id_inreg}));

    // The test is on divid_D being non-null, not on its amount.
    if  ((tip_venit1 !=null)&&(!tip_venit1.equals("08") )&&((divid_D !=null ))) // campul divid_D nu se completeaza pt. tip_venit1<>08 
    	  _validator.addError(1,"R39a","ERR – ‘7.Dividende distribuite’  nu se completeaza pt. tip_venit1<>08",
  	    	    	_validator.fillParams("pentru tip_venit1(@0@) =08, divid_D(@1@)>=0 la id_inreg=@2@",new Object[]{tip_venit1,divid_D,id_inreg}));
  
   
   //R39b dividende platite 
    if  ((tip_venit1 !=null)&&(tip_venit1.equals("08") )&&((divid_P_f<0)|| (divid_P == null) )) // numai pentru tip_venit1=08(dividende) in formularul d205  
  	  _validator.addError(1,"R39b" ,"ErrCampulDividendePlatite are valoare negativa sau nu este completat",
	    	    	_validator.fillParams("pentru tip_venit1(@0@) =08, divid_P(@1@)>=0 la id_inreg=@2@",new Object[]{tip_venit1,divid_P,id_inreg}));

    if  ((tip_venit1 !=null)&&(!tip_venit1.equals("08") )&&((divid_P !=null )))  
  	  _validator.addError(1,"R39b","ERR – ‘7.Dividende platite’  nu se completeaza pt. tip_venit1<>08",
	    	    	_validator.fillParams("pentru tip_venit1(@0@) =08, divid_P(@1@)>=0 la id_inreg=@2@",new Object[]{tip_venit1,divid_P,id_inreg}));
   //R39c: Total venit brut
    if  ((tip_venit1 !=null)&&(tip_venit1.equals("29") )&&((VB_f<0 )|| (VB == null) ))
    	_validator.addError(1,"R39c" ,"ErrTotal venit brut  platit exclusiv in natura are valoare negativa sau nu este completat",
    	_validator.fillParams("pentru tip_venit1(@0@) =29, VB(@1@)>=0 la id_inreg=@2@",new Object[]{tip_venit1,VB,id_inreg}));
    // VB and GAR must be filled and not negative for type 29, and left absent for every other
    // type.
    if  ((tip_venit1 !=null)&&(!tip_venit1.equals("29") )&&((VB !=null )))  
      
    	_validator.addError(1,"R39c","ERR – ‘Total venit brut  platit exclusiv in natura’  nu se completeaza pt. tip_venit1<>29",
    	_validator.fillParams("pentru tip_venit1(@0@) =29, VB(@1@)>=0 la id_inreg=@2@",new Object[]{tip_venit1,VB,id_inreg}));

   // R 39d: Validare campul  "10. Total suma garantie..."
    if  ((tip_venit1 !=null)&&(tip_venit1.equals("29")) && (GAR_f<0||GAR == null))
    	_validator.addError(1,"R39d" ,"ErrTotal suma garantie pentru plata chirie satabilita prin contract are valoare negativa sau nu este completat",
    	_validator.fillParams("pentru tip_venit1(@0@) =29, GAR(@1@)>=0 la id_inreg=@2@",new Object[]{tip_venit1,GAR,id_inreg}));
    if  ((tip_venit1 !=null)&&(!tip_venit1.equals("29")) &&(( GAR !=null)))
    	
    	_validator.addError(1,"R39d" ,"ERR – ‘Total suma garantie pentru plata chirie satabilita prin contract’ nu se completeaza pt. tip_venit1<>29",
    	_validator.fillParams("pentru tip_venit1(@0@) =29, GAR(@1@)>=0 la id_inreg=@2@",new Object[]{tip_venit1,GAR,id_inreg}));

  //  R44: Validare conditionata - campul baza1 nu trebuie sa fie negativ pentru tip_venit1<>25
    if  ((tip_venit1 !=null)&& (!tip_venit1.equals("25")) && (baza1_f<0))
    	_validator.addError(1,"R44" ,"ERR- campul baza de calcul a impozitului are valoare negativa sau nu este completat",
    _validator.fillParams("pentru tip_venit1<>25  trebuie ca baza1(@1@)>=0 la id_inreg=@2@",new Object[]{tip_venit1,baza1,id_inreg}));

    // R44: Validare conditionata - campul baza1 trebuie sa fie null pentru tip_venitul 25
    if  ((tip_venit1 !=null)&& (tip_venit1.equals("25")) &&(baza1!=null ))
        _validator.addError(1,"R44","campul baza de calcul a impozitului nu se completeaza pt. tip_venit1=25" ,
     _validator.fillParams("pentru tip_venit1=25 , trebuie  ca baza1(@1@)sa fie null ,la id_inreg=@2@",new Object[]{tip_venit1,baza1,id_inreg}));
  //R45 Validare conditionata campul imp1>=0 <=> tip_venit1<>25
    if  ((tip_venit1 !=null)&& (!tip_venit1.equals("25")) && (imp1_f<0))
    	_validator.addError(1,"R45" ,"campul '10.Impozit’  are valoare negativa sau nu e completat",
     _validator.fillParams("pentru tip_venit1<>25 trebuie imp1(@1@)>=0 la id_inreg=@2@",new Object[]{tip_venit1,imp1,id_inreg}));
    //R45 Validare conditionata campul imp1 isNull <=> tip_venit1=25
    if  ((tip_venit1 !=null)&& (tip_venit1.equals("25")) && (imp1!=null))
    	_validator.addError(1,"R45" ,"campul '10.Impozit’  are valoare negativa sau nu e completat",
     _validator.fillParams("pentru tip_venit1=25 trebuie imp1(@1@)sa fie null  la id_inreg=@2@",new Object[]{tip_venit1,imp1,id_inreg}));
    
    // agregari intre anexe
Identificare ident=(Identificare)_parent;
	 // ---------------------
if (flag_venit1_ok){
	// totaluri pe tip_venit1, acumulate in Identificare
	// aggregained Benef.VenitTotal.benef.nrben. begin
	if (ident._agg_benef_nrben!=null) {
	  // Totals run only when tip_venit1 passed the list check in checkTag. Each map is keyed by
	  // tip_venit1, and a map left null is not collected.
	  val=0;
      // A type not yet in the map starts from 0. For example, three records of type "08" leave
      // nrben at 3 for "08".
      if (ident._agg_benef_nrben.get(tip_venit1)!=null) val = ident._agg_benef_nrben.get(tip_venit1);
	  ident._agg_benef_nrben.put(tip_venit1,val+1);
	}
		
	// aggregained Benef.VenitTotal.benef.Tcastig. begin
	if (ident._agg_benef_Tcastig!=null) {
      val=0;
      if (ident._agg_benef_Tcastig.get(tip_venit1)!=null) val = ident._agg_benef_Tcastig.get(tip_venit1);
	  ident._agg_benef_Tcastig.put(tip_venit1,val+castig1_f);
	}
	// aggregained Benef.VenitTotal.Tpierdere. begin
	if (ident._agg_benef_Tpierdere!=null) {
	  val=0;
      if (ident._agg_benef_Tpierdere.get(tip_venit1)!=null) val = ident._agg_benef_Tpierdere.get(tip_venit1);
	  ident._agg_benef_Tpierdere.put(tip_venit1,val+pierdere1_f);
	 }
	// aggregained Benef.VenitTotal.benef.Tbaza. begin 
	if (ident._agg_benef_Tbaza!=null) {
	  val=0;	
      if (ident._agg_benef_Tbaza.get(tip_venit1)!=null) val = ident._agg_benef_Tbaza.get(tip_venit1);
	  ident._agg_benef_Tbaza.put(tip_venit1,val+baza1_f);
	}
	
	// aggregained Benef.VenitTotal.benef.impozit. begin 
	if (ident._agg_benef_Timp!=null) {
      val=0;
      if (ident._agg_benef_Timp.get(tip_venit1)!=null) val = ident._agg_benef_Timp.get(tip_venit1);
	  ident._agg_benef_Timp.put(tip_venit1,val+imp1_f);
	}
	
	// aggregained Benef.VenitTotal.benef.VB_f. begin 
	if (ident._agg_benef_VB!=null) {
      val=0;
      if (ident._agg_benef_VB.get(tip_venit1)!=null) val = ident._agg_benef_VB.get(tip_venit1);
	  ident._agg_benef_VB.put(tip_venit1, val+ this.VB_f);
	}
	// aggregained Benef.VenitTotal.benef.GAR_f. begin 
		if (ident._agg_benef_GAR!=null) {
	      val=0;
	      if (ident._agg_benef_GAR.get(tip_venit1)!=null) val = ident._agg_benef_GAR.get(tip_venit1);
		  ident._agg_benef_GAR.put(tip_venit1, val+ this.GAR_f);
		}
		  
		
	// ---------------------
} // if flag_venit1
if ((tip_venit1 !=null)&&(tip_venit1.equals("25")) )  {
      // For tip_venit1=25 the key joins cifR and id_inreg with "_", so cif1 "123" and id_inreg "7"
      // give "123_7". A null part is concatenated as the text "null".
      cheie_unica=cif1+"_"+id_inreg;
	 
      // A repeated key is reported and not added again. The first record that used it stays
      // registered, so every later repeat is reported.
      if (ident._agg_cheie_unica.contains(cheie_unica)) 
	    _validator.addError(1,"R41a" ,
	 		  "(cifR+id_inreg)     cheie unica",
	      _validator.fillParams("combinatia @0@    nu este unica la id_inreg=@2@  pentru verificarea unicitate  (cifR +  id_inreg)    cand tip_venit1=25  ",
	        	new Object[]{cheie_unica,cif1,id_inreg}));
	  else ident._agg_cheie_unica.add(cheie_unica);
      
      // R27 runs in both branches against the same _agg_id set, so id_inreg must be unique across
      // all types. It is skipped when tip_venit1 or id_inreg is null.
      if (id_inreg!=null) {
	      if (ident._agg_id.contains(id_inreg))
	    		_validator.addError(1,"R27","",_validator.fillParams("id-ul @0@ nu este unic", new Object[] {id_inreg}));
		      else ident._agg_id.add(id_inreg);
	      
      }
} // R41a tip_venit1=25  unicitate a cheii (cifR +  id_inreg)  pentru verificarea unicitatii

 if ((tip_venit1 !=null)&&(!tip_venit1.equals("25")))  {
	  // The key for every other type puts the type first, for example "08_123". It is kept in
	  // _agg_cheie_unica2, apart from _agg_cheie_unica, so it is never compared with tip 25 keys.
	  cheie_unica2= tip_venit1+"_"+cif1;
	  if (ident._agg_cheie_unica2.contains(cheie_unica2)) 
		    _validator.addError(1,"R41b" ,
		 		  "(tip_venit1 + cifR)     cheie unica",
		      _validator.fillParams("combinatia @0@ nu este unica la id_inreg=@1@ unicitate  dupa tip_venit1+cifR   pt. tip_venit1#25",
		        	new Object[]{cheie_unica2,id_inreg,cif1,tip_venit1}));
	
	    else   ident._agg_cheie_unica2.add(cheie_unica2);
	      
	      if (id_inreg!=null) {
		      if (ident._agg_id.contains(id_inreg))
		    		_validator.addError(1,"R27","",_validator.fillParams("id-ul @0@ nu este unic", new Object[] {id_inreg}));
			      else ident._agg_id.add(id_inreg);
		      
	  }
	      
} // R41b:    cheia (tip_venit1 + cifR)   unicitatea cand tip_venit<>25
      
}
public void initialization() {   
	// Every field goes back to null or 0. aggregation treats non-null as filled, so a leftover
	// value would trip the rules that forbid the field.
	flag_venit1_ok=true;	 
	//attribute 1   Tip venit
	tip_venit1=null;
	den1=null;
	cif1=null;
	cif1_f=0;
	tip_plata=null;
	castig1=null;
	castig1_f=0;
	pierdere1=null;
	pierdere1_f=0;
	Rezid=null;
	Rezid_f=0;
	Stat_R=null;
	cifS=null;
	baza1=null;
	baza1_f=0;
	imp1=null;
	imp1_f=0;
	cheie_unica=null;
	cheie_unica2=null;
	id_inreg=null;
	id_inreg_f=0;

	divid_D=null;
	divid_D_f=0;
	divid_P=null;
	divid_P_f=0;
	VB=null;
	VB_f=0;
	GAR=null;
	GAR_f=0;
	}
}
