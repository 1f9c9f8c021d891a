/*
 * Base for validated data objects. It holds the validator, its parameters, a parent link and one
 * saved attribute-list slot per tag id. startValidation hands a tag's slot to the validator, and
 * endValidation stores the finalized result back, so each pair must surround one tag's attribute
 * reads.
 */
package weldevik.v8;

import weldevik.Parameters;

public class DataObjectRoot {
	ValidatorImpl    _validator;
	Parameters       _params;
	DataObjectRoot _parent;
	Object[] _attribFullList;

	public DataObjectRoot(ValidatorImpl v,DataObjectRoot parent,int nrTags){
		_validator=v;
		_parent=parent;
		_params=_validator.getParams();
		// With zero tags there is still one slot, so tag id 0 stays usable.
		if (nrTags==0) nrTags=1;
		_attribFullList=new Object[nrTags];
		for (int i=0;i<nrTags;i++) _attribFullList[i]=null;
	}
	public DataObjectRoot(ValidatorImpl v,DataObjectRoot parent){
		this(v,parent,1);
	}
	protected void startValidation(int tagId){
		_validator.initializeAtribList(_attribFullList[tagId]);
	}
	protected void endValidation(int tagId){
		Object o= _validator.finalizeAttribCheck();
		// A null result leaves the earlier saved list in place.
		if (o!=null) _attribFullList[tagId]=o;
	}
	public void setParent(DataObjectRoot parent){
		_parent=parent;
	}

	public void setParams(){
		_params=_validator.getParams();
	}
}
