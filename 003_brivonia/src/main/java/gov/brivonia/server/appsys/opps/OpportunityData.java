/*
 * Extends an opportunity with a forms package, which also supplies its dialect. useTemplate builds
 * a new package from a template's package, so the opportunity does not share the template's
 * package object. equals adds the package to the inherited comparison.
 */
package gov.brivonia.server.appsys.opps;

import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.Dialected;
import gov.brivonia.server.appsys.packages.FormsPackage;
import gov.brivonia.server.appsys.packages.IFormsPackage;
import gov.brivonia.server.appsys.packages.PackageTemplateData;
import gov.brivonia.server.util.ObjectEqualityUtils;

import java.util.Arrays;

public class OpportunityData extends Opportunity implements Dialected, IOpportunityData
{

	/**
	 * Null until set; while it is null, getDialect returns null.
	 */
	private IFormsPackage _formsPackage;

	/**
	 * Gives this opportunity a new forms package copied from the
	 * dialect, form family, mandatory and optional forms of the
	 * template's forms package.
	 * @param template
	 */
	public void useTemplate( PackageTemplateData template )
	{
		FormsPackage tmplFP = template.getFormsPackage();
		FormsPackage oppFP = new FormsPackage();
		oppFP.setDialect( tmplFP.getDialect() );
		oppFP.setFormFamily( tmplFP.getFormFamily() );
		// Arrays.asList over toArray gives a fixed-size list separate from the template's list, so
		// later changes to one list do not reach the other, and add or remove on the copy throws
		// UnsupportedOperationException.
		oppFP.setMandatoryForms( Arrays.asList( tmplFP.getMandatoryForms().toArray() ) );
		oppFP.setOptionalForms( Arrays.asList( tmplFP.getOptionalForms().toArray() ) );

		setFormsPackage( oppFP );
	}

	public Dialect getDialect()
	{
		if( _formsPackage == null ) return null;
		
		return _formsPackage.getDialect();
	}
	
	public IFormsPackage getFormsPackage()
	{
		return _formsPackage;
	}

	public void setFormsPackage( IFormsPackage formsPackage )
	{
		_formsPackage = formsPackage;
	}

	public boolean equals( Object obj )
	{
		if ( obj == null ) { return false; }
		if ( !super.equals( obj ) ) { return false; }
		// An object that passes the inherited check but is not OpportunityData counts as equal, so
		// a plain Opportunity is compared without regard to the forms package.
		if ( !( obj instanceof OpportunityData ) )
		{
			return true;
		}
		OpportunityData opp = (OpportunityData) obj;
		// Two OpportunityData objects are equal only if their packages are equal as well.
		return ObjectEqualityUtils.objectsEqual( _formsPackage, opp.getFormsPackage() );
	}

}
