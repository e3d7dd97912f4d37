package gov.brivonia.server.valueObject.opportunity;

/**
 * The instructions document of an opportunity package, with the document's bytes.
 */
public class TInstructions extends TInstructionsInfo {
	private byte[] instructions;

	public byte[] getInstructions() {
		return instructions;
	}

	public void setInstructions(byte[] instructions) {
		this.instructions = instructions;
	}
}
