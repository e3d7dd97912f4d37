package gov.brivonia.business.loader;

import gov.brivonia.apply.ifs.publish.bo.Opportunity;

/**
 * A synopsis file found by a diagnose script, with the opportunity it holds
 * (null when no row exists for it: an orphan file).
 */
public class DiagnoseScriptObject {

	private String fileName;

	private Opportunity opp;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Opportunity getOpp() {
		return opp;
	}

	public void setOpp(Opportunity opp) {
		this.opp = opp;
	}
}
