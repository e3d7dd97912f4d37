package gov.brivonia.business.loader;

/**
 * One opportunity picked by a loader, with what to do with its synopsis files:
 * "I" insert, "U" update, "D" delete, "A" archive (and whatever else a loader
 * sets).
 */
public class PickObject {

	private Long oppId;

	private String action;

	public Long getOppId() {
		return oppId;
	}

	public void setOppId(Long oppId) {
		this.oppId = oppId;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
