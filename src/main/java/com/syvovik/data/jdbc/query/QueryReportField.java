/*
 * Represents a report field built from a required SQL expression plus an optional Binding that
 * names it. getLabel puts the binding's formatted text after the expression for kind 0 (before it
 * when SimpleQueryToken.mode is not 0) and before it for kind 1. Other kinds, or no binding, give
 * the bare expression label. The display name prefers the binding's name, then a source name taken
 * from a QueryNodeModel expression, then the expression label. normalize renames or creates the
 * binding from a static counter shared by all instances, so each call yields a new number.
 */
package com.syvovik.data.jdbc.query;

import com.syvovik.model.data.impl.ReportFieldImpl;
import com.syvovik.model.structure.IdentifierCollection;

public class QueryReportField extends ReportFieldImpl implements AliasedElement{
	private String sourceName=null;
	private SqlFragment expression;
	private Binding binding=null;
	private String alias=null;
	private IdentifierCollection identifiers;
	
	public QueryReportField(SqlFragment fragment) {
		this(fragment,null);
	}
	public QueryReportField(SqlFragment expression2, Binding binding) {

		// The expression is required because every label, hash and SQL method dereferences it
		// without a check.
		if(expression2==null) {
			throw new NullPointerException(strings[1]);
		}
		{
				this.binding =binding;				
				expression = expression2;
				if(expression2 instanceof QueryNodeModel){
					sourceName=((QueryNodeModel)expression2).getName();
				}
		}
	}

	public String getLabel() {
		String s=expression.getLabel();
		{
			if(binding==null) return s;
			switch(binding.getKind()){
				case 0:
					return SimpleQueryToken.mode==0?s+binding.format():binding.format()+s;	
				case 1:
					return binding.format()+s;
			}		
		}
		return s;
	}	
	/**
	 * Weights the binding and expression hashes by 7 and 5: a binding hash of 2 and an expression
	 * hash of 3 give 14 + 15 = 29, and a missing binding adds 0.
	 */
	public int hashCode(){	
		int i=0;
		{
			if(binding!=null){ 	
				i=binding.hashCode()*7;
			}
		}
		return  i + expression.hashCode()*5;
	}	
	public SqlFragment getNode() {
		return expression;
	}		
	public Binding getTarget() {
		return binding;
	}

	public void setTarget(Binding binding2) {
		this.binding=binding2;
	}
	public void setNode(SqlFragment expression2) {
		this.expression=expression2;
	}
	public String toSqlString() {
		return expression.toSqlString();
	}
	public String getAlias() {		
		return alias;
	}
	public void setAlias(String alias2) {
		this.alias=alias2;
	}	
	public String getAliasName() {	
		return getDisplayName();
	}
	public String getDisplayName(){
		{
			if(sourceName==null){
				if(binding!=null) return binding.getName();
				return expression.getLabel();
			}
			return binding==null?sourceName:binding.getName();
		}
		
	}

	public IdentifierCollection getIdentifiers(){
		return identifiers;
		
	}
	public void setIdentifiers(IdentifierCollection collection) {
		this.identifiers=collection;
		
	}
	public int getType() {
		return 4;
	}
	/**
	 * An existing binding is changed in place, so any other object holding the same Binding sees
	 * the new name and kind.
	 */
	public void setAliasName(String string, int kind) {
		if(binding!=null){
			binding.setName(string);
			binding.setKind(kind);
		}else{
			binding=new SimpleQueryToken(string,kind);
		}
		
	}	
	/**
	 * Sequence used to build default binding names.
	 */
	private static int counter=1;

	public void normalize() {
		if(binding!=null){
			binding.setName(strings[0]+counter++);
			
		}else{
			binding=new SimpleQueryToken(strings[0]+counter++,0);
		}	
	}
	public void setSourceName(String sourceName2) {
		this.sourceName=sourceName2;		
	}
	
	private static final String[] strings;

	static {
		String[] decoded=new String[2];
		decoded[0]=decode("");
		decoded[1]=decode("");
		strings=decoded;
	}

	/**
	 * Reverses the XOR masking applied to the string literals of this class.
	 */
	private static String decode(String s){
		char[] chars=s.toCharArray();
		for(int i=0;i<chars.length;i++){
			int key;
			switch(i%5){
				case 0:
					key=84;
					break;
				case 1:
					key=7;
					break;
				case 2:
					key=114;
					break;
				case 3:
					key=3;
					break;
				default:
					key=17;
					break;
			}
			chars[i]=(char)(chars[i]^key);
		}
		return new String(chars).intern();
	}
	
}
